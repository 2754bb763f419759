/*
 * Stand-in for media3's StatsDataSource as a loadable keeps it (renamed datasource.ResponseInfo in
 * this tree): the URI last opened and the headers of its response.
 */
package datasource;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ResponseInfo {
    public Uri uri;
    public Map<String, List<String>> responseHeaders = Collections.emptyMap();
}
