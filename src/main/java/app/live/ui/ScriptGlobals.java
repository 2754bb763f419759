/*
 * Values shared by the script runs of the live screen: the play task stores the running script's
 * name (JsName) and its last result (JsReturn) here, and the JS runner reads the name back to
 * label the script it runs.
 */
package app.live.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ScriptGlobals {
    public static final Map<String, String> vars = Collections.synchronizedMap(new HashMap<>());

    /** The stored value, or "" when none is stored. */
    public static String getConstant(String name) {
        String value = vars.get(name);
        return value == null ? "" : value;
    }
}
