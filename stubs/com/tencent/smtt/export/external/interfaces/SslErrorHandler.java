/*
 * Stand-in for Tencent X5's SslErrorHandler: lets a client go on with or cancel a load that hit a
 * certificate problem.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
