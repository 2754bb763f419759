package app.runtime;

public class AppSettings {
}
