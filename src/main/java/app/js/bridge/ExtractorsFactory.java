/*
 * Makes the set of extractors to try on a stream: createExtractors gives a fresh set for the URI
 * and response headers; withDefaults, setOptions and setEnabled configure the factory and return
 * it.
 */
package app.js.bridge;

import android.net.Uri;

import app.gif.Options;

import java.util.Map;

public interface ExtractorsFactory {

    Extractor[] createExtractors(Uri uri, Map responseHeaders);

    ExtractorsFactory withDefaults();

    ExtractorsFactory setOptions(Options options);

    ExtractorsFactory setEnabled(boolean enabled);
}
