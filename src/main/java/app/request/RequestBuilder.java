/*
 * The parts of a URL as ku9.uri hands them to scripts: scheme, host, port (-1 when none is
 * given), directory path, query, fragment, full path and user info. Kind 1 is the URL-parts form.
 */
package app.request;

public final class RequestBuilder {
    public final int kind;
    public Object scheme;
    public Object host;
    public int port;
    public Object path;
    public Object query;
    public Object fragment;
    public Object fullPath;
    public Object userInfo;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }
}
