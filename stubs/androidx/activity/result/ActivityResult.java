/*
 * Stand-in for androidx.activity's ActivityResult: the result code and data intent an activity
 * returned.
 */
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the library class, the stub has no CREATOR and no constructor taking a code and intent.
 */
public final class ActivityResult implements Parcelable {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(Parcel parcel) {
        resultCode = parcel.readInt();
        data = parcel.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
