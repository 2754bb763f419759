/*
 * Marks a holder that hands out bindings; ValueHolder carries it and no caller reads a member of
 * it.
 */
package binding;

public interface BindingFactory {
}
