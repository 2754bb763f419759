/*
 * Stand-in for a special-effect step of a fragment operation as the tree reaches it under this
 * name: d() marks the step done (a).
 */
package androidx.appcompat.app;

public class A_2 {
    public boolean a;

    public void d() {
        a = true;
    }
}
