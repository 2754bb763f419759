/*
 * Two static pass-throughs: one moves a SeekableByteChannel to an absolute position, and the other
 * calls equals on the LocaleList, so only that argument must be non-null.
 */
package app.live.ui;

import android.os.LocaleList;

import java.io.IOException;
import java.nio.channels.SeekableByteChannel;

public abstract class ChannelLocaleUtils {
    public static void setPosition(SeekableByteChannel seekableByteChannel, long position) throws IOException {
        seekableByteChannel.position(position);
    }

    public static boolean localeEquals(Object obj, LocaleList localeList) {
        return localeList.equals(obj);
    }
}
