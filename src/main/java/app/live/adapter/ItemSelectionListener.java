/*
 * Selection listener served by ValueHolder.
 */
package app.live.adapter;

public interface ItemSelectionListener {
}
