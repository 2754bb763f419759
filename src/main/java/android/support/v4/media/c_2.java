/*
 * Static adapters: one reads the media URI from a platform MediaDescription, and the other hands a
 * builder and URI to TextLayoutCompat.setMediaUri.
 */
package android.support.v4.media;

import app.runtime.TextLayoutCompat;

import android.media.MediaDescription;
import android.net.Uri;

public abstract class c_2 {
    public static Uri a(MediaDescription description) {
        return description.getMediaUri();
    }

    public static void b(MediaDescription.Builder builder, Uri uri) {
        TextLayoutCompat.setMediaUri(builder, uri);
    }
}
