/*
 * Base of the integrity checks (CRC32, CRC64, SHA-256, none): each keeps the size of its result
 * and the algorithm's name, takes data through update and hands back the result through digest.
 */
package app.task;

public abstract class SubscribeTask {
    public int digestSize;
    public String algorithmName;

    public abstract byte[] digest();

    public abstract void update(byte[] data, int offset, int length);
}
