/*
 * Sequence that yields its source's elements after dropping the first dropCount of them; its
 * iterator is a WrappedIterator of kind 1.
 */
package sequences;

public final class SourceCollection {
    public final Iterable source;
    public final int dropCount;

    public SourceCollection(Iterable source, int dropCount) {
        this.source = source;
        this.dropCount = dropCount;
    }
}
