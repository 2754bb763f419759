/*
 * Runs one of many small jobs, chosen by the int kind set at construction; run casts target and
 * arg to the concrete types that kind expects and acts on them. The jobs cover speech-model
 * download and preparation, audio and network setup, player state and message delivery, playback
 * metrics forwarding, RTSP message handling and writing, handing a stream to a local service, and
 * applying changed settings to the live-play screen. An instance never changes after construction;
 * all state it reads or writes lives in the objects passed in or in static fields of other
 * classes. The caller must pair kind with matching target and arg types, or run fails with
 * ClassCastException.
 */
package app.asr;

import app.live.ui.LiveActionTarget;
import app.live.ui.DispatchTask2;
import app.live.ui.ValueHolder;
import app.live.ui.ViewDataHolder;
import app.live.ui.ConcatUtils;
import app.live.ui.LivePlayController;
import app.live.ui.MaintenanceTask;
import app.live.ui.ErrorReporter;
import app.live.ui.UiTaskRunnable;

import app.runtime.TypedWrapper;
import app.runtime.AppConfig;
import app.runtime.TimedString;

import app.log.X5WebViewManager;
import app.log.DebugState;
import app.log.HttpClientHolder;

import app.resource.Logger2;
import app.resource.Checks;
import app.resource.ConditionGate;
import media.ThreadConfinedValue;
import app.resource.StateUpdateTask;
import media.HandlerWrapper;
import app.resource.NetworkMonitor;
import app.resource.ConnectivityReceiver;
import app.resource.DisplayInfoCallback;
import app.resource.ValueConsumer;

import app.resource.load.WindowMenuTarget;

import app.headers.HeadersBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.H_2;
import androidx.media3.exoplayer.f0_2;
import androidx.media3.exoplayer.k0_2;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.forcetech.service.PxpUtil;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.quickjs.QuickJS;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import app.rtsp.RtspCodec;
import app.rtsp.RtspSession;
import app.rtsp.RtspMessage;
import app.rtsp.RtspRequest;
import app.rtsp.RtpInfoParser;
import app.rtsp.SmilUriFactory;
import app.rtsp.RtspWriter;
import app.rtsp.Resource;
import app.rtsp.UnsupportedTransportException;
import app.rtsp.error.RtspException;

import app.model.LiveChannel;
import app.model.ChannelItem;
import app.model.ShortcutTask;

import app.player.PlayerConfig;
import app.player.TransServiceConnection;
import app.player.PlaylistLoader;

import audio.focus.ListenerRegistry;

import app.media3.WebEngine;

import app.media2.Timeline;
import app.media2.TimelinePeriod;
import app.media2.ParserFailure;

import app.activity.HistoryManager;

import app.js.bridge.JsBridgeItem;

import app.source.ItemDispatcher;
import app.source.MediaPeriodKey;

import app.analytics.MetricsReporter;
import app.analytics.EventCollector;
import app.analytics.EventInfo;
import app.analytics.EventTask;

import app.audio.AudioEventDispatcher;
import app.audio.AudioEvent;

import app.drm.SessionReference;
import app.drm.SessionManager;

import app.hls.PlaylistBundle;

import app.compat.AsyncHandlers;

import app.media.loader.TypedHolder;

import app.http.HttpClient;

import app.dns.DohDns;


import xyz.doikki.videoplayer.player.VideoView;

/**
 * Kinds 0 to 28 have their own branches in run; any other kind falls to the default branch, which
 * expects a JSONArray of setting keys as target and the LivePlayActivity as arg.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run and is never changed afterwards.
     */
    public final int kind;
    /**
     * Input for the job, such as a Context, an event, a URI or a byte array, cast to the type its
     * kind expects.
     */
    public final Object arg;
    /**
     * Object the job acts on; for kind 21 it is the listener whose field c holds the RtspSession.
     */
    public final Object target;

    /**
     * Stores o as arg and o2 as target, while the (Object, Object, int) constructor takes target
     * first, so swapping the two silently changes which object is cast to which type in run.
     */
    public DispatchTask(int i, Object o, Object o2, boolean z) {
        this.kind = i;
        this.arg = o;
        this.target = o2;
    }

    /**
     * Handles one received RTSP message given in arg as its text lines: the first line decides
     * whether it is a response (status line) or a server request, header lines run up to the first
     * empty line, and the rest is the body. Responses are matched by CSeq to a pending request and
     * routed by that request's method code; server requests are always answered with 405.
     */
    private void handleRtspMessage() {
        androidx.fragment.app.x_2 listener = (androidx.fragment.app.x_2) this.target;
        ImmutableList lines = (ImmutableList) this.arg;
        RtspSession session = (RtspSession) listener.c;
        // The message is logged before any parsing, so messages that later fail a check still show
        // up in the log.
        RtspSession.logMessage(session, lines);
        Pattern requestLine = RtspCodec.REQUEST_LINE;
        CharSequence firstLine = (CharSequence) lines.get(0);
        // A status line is tested first; any other first line is treated as a request and must
        // then match REQUEST_LINE, or the check in that branch fails.
        if (RtspCodec.STATUS_LINE.matcher(firstLine).matches()) {
            // Response to one of our own requests.
            Matcher matcher = RtspCodec.STATUS_LINE.matcher((CharSequence) lines.get(0));
            Checks.checkArgument(matcher.matches());
            String group = matcher.group(1);
            group.getClass();
            // Group 1 is parsed as the status code; a non-numeric capture throws
            // NumberFormatException here, before the try below, so it escapes run instead of
            // failing the session.
            int parseInt = Integer.parseInt(group);
            int indexOf = lines.indexOf("");
            Checks.checkArgument(indexOf > 0);
            List headerLines = lines.subList(1, indexOf);
            HeadersBuilder headersBuilder = new HeadersBuilder(19);
            headersBuilder.addAll(headerLines);
            RtspMessage rtspMessage = new RtspMessage(headersBuilder);
            // Body lines are rejoined with the protocol line separator, so a multi-line
            // description comes back as one string.
            String body = new ValueHolder(RtspCodec.LINE_SEPARATOR).join(lines.subList(indexOf + 1, lines.size()));
            WindowMenuTarget response = new WindowMenuTarget(parseInt, rtspMessage, body);
            String responseBody = (String) response.payload;
            RtspMessage rtspMessage2 = (RtspMessage) response.headers;
            // CSeq is required; its value is the key into the pending-request table.
            String c3 = rtspMessage2.get("CSeq");
            Checks.checkNotNull(c3);
            int parseInt2 = Integer.parseInt(c3);
            RtspRequest rtspRequest = RtspSession.pendingRequests(session).get(parseInt2);
            // A response whose CSeq has no pending request, unknown or already answered, is
            // dropped without any error.
            if (rtspRequest == null) {
                return;
            }
            // The entry is removed before handling, so a second response with the same CSeq finds
            // nothing and is ignored.
            RtspSession.pendingRequests(session).remove(parseInt2);
            int i7 = response.number;
            int i8 = rtspRequest.method;
            try {
                // Only 200 leads to per-method handling; other statuses take the 401, 461 and
                // redirect paths or fail the session.
                if (i7 == 200) {
                    switch (i8) {
                        // These method codes need no action on success.
                        case 1:
                        case 3:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                            return;
                        // For method code 2 the body and Content-Type may name a SMIL source; if a
                        // URI is found the session is redirected to it instead of passing the
                        // response on, and an IOException from the redirect fails the session.
                        case 2: {
                            String contentType = rtspMessage2.get("Content-Type");
                            Uri smilUri = RtspSession.resolveSmilUri(RtspSession.uriOf(session), responseBody, contentType);
                            if (smilUri != null) {
                                Log.i("Ku9Rtsp", "smil src " + smilUri);
                                try {
                                    RtspSession.redirect(session, smilUri.toString());
                                } catch (IOException e) {
                                    RtspSession.fail(session, new RtspException(e));
                                }
                                return;
                            }
                            // A description that is not a SMIL pointer resets smilCount to 0, and
                            // the headers with the parsed body go to listener method U.
                            session.smilCount = 0;
                            listener.U(new androidx.fragment.app.x_2(rtspMessage2, SmilUriFactory.parse(responseBody), 25));
                            return;
                        }
                        case 4:
                            // The Public header is parsed into a value wrapped in ValueHolder and
                            // handed to V.
                            listener.V(new ValueHolder(RtspCodec.parsePublic(rtspMessage2.get("Public"))));
                            return;
                        case 5:
                            listener.W();
                            return;
                        case 6: {
                            String c5 = rtspMessage2.get("Range");
                            // A missing Range falls back to Resource.DEFAULT; a malformed one
                            // throws ParserFailure, which the outer catch turns into a session
                            // failure.
                            Resource resource = c5 == null ? Resource.DEFAULT : Resource.parse(c5);
                            ImmutableList rtpInfo;
                            try {
                                String c6 = rtspMessage2.get("RTP-Info");
                                // An absent or unparsable RTP-Info header becomes an empty list
                                // instead of failing the session.
                                rtpInfo = c6 == null ? ImmutableList.of() : RtpInfoParser.parse(RtspSession.uriOf(session), c6);
                            } catch (ParserFailure unused4) {
                                rtpInfo = ImmutableList.of();
                            }
                            listener.X(new androidx.fragment.app.x_2(resource, rtpInfo));
                            return;
                        }
                        case 10: {
                            String c7 = rtspMessage2.get("Session");
                            String c8 = rtspMessage2.get("Transport");
                            // Both headers are mandatory for method code 10; if either is missing,
                            // ParserFailure is raised and caught below as a session failure.
                            if (c7 == null || c8 == null) {
                                throw ParserFailure.create("Missing mandatory session or transport header", null);
                            }
                            // Only the Session header is parsed and passed on; Transport is
                            // checked for presence only.
                            TimedString sessionInfo = RtspCodec.parseSessionHeader(c7);
                            listener.Z(new ViewDataHolder(sessionInfo, 18));
                            return;
                        }
                        default:
                            // A 200 for an unlisted method code throws IllegalStateException,
                            // which the catch below does not handle, so it propagates out of run.
                            throw new IllegalStateException();
                    }
                } else if (i7 == 401) {
                    // Authentication is retried once at most: it needs stored credentials and no
                    // earlier 401. A second 401, or one without credentials, fails the session
                    // with a message such as the method name followed by " 401".
                    if (session.credentials != null && !session.receivedAuthError) {
                        rtspMessage2.getClass();
                        String headerName = RtspMessage.canonicalName("WWW-Authenticate");
                        // All WWW-Authenticate values are read; an empty set makes a
                        // ParserFailure, since a 401 without a challenge cannot be answered.
                        ImmutableList values = rtspMessage2.headers.get(headerName);
                        if (values.isEmpty()) {
                            throw ParserFailure.create("Missing WWW-Authenticate header in a 401 response.", null);
                        }
                        // Each challenge is parsed in turn and the loop stops at scheme 2,
                        // otherwise the last one wins: for challenges of schemes [1, 2, 1] the
                        // second is kept, for [1, 1] the last.
                        for (int i9 = 0; i9 < values.size(); i9++) {
                            session.authenticationInfo = RtspCodec.parseAuthenticationInfo((String) values.get(i9));
                            if (session.authenticationInfo.scheme == 2) {
                                break;
                            }
                        }
                        // The last request is sent again using the stored authenticationInfo; the
                        // flag is set afterwards so the next 401 takes the failure path.
                        session.messageSender.retryLastRequest();
                        session.receivedAuthError = true;
                        return;
                    }
                    RtspSession.fail(session, new RtspException(RtspCodec.methodName(i8) + " " + i7));
                    return;
                } else if (i7 == 461) {
                    String string = RtspCodec.methodName(i8) + " " + i7;
                    String c9 = rtspRequest.headers.get("Transport");
                    Checks.checkNotNull(c9);
                    // A 461 for method code 10 whose own Transport header did not contain "TCP"
                    // becomes UnsupportedTransportException; any other 461, including one already
                    // sent over TCP, is a plain RtspException.
                    RtspSession.fail(session, i8 == 10 && !c9.contains("TCP") ? new UnsupportedTransportException(string) : new RtspException(string));
                    return;
                } else if (i7 == 301 || i7 == 302) {
                    // A pending seek (any value but -1) restarts from 0 on the new location.
                    if (session.pendingSeekPosition != -1) {
                        session.pendingSeekPosition = 0;
                    }
                    String c10 = rtspMessage2.get("Location");
                    // A redirect without Location is reported to the session listener's
                    // onRequestFailed instead of going through fail.
                    if (c10 == null) {
                        RtspSession.sessionListener(session).onRequestFailed("Redirection without new location.", null);
                        return;
                    }
                    try {
                        // The redirect target is taken as sent; an IOException while redirecting
                        // fails the session.
                        RtspSession.redirect(session, c10);
                    } catch (IOException e) {
                        RtspSession.fail(session, new RtspException(e));
                    }
                    return;
                } else {
                    // Every remaining status fails the session with the method name and code, for
                    // example a 404 gives the method name plus " 404".
                    RtspSession.fail(session, new RtspException(RtspCodec.methodName(i8) + " " + i7));
                    return;
                }
            } catch (ParserFailure | IllegalArgumentException e6) {
                RtspSession.fail(session, new RtspException(e6));
            }
        } else {
            // Request sent by the server: answered with 405 Method Not Allowed.
            Matcher matcherM = RtspCodec.REQUEST_LINE.matcher((CharSequence) lines.get(0));
            // The request line must match; the method and URI are parsed only so a malformed
            // request throws, and neither affects the reply, which is always 405.
            Checks.checkArgument(matcherM.matches());
            String group2 = matcherM.group(1);
            group2.getClass();
            RtspCodec.parseMethod(group2);
            String group3 = matcherM.group(2);
            group3.getClass();
            Uri.parse(group3);
            int indexOf2 = lines.indexOf("");
            // Same header and body split as for responses; a request with no empty line fails this
            // check.
            Checks.checkArgument(indexOf2 > 0);
            List headerLines = lines.subList(1, indexOf2);
            HeadersBuilder headersBuilder = new HeadersBuilder(19);
            headersBuilder.addAll(headerLines);
            RtspMessage rtspMessageN = headersBuilder.build();
            new ValueHolder(RtspCodec.LINE_SEPARATOR).join(lines.subList(indexOf2 + 1, lines.size()));
            // The server's CSeq is echoed in the reply; a request without CSeq throws
            // NullPointerException at getClass.
            String c11 = rtspMessageN.get("CSeq");
            c11.getClass();
            int parseInt3 = Integer.parseInt(c11);
            WindowMenuTarget sender = session.messageSender;
            RtspSession owner = (RtspSession) sender.payload;
            // The reply carries the owning session's user agent and session id plus the echoed
            // CSeq, with an empty body.
            WindowMenuTarget response = new WindowMenuTarget(405, new HeadersBuilder(owner.userAgent, owner.sessionId, parseInt3).build(), "");
            RtspMessage responseHeaders = (RtspMessage) response.headers;
            // The built headers must contain CSeq, or the reply is not sent.
            Checks.checkArgument(responseHeaders.get("CSeq") != null);
            ImmutableList.Builder builder = new ImmutableList.Builder();
            int status = response.number;
            Integer boxedStatus = status;
            String reason;
            // Maps the status to the reason phrase for the status line; any status outside this
            // table throws IllegalArgumentException, though this branch only builds 405.
            switch (status) {
                case 200:
                    reason = "OK";
                    break;
                case 301:
                    reason = "Move Permanently";
                    break;
                case 302:
                    reason = "Move Temporarily";
                    break;
                case 400:
                    reason = "Bad Request";
                    break;
                case 401:
                    reason = "Unauthorized";
                    break;
                case 404:
                    reason = "Not Found";
                    break;
                case 405:
                    reason = "Method Not Allowed";
                    break;
                case 454:
                    reason = "Session Not Found";
                    break;
                case 455:
                    reason = "Method Not Valid In This State";
                    break;
                case 456:
                    reason = "Header Field Not Valid";
                    break;
                case 457:
                    reason = "Invalid Range";
                    break;
                case 461:
                    reason = "Unsupported Transport";
                    break;
                case 500:
                    reason = "Internal Server Error";
                    break;
                case 505:
                    reason = "RTSP Version Not Supported";
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // Serialization order: status line, one "name: value" line per header value, an empty
            // line, then the body. For CSeq 7 the first line is "RTSP/1.0 405 Method Not Allowed"
            // and a "CSeq: 7" line follows among the headers.
            builder.add(Logger2.formatInvariant("%s %s %s", "RTSP/1.0", boxedStatus, reason));
            ImmutableListMultimap headerMap = responseHeaders.asMap();
            // A header with several values yields several lines with the same name, one per value.
            Iterator iterator = headerMap.keySet().iterator();
            while (iterator.hasNext()) {
                String str4 = (String) iterator.next();
                ImmutableList values = headerMap.get(str4);
                for (int i26 = 0; i26 < values.size(); i26++) {
                    builder.add(Logger2.formatInvariant("%s: %s", str4, values.get(i26)));
                }
            }
            builder.add("");
            // The body is appended even when empty, so this reply always ends with two empty
            // strings.
            builder.add((String) response.payload);
            ImmutableList message = builder.build();
            RtspSession.logMessage(owner, message);
            // The reply is logged with the owning session before being sent on its message
            // channel.
            owner.messageChannel.send(message);
            // Keeps the local CSeq counter above any CSeq the server used: with number 5 and
            // server CSeq 7 it becomes 8; with number 9 it stays 9.
            sender.number = Math.max(sender.number, parseInt3 + 1);
        }
    }

    @Override
    public final void run() {
        // Every branch returns; exceptions not caught inside a branch propagate to whoever runs
        // this task.
        switch (this.kind) {
            case 0: {
                // Kind 0 downloads and activates the speech model whose id is target, using the
                // Context in arg, and reports the outcome to the main thread.
                final String str2 = (String) this.target;
                final Context context = (Context) this.arg;
                try {
                    // Main-thread posts are wrapped in try blocks that discard any throwable, so a
                    // failed UI post never stops the download.
                    new Handler(Looper.getMainLooper()).post(new MaintenanceTask(str2, 7));
                } catch (Throwable th) {
                }
                try {
                    boolean z;
                    try {
                        // The native loader runs only while its loaded flag is false, so later
                        // downloads skip it.
                        if (!SherpaNativeLoader.loaded.get()) {
                            SherpaNativeLoader.load(context, null);
                        }
                        AsrModelManager.download(context, str2, null);
                        // The activation result z reaches the UI only when download and activation
                        // both finish without throwing.
                        z = AsrModelManager.activate(context, str2);
                    } catch (Throwable th2) {
                        // A CancelledException is only logged as a warning; any other failure is
                        // logged with its stack trace and posted to ErrorReporter.
                        if (th2 instanceof CancelledException) {
                            Log.w("Ku9Asr", "admin asr download cancelled id=" + str2);
                        } else {
                            Log.e("Ku9Asr", "admin asr download failed id=" + str2, th2);
                            try {
                                new Handler(Looper.getMainLooper()).post(new ErrorReporter(9, th2));
                            } catch (Throwable th4) {
                            }
                        }
                        // This return still runs the finally block, so a failed or cancelled
                        // download also releases its slot and starts the next queued one.
                        return;
                    }
                    try {
                        new Handler(Looper.getMainLooper()).post(new UiTaskRunnable(z, str2));
                    } catch (Throwable th3) {
                    }
                } finally {
                    // Always release the current download and start the next queued one.
                    AsrModelManager.forgetModel(str2);
                    try {
                        // At most one queued id is started from here; an exception while polling
                        // or starting is discarded.
                        String str = AsrModelManager.pollQueue();
                        if (str != null) {
                            AsrModelManager.startDownload(context, str);
                        }
                    } catch (Throwable th5) {
                    }
                }
                return;
            }
            case 1:
                // Kind 1 stores the system AudioManager in a static field before opening the gate,
                // so threads released by the gate see the field already set.
                ListenerRegistry.audioManager = (AudioManager) ((Context) this.arg).getSystemService("audio");
                ((ConditionGate) this.target).open();
                return;
            case 2: {
                ThreadConfinedValue stateHandler = (ThreadConfinedValue) this.target;
                // Kind 2 applies the function in arg to the current state and stores the result
                // before posting, so a later run builds on the new value.
                Object state = stateHandler.secondaryValue;
                Object apply = ((androidx.media3.exoplayer.v_2) this.arg).apply(state);
                stateHandler.secondaryValue = apply;
                StateUpdateTask updateTask = new StateUpdateTask(stateHandler, apply, 1);
                HandlerWrapper threadHandler = stateHandler.primaryHandler;
                // The update is posted only while the handler's thread is alive; afterwards the
                // state still changes but no StateUpdateTask is sent.
                if (threadHandler.handler.getLooper().getThread().isAlive()) {
                    threadHandler.handler.post(updateTask);
                    return;
                }
                return;
            }
            case 3: {
                NetworkMonitor networkMonitor = (NetworkMonitor) this.target;
                networkMonitor.getClass();
                // Kind 3 registers a ConnectivityReceiver bound to the monitor for the
                // connectivity-change broadcast on the Context in arg.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ((Context) this.arg).registerReceiver(new ConnectivityReceiver(networkMonitor, 0), intentFilter);
                return;
            }
            case 4: {
                // Kind 4 reads the active network and converts it to the monitor's type code i3,
                // which starts at 0 and stays 0 when there is no ConnectivityManager.
                ConnectivityReceiver receiver = (ConnectivityReceiver) this.target;
                NetworkMonitor networkMonitor2 = (NetworkMonitor) receiver.monitor;
                networkMonitor2.getClass();
                Context context2 = (Context) this.arg;
                ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                int i3 = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // No active network, or one that is not connected, gives 1.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            i3 = 1;
                        } else {
                            // Android type codes 0, 4 and 5 are mobile variants refined by
                            // subtype; type 1 (Wi-Fi) gives 2, type 6 (WiMAX) gives 5, type 9
                            // (Ethernet) gives 7, and any other type gives 8.
                            switch (activeNetworkInfo.getType()) {
                                case 0:
                                case 4:
                                case 5:
                                    // Subtypes 1 and 2 (GPRS, EDGE) give 3; the listed 3 to 12,
                                    // 14, 15 and 17 give 4; 13 (LTE) gives 5; 18 (IWLAN) gives 2
                                    // like Wi-Fi; 20 (NR) gives 9 on API 29 and later and 0 below;
                                    // anything else, for example 16, gives 6.
                                    switch (activeNetworkInfo.getSubtype()) {
                                        case 1:
                                        case 2:
                                            i3 = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            i3 = 4;
                                            break;
                                        case 13:
                                            i3 = 5;
                                            break;
                                        case 18:
                                            i3 = 2;
                                            break;
                                        case 20:
                                            i3 = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                            break;
                                        default:
                                            i3 = 6;
                                            break;
                                    }
                                    break;
                                case 1:
                                    i3 = 2;
                                    break;
                                case 6:
                                    i3 = 5;
                                    break;
                                case 9:
                                    i3 = 7;
                                    break;
                                default:
                                    i3 = 8;
                                    break;
                            }
                        }
                    } catch (SecurityException unused2) {
                        // A SecurityException while querying the network resets the code to 0.
                        i3 = 0;
                    }
                }
                // On API 31 and later a result of 5 is not sent from here: a DisplayInfoCallback
                // for the monitor is registered with the monitor's executor and unregistered at
                // once, so any final type must come from that callback; if registering throws a
                // RuntimeException, 5 is sent unchanged.
                if (Build.VERSION.SDK_INT >= 31 && i3 == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context2.getSystemService("phone");
                        telephonyManager.getClass();
                        DisplayInfoCallback callback = new DisplayInfoCallback(networkMonitor2);
                        telephonyManager.registerTelephonyCallback(networkMonitor2.executor, callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                        return;
                    } catch (RuntimeException unused3) {
                        networkMonitor2.updateNetworkType(5);
                        return;
                    }
                }
                // All other results, and 5 below API 31, go straight to the monitor.
                networkMonitor2.updateNetworkType(i3);
                return;
            }
            case 5: {
                // Kind 5 runs the runnable in arg, and finisher.a() runs afterwards even when the
                // runnable throws; the exception still propagates.
                final Runnable runnable2 = (Runnable) this.arg;
                androidx.appcompat.app.q_2 finisher = (androidx.appcompat.app.q_2) this.target;
                finisher.getClass();
                try {
                    runnable2.run();
                    return;
                } finally {
                    finisher.a();
                }
            }
            case 6: {
                final androidx.media3.exoplayer.D_2 player = (androidx.media3.exoplayer.D_2) this.target;
                final H_2 playbackInfoUpdate = (H_2) this.arg;
                // Kind 6 reduces player counter R by the update's b; the update is applied only
                // when R reaches 0, while earlier updates only record their flags through S and T.
                int i4 = player.R -= playbackInfoUpdate.b;
                if (playbackInfoUpdate.e) {
                    player.S = playbackInfoUpdate.c;
                    player.T = true;
                }
                if (i4 == 0) {
                    final Timeline timeline = playbackInfoUpdate.f.a;
                    // When the previous info's timeline was not empty and the new one is, x0 and
                    // y0 are reset to -1 and 0.
                    if (!player.w0.a.isEmpty() && timeline.isEmpty()) {
                        player.x0 = -1;
                        player.y0 = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // The new timeline's field h is split into per-entry timelines that must
                        // match the list p one to one; a size mismatch fails checkState.
                        final List asList = Arrays.asList(((k0_2) timeline).h);
                        Checks.checkState(asList.size() == player.p.size());
                        for (int i5 = 0; i5 < asList.size(); i5++) {
                            player.p.get(i5).b = (Timeline) asList.get(i5);
                        }
                    }
                    boolean z2 = true;
                    long j;
                    if (player.T) {
                        // With T set, z2 stays true unless both the period key b and position d
                        // equal w0.b and w0.s.
                        if (playbackInfoUpdate.f.b.equals(player.w0.b) && playbackInfoUpdate.f.d == player.w0.s) {
                            z2 = false;
                        }
                        if (z2) {
                            // For a non-ad period in a non-empty timeline, the reported position
                            // is d plus the period's positionInWindowUs, for example 2000000 plus
                            // 500000 gives 2500000; otherwise d is passed unchanged.
                            if (!timeline.isEmpty() && !playbackInfoUpdate.f.b.isAd()) {
                                f0_2 info = playbackInfoUpdate.f;
                                MediaPeriodKey periodKey = info.b;
                                long j2 = info.d;
                                Object obj2 = periodKey.periodUid;
                                TimelinePeriod timelinePeriod = player.o;
                                timeline.getPeriodByUid(obj2, timelinePeriod);
                                j = j2 + timelinePeriod.positionInWindowUs;
                            } else {
                                j = playbackInfoUpdate.f.d;
                            }
                        } else {
                            // The same fixed value, Long.MIN_VALUE + 1, is passed on both paths
                            // where no position change is reported.
                            j = -9223372036854775807L;
                        }
                    } else {
                        j = -9223372036854775807L;
                        z2 = false;
                    }
                    // T is cleared before C0 is called, so the next batch starts with no pending
                    // flag; C0 gets the new info, 1, the change flag z2, S and position j.
                    player.T = false;
                    player.C0(playbackInfoUpdate.f, 1, z2, player.S, j, -1, false);
                    return;
                }
                return;
            }
            case 7: {
                // Kind 7 delivers the message on the calling thread: the call through field a with
                // c and d runs first, and a(true) runs in the finally block even when delivery
                // throws.
                final androidx.media3.exoplayer.i0_2 message = (androidx.media3.exoplayer.i0_2) this.arg;
                ((androidx.media3.exoplayer.K_2) this.target).getClass();
                try {
                    synchronized (message) {
                    }
                    try {
                        message.a.g(message.c, message.d);
                    } finally {
                        message.a(true);
                    }
                    return;
                } catch (Throwable e5) {
                    // An n_2 is logged and wrapped in RuntimeException; any other throwable,
                    // checked or not, is rethrown unchanged through sneakyThrow.
                    if (e5 instanceof androidx.media3.exoplayer.n_2) {
                        Checks.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e5);
                        throw new RuntimeException(e5);
                    }
                    throw DispatchTask.<RuntimeException>sneakyThrow(e5);
                }
            }
            case 8: {
                // Kind 8 takes the object in the wrapper's value, looks up the PlaylistBundle
                // stored under the segment's m in its b.d table, and refreshes it with true.
                TypedWrapper wrapper = ((androidx.media3.exoplayer.hls.t_2) this.target).c;
                final androidx.media3.exoplayer.hls.l_2 segment = (androidx.media3.exoplayer.hls.l_2) this.arg;
                ((androidx.media3.exoplayer.hls.n_2) wrapper.target).b.d.get(segment.m).refresh(true);
                return;
            }
            case 9:
                // Kind 9 passes the bitmap in arg to PlayerView's static helper together with the
                // view.
                PlayerView.a((PlayerView) this.target, (Bitmap) this.arg);
                return;
            case 10:
                // Kind 10 passes the object array and the HandlerThread to QuickJS's static
                // helper.
                QuickJS.c((Object[]) this.target, (HandlerThread) this.arg);
                return;
            case 11:
                ((MetricsReporter) this.target).session.reportTrackChangeEvent((TrackChangeEvent) this.arg);
                return;
            case 12:
                ((MetricsReporter) this.target).session.reportNetworkEvent((NetworkEvent) this.arg);
                return;
            case 13:
                ((MetricsReporter) this.target).session.reportPlaybackErrorEvent((PlaybackErrorEvent) this.arg);
                return;
            case 14:
                ((MetricsReporter) this.target).session.reportPlaybackMetrics((PlaybackMetrics) this.arg);
                return;
            case 15:
                ((MetricsReporter) this.target).session.reportPlaybackStateEvent((PlaybackStateEvent) this.arg);
                return;
            case 16: {
                // Kind 16 follows the listener's field chain to the event collector, reads one
                // EventInfo and sends it with code 1012 and an EventTask that carries target as a
                // string, so the task and the send share the same EventInfo.
                androidx.fragment.app.x_2 b = (androidx.fragment.app.x_2) this.arg;
                b.getClass();
                int sdkInt = Logger2.SDK_INT;
                EventCollector collector = ((androidx.media3.exoplayer.A_2) b.c).a.r;
                EventInfo eventInfo = collector.readingEventTime();
                collector.send(eventInfo, 1012, new EventTask(eventInfo, (String) this.target, 1));
                return;
            }
            case 17:
                ((AudioEventDispatcher) this.target).dispatch((AudioEvent) this.arg);
                return;
            case 18: {
                SessionReference reference = (SessionReference) this.target;
                SessionManager manager = reference.manager;
                // Kind 18 acquires nothing once the manager's prepareCount is 0 or the reference
                // has been released.
                if (manager.prepareCount == 0 || reference.released) {
                    return;
                }
                Looper looper = manager.playbackLooper;
                // playbackLooper must be set by now; null throws NullPointerException at getClass.
                looper.getClass();
                reference.session = manager.acquireSession(looper, reference.eventDispatcher, (androidx.media3.common.b_2) this.arg, false);
                // The reference joins the manager's list only after its session has been acquired
                // with the format in arg.
                manager.references.add(reference);
                return;
            }
            case 19: {
                PlaylistBundle playlistBundle = (PlaylistBundle) this.target;
                // Kind 19 clears loadPending before loading the URI in arg, so the flag is already
                // false while load runs.
                playlistBundle.loadPending = false;
                playlistBundle.load((Uri) this.arg);
                return;
            }
            case 20: {
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                profileInstallerInitializer.getClass();
                // On API 28 and later the handler comes from AsyncHandlers on the main looper;
                // older versions use a plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The delay is 5000 ms plus 0 to 999 ms: Math.max(1000, 1) is 1000 and nextInt
                // excludes its bound, so a draw of 250 posts the WarmupTask after 5250 ms.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new WarmupTask((Context) this.arg, 2), delay + 5000);
                return;
            }
            case 21:
                handleRtspMessage();
                return;
            case 22: {
                final RtspWriter writer = (RtspWriter) this.target;
                final byte[] b5 = (byte[]) this.arg;
                writer.getClass();
                try {
                    // Kind 22 writes the raw bytes in arg to the writer's output; any exception is
                    // caught and no error is raised from here.
                    writer.output.write(b5);
                } catch (Exception unused6) {
                    if (!writer.owner.closed) {
                        androidx.fragment.app.x_2 ownerListener = writer.owner.listener;
                    }
                }
                return;
            }
            case 23: {
                TypedHolder typedHolder = (TypedHolder) this.arg;
                String str5 = (String) this.target;
                // Kind 23 hands the stream URL in target to a local service picked by the URL's
                // scheme, binding that service first when the scheme is not yet in boundSchemes.
                String strScheme = PxpUtil.scheme(str5);
                HashSet hashSet = (HashSet) typedHolder.secondary;
                boolean zContains = hashSet.contains(strScheme);
                LivePlayActivity liveplayActivity = (LivePlayActivity) typedHolder.primary;
                if (!zContains) {
                    liveplayActivity.bindService(PxpUtil.intent(liveplayActivity, strScheme), (TransServiceConnection) typedHolder.tertiary, 1);
                }
                // Polls every 10 ms until the scheme appears in boundSchemes, blocking the calling
                // thread meanwhile; this loop never adds to the set itself.
                while (!hashSet.contains(strScheme)) {
                    SystemClock.sleep(10L);
                }
                Uri uri2 = Uri.parse(str5);
                // Both URLs target the local service on the port for this scheme and reuse the
                // original URL's host, port and last path segment.
                int port = PxpUtil.port(strScheme);
                String lastPathSegment = uri2.getLastPathSegment();
                String switchUrl = ConcatUtils.builderIntStrings(port, "http://127.0.0.1:", "/cmd.xml?cmd=switch_chan&server=")
                        .append(uri2.getHost()).append(":").append(uri2.getPort()).append("&id=")
                        .append(lastPathSegment).toString();
                String playUrl = "http://127.0.0.1:" + port + "/" + lastPathSegment;
                okhttp3.OkHttpClient client = HttpClient.client;
                // The switch request runs on a new thread while playback of the play URL starts at
                // once; nothing orders the two.
                new Thread(new DispatchTask2(switchUrl, 11)).start();
                liveplayActivity.playUrl(playUrl);
                return;
            }
            case 24:
                // Kind 24 passes the loaded list in arg to the loader's static callback.
                PlaylistLoader.onLoaded((PlaylistLoader) this.target, (ArrayList) this.arg);
                return;
            case 25:
                ((ValueConsumer) this.target).accept(this.arg);
                return;
            case 26:
                ((ItemDispatcher) this.target).dispatch((JsBridgeItem) this.arg);
                return;
            case 27:
                // Kind 27 counts the latch down only on the first run for a given flag;
                // compareAndSet makes every later run do nothing.
                if (((AtomicBoolean) this.target).compareAndSet(false, true)) {
                    ((CountDownLatch) this.arg).countDown();
                    return;
                }
                return;
            case 28: {
                final App app2 = (App) this.arg;
                try {
                    // Kind 28 prepares the speech model named by target for the app in arg; any
                    // throwable from prepare is dropped.
                    AsrModelManager.prepare(app2, (String) this.target);
                    return;
                } catch (Throwable th6) {
                    return;
                }
            }
            default:
                // The default branch walks the JSONArray of changed setting keys in target,
                // applying the refresh each key needs to the LivePlayActivity in arg; unlisted
                // keys do nothing and a repeated key runs its action again.
                int i27 = 0;
                while (true) {
                    Object obj4 = this.target;
                    if (i27 >= ((JSONArray) obj4).length()) {
                        // After the last key, ShortcutTask(19) runs on the UI thread of the
                        // current LivePlayActivity when there is one; with an empty array this is
                        // the only effect.
                        ShortcutTask shortcutTask = new ShortcutTask(19);
                        Activity activityR1 = LivePlayActivity.getInstance();
                        if (activityR1 != null) {
                            activityR1.runOnUiThread(shortcutTask);
                            return;
                        }
                        return;
                    }
                    String strOptString = ((JSONArray) obj4).optString(i27, "");
                    // Empty keys are skipped without any action.
                    if (strOptString != null && !strOptString.isEmpty()) {
                        final LivePlayActivity livePlayActivity = (LivePlayActivity) this.arg;
                        PlayerConfig playerConfig = livePlayActivity.playerConfig;
                        switch (strOptString) {
                            case "subtitleTranslate":
                            case "subtitleTranslateLang":
                            case "subtitleTranslateEngine":
                            case "subtitleBaiduAppId":
                            case "subtitleBaiduSecretKey":
                            case "subtitleTencentSecretId":
                            case "subtitleTencentSecretKey":
                            case "subtitleMtranUrl":
                            case "subtitleMtranToken":
                            case "subtitleLlmApiKey":
                            case "subtitleLlmModel":
                            case "subtitleLlmBaseUrl":
                            case "subtitleLlmWhisperModel":
                            case "subtitleAsrModel":
                            case "subtitleAsrSilence":
                            case "subtitleAsrVad":
                            case "subtitleEdgeSpeech":
                            case "subtitleSize":
                            case "subtitleEdgeColor":
                            case "subtitleTextColor":
                            case "subtitleEdgeThickness":
                            case "subtitleSameLangDual": {
                                // All subtitle, translation and speech-recognition keys share one
                                // path: re-attach the static subtitle view when present, reload
                                // the settings, then restart recognition.
                                SubtitleView subtitleView = LivePlayActivity.subtitleView;
                                if (subtitleView != null) {
                                    DebugState.applyStyle(subtitleView, null);
                                }
                                DebugState.refresh();
                                DebugState.restartRecognition();
                                break;
                            }
                            case "playScale": {
                                LivePlayController livePlayController = LivePlayActivity.controller;
                                // The new scale is applied only when a controller with a current
                                // channel exists; otherwise nothing changes.
                                if (livePlayController != null && livePlayController.currentChannel != null) {
                                    int iN = AppConfig.getInstance().getScaleType();
                                    // In multi-view the scale is also set on the multi-video view
                                    // before the main view is updated.
                                    boolean zU0 = livePlayActivity.isMultiVideo();
                                    if (zU0) {
                                        livePlayActivity.getVideoView().setMultiVideoSC(iN);
                                    }
                                    // When the scale is overridden, playScale is set to -1, while
                                    // applyScaleType still receives the new value iN and the override
                                    // flag.
                                    boolean zS0 = livePlayActivity.isScaleOverridden();
                                    if (!zS0) {
                                        livePlayActivity.playScale = iN;
                                    } else {
                                        livePlayActivity.playScale = -1;
                                    }
                                    VideoView videoView = livePlayActivity.getVideoView();
                                    LiveChannel channelItem = livePlayController.currentChannel.channel;
                                    playerConfig.getClass();
                                    PlayerConfig.applyScaleType(videoView, iN, channelItem, zU0, zS0);
                                    PlayerConfig.scaleType = iN;
                                }
                                break;
                            }
                            case "playType": {
                                // A play type change goes to the multi-video view first; with a
                                // current channel it is then applied for that URL, the stream is
                                // replayed, and the subtitle view is hidden (8 is View.GONE).
                                int iO = AppConfig.getInstance().getDefaultDecoder();
                                if (livePlayActivity.isMultiVideo()) {
                                    livePlayActivity.getVideoView().setMultiVideoPL(iO);
                                }
                                LivePlayController livePlayController2 = LivePlayActivity.controller;
                                if (livePlayController2 != null) {
                                    ChannelItem liveChannel = livePlayController2.currentChannel;
                                    // Without a current channel only the multi-view step above has
                                    // run.
                                    if (liveChannel == null) {
                                        break;
                                    }
                                    String url = liveChannel.getCurrentLineUrl();
                                    playerConfig.getClass();
                                    PlayerConfig.savePlayerDecoder(iO, url, false);
                                    livePlayActivity.replay();
                                    View view = LivePlayActivity.subtitleView;
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                            case "playRender": {
                                // The new render mode is applied to the video view, then the
                                // stream is replayed.
                                int iM = AppConfig.getInstance().getRenderType();
                                VideoView videoView = livePlayActivity.getVideoView();
                                playerConfig.getClass();
                                PlayerConfig.applyRenderMode(videoView, iM);
                                livePlayActivity.replay();
                                break;
                            }
                            case "rtspProxy":
                            case "proxyRtpGlobal":
                            case "proxyRtpExo":
                            case "proxyRtpIjk":
                            case "proxyRtpMpv":
                            case "proxyRtpSys":
                            case "proxyRtspGlobal":
                            case "proxyRtspExo":
                            case "proxyRtspIjk":
                            case "proxyRtspMpv":
                            case "proxyRtspSys":
                            case "fccType":
                            case "fccServer":
                            case "fccEnabled":
                                // Proxy and fcc keys only refresh the buffer dialog when it is
                                // showing; any throwable is discarded.
                                try {
                                    LiveActionTarget liveActionTarget = LivePlayActivity.actionTarget;
                                    if (liveActionTarget != null) {
                                        Dialog dialog = liveActionTarget.bufferController;
                                        if (dialog != null && dialog.isShowing()) {
                                            LivePlayActivity.actionTarget.bufferController.loadSettings();
                                        }
                                    }
                                } catch (Throwable th8) {
                                }
                                break;
                            case "enableLocalVideo":
                                livePlayActivity.refreshMenu(3);
                                break;
                            case "audioWallpaper":
                                if (livePlayActivity.getVideoView() != null) {
                                    livePlayActivity.getVideoView().updateAudioWallpaperVisibility();
                                }
                                break;
                            case "hideBottomLogo":
                                livePlayActivity.updateBottomLogo(false);
                                break;
                            case "hideFavor":
                                // Reloads the channel list with true.
                                livePlayActivity.reloadChannels(true);
                                break;
                            case "m3uLogoPriority":
                            case "imageCache":
                            case "epgShowType":
                            case "groupParsSet":
                            case "iconInitial":
                                // These keys reload the channel list and then refresh the shared
                                // UI.
                                livePlayActivity.reloadChannels(true);
                                HistoryManager.refreshUi(livePlayActivity);
                                break;
                            case "bottomDesc":
                            case "shortcutsMenu":
                            case "hideNumber":
                            case "eyeProtection":
                            case "epgDesc":
                            case "closeEpg":
                            case "hideChannelLogo":
                                // These keys only refresh the shared UI.
                                HistoryManager.refreshUi(livePlayActivity);
                                break;
                            case "backgroundThemeSelect":
                            case "customBackgroundColor":
                                // Applies the background first, then refreshes the UI.
                                livePlayActivity.applyBackgroundScheme();
                                HistoryManager.refreshUi(livePlayActivity);
                                break;
                            case "textSize":
                                // Text size is applied to the activity first, then the action
                                // target's layout is refreshed; its errors are discarded.
                                livePlayActivity.applyTextSize();
                                try {
                                    LiveActionTarget liveActionTarget2 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget2 != null) {
                                        liveActionTarget2.refreshLayout();
                                    }
                                } catch (Throwable th9) {
                                }
                                break;
                            case "listWidth":
                            case "listColGroup":
                            case "listColChannel":
                            case "listColEpgList":
                            case "listColEpgDate":
                            case "listColShortcuts":
                            case "listColLarge":
                            case "listColSet1":
                            case "listColSet2":
                            case "listColSet3":
                            case "listColPortraitCat":
                                // The cached list layout is reset before the refresh, and the
                                // action target's layout is refreshed last.
                                HistoryManager.resetListLayout();
                                HistoryManager.refreshUi(livePlayActivity);
                                try {
                                    LiveActionTarget liveActionTarget3 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget3 != null) {
                                        liveActionTarget3.refreshLayout();
                                    }
                                } catch (Throwable th10) {
                                }
                                break;
                            case "bottomWidth":
                                // Applies the bottom width, then refreshes the action target's
                                // layout.
                                LivePlayActivity.liveController.updateLayout();
                                try {
                                    LiveActionTarget liveActionTarget4 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget4 != null) {
                                        liveActionTarget4.refreshLayout();
                                    }
                                } catch (Throwable th11) {
                                }
                                break;
                            case "playbackId":
                                livePlayActivity.refreshUi();
                                break;
                            case "infoPanelStyle":
                                try {
                                    // The controller's and the action target's info panels are
                                    // updated separately, each only when present, then the bottom
                                    // logo; any throwable stops the rest and is discarded.
                                    LivePlayController livePlayController3 = LivePlayActivity.controller;
                                    if (livePlayController3 != null) {
                                        livePlayController3.updateInfoPanel();
                                    }
                                    LiveActionTarget liveActionTarget5 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget5 != null) {
                                        liveActionTarget5.updateInfoPanel();
                                        LivePlayActivity.actionTarget.refreshLayout();
                                    }
                                    livePlayActivity.updateBottomLogo(false);
                                } catch (Throwable th12) {
                                }
                                break;
                            case "listUiStyle":
                                try {
                                    // The list style goes to the controller and then the action
                                    // target, each only when present.
                                    LivePlayController livePlayController4 = LivePlayActivity.controller;
                                    if (livePlayController4 != null) {
                                        livePlayController4.applyListStyle();
                                    }
                                    LiveActionTarget liveActionTarget6 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget6 != null) {
                                        liveActionTarget6.applyListStyle();
                                        LivePlayActivity.actionTarget.refreshLayout();
                                    }
                                } catch (Throwable th13) {
                                }
                                break;
                            case "showTime":
                                livePlayActivity.refreshUi();
                                break;
                            case "showNetSpeed":
                                livePlayActivity.refreshUi();
                                break;
                            case "dohUrl": {
                                // An empty normalized DoH URL sets the resolver's url to null; any
                                // other value is parsed as an HttpUrl and stored. The stream is
                                // replayed in both cases.
                                String dohUrl = HttpClientHolder.normalizeDohUrl(AppConfig.getInstance().getDohUrl());
                                DohDns dohDns = HttpClientHolder.dns;
                                okhttp3.HttpUrl parsedUrl;
                                if (dohUrl.isEmpty()) {
                                    parsedUrl = null;
                                } else {
                                    parsedUrl = okhttp3.HttpUrl.get(dohUrl);
                                }
                                dohDns.url = parsedUrl;
                                livePlayActivity.replay();
                                break;
                            }
                            case "themeSelect":
                                livePlayActivity.applyThemeColor();
                                try {
                                    LiveActionTarget liveActionTarget7 = LivePlayActivity.actionTarget;
                                    if (liveActionTarget7 != null) {
                                        liveActionTarget7.refreshLayout();
                                    }
                                } catch (Throwable th14) {
                                }
                                break;
                            case "navigationSelect":
                                // The navigation flag is set before the groups are refreshed.
                                LivePlayController.navigationChanged = true;
                                livePlayActivity.refreshChannelGroups();
                                break;
                            case "rtspTcp":
                                livePlayActivity.replay();
                                break;
                            case "webView": {
                                AppConfig.getInstance().getClass();
                                // 0 = system WebView, 1 = X5, 2 = automatic choice
                                int webViewType = AppConfig.getWebViewType();
                                // Automatic choice (2) becomes 0 when WebEngine prefers the system
                                // view, otherwise 1.
                                if (webViewType == 2) {
                                    webViewType = !WebEngine.useSystemEngine() ? 1 : 0;
                                }
                                if (webViewType == 0) {
                                    QbSdk.forceSysWebView();
                                } else {
                                    // Only 0 and 1 go on; any other value stops without replaying
                                    // the channel.
                                    if (webViewType != 1) {
                                        break;
                                    }
                                    X5WebViewManager instance = X5WebViewManager.getInstance(livePlayActivity.getApplicationContext());
                                    // When X5 is not installed, installation starts and the
                                    // channel is not replayed now.
                                    if (!instance.isX5Installed()) {
                                        instance.installX5Core(false);
                                        break;
                                    }
                                    QbSdk.unForceSysWebView();
                                    // When X5 still cannot load after unforcing, the setting is
                                    // saved as 0 and the system view forced again.
                                    if (!QbSdk.canLoadX5(livePlayActivity.getApplicationContext())) {
                                        AppConfig.getInstance().getClass();
                                        AppConfig.setWebViewType(0);
                                        QbSdk.forceSysWebView();
                                    }
                                }
                                // The current group, channel and source are replayed only when a
                                // controller exists.
                                if (LivePlayActivity.controller == null) {
                                    break;
                                }
                                livePlayActivity.playChannel(LivePlayController.groupIndex, LivePlayController.channelIndex, LivePlayController.sourceIndex, true, false);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    i27++;
                }
        }
    }

    /**
     * Takes target before arg, the reverse of the four-argument constructor.
     */
    public DispatchTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    /**
     * Fixes kind 22, with the writer as target and the bytes as arg.
     */
    public DispatchTask(RtspWriter rtspWriter, byte[] bArr, ImmutableList lines) {
        this.kind = 22;
        this.target = rtspWriter;
        this.arg = bArr;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passed in propagates unchanged
        // whether checked or not; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
