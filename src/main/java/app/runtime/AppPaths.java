package app.runtime;

public class AppPaths {
}
