/*
 * Wraps a DLNARendererService in cling's Android binder, created as an inner-class instance of
 * that service, and keeps the service in a public field so clients that bind can reach it.
 */
package dlna.renderer;

import com.android.cast.dlna.dmr.DLNARendererService;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

// A Service Binder for exporting the local service through binding
public final class RendererBinder extends AndroidUpnpServiceImpl.Binder
    implements RendererContract {

    public final DLNARendererService service;

    public RendererBinder(DLNARendererService service) {
        // Binder is an inner class, so the service is its enclosing instance
        service.super();
        this.service = service;
    }
}
