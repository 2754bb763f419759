/*
 * Charset the crypto helpers use when they turn text into bytes.
 */
package commons;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ByteCharsets {
    public static final Charset concealFlags = StandardCharsets.UTF_8;
}
