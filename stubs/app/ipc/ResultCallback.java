/*
 * Stand-in for the support library's result-receiver binder interface: the callback that a
 * ResultReceiver carries across processes, known to binders by DESCRIPTOR.
 */
package app.ipc;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
