/*
 * Stand-in for appcompat's popup window as the tree reaches it under this name: a plain platform
 * PopupWindow.
 */
package androidx.appcompat.widget;

import android.widget.PopupWindow;

public class E_2 extends PopupWindow {
}
