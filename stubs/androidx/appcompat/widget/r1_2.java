/*
 * Stand-in for the state of appcompat's ViewUtils as the tree reaches it under this name: whether
 * View.computeFitSystemWindows was looked up (a) and the method found (b).
 */
package androidx.appcompat.widget;

import java.lang.reflect.Method;

public final class r1_2 {
    public static boolean a;
    public static Method b;
}
