/*
 * A protocol exception subtype with a fixed message, so callers can catch this case by type.
 */
package support;

import smb.SmbProtocolException;

/** Exception for SMBv1, which SMBJ does not support. */
public final class UnsupportedSmb1Exception extends SmbProtocolException {
    public UnsupportedSmb1Exception() {
        super("SMBv1 is not supported by SMBJ");
    }
}
