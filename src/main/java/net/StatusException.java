/*
 * Checked exception that carries a numeric status. getStatusEnum converts that status to a
 * StatusCode, passing STATUS_OTHER as the default.
 */
package net;

import app.enums.EnumCodec;

import status.StatusCode;

public class StatusException extends Exception {
    private final long status;

    public StatusException(long statusValue, String message) {
        super(message);
        this.status = statusValue;
    }

    public final StatusCode getStatusEnum() {
        return (StatusCode) EnumCodec.fromValue(this.status, StatusCode.class, StatusCode.STATUS_OTHER);
    }

    public final long getStatus() {
        return this.status;
    }
}
