/*
 * Turns a loaded resource into a resource of another type, for example a drawable into bytes.
 */
package transcode;

import app.resource.decode.Options;
import app.resource.load.Resource;

public interface ResourceTranscoder {
    Resource transcode(Resource resource, Options options);
}
