package app.runtime;

public class AppSettings {
    private static final AppSettings I = new AppSettings();
    public static AppSettings getInstance() { return I; }
    public static AppSettings instance() { return I; }
    public static AppSettings get() { return I; }
}
