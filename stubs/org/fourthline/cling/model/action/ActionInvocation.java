/*
 * Stand-in for Cling's ActionInvocation: one call of an action, with its input arguments (in the
 * order set) and, after the call, the output arguments the device returned.
 */
package org.fourthline.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Action;

public class ActionInvocation {
    private final Action action;
    private final LinkedHashMap<String, String> input = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> output = new LinkedHashMap<>();

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, value == null ? "" : value.toString());
    }

    public Map<String, String> getInputMap() {
        return input;
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    public String getOutput(String name) {
        return output.get(name);
    }

    public Map<String, String> getOutputMap() {
        return output;
    }
}
