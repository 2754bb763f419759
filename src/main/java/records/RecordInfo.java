/*
 * A two-byte record decoded by MediaUtils.readRecord: its code byte and its position, -1 when the
 * record carries none.
 */
package records;

public final class RecordInfo {
    public long position;
    public int code;
}
