/*
 * Stand-in for media3's C constants the tree reads: DEFAULT_UUID is the nil UUID, all bits zero.
 */
package media;

import java.util.UUID;

public final class AppConstants {
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);
}
