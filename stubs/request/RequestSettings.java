/*
 * Stand-in for Glide's RequestOptions as GlideContext keeps its defaults: locked marks options
 * that are shared and so must not be changed any more.
 */
package request;

public final class RequestSettings {
    public boolean locked;
}
