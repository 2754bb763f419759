package app.runtime;

public class ScriptSettings {
    private static final ScriptSettings I = new ScriptSettings();
    public static ScriptSettings getInstance() { return I; }
    public static ScriptSettings instance() { return I; }
    public static ScriptSettings get() { return I; }
}
