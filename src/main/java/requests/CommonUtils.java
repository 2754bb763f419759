/*
 * The request that a RequestRunner runs; nothing in the tree reads a member of it.
 */
package requests;

public interface CommonUtils {
}
