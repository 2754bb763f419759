/*
 * Thin static wrappers, each making one direct call. They check the ACCESS_MEDIA_LOCATION
 * permission and return the PackageManager grant constant, obtain and configure a
 * StaticLayout.Builder, and set a MediaDescription.Builder's media URI. obtainLayoutBuilder lays
 * out from index 0 to end with an Integer.MAX_VALUE width, so text is not wrapped by width, and
 * end must lie within source.
 */
package app.runtime;

import android.Manifest;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/**
 * Lightweight compatibility wrappers for text layout creation, media and permission APIs.
 */
public abstract class TextLayoutCompat {

    public static int checkMediaLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static StaticLayout.Builder obtainLayoutBuilder(Spanned source, int end, TextPaint paint) {
        return StaticLayout.Builder.obtain(source, 0, end, paint, Integer.MAX_VALUE);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void buildLayout(StaticLayout.Builder builder) {
        builder.build();
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }
}
