/*
 * What a client gets when it binds to the local DLNA renderer service; RendererBinder is the one
 * implementation and hands on the service itself.
 */
package dlna.renderer;

public interface RendererContract {
}
