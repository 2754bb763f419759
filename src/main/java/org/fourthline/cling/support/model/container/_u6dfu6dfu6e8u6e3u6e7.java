/*
 * Seed that _u6e0u6e8u6e5u6df mixes into its value by XOR.
 * Kept non-negative so that _u6e0u6e8u6e5u6df._ۤۢۥۥ() is negative, the side on which AppHelper
 * returns the status view.
 */
package org.fourthline.cling.support.model.container;

public class _u6dfu6dfu6e8u6e3u6e7 {
    public static int _ۣۤۡۡ = 129;
}
