/*
 * Gate value that ReflectionHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package widgets;

public class WidgetFlags {
    public static int checkValue() {
        return -1;
    }
}
