/*
 * Gate value that LivePlayAccessors compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package org.fourthline.cling.support.avtransport.lastchange;

public class _u6e3u6e2u6e7u6e5 {
    public static int _ۣۨ۠۟() {
        return 1;
    }
}
