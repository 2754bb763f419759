/*
 * One iterator class serves four kinds of source, chosen by the kind field: 0 walks an Object
 * array, 1 wraps another iterator while first discarding some leading elements, 2 walks the
 * children of a ViewGroup, and any other value walks a kotlin.collections.AbstractList source by
 * index. The position field is shared by all kinds. For arrays, views and the index-based kind it
 * is the next index, but for kind 1 it counts the elements still to skip. hasNext, next and remove
 * all switch on kind and read or move position to match.
 */
package collect;

import android.view.View;
import android.view.ViewGroup;

import sequences.SourceCollection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class WrappedIterator implements Iterator {
    /**
     * Fixed at construction; it picks the branch that every method takes.
     */
    public final int kind;
    public final Object source;
    /**
     * Starts at 0 unless the SourceCollection constructor sets it; for kind 1 it counts down to 0
     * as elements are skipped.
     */
    public int position;

    public WrappedIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < ((Object[]) this.source).length;
            case 1:
                // skips the leading elements that are still to be dropped
                while (this.position > 0) {
                    Iterator<Object> it = (Iterator<Object>) this.source;
                    // Skipping stops early if the wrapped iterator runs out, which leaves position
                    // above 0; the hasNext call below then reports false.
                    if (!it.hasNext()) {
                        break;
                    }
                    it.next();
                    this.position--;
                }
                return ((Iterator) this.source).hasNext();
            case 2:
                return this.position < ((ViewGroup) this.source).getChildCount();
            default:
                // The bound is whatever getSize() returns on the source, and next fetches elements
                // with get(index).
                return this.position < ((kotlin.collections.AbstractList) this.source).getSize();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                // Position is advanced before the read. If the read runs past the end, position is
                // stepped back so the state is unchanged, and the error is rethrown as the
                // NoSuchElementException that Iterator requires.
                try {
                    Object[] array = (Object[]) this.source;
                    int index = this.position;
                    this.position = index + 1;
                    return array[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 1:
                // skips the leading elements that are still to be dropped
                while (this.position > 0) {
                    Iterator<Object> it = (Iterator<Object>) this.source;
                    if (!it.hasNext()) {
                        break;
                    }
                    it.next();
                    this.position--;
                }
                // The same skipping runs here as in hasNext, so next works even if hasNext was
                // never called; once position reaches 0 no further elements are skipped.
                return ((Iterator) this.source).next();
            case 2:
                int childIndex = this.position;
                this.position = childIndex + 1;
                // getChildAt returns null for an index outside the children, and that null becomes
                // an IndexOutOfBoundsException below; position has already moved past the index by
                // then.
                View childAt = ((ViewGroup) this.source).getChildAt(childIndex);
                if (childAt != null) {
                    return childAt;
                }
                throw new IndexOutOfBoundsException();
            default:
                // The check comes first so that position is not advanced past the end.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object list = this.source;
                int index = this.position;
                this.position = index + 1;
                return ((kotlin.collections.AbstractList) list).get(index);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                // Removes the child that next last returned and steps position back one, so the
                // following child, which shifts into that slot, comes next. Example: after next
                // returned child 2, position is 3; remove sets it to 2 and deletes child 2, and
                // the old child 3 now sits at index 2.
                int index = this.position - 1;
                this.position = index;
                ((ViewGroup) this.source).removeViewAt(index);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public WrappedIterator(Object[] array) {
        this.kind = 0;
        Check.checkNotNull(array, "array");
        this.source = array;
    }

    public WrappedIterator(SourceCollection sourceCollection) {
        this.kind = 1;
        // Takes a fresh iterator from the collection's source and stores dropCount as the number
        // of elements to skip; the skipping itself waits for the first hasNext or next.
        this.source = sourceCollection.source.iterator();
        this.position = sourceCollection.dropCount;
    }
}
