/*
 * Dispatches a fixed set of jobs by action code, several of which chain into one another. Action 1
 * prepares a voice-activity model and posts action 0 to the main looper when done, or a
 * ErrorReporter task when it fails. Action 4 renders the pending message held in ToastUtils into one
 * shared custom toast view and schedules its hide, while action 3 cancels whatever toast is
 * current. Other codes prune expired script cache entries, reload visible channel rows of the live
 * list, show fixed status toasts, reset the ASR session, run startup initialization, or delegate
 * to ShortcutsMenuItem.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.asr.AsrModelManager;
import app.asr.RealtimeAsrController;
import app.log.DebugState;
import app.log.HttpClientHolder;
import app.model.ChannelItem;
import app.player.PlayerConfigHelper;
import app.runtime.AppConfig;
import app.runtime.ScriptEngine;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

// Runnable whose action value selects one of several UI and startup tasks.
public final class UiActionTask implements Runnable {
    /**
     * Chooses the branch in run; codes 15 to 28 and any value not matched elsewhere go to
     * ShortcutsMenuItem methods.
     */
    public final int action;

    public UiActionTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ToastUtils.show(0, "TenVad \u5df2\u5c31\u7eea");
                // The ASR controller is reset only when ASR is enabled in config, while the ready
                // toast shows regardless.
                if (AppConfig.getInstance().isAsrEnabled()) {
                    RealtimeAsrController.INSTANCE.reset();
                }
                break;
            }

            case 1: {
                // Silero is the default; only a stored mode of exactly 1 selects TenVad.
                boolean vad = false;
                try {
                    Set<?> downloading = AsrModelManager.downloading;
                    Context appContext = App.instance.getApplicationContext();

                    try {
                        // The stored mode is clamped into 0..1, so 5 becomes 1 and -2 becomes 0; a
                        // missing key uses the configured default, and a non-Integer or null value
                        // lands in the catch, which picks Silero.
                        int idx =
                                Math.max(0, Math.min(1, Hawk.get("\u5b57\u5e55\u8bc6\u522bVAD",
                                        Integer.valueOf(AppConfig.getInstance().defaultVadMode))));
                        vad = (idx == 1);
                    } catch (Throwable ignore) {
                        vad = false;
                    }
                    if (vad)
                        AsrModelManager.ensureTenVad(appContext, "_vad", null);
                    else
                        AsrModelManager.ensureSileroVad(appContext, "_vad", null);

                    // Posting to the main looper keeps the toast and ASR reset on the main thread
                    // whatever thread ran this branch.
                    new Handler(Looper.getMainLooper()).post(new UiActionTask(0));

                } catch (Throwable th) {
                    // Any failure from the model setup is handed to an ErrorReporter task with code
                    // 7, also on the main thread.
                    new Handler(Looper.getMainLooper())
                            .post(new ErrorReporter(7, th));
                }
                break;
            }

            case 2: {
                try {
                    // If the stored cacheData string fails to parse, the exception is only printed
                    // and ScriptEngine.cachedConfig keeps its previous value.
                    JSONObject cacheJson = new JSONObject(
                            AppConfig.getInstance().getValue("{}", "cacheData"));
                    ScriptEngine.cachedConfig = cacheJson;
                    long now = System.currentTimeMillis();
                    // drop entries whose expiry time has passed
                    for (Iterator<String> it = ScriptEngine.cachedConfig.keys(); it
                            .hasNext();) {
                        String key = it.next();
                        long timeStamp = ScriptEngine.cachedConfig.getJSONObject(key)
                                .getLong("time");
                        // A time of 0 marks an entry that never expires; with now at 1000, an
                        // entry timed 900 is removed while ones timed 0 or 1500 stay. An entry
                        // lacking an object or time throws and ends the pass before anything is
                        // saved.
                        if (timeStamp != 0 && timeStamp < now)
                            it.remove();
                    }
                    // The pruned cache is written back under the same key, so expired entries are
                    // not read in again next time.
                    AppConfig.getInstance().save(ScriptEngine.cachedConfig.toString(), "cacheData");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case 3: {
                // A failing cancel is swallowed so the shared reference is still cleared.
                Toast prev = ToastUtils.currentToast;
                if (prev != null) {
                    try {
                        prev.cancel();
                    } catch (Throwable ignore) {
                    }
                    ToastUtils.currentToast = null;
                }
                break;
            }

            case 4: {
                Context ctx = App.instance;
                // Nothing is shown before the app instance exists or when no message is pending;
                // the pending text and level are copied before the view work starts.
                if (ctx == null || ToastUtils.pendingMessage == null)
                    break;
                Context app = ctx.getApplicationContext();
                String msgFinal = ToastUtils.pendingMessage;
                int levelFinal = ToastUtils.pendingLevel;

                // The toast view is inflated once and reused for every later message; appliedLevel
                // is reset to MIN_VALUE so the first message always styles the fresh view.
                if (ToastUtils.toastView == null) {
                    // inflate with the top activity when it is still alive
                    Context host = app;
                    try {
                        // Any failure finding a live top activity, such as an empty stack, is
                        // absorbed and leaves the application context as host.
                        Activity act = (App.instance != null)
                                ? DebugState.activityStack.lastElement()
                                : null;
                        if (act != null && !act.isFinishing()) {
                            act.getResources();
                            host = act;
                        }
                    } catch (Throwable ignore) {
                    }

                    ToastUtils.toastView = LayoutInflater.from(host).inflate(R.layout.layout_toast, null);
                    ToastUtils.messageView = ToastUtils.toastView.findViewById(R.id.toast_text);
                    ToastUtils.iconView = ToastUtils.toastView.findViewById(R.id.toast_icon);
                    ToastUtils.containerView = ToastUtils.toastView.findViewById(R.id.toast_container);
                    ToastUtils.appliedLevel = Integer.MIN_VALUE;
                }

                // If inflation failed or the layout has no text view, the message is dropped
                // without a toast.
                if (ToastUtils.toastView == null || ToastUtils.messageView == null)
                    break;

                // The reused view is detached from any ViewGroup parent it still has, since a view
                // can have only one parent.
                if (ToastUtils.toastView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ToastUtils.toastView.getParent()).removeView(ToastUtils.toastView);
                }

                ToastUtils.messageView.setText(msgFinal);
                // Styling is redone only when the level changes, so two level-1 messages in a row
                // restyle once. Level 1 uses warningTextColor, level 0 successTextColor, and 2 or
                // any other value errorTextColor, each with its own background and icon.
                if (ToastUtils.containerView != null && ToastUtils.messageView != null && ToastUtils.iconView != null
                        && levelFinal != ToastUtils.appliedLevel) {
                    ToastUtils.appliedLevel = levelFinal;

                    switch (levelFinal) {
                        case 1:
                            ToastUtils.containerView.setBackgroundResource(2131231246);
                            ToastUtils.messageView.setTextColor(ToastUtils.warningTextColor);
                            ToastUtils.iconView.setImageResource(2131231034);
                            break;
                        case 0:
                            ToastUtils.containerView.setBackgroundResource(2131231248);
                            ToastUtils.messageView.setTextColor(ToastUtils.successTextColor);
                            ToastUtils.iconView.setImageResource(2131231036);
                            break;
                        case 2:
                        default:
                            ToastUtils.containerView.setBackgroundResource(2131231247);
                            ToastUtils.messageView.setTextColor(ToastUtils.errorTextColor);
                            ToastUtils.iconView.setImageResource(2131231035);
                            break;
                    }
                }

                // A fresh Toast wraps the shared view per message and is stored as currentToast so
                // action 3 can cancel it; if show throws, the reference is dropped and no hide is
                // scheduled.
                Toast toast = new Toast(app);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                toast.setView(ToastUtils.toastView);
                ToastUtils.currentToast = toast;
                try {
                    toast.show();
                } catch (Throwable ignore) {
                    ToastUtils.currentToast = null;
                    break;
                }

                // Removing the earlier hide gives the new toast its full time: 2800 ms for level
                // 1, 1800 ms for level 0 and 1500 ms otherwise.
                ToastUtils.handler.removeCallbacks(ToastUtils.hideTask);
                ToastUtils.handler.postDelayed(ToastUtils.hideTask, levelFinal == 1 ? 2800 : levelFinal == 0 ? 1800 : 1500);
                break;
            }

            case 5: {
                ToastUtils.flush();
                break;
            }

            case 6: {
                // reload the visible channel items
                LivePlayController host = LivePlayActivity.controller;
                // Skipped in lite mode or while no live play state has been stored.
                if (host == null || AppConfig.getInstance().isLiteMode())
                    break;

                RecyclerView rv = host.recyclerView;
                if (rv == null || host.channelAdapter == null || host.activity == null)
                    break;

                ArrayList<ChannelItem> data = host.channelAdapter.items;
                if (data == null || data.isEmpty())
                    break;

                LivePlayActivity act = host.activity;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // The range defaults to the whole list; with a LinearLayoutManager it narrows to
                // the positions returned by X0 and Y0, but only when neither is NO_POSITION.
                int start = 0;
                int end = data.size() - 1;

                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    int first = llm.X0();
                    int last = llm.Y0();
                    if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                        start = first;
                        end = last;
                    }
                }

                // The loop also stops at the list size and skips negative indices, so a stale
                // range cannot index out of bounds; a range of 3..12 on 8 items visits 3..7.
                for (int i = start; i <= end && i < data.size(); i++) {
                    if (i < 0)
                        continue;
                    ChannelItem item = data.get(i);
                    // Items already loaded keep their data; only unloaded ones have their detail,
                    // timestamp and info cleared before a fresh update request.
                    if (item == null || item.hasProgramInfo())
                        continue;
                    item.setCategory(null);
                    item.endTimeMs = 0L;
                    item.epgName = null;
                    item.epgNow = null;
                    act.requestEpg(item, 0);
                }

                // The list is refreshed once after all requests are issued, not once per item.
                host.refreshList();
                break;
            }

            case 7: {
                ToastUtils.show(2, "大模型连接失败");
                break;
            }

            case 8: {
                ToastUtils.show(2, "识别模型无效，请重新选择");
                break;
            }

            case 9: {
                ToastUtils.show(2, "识别模型未就绪，正在下载/校验…");
                break;
            }

            case 10: {
                ToastUtils.show(0, "实时字幕已就绪");
                break;
            }

            case 11: {
                DebugState.resetAsrSession();
                break;
            }

            // Resets the session just as action 11 does, after a log call.
            case 12: {
                com.bumptech.glide.e.b("asr session closed");
                DebugState.resetAsrSession();
                break;
            }

            case 13: {
                ToastUtils.show(2, "请先在「识别模型」里选择并下载模型");
                break;
            }

            case 14: {
                App ctx = App.instance;
                // Each startup step has its own catch, so a failure in one, such as the HTTP
                // client setup, never stops the later ones.
                try {
                    HttpClientHolder.init();
                } catch (Throwable ignore) {
                }
                try {
                    // player types that need the ijk native libraries
                    int playerType = AppConfig.getInstance().getDefaultDecoder();
                    // Player types 7, 1 and 2 load the native libraries here; every other type
                    // skips the load.
                    if (playerType == 7 || playerType == 1 || playerType == 2) {
                        IjkMediaPlayer.loadLibrariesOnce(null);
                    }
                } catch (Throwable ignore) {
                }
                try {
                    app.runtime.AppConfig cfg = AppConfig.getInstance();
                    String dohUrl = AppConfig.getDohUrl();
                    // The DoH URL is applied to the player only when one is configured; a null or
                    // empty value leaves the player settings alone.
                    if (!TextUtils.isEmpty(dohUrl)) {
                        PlayerConfigHelper.applyDohUrl(dohUrl);
                    }
                } catch (Throwable ignore) {
                }
                break;
            }

            case 15: {
                // Codes 15 to 28 each call the ShortcutsMenuItem method of the same number.
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut15();
                break;
            }

            case 16: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut16();
                break;
            }

            case 17: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut17();
                break;
            }

            case 18: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut18();
                break;
            }

            case 19: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut19();
                break;
            }

            case 20: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut20();
                break;
            }

            case 21: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut21();
                break;
            }

            case 22: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut22();
                break;
            }

            case 23: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut23();
                break;
            }

            case 24: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut24();
                break;
            }

            case 25: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut25();
                break;
            }

            case 26: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut26();
                break;
            }

            case 27: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut27();
                break;
            }

            case 28: {
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcut28();
                break;
            }

            default: {
                // Any code not listed above, including negatives, ends up here.
                com.github.tvbox.osc.bean.ShortcutsMenuItem.runShortcutDefault();
                break;
            }
        }
    }
}
