/*
 * Voice channel switching. With the live screen open, "下一个台"/"上一个台" step the channel
 * (ShortcutTask 20/21), a phrase that names a channel plays it (PlayChannelTask) and any other
 * phrase opens the channel search with it; otherwise the phrase is kept in pendingKeyword and
 * the live screen is started with it as the voice_pending_keyword extra.
 */
package app.voice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.activity.ChannelSearch;
import app.activity.LivePlayTask;
import app.activity.PlayChannelTask;
import app.model.ShortcutTask;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;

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
            activity.runOnUiThread(new ShortcutTask(20));
        } else if ("上一个台".equals(phrase)) {
            activity.runOnUiThread(new ShortcutTask(21));
        } else {
            JSONObject channel = findChannel(phrase);
            activity.runOnUiThread(channel == null ? new LivePlayTask(0, activity, phrase)
                    : new PlayChannelTask(channel.optInt("largeIndex"), channel.optInt("groupIndex"), channel.optInt("itemIndex"), 0));
        }
    }

    /** The channel that the phrase names: the one of that name, else the only one that matches. */
    private static JSONObject findChannel(String phrase) {
        JSONArray results = ChannelSearch.searchChannels(phrase).optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            if (phrase.equalsIgnoreCase(results.optJSONObject(i).optString("channelName"))) {
                return results.optJSONObject(i);
            }
        }
        return results != null && results.length() == 1 ? results.optJSONObject(0) : null;
    }
}
