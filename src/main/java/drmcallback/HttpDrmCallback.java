/*
 * Fetches DRM licenses over HTTP: the license server URL (used for every request when
 * forceDefaultLicenseUrl is set), the request headers added to each request, guarded by the map
 * itself, and the factory the requests are made through.
 */
package drmcallback;

import java.util.HashMap;

import upstream.DataSourceFactory;

public final class HttpDrmCallback {
    public final String defaultLicenseUrl;
    public final boolean forceDefaultLicenseUrl;
    public final DataSourceFactory dataSourceFactory;
    public final HashMap<String, String> requestProperties = new HashMap<>();

    public HttpDrmCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl, DataSourceFactory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.forceDefaultLicenseUrl = forceDefaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }
}
