/*
 * Stand-in for Jetty's Logger interface (renamed app.logging.LoggerHolder in this tree): the
 * logger type that the endpoint and thread pool keep in their LOG fields.
 */
package app.logging;

public interface LoggerHolder {
    void warn(String msg, Throwable th);

    void debug(String msg, Throwable th);

    void ignore(Throwable th);
}
