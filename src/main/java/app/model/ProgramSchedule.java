/*
 * A single EPG programme entry. The constructor stores the day and the title, then fillProgramTime
 * turns the HH:mm start and end strings into full timestamps in the chosen time zone. The three
 * formatters belong to each instance, because their time zones are changed on every call.
 */
package app.model;

import androidx.activity.result.ResultUtils;

import app.live.ui.TimeZoneDialog;

import app.runtime.AppConfig;

import com.github.tvbox.osc.bean.AddressItem;


import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ProgramSchedule {
    public final SimpleDateFormat dateFormatterEn = new SimpleDateFormat("yyyy-MM-dd");
    public final SimpleDateFormat dateTimeFormatterEn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
    public final SimpleDateFormat timeFormatterEn = new SimpleDateFormat("HH:mm");
    public Date title;
    public String titleName;
    public String startFull;
    public String endFull;
    public Date start;
    public Date end;
    public long startTime;
    public long endTime;
    public String startTimeFormat;
    public String endTimeFormat;
    public String url;

    public ProgramSchedule(Date zeroClockDate, String title, String startTime, String endTime, String url, int sourceId) {
        // If any argument is missing, the object keeps every time field unset, with null Dates and
        // zero millis.
        if (title == null || zeroClockDate == null || startTime == null || endTime == null)
            return;
        this.title = zeroClockDate;
        this.titleName = title;
        this.url = url;
        fillProgramTime(zeroClockDate, startTime, endTime, sourceId);
    }

    public final void fillProgramTime(Date zeroClock, String startHHMM, String endHHMM, int zone) {
        // A negative or out-of-range zone index is replaced by the index stored in AppConfig.
        if (zone < 0)
            zone = AppConfig.getInstance().getTimeZoneIndex();
        if (zone < 0 || zone >= TimeZoneDialog.timeZones.size())
            zone = AppConfig.getInstance().getTimeZoneIndex();
        AddressItem addressItem = TimeZoneDialog.timeZones.get(zone);
        // The zone ID comes from the item's live URL field. The same text is appended to each
        // timestamp so the z pattern can parse it.
        String timeZoneText = addressItem.getLiveUrl();
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneText);
        dateFormatterEn.setTimeZone(timeZone);
        TimeZone apiTimeZone = TimeZone.getTimeZone(timeZoneText);
        dateTimeFormatterEn.setTimeZone(apiTimeZone);
        startFull = dateFormatterEn.format(zeroClock) + " " + startHHMM + ":00";
        // An end of "23:59" gets ":59" seconds so the last programme reaches the final second of
        // the day; for example, 22:30 becomes 22:30:00 but 23:59 becomes 23:59:59.
        endFull = dateFormatterEn.format(zeroClock) + " " + endHHMM +
                (endHHMM.equals("23:59") ? ":59" : ":00");
        startFull = ResultUtils.appendThree(new StringBuilder(), startFull, " ", timeZoneText);
        endFull = ResultUtils.appendThree(new StringBuilder(), endFull, " ", timeZoneText);
        // parse with a ParsePosition returns null on bad text instead of throwing, so the millis
        // and formatted times are set only when both timestamps parse.
        start = dateTimeFormatterEn.parse(startFull, new ParsePosition(0));
        end = dateTimeFormatterEn.parse(endFull, new ParsePosition(0));
        if (start != null && end != null) {
            startTime = start.getTime();
            endTime = end.getTime();
            startTimeFormat = timeFormatterEn.format(start);
            endTimeFormat = timeFormatterEn.format(end);
        }
    }
}
