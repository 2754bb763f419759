/*
 * Row holder that keeps the label TextView, filled in by OptionAdapter after inflation.
 */
package app.ui.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
  public TextView label;

  public OptionViewHolder(View view) { super(view); }
}
