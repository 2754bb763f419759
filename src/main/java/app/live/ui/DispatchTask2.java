/*
 * Runs one of many small jobs, picked by the kind code fixed at construction, against a single
 * target object. Kinds 0 to 27 each have their own branch in run(): UI popup and overlay hiding, a
 * periodic report refresh, an APK download to disk, view animation frames, an ASR hint timeout, a
 * torrent session alert loop, draining a connection's input, and draining a task executor's queue.
 * Any other kind runs a thread-pool worker loop. Each branch casts target to the type it expects,
 * so kind and target must be paired correctly or the cast throws ClassCastException. Several
 * branches post this same instance again (through a handler, postDelayed, postOnAnimation or an
 * executor), so a job repeats by reusing the object rather than creating a new one.
 */
package app.live.ui;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.leanback.widget.GridLayoutManager;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;

import com.frostwire.jlibtorrent.swig.address;
import com.frostwire.jlibtorrent.swig.alert;
import com.frostwire.jlibtorrent.swig.alert_ptr_vector;
import com.frostwire.jlibtorrent.swig.error_code;
import com.frostwire.jlibtorrent.swig.external_ip_alert;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.listen_failed_alert;
import com.frostwire.jlibtorrent.swig.listen_succeeded_alert;
import com.frostwire.jlibtorrent.swig.session_handle;
import com.frostwire.jlibtorrent.swig.torrent_alert;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import app.activity.DecoderFactory;
import app.alert.AlertFactory;
import app.alert.AlertType;
import app.alert.AlertWrapper;
import app.alert.AlertWrapperC;
import app.alert.ExternalIpAlertWrapper;
import app.alert.ListenFailedWrapper;
import app.alert.ListenSucceededWrapper;
import app.alert.SessionStatsWrapper;
import app.alert.SocketTypeMapper;
import app.asr.RealtimeAsrController;
import app.checks.Checks;
import app.core.LruCache2;
import app.endpoint.InputHandler;
import app.endpoint.SessionInputHandler;
import app.event.ControllerHolder;
import app.graphics.DrawableHolder;
import app.http.HttpClient;
import app.io.EndOfInputException;
import app.log.DebugState;
import app.logging.Logger2;
import app.logging.LoggerHolder;
import app.resource.load.ReferenceEntry;
import app.runtime.AppConfig;
import app.runtime.TypedWrapper;
import app.stats.RateCounter;
import app.tasklog.Sniffer;
import app.tasks.ScheduledTask;
import app.tasks.TaskContext;
import app.tasks.TaskExecutor;
import app.threadpool.ThreadPoolWorker;
import app.torrent.AddressWrapper;
import app.torrent.StatsCounter;
import app.engine.TorrentSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Both fields are final and run() keeps no state of its own between calls, so the same instance
 * can safely be posted again and again; any state that changes between runs lives in the target.
 */
public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 27 have explicit cases. Any other value, negative
     * ones included, falls through to the thread-pool worker loop, which casts target to
     * ThreadPoolWorker.
     */
    public final int kind;
    /**
     * Cast inside run() to whatever type the branch for kind expects, so it must never be null or
     * of another type for that kind.
     */
    public final Object target;

    public DispatchTask2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Waits for session alerts, dispatches them to listeners and posts stats requests about once a second.
    private final void pollAlerts() {
        // One native vector is reused for every round of popped alerts. It is cleared after each
        // round so the next pop starts empty.
        alert_ptr_vector alerts = new alert_ptr_vector();
        // The loop has no other exit than finding sessionHandle null, which is checked before and
        // after each wait. Clearing the handle elsewhere therefore ends this thread within about
        // 500 ms.
        while (true) {
            TorrentSession ts = (TorrentSession) this.target;
            session_handle sessionHandle = ts.sessionHandle;
            if (sessionHandle != null) {
                // Blocks for at most 500 ms. A zero pointer means no alert arrived; the pop is
                // then skipped, but the stats timer below still runs, so stats keep being
                // requested even on a quiet session.
                long waitedAlertPtr = libtorrent_jni.session_handle_wait_for_alert_ms(sessionHandle.swigCPtr, sessionHandle, 500L);
                alert waitedAlert = waitedAlertPtr == 0L ? null : new alert(waitedAlertPtr);
                // Checked again because the session may have been closed while this thread was
                // blocked in the wait.
                if (((TorrentSession) this.target).sessionHandle != null) {
                    if (waitedAlert != null) {
                        session_handle sessionHandle2 = ((TorrentSession) this.target).sessionHandle;
                        long alerts_ptr = alerts.swigCPtr;
                        // Moves every pending alert into the vector in one call. The alert
                        // returned by the wait is only used as a signal that something is queued.
                        libtorrent_jni.session_handle_pop_alerts(sessionHandle2.swigCPtr, sessionHandle2, alerts_ptr, alerts);
                        long n = libtorrent_jni.alert_ptr_vector_doSize(alerts.swigCPtr, alerts);
                        for (int i = 0; i < n; i++) {
                            long itemPtr = libtorrent_jni.alert_ptr_vector_doGet(alerts.swigCPtr, alerts, i);
                            alert alert2 = itemPtr == 0L ? null : new alert(itemPtr);
                            int swigValue = alert2.type();
                            // The switch runs on the enum ordinal, not on the native type value,
                            // so the case labels are ordinals of AlertType. The native value
                            // swigValue is still what indexes the listeners array further down.
                            AlertType alertType = AlertType.bySwigValue[swigValue];
                            AlertWrapper alertWrapper = null;
                            switch (alertType.ordinal()) {
                                // Torrent alerts are wrapped here. A torrent whose name contains
                                // "fetch_magnet___" is treated as an internal fetch, and the
                                // continue below skips both the specific and the catch-all
                                // listeners for it.
                                case 9:
                                    alertWrapper = AlertFactory.create(alert2);
                                    TorrentSession ts2 = (TorrentSession) this.target;
                                    AlertWrapperC alertWrapperC = (AlertWrapperC) alertWrapper;
                                    ts2.getClass();
                                    torrent_alert torrentAlert = (torrent_alert) alertWrapperC.b;
                                    String torrentName = libtorrent_jni.torrent_alert_torrent_name(torrentAlert.swigCPtr, torrentAlert);
                                    // Alerts of internal magnet fetches are not passed on
                                    if (torrentName != null && torrentName.contains("fetch_magnet___")) {
                                        continue;
                                    }
                                    break;
                                case 20:
                                    ((TorrentSession) this.target).getClass();
                                    break;
                                case 21:
                                    ((TorrentSession) this.target).getClass();
                                    break;
                                // External IP alert: the address is only inspected, and any
                                // Throwable from the native calls is caught and logged at INFO so
                                // that one bad alert cannot stop the loop.
                                case 32:
                                    alertWrapper = AlertFactory.create(alert2);
                                    TorrentSession ts3 = (TorrentSession) this.target;
                                    ExternalIpAlertWrapper externalIpAlertWrapper = (ExternalIpAlertWrapper) alertWrapper;
                                    ts3.getClass();
                                    try {
                                        external_ip_alert externalIpAlert = (external_ip_alert) externalIpAlertWrapper.b;
                                        long externalAddress = libtorrent_jni.external_ip_alert_get_external_address(externalIpAlert.swigCPtr, externalIpAlert);
                                        if (libtorrent_jni.address_is_v4(externalAddress, new address(externalAddress))) {
                                            external_ip_alert externalIpAlert2 = (external_ip_alert) externalIpAlertWrapper.b;
                                            long externalAddress2 = libtorrent_jni.external_ip_alert_get_external_address(externalIpAlert2.swigCPtr, externalIpAlert2);
                                            libtorrent_jni.address_to_string(externalAddress2, new address(externalAddress2)).contains("invalid");
                                        }
                                    } catch (Throwable error) {
                                        androidx.fragment.app.x_2 log = TorrentSession.LOG;
                                        Level level = Level.INFO;
                                        Object obj = log.b;
                                        String simpleClassName = (String) log.c;
                                        ((Logger) obj).logp(level, simpleClassName, "", "Error saving reported external ip", error);
                                    }
                                    break;
                                // Listen-succeeded alert: a TCP socket leaves the switch at once,
                                // so only endpoints of other socket types reach listenEndpoints.
                                // Listeners are still notified either way, because break only
                                // leaves the switch.
                                case 33:
                                    alertWrapper = AlertFactory.create(alert2);
                                    TorrentSession ts4 = (TorrentSession) this.target;
                                    ListenSucceededWrapper listenSucceededWrapper = (ListenSucceededWrapper) alertWrapper;
                                    ts4.getClass();
                                    try {
                                        listen_succeeded_alert listenSucceededAlert = (listen_succeeded_alert) listenSucceededWrapper.b;
                                        if (SocketTypeMapper.fromSwig(libtorrent_jni.listen_succeeded_alert_get_socket_type(listenSucceededAlert.swigCPtr, listenSucceededAlert)) == SocketTypeMapper.TCP) {
                                            break;
                                        }
                                        listen_succeeded_alert listenSucceededAlert2 = (listen_succeeded_alert) listenSucceededWrapper.b;
                                        long listenAddress = libtorrent_jni.listen_succeeded_alert_get_address(listenSucceededAlert2.swigCPtr, listenSucceededAlert2);
                                        address listenAddressObject = new address(listenAddress);
                                        if (libtorrent_jni.address_is_v4(listenAddress, listenAddressObject)) {
                                            listen_succeeded_alert listenSucceededAlert3 = (listen_succeeded_alert) listenSucceededWrapper.b;
                                            libtorrent_jni.listen_succeeded_alert_port_get(listenSucceededAlert3.swigCPtr, listenSucceededAlert3);
                                        }
                                        if (libtorrent_jni.address_is_loopback(listenAddress, listenAddressObject)
                                                || libtorrent_jni.address_is_multicast(listenAddress, listenAddressObject)
                                                || libtorrent_jni.address_is_unspecified(listenAddress, listenAddressObject)) {
                                            break;
                                        }
                                        String host = libtorrent_jni.address_to_string(listenAddress, listenAddressObject);
                                        listen_succeeded_alert listenSucceededAlert4 = (listen_succeeded_alert) listenSucceededWrapper.b;
                                        int listenPort = libtorrent_jni.listen_succeeded_alert_port_get(listenSucceededAlert4.swigCPtr, listenSucceededAlert4);
                                        // A second, textual filter on the formatted address. It
                                        // rejects text containing "invalid", any IPv4 loopback
                                        // address starting with "127." and IPv6 link-local
                                        // addresses starting with "fe80::".
                                        if (host.contains("invalid") || host.startsWith("127.") || host.startsWith("fe80::")) {
                                            break;
                                        }
                                        String endpoint = (libtorrent_jni.address_is_v6(listenAddress, listenAddressObject) ? "[" + host + "]" : host) + ":" + listenPort;
                                        ts4.listenEndpoints.put(host, endpoint);
                                    } catch (Throwable error2) {
                                        androidx.fragment.app.x_2 log2 = TorrentSession.LOG;
                                        Level level2 = Level.INFO;
                                        Object obj2 = log2.b;
                                        String simpleClassName2 = (String) log2.c;
                                        ((Logger) obj2).logp(level2, simpleClassName2, "", "Error adding listen endpoint to internal list", error2);
                                    }
                                    break;
                                // Session stats alert, which arrives in answer to
                                // post_session_stats further down. The LruCache2 fields are reused
                                // as a stats record: maxSize holds the time of the previous
                                // sample, storage holds six RateCounters, and size receives the
                                // DHT node count.
                                case 35:
                                    alertWrapper = AlertFactory.create(alert2);
                                    TorrentSession ts5 = (TorrentSession) this.target;
                                    SessionStatsWrapper sessionStatsWrapper = (SessionStatsWrapper) alertWrapper;
                                    LruCache2 lruCache = ts5.stats;
                                    lruCache.getClass();
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // j is the number of milliseconds since the previous stats
                                    // alert, and the current time is stored for the next one.
                                    long j = currentTimeMillis - lruCache.maxSize;
                                    lruCache.maxSize = currentTimeMillis;
                                    long k = sessionStatsWrapper.value(StatsCounter.SENT_BYTES);
                                    long k2 = sessionStatsWrapper.value(StatsCounter.SENT_PAYLOAD_BYTES);
                                    long k3 = sessionStatsWrapper.value(StatsCounter.SENT_IP_OVERHEAD_BYTES);
                                    // Counters 3, 4 and 5 track sent payload, sent protocol bytes
                                    // (total minus payload) and sent IP overhead. Counters 0, 1
                                    // and 2 track the same three measures for received bytes.
                                    RateCounter[] rateCounterArr = (RateCounter[]) lruCache.storage;
                                    RateCounter rateCounter = rateCounterArr[3];
                                    // The native values are running totals, so each counter is
                                    // given only the difference from its own total. For example,
                                    // 10,000 payload bytes sent against a stored total of 8,000
                                    // adds 2,000.
                                    long j2 = k2 - rateCounter.total;
                                    long j3 = (k - k2) - rateCounterArr[4].total;
                                    long j4 = k3 - rateCounterArr[5].total;
                                    rateCounter.add(j2);
                                    rateCounterArr[4].add(j3);
                                    rateCounterArr[5].add(j4);
                                    long k4 = sessionStatsWrapper.value(StatsCounter.RECV_BYTES);
                                    long k5 = sessionStatsWrapper.value(StatsCounter.RECV_PAYLOAD_BYTES);
                                    long k6 = sessionStatsWrapper.value(StatsCounter.RECV_IP_OVERHEAD_BYTES);
                                    RateCounter rateCounter2 = rateCounterArr[0];
                                    long j5 = k5 - rateCounter2.total;
                                    long j6 = (k4 - k5) - rateCounterArr[1].total;
                                    long j7 = k6 - rateCounterArr[2].total;
                                    rateCounter2.add(j5);
                                    rateCounterArr[1].add(j6);
                                    rateCounterArr[2].add(j7);
                                    int i2 = 0;
                                    // Turns each counter's accumulated bytes into bytes per
                                    // second: 2,000 bytes over j = 500 ms gives 2,000 × 1000 / 500
                                    // = 4,000. When j is below 1 (two samples in the same
                                    // millisecond), rate and accumulated are left as they are,
                                    // which also avoids dividing by zero.
                                    while (i2 < 6) {
                                        RateCounter rateCounter3 = rateCounterArr[i2];
                                        if (j >= 1L) {
                                            rateCounter3.rate = (rateCounter3.accumulated * 1000L) / j;
                                            rateCounter3.accumulated = 0L;
                                        } else {
                                            rateCounter3.getClass();
                                        }
                                        i2++;
                                    }
                                    lruCache.size = sessionStatsWrapper.value(StatsCounter.DHT_NODES);
                                    break;
                                // Listen-failed alert: only logs two INFO lines, the details and
                                // then the alert's own message, and changes no session state.
                                case 47:
                                    alertWrapper = AlertFactory.create(alert2);
                                    TorrentSession ts6 = (TorrentSession) this.target;
                                    ListenFailedWrapper listenFailedWrapper = (ListenFailedWrapper) alertWrapper;
                                    ts6.getClass();
                                    listen_failed_alert listenFailedAlert = (listen_failed_alert) listenFailedWrapper.b;
                                    String iface = libtorrent_jni.listen_failed_alert_listen_interface(listenFailedAlert.swigCPtr, listenFailedAlert);
                                    alert failedAlert = listenFailedWrapper.b;
                                    listen_failed_alert listenFailedAlert2 = (listen_failed_alert) failedAlert;
                                    long failedAddress = libtorrent_jni.listen_failed_alert_get_address(listenFailedAlert2.swigCPtr, listenFailedAlert2);
                                    address failedAddressObject = new address(failedAddress);
                                    String addressText = String.valueOf(new AddressWrapper(failedAddressObject));
                                    int port = libtorrent_jni.listen_failed_alert_port_get(listenFailedAlert2.swigCPtr, listenFailedAlert2);
                                    String socketType = String.valueOf(SocketTypeMapper.fromSwig(libtorrent_jni.listen_failed_alert_get_socket_type(listenFailedAlert2.swigCPtr, listenFailedAlert2)));
                                    long errorPtr = libtorrent_jni.listen_failed_alert_error_get(listenFailedAlert2.swigCPtr, listenFailedAlert2);
                                    error_code errorCode = errorPtr == 0L ? null : new error_code(errorPtr);
                                    androidx.emoji2.text.y_2 errorText = new androidx.emoji2.text.y_2(16);
                                    libtorrent_jni.error_code_value(errorCode.swigCPtr, errorCode);
                                    long errorCodePtr = errorCode.swigCPtr;
                                    libtorrent_jni.error_code_message(errorCodePtr, errorCode);
                                    libtorrent_jni.error_code_op_bool(errorCodePtr, errorCode);
                                    String errorCodeText = String.valueOf(errorText);
                                    // Produces, for example, "onListenFailed(): iface= eth0,
                                    // address= ..., port= 6881, socketType= ..., errorCode= ...".
                                    String message = ConcatUtils.builder5Strings("onListenFailed(): iface= ", iface, ", address= ", addressText, ", port= ")
                                            .append(port).append(", socketType= ").append(socketType)
                                            .append(", errorCode= ").append(errorCodeText).toString();
                                    androidx.fragment.app.x_2 log3 = TorrentSession.LOG;
                                    Level level3 = Level.INFO;
                                    String simpleClassName3 = (String) log3.c;
                                    ((Logger) log3.b).logp(level3, simpleClassName3, "", message);
                                    String message2 = androidx.activity.result.ResultUtils.concatStrings("onListenFailed(): error_message=", failedAlert.message());
                                    String simpleClassName4 = (String) log3.c;
                                    ((Logger) log3.b).logp(level3, simpleClassName4, "", message2);
                                    break;
                            }
                            // listeners is indexed by the native alert type. The wrapper is
                            // created lazily, so an alert with no special case and no listener is
                            // never wrapped at all.
                            if (((TorrentSession) this.target).listeners[swigValue] != null) {
                                if (alertWrapper == null) {
                                    alertWrapper = AlertFactory.create(alert2);
                                }
                                TorrentSession.notifyListeners((TorrentSession) this.target, alertWrapper, swigValue);
                            }
                            // The catch-all slot receives every alert except session stats, state
                            // update and session stats header. This loop requests those about once
                            // a second, so they are kept away from the catch-all listener.
                            if (swigValue != AlertType.SESSION_STATS.swigValue() && swigValue != AlertType.STATE_UPDATE.swigValue() && swigValue != AlertType.SESSION_STATS_HEADER.swigValue() && ((TorrentSession) this.target).listeners[AlertFactory.anyTypeIndex] != null) {
                                if (alertWrapper == null) {
                                    alertWrapper = AlertFactory.create(alert2);
                                }
                                TorrentSession.notifyListeners((TorrentSession) this.target, alertWrapper, AlertFactory.anyTypeIndex);
                            }
                        }
                        // Frees the round's entries; without this the next pop would append to the
                        // old ones.
                        alerts.clear();
                    }
                    long currentTimeMillis2 = System.currentTimeMillis();
                    TorrentSession session = (TorrentSession) this.target;
                    // Throttles the requests to at most one per 1000 ms. With last post at 10,000
                    // ms, a pass at 10,600 posts nothing and a pass at 11,000 posts. Because the
                    // wait returns within 500 ms, the real gap is between about 1 and 1.5 seconds.
                    if (currentTimeMillis2 - session.lastStatsPostTime >= 1000L) {
                        session.lastStatsPostTime = currentTimeMillis2;
                        if (session.sessionHandle != null) {
                            session_handle sessionHandle3 = session.sessionHandle;
                            // The answer comes back later as a session stats alert and is handled
                            // by the stats case above.
                            libtorrent_jni.session_handle_post_session_stats(sessionHandle3.swigCPtr, sessionHandle3);
                        }
                        TorrentSession session3 = (TorrentSession) this.target;
                        if (session3.sessionHandle != null) {
                            session_handle sessionHandle4 = session3.sessionHandle;
                            // The torrent update request is sent on the same throttle as the stats
                            // request and re-checks the handle itself, since the session may be
                            // closed between the two posts.
                            libtorrent_jni.session_handle_post_torrent_updates__SWIG_1(sessionHandle4.swigCPtr, sessionHandle4);
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Handles input for a SessionInputHandler for as long as this thread holds the dispatched
     * state, then gives it back. Every failure is logged, and any failure other than a closed
     * channel also closes the session, so a failure never escapes the inner loop by itself.
     */
    private final void drainInput() {
        SessionInputHandler session = (SessionInputHandler) this.target;
        session.getClass();
        // True while this thread still owns the dispatch. It becomes false only when undispatch()
        // reports success, and the outer finally relies on it.
        boolean dispatched = true;
        try {
            while (dispatched) {
                try {
                    // Keep handling while the connection replaces itself with a new one
                    while (true) {
                        // handle() either returns the current connection, meaning the input is
                        // handled for now, or returns a different handler that should take over.
                        // The takeover is logged and installed, and handling goes on with the new
                        // one.
                        InputHandler nextHandler = session.connection.handle();
                        if (nextHandler == session.connection) {
                            break;
                        }
                        Object[] arr = {nextHandler, session.connection};
                        LoggerHolder logHolder = SessionInputHandler.LOG;
                        ((Logger2) logHolder).debugFormat("{} replaced {}", arr);
                        session.connection = nextHandler;
                        session.manager.getClass();
                    }
                } catch (ClosedChannelException e) {
                    ((Logger2) SessionInputHandler.LOG).ignore(e);
                } catch (EndOfInputException e3) {
                    ((Logger2) SessionInputHandler.LOG).debug("EOF", e3);
                    try {
                        session.close();
                    } catch (IOException e4) {
                        ((Logger2) SessionInputHandler.LOG).ignore(e4);
                    }
                } catch (IOException e6) {
                    LoggerHolder logHolder2 = SessionInputHandler.LOG;
                    ((Logger2) logHolder2).warnFormat(e6.toString(), new Object[0]);
                    try {
                        session.close();
                    } catch (IOException e7) {
                        ((Logger2) SessionInputHandler.LOG).ignore(e7);
                    }
                } catch (Throwable th7) {
                    ((Logger2) SessionInputHandler.LOG).warn("handle failed", th7);
                    try {
                        session.close();
                    } catch (IOException e9) {
                        ((Logger2) SessionInputHandler.LOG).ignore(e9);
                    }
                } finally {
                    // The inputShutdownHandled flag means onInputShutdown runs at most once per
                    // session. It runs only once the input side is shut down while the channel is
                    // still open, and a failure inside it closes the session.
                    if (!session.inputShutdownHandled && session.isInputShutdown() && session.channel.isOpen()) {
                        session.inputShutdownHandled = true;
                        try {
                            session.connection.onInputShutdown();
                        } catch (Throwable th) {
                            ((Logger2) SessionInputHandler.LOG).warn("onInputShutdown failed", th);
                            try {
                                session.close();
                            } catch (IOException e2) {
                                ((Logger2) SessionInputHandler.LOG).ignore(e2);
                            }
                        } finally {
                            // Runs whether or not onInputShutdown threw.
                            session.updateKey();
                        }
                    }
                    // When undispatch() returns false, dispatched stays true and the whole
                    // handle-and-check cycle runs again on this thread.
                    dispatched = !session.undispatch();
                }
            }
        } finally {
            // dispatched is still true here only when something thrown in the inner finally
            // escaped the loop. undispatch() is then retried, with a warning each time, until it
            // succeeds, so the session is never left marked as dispatched.
            if (dispatched) {
                while (!session.undispatch()) {
                    Object[] arr2 = new Object[0];
                    LoggerHolder loggerHolder = SessionInputHandler.LOG;
                    ((Logger2) loggerHolder).warnFormat("SCEP.run() finally DISPATCHED", arr2);
                }
            }
        }
    }

    /**
     * Takes tasks from the executor one at a time and runs each on this thread until nextTask()
     * returns null. Start, finish and failure times are logged through Sniffer only when FINE
     * logging is enabled.
     */
    private final void runQueuedTasks() {
        while (true) {
            TaskExecutor taskExecutor = (TaskExecutor) this.target;
            ScheduledTask task;
            synchronized (taskExecutor) {
                // nextTask() is called while holding the executor's own monitor; runTask is called
                // outside it, so a long task does not block other threads from reaching the queue.
                task = taskExecutor.nextTask();
            }
            if (task == null) {
                return;
            }
            TaskContext context = task.queue;
            Checks.notNull(context);
            TaskExecutor taskExecutor2 = (TaskExecutor) this.target;
            boolean isLoggable = TaskExecutor.LOGGER.isLoggable(Level.FINE);
            long j;
            if (isLoggable) {
                RunnerBackend backend = context.runner.backend;
                j = System.nanoTime();
                Sniffer.log(task, context, "starting");
            } else {
                // With FINE logging off the start time is never used, so -1 only marks it as
                // unset.
                j = -1L;
            }
            try {
                TaskExecutor.runTask(taskExecutor2, task);
            } catch (Throwable th) {
                try {
                    // Hand the loop over to a new thread before this one fails
                    taskExecutor2.backend.executor.execute(this);
                    throw th;
                } finally {
                    if (isLoggable) {
                        RunnerBackend backend3 = context.runner.backend;
                        long nanoTime2 = System.nanoTime();
                        String i2 = Sniffer.formatDuration(nanoTime2 - j);
                        // Logged as "failed a run in" plus the formatted duration, whether or not
                        // the hand-over itself threw.
                        Sniffer.log(task, context, "failed a run in ".concat(i2));
                    }
                }
            }
            if (isLoggable) {
                RunnerBackend backend2 = context.runner.backend;
                long nanoTime = System.nanoTime();
                String i = Sniffer.formatDuration(nanoTime - j);
                Sniffer.log(task, context, "finished run in ".concat(i));
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the type its kind expects. A kind with no case runs the
        // thread-pool worker loop.
        switch (this.kind) {
            case 0:
                ControlBar controlBar = (ControlBar) this.target;
                controlBar.updateReport();
                // Posting itself again keeps the report refreshing about once a second for as long
                // as this runnable stays in the handler's queue.
                controlBar.handler.postDelayed(this, 1000L);
                return;
            case 1:
                DecoderDialog decoderDialog = (DecoderDialog) this.target;
                PopupWindow popupWindow = decoderDialog.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    decoderDialog.popupWindow.dismiss();
                    return;
                }
                return;
            case 2:
                PlaybackController playbackController = (PlaybackController) this.target;
                // Cleared first so that code elsewhere can schedule another hide even if this one
                // leaves early.
                playbackController.hideScheduled = false;
                PopupWindow popupWindow2 = playbackController.popupWindow;
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    playbackController.popupWindow.dismiss();
                }
                LivePlayActivity livePlayActivity = playbackController.activity;
                // Nothing in the activity is touched once it is null or closing. Overlays are
                // hidden in every other case, but the controls stay visible while the menu or
                // playbackState is showing.
                if (livePlayActivity != null && !livePlayActivity.isClosing()) {
                    playbackController.activity.hideOverlays();
                    if (playbackController.activity.isMenuShowing()) {
                        return;
                    }
                    PlaybackState2 playbackState2 = playbackController.playbackState;
                    if (playbackState2 != null && playbackState2.isShowing()) {
                        return;
                    }
                    playbackController.activity.setControlsVisible(false);
                    return;
                }
                return;
            case 3:
                LiveActionTarget liveActionTarget = (LiveActionTarget) this.target;
                PopupWindow popupWindow3 = liveActionTarget.popupWindow;
                if (popupWindow3 != null && popupWindow3.isShowing()) {
                    liveActionTarget.popupWindow.dismiss();
                    return;
                }
                return;
            case 4:
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // Failing to create the download directory sends message 3, the same message
                    // sent for any exception during the download.
                    File file = new File(ApkDownloader.downloadDir);
                    if (!file.exists() && !file.mkdirs()) {
                        ((ApkDownloader) this.target).installHandler.sendEmptyMessage(3);
                        return;
                    }
                    // Gives up after 15 s without a connection or 30 s without data during a read.
                    httpURLConnection = (HttpURLConnection) new URL(ApkDownloader.savedPath).openConnection();
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.connect();
                    int contentLength = httpURLConnection.getContentLength();
                    inputStream = httpURLConnection.getInputStream();
                    // The file name is appended straight onto downloadDir, so that path must
                    // already end with a separator. installPath is set before any byte arrives, so
                    // it can point at a partial file if the download fails.
                    String str = ApkDownloader.downloadDir + "ApkUpdate.apk";
                    ApkDownloader.installPath = str;
                    File file2 = new File(str);
                    // Any earlier download is deleted so the new file is written from the start.
                    if (file2.exists()) {
                        file2.delete();
                    }
                    fileOutputStream = new FileOutputStream(file2);
                    byte[] bArr = new byte[8192];
                    int i2 = 0;
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                        i2 += read;
                        // Progress is a whole-number percentage, sent as message 1 after every
                        // chunk. For example, 409,600 of 1,638,400 bytes gives 25. When the server
                        // sends no length (getContentLength returns -1), no progress messages are
                        // sent and only the final message 2 is.
                        if (contentLength > 0) {
                            ((ApkDownloader) this.target).progress = (int) ((float) i2 / contentLength * 100.0f);
                            ((ApkDownloader) this.target).installHandler.sendEmptyMessage(1);
                        }
                    }
                    fileOutputStream.flush();
                    ((ApkDownloader) this.target).installHandler.sendEmptyMessage(2);
                    try {
                        fileOutputStream.close();
                    } catch (Exception unused) {
                    }
                    try {
                        inputStream.close();
                    } catch (Exception unused2) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((ApkDownloader) this.target).installHandler.sendEmptyMessage(3);
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception unused3) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception unused4) {
                        }
                    }
                    // The connection is still null only if the directory check or URL opening
                    // failed. Otherwise control falls through to the disconnect below.
                    if (httpURLConnection == null) {
                        return;
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception unused5) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception unused6) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw th;
                }
                // Reached after a completed download and after a handled exception that occurred
                // once the connection existed.
                httpURLConnection.disconnect();
                return;
            case 5:
                MusicLoadingView musicLoadingView = (MusicLoadingView) this.target;
                // Each frame moves all three bars one step and posts the next frame. Once
                // animating is false, no further frame is posted and the loop stops.
                if (musicLoadingView.animating) {
                    float height1 = musicLoadingView.nextHeight(musicLoadingView.barHeight1, musicLoadingView.barStep1);
                    musicLoadingView.barHeight1 = height1;
                    musicLoadingView.barStep1 = musicLoadingView.nextStep(height1, musicLoadingView.barStep1);
                    float height2 = musicLoadingView.nextHeight(musicLoadingView.barHeight2, musicLoadingView.barStep2);
                    musicLoadingView.barHeight2 = height2;
                    musicLoadingView.barStep2 = musicLoadingView.nextStep(height2, musicLoadingView.barStep2);
                    float height3 = musicLoadingView.nextHeight(musicLoadingView.barHeight3, musicLoadingView.barStep3);
                    musicLoadingView.barHeight3 = height3;
                    musicLoadingView.barStep3 = musicLoadingView.nextStep(height3, musicLoadingView.barStep3);
                    musicLoadingView.invalidate();
                    // The frame delay is 1000 / frameRate ms, but never below 16 ms. A frameRate
                    // of 30 gives 33 ms, 120 gives 8 ms, which is raised to 16, and 0 gives 1000
                    // ms, since the inner max avoids dividing by zero.
                    musicLoadingView.postDelayed(this, Math.max(16, 1000 / Math.max(1, musicLoadingView.frameRate)));
                    return;
                }
                return;
            case 6:
                Object value = ((TypedWrapper) this.target).target;
                return;
            case 7:
                Runnable runnable = (Runnable) this.target;
                // Background priority, value 10 on Android, is set on the current thread and stays
                // set after the wrapped runnable returns.
                android.os.Process.setThreadPriority(10);
                runnable.run();
                return;
            case 8:
                ControllerHolder controllerHolder = (ControllerHolder) this.target;
                controllerHolder.getClass();
                // Blocks on the reference queue and releases each entry it yields. Only an
                // interrupt ends the loop; the interrupt flag is set again so the thread's owner
                // can still see it.
                while (true) {
                    try {
                        controllerHolder.release((ReferenceEntry) ((ReferenceQueue) controllerHolder.referenceQueue).remove());
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 9:
                ((View) this.target).setClickable(true);
                return;
            case 10:
                if (((RealtimeAsrController) this.target).running.get() && ((RealtimeAsrController) this.target).lastText != null) {
                    int d0 = AppConfig.getInstance().getDisplayDuration();
                    // Hold time in ms: the display duration plus 400, kept between 900 and 2200,
                    // or 1600 when no positive duration is set. For example, 300 gives 700, raised
                    // to 900; 1000 gives 1400; 3000 gives 2200.
                    long j2 = d0 > 0 ? Math.max(900L, Math.min(2200L, d0 + 400L)) : 1600L;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    RealtimeAsrController realtimeAsrController = (RealtimeAsrController) this.target;
                    // Time left before the hint may be cleared. With a 1400 ms hold and 500 ms
                    // since the last callback, this runs again in 900 ms. A newer callback moves
                    // lastCallbackTime forward and so pushes clearing later.
                    long j3 = j2 - (elapsedRealtime - realtimeAsrController.lastCallbackTime);
                    if (j3 > 0) {
                        RealtimeAsrController.mainHandler.postDelayed(this, j3);
                        return;
                    }
                    // After the hold has passed, the pending hint count is copied into
                    // droppedHintCount, both texts are cleared, and the debug ASR session is
                    // reset.
                    realtimeAsrController.droppedHintCount = realtimeAsrController.pendingHintCount;
                    ((RealtimeAsrController) this.target).lastText = null;
                    ((RealtimeAsrController) this.target).lastFinalText = null;
                    DebugState.resetAsrSession();
                    return;
                }
                return;
            case 11:
                // Sends the request on whatever thread runs this runnable, with null as the second
                // argument.
                HttpClient.request((String) this.target, null);
                return;
            case 12:
                DatePicker datePicker = (DatePicker) this.target;
                int[] iArr = {datePicker.u, datePicker.t, datePicker.v};
                boolean z = true;
                boolean z2 = true;
                // Walks the three column slots from index 2 down to 0. A negative entry in iArr
                // means that slot has no column and is skipped. i5, read from DatePicker.L for the
                // slot, is the field number used in every A, B and C lookup below.
                for (int i3 = 2; i3 >= 0; i3 = i3 + (-1)) {
                    int i4 = iArr[i3];
                    if (i4 >= 0) {
                        int i5 = DatePicker.L[i3];
                        ArrayList arrayList = datePicker.c;
                        P.e pickerColumn = arrayList == null ? null : (P.e) arrayList.get(i4);
                        boolean z3 = false;
                        // While z holds, the column's b comes from A's field value; otherwise it
                        // comes from C's actual minimum for that field. c is set the same way from
                        // B or from C's actual maximum while z2 holds. z3 records whether either
                        // bound changed.
                        if (z) {
                            int i6 = datePicker.A.get(i5);
                            if (i6 != pickerColumn.b) {
                                pickerColumn.b = i6;
                                z3 = true;
                            }
                        } else {
                            int actualMinimum = datePicker.C.getActualMinimum(i5);
                            if (actualMinimum != pickerColumn.b) {
                                pickerColumn.b = actualMinimum;
                                z3 = true;
                            }
                        }
                        if (z2) {
                            int i7 = datePicker.B.get(i5);
                            if (i7 != pickerColumn.c) {
                                pickerColumn.c = i7;
                                z3 = true;
                            }
                        } else {
                            int actualMaximum = datePicker.C.getActualMaximum(i5);
                            if (actualMaximum != pickerColumn.c) {
                                pickerColumn.c = actualMaximum;
                                z3 = true;
                            }
                        }
                        // z and z2 stay true only as long as every slot processed so far has the
                        // same field value in C as in A, or in B for z2. Once one differs, all
                        // later slots use C's full range.
                        z &= datePicker.C.get(i5) == datePicker.A.get(i5);
                        z2 &= datePicker.C.get(i5) == datePicker.B.get(i5);
                        if (z3) {
                            datePicker.a(iArr[i3], pickerColumn);
                        }
                        // The column's value a is set to C's field value, and the grid scrolls to
                        // value minus b. With b = 1 and value 15 it selects position 14.
                        int i8 = iArr[i3];
                        int i9 = datePicker.C.get(i5);
                        P.e pickerColumn2 = (P.e) datePicker.c.get(i8);
                        if (pickerColumn2.a != i9) {
                            pickerColumn2.a = i9;
                            androidx.leanback.widget.h_2 gridView = (VerticalGridView) datePicker.b.get(i8);
                            if (gridView != null) {
                                gridView.setSelectedPosition(i9 - ((P.e) datePicker.c.get(i8)).b);
                            }
                        }
                    }
                }
                return;
            case 13:
                try {
                    androidx.activity.j_2.f((androidx.appcompat.app.m_2) this.target);
                    return;
                } catch (IllegalStateException e3) {
                    // Only the IllegalStateException with exactly this message is swallowed; any
                    // other IllegalStateException is rethrown.
                    if (!TextUtils.equals(e3.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e3;
                    }
                    return;
                }
            case 14:
                androidx.appcompat.widget.v0_2 buttonView = (androidx.appcompat.widget.v0_2) this.target;
                buttonView.l = null;
                buttonView.drawableStateChanged();
                return;
            case 15:
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) this.target;
                // Runs only while f is true and resets it at once, so a repeated post does nothing
                // until f is set again.
                if (searchView$SearchAutoComplete.f) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.f = false;
                    return;
                }
                return;
            case 16:
                ActionMenuView actionMenuView = ((Toolbar) this.target).a;
                if (actionMenuView != null) {
                    androidx.appcompat.widget.m_2 menuPresenter = actionMenuView.t;
                    if (menuPresenter != null) {
                        menuPresenter.l();
                        return;
                    }
                    return;
                }
                return;
            case 17:
                androidx.core.widget.g scrollHelper = (androidx.core.widget.g) this.target;
                // One autoscroll step per frame, running while o is true. When m is set, the
                // timing fields are restarted before the step. The loop stops when g_2 is positive
                // and the current time is past g_2 + i, or when e() returns false.
                if (scrollHelper.o) {
                    boolean z4 = scrollHelper.m;
                    androidx.core.widget.a_2 scroller = scrollHelper.a;
                    if (z4) {
                        scrollHelper.m = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g_2 = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    if (scroller.g_2 > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g_2 + scroller.i || !scrollHelper.e()) {
                        scrollHelper.o = false;
                        return;
                    }
                    View view = scrollHelper.c;
                    // A single ACTION_CANCEL is sent to the view the first time n is found set,
                    // and n is then cleared so the cancel is not repeated.
                    if (scrollHelper.n) {
                        scrollHelper.n = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        view.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (scroller.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float a4 = scroller.a(currentAnimationTimeMillis2);
                    long j5 = currentAnimationTimeMillis2 - scroller.f;
                    scroller.f = currentAnimationTimeMillis2;
                    // The factor 4a − 4a² equals 4a(1 − a): it is 0 at a = 0 and a = 1 and reaches
                    // 1 at a = 0.5. For example, a = 0.5, 16 ms since the last step and d = 2 give
                    // 16 × 1 × 2 = 32 pixels.
                    int delta = (int) (j5 * (a4 * 4.0f + -4.0f * a4 * a4) * scroller.d);
                    scrollHelper.q.scrollListBy(delta);
                    WeakHashMap weakHashMap = androidx.core.view.M_2.a;
                    // Posts the next step for the next animation frame; the chain ends once o is
                    // cleared above.
                    view.postOnAnimation(this);
                    return;
                }
                return;
            case 18:
                ((GridLayoutManager) this.target).A0();
                return;
            case 19:
                SearchBar searchBar = ((androidx.leanback.widget.J_2) this.target).a;
                searchBar.j = true;
                searchBar.b.requestFocus();
                return;
            case 20:
                androidx.leanback.widget.N_2 searchListener = ((SearchEditText) this.target).h;
                if (searchListener != null) {
                    ((SearchBar) ((DecoderFactory) searchListener).owner).getClass();
                }
                return;
            case 21:
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) this.target;
                // Setting the current value again makes MutableLiveData deliver it to its active
                // observers once more. setValue must be called on the main thread.
                liveData.setValue(liveData.getValue());
                return;
            case 22:
                com.bumptech.glide.RequestManager glideRequest = (com.bumptech.glide.RequestManager) this.target;
                glideRequest.c.b(glideRequest);
                return;
            case 23:
                pollAlerts();
                return;
            case 24:
                DrawableHolder drawableHolder = (DrawableHolder) this.target;
                drawableHolder.animate(true);
                drawableHolder.invalidateSelf();
                return;
            case 25:
                drainInput();
                return;
            case 26:
                runQueuedTasks();
                return;
            case 27:
                try {
                    AppConfig appConfig = AppConfig.getInstance();
                    HashMap map = (HashMap) this.target;
                    appConfig.getClass();
                    // Saves the map under "playerHashMap". Any Throwable is swallowed, so a failed
                    // save does not reach the caller.
                    AppConfig.save(map, "playerHashMap");
                } catch (Throwable ignored) {
                }
                return;
            default:
                // Worker loop: run queued jobs, then idle until a job arrives or the pool shrinks
                ThreadPoolWorker threadPoolWorker = (ThreadPoolWorker) this.target;
                // Set only when this thread wins both compare-and-set calls and retires.
                // threadsStarted is then already decremented, so the finally below skips
                // decrementing it a second time.
                boolean shrink = false;
                try {
                    AtomicInteger idleThreads = threadPoolWorker.idleThreads;
                    // The first job is taken without blocking; the inner loop then keeps running
                    // jobs until the queue is empty or the pool stops.
                    Runnable runnable2 = (Runnable) ((Queue) threadPoolWorker.jobs).poll();
                    while (threadPoolWorker.isRunning()) {
                        while (runnable2 != null && threadPoolWorker.isRunning()) {
                            runnable2.run();
                            runnable2 = (Runnable) ((Queue) threadPoolWorker.jobs).poll();
                        }
                        // The thread counts as idle only while it waits for a job; the finally
                        // lowers the count even when it retires or is interrupted.
                        idleThreads.incrementAndGet();
                        try {
                            while (threadPoolWorker.isRunning() && runnable2 == null) {
                                // With maxIdleTimeMs at or below zero the thread waits with no
                                // time limit and never retires.
                                if (threadPoolWorker.maxIdleTimeMs <= 0) {
                                    runnable2 = (Runnable) ((BlockingQueue) threadPoolWorker.jobs).take();
                                    continue;
                                }
                                AtomicInteger threadsStarted = threadPoolWorker.threadsStarted;
                                int size = threadsStarted.get();
                                // A thread may retire only while more than minThreads are started,
                                // and at most once per maxIdleTimeMs across the pool. For example,
                                // with minThreads 2, 5 started, maxIdleTimeMs 60,000 and the last
                                // retirement 70 s ago, this thread moves lastShrink to now, lowers
                                // threadsStarted from 5 to 4 and returns.
                                if (size > threadPoolWorker.minThreads) {
                                    AtomicLong lastShrink = threadPoolWorker.lastShrink;
                                    long last = lastShrink.get();
                                    long currentTimeMillis3 = System.currentTimeMillis();
                                    if (last == 0L || currentTimeMillis3 - last > threadPoolWorker.maxIdleTimeMs) {
                                        // If another thread changed lastShrink or threadsStarted
                                        // first, a compare-and-set fails and this thread goes back
                                        // to waiting.
                                        shrink = lastShrink.compareAndSet(last, currentTimeMillis3) && threadsStarted.compareAndSet(size, size - 1);
                                        if (shrink) {
                                            return;
                                        }
                                    }
                                }
                                // A timed-out poll returns null, which sends the loop back to the
                                // retirement check above.
                                runnable2 = (Runnable) ((BlockingQueue) threadPoolWorker.jobs).poll(threadPoolWorker.maxIdleTimeMs, TimeUnit.MILLISECONDS);
                            }
                        } finally {
                            idleThreads.decrementAndGet();
                        }
                    }
                } catch (InterruptedException e4) {
                    ((Logger2) ThreadPoolWorker.LOG).ignore(e4);
                } catch (Exception e5) {
                    ((Logger2) ThreadPoolWorker.LOG).warnException(e5);
                } finally {
                    // Every exit path that is not a retirement lowers the started count here,
                    // interrupts and exceptions included, and the current thread is always removed
                    // from threads.
                    if (!shrink) {
                        threadPoolWorker.threadsStarted.decrementAndGet();
                    }
                    threadPoolWorker.threads.remove(Thread.currentThread());
                }
                return;
        }
    }

    /**
     * The int argument is not used: kind is always set to 6, so run() takes the TypedWrapper
     * branch.
     */
    public DispatchTask2(TypedWrapper wrapper, int i) {
        this.kind = 6;
        this.target = wrapper;
    }
}
