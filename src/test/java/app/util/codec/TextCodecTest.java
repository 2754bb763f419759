/*
 * Checks that TextCodec.checkAndLoad fills TimeZoneDialog.timeZones with the device's own offset
 * first, followed by the whole-hour offsets from GMT-12:00 to GMT+12:00.
 */
package app.util.codec;

import static org.junit.Assert.assertEquals;

import app.live.ui.TimeZoneDialog;
import java.util.TimeZone;
import org.junit.Test;

public class TextCodecTest {

    @Test
    public void checkAndLoadFillsTheDeviceOffsetThenWholeHours() {
        // The default zone is process-wide, so it is saved and restored in finally.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            TimeZoneDialog.timeZones.clear();
            TextCodec.checkAndLoad();
            // 26 entries: +05:30 first, then 25 whole hours from -12 to +12. +05:30 is not a whole
            // hour, so it is not among them.
            assertEquals(26, TimeZoneDialog.timeZones.size());
            assertEquals("GMT+05:30", TimeZoneDialog.timeZones.get(0).getLiveUrl());
            assertEquals("GMT-12:00", TimeZoneDialog.timeZones.get(1).getLiveUrl());
            assertEquals("GMT+12:00", TimeZoneDialog.timeZones.get(25).getLiveUrl());
        } finally {
            TimeZone.setDefault(saved);
            TimeZoneDialog.timeZones.clear();
        }
    }
}
