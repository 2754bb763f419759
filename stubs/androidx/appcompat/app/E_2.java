/*
 * Stand-in for appcompat's delegate implementation as the tree reaches it under this name: a
 * delegate and the context it is bound to (k).
 */
package androidx.appcompat.app;

import android.content.Context;

public class E_2 extends s_2 {
    public Context k;
}
