/*
 * Checks that WeakValueSet keeps insertion order as elements are removed from the middle, the tail
 * and the head, and that adding an element already present is refused.
 */
package app.weakcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class WeakCacheTest {

    private static List<Object> items(WeakValueSet set) {
        List<Object> list = new ArrayList<>();
        set.iterator().forEachRemaining(list::add);
        return list;
    }

    @Test
    public void removalKeepsTheChainInOrder() {
        WeakValueSet set = new WeakValueSet();
        set.addAll(Arrays.asList("a", "b", "c", "d"));
        // Adding an element already present returns false and leaves the order as it was.
        assertFalse(set.add("a"));
        // Removes a middle element, then the last, then the first; the order checks after each
        // step show the links between the rest stay intact.
        set.remove("b");
        assertEquals(Arrays.asList("a", "c", "d"), items(set));
        set.remove("d");
        assertEquals(Arrays.asList("a", "c"), items(set));
        set.remove("a");
        assertEquals(Arrays.asList("c"), items(set));
    }
}
