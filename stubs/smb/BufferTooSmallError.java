/*
 * Stand-in for the SMB2 error context that a STATUS_BUFFER_TOO_SMALL response carries.
 */
package smb;

public final class BufferTooSmallError {
}
