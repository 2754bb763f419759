/*
 * The scope a script's timers belong to: its name, which with a timer id ("main-7") keys the
 * timer in the script timer registry.
 */
package common;

public final class ScriptScope {
    public final String name;

    public ScriptScope(String name) {
        this.name = name;
    }
}
