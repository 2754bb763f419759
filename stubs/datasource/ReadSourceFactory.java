/*
 * Stand-in for media3's FileDataSource.Factory (renamed): makes the sources that read files the
 * cache already holds.
 */
package datasource;

public interface ReadSourceFactory {
    StreamSource createDataSource();
}
