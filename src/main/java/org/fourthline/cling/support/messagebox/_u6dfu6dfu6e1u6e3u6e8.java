/*
 * Seed that AppInfo mixes into its value by XOR.
 */
package org.fourthline.cling.support.messagebox;

public class _u6dfu6dfu6e1u6e3u6e8 {
    public static int _۟ۤۧۥ۠ = 58;
}
