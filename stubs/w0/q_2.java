/*
 * Stand-in for media3's renderer-capabilities listener as the tree reaches it under this name: i
 * is called when what the renderer supports has changed.
 */
package w0;

public interface q_2 {
    void i();
}
