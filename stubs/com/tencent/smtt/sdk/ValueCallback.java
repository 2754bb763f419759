/*
 * Stand-in for Tencent X5's ValueCallback: receives the result of an asynchronous call such as
 * evaluateJavascript.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
