/*
 * Makes script results readable: JSON text written by JSONObject.toString keeps "/" as "\/" and
 * may carry backslash-u escapes. escape turns "\/" back into "/" and each backslash-u escape into
 * its character, except control characters, '"' and '\', which stay escaped so the text is still
 * valid JSON. Line breaks are left as they are.
 */
package app.log;

public final class JsonStringEscaper {

    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(i + 1);
                if (next == '/') {
                    sb.append('/');
                    i += 2;
                    continue;
                }
                if (next == 'u' && i + 6 <= text.length()) {
                    int code = parseHex(text, i + 2);
                    if (code >= 0x20 && code != '"' && code != '\\') {
                        sb.append((char) code);
                        i += 6;
                        continue;
                    }
                }
                // Any other escape, an escaped backslash included, is copied whole.
                sb.append(c).append(next);
                i += 2;
                continue;
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** The four hex digits at start as a number, or -1 when one of them is not a hex digit. */
    private static int parseHex(String text, int start) {
        int code = 0;
        for (int i = start; i < start + 4; i++) {
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0) return -1;
            code = code * 16 + digit;
        }
        return code;
    }
}
