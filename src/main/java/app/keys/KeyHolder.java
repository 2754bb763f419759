/*
 * Seed value that TextCodec derives its key from.
 */
package app.keys;

public final class KeyHolder {
    public static int seed = 0;
}
