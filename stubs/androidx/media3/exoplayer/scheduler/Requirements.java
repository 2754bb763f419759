/*
 * Stand-in for media3's download Requirements: the conditions (network, charging, idle, storage)
 * a download waits for, as one set of flag bits.
 */
package androidx.media3.exoplayer.scheduler;

import android.os.Parcel;
import android.os.Parcelable;

public final class Requirements implements Parcelable {
    public final int requirements;

    public Requirements(int requirements) {
        this.requirements = requirements;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requirements);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
