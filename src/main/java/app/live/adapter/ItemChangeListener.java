/*
 * Click listener of a LiveSettingAdapter: told the position of the programme row that was chosen.
 */
package app.live.adapter;

public interface ItemChangeListener {
    void onPageSelected(int page);
}
