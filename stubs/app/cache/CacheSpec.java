/*
 * Stand-in for media3's ContentMetadata (renamed app.cache.CacheSpec in this tree): the metadata
 * kept with one cached content key.
 */
package app.cache;

public interface CacheSpec {
}
