/*
 * Declares the four AVTransport operations a renderer accepts, each reporting its outcome through
 * its own callback type.
 */
package app.dlna;

import app.live.ui.ImageLoadRequest;
import app.media.loader.TypedHolder;
import cast.ConnectCallback;
import cast.DeviceHandle;

public interface RendererControl {
    void setAvTransportUri(String currentURI, String currentURIMetaData, ConnectCallback cb);
    void play(DeviceHandle cb);
    void seek(long position, ImageLoadRequest cb);
    void stop(TypedHolder cb);
}
