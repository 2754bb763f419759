/*
 * Stand-in for the SMB client's session flags as the tree reaches them under this name: the bits
 * of a session data record's flag word (MS-SMB2 session flags).
 */
package app.protocol;

import app.enums.ValueEnum;

public enum RecordFlag implements ValueEnum {
    IS_GUEST(0x1L),
    IS_NULL(0x2L),
    ENCRYPT_DATA(0x4L);

    private final long value;

    RecordFlag(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return value;
    }
}
