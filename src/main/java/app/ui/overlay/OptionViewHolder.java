/*
 * Row holder that keeps the label TextView, filled in by OptionAdapter after inflation.
 */
package app.ui.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.b0_2;

public final class OptionViewHolder extends b0_2 {
  public TextView label;

  public OptionViewHolder(View view) { super(view); }
}
