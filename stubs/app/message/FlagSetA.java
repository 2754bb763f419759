/*
 * Stand-in for the SMB client's share capabilities as the tree reaches them under this name: the
 * bits of a configuration record's second word (MS-SMB2 tree-connect capabilities).
 */
package app.message;

import app.enums.ValueEnum;

public enum FlagSetA implements ValueEnum {
    DFS(0x8L),
    CONTINUOUS_AVAILABILITY(0x10L),
    SCALEOUT(0x20L),
    CLUSTER(0x40L),
    ASYMMETRIC(0x80L),
    REDIRECT_TO_OWNER(0x100L);

    private final long value;

    FlagSetA(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return value;
    }
}
