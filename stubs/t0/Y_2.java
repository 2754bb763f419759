/*
 * Stand-in for media3's sample-queue upstream-format listener as the tree reaches it under this
 * name: v is called when the format of the queued samples changes.
 */
package t0;

public interface Y_2 {
    void v();
}
