/*
 * A packet source: a listener is set, canHandle tests a request, and open, given a key and
 * listener, returns a ControllerHolder or throws IOException.
 */
package app.media4;

import app.core.SourceListener;
import app.event.ControllerHolder;
import app.io.OpenListener;

import java.io.IOException;

public interface PacketSource {




        void setListener(SourceListener listener);

        boolean canHandle(SeekChangeAdapter request);

        ControllerHolder open(SeekChangeAdapter request, byte[] accessKey, OpenListener listener) throws IOException;
    }
