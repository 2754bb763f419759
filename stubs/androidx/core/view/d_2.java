/*
 * Stand-in for androidx.core's content-payload builder for platforms before API 31, as the tree
 * reaches it under this name: keeps the clip (b), the source (c), the link URI, extras and flags,
 * and builds a payload around itself.
 */
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class d_2 implements c_2 {
    public ClipData b;
    public int c;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void w(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void i(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void z(int flags) {
        this.flags = flags;
    }

    @Override
    public f_2 f() {
        return new f_2(this);
    }
}
