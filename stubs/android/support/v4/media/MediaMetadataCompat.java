/*
 * Stand-in for the support library's MediaMetadataCompat: metadata of the playing item kept in a
 * Bundle. c maps the known keys to their value type (0 long, 1 text); b caches the framework
 * MediaMetadata made from it.
 */
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

public final class MediaMetadataCompat implements Parcelable {
    public static final String METADATA_KEY_TITLE = "android.media.metadata.TITLE";
    public static final String METADATA_KEY_ARTIST = "android.media.metadata.ARTIST";
    public static final String METADATA_KEY_DURATION = "android.media.metadata.DURATION";
    public static final String METADATA_KEY_ALBUM = "android.media.metadata.ALBUM";
    public static final String METADATA_KEY_DISPLAY_TITLE = "android.media.metadata.DISPLAY_TITLE";
    public static final String METADATA_KEY_DISPLAY_SUBTITLE = "android.media.metadata.DISPLAY_SUBTITLE";

    public static final ArrayMap<String, Integer> c = new ArrayMap<>();

    static {
        c.put(METADATA_KEY_TITLE, 1);
        c.put(METADATA_KEY_ARTIST, 1);
        c.put(METADATA_KEY_DURATION, 0);
        c.put(METADATA_KEY_ALBUM, 1);
        c.put(METADATA_KEY_DISPLAY_TITLE, 1);
        c.put(METADATA_KEY_DISPLAY_SUBTITLE, 1);
    }

    public final Bundle a;
    public MediaMetadata b;

    public MediaMetadataCompat(Bundle bundle) {
        a = new Bundle(bundle);
    }

    public MediaMetadataCompat(Parcel parcel) {
        a = parcel.readBundle(MediaMetadataCompat.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(a);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
