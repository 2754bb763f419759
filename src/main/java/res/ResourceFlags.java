/*
 * Seed that ViewHelper mixes into its value by XOR.
 */
package res;

public class ResourceFlags {
    public static int value = 204;
}
