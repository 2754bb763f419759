/*
 * Stand-in for androidx.core's content-payload builder interface as the tree reaches it under this
 * name: w sets the link URI, i the extras, z the flags, f builds the payload.
 */
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    void w(Uri uri);

    void i(Bundle extras);

    void z(int flags);

    f_2 f();
}
