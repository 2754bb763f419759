/*
 * A plain ArrayList of String, used as the list of native library names.
 */
package app.nativelib;

import java.util.ArrayList;

public final class NativeLibList extends ArrayList<String> {
}
