/*
 * Controls one DLNA renderer device through a ControllerHolder built for the device's AVTransport
 * service. Construction subscribes to LastChange events on three services: the AVTransport service
 * with a TypedHolder tied to this renderer and the caller's callback, the rendering-control
 * service, and an extra service parsed with the AVTransport parser. The four control methods pass
 * straight through to the controller, which executes the matching action and reports back through
 * the supplied callback.
 */
package app.dlna;

import app.event.ControllerHolder;
import app.live.ui.ImageLoadRequest;
import app.media.loader.TypedHolder;

import android.os.Handler;
import android.os.Looper;

import collect.Check;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

import app.cast.DlnaManager;

import cast.ConnectCallback;
import cast.DeviceHandle;

public final class DlnaRenderer implements RendererControl {
    public boolean initialized;
    public final ControllerHolder controller;

    public DlnaRenderer(ControlPoint controlPoint, Device device, CastCallback callback) {
        Check.checkParameter(device, "device");
        Check.checkParameter(callback, "listener");
        ControllerHolder controllerHolder = new ControllerHolder(controlPoint, device.findService(DlnaManager.avTransportType));
        controller = controllerHolder;
        // Only the AVTransport subscription carries the caller's callback, bundled with this
        // renderer and the device in a TypedHolder. The other two subscriptions use
        // LastChangeListener instances built from the codes 1 and 2.
        TypedHolder cb = new TypedHolder(this, callback, device, 23, false);
        controllerHolder.controlPoint.execute(new LastChangeSubscription(controllerHolder.service, new AVTransportLastChangeParser(), cb));
        Service svc = device.findService(DlnaManager.renderingControlType);
        new Handler(Looper.getMainLooper());
        LastChangeListener h2 = new LastChangeListener(1);
        RenderingControlLastChangeParser renderingControlLastChangeParser = new RenderingControlLastChangeParser();
        // This and the next subscription go directly to the given control point, while the first
        // went through the control point stored in the controller.
        controlPoint.execute(new LastChangeSubscription(svc, renderingControlLastChangeParser, h2));
        Service svc2 = device.findService(DlnaManager.extraServiceType);
        new Handler(Looper.getMainLooper());
        LastChangeListener h3 = new LastChangeListener(2);
        AVTransportLastChangeParser aVTransportLastChangeParser = new AVTransportLastChangeParser();
        controlPoint.execute(new LastChangeSubscription(svc2, aVTransportLastChangeParser, h3));
    }

    @Override
    public void setAvTransportUri(String uriString, String metaData, ConnectCallback listener) {
        // The metadata argument is checked under the name "title" before the URI and metadata are
        // passed to the controller unchanged.
        Check.checkParameter(uriString, "uri");
        Check.checkParameter(metaData, "title");
        controller.setAvTransportUri(uriString, metaData, listener);
    }

    @Override
    public void play(DeviceHandle callback) {
        controller.play(callback);
    }

    @Override
    public void seek(long position, ImageLoadRequest imageLoadRequest) {
        controller.seek(position, imageLoadRequest);
    }

    @Override
    public void stop(TypedHolder callback) {
        controller.stop(callback);
    }
}
