/*
 * Grid click listener served by MultiCallback.
 */
package adapter;

public interface GridClickListener {
}
