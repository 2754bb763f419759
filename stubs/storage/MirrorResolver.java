/*
 * Stand-in for media3's ContentMetadataMutations (renamed storage.MirrorResolver in this tree): the
 * values to set and the names to remove when cache metadata is next changed.
 */
package storage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MirrorResolver {
    public final Map<String, byte[]> editedValues = new HashMap<>();
    public final List<String> removedValues = new ArrayList<>();

    /** Sets name to value as an 8-byte big-endian long. */
    public MirrorResolver set(long value, String name) {
        editedValues.put(name, ByteBuffer.allocate(8).putLong(value).array());
        removedValues.remove(name);
        return this;
    }
}
