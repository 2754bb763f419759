/*
 * Stand-in for Cling's CancelReason: why a GENA subscription ended.
 */
package org.fourthline.cling.model.gena;

public enum CancelReason {
    RENEWAL_FAILED,
    DEVICE_WAS_REMOVED,
    EXPIRED
}
