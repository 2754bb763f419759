/*
 * Stand-in for Glide's policy for errors thrown on its pool threads; GlideThreadFactory always
 * takes DEFAULT.
 */
package executor;

public enum ErrorPolicy {
    DEFAULT
}
