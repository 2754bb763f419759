/*
 * A function object told apart by the index given at construction; RequestRunner keeps the one of
 * index 14 as its DEFAULT, and nothing in the tree calls it.
 */
package functions;

public final class IndexedFunction {
    public final int index;

    public IndexedFunction(int index) {
        this.index = index;
    }
}
