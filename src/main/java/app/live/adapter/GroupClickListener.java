/*
 * Callbacks from GroupAdapter2 rows: one for a click by position, and one per-bind hook that lets
 * the listener restyle a GroupViewHolder.
 */
package app.live.adapter;

public interface GroupClickListener {

    /**
     * 列表项点击时回调。
     *
     * @param adapterPosition 列表项的适配器位置
     */
    void onItemClick(int adapterPosition);

    /**
     * 列表项更新时回调。
     *
     * @param adapterPosition 列表项的适配器位置
     * @param holder          列表项的ViewHolder
     */
    void onItemUpdate(int adapterPosition, GroupViewHolder holder);

}
