/*
 * Click handler that selects subtitle option index with its label in the live activity, passing
 * true, then runs the optional follow-up task. A null or empty label ignores the click entirely,
 * so afterClick never runs for it.
 */
package app.log;

import android.text.TextUtils;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class PlayClickListener implements View.OnClickListener {
    public final String text;
    public final LivePlayActivity activity;
    public final int index;
    public final Runnable afterClick;

    public PlayClickListener(String text, LivePlayActivity activity, int index, Runnable afterClick) {
        this.text = text;
        this.activity = activity;
        this.index = index;
        this.afterClick = afterClick;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(text)) {
            activity.selectSubtitleOption(index, text, true);
            Runnable task = afterClick;
            if (task != null) task.run();
        }

    }
}
