/*
 * Stand-in for androidx.versionedparcelable's ParcelImpl: a parcelable wrapper around the fields
 * of a versioned object, kept here as one Bundle.
 */
package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelImpl implements Parcelable {
    public final Bundle fields;

    public ParcelImpl(Parcel parcel) {
        fields = parcel.readBundle(ParcelImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(fields);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
