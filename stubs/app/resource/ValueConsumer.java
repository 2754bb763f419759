/*
 * Stand-in for media3's Consumer (renamed app.resource.ValueConsumer in this tree).
 */
package app.resource;

public interface ValueConsumer {
    void accept(Object value);
}
