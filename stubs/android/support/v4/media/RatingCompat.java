/*
 * Stand-in for the support library's RatingCompat: a rating value in a rating style; in a parcel
 * the style comes before the value.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

public final class RatingCompat implements Parcelable {
    public final float value;
    public final int style;

    public RatingCompat(float value, int style) {
        this.value = value;
        this.style = style;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(style);
        dest.writeFloat(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
