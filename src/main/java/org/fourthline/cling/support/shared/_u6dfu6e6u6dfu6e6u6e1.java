/*
 * Seed that CompatUtils mixes into its value by XOR.
 */
package org.fourthline.cling.support.shared;

public class _u6dfu6e6u6dfu6e6u6e1 {
    public static int _ۡ۟ۡۤ = 357;
}
