/*
 * One final class serves many listener and reader interfaces. Each instance holds an int mode and
 * one delegate object, and every callback casts the delegate to the type its mode implies. Mode 16
 * wraps a DashMediaSource and handles manifest loading through onLoadCompleted, onLoadRetry,
 * onLoadError and onLoadCanceled. Mode 19 holds a HeaderStore filled by putHeader and putHeaders
 * before build() wraps it. Mode 6 reads a big-endian ByteBuffer. The other constructors attach a
 * context, field, view, menu or controller delegate. Calling a method that does not match the
 * constructor used ends in a ClassCastException.
 */
package app.cache;

import app.live.ui.ViewDataHolder;
import app.live.ui.LiveController;
import app.live.ui.ConcatUtils;
import app.live.ui.SwitchTask;

import app.runtime.ToastUtils;

import app.log.X5WebViewManager;

import reader.ByteReader;
import reader.EndOfInputException;

import mirror.MirrorResolver;

import app.media2.ParserFailure;

import util.NamedThreadFactory;
import compat.CompatHelper;
import media.Logger2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.q_2;

import androidx.lifecycle.MutableLiveData;

import datasource.DataSourceException;
import datasource.DataSpec;
import datasource.FatalDataSourceException;
import datasource.ResponseInfo;

import com.google.common.collect.ImmutableList;

import com.tencent.smtt.sdk.TbsListener;

import audio.PcmSink;

import dash.IsoTimingParser;
import dash.DashMediaSource;

import java.util.Objects;

import manifest.DashManifest;
import manifest.UtcTimingElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import menu.MenuData;
import menu.MenuEventListener;

import menuview.MenuProvider;

import input.SeekableInput;

import org.slf4j.helpers.j_2;

import device.DeviceHandle;

import source.LoadEventInfo;

import app.decode2.InvalidResponseException;
import app.decode2.LoadErrorActions;
import app.decode2.Loadable;
import app.decode2.LoaderCallback;
import app.decode2.ParsingLoadable;

import app.live.adapter.GroupViewHolder;
import app.live.adapter.GroupClickListener;
import app.live.adapter.TagClickListener;

import android.util.ArrayMap;
import errors.FatalLoadException;
import headers.HeaderStore;
import loading.LoadErrorAction;
import app.media3.MediaUtils;
import app.nativelib.NativeLibLoader;
import app.asr.PcmAudioProcessor;
import progress.ProgressListener;
import app.rtsp.RtspMessage;
import app.alert.SecurityProvider;
import sync.SyncState;

/**
 * Multi-purpose callback; {@link #mode} selects which delegate it wraps and how it reacts.
 */
public final class DelegatingCallback implements TagClickListener, GroupClickListener, TbsListener, PcmSink, ByteReader, MenuEventListener, androidx.emoji2.text.i_2, LoaderCallback, ProgressListener, SeekableInput {
    /**
     * Static slots shared by all callers. defaultInstance is filled lazily by getDefaultInstance.
     */
    public static DelegatingCallback instance;
    public static DelegatingCallback defaultInstance;
    /**
     * Selects the branch taken in the switch-based callbacks. It is set by every constructor, and
     * only the RTSP header constructor also sets it again after chaining.
     */
    public int mode;
    /**
     * Assigned exactly once per constructor, and its runtime type depends on mode.
     */
    public final Object delegate;

    /**
     * Chains to the mode-19 constructor so a HeaderStore exists before the headers are added.
     * Session is added only when non-null, while User-Agent and CSeq are always added, with CSeq
     * written in decimal.
     */
    public DelegatingCallback(String userAgent, String session, int cSeq) {
        this(19);
        this.mode = 19;
        putHeader("User-Agent", userAgent);
        putHeader("CSeq", String.valueOf(cSeq));
        if (session != null) {
            putHeader("Session", session);
        }
    }

    /**
     * Creates a mode-3 instance on the first call and returns that same object afterwards.
     */
    public static DelegatingCallback getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new DelegatingCallback(3);
        }
        return defaultInstance;
    }

    /**
     * state is set to 1 after seeking and before refresh() runs, so the refresh sees the new
     * position and state together.
     */
    @Override
    public final void onItemClick(int position) {
        LiveController controller = (LiveController) this.delegate;
        controller.seekTo(position);
        controller.state = 1;
        controller.refresh();
    }

    /**
     * The pool has no core threads and at most one worker, and allowCoreThreadTimeOut lets it drop
     * to zero threads after 15 idle seconds. The SwitchTask of kind 9 receives this callback, the
     * state and the executor itself.
     */
    @Override
    public final void b(j_2 state) {
        NamedThreadFactory factory = new NamedThreadFactory("EmojiCompatInitializer", 1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), factory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new SwitchTask(this, state, executor, 9));
    }

    /**
     * Outside mode 16, the delegate is a ViewDataHolder. SyncState.ready is read under
     * SyncState.lock. If it is false, an IOException wrapping a ConcurrentModificationException is
     * reported to the holder's DashMediaSource. If it is true, syncPosition() runs instead.
     */
    @Override
    public final void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        switch (this.mode) {
            case 16:
                onManifestLoaded(loadable, elapsedRealtimeMs, loadDurationMs);
                return;
            default:
                ViewDataHolder viewDataHolder = (ViewDataHolder) this.delegate;
                boolean z = false;
                synchronized (SyncState.lock) {
                    z = SyncState.ready;
                }
                if (!z) {
                    IOException error = new IOException(new ConcurrentModificationException());
                    ((DashMediaSource) viewDataHolder.obj).reportError(error);
                    return;
                } else {
                    viewDataHolder.syncPosition();
                    return;
                }
        }
    }

    /**
     * Reports the completed load, then merges the new manifest into the DashMediaSource. For
     * dynamic manifests it first rejects out-of-sync or stale ones, then stores the manifest and
     * timing fields, updates the manifest URI, and finally either resolves the UTC offset or calls
     * processManifest(true). -9223372036854775807L is used throughout as the unset-time marker.
     */
    private final void onManifestLoaded(Loadable loadable, long loadedMs, long loadDurationMs) {
        ParsingLoadable manifest = (ParsingLoadable) loadable;
        DashMediaSource dashMediaSource = (DashMediaSource) this.delegate;
        Object id = LoadEventInfo.id;
        long taskId = manifest.loadTaskId;
        ResponseInfo response = manifest.response;
        Uri uri = response.uri;
        Map map = response.responseHeaders;
        LoadEventInfo loadEventInfo = new LoadEventInfo(map, loadDurationMs);
        dashMediaSource.eventDispatcher.loadCompletedEvent(loadEventInfo, manifest.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
        DashManifest newManifest = (DashManifest) manifest.result;
        DashManifest oldManifest = dashMediaSource.manifest;
        // With no previous manifest, nothing is counted as removed.
        int oldPeriodCount = oldManifest == null ? 0 : oldManifest.periods.size();
        long firstPeriodStartMs = newManifest.getPeriod(0).startMs;
        int i = 0;
        // The loop counts old periods that start before the new first period. If old periods start
        // at 0, 10 and 20 s and the new first period starts at 10 s, i ends at 1.
        while (true) {
            if (i < oldPeriodCount && dashMediaSource.manifest.getPeriod(i).startMs < firstPeriodStartMs) {
                i++;
            } else {
                if (newManifest.dynamic) {
                    // A dynamic manifest with fewer periods than the old ones still remaining is
                    // treated as out of sync. staleManifestCount is post-incremented, so the
                    // retries wait 0, 1000, 2000 ms and so on, capped at 5000. Once the minimum
                    // retry count is reached, manifestError is set instead and nothing further is
                    // scheduled.
                    if (oldPeriodCount - i > newManifest.periods.size()) {
                        Logger2.warn("DashMediaSource", "Loaded out of sync manifest");
                        if (dashMediaSource.staleManifestCount++ < dashMediaSource.loadErrorPolicy.getMinimumRetryCount(manifest.type)) {
                            long delay = Math.min((dashMediaSource.staleManifestCount - 1) * 1000, 5000);
                            dashMediaSource.handler.postDelayed(dashMediaSource.refreshRunnable, delay);
                            return;
                        } else {
                            dashMediaSource.manifestError = new FatalLoadException();
                            return;
                        }
                    }
                    // A fresh manifest resets the stale counter. Freshness holds when
                    // maxManifestAgeMs is unset or publishTimeMs × 1000 exceeds it. Otherwise the
                    // same delayed retry or fatal path as above is taken.
                    if (dashMediaSource.maxManifestAgeMs == -9223372036854775807L || newManifest.publishTimeMs * 1000L > dashMediaSource.maxManifestAgeMs) {
                        dashMediaSource.staleManifestCount = 0;
                    } else {
                        Logger2.warn("DashMediaSource", "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + dashMediaSource.maxManifestAgeMs);
                        if (dashMediaSource.staleManifestCount++ < dashMediaSource.loadErrorPolicy.getMinimumRetryCount(manifest.type)) {
                            long delay2 = Math.min((dashMediaSource.staleManifestCount - 1) * 1000, 5000);
                            dashMediaSource.handler.postDelayed(dashMediaSource.refreshRunnable, delay2);
                            return;
                        } else {
                            dashMediaSource.manifestError = new FatalLoadException();
                            return;
                        }
                    }
                }
                // isDynamic can only turn from true to false here. manifestLoadDelayMs is the load
                // start time, loadedMs minus loadDurationMs. periodsOffset grows by the number of
                // dropped periods so that period numbering stays continuous.
                dashMediaSource.manifest = newManifest;
                dashMediaSource.isDynamic = newManifest.dynamic & dashMediaSource.isDynamic;
                dashMediaSource.manifestLoadDelayMs = loadedMs - loadDurationMs;
                dashMediaSource.manifestLoadEndMs = loadedMs;
                dashMediaSource.periodsOffset += i;
                // The URI is replaced only if it still equals the one just loaded, so a URI
                // changed meanwhile is kept. The replacement is the manifest's location if
                // present, otherwise the response URI passed through MediaUtils.stripCmcdParam.
                synchronized (dashMediaSource.manifestLock) {
                    Uri uri2 = manifest.dataSpec.uri;
                    Uri initialManifestUri = dashMediaSource.manifestUri;
                    if (uri2.equals(initialManifestUri)) {
                        Uri locatedUri = dashMediaSource.manifest.location;
                        dashMediaSource.manifestUri = locatedUri == null ? MediaUtils.stripCmcdParam(manifest.response.uri) : locatedUri;
                    }
                }
                // UTC timing is resolved only once, for a dynamic manifest with no offset yet.
                // Direct schemes parse the value at once, http-iso and http-xsdate start a timing
                // request with their parser, ntp and a missing element use resolveUtcFallback, and
                // any other scheme is reported as an error.
                if (dashMediaSource.manifest.dynamic && dashMediaSource.utcOffsetMs == -9223372036854775807L) {
                    UtcTimingElement utcTiming = dashMediaSource.manifest.utcTiming;
                    if (utcTiming != null) {
                        String schemeIdUri = utcTiming.schemeIdUri;
                        if (!Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:direct:2014") && !Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:direct:2012")) {
                            if (Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:http-iso:2014") || Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:http-iso:2012")) {
                                dashMediaSource.resolveUtcTimingWith(utcTiming, new IsoTimingParser());
                                return;
                            }
                            if (Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:http-xsdate:2014") || Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:http-xsdate:2012")) {
                                dashMediaSource.resolveUtcTimingWith(utcTiming, new SecurityProvider(5));
                                return;
                            } else if (Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:ntp:2014") || Objects.equals(schemeIdUri, "urn:mpeg:dash:utc:ntp:2012")) {
                                dashMediaSource.resolveUtcFallback();
                                return;
                            } else {
                                dashMediaSource.reportError(new IOException("Unsupported UTC timing scheme"));
                                return;
                            }
                        } else {
                            try {
                                // The offset is the server time minus the local load end. A value
                                // parsing to 1,000,500 ms with manifestLoadEndMs 1,000,000 gives
                                // 500.
                                dashMediaSource.utcOffsetMs = CompatHelper.parseUtcDate(utcTiming.value) - dashMediaSource.manifestLoadEndMs;
                                dashMediaSource.processManifest(true);
                                return;
                            } catch (ParserFailure e) {
                                dashMediaSource.reportError(e);
                                return;
                            }
                        }
                    }
                    dashMediaSource.resolveUtcFallback();
                    return;
                }
                // Reached for static manifests or once an offset is already known.
                dashMediaSource.processManifest(true);
                return;
            }
        }
    }

    @Override
    public final void writePcm(ByteBuffer buffer) {
        ((PcmAudioProcessor) this.delegate).getClass();
    }

    /**
     * In mode 16 with errorCount 0, no response exists yet, so the event is built from the
     * DataSpec and start time. Later attempts use the response headers and loadedMs. Other modes
     * ignore the call.
     */
    @Override
    public final void onLoadRetry(Loadable loadable, long loadingStartedMs, long loadedMs, int errorCount) {
        switch (this.mode) {
            case 16:
                ParsingLoadable manifest = (ParsingLoadable) loadable;
                DashMediaSource dashMediaSource = (DashMediaSource) this.delegate;
                LoadEventInfo loadEventInfo;
                if (errorCount == 0) {
                    Object id = LoadEventInfo.id;
                    long taskId = manifest.loadTaskId;
                    DataSpec dataSpec = manifest.dataSpec;
                    loadEventInfo = new LoadEventInfo(taskId, dataSpec, loadingStartedMs);
                } else {
                    Object id = LoadEventInfo.id;
                    long taskId = manifest.loadTaskId;
                    ResponseInfo response = manifest.response;
                    Uri uri = response.uri;
                    Map map = response.responseHeaders;
                    loadEventInfo = new LoadEventInfo(map, loadedMs);
                }
                int type = manifest.type;
                dashMediaSource.eventDispatcher.loadStartedWithRetry(loadEventInfo, type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, errorCount);
                return;
            default:
                return;
        }
    }

    /**
     * Mode 16 picks the retry policy for a failed manifest load and reports it. Any other mode
     * forwards the error to the ViewDataHolder's DashMediaSource and returns noRetry.
     */
    @Override
    public final LoadErrorAction onLoadError(Loadable loadable, long loadingStartedMs, long loadedMs, IOException error, int errorCount) {
        Object obj = this.delegate;
        switch (this.mode) {
            case 16:
                ParsingLoadable manifest = (ParsingLoadable) loadable;
                DashMediaSource dashMediaSource = (DashMediaSource) obj;
                Object id = LoadEventInfo.id;
                long taskId = manifest.loadTaskId;
                ResponseInfo response = manifest.response;
                Uri uri = response.uri;
                Map map = response.responseHeaders;
                LoadEventInfo loadEventInfo = new LoadEventInfo(map, loadedMs);
                long retryDelay;
                retryDelayLookup:
                {
                    // Parser, file-not-found, fatal data source and invalid-response errors skip
                    // the cause walk and fall through to the no-retry marker.
                    if (!(error instanceof ParserFailure) && !(error instanceof FileNotFoundException)
                            && !(error instanceof FatalDataSourceException) && !(error instanceof InvalidResponseException)) {
                        int baseReason = DataSourceException.baseReason;
                        Throwable cause = error;
                        while (true) {
                            if (cause == null) {
                                // The cause chain ran out without a 2008 reason, so a retry is
                                // scheduled. errorCount 3 gives 2000 ms, and errorCount 7 is
                                // capped at 5000 ms.
                                retryDelay = Math.min((errorCount - 1) * 1000, 5000);
                                break retryDelayLookup;
                            }
                            // reason 2008 is never retried
                            if (cause instanceof DataSourceException && ((DataSourceException) cause).reason == 2008) {
                                break;
                            }
                            cause = cause.getCause();
                        }
                    }
                    // Reached by an excluded error type or a 2008 cause, and it maps to
                    // LoadErrorActions.noRetryFatal below.
                    retryDelay = -9223372036854775807L;
                }
                LoadErrorAction callbacks = retryDelay == -9223372036854775807L ? LoadErrorActions.noRetryFatal : new LoadErrorAction(0, retryDelay, false);
                boolean wasCanceled = callbacks.isDontRetry();
                // The last argument tells listeners the load was canceled exactly when the
                // returned action does not retry.
                dashMediaSource.eventDispatcher.loadErrorEvent(loadEventInfo, manifest.type, error, wasCanceled);
                return callbacks;
            default:
                ((DashMediaSource) ((ViewDataHolder) obj).obj).reportError(error);
                return LoadErrorActions.noRetry;
        }
    }

    private final void onLoadStarted(Loadable loadable, long l, long l2, int i) {
    }

    private final void ignoreLoadCanceled(Loadable loadable, long l, long l2, boolean z) {
    }

    /**
     * Only mode 16 forwards the cancel to the DashMediaSource. All other modes ignore it.
     */
    @Override
    public final void onLoadCanceled(Loadable loadable, long l, long l2, boolean z) {
        switch (this.mode) {
            case 16:
                ((DashMediaSource) this.delegate).onManifestLoadCanceled((ParsingLoadable) loadable, l, l2);
                break;
        }
    }

    @Override
    public final void onFormat(int i, int i2, int i3) {
        ((PcmAudioProcessor) this.delegate).getClass();
    }

    @Override
    public final void onDownloadProgress(int progress) {
    }

    @Override
    public final void onDownloadFinish(int totalTimeMillis) {
    }

    /**
     * The log line holds the code and the manager's version. Only code 200 counts as success, and
     * every other code shows the failure toast.
     */
    @Override
    public final void onInstallFinish(int code) {
        Log.d("WebViewUtil", ConcatUtils.builderIntStrings(code, "X5内核安装完成: ", " ver=").append(((X5WebViewManager) this.delegate).getX5Version()).toString());
        if (code == 200) {
            ToastUtils.show(0, "X5内核安装完成，请重启应用后再选 X5内核");
        } else {
            ToastUtils.show(1, "X5内核安装失败");
        }
    }

    /**
     * Returns false when the ActionMenuView has no listener. The CopyOnWriteArrayList iterator
     * works on a snapshot, so entries added during the loop are not seen. The result is true as
     * soon as one entry's a.o() returns true, and false if none does.
     */
    @Override
    public final boolean onMenuItemSelected(MenuData menuData, MenuItem menuItem) {
        q_2 listener = ((ActionMenuView) this.delegate).B;
        if (listener != null) {
            Iterator iterator = ((CopyOnWriteArrayList) ((DeviceHandle) listener).owner.Q.c).iterator();
            // handled as soon as one registered provider accepts the item
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!((androidx.fragment.app.C_2) iterator.next()).a.o());
            return true;
        }
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuData menuData) {
        // Forwarded only when a provider is set. Otherwise the mode change is dropped.
        MenuProvider menuProvider = ((ActionMenuView) this.delegate).u;
        if (menuProvider != null) {
            menuProvider.onMenuModeChange(menuData);
        }
    }

    /**
     * Builds the delegate that the given mode expects. Mode 19 gets a HeaderStore with bucketKind
     * 4, which putHeader later uses for each key's value list. Modes not listed get a
     * NativeLibLoader marked as needing a load, with no error recorded.
     */
    public DelegatingCallback(int mode) {
        this.mode = mode;
        switch (mode) {
            case 3:
                this.delegate = new MutableLiveData();
                break;
            case 8:
                this.delegate = new ArrayList();
                break;
            case 10:
                this.delegate = new Bundle();
                break;
            case 13:
                this.delegate = new SparseArray();
                break;
            case 19:
                HeaderStore headerStore = new HeaderStore();
                headerStore.bucketKind = 4;
                this.delegate = headerStore;
                break;
            default:
                NativeLibLoader nativeLibLoader = new NativeLibLoader();
                nativeLibLoader.needsLoad = true;
                nativeLibLoader.loaded = false;
                nativeLibLoader.loadError = null;
                new ReseedingRandom();
                this.delegate = nativeLibLoader;
                break;
        }
    }

    /**
     * Keeps the application context, not the context passed in.
     */
    public DelegatingCallback(Context context) {
        this.mode = 12;
        this.delegate = context.getApplicationContext();
    }

    public DelegatingCallback(TextView textView) {
        this.mode = 7;
        this.delegate = new MirrorResolver(textView);
    }

    /**
     * order() changes the buffer object itself, so any other code holding this buffer also sees
     * big-endian order from now on.
     */
    public DelegatingCallback(ByteBuffer byteBuffer) {
        this.mode = 6;
        this.delegate = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * setAccessible(true) runs once here, so later reflective access through this field skips
     * access checks.
     */
    public DelegatingCallback(Field field) {
        this.mode = 14;
        this.delegate = field;
        field.setAccessible(true);
    }

    /**
     * Requires mode 19. Keys are trimmed and normalized, and values are trimmed. The map and each
     * per-key value list are created lazily, so a repeated key keeps all its values in insertion
     * order instead of replacing them.
     */
    public final void putHeader(String str, String str2) {
        String key = RtspMessage.canonicalName(str.trim());
        String value = str2.trim();
        HeaderStore headerStore = (HeaderStore) this.delegate;
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        Map headerMap = (Map) headerStore.headerMap;
        if (headerMap == null) {
            headerMap = new java.util.LinkedHashMap();
            headerStore.headerMap = headerMap;
        }
        ImmutableList.Builder values = (ImmutableList.Builder) headerMap.get(key);
        if (values == null) {
            values = ImmutableList.builderWithExpectedSize(headerStore.bucketKind);
            Map headerMap2 = (Map) headerStore.headerMap;
            if (headerMap2 == null) {
                headerMap2 = new java.util.LinkedHashMap();
                headerStore.headerMap = headerMap2;
            }
            headerMap2.put(key, values);
        }
        values.add(value);
    }

    /**
     * Masking with 255 turns a signed byte such as -1 into 255. An empty buffer throws
     * EndOfInputException, and the position is left unchanged.
     */
    @Override
    public final short readUnsignedByte() throws EndOfInputException {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        if (buffer.remaining() < 1) {
            throw new EndOfInputException();
        }
        return (short) (buffer.get() & 255);
    }

    /**
     * Java evaluates the left operand first, so the first byte becomes the high byte: 0x01 then
     * 0x02 gives 258. If only one byte remains, it is consumed before the exception is thrown.
     */
    @Override
    public final int readUnsignedShort() throws EndOfInputException {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /**
     * The row is drawn as selected only when position equals the controller's currentIndex.
     */
    @Override
    public final void onItemUpdate(int position, GroupViewHolder holder) {
        TextView channelName = holder.titleView;
        View selectedItemView = holder.itemView;
        LiveController controller = (LiveController) this.delegate;
        LiveController.bindItem(controller, channelName, selectedItemView, position == controller.currentIndex);
    }

    /**
     * Copies into buffer starting at index 0, with i as the maximum count. With 3 bytes remaining
     * and i = 10, 3 bytes are copied and 3 is returned. It returns -1 whenever nothing is copied,
     * which includes i = 0.
     */
    @Override
    public final int read(byte[] buffer, int i) {
        ByteBuffer buffer2 = (ByteBuffer) this.delegate;
        int count = Math.min(i, buffer2.remaining());
        if (count == 0) {
            return -1;
        }
        buffer2.get(buffer, 0, count);
        return count;
    }

    /**
     * Skips at most the remaining bytes, so with 5 remaining and n = 8 it returns 5. The cast to
     * Buffer makes the call bind to Buffer.position(int) instead of the covariant ByteBuffer
     * override that older runtimes lack.
     */
    @Override
    public final long skip(long n) {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        int skipped = (int) Math.min(buffer.remaining(), n);
        ((Buffer) buffer).position(buffer.position() + skipped);
        return skipped;
    }

    /**
     * Used for delegates built elsewhere, such as a DashMediaSource in mode 16. mode must match
     * the delegate's type.
     */
    public DelegatingCallback(Object delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    /**
     * Each line splits at its first colon, which may be followed by one whitespace character.
     * "CSeq: 2" gives "CSeq" and "2", and "Transport:a:b" gives "Transport" and "a:b". Lines
     * without a colon are skipped.
     */
    public final void putHeaders(List list) {
        for (int i = 0; i < list.size(); i++) {
            String line = (String) list.get(i);
            int sdkLevel = CompatHelper.SDK_INT;
            String[] split = line.split(":\\s?", 2);
            if (split.length == 2) {
                putHeader(split[0], split[1]);
            }
        }
    }

    /**
     * The headers are copied from this instance's HeaderStore, so they must be added before build()
     * is called.
     */
    public RtspMessage build() {
        return new RtspMessage((HeaderStore) this.delegate);
    }

    /**
     * Keys registered in MediaMetadataCompat.c with a type other than 1 are rejected. Unregistered
     * keys are accepted and stored as a CharSequence in the Bundle delegate.
     */
    public final void putMetadataString(String key, String value) {
        ArrayMap keyTypes = MediaMetadataCompat.c;
        if (keyTypes.containsKey(key) && ((Integer) keyTypes.get(key)).intValue() != 1) {
            throw new IllegalArgumentException(ConcatUtils.concat3("The ", key, " key cannot be used to put a String"));
        }
        ((Bundle) this.delegate).putCharSequence(key, value);
    }

    /**
     * The tag is "DLNA_" followed by the delegate, which must be a String.
     */
    public final String getLogTag() {
        return ConcatUtils.appendTwoStrings(new StringBuilder("DLNA_"), (String) this.delegate, "");
    }

    /**
     * Logs through a_2.D at level 40. logWarning uses 30, and logException uses 50 with the
     * throwable attached.
     */
    public static void logError(DelegatingCallback callback, String msg) {
        androidx.activity.result.ResultUtils.logWithLevel(40, callback.getLogTag(), msg, null);
    }

    public static void logWarning(DelegatingCallback callback, String msg) {
        androidx.activity.result.ResultUtils.logWithLevel(30, callback.getLogTag(), msg, null);
    }

    public final void logException(String msg, Throwable t) {
        androidx.activity.result.ResultUtils.logWithLevel(50, getLogTag(), msg, t);
    }
}
