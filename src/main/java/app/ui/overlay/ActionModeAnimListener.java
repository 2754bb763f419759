/*
 * Animation listener for an ActionBarContextView: c() clears canceled at start, b() sets it, and
 * a() then skips its work, so a canceled run never clears f or applies finalVisibility.
 */
package app.ui.overlay;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.X_2;

public final class ActionModeAnimListener implements X_2 {
  public Object actionBarView;
  public int finalVisibility;
  public boolean canceled;

  @Override
  public void a() {
    if (canceled) return;
    var actionBarContextView = (ActionBarContextView) actionBarView;
    actionBarContextView.f = null;
    ActionBarContextView.b(actionBarContextView, finalVisibility);
  }

  @Override
  public void b() { canceled = true; }

  @Override
  public void c() {
    ActionBarContextView.a((ActionBarContextView) actionBarView);
    canceled = false;
  }
}
