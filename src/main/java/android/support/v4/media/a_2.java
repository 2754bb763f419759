/*
 * One Parcelable.Creator that serves ten parcelable types, chosen by the kind given at
 * construction. createFromParcel and newArray both switch on that kind, so each number must select
 * matching types in both. Kinds 0 to 8 map to media, activity-result, download and
 * versioned-parcel types, and any other value falls through to Requirements.
 */
package android.support.v4.media;

import app.ipc.CallbackConstants;
import app.ipc.ResultCallback;
import app.ipc.ResultCallbackProxy;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.r_2;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.versionedparcelable.ParcelImpl;

public final class a_2 implements Parcelable.Creator {
    /**
     * Fixed at construction; it selects the target type in both switches.
     */
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        ResultCallback callback;
        switch (a) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // The SDK level is read up front and later decides whether the platform media URI
                // is consulted.
                int i = Build.VERSION.SDK_INT;
                // The platform MediaDescription is unparcelled first and then copied field by
                // field into a MediaDescriptionCompat; a null result makes the method return null.
                Parcelable created = MediaDescription.CREATOR.createFromParcel(parcel);
                if (created != null) {
                    MediaDescription mediaDescription = (MediaDescription) created;
                    String id = b_2.g(mediaDescription);
                    CharSequence firstText = b_2.i(mediaDescription);
                    CharSequence secondText = b_2.h(mediaDescription);
                    CharSequence thirdText = b_2.c(mediaDescription);
                    Bitmap bitmap = b_2.e(mediaDescription);
                    Uri imageUri = b_2.f(mediaDescription);
                    Bundle extras = b_2.d(mediaDescription);
                    if (extras != null) {
                        extras = r_2.c(extras);
                    }
                    Uri uri = null;
                    if (extras != null) {
                        // A media URI may travel inside extras under a support-library key; when
                        // one is present it is taken from there.
                        uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    if (uri != null) {
                        // Extras holding exactly the URI and the null-bundle flag (size 2) were
                        // only a carrier, so they become null. Otherwise both marker keys are
                        // removed and the other entries kept.
                        if (!extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || extras.size() != 2) {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        } else {
                            extras = null;
                        }
                    }
                    // Only when extras carried no URI and the SDK is 23 or higher is the URI read
                    // from the platform description through c_2.a.
                    if (uri == null) {
                        if (i >= 23) {
                            uri = c_2.a(mediaDescription);
                        }
                    }
                    MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(id, firstText, secondText, thirdText, bitmap, imageUri, extras, uri);
                    // The source platform object is kept in field i of the result.
                    mediaDescriptionCompat.i = mediaDescription;
                    return mediaDescriptionCompat;
                }
                return null;
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3: {
                // The int comes first in the parcel although the constructor takes the float
                // first, so the int is read into a local beforehand to keep the read order.
                int readInt = parcel.readInt();
                return new RatingCompat(parcel.readFloat(), readInt);
            }
            case 4:
                return new ActivityResult(parcel);
            case 5:
                IntentSender intentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
                // Arguments are evaluated left to right, so the parcel is consumed as
                // IntentSender, Intent, then two ints, and that order must match the writer.
                return new IntentSenderRequest(intentSender, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 6:
                ResultReceiver resultReceiver = new ResultReceiver();
                IBinder readStrongBinder = parcel.readStrongBinder();
                int token = CallbackConstants.token;
                // A null binder leaves the receiver with a null callback.
                if (readStrongBinder == null) {
                    callback = null;
                } else {
                    // Inside the same process the binder returns its local ResultCallback, which
                    // is used directly. Otherwise a ResultCallbackProxy wraps the remote binder.
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(ResultCallback.DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultCallback)) {
                        ResultCallbackProxy proxy = new ResultCallbackProxy();
                        callback = proxy;
                        proxy.remote = readStrongBinder;
                    } else {
                        callback = (ResultCallback) queryLocalInterface;
                    }
                }
                resultReceiver.a = callback;
                return resultReceiver;
            case 7:
                return new DownloadRequest(parcel);
            case 8:
                return new ParcelImpl(parcel);
            default:
                // Any kind not listed, negatives included, builds a Requirements from a single
                // int.
                return new Requirements(parcel.readInt());
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Element types must stay aligned with the kinds in createFromParcel.
        switch (a) {
            case 0:
                return new MediaBrowserCompat$MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new ActivityResult[i];
            case 5:
                return new IntentSenderRequest[i];
            case 6:
                return new ResultReceiver[i];
            case 7:
                return new DownloadRequest[i];
            case 8:
                return new ParcelImpl[i];
            default:
                return new Requirements[i];
        }
    }
}
