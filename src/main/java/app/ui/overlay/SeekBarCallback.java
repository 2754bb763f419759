/*
 * Callback handed an animation listener and a SmoothSeekBar, and told of dismissal.
 */
package app.ui.overlay;

import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

public interface SeekBarCallback {
  void bindActionMode(ActionModeAnimListener listener);
  void bindSeekBar(SmoothSeekBar seekBar);
  void onDismiss();
}
