/*
 * Row holder whose titleView stays null after construction, so the creating adapter must assign it
 * before the holder is bound.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单文本项的ViewHolder。
 * 只包含一个TextView
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView; // 用于显示列表项中的文本

    public TextViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
