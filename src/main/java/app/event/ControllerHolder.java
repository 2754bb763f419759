/*
 * Runs the AVTransport actions of one renderer service on its control point: set URI (with DIDL
 * metadata built from the title), play, seek and stop. Each action reports to its step callback
 * on the main thread, through handler when the answer comes on another thread.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import app.dlna.ActionCallback;
import app.dlna.PlayCallback;
import app.dlna.SeekCallback;
import app.dlna.SetUriCallback;
import app.dlna.StopCallback;
import app.live.ui.ImageLoadRequest;
import app.media.loader.TypedHolder;
import app.resource.load.ReferenceEntry;
import app.resource.load.Resource;

import cast.ConnectCallback;
import cast.DeviceHandle;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Service;

import java.lang.ref.ReferenceQueue;
import java.util.Locale;

public final class ControllerHolder {
    public final ControlPoint controlPoint;
    public final Service service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // The build also used this name for Glide's active resources: entries whose user was collected
    // arrive on referenceQueue and DispatchTask2 kind 8 passes them to release.
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

    public ControllerHolder(ControlPoint controlPoint, Service service) {
        this.controlPoint = controlPoint;
        this.service = service;
    }

    public void setAvTransportUri(String uri, String title, ConnectCallback callback) {
        controlPoint.execute(new SetUriCallback(uri, buildMetadata(uri, title), this, callback, service));
    }

    public void play(DeviceHandle callback) {
        controlPoint.execute(new PlayCallback(this, callback, service));
    }

    // The target goes as REL_TIME, e.g. 3725000 ms as "01:02:05".
    public void seek(long positionMs, ImageLoadRequest callback) {
        long s = positionMs / 1000L;
        String target = String.format(Locale.US, "%02d:%02d:%02d", s / 3600L, (s % 3600L) / 60L, s % 60L);
        controlPoint.execute(new SeekCallback(this, callback, service, target));
    }

    public void stop(TypedHolder callback) {
        controlPoint.execute(new StopCallback(this, callback, service));
    }

    public void reportFailure(ActionCallback callback, String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> callback.onFailure(message));
        } else {
            callback.onFailure(message);
        }
    }

    public void release(ReferenceEntry entry) {
        Resource resource = entry.resource;
        entry.resource = null;
        if (resource != null) {
            resource.recycle();
        }
    }

    public static String buildMetadata(String uri, String title) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + escape(title) + "</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/*:*\">" + escape(uri) + "</res>"
                + "</item></DIDL-Lite>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
