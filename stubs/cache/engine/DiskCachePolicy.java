/*
 * Stand-in for Glide's DiskCacheStrategy under the names this tree uses (cache.engine): ICON for
 * channel logos, DEFAULT for other images. The Glide stand-in keeps no disk cache and ignores it.
 */
package cache.engine;

public enum DiskCachePolicy {
    ICON,
    DEFAULT
}
