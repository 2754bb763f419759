/*
 * Stand-in for media3's DataSource.Factory (renamed datasource.DataSourceFactory in this tree).
 */
package datasource;

public interface DataSourceFactory {

    StreamSource createDataSource();
}
