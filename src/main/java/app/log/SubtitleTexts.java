/*
 * Text checks for subtitle translation. looksUntranslated tells when an engine handed the line
 * back unchanged apart from case, spacing or punctuation: "Hello, world!" and "hello world" count
 * as the same line.
 */
package app.log;

import java.util.Locale;

public final class SubtitleTexts {

    public static boolean looksUntranslated(String original, String translated) {
        String a = lettersAndDigits(original);
        return !a.isEmpty() && a.equals(lettersAndDigits(translated));
    }

    /** The letters and digits of the text, lower-cased; everything else is dropped. */
    private static String lettersAndDigits(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isLetterOrDigit(cp)) sb.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}
