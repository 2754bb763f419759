/*
 * Seed that FileHelper mixes into its value by XOR; it is negative so that the helpers that
 * compare that value with zero (StringDecoder, ControllerHelper and _u6dfu6dfu6e1u6e0u6e5) take
 * their guarded reads and calls.
 */
package app.config;

public class BaseConfig {
    public static int seed = -120;
}
