/*
 * Seed that AppHelpers mixes into its value by XOR.
 */
package org.fourthline.cling.model.types;

public class _u6dfu6e4u6e8u6e0u6e4 {
    public static int _ۡ۠۠ۥ = 266;
}
