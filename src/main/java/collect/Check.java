/*
 * Null and equality checks called at the start of methods. A null parameter throws a
 * NullPointerException that names the method which called here and the parameter; a null
 * expression value throws with the expression's text. Either way the frames of these checks are
 * dropped from the trace, so it starts at the caller.
 */
package collect;

import java.util.Arrays;

public final class Check {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void notNull(Object value) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException(), Check.class.getName());
        }
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void parameterNotNull(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void require(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException(expression + " must not be null"), Check.class.getName());
        }
    }

    public static void checkNotNullValue(Object value, String expression) {
        checkValue(value, expression);
    }

    private static NullPointerException parameterIsNull(String name) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String className = Check.class.getName();
        int i = 0;
        while (!stack[i].getClassName().equals(className)) i++;
        while (stack[i].getClassName().equals(className)) i++;
        StackTraceElement caller = stack[i];
        return trimStackTrace(new NullPointerException("Parameter specified as non-null is null: method "
                + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + name), className);
    }

    /** Removes every frame up to and including the last one whose class is className. */
    public static <T extends Throwable> T trimStackTrace(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
