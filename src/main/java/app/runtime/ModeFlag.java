/*
 * Implements many single-method callback interfaces in one class, choosing its behavior from the
 * kind given to the constructor, so each instance stands in for one small lambda. apply converts
 * values: it formats pairs, reads sample and track fields, and round-trips subtitle cues to and
 * from Bundles, with kind 10 writing the keys kind 9 reads back. The JS invoke serves script
 * callbacks for encryption, decryption and a string transform, all handled through
 * PhpRuntimeUtils. Kinds 16 and 23 build nested ModeFlag(25) mappers to extract track types.
 * Because the casts are unchecked, pairing a kind with the wrong interface or argument type fails
 * with a ClassCastException.
 */
package app.runtime;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;

import com.google.androidx.media3.exoplayer.extractor.ts.MyTsExtractor;
import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import app.core.Provider;
import app.data.Releaser;
import app.data.Task;
import app.dispatch.Event;
import app.dispatch.Wrapper;
import app.gif.Options;
import app.js.bridge.Extractor;
import app.js.bridge.ExtractorsFactory;
import app.live.ui.ConcatUtils;
import app.player.Pair;
import app.player.PlayerListener;
import app.player.Sink;
import app.player.Track;
import app.player2.Frame;
import app.state.Sample;
import app.task.Handle;
import app.task.Source2;
import app.task.Stream;
import app.util.Action;
import media.Logger2;
import app.util.Mapper;
import app.util.Source;
import app.util.Supplier;
import app.worker.Items;
import store.Label;
import store.Marker;
import store.SpanCodec;
import store.StyleSpan;
import store.SubtitleCue;
import store.TaggedValue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ModeFlag implements JavaCallback, Provider, com.google.common.base.Function, Action, ExtractorsFactory, Mapper, Supplier, Releaser {
    /**
     * Selects the branch in every switch below; a value not matched by a case falls to that
     * method's default branch, so one number means different things in different methods.
     */
    public final int kind;

    public ModeFlag(int kind) {
        this.kind = kind;
    }

    /**
     * The ExtractorsFactory configuration methods ignore their arguments and return this; only
     * createExtractors has an effect.
     */
    @Override
    public ExtractorsFactory withDefaults() {
        return this;
    }

    /**
     * Kind 20 runs a Task and kind 24 releases a Handle's resource; every other kind treats the
     * argument as an ExecutorService and shuts it down.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 20:
                ((Task) o).run();
                return;
            case 24:
                ((Handle) o).resource.release();
                return;
            default:
                ((ExecutorService) o).shutdown();
                return;
        }
    }

    @Override
    public Object apply(Object o) {
        // Starts true and is cleared only when the window color key is missing; it feeds the
        // windowColorSet value built in kind 9.
        boolean z = true;
        switch (this.kind) {
            case 6: {
                Pair pair = (Pair) o;
                return pair.first + ": " + pair.second;
            }
            // Identity mapping that only casts, so a non-Frame argument throws.
            case 7:
                return (Frame) o;
            case 8:
                return ((SubtitleCue) o).zIndex;
            // Rebuilds a SubtitleCue from a Bundle in the layout kind 10 writes. Each missing
            // optional key falls back to an unset marker, -Float.MAX_VALUE for floats and
            // Integer.MIN_VALUE for ints, except shear and z-index, which default to 0.
            case 9: {
                Bundle bundle = (Bundle) o;
                CharSequence charSequence = bundle.getCharSequence(SubtitleCue.KEY_TEXT);
                if (charSequence != null) {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(SubtitleCue.KEY_SPANS);
                    // Spans are restored only when text exists and a span list is stored; the text
                    // is wrapped in a SpannableString so spans can be attached to it.
                    if (parcelableArrayList != null) {
                        SpannableString string = SpannableString.valueOf(charSequence);
                        charSequence = string;
                        for (Bundle bundle1 : (ArrayList<Bundle>) parcelableArrayList) {
                            int i = bundle1.getInt(SpanCodec.KEY_START);
                            int i1 = bundle1.getInt(SpanCodec.KEY_END);
                            int i2 = bundle1.getInt(SpanCodec.KEY_FLAGS);
                            // Type codes match kind 10's encoding: 1 TaggedValue, 2 StyleSpan, 3
                            // Marker, 4 Label. Any other code, including the -1 default for a
                            // missing type, skips the entry.
                            int i3 = bundle1.getInt(SpanCodec.KEY_TYPE, -1);
                            BaseBundle bundle2 = bundle1.getBundle(SpanCodec.KEY_PARAMS);
                            if (i3 != 1) {
                                if (i3 != 2) {
                                    if (i3 != 3) {
                                        if (i3 != 4) {
                                            continue;
                                        }
                                        // Throws a NullPointerException when a span type that
                                        // needs parameters arrives without a params bundle; the
                                        // same check guards types 1 and 2.
                                        bundle2.getClass();
                                        string.setSpan(new Label(Objects.requireNonNull(bundle2.getString(Label.KEY_LABEL))), i, i1, i2);
                                        continue;
                                    }
                                    string.setSpan(new Marker(), i, i1, i2);
                                    continue;
                                }
                                bundle2.getClass();
                                string.setSpan(new StyleSpan(bundle2.getInt(StyleSpan.KEY_MARK_SHAPE), bundle2.getInt(StyleSpan.KEY_MARK_FILL), bundle2.getInt(StyleSpan.KEY_POSITION)), i, i1, i2);
                                continue;
                            }
                            bundle2.getClass();
                            string.setSpan(new TaggedValue(Objects.requireNonNull(bundle2.getString(TaggedValue.KEY_TAG)), bundle2.getInt(TaggedValue.KEY_VALUE)), i, i1, i2);
                        }
                    }
                } else {
                    charSequence = null;
                }
                Layout.Alignment serializable = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_ALIGNMENT);
                Layout.Alignment alignment = serializable != null ? serializable : null;
                Layout.Alignment serializable1 = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_SECONDARY_ALIGNMENT);
                Layout.Alignment alignment1 = serializable1 != null ? serializable1 : null;
                // A bitmap cue drops its text: either a parceled Bitmap or PNG bytes written by
                // kind 10 clears charSequence, so the rebuilt cue carries text or image, not both.
                Bitmap parcelable = (Bitmap) bundle.getParcelable(SubtitleCue.KEY_BITMAP);
                if (parcelable == null) {
                    byte[] byteArray = bundle.getByteArray(SubtitleCue.KEY_BITMAP_BYTES);
                    if (byteArray == null) {
                        parcelable = null;
                    } else {
                        parcelable = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        charSequence = null;
                    }
                } else {
                    charSequence = null;
                }
                String y = SubtitleCue.KEY_LINE;
                float f;
                int i;
                // Line and line type are read only as a pair. For example, a bundle with KEY_LINE
                // but no KEY_LINE_TYPE yields line -Float.MAX_VALUE and type Integer.MIN_VALUE.
                if (bundle.containsKey(y)) {
                    String z1 = SubtitleCue.KEY_LINE_TYPE;
                    if (bundle.containsKey(z1)) {
                        f = bundle.getFloat(y);
                        i = bundle.getInt(z1);
                    } else {
                        f = -3.4028235E38f;
                        i = Integer.MIN_VALUE;
                    }
                } else {
                    f = -3.4028235E38f;
                    i = Integer.MIN_VALUE;
                }
                String s = SubtitleCue.KEY_LINE_ANCHOR;
                int i1 = bundle.containsKey(s) ? bundle.getInt(s) : Integer.MIN_VALUE;
                String s1 = SubtitleCue.KEY_POSITION;
                float f1 = bundle.containsKey(s1) ? bundle.getFloat(s1) : -3.4028235E38f;
                String s2 = SubtitleCue.KEY_POSITION_ANCHOR;
                int i2 = bundle.containsKey(s2) ? bundle.getInt(s2) : Integer.MIN_VALUE;
                String s3 = SubtitleCue.KEY_TEXT_SIZE;
                float f2;
                int i3;
                // Text size follows the same pairing rule as line: both keys must be present, or
                // both values stay unset.
                if (bundle.containsKey(s3)) {
                    String s4 = SubtitleCue.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(s4)) {
                        f2 = bundle.getFloat(s3);
                        i3 = bundle.getInt(s4);
                    } else {
                        i3 = Integer.MIN_VALUE;
                        f2 = -3.4028235E38f;
                    }
                } else {
                    i3 = Integer.MIN_VALUE;
                    f2 = -3.4028235E38f;
                }
                String s4 = SubtitleCue.KEY_SIZE;
                float f3 = bundle.containsKey(s4) ? bundle.getFloat(s4) : -3.4028235E38f;
                String s5 = SubtitleCue.KEY_BITMAP_HEIGHT;
                float f4 = bundle.containsKey(s5) ? bundle.getFloat(s5) : -3.4028235E38f;
                String s6 = SubtitleCue.KEY_WINDOW_COLOR;
                int i4;
                // A missing color key uses a fixed default color and clears z. windowColorSet is
                // then true only if the stored flag is true and the color key exists; for example,
                // flag true with no color key gives false.
                if (bundle.containsKey(s6)) {
                    i4 = bundle.getInt(s6);
                } else {
                    z = false;
                    i4 = -16777216;
                }
                boolean z1 = !bundle.getBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, false) ? false : z;
                String s7 = SubtitleCue.KEY_VERTICAL_TYPE;
                int i5 = bundle.containsKey(s7) ? bundle.getInt(s7) : Integer.MIN_VALUE;
                String s8 = SubtitleCue.KEY_SHEAR_DEGREES;
                float f5 = bundle.containsKey(s8) ? bundle.getFloat(s8) : 0.0f;
                String s9 = SubtitleCue.KEY_Z_INDEX;
                int i6 = bundle.containsKey(s9) ? bundle.getInt(s9) : 0;
                return new SubtitleCue(charSequence, alignment, alignment1, parcelable, f, i, i1, f1, i2, i3, f2, f3, f4, z1, i4, i5, f5, i6);
            }
            // Serializes a cue into the Bundle layout kind 9 reads. Spans of the four known
            // classes are each encoded through SpanCodec.toBundle with their type code and a
            // parameter bundle; other span classes are dropped, and the list is stored only when
            // it is non-empty.
            case 10: {
                SubtitleCue cue = (SubtitleCue) o;
                cue.getClass();
                Bundle bundle = new Bundle();
                CharSequence text = cue.text;
                if (text != null) {
                    bundle.putCharSequence(SubtitleCue.KEY_TEXT, text);
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        String startKey = SpanCodec.KEY_START;
                        ArrayList list = new ArrayList();
                        for (TaggedValue taggedValue : spanned.getSpans(0, spanned.length(), TaggedValue.class)) {
                            taggedValue.getClass();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString(TaggedValue.KEY_TAG, taggedValue.tag);
                            bundle1.putInt(TaggedValue.KEY_VALUE, taggedValue.value);
                            list.add(SpanCodec.toBundle(spanned, taggedValue, 1, bundle1));
                        }
                        for (StyleSpan styleSpan : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
                            styleSpan.getClass();
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt(StyleSpan.KEY_MARK_SHAPE, styleSpan.markShape);
                            bundle1.putInt(StyleSpan.KEY_MARK_FILL, styleSpan.markFill);
                            bundle1.putInt(StyleSpan.KEY_POSITION, styleSpan.position);
                            list.add(SpanCodec.toBundle(spanned, styleSpan, 2, bundle1));
                        }
                        // Markers have no parameters, so they go in with a null params bundle;
                        // kind 9 builds them without reading one.
                        Marker[] spans = spanned.getSpans(0, spanned.length(), Marker.class);
                        for (Marker marker : spans) {
                            list.add(SpanCodec.toBundle(spanned, marker, 3, null));
                        }
                        for (Label label : spanned.getSpans(0, spanned.length(), Label.class)) {
                            label.getClass();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString(Label.KEY_LABEL, label.label);
                            list.add(SpanCodec.toBundle(spanned, label, 4, bundle1));
                        }
                        if (!list.isEmpty()) {
                            bundle.putParcelableArrayList(SubtitleCue.KEY_SPANS, list);
                        }
                    }
                }
                // Layout fields are written unconditionally, so unset markers travel as ordinary
                // values and come back unchanged when kind 9 reads them.
                bundle.putSerializable(SubtitleCue.KEY_ALIGNMENT, cue.alignment);
                bundle.putSerializable(SubtitleCue.KEY_SECONDARY_ALIGNMENT, cue.secondaryAlignment);
                bundle.putFloat(SubtitleCue.KEY_LINE, cue.line);
                bundle.putInt(SubtitleCue.KEY_LINE_TYPE, cue.lineType);
                bundle.putInt(SubtitleCue.KEY_LINE_ANCHOR, cue.lineAnchor);
                bundle.putFloat(SubtitleCue.KEY_POSITION, cue.position);
                bundle.putInt(SubtitleCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
                bundle.putInt(SubtitleCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putFloat(SubtitleCue.KEY_TEXT_SIZE, cue.textSize);
                bundle.putFloat(SubtitleCue.KEY_SIZE, cue.size);
                bundle.putFloat(SubtitleCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
                bundle.putBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(SubtitleCue.KEY_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(SubtitleCue.KEY_VERTICAL_TYPE, cue.verticalType);
                bundle.putFloat(SubtitleCue.KEY_SHEAR_DEGREES, cue.shearDegrees);
                bundle.putInt(SubtitleCue.KEY_Z_INDEX, cue.zIndex);
                Bitmap bitmap = cue.bitmap;
                // The bitmap is stored as PNG bytes, not as a Parcelable, and checkState fails if
                // compress reports failure.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Logger2.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    bundle.putByteArray(SubtitleCue.KEY_BITMAP_BYTES, stream.toByteArray());
                }
                return bundle;
            }
            case 11: {
                // Maps the one sentinel time value to 0 and passes any other time through
                // unchanged.
                long b = ((Sample) o).time;
                return b == -9223372036854775807L ? 0L : b;
            }
            case 13:
                return new Wrapper((Source) o);
            // Calls c() on the wrapper before reading its stream field S, then maps each track to
            // its type through a ModeFlag(25).
            case 16: {
                androidx.media3.exoplayer.hls.t_2 wrapper = (androidx.media3.exoplayer.hls.t_2) o;
                wrapper.c();
                Stream stream = wrapper.S;
                ModeFlag mapper = new ModeFlag(25);
                return com.google.common.collect.ImmutableList.copyOf(com.google.common.collect.Lists.transform(stream.tracks, mapper));
            }
            case 19:
                return com.google.common.collect.ImmutableList.copyOf(((Items) o).items);
            case 22:
                // Reports the wrapped extractor by the simple name of its underlying
                // implementation class.
                return ((Extractor) o).getUnderlyingImplementation().getClass().getSimpleName();
            // Same track-type mapping as kind 16, but the stream comes from getStream with no
            // preparatory call.
            case 23: {
                Stream stream = ((Source2) o).getStream();
                ModeFlag mapper = new ModeFlag(25);
                return com.google.common.collect.ImmutableList.copyOf(com.google.common.collect.Lists.transform(stream.tracks, mapper));
            }
            case 25:
                return ((Track) o).type;
            case 26:
                return ((Sample) o).time;
            // Any kind not listed reads the value field of a Sample.
            default:
                return ((Sample) o).value;
        }
    }

    @Override
    public ExtractorsFactory setOptions(Options options) {
        return this;
    }

    @Override
    public ExtractorsFactory setEnabled(boolean enabled) {
        return this;
    }

    /**
     * Ignores the URI and the map and always returns the TS extractor set.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return MyTsExtractor.createExtractors();
    }

    @Override
    public void onEvent(Object o, Sink sink) {
        Event event = (Event) o;
    }

    /**
     * Returns true only on API level 34, and only when copying a 1x1 ALPHA_8 bitmap to the
     * HARDWARE config returns null; other SDK levels return false without allocating. Both test
     * bitmaps are recycled before returning, and the result is logged only when verbose logging is
     * enabled for the tag.
     */
    @Override
    public Object get() {
        int i = Build.VERSION.SDK_INT;
        boolean z = false;
        if (i == 34) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap bitmap1 = bitmap.copy(Bitmap.Config.HARDWARE, false);
            bitmap.recycle();
            if (bitmap1 == null) {
                z = true;
            }
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=" + z);
            }
            if (bitmap1 != null) {
                bitmap1.recycle();
            }
        }
        return z;
    }

    /**
     * Script callbacks read their arguments by position from the JS array. Kinds 0 and 1 return
     * every failure as an error string instead of throwing.
     */
    @Override
    public Object invoke(JSObject object, JSArray array) {
        switch (kind) {
            case 0: {
                String s;
                try {
                    String s1 = PhpRuntimeUtils.getStringOrDefault(array, 0, null);
                    String s2 = PhpRuntimeUtils.getStringOrDefault(array, 1, null);
                    String s3 = PhpRuntimeUtils.getStringOrDefault(array, 2, null);
                    // Index 0 is the plaintext, and indices 1 and 2 must also be present; they go
                    // to createCipher with mode 1 and the string at index 4. Index 3 picks the
                    // output: 1 gives hex, any other value gives Base64 with no line breaks.
                    if (s1 != null && s2 != null && s3 != null) {
                        int f = PhpRuntimeUtils.getArrayInt(array, 3);
                        byte[] bs = PhpRuntimeUtils.createCipher(PhpRuntimeUtils.getStringOrDefault(array, 4, null), 1, s3, s2).doFinal(s1.getBytes(StandardCharsets.UTF_8));
                        s = f == 1 ? PhpRuntimeUtils.toHex(bs) : Base64.encodeToString(bs, 2);
                    } else {
                        s = "opensslEncrypt Error\uff1amissing arguments";
                    }
                } catch (Exception e1) {
                    s = ConcatUtils.appendExceptionMessage(e1, new StringBuilder("opensslEncrypt Error\uff1a"));
                }
                return s;
            }
            case 1: {
                String s;
                try {
                    String s1 = PhpRuntimeUtils.getStringOrDefault(array, 0, null);
                    String s2 = PhpRuntimeUtils.getStringOrDefault(array, 1, null);
                    String s3 = PhpRuntimeUtils.getStringOrDefault(array, 2, null);
                    // Mirrors kind 0 with mode 2: index 3 equal to 1 reads the input as hex,
                    // otherwise as Base64, and the result bytes are decoded as UTF-8.
                    if (s1 != null && s2 != null && s3 != null) {
                        int f = PhpRuntimeUtils.getArrayInt(array, 3);
                        byte[] bs = PhpRuntimeUtils.createCipher(PhpRuntimeUtils.getStringOrDefault(array, 4, null), 2, s3, s2).doFinal(f == 1 ? PhpRuntimeUtils.fromHex(s1) : Base64.decode(s1, 0));
                        s = new String(bs, StandardCharsets.UTF_8);
                    } else {
                        s = "opensslDecrypt Error\uff1amissing arguments";
                    }
                } catch (Exception e1) {
                    s = ConcatUtils.appendExceptionMessage(e1, new StringBuilder("opensslDecrypt Error\uff1a"));
                }
                return s;
            }
            // Returns null when either of the first two strings is missing; otherwise passes the
            // ints at 2 and 3, both strings and the optional string at 4 to transform.
            default: {
                String s = PhpRuntimeUtils.getStringOrDefault(array, 0, null);
                String s1 = PhpRuntimeUtils.getStringOrDefault(array, 1, null);
                return s != null && s1 != null ? PhpRuntimeUtils.rc4Crypt(PhpRuntimeUtils.getArrayInt(array, 2), PhpRuntimeUtils.getArrayInt(array, 3), s, s1, PhpRuntimeUtils.getStringOrDefault(array, 4, null)) : null;
            }
        }
    }

    @Override
    public void release() {}

    /**
     * Kind 14 reports a player error built from fixed values; every other kind tells the listener
     * that the first frame has rendered.
     */
    @Override
    public void invoke(Object o) {
        int kind = this.kind;
        PlayerListener listener = (PlayerListener) o;
        switch (kind) {
            case 14: {
                androidx.media3.exoplayer.L_2 cause = new androidx.media3.exoplayer.L_2(1);
                listener.onPlayerError(new androidx.media3.exoplayer.n_2(2, cause, 1003));
                return;
            }
            default:
                listener.onRenderedFirstFrame();
                return;
        }
    }

    /**
     * API 29: lets any app capture the audio played with these attributes.
     */
    public static void applyCapturePolicy(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }
}
