package app.runtime;

public class AsrSettings {
    private static final AsrSettings I = new AsrSettings();
    public static AsrSettings getInstance() { return I; }
    public static AsrSettings instance() { return I; }
    public static AsrSettings get() { return I; }
}
