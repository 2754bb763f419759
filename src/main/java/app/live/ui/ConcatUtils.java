/*
 * Gathers small static helpers for string building, integer mixing, parameter and type checks,
 * logging, a settings write, stream decoding into a result, and lookups that turn stage and model
 * numbers into names. None of them keeps state of its own. Each passes its arguments to the
 * string, hash, validation, logging or storage call it wraps.
 */
package app.live.ui;

import android.widget.EditText;

import app.js.bridge.EventDispatcher;
import app.runtime.AppConfig;

import collect.Check;

import com.orhanobut.hawk.Hawk;

import hash.HashMixerA;
import hash.HashMixerB;

import media.DecodeEvent;
import media.Logger;
import media.Validator;

import subtitle.DecodeMode;
import subtitle.DecodedSubtitle;
import subtitle.StreamDecoder;

import java.util.HashMap;

public abstract class ConcatUtils {

    /**
     * Decodes frames starting at index 0 with default options and passes a MultiCallback of
     * variant 19 that holds the builder. The builder is read as soon as decode returns, so only
     * output delivered by then ends up in the DecodeResult.
     */
    public static DecodedSubtitle collectStream(StreamDecoder decoderCtx, byte[] frames, int offset) {
        com.google.common.collect.ImmutableList.Builder builder = com.google.common.collect.ImmutableList.builder();
        decoderCtx.parse(frames, 0, offset, DecodeMode.DEFAULT, new MultiCallback(builder, 19));
        return new DecodedSubtitle(builder.build());
    }

    public static void dispatchEvent(EventDispatcher dispatcher, DecodeEvent event, int arg) {
        dispatcher.dispatch(event, arg, 0);
    }

    /**
     * The three ints are summed with Java's wrapping int arithmetic before mixing, so (1, 2, 3)
     * and (3, 2, 1) give the same result.
     */
    public static int hashMix(int idx, int lng, int str, int constant) {
        return HashMixerA.mix(idx + lng + str, constant);
    }

    /**
     * Takes the same sum as hashMix but mixes it through HashMixerB, and adds arg after mixing.
     */
    public static int hashMixWithOffset(int idx, int lng, int str, int constant, int arg) {
        return HashMixerB.mix(idx + lng + str, constant) + arg;
    }

    /** (str.hashCode() + base) * len */
    public static int hashString(int base, int len, String str) {
        // With base 3, len 2 and "a" (hash code 97) this gives (97 + 3) * 2 = 200; overflow wraps
        // silently.
        return (str.hashCode() + base) * len;
    }

    /**
     * The leading "" forces string concatenation, so (5, "id=", ";") gives "id=5;" and a null
     * prefix becomes "null".
     */
    public static String concatIntStrings(int num, String prefix, String suffix) {
        return "" + prefix + num + suffix;
    }

    /**
     * The string comes before the number despite the argument order: (7, "x") gives "x7".
     */
    public static String concatLongString(long number, String str) {
        return "" + str + number;
    }

    /** editText.getText().toString().trim() */
    public static String readEditText(EditText x) {
        return x.getText().toString().trim();
    }

    /** message.append(e.getMessage()).toString() */
    public static String appendExceptionMessage(Exception e, StringBuilder message) {
        // Mutates the caller's builder and returns its whole content; a null message appends
        // "null".
        return message.append(e.getMessage()).toString();
    }

    public static String concatException(String prefix, Exception e) {
        // Uses the exception's toString, so the class name comes before the message.
        return "" + prefix + e;
    }

    /** a + b + c */
    public static String concat3(String a, String b, String c) {
        return "" + a + b + c;
    }

    public static String concat4(String priority, String message, String extra, String tag) {
        return "" + priority + message + extra + tag;
    }

    /** append(num).append(str).toString() */
    public static String appendLongAndString(StringBuilder builder, long num, String str2) {
        return builder.append(num).append(str2).toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String priority, String message) {
        return builder.append(priority).append(message).toString();
    }

    public static StringBuilder builderIntStrings(int num, String prefix, String suffix) {
        return new StringBuilder(prefix).append(num).append(suffix);
    }

    /**
     * Returns the builder itself so callers can keep appending, as checkParamNotNull does.
     */
    public static StringBuilder builder5Strings(String priority, String div1, String message, String com, String div2) {
        return new StringBuilder(priority).append(div1).append(message).append(com).append(div2);
    }

    public static void checkFiveInts(int num1, int num2, int num3, int num4, int num5) {
        Validator.check(num1);
        Validator.check(num2);
        Validator.check(num3);
        Validator.check(num4);
        Validator.check(num5);
    }

    /** Throws a NullPointerException naming the calling method when {@code priority} is 0. */
    public static void checkParamNotNull(int priority, String stackLine) {
        // Walks the current stack, first past frames until one belongs to Check and then past all
        // the Check frames; the next frame is reported as the method whose parameter was null. A
        // Check frame must be on the stack for the first loop to stop.
        if (priority == 0) {
            StackTraceElement[] stackTrace =
                    Thread.currentThread().getStackTrace();
            String className = Check.class.getName();
            int i = 0;
            while (!stackTrace[i].getClassName().equals(className)) i++;
            while (stackTrace[i].getClassName().equals(className)) i++;
            StackTraceElement element = stackTrace[i];
            // The message reads like "Parameter specified as non-null is null: method a.B.c,
            // parameter x", with stackLine supplying the parameter name.
            NullPointerException ex =
                    new NullPointerException(
                            builder5Strings(
                                            "Parameter specified as non-null is null: method ",
                                            element.getClassName(),
                                            ".",
                                            element.getMethodName(),
                                            ", parameter ")
                                    .append(stackLine)
                                    .toString());
            Check.trimStackTrace(ex, Check.class.getName());
            throw ex;
        }
    }

    /** Logger.log(tag, prefix + num) */
    public static void logWithSuffix(int num, String prefix, String tag) {
        Logger.log(tag, new StringBuilder(prefix).append(num).toString());
    }

    /** map.put(key1, val1); map.put(key2, val2) */
    public static void putTwoEntries(int line, HashMap hashMap, String key1, int column, String key2) {
        // line goes under key1 and column under key2, both boxed as Integer; if the keys are
        // equal, only column remains.
        hashMap.put(key1, line);
        hashMap.put(key2, column);
    }

    /** if (o != null) throw ClassCastException() */
    public static void requireNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }

    /** Logger.log(tag, stage + suffix) */
    public static void logConcat(String stage, String suffix, String tag) {
        Logger.log(tag, new StringBuilder(stage).append(suffix).toString());
    }

    public static void saveBoolean(String key, boolean value) {
        AppConfig.getInstance();
        Hawk.put(key, value);
    }

    public static String stageName(int stage) {
        // Unknown numbers, including 0, give the four-letter string "null", not a null reference.
        return switch (stage) {
            case 1 -> "INITIALIZE";
            case 2 -> "RESOURCE_CACHE";
            case 3 -> "DATA_CACHE";
            case 4 -> "SOURCE";
            case 5 -> "ENCODE";
            case 6 -> "FINISHED";
            default -> "null";
        };
    }

    public static String modelName(int type) {
        // Covers 1 to 14; any other number gives the string "null".
        return switch (type) {
            case 1 -> "ONLINE_TRANSDUCER";
            case 2 -> "ONLINE_PARAFORMER";
            case 3 -> "ONLINE_ZIPFORMER2_CTC";
            case 4 -> "OFFLINE_SENSEVOICE";
            case 5 -> "OFFLINE_PARAFORMER";
            case 6 -> "OFFLINE_TRANSDUCER";
            case 7 -> "OFFLINE_ZIPFORMER_CTC";
            case 8 -> "OFFLINE_WHISPER";
            case 9 -> "OFFLINE_MOONSHINE";
            case 10 -> "OFFLINE_NEMO_CTC";
            case 11 -> "OFFLINE_DOLPHIN";
            case 12 -> "OFFLINE_MEDASR";
            case 13 -> "OFFLINE_TELESPEECH";
            case 14 -> "OFFLINE_WENET_CTC";
            default -> "null";
        };
    }
}
