/*
 * Gives cling the implementation object behind one local UPnP service whose state changes are
 * reported through a LastChange parser. The implementation is chosen by an integer type that is
 * fixed when the manager is constructed.
 */
package dlna.renderer;

import com.android.cast.dlna.dmr.DLNARendererService;
import com.android.cast.dlna.dmr.service.h_2;
import com.android.cast.dlna.dmr.service.i_2;
import com.android.cast.dlna.dmr.service.j_2;

import app.event.ControllerHolder;

import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.lastchange.LastChangeParser;

// A LocalService manager that creates the local service instances.
public final class RendererServiceManager extends LastChangeAwareServiceManager {

    public final DLNARendererService renderer;
    public final int serviceType;

    /**
     * @param serviceType 0===AVTransport，其他===RenderingControl
     */
    public RendererServiceManager(LocalService service, DLNARendererService renderer, LastChangeParser parser, int serviceType) {
        super(service, parser);

        this.serviceType = serviceType;
        this.renderer = renderer;
    }

    @Override
    public Object createServiceInstance() {
        // Cling calls this to get the service object. Type 0 wraps the renderer's c field in i_2,
        // and every other value, negatives included, wraps its d field in j_2. A new instance is
        // built on each call.
        switch (serviceType) {
            case 0: {
                h_2 avTransportControl = renderer.c;
                return new i_2(avTransportControl);
            }
            default: {
                ControllerHolder audioControl = (ControllerHolder) renderer.d;
                return new j_2(audioControl);
            }
        }
    }
}
