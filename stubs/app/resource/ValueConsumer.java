/*
 * Stand-in for media3's Consumer (renamed app.resource.ValueConsumer in this tree).
 */
package app.resource;

import media.ResultConsumer;

public interface ValueConsumer extends ResultConsumer {
    void accept(Object value);
}
