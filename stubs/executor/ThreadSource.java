/*
 * Stand-in for the owner that Glide's pool thread factory (executor.GlideThreadFactory) is built
 * for; the factory only requires that one is given.
 */
package executor;

public interface ThreadSource {
}
