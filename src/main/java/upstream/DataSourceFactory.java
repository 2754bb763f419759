/*
 * Makes the data sources a DRM license callback sends its requests through; kind picks the source
 * type.
 */
package upstream;

public final class DataSourceFactory {
    public final int kind;

    public DataSourceFactory(int kind) {
        this.kind = kind;
    }
}
