/*
 * Stand-in for media3's CleartextNotPermittedException (renamed
 * datasource.FatalDataSourceException in this tree): a load the platform refuses, never retried.
 */
package datasource;

public final class FatalDataSourceException extends DataSourceException {

    public FatalDataSourceException(String message) {
        super(message, 2007);
    }
}
