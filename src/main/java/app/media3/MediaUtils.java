/*
 * Static routines that share no state, each working only on its arguments. They cover a leanback
 * slide-transition animator, decoders for base-128 varints and a two-byte record, and a zip
 * end-of-central-directory locator. The rest are a CRC32 check, an HTTP cacheability test,
 * calendar copying, CMCD query stripping and group merging. isCacheable alone writes back into an
 * argument, caching the parsed cache control on the request.
 */
package app.media3;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.net.Uri;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.leanback.transition.FadeAndShortSlide;

import app.compress.DecodeException;
import decode.FormatException;
import group.Group;
import app.stats.RateCounter;
import records.RecordInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MediaUtils implements Entry {

    /**
     * The start translation is taken from the position saved in the view tag, when there is one,
     * and the view is moved there at once. Null is returned when the start already equals the end,
     * so there is nothing to animate.
     */
    public static ObjectAnimator createTranslationAnimator(View view, TransitionValues values, int viewX, int viewY, float topSide, float sceneRoot, float endX, float endY, DecelerateInterpolator mInterpolator, FadeAndShortSlide transitionPropagation) {
        float terminalX = view.getTranslationX();
        float terminalY = view.getTranslationY();
        int[] position = (int[]) values.view.getTag(R.id.transitionPosition);
        if (position != null) {
            // Example: a tag x of 120 with viewX 100 and current translationX 5 gives a start
            // translation of 25.
            topSide = (position[0] - viewX) + terminalX;
            sceneRoot = (position[1] - viewY) + terminalY;
        }
        // This removes the current translation from the start offset: with topSide 25 and
        // terminalX 5, startLeft is viewX + 20.
        int startLeft = viewX + Math.round(topSide - terminalX);
        int startTop = viewY + Math.round(sceneRoot - terminalY);
        view.setTranslationX(topSide);
        view.setTranslationY(sceneRoot);
        if (topSide == endX && sceneRoot == endY) {
            return null;
        }
        Path path = new Path();
        path.moveTo(topSide, sceneRoot);
        path.lineTo(endX, endY);
        // Both translation properties follow the single straight path, so X and Y move in step.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        // One listener object is registered on the transition and on the animator's end and pause
        // events.
        androidx.leanback.transition.g listener = new androidx.leanback.transition.g(view, values.view, startLeft, startTop, terminalX, terminalY);
        transitionPropagation.addListener(listener);
        ofFloat.addListener(listener);
        ofFloat.addPauseListener(listener);
        ofFloat.setInterpolator(mInterpolator);
        return ofFloat;
    }

    /**
     * Only a zero byte at n followed by a byte below 0x10 is accepted, and that second byte
     * becomes code with position -1. Anything else throws FormatException, and n + 1 must lie
     * inside read.
     */
    public static RecordInfo readRecord(int n, byte[] read) throws FormatException {
        if ((read[n + 0] == (byte) 0) && (read[n + 1] & 0xFF) < 0x10) {
            RecordInfo re = new RecordInfo();
            re.position = -1L;
            re.code = read[n + 1];
            return re;
        } else {
            throw new FormatException();
        }
    }

    // 7 bits per byte, lowest group first; at most 9 bytes
    public static long readVarint(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        long result = (b & 0x7f);
        // Each continuation byte adds 7 more bits. shift reaching 63 means a tenth byte, which is
        // rejected. Example: 0xAC 0x02 gives 0x2C | 2 << 7 = 300.
        for (int shift = 7; (b & 0x80) != 0; shift += 7) {
            if (shift >= 63) {
                throw new DecodeException();
            }
            b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            // A zero continuation byte is refused, so padded forms such as 0x80 0x00 for 0 fail.
            if (b == 0x00) {
                throw new DecodeException();
            }
            result |= (long) (b & 0x7f) << shift;
        }
        return result;
    }

    /**
     * Scans backward from the last spot a 22-byte record can start, at most 65536 bytes further
     * back. It returns the directory size and offset read from the record it finds.
     */
    public static RateCounter findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long endRecordLocation = file.length() - 22;
        if (endRecordLocation < 0) {
            throw new ZipException("File too short to be a zip file: " + file.length());
        }

        long stopSearchAtLocation = 0;
        if (endRecordLocation >= 65536) {
            stopSearchAtLocation = endRecordLocation - 65536;
        }

        // RandomAccessFile.readInt is big-endian while zip fields are little-endian, so the
        // signature constant is byte-reversed before comparing.
        int endSignature = Integer.reverseBytes(101010256);
        while (true) {
            file.seek(endRecordLocation);
            if (file.readInt() == endSignature) {
                break;
            }
            endRecordLocation--;
            if (endRecordLocation < stopSearchAtLocation) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        RateCounter rateCounter = new RateCounter(3);

        // After the 4-byte signature come four 16-bit disk and entry-count fields, eight bytes in
        // all, skipped here.
        file.skipBytes((4));
        file.skipBytes(2);
        file.skipBytes(2);
        // Masking with 0xffffffffL keeps unsigned values above 2^31 from turning negative.
        rateCounter.size = (Integer.reverseBytes(file.readInt()) & 0x00000000ffffffffL);
        rateCounter.offset = (Integer.reverseBytes(file.readInt()) & 0x00000000ffffffffL);
        return rateCounter;
    }

    /**
     * A null input gives the current time. Otherwise only the instant is copied, so the result
     * uses the default time zone rather than that of input.
     */
    public static Calendar copyCalendar(Calendar input, Locale locale) {
        if (input == null) {
            return Calendar.getInstance(locale);
        } else {
            long timeInMillis = input.getTimeInMillis();
            Calendar result = Calendar.getInstance(locale);
            result.setTimeInMillis(timeInMillis);
            return result;
        }
    }

    /**
     * Counts 7-bit groups, never fewer than one: 0 needs 1 byte, and 300 needs 2.
     */
    public static int varintSize(long offset) {
        int count = 0;
        do {
            count++;
            offset >>= 7;
        } while (offset != 0);
        return count;
    }

    /**
     * Compares the CRC32 of bytes offset to offset + length - 1 with the four bytes at crcOffset,
     * stored low byte first.
     */
    public static boolean checkCrc32(int offset, byte[] bytes, int length, int crcOffset) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, offset, length);
        long hash = crc32.getValue();

        for (int index = 0; index < 4; index++) {
            if ((byte) (hash >>> (8 * index)) != bytes[crcOffset + index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first group of status codes passes straight on. 302 and 307 pass only with an Expires
     * header, a max-age, or a public or private cache control. Every other code is not
     * cacheable.
     */
    public static boolean isCacheable(Response response, Request request) {
        switch (response.code()) {
            case 200: // OK
            case 203: // Non-Authoritative Information
            case 204: // No Content
            case 300: // Multiple Choices
            case 301: // Moved Permanently
            case 308: // Permanent Redirect
            case 404: // Not Found
            case 405: // Method Not Allowed
            case 410: // Gone
            case 414: // URI Too Long
            case 501: // Not Implemented
                break;

            case 302: // Found
            case 307: // Temporary Redirect
                if (response.header("Expires", null) == null
                        && response.cacheControl().maxAgeSeconds() == -1
                        && !response.cacheControl().isPublic()
                        && !response.cacheControl().isPrivate()) {
                    return false;
                }
                break;

            default:
                return false;
        }
        // no-store on the response's or the request's cache control rules out caching.
        if (response.cacheControl().noStore()) {
            return false;
        }
        CacheControl cacheControl = request.cacheControl();
        return !cacheControl.noStore();
    }

    /**
     * Runs only when a connection exists and no hint text is set, and climbs parents until one
     * that is not a View, or null, is reached.
     */
    public static void findParentView(EditorInfo outAttrs, InputConnection connection, TextView mInputView) {
        if (connection != null && outAttrs.hintText == null) {
            ViewParent parent = mInputView.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    /**
     * The query is rebuilt with every CMCD value dropped, keeping the other parameters and their
     * repeated values in order. A URI without CMCD is returned as the same object.
     */
    public static Uri stripCmcdParam(Uri uri) {
        String cmcdParam = uri.getQueryParameter("CMCD");
        if (cmcdParam != null) {
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            for (String queryParam : uri.getQueryParameterNames()) {
                if (!queryParam.equals("CMCD")) {
                    for (String paramValue : uri.getQueryParameters(queryParam)) {
                        builder.appendQueryParameter(queryParam, paramValue);
                    }
                }
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * With tt null, a single name returns the table's own group rather than a new one, and several
     * names merge into a new Group; an empty array returns null. With tt given, the named groups
     * are merged into tt, which is returned.
     */
    public static Group mergeGroups(Group tt, String[] names, Map masterGroupTable) {
        if (tt == null) {
            if (names == null) {
                return null;
            } else if (names.length == 1) {
                return (Group) masterGroupTable.get(names[0]);
            } else if (names.length > 1) {
                tt = new Group();
                for (String idd : names) {
                    tt.merge((Group) masterGroupTable.get(idd));
                }
                return tt;
            }
        } else {
            if (names != null && names.length == 1) {
                tt.merge((Group) masterGroupTable.get(names[0]));
                return tt;
            } else if (names != null && names.length > 1) {
                for (String idd : names) {
                    tt.merge((Group) masterGroupTable.get(idd));
                }
            }
        }
        return tt;
    }

}
