package app.runtime;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    public static AppConfig getInstance() { return INSTANCE; }
    public static AppConfig get() { return INSTANCE; }
    public static AppConfig instance() { return INSTANCE; }
    public static AppConfig getSettings() { return INSTANCE; }
}
