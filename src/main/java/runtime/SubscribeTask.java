/*
 * The colours of the wash that ListSeamLayout paints behind its children: first colour on the side
 * its gravity points to, the second at 55 %, the last at the far side. A new array put here is
 * picked up on the next draw.
 */
package runtime;

public final class SubscribeTask {
    public static int[] gradientColors = {0xCC000000, 0x66000000, 0x00000000};
}
