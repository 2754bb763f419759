/*
 * Stand-in for Glide's GIF header parser as its pool (CallbackAdapter.recycle) sees it: b holds the
 * data being parsed and c the header read from it; the pool clears both before keeping the parser.
 */
package z1;

import java.nio.ByteBuffer;

public final class c_2 {
    public ByteBuffer b;
    public Object c;
}
