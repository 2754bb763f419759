/*
 * Abstract InputStream base with no added members.
 */
package app.util;

import java.io.InputStream;

public abstract class ChunkInputStream extends InputStream {
}
