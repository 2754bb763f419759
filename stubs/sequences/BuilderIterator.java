/*
 * Stand-in for the Kotlin sequence builder's iterator as the tree reaches it under this name:
 * continuation is the step that produces the elements. It runs on the first hasNext, and the
 * elements it added are then handed out in order.
 */
package sequences;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BuilderIterator implements Iterator {
    public Runnable continuation;
    private final ArrayDeque pending = new ArrayDeque();

    public void add(Object value) {
        pending.add(value);
    }

    @Override
    public boolean hasNext() {
        if (pending.isEmpty() && continuation != null) {
            Runnable step = continuation;
            continuation = null;
            step.run();
        }
        return !pending.isEmpty();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return pending.poll();
    }
}
