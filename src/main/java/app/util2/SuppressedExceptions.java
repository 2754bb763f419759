/*
 * Looks up the public Throwable method named addSuppressed that takes a single Throwable, once
 * when the class loads, and keeps it for reflective calls. The field stays null when no such
 * method is found.
 */
package app.util2;

import collect.Check;

import java.lang.reflect.Method;

public abstract class SuppressedExceptions {
    public static final Method addSuppressedMethod;

    static {
        Method[] methodArray = Throwable.class.getMethods();
        int index = 0;
        int length = methodArray.length;
        Method found = null;

        while (index < length) {
            Method method = methodArray[index];
            // A matching name alone is not enough: the single parameter must be exactly Throwable,
            // so overloads with other signatures are skipped.
            if (Check.areEqual(method.getName(), "addSuppressed")) {
                Class[] types = method.getParameterTypes();
                Object paramType;
                // Methods with zero or several parameters map to null, which never equals
                // Throwable.class, so they are passed over.
                if (types.length == 1) {
                    paramType = types[0];
                } else {
                    paramType = null;
                }
                if (Check.areEqual(paramType, Throwable.class)) {
                    found = method;
                    break;
                }
            }
            ++index;
        }

        addSuppressedMethod = found;
        int getterIndex = 0;

        // getSuppressed is looked up as well, but the result is not kept.
        while (getterIndex < length && !Check.areEqual(methodArray[getterIndex].getName(), "getSuppressed")) {
            ++getterIndex;
        }
    }
}
