/*
 * Stand-in for quickjs-android's JavaCallback: a Java function that scripts call and that returns
 * a value to them.
 */
package com.quickjs;

public interface JavaCallback {
    Object invoke(JSObject receiver, JSArray args);
}
