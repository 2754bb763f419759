/*
 * Stand-in for media3's DataSourceException (renamed datasource.DataSourceException in this tree):
 * a failed read with a reason code; 2008 (baseReason) means the position was out of range.
 */
package datasource;

import java.io.IOException;

public class DataSourceException extends IOException {
    public static final int baseReason = 2008;
    public final int reason;

    public DataSourceException(int reason) {
        this.reason = reason;
    }

    public DataSourceException(String message, int reason) {
        super(message);
        this.reason = reason;
    }
}
