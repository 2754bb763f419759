/*
 * Pinyin initials of a channel name for the search index: each Chinese character becomes the first
 * letter of its syllable, every other character stays as it is. "央视综合 CCTV1" gives
 * "yszh CCTV1".
 */
package app.converter;

public final class InitialsConverter {
    public static String toInitials(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                String syllable = PinyinConverter.toPinyin(ch);
                out.append(syllable.isEmpty() ? ch : syllable.substring(0, 1));
            } else {
                out.append(ch);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
