/*
 * A one-way gate: open() opens it and wakes every thread waiting on it; it then stays open.
 * open() returns false when the gate was already open.
 */
package app.resource;

public final class ConditionGate {
    private boolean isOpen;

    public synchronized boolean open() {
        if (isOpen) {
            return false;
        }
        isOpen = true;
        notifyAll();
        return true;
    }
}
