/*
 * The responses that a RequestRunner runs a request against and a ResultHandler turns into a
 * result; nothing in the tree reads a member of it.
 */
package common;

public interface CommonUtils {
}
