/*
 * Stand-in for the SMB client's NT status codes as the tree reaches them under this name (values
 * from MS-ERREF); STATUS_OTHER stands for any code not listed.
 */
package status;

import app.enums.ValueEnum;

public enum StatusCode implements ValueEnum {
    STATUS_BUFFER_TOO_SMALL(0xC0000023L),
    STATUS_STOPPED_ON_SYMLINK(0x8000002DL),
    STATUS_OTHER(0xFFFFFFFFL);

    private final long value;

    StatusCode(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
