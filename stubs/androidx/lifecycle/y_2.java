/*
 * Stand-in for androidx.lifecycle's value observer as the tree reaches it under this name: z is
 * handed each new value.
 */
package androidx.lifecycle;

public interface y_2 {
    void z(Object value);
}
