/*
 * Stand-in for quickjs-android's JavaVoidCallback: a Java function that scripts call for its
 * effect only.
 */
package com.quickjs;

public interface JavaVoidCallback {
    void invoke(JSObject receiver, JSArray args);
}
