/*
 * Stand-in for the support library's MediaBrowserCompat.MediaItem (written as a top-level class of
 * this name in the tree): an item of a media browser, its flags and its description.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaBrowserCompat$MediaItem implements Parcelable {
    public final int flags;
    public final MediaDescriptionCompat description;

    public MediaBrowserCompat$MediaItem(Parcel parcel) {
        flags = parcel.readInt();
        MediaDescription platform = MediaDescription.CREATOR.createFromParcel(parcel);
        description = new MediaDescriptionCompat(platform.getMediaId(), platform.getTitle(), platform.getSubtitle(),
                platform.getDescription(), platform.getIconBitmap(), platform.getIconUri(), platform.getExtras(),
                platform.getMediaUri());
        description.i = platform;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        description.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
