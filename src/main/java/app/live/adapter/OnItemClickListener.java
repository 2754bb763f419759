package app.live.adapter;

/**
 * 列表项点击监听器。
 * 该接口定义了列表项点击时的回调，用于响应用户的点击操作。
 */
public interface OnItemClickListener {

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
    void onItemUpdate(int adapterPosition, SelectViewHolder holder);
}
