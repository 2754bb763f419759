/*
 * Stand-in for media3's Iso8601Parser (renamed dash.IsoTimingParser in this tree): reads the time
 * a DASH http-iso timing server answers, an ISO 8601 date on the first line, as ms since the epoch.
 */
package dash;

import android.net.Uri;

import compat.CompatHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class IsoTimingParser {

    public Long parse(Uri uri, InputStream inputStream) throws IOException {
        String line = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)).readLine();
        return CompatHelper.parseUtcDate(line == null ? "" : line.trim());
    }
}
