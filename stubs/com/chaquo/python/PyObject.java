/*
 * Stand-in for Chaquopy's PyObject: a Python expression built from a module and the calls made on
 * it. Reading it as text runs the expression in a python3 process, with the module directory on
 * sys.path, and returns what str() gives; a Python error is thrown as a RuntimeException with
 * python3's error output.
 */
package com.chaquo.python;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PyObject {
    private final Python python;
    private final String expression;

    PyObject(Python python, String expression) {
        this.python = python;
        this.expression = expression;
    }

    /** A Python literal for a Java argument. */
    static String literal(Object value) {
        if (value == null) {
            return "None";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "True" : "False";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof PyObject) {
            return ((PyObject) value).expression;
        }
        // org.json writes "/" as "\/", which Python would keep as two characters.
        return JSONObject.quote(value.toString()).replace("\\/", "/");
    }

    public PyObject callAttr(String name, Object... args) {
        StringBuilder call = new StringBuilder("(").append(expression).append(").").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? ", " : "").append(literal(args[i]));
        }
        return new PyObject(python, call.append(')').toString());
    }

    @Override
    public String toString() {
        String program = "import sys\nsys.path.insert(0, " + literal(python.moduleDir) + ")\n"
                + "sys.stdout.write(str(" + expression + "))\n";
        try {
            Process process = new ProcessBuilder("python3", "-c", program).start();
            String out = read(process.getInputStream());
            String err = read(process.getErrorStream());
            if (process.waitFor() != 0) {
                throw new RuntimeException(err.trim());
            }
            return out;
        } catch (java.io.IOException | InterruptedException e) {
            throw new RuntimeException("python3: " + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
