/*
 * Gate value that PoolingViewHelper compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package com.google.common.collect;

public class u6e5u6dfu6e5u6e2 {
    public static int _۟ۥ۟ۧۤ() {
        return -1;
    }
}
