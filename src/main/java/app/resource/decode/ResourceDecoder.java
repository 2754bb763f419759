/*
 * Decodes a source (a stream, a buffer) into a resource: handles says whether it can, decode does
 * it at the requested size.
 */
package app.resource.decode;

import app.resource.load.Resource;

import java.io.IOException;

public interface ResourceDecoder {
    Resource decode(Object source, int width, int height, Options options) throws IOException;

    boolean handles(Object source, Options options) throws IOException;
}
