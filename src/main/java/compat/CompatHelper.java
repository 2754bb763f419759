/*
 * Platform version and the short keys under which values are stored in bundles (the index in
 * base 36), plus the small helpers the player code shares: quiet closing, a ceiling search in
 * sorted times and the parsing of xs:dateTime values from DASH manifests.
 */
package compat;

import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media2.ParserFailure;

public final class CompatHelper {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private static final Pattern XS_DATE_TIME = Pattern.compile(
            "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d+))?"
                    + "([Zz]|(([+-])(\\d\\d):?(\\d\\d)))?");

    public static String keyFor(int index) {
        return Integer.toString(index, 36);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Index of the first element above value (or equal to it when inclusive) in a sorted array;
     * array.length when there is none.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (index > 0 && array[index - 1] == value) {
            index--;
        }
        if (!inclusive) {
            while (index < array.length && array[index] == value) {
                index++;
            }
        }
        return index;
    }

    /** Milliseconds since the epoch of an xs:dateTime such as 2024-05-01T08:00:00.5+08:00. */
    public static long parseUtcDate(String value) throws ParserFailure {
        Matcher matcher = XS_DATE_TIME.matcher(value);
        if (!matcher.matches()) {
            throw ParserFailure.create("Invalid date/time format: " + value, null);
        }
        int offsetMinutes = 0;
        if (matcher.group(9) != null && !matcher.group(9).equalsIgnoreCase("Z")) {
            offsetMinutes = Integer.parseInt(matcher.group(12)) * 60 + Integer.parseInt(matcher.group(13));
            if ("-".equals(matcher.group(11))) {
                offsetMinutes = -offsetMinutes;
            }
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
        if (matcher.group(8) != null) {
            calendar.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0." + matcher.group(8)) * 1000));
        }
        return calendar.getTimeInMillis() - offsetMinutes * 60000L;
    }
}
