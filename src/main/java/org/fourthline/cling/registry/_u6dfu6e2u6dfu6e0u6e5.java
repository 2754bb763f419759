/*
 * Seed that ProxyHelper and AutoSizeHelper mix into their values by XOR.
 */
package org.fourthline.cling.registry;

public class _u6dfu6e2u6dfu6e0u6e5 {
    public static int _۟ۥۣ۠۟ = 154;
}
