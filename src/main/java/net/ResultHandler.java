/*
 * Callback that turns a CommonUtils value into a result object.
 */
package net;

import common.CommonUtils;

public interface ResultHandler {
    Object handle(CommonUtils commonUtils);
}
