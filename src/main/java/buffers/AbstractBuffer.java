/*
 * A buffer backed by a byte array: array gives the bytes, length how many of them are in use.
 * Buffers are equal when their bytes match ignoring ASCII case, as HTTP header names are, so a
 * cache keyed by buffers finds an entry from any buffer holding the same text.
 */
package buffers;

public abstract class AbstractBuffer implements SubscribeTask {

    public abstract byte[] array();

    public abstract int length();

    public abstract int index();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AbstractBuffer)) {
            return false;
        }
        AbstractBuffer buffer = (AbstractBuffer) other;
        int length = length();
        if (buffer.length() != length) {
            return false;
        }
        byte[] a = array();
        byte[] b = buffer.array();
        for (int i = 0; i < length; i++) {
            if (lower(a[index() + i]) != lower(b[buffer.index() + i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        byte[] bytes = array();
        for (int i = 0; i < length(); i++) {
            hash = hash * 31 + lower(bytes[index() + i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        return new String(array(), index(), length(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static int lower(byte b) {
        return b >= 'A' && b <= 'Z' ? b + 32 : b;
    }
}
