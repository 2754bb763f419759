/*
 * Stand-in for media3's allocation (one block of buffer memory) that AllocationPool keeps as
 * spares; nothing in the tree reads a member of it.
 */
package app.decode2;

public final class StreamGobbler2 {
}
