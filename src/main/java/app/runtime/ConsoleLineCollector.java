/*
 * Captures each script console line into the list given at construction, ignoring the level
 * argument, so callers read the output afterwards.
 */
package app.runtime;

import com.quickjs.plugin.ConsolePlugin;

import java.util.ArrayList;

public final class ConsoleLineCollector extends ConsolePlugin {
    public final ArrayList lines;

    public ConsoleLineCollector(ArrayList list) {
        this.lines = list;
    }

    @Override
    public final void println(int i, String str) {
        this.lines.add(str);
    }
}
