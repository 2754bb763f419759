/*
 * List click listener served by MultiCallback.
 */
package adapter;

public interface ListClickListener {
}
