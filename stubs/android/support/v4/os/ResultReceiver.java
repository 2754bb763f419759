/*
 * Stand-in for the support library's ResultReceiver: carries across processes the callback (a)
 * that a result is sent to; in a parcel it travels as that callback's binder.
 */
package android.support.v4.os;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultReceiver implements Parcelable {
    public Object a;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(a instanceof IInterface ? ((IInterface) a).asBinder() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
