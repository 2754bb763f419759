/*
 * Stand-in for media3's UnrecognizedInputFormatException: none of the extractors could read the
 * stream at uri; sniffFailureDetails holds what each extractor reported.
 */
package source;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public final class WebContainer extends IOException {
    public final Uri uri;
    public final List sniffFailureDetails;

    public WebContainer(String message, Uri uri, List sniffFailureDetails) {
        super(message);
        this.uri = uri;
        this.sniffFailureDetails = sniffFailureDetails;
    }
}
