/*
 * Stand-in for an appcompat task finisher as the tree reaches it under this name: a runs once the
 * task it follows has run.
 */
package androidx.appcompat.app;

public interface q_2 {
    void a();
}
