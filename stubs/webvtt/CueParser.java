/*
 * Stand-in for media3's WebvttCueParser (renamed webvtt.CueParser in this tree): reads a cue's
 * settings line into a CueInfoBuilder and turns its text markup into styled text. <b>, <i> and
 * <u> become bold, italic and underline; other tags are dropped with their text kept, and the
 * character references &amp; &lt; &gt; &nbsp; are resolved. cuePattern matches a cue timing line.
 */
package webvtt;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads WebVTT cue settings into a CueInfoBuilder and builds styled cue text from b, i and u tags,
 * but parseText ignores its id and styles arguments, whereas media3 applies the CSS styles whose
 * selectors match the cue id, tag names, classes and voice.
 */
public final class CueParser {
    public static final Pattern cuePattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    public static void parseSettings(String settings, CueInfoBuilder builder) {
        for (String setting : settings.trim().split("\\s+")) {
            int colon = setting.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = setting.substring(0, colon);
            String value = setting.substring(colon + 1);
            try {
                switch (name) {
                    case "align":
                        builder.textAlignment = alignment(value);
                        break;
                    case "line": {
                        int comma = value.indexOf(',');
                        if (comma != -1) {
                            builder.lineAnchor = anchor(value.substring(comma + 1));
                            value = value.substring(0, comma);
                        }
                        if (value.endsWith("%")) {
                            builder.line = percentage(value);
                            builder.lineType = 0;
                        } else {
                            builder.line = Integer.parseInt(value);
                            builder.lineType = 1;
                        }
                        break;
                    }
                    case "position": {
                        int comma = value.indexOf(',');
                        if (comma != -1) {
                            builder.positionAnchor = anchor(value.substring(comma + 1));
                            value = value.substring(0, comma);
                        }
                        builder.position = percentage(value);
                        break;
                    }
                    case "size":
                        builder.size = percentage(value);
                        break;
                    case "vertical":
                        builder.verticalType = "rl".equals(value) ? 1 : "lr".equals(value) ? 2 : Integer.MIN_VALUE;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                // A malformed setting is skipped; the others still apply.
            }
        }
    }

    public static CharSequence parseText(String id, String markup, List styles) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Deque<Object[]> open = new ArrayDeque<>();
        int i = 0;
        while (i < markup.length()) {
            char c = markup.charAt(i);
            if (c == '<') {
                int end = markup.indexOf('>', i);
                if (end == -1) {
                    break;
                }
                String tag = markup.substring(i + 1, end).trim();
                i = end + 1;
                boolean closing = tag.startsWith("/");
                String name = (closing ? tag.substring(1) : tag).split("[ .\\t]", 2)[0];
                if (!closing) {
                    // Each opening tag, ruby and rt among them, keeps its inner text in the output
                    // here, whereas media3 takes the rt text out of the cue and attaches it to the
                    // base text as a ruby span.
                    open.push(new Object[] {name, text.length()});
                    continue;
                }
                while (!open.isEmpty()) {
                    Object[] start = open.pop();
                    applyStyle(text, (String) start[0], (Integer) start[1]);
                    if (start[0].equals(name)) {
                        break;
                    }
                }
            } else if (c == '&') {
                int end = markup.indexOf(';', i);
                String entity = end == -1 ? "" : markup.substring(i + 1, end);
                String resolved = "amp".equals(entity) ? "&" : "lt".equals(entity) ? "<" : "gt".equals(entity) ? ">"
                        : "nbsp".equals(entity) ? " " : null;
                if (resolved == null) {
                    text.append(c);
                    i++;
                } else {
                    text.append(resolved);
                    i = end + 1;
                }
            } else {
                text.append(c);
                i++;
            }
        }
        while (!open.isEmpty()) {
            Object[] start = open.pop();
            applyStyle(text, (String) start[0], (Integer) start[1]);
        }
        return text;
    }

    private static void applyStyle(SpannableStringBuilder text, String name, int start) {
        Object span = "b".equals(name) ? new StyleSpan(Typeface.BOLD) : "i".equals(name) ? new StyleSpan(Typeface.ITALIC)
                : "u".equals(name) ? new UnderlineSpan() : null;
        if (span != null && start < text.length()) {
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int alignment(String value) {
        switch (value) {
            case "start":
                return CueInfoBuilder.ALIGN_START;
            case "left":
                return CueInfoBuilder.ALIGN_LEFT;
            case "end":
                return CueInfoBuilder.ALIGN_END;
            case "right":
                return CueInfoBuilder.ALIGN_RIGHT;
            default:
                return CueInfoBuilder.ALIGN_CENTER;
        }
    }

    // start 0, center 1, end 2; also accepts the position names line-left and line-right
    private static int anchor(String value) {
        switch (value) {
            case "start":
            case "line-left":
                return 0;
            case "end":
            case "line-right":
                return 2;
            default:
                return 1;
        }
    }

    private static float percentage(String value) {
        if (!value.endsWith("%")) {
            throw new NumberFormatException("Percentages must end with %");
        }
        return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
    }
}
