/*
 * Full pinyin of a channel name for the search index: each Chinese character becomes its syllable
 * without tone marks (the platform ICU Han-Latin transliteration), every other character stays as
 * it is. "央视综合 CCTV1" gives "yangshizonghe CCTV1".
 */
package app.converter;

import android.icu.text.Transliterator;

public final class PinyinConverter {
    private static final Transliterator HAN_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized String toPinyin(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            out.append(Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN
                    ? HAN_LATIN.transliterate(ch).trim() : ch);
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
