/*
 * Robolectric tests of two store features. A cue with text spans is turned into a Bundle by
 * ModeFlag(10) and back into a cue by ModeFlag(9), keeping each span's type, range, flags and
 * parameters. SortedItems orders cues by ascending zIndex.
 */
package store;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import app.runtime.ModeFlag;
import cue.SubtitleCueBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Sets only text and zIndex, so every other cue field keeps the builder's default.
     */
    private static SubtitleCue cue(CharSequence text, int zIndex) {
        SubtitleCueBuilder builder = new SubtitleCueBuilder();
        builder.text = text;
        builder.zIndex = zIndex;
        return builder.build();
    }

    /** Each span goes into the cue bundle as range, flags, type code and parameters, and comes back. */
    @Test
    public void spanCodecCarriesEachSpanThroughTheCueBundle() {
        SpannableString text = new SpannableString("hello");
        text.setSpan(new TaggedValue("t", 5), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(1, 2, 3), 1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new Marker(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new Label("x"), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Bundle bundle = (Bundle) new ModeFlag(10).apply(cue(text, 0));
        ArrayList<Bundle> spans = bundle.getParcelableArrayList(SubtitleCue.KEY_SPANS);
        // Index 1 relies on the span bundles keeping the order the spans were set in, which puts
        // the StyleSpan on 1..4 second.
        Bundle style = spans.get(1);
        // Expects range 1 to 4, the inclusive flags set above, type code 2 for StyleSpan, and
        // position 3 read from its params bundle.
        assertEquals(Arrays.asList(1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 2, 3),
                Arrays.asList(style.getInt(SpanCodec.KEY_START), style.getInt(SpanCodec.KEY_END),
                        style.getInt(SpanCodec.KEY_FLAGS), style.getInt(SpanCodec.KEY_TYPE),
                        style.getBundle(SpanCodec.KEY_PARAMS).getInt(StyleSpan.KEY_POSITION)));

        Spanned back = (Spanned) ((SubtitleCue) new ModeFlag(9).apply(bundle)).text;
        TaggedValue tagged = back.getSpans(0, 5, TaggedValue.class)[0];
        // Concatenating checks tag and value in one assert: "t" plus 5 gives "t5".
        assertEquals("t5", tagged.tag + tagged.value);
        assertEquals(1, back.getSpanStart(back.getSpans(0, 5, StyleSpan.class)[0]));
        assertEquals(2, back.getSpanStart(back.getSpans(0, 5, Marker.class)[0]));
        Label label = back.getSpans(0, 5, Label.class)[0];
        // "x" plus end offset 5 gives "x5", so the label text and the range end are both checked.
        assertEquals("x" + 5, label.label + back.getSpanEnd(label));
    }

    @Test
    public void sortedItemsOrderCuesByZIndex() {
        SubtitleCue top = cue("top", 2), bottom = cue("bottom", 0), middle = cue("middle", 1);
        // The input order is zIndex 2, 0, 1, and the expected order is 0, 1, 2.
        assertEquals(Arrays.asList(bottom, middle, top), new SortedItems(Arrays.asList(top, bottom, middle)).items);
    }
}
