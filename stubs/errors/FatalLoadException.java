/*
 * Stand-in for media3's DashManifestStaleException (renamed errors.FatalLoadException in this
 * tree): the manifest stayed out of date after all retries.
 */
package errors;

import java.io.IOException;

public final class FatalLoadException extends IOException {
}
