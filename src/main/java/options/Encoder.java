/*
 * Writes data to a file with the given options; returns whether the write succeeded.
 */
package options;

import java.io.File;

public interface Encoder {

    boolean encode(Object data, File file, LoadOptions options);
}
