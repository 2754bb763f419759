/*
 * Checks WrappedIterator over a SourceCollection that skips its first n elements and over a plain
 * array.
 */
package collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.NoSuchElementException;
import org.junit.Test;
import sequences.SourceCollection;

public class CollectTest {

    @Test
    public void dropIteratorSkipsTheLeadingElements() {
        // Skips two of four elements, leaving 3 and 4.
        WrappedIterator it = new WrappedIterator(new SourceCollection(Arrays.asList(1, 2, 3, 4), 2));
        assertEquals(3, it.next());
        assertEquals(4, it.next());
        assertFalse(it.hasNext());
        // Skipping more elements than exist leaves nothing to return.
        assertFalse(new WrappedIterator(new SourceCollection(Arrays.asList(1), 3)).hasNext());
    }

    @Test
    public void arrayIteratorEndsWithNoSuchElement() {
        WrappedIterator it = new WrappedIterator(new Object[] {"x"});
        assertEquals("x", it.next());
        // A read past the end throws NoSuchElementException, and the position stays at 1.
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals(1, it.position);
    }
}
