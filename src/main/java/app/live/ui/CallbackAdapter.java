/*
 * Routes callbacks from many listener interfaces to one untyped target object, cast inside each
 * method to whatever the instance was built around. That target may be a web view wrapper, a media
 * source whose logs are tagged Ku9Rtsp, an ffmpeg audio renderer, a MediaCodec, a byte buffer, a
 * speech-recognition session, an object pool or the live play state. A method only works on an
 * instance whose target has the matching type; any other target throws ClassCastException at the
 * cast. Web view callbacks share navigation, injection and overlay state through fields on
 * SimpleWebView, while media callbacks either post events to a listener handler or store errors on
 * the source. The static matchesFilter does not use the target.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import app.asr.PcmAudioProcessor;
import app.asr.RealtimeAsrController;
import app.asr.SpeechTask;
import app.session.SessionCallback;
import app.live.adapter.CardAdapter;
import app.live.adapter.PlaybackIndexListener;
import app.log.DebugState;
import app.log.LiveOpLogger;
import app.log.WebViewDiag;
import app.runtime.AdapterTask;
import app.runtime.AppConfig;
import app.runtime.KeywordFilter;
import app.runtime.SimpleWebView;
import app.runtime.WebViewBlockRules;
import app.runtime.TrimTask;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * One instance serves one role, set by the constructor that filled target, so only the methods
 * written for that target type may be called on it.
 */
public class CallbackAdapter implements androidx.lifecycle.y_2, PlaybackIndexListener, androidx.core.view.o_2, androidx.appcompat.widget.d0_2, androidx.emoji2.text.n_2, h0.p_2, x0.p_2, n0.o_2, x0.i_2, t0.Y_2 {

    /**
     * The only state this class holds; final and assigned once by a constructor, and every method
     * casts it to the type its role expects.
     */
    public final Object target;

    /**
     * Wraps an existing object with no type check, so a wrong type only surfaces when a method
     * casts it.
     */
    public CallbackAdapter(Object target) {
        this.target = target;
    }

    /**
     * Decides whether a web request is blocked, checking in order: global switch and empty URL,
     * media exemptions, plain substrings, regexes, then keyword filters, returning true on the
     * first hit. The exemptions are substring tests anywhere in the URL, not suffix tests, so a
     * query string that contains .mp4 also lets the request through.
     */
    public static boolean matchesFilter(String url) {
        if (!WebViewBlockRules.isEnabled() || TextUtils.isEmpty(url)) {
            return false;
        }
        // Plain rules, filter keywords and include keywords are compared against this lowercased
        // copy, so only lowercase rule text can ever match; regexes are run against the original
        // url.
        String lowerUrl = url.toLowerCase(Locale.US);
        // Media stream URLs are never blocked
        if (lowerUrl.contains(".m3u8") || lowerUrl.contains(".mp4") || lowerUrl.contains(".flv") || lowerUrl.contains(".ts")
                || lowerUrl.contains(".m4s") || lowerUrl.contains(".mpd") || lowerUrl.contains(".aac") || lowerUrl.contains(".m4a")) {
            return false;
        }
        // Refreshes the rule collections before they are read, so each check sees the current
        // lists.
        WebViewBlockRules.reloadRules(false);
        Iterator iterator = WebViewBlockRules.plainRules.iterator();
        while (iterator.hasNext()) {
            String plainRule = (String) iterator.next();
            if (!TextUtils.isEmpty(plainRule) && lowerUrl.contains(plainRule)) {
                return true;
            }
        }
        Iterator regexIterator = WebViewBlockRules.regexRules.iterator();
        while (regexIterator.hasNext()) {
            Pattern pattern = (Pattern) regexIterator.next();
            // A pattern that throws while matching is skipped instead of ending the whole check.
            try {
                if (pattern.matcher(url).find()) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        // A keyword filter blocks only when it applies to this request and the URL also hits its
        // include keywords or its exclude patterns; a match in either list counts as a block.
        CopyOnWriteArrayList rules = WebViewBlockRules.jsonRules;
        if (!rules.isEmpty()) {
            String host = WebViewBlockRules.currentHost;
            Iterator filterIterator = rules.iterator();
            while (filterIterator.hasNext()) {
                KeywordFilter filter = (KeywordFilter) filterIterator.next();
                String keyword = filter.keyword;
                // A filter applies when the current host is the keyword domain or the URL contains the keyword
                boolean applies;
                if (TextUtils.isEmpty(keyword)) {
                    applies = false;
                } else if (!TextUtils.isEmpty(host) && (host.equals(keyword) || host.endsWith("." + keyword))) {
                    applies = true;
                } else {
                    applies = lowerUrl.contains(keyword);
                }
                if (applies) {
                    boolean included = false;
                    // Include keywords are plain substrings of the lowered URL; empty entries are
                    // ignored.
                    Iterator includeIterator = filter.includeList.iterator();
                    while (true) {
                        if (!includeIterator.hasNext()) {
                            break;
                        }
                        String includeKeyword = (String) includeIterator.next();
                        if (!TextUtils.isEmpty(includeKeyword) && lowerUrl.contains(includeKeyword)) {
                            included = true;
                            break;
                        }
                    }
                    // Exclude patterns are only scanned when no include keyword hit, and a pattern
                    // that throws is skipped.
                    if (!included) {
                        Iterator patternIterator = filter.excludeList.iterator();
                        while (true) {
                            if (!patternIterator.hasNext()) {
                                break;
                            }
                            Pattern pattern2 = (Pattern) patternIterator.next();
                            try {
                                if (pattern2.matcher(url).find()) {
                                    included = true;
                                    break;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Returns on the first filter that blocks; filters that do not apply, or apply
                    // without a hit, fall through to the next one, and the method ends false.
                    if (included) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On load completion with source.o() non-zero, scans source.e for the first entry whose a.b is
     * this same chunk (identity compare) and calls b() on it, then sets source.d.p to 1 even when
     * no entry matched. Otherwise calls the static q0.q_2.x unless the flag logged as tcp in
     * onPlayerError is already set.
     */
    @Override
    public void A(x0.k_2 loadable, long elapsedRealtimeMs, long loadDurationMs) {
        q0.d_2 chunk = (q0.d_2) loadable;
        q0.q_2 source = (q0.q_2) this.target;
        if (source.o() != 0) {
            int i = 0;
            while (true) {
                ArrayList loadInfos = source.e;
                if (i >= loadInfos.size()) {
                    break;
                }
                q0.p_2 loadInfo = (q0.p_2) loadInfos.get(i);
                if (loadInfo.a.b == chunk) {
                    loadInfo.b();
                    break;
                }
                i++;
            }
            source.d.p = 1;
            return;
        }
        if (!source.v) {
            q0.q_2.x(source);
        }
    }

    /**
     * Posts the counters to the listener dispatcher's handler; with no handler the event is
     * dropped. u posts the same task type with discriminator 1 instead of 0.
     */
    @Override
    public void B(h0.m_2 decoderCounters) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new h0.h_2(listenerDispatcher, decoderCounters, 0));
        }
    }

    /**
     * Absolute big-endian read (the byte-array constructor sets the order) that leaves the
     * position unchanged. The bound compares index with remaining(), so with position 0 and limit
     * 10, index 8 reads bytes 8 and 9 and index 9 returns -1. A stored 0xFFFF also reads as -1.
     */
    public short readShort(int index) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() - index >= 2) {
            return byteBuffer.getShort(index);
        }
        return (short) -1;
    }

    /**
     * Fits the margins of delegate.v to the system window insets, keeps the view in delegate.L
     * sized to the top inset, and may consume the top inset before it is dispatched to v.
     */
    public androidx.core.view.j0_2 onApplyWindowInsets(View v, androidx.core.view.j0_2 insets) {
        androidx.core.view.j0_2 newInsets = insets;
        androidx.core.view.i0_2 impl = insets.a;
        // Original top inset, compared with top2 at the end to decide whether new insets must be
        // built.
        int top = impl.g().b;
        androidx.appcompat.app.E_2 delegate = (androidx.appcompat.app.E_2) this.target;
        // Throws NullPointerException right away if the target is null.
        delegate.getClass();
        int top2 = impl.g().b;
        boolean shouldShow;
        View barView = delegate.v;
        if (barView != null && barView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.v.getLayoutParams();
            boolean layoutChanged;
            // A shown view takes the inset margins; a hidden one only has a leftover top margin
            // reset to 0.
            if (delegate.v.isShown()) {
                // The two rects are created once and reused on later calls.
                if (delegate.m0 == null) {
                    delegate.m0 = new Rect();
                    delegate.n0 = new Rect();
                }
                Rect rect = delegate.m0;
                Rect rect2 = delegate.n0;
                rect.set(impl.g().a, impl.g().b, impl.g().c, impl.g().d);
                ViewGroup subDecor = delegate.C;
                // Below API 29 the hidden View.computeFitSystemWindows is looked up by reflection
                // once; r1_2.a marks the attempt and r1_2.b caches the result, so a missing method
                // is logged once and later calls skip the invoke. Invocation failures are logged
                // and the rect keeps the raw insets.
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean initialized = androidx.appcompat.widget.r1_2.a;
                    androidx.appcompat.widget.q1_2.a(subDecor, rect, rect2);
                } else {
                    if (!androidx.appcompat.widget.r1_2.a) {
                        androidx.appcompat.widget.r1_2.a = true;
                        try {
                            Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            androidx.appcompat.widget.r1_2.b = declaredMethod;
                            if (!declaredMethod.isAccessible()) {
                                androidx.appcompat.widget.r1_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException unused) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    Method method = androidx.appcompat.widget.r1_2.b;
                    if (method != null) {
                        try {
                            method.invoke(subDecor, rect, rect2);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                // Margins are taken from rect after the fit step has adjusted it in place.
                int insetTop = rect.top;
                int insetLeft = rect.left;
                int insetRight = rect.right;
                ViewGroup subDecor2 = delegate.C;
                WeakHashMap viewMap = androidx.core.view.M_2.a;
                androidx.core.view.j0_2 rootWindowInsets;
                if (Build.VERSION.SDK_INT >= 23) {
                    rootWindowInsets = androidx.core.view.C_2.a(subDecor2);
                } else {
                    rootWindowInsets = androidx.core.view.B_2.j(subDecor2);
                }
                // Side insets of the root view position the guard view; both are 0 when root
                // insets are unavailable.
                int rootLeft = rootWindowInsets == null ? 0 : rootWindowInsets.a.g().a;
                int rootRight = rootWindowInsets == null ? 0 : rootWindowInsets.a.g().c;
                // Only marks a change when a margin differs, so setLayoutParams and the relayout
                // it causes run only when needed.
                if (marginLayoutParams.topMargin == insetTop && marginLayoutParams.leftMargin == insetLeft
                        && marginLayoutParams.rightMargin == insetRight) {
                    layoutChanged = false;
                } else {
                    marginLayoutParams.topMargin = insetTop;
                    marginLayoutParams.leftMargin = insetLeft;
                    marginLayoutParams.rightMargin = insetRight;
                    layoutChanged = true;
                }
                Context context = delegate.k;
                // The guard is created the first time the top inset is positive: GONE at first,
                // MATCH_PARENT width, height equal to the top margin, gravity 51 (TOP|LEFT),
                // appended at the end of delegate.C.
                if (insetTop > 0 && delegate.L == null) {
                    delegate.L = new View(context);
                    delegate.L.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    delegate.C.addView(delegate.L, -1, layoutParams);
                } else {
                    // An existing guard is resized to the current top margin and root side insets,
                    // and only when one of them differs; with a top inset of 0 its height drops to
                    // 0.
                    View guardView = delegate.L;
                    if (guardView != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guardView.getLayoutParams();
                        int height = guardParams.height;
                        int topMargin = marginLayoutParams.topMargin;
                        if (height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            delegate.L.setLayoutParams(guardParams);
                        }
                    }
                }
                View statusGuard = delegate.L;
                // The guard is shown whenever it exists and v is visible.
                shouldShow = statusGuard != null;
                // Colour is chosen only while the guard is not yet VISIBLE: flag 8192 (light
                // status bar) picks the light guard colour, otherwise the standard one.
                if (shouldShow && statusGuard.getVisibility() != View.VISIBLE) {
                    View view4 = delegate.L;
                    view4.setBackgroundColor((view4.getWindowSystemUiVisibility() & 8192) != 0
                            ? x2.b_2.s(context, R.color.abc_decor_view_status_guard_light)
                            : x2.b_2.s(context, R.color.abc_decor_view_status_guard));
                }
                // When R_3 is false and the guard is shown, the top inset is treated as consumed
                // and v receives 0.
                if (!delegate.R_3 && shouldShow) {
                    top2 = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                shouldShow = false;
                layoutChanged = true;
            } else {
                shouldShow = false;
                layoutChanged = false;
            }
            if (layoutChanged) {
                delegate.v.setLayoutParams(marginLayoutParams);
            }
        } else {
            shouldShow = false;
        }
        // Applied after both branches, so a hidden or marginless v also hides the guard.
        View view5 = delegate.L;
        if (view5 != null) {
            view5.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
        // New insets are built only when the top changed, keeping left, right and bottom; the
        // builder class depends on API level.
        if (top != top2) {
            int left = impl.g().a;
            int right = impl.g().c;
            int bottom = impl.g().d;
            int sdkInt = Build.VERSION.SDK_INT;
            androidx.core.view.c0_2 builder;
            if (sdkInt >= 30) {
                builder = new androidx.core.view.b0_2(insets);
            } else if (sdkInt >= 29) {
                builder = new androidx.core.view.a0_2(insets);
            } else {
                builder = new androidx.core.view.Z_2(insets);
            }
            builder.d(y.c_2.a(left, top2, right, bottom));
            newInsets = builder.b();
        }
        WeakHashMap viewCompatMap = androidx.core.view.M_2.a;
        // Lets the view process the platform insets and rewraps the result only if it differs from
        // what was passed in.
        WindowInsets platformInsets = newInsets.b();
        if (platformInsets != null) {
            WindowInsets appliedInsets = androidx.core.view.z_2.b(v, platformInsets);
            if (!appliedInsets.equals(platformInsets)) {
                newInsets = androidx.core.view.j0_2.c(appliedInsets, v);
            }
        }
        return newInsets;
    }

    /**
     * about: pages are ignored. Work runs only while waitingForSize holds and lastErrorCode still
     * equals navigationId, the value onPageStarted copies in, so a finish from a navigation the id
     * has moved past is skipped.
     */
    public void onPageFinished(String url) {
        if (url != null && url.startsWith("about:")) {
            Log.e("SimpleWebView", "onPageFinished blank skip");
        } else {
            SimpleWebView simpleWebView = (SimpleWebView) this.target;
            if (simpleWebView.waitingForSize && simpleWebView.lastErrorCode == simpleWebView.navigationId) {
                WebViewDiag.logEngine(simpleWebView.getContentView(), "onPageFinished");
                simpleWebView.applyViewport();
                // Viewport updates are posted at once and again after 300 ms, so layout that
                // settles late is picked up.
                simpleWebView.postViewportUpdate(0L);
                simpleWebView.postViewportUpdate(300L);
                // Without a player, or outside live mode, both scripts are injected. With a player
                // the loading view is hidden, unless revealInjected is already true, in which case
                // the early return also skips rearming the timeout below.
                if (simpleWebView.player == null || !SimpleWebView.isLiveMode()) {
                    SimpleWebView.injectRevealScript(simpleWebView);
                    SimpleWebView.injectJsCode(simpleWebView);
                    if (simpleWebView.player != null) {
                        if (simpleWebView.revealInjected) {
                            return;
                        }
                        Log.e("SimpleWebView", "onPageFinished -> page ready");
                        simpleWebView.hideLoading();
                    }
                } else {
                    SimpleWebView.injectJsCode(simpleWebView);
                    View view = simpleWebView.coverView;
                    if (view != null) {
                        view.bringToFront();
                    }
                    Log.e("SimpleWebView", "onPageFinished keep overlay until cover");
                }
                // Keeps at most one timeout pending: the previous task is cancelled before
                // AdapterTask kind 1 is posted after timeout milliseconds. A timeout of 0 or less
                // disables it.
                if (simpleWebView.timeout > 0) {
                    AdapterTask timeoutTask = simpleWebView.loadTimeoutTask;
                    Handler handler = simpleWebView.mainHandler;
                    if (timeoutTask != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    AdapterTask newTimeoutTask = new AdapterTask(this, 1);
                    simpleWebView.loadTimeoutTask = newTimeoutTask;
                    handler.postDelayed(newTimeoutTask, simpleWebView.timeout);
                }
            }
        }
    }

    /**
     * Copies navigationId into lastErrorCode, which onPageFinished compares against, clears both
     * injection flags so scripts are injected again on the new page, and updates the host used by
     * matchesFilter.
     */
    public void onPageStarted(String url) {
        SimpleWebView simpleWebView = (SimpleWebView) this.target;
        if (simpleWebView.waitingForSize) {
            simpleWebView.lastErrorCode = simpleWebView.navigationId;
            simpleWebView.jsInjected = false;
            simpleWebView.revealInjected = false;
            WebViewBlockRules.updateCurrentHost(url);
            Log.e("SimpleWebView", "onPageStarted");
            WebViewDiag.logEngine(simpleWebView.getContentView(), "onPageStarted");
        }
    }

    /**
     * An error of type q0.s_2 while the tcp flag is false goes to the same static x call used by
     * A; any other error is stored in source.l.
     */
    public void onPlayerError(a0.a_2 error) {
        q0.q_2 source = (q0.q_2) this.target;
        Log.e("Ku9Rtsp", "playback error tcp=" + source.v + " " + error, error);
        if (error instanceof q0.s_2 && !source.v) {
            q0.q_2.x(source);
        } else {
            source.l = error;
        }
    }

    /**
     * Script injection follows load progress. In live mode with a player only the page script is
     * injected, from 18%, and a visible cover is kept on top until revealInjected is set.
     * Otherwise the reveal script is injected from 12% and the page script from 18%, so at 15%
     * only the reveal runs and at 20% both run.
     */
    public void onProgressChanged(int progress) {
        SimpleWebView simpleWebView = (SimpleWebView) this.target;
        TextView tv = simpleWebView.detailView;
        if (tv != null) {
            tv.setText(progress + "%");
        }
        if (simpleWebView.player != null && SimpleWebView.isLiveMode()) {
            if (progress >= 18) {
                SimpleWebView.injectJsCode(simpleWebView);
            }
            if (!simpleWebView.revealInjected) {
                View cover = simpleWebView.coverView;
                if (cover != null && cover.getVisibility() == View.VISIBLE) {
                    simpleWebView.coverView.bringToFront();
                    return;
                }
                return;
            }
            return;
        }
        if (progress >= 12) {
            SimpleWebView.injectRevealScript(simpleWebView);
        }
        if (progress >= 18) {
            SimpleWebView.injectJsCode(simpleWebView);
        }
    }

    /**
     * Subframe errors are ignored; main-frame failures are logged with the elapsed load time in
     * ms.
     */
    public void onReceivedError(int errorCode, String description, boolean isMainFrame) {
        if (!isMainFrame) {
            return;
        }
        LiveOpLogger.logError("web", "页面加载失败 code=" + errorCode + " " + (description != null ? description : "") + "（" + ((SimpleWebView) this.target).getLoadElapsedMs() + "ms）");
    }

    /**
     * Same as onReceivedError, but for HTTP status errors.
     */
    public void onReceivedHttpError(int statusCode, boolean isMainFrame) {
        if (!isMainFrame) {
            return;
        }
        LiveOpLogger.logError("web", "HTTP错误 " + statusCode + "（" + ((SimpleWebView) this.target).getLoadElapsedMs() + "ms）");
    }

    /**
     * Drops stale results: controller not running, session generation no longer current, sequence
     * differing from the audio processor's current one, or empty text.
     */
    public void onRecognitionResult(int sequence, String finalText, boolean finalResult) {
        SessionCallback task = (SessionCallback) this.target;
        RealtimeAsrController owner = task.owner;
        if (!owner.running.get() || task.generation != owner.generation.get() || sequence != PcmAudioProcessor.INSTANCE.sequence.get() || TextUtils.isEmpty(finalText)) {
            return;
        }
        int bumpedLoad = task.generation;
        AtomicInteger loadCountVar = owner.loadCount;
        // Final results bump both counters. epoch is the count after that bump, so after two
        // earlier finals the third gets epoch 3; partial results always use epoch 0.
        if (finalResult) {
            owner.resultCount++;
            loadCountVar.incrementAndGet();
        }
        String s = finalText.trim();
        int epoch = finalResult ? loadCountVar.get() : 0;
        if (finalResult) {
            // The log preview has newlines turned into spaces and is cut to 40 characters plus an
            // ellipsis.
            String preview = s.replace('\n', ' ').trim();
            if (preview.length() > 40) {
                preview = preview.substring(0, 40) + "…";
            }
            Log.w("Ku9Asr", "asr text #" + owner.resultCount + " len=" + s.length() + " yieldCue=" + DebugState.yieldCue() + " preview=" + preview);
        }
        // Partial and final results are both published; a follow-up task is queued on the worker
        // executor only for finals, and only when the config enables it.
        owner.publishResult(bumpedLoad, sequence, s, finalResult);
        if (!finalResult || !AppConfig.getInstance().isAsrFollowUpEnabled()) {
            return;
        }
        SpeechTask speechTask = new SpeechTask(owner, s, bumpedLoad, sequence, epoch);
        RealtimeAsrController.workerExecutor.execute(speechTask);
    }

    /**
     * Stores an IOException in source.k, wrapping the cause when one is given.
     */
    public void onSessionFailed(String message, a0.a_2 cause) {
        Log.e("Ku9Rtsp", "session failed ".concat(message), cause);
        ((q0.q_2) this.target).k = cause == null ? new IOException(message) : new IOException(message, cause);
    }

    /**
     * When a custom view is already showing, the new one is refused and its callback runs at once,
     * with any exception swallowed. Otherwise the view and callback are stored, and the view is
     * attached full size to the activity's content view, or to the web view itself when that is
     * not reachable.
     */
    public void onShowCustomView(View view, Runnable privacyStatementTask) {
        SimpleWebView simpleWebView = (SimpleWebView) this.target;
        if (simpleWebView.coverView != null) {
            try {
                privacyStatementTask.run();
                return;
            } catch (Exception e) {
                return;
            }
        }
        simpleWebView.coverView = view;
        simpleWebView.coverCleanupTask = privacyStatementTask;
        ViewGroup coverContainer = simpleWebView;
        Context ctx = simpleWebView.getContext();
        if (ctx instanceof Activity) {
            View decor = ((Activity) ctx).getWindow().getDecorView();
            View content = decor != null ? decor.findViewById(android.R.id.content) : null;
            if (content instanceof ViewGroup) {
                coverContainer = (ViewGroup) content;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        try {
            // On a failed add the cover is removed and nothing more is scheduled.
            coverContainer.addView(view, layoutParams);
        } catch (Exception e2) {
            Log.e("SimpleWebView", "onShowCustomView add failed: " + e2.getMessage());
            simpleWebView.removeCover();
            return;
        }
        WebViewDiag.logEngine(simpleWebView.getContentView(), "customView-show");
        // In live mode with a cover, the cover stays on top and AdapterTask kind 0 is posted after
        // 3200 ms, replacing any pending one; otherwise TrimTask kind 2 is posted on the new view.
        if (SimpleWebView.isLiveMode() && simpleWebView.coverView != null) {
            simpleWebView.coverView.bringToFront();
            Log.e("SimpleWebView", "onShowCustomView keep overlay until first frame");
            if (simpleWebView.pendingRunnable != null) {
                simpleWebView.mainHandler.removeCallbacks(simpleWebView.pendingRunnable);
            }
            Handler handler = simpleWebView.mainHandler;
            AdapterTask overlayTask = new AdapterTask(this, 0);
            simpleWebView.pendingRunnable = overlayTask;
            handler.postDelayed(overlayTask, 3200L);
            return;
        }
        view.post(new TrimTask(simpleWebView, 2));
    }

    /**
     * Clears b and c so pooled items keep no references, then returns the item to the ArrayDeque
     * built by the kind constructor. Synchronized on this adapter, and the pool has no size cap.
     */
    public synchronized void recycle(z1.c_2 item) {
        item.b = null;
        item.c = null;
        ((ArrayDeque) this.target).offer(item);
    }

    /**
     * True only when web images are not enabled, bypass is false, and imagePattern matches the
     * whole URL (matches, not find), so an image URL with a query string appended is not matched.
     */
    public boolean matchesPattern(String url, boolean bypass) {
        AppConfig.getInstance().getClass();
        return !AppConfig.isWebImageLoadEnabled() && !bypass && ((SimpleWebView) this.target).imagePattern.matcher(url).matches();
    }

    /**
     * Ignored while the selector is busy. Otherwise the selector is dismissed, the stored static
     * selection is dispatched with this index, and the selector is reset even when no live play
     * state exists to receive it.
     */
    @Override
    public void onPlaybackIndex(int index) {
        PlaybackSelector v = (PlaybackSelector) this.target;
        if (v.isBusy()) {
            return;
        }
        v.dismiss();
        LivePlayController playState = LivePlayActivity.controller;
        if (playState != null) {
            playState.dispatchSelection(LivePlayController.selectionGroup, index, LivePlayController.selectionType, LivePlayController.selectionOffset, LivePlayController.selectionExtra);
        }
        PlaybackSelector.reset();
    }

    @Override
    public void b(Bundle params) {
        ((MediaCodec) this.target).setParameters(params);
    }

    /**
     * Calls A.c() on the target, then rethrows any failure stored in C. sneakyThrow passes the
     * original throwable through without wrapping it.
     */
    @Override
    public void c() {
        try {
            i0.f_2 startOffset = (i0.f_2) this.target;
            startOffset.A.c();
            a0.a_2 failure = startOffset.C;
            if (failure != null) {
                throw failure;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The input offset is always 0; crypto data comes from info.i.
     */
    @Override
    public void d(int index, e0.b_2 info, long presentationTimeUs, int flags) {
        MediaCodec.CryptoInfo cryptoInfo = info.i;
        ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
    }

    /**
     * The input offset is always 0, and size counts bytes from the buffer start.
     */
    @Override
    public void e(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * Posts the position to the listener handler; dropped when there is no handler.
     */
    @Override
    public void f(long positionUs) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new DelayedTask2(2, positionUs, listenerDispatcher));
        }
    }

    @Override
    public void flush() {
    }

    /**
     * Returns this adapter itself.
     */
    @Override
    public Object g() {
        return this;
    }

    @Override
    public void h(x0.k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, int type) {
    }

    /**
     * Reads r while holding lock a, then calls i() outside the lock, so the call never runs while
     * the lock is held.
     */
    @Override
    public void i() {
        androidx.media3.exoplayer.e decoderAudioRenderer = (androidx.media3.decoder.ffmpeg.b_2) this.target;
        w0.q_2 audioSink;
        synchronized (decoderAudioRenderer.a) {
            audioSink = decoderAudioRenderer.r;
        }
        if (audioSink != null) {
            audioSink.i();
        }
    }

    @Override
    public void j(int value) {
    }

    /**
     * When the span text equals the target string, bits 0 and 1 of c are kept, bit 2 is set and
     * false is returned; for example c=6 stays 6 and c=9 becomes 5. Any other span returns true.
     */
    @Override
    public boolean k(CharSequence text, int start, int end, androidx.emoji2.text.u_2 destAttrs) {
        if (TextUtils.equals(text.subSequence(start, end), (String) this.target)) {
            destAttrs.c = (destAttrs.c & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public void l(int value) {
    }

    /**
     * Has no effect beyond the cast, which throws on a wrong loadable type.
     */
    @Override
    public void m(x0.k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        q0.d_2 chunk = (q0.d_2) loadable;
    }

    @Override
    public void n() {
        ((androidx.media3.decoder.ffmpeg.b_2) this.target).Z = true;
    }

    /**
     * Logs the sink error, then posts it to the listener handler when one exists.
     */
    @Override
    public void o(Exception exception) {
        Y.b_2.p("DecoderAudioRenderer", "Audio sink error", exception);
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new h0.g(listenerDispatcher, exception, 1));
        }
    }

    /**
     * Posts the new session id to the listener handler; dropped when there is no handler.
     */
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new TaskRunnable(audioSessionId, 8, listenerDispatcher));
        }
    }

    /**
     * Posts the new flag to the listener handler; dropped when there is no handler.
     */
    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new UiTaskRunnable(listenerDispatcher, skipSilenceEnabled, 3));
        }
    }

    @Override
    public void p() {
    }

    /**
     * Load error policy. With s set, a BindException cause is retried while the post-incremented
     * counter u was below 3 (u of 0, 1 or 2 retries, 3 stops), and other errors are recorded in l
     * with the chunk's URI text. Without s, the error goes to k. Every path except a retry returns
     * x0.o_2.e, and exhausted bind retries record nothing.
     */
    @Override
    public A5.a_2 q(x0.k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException exception, int errorCount) {
        IOException error = exception;
        q0.d_2 chunk = (q0.d_2) loadable;
        q0.q_2 source = (q0.q_2) this.target;
        if (source.s) {
            if (error.getCause() instanceof BindException) {
                // Retry port binding a limited number of times
                if (source.u++ < 3) {
                    return x0.o_2.d;
                }
            } else {
                source.l = new a0.a_2(chunk.b.b.toString(), error);
            }
        } else {
            source.k = error;
        }
        return x0.o_2.e;
    }

    @Override
    public void r() {
        ((androidx.media3.decoder.ffmpeg.b_2) this.target).T = true;
    }

    @Override
    public void s() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    @Override
    public void t(int value) {
    }

    @Override
    public void u(h0.m_2 decoderCounters) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new h0.h_2(listenerDispatcher, decoderCounters, 1));
        }
    }

    /**
     * Hands work to the source's handler b rather than running it on the calling thread.
     */
    @Override
    public void v() {
        q0.q_2 source = (q0.q_2) this.target;
        source.b.post(new q0.n_2(source, 1));
    }

    /**
     * Posts the dropped-frame statistics to the listener handler; dropped when there is no
     * handler.
     */
    @Override
    public void w(long droppedFrameCount, long elapsedMs, int maxFrameTimeMs) {
        androidx.fragment.app.x_2 listenerDispatcher = ((androidx.media3.decoder.ffmpeg.b_2) this.target).s;
        Handler handler = (Handler) listenerDispatcher.b;
        if (handler != null) {
            handler.post(new h0.k_2(listenerDispatcher, droppedFrameCount, elapsedMs, maxFrameTimeMs, 0));
        }
    }

    @Override
    public void x() {
    }

    @Override
    public void y(int value, float amount) {
    }

    /**
     * Applies a loaded result list. Pending refresh, timeout and retry callbacks and queued
     * requests are cancelled, requestSerial is incremented and paging restarts at 1. The adapter's
     * items are replaced and it is notified. pendingSelection is read and zeroed so it is used
     * once, then posted via DelayedTask2 kind 0.
     */
    @Override
    public void z(Object result) {
        ArrayList list = (ArrayList) result;
        LivePlayController state = (LivePlayController) this.target;
        state.resultsApplied = true;
        Handler handler = state.uiHandler;
        handler.removeCallbacks(state.refreshRunnable);
        handler.removeCallbacks(state.timeoutRunnable);
        handler.removeCallbacks(state.retryRunnable);
        state.pendingRequests.clear();
        state.requestSerial++;
        state.currentPage = 1;
        CardAdapter cardAdapter = state.cardAdapter;
        ArrayList items = cardAdapter.items;
        items.clear();
        items.addAll(list);
        cardAdapter.notifyDataSetChanged();
        long pending = state.pendingSelection;
        state.pendingSelection = 0;
        state.contentView.post(new DelayedTask2(0, pending, this));
    }

    /**
     * kind 7 builds an ArrayList and 12 a HashMap; every other kind builds the empty ArrayDeque
     * that recycle uses as a pool.
     */
    public CallbackAdapter(int kind) {
        switch (kind) {
            case 7:
                this.target = new ArrayList();
                break;
            case 12:
                this.target = new HashMap();
                break;
            default:
                this.target = new ArrayDeque(0);
                break;
        }
    }

    /**
     * Wraps data without copying, big-endian, with position 0 and the given limit; a limit above
     * data.length throws IllegalArgumentException. Casting through Buffer binds the call to
     * Buffer.limit(int), which every runtime provides.
     */
    public CallbackAdapter(int limit, byte[] data) {
        this.target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    /**
     * The unchecked cast is erased, so any Throwable, checked or not, is rethrown as is. The
     * method never returns; its RuntimeException return type only lets callers write throw
     * sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
