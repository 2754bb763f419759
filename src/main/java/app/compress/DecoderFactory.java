/*
 * Hands out the byte arrays a decoder works in.
 */
package app.compress;

public class DecoderFactory {

    public byte[] allocate(int size) {
        return new byte[size];
    }
}
