/*
 * Stand-in for Glide's ModelLoader.LoadData (renamed): the cache key of one load and the fetcher
 * that reads its data.
 */
package model;

public final class LoadData {
    public final Object sourceKey;
    public final Object fetcher;

    public LoadData(Object sourceKey, Object fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
