package app.runtime;

public class ToastLogger {
}
