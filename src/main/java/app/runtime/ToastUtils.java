package app.runtime;

public class ToastUtils {
}
