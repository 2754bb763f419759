/*
 * Stand-in for appcompat's AppCompatActivity as the tree reaches it under this name: a plain
 * platform Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class m_2 extends Activity {
}
