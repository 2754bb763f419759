/*
 * Stand-in for the SMB client's share flags as the tree reaches them under this name: the single
 * bits of a configuration record's first word (MS-SMB2 tree-connect share flags).
 */
package app.message;

import app.enums.ValueEnum;

public enum ConfigFlag implements ValueEnum {
    DFS(0x1L),
    DFS_ROOT(0x2L),
    RESTRICT_EXCLUSIVE_OPENS(0x100L),
    FORCE_SHARED_DELETE(0x200L),
    ALLOW_NAMESPACE_CACHING(0x400L),
    ACCESS_BASED_DIRECTORY_ENUM(0x800L),
    FORCE_LEVELII_OPLOCK(0x1000L),
    ENABLE_HASH_V1(0x2000L),
    ENABLE_HASH_V2(0x4000L),
    ENCRYPT_DATA(0x8000L),
    IDENTITY_REMOTING(0x40000L),
    COMPRESS_DATA(0x100000L);

    private final long value;

    ConfigFlag(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return value;
    }
}
