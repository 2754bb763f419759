/*
 * Unrelated static helpers used across the program: string concatenation wrappers, logging by
 * numeric level, name lookups for constraint sides, transition states and visibilities, HTTP
 * method parsing, view visibility effects, bit masks, and Hawk preference access. Most methods are
 * pure and only read their arguments. Those taking a StringBuilder append into the caller's
 * builder, which keeps the added text afterwards. The HTTP parser has a lenient wrapper that turns
 * unknown or null names into 0 instead of throwing.
 */
package androidx.activity.result;

import app.js.bridge.EventDispatcher;

import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import app.state.ResultState;

import collect.Check;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheSpec;
import app.cache.CacheEntry;

import app.util.ValueUtils;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.orhanobut.hawk.Hawk;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

import app.lifecycle.ResultObserver;

import app.path.PathBuilder;

public abstract class ResultUtils {

    /**
     * The caller's builder keeps the appended message; a null message is appended as the text
     * "null" before the warning is logged.
     */
    public static void appendMessageAndWarn(Throwable throwable, StringBuilder builder, String tag) {
        builder.append(throwable.getMessage());
        Log.w(tag, builder.toString());
    }

    public static String concatStrings(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    /**
     * Codes 1 to 9 map to side names in order; any other value reaches throw null, which raises a
     * NullPointerException.
     */
    public static String constraintSideName(int side) {
        switch (side) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    public static String transitionStateName(int state) {
        // 1 gives NONE, 2 ADDING, 3 REMOVING; any other value returns the literal text "null", not
        // a null reference.
        return state != 1 ? state != 2 ? state != 3 ? "null" : "REMOVING" : "ADDING" : "NONE";
    }

    public static String visibilityName(int visibility) {
        // 1 gives REMOVED, 2 VISIBLE, 3 GONE, 4 INVISIBLE; anything else returns the text "null".
        return visibility != 1 ? visibility != 2 ? visibility != 3 ? visibility != 4 ? "null" : "INVISIBLE" : "GONE" : "VISIBLE" : "REMOVED";
    }

    /**
     * Tag and message are checked before logging. Levels 10, 20, 30, 40 and 50 select verbose,
     * debug, info, warn and error; any other level logs nothing. The two branches differ only in
     * whether the throwable is passed along.
     */
    public static void logWithLevel(int level, String tag, String message, Throwable throwable) {
        Check.require(tag, "tag");
        Check.require(message, "message");
        if (throwable == null) {
            if (level != 10) {
                if (level != 20) {
                    if (level != 30) {
                        if (level != 40) {
                            if (level != 50) {
                                return;
                            }
                            Log.e(tag, message.toString());
                            return;
                        }
                        Log.w(tag, message.toString());
                        return;
                    }
                    Log.i(tag, message.toString());
                    return;
                }
                Log.d(tag, message.toString());
                return;
            }
            Log.v(tag, message.toString());
            return;
        }
        // Same level mapping as above, with the throwable's stack trace included in the log entry.
        if (level != 10) {
            if (level != 20) {
                if (level != 30) {
                    if (level != 40) {
                        if (level != 50) {
                            return;
                        }
                        Log.e(tag, message.toString(), throwable);
                        return;
                    }
                    Log.w(tag, message.toString(), throwable);
                    return;
                }
                Log.i(tag, message.toString(), throwable);
                return;
            }
            Log.d(tag, message.toString(), throwable);
            return;
        }
        Log.v(tag, message.toString(), throwable);
    }

    /**
     * Passing the same observer twice returns early, so it is neither attached again nor detached.
     * The new observer is attached before the old one is detached, and both calls receive null.
     */
    public static void replaceObserver(ResultObserver oldObserver, ResultObserver newObserver) {
        if (oldObserver == newObserver) {
            return;
        }
        if (newObserver != null) {
            newObserver.onAttach(null);
        }
        if (oldObserver != null) {
            oldObserver.onDetach(null);
        }
    }

    /**
     * Matching is exact and case-sensitive, GET through UNLOCK giving 1 to 16; for example "POST"
     * gives 3, while "post" throws IllegalArgumentException. A null name throws
     * NullPointerException.
     */
    public static int parseHttpMethod(String method) {
        if (method == null) {
            throw new NullPointerException("Name is null");
        } else if (method.equals("GET")) {
            return 1;
        } else {
            if (method.equals("PUT")) {
                return 2;
            } else {
                if (method.equals("POST")) {
                    return 3;
                } else {
                    if (method.equals("DELETE")) {
                        return 4;
                    } else {
                        if (method.equals("HEAD")) {
                            return 5;
                        } else {
                            if (method.equals("OPTIONS")) {
                                return 6;
                            } else {
                                if (method.equals("TRACE")) {
                                    return 7;
                                } else {
                                    if (method.equals("CONNECT")) {
                                        return 8;
                                    } else {
                                        if (method.equals("PATCH")) {
                                            return 9;
                                        } else {
                                            if (method.equals("PROPFIND")) {
                                                return 10;
                                            } else {
                                                if (method.equals("PROPPATCH")) {
                                                    return 11;
                                                } else {
                                                    if (method.equals("MKCOL")) {
                                                        return 12;
                                                    } else {
                                                        if (method.equals("MOVE")) {
                                                            return 13;
                                                        } else {
                                                            if (method.equals("COPY")) {
                                                                return 14;
                                                            } else {
                                                                if (method.equals("LOCK")) {
                                                                    return 15;
                                                                } else if (method.equals("UNLOCK")) {
                                                                    return 16;
                                                                } else {
                                                                    throw new IllegalArgumentException("No enum constant fi.iki.elonen.NanoHTTPD.Method.".concat(method));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * PathBuilder.toEffectType turns the state into an effect code: 0 removes the view from its
     * parent, 1, 2 and 3 set VISIBLE (0), GONE (8) and INVISIBLE (4), and other codes change
     * nothing. Verbose logs are written only when the FragmentManager tag is loggable at VERBOSE.
     */
    public static final void applyVisibilityEffect(int finalState, View view) {
        Check.require(view, "view");
        switch (PathBuilder.toEffectType(finalState)) {
            case 0:
                ViewParent parent = view.getParent();
                ViewGroup viewGroup = null;
                // When the parent is null or not a ViewGroup, viewGroup stays null and the view is
                // left in place.
                if (parent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) parent;
                }
                if (viewGroup != null) {
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                    }
                    viewGroup.removeView(view);
                }
                break;
            case 1:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(View.GONE);
                break;
            case 3:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // Unknown or null method names map to 0
    public static int parseHttpMethodOrZero(String method) {
        if (method == null) {
            return 0;
        }
        try {
            return parseHttpMethod(method);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static int combineFlags(int first, int second, int third, int fourth) {
        // Bit 0x80 is always set; for example 1, 2, 4 and 8 combine to 0x8F.
        return first | second | third | 0x80 | fourth;
    }

    // Reads the stored content length, or -1 when it is absent
    public static long getContentLength(CacheSpec spec) {
        // The spec must be a CacheEntry or the cast throws. The stored bytes are read as a
        // big-endian long, ByteBuffer's default order, and fewer than eight bytes throw
        // BufferUnderflowException.
        byte[] bytes = ((CacheEntry) spec).values.get("exo_len");
        return bytes != null ? ByteBuffer.wrap(bytes).getLong() : -1L;
    }

    public static int maskBits0x180(int value) {
        // Keeps only bits 7 and 8; for example 0x1C0 becomes 0x180.
        return value & 0x180;
    }

    public static int maskBit0x40(int value) {
        return value & 0x40;
    }

    public static boolean lowBitsMatch(int value, boolean allowThree) {
        // Only the low three bits count; 12 gives 4 and matches, while 11 gives 3 and matches only
        // when allowThree is true.
        int lowBits = value & 7;
        return lowBits == 4 || allowThree && lowBits == 3;
    }

    public static Object getFromEnd(int positionFromEnd, ArrayList list) {
        // A position of 1 returns the last element; 0, or a value larger than the size, throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - positionFromEnd);
    }

    public static Object getPreference(String key, String defaultValue) {
        // The getInstance result is discarded; the call only runs before the Hawk lookup.
        AppConfig.getInstance();
        return Hawk.get(key, defaultValue);
    }

    public static String trimEnds(int endTrim, int start, String text) {
        // Drops start chars from the front and endTrim chars from the end; trimEnds(1, 2,
        // "abcdef") returns "cde". If the two counts together exceed the length, it throws.
        return text.substring(start, text.length() - endTrim);
    }

    public static String formatTwoInts(int first, int second, String prefix, String separator) {
        // For example formatTwoInts(3, 4, "size=", "x") returns "size=3x4".
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String formatTwoIntsWithSuffix(int first, int second, String prefix, String separator, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix).toString();
    }

    public static String appendInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String appendRecyclerViewLabel(RecyclerView view, StringBuilder builder) {
        // Appends whatever view.A() returns; the caller's builder keeps the added text.
        builder.append(view.A());
        return builder.toString();
    }

    public static String appendClass(Class type, String prefix) {
        // The Class is appended through its toString, giving text such as "class
        // java.lang.String".
        return new StringBuilder(prefix).append(type).toString();
    }

    public static String joinStrings(String first, String second) {
        return first + second;
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        // The builder is changed in place, and the returned string reflects all of its earlier
        // content too.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder builderWithTwoInts(int first, int second, String prefix, String separator, String suffix) {
        // Builds the same text as formatTwoIntsWithSuffix but returns the builder, so callers can
        // keep appending.
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder builderOfThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static void putShortcut(int id, String name, Map map, String key) {
        // An existing entry under the same key is replaced by the new menu item.
        map.put(key, new ShortcutsMenuItem(id, name));
    }

    public static void putBooleanPreference(AppConfig config, Object value, String key) {
        // The value is converted by ValueUtils.toBoolean, then stored under key in Hawk.
        boolean enabled = ValueUtils.toBoolean(value);
        Hawk.put(key, enabled);
    }

    public static void dispatchWrapped(ResultState state, EventDispatcher dispatcher) {
        dispatcher.dispatch(new androidx.media3.common.b_2(state));
    }

    public static void appendMessageAndShow(Exception exception, StringBuilder builder, int code) {
        // The builder keeps the appended message. The toast shows the whole builder text along
        // with the given code.
        builder.append(exception.getMessage());
        ToastUtils.show(code, builder.toString());
    }
}
