package app.runtime;

public class AppConstants {
}
