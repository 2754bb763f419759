/*
 * Selection listener served by ValueHolder.
 */
package app.live.adapter;

public interface ItemSelectionListener {
    void onSelected(int position);

    void onFocused(int position);
}
