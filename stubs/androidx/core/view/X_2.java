/*
 * Stand-in for androidx.core's view-animation listener as the tree reaches it under this name:
 * c when the animation starts, a when it ends, b when it is cancelled.
 */
package androidx.core.view;

public interface X_2 {
    void a();

    void b();

    void c();
}
