/*
 * Menu click listener served by MultiCallback.
 */
package adapter;

public interface MenuClickListener {
}
