/*
 * Stand-in for media3's DataSource.Factory (renamed): makes a new source for each load.
 */
package datasource;

public interface DataSourceFactory {
    StreamSource createDataSource();
}
