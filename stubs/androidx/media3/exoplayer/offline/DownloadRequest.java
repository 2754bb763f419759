/*
 * Stand-in for media3's DownloadRequest: what to download (id, URI, MIME type, cache key and app
 * data); it travels in a parcel in that order.
 */
package androidx.media3.exoplayer.offline;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadRequest implements Parcelable {
    public final String id;
    public final Uri uri;
    public final String mimeType;
    public final String customCacheKey;
    public final byte[] data;

    public DownloadRequest(Parcel parcel) {
        id = parcel.readString();
        uri = Uri.parse(parcel.readString());
        mimeType = parcel.readString();
        customCacheKey = parcel.readString();
        data = parcel.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uri.toString());
        dest.writeString(mimeType);
        dest.writeString(customCacheKey);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
