/*
 * The context a RequestRunner runs a request in; nothing in the tree reads a member of it.
 */
package engine;

public interface ExecutionContext {
}
