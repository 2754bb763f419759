package app.runtime;

public class AppConfig {
}
