package app.runtime;

public class AppInfo {
}
