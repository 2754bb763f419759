/*
 * Content handed to the app by an input method: the content URI, its description, an optional
 * link URI and the platform object behind them (null when there is none). requestPermission asks
 * for read access to the URI where the platform grants it per item (API 25 on); elsewhere it does
 * nothing.
 */
package compat;

import android.content.ClipDescription;
import android.net.Uri;

public interface MirrorResolver {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    default void requestPermission() {
    }
}
