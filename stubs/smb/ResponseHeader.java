/*
 * Stand-in for the SMB2 packet header as the tree reaches it under this name: the NT status code a
 * response carries.
 */
package smb;

public final class ResponseHeader {
    public long statusCode;
}
