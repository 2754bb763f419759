/*
 * Voice channel switching. With the live screen open, "下一个台"/"上一个台" step the channel and any
 * other phrase opens the channel search with it; otherwise the phrase is kept in pendingKeyword and
 * the live screen is started with it as the voice_pending_keyword extra.
 */
package app.voice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.activity.LivePlayTask;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class PlayerLauncher {
    public static String pendingKeyword;

    public static void launch(Context context, String keyword) {
        LivePlayActivity activity = context instanceof LivePlayActivity ? (LivePlayActivity) context : LivePlayActivity.getInstance();
        if (activity != null && !activity.isFinishing()) {
            launch(activity, keyword, null);
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            pendingKeyword = keyword;
        }
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(pendingKeyword)) {
            intent.putExtra("voice_pending_keyword", pendingKeyword);
        }
        context.startActivity(intent);
    }

    /** The recognised text is used when present, else the keyword. */
    public static void launch(LivePlayActivity activity, String keyword, String text) {
        String phrase = TextUtils.isEmpty(text) ? keyword : text;
        if (TextUtils.isEmpty(phrase)) {
            return;
        }
        pendingKeyword = null;
        if ("下一个台".equals(phrase)) {
            activity.runOnUiThread(activity::playNext);
        } else if ("上一个台".equals(phrase)) {
            activity.runOnUiThread(activity::playPrevious);
        } else {
            activity.runOnUiThread(new LivePlayTask(0, activity, phrase));
        }
    }
}
