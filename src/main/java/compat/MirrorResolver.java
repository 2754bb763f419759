/*
 * Content handed to the app by an input method: the content URI, its description, an optional
 * link URI and the platform object behind them (null when there is none).
 */
package compat;

import android.content.ClipDescription;
import android.net.Uri;

public interface MirrorResolver {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();
}
