/*
 * Packs many unrelated roles into one class, each picked by a numeric type code and backed by
 * three untyped slots whose meaning the chosen constructor fixes. The roles include a DRM session
 * provider, an object-pool wrapper, a buffer and string cache, an extractor chooser, caption track
 * setup, a subtitle timeline, image header sniffing through a resettable stream, HTTP exchange
 * listener forwarding, DLNA cast callbacks and a drawable transcoder. Each method casts the slots
 * to the types its role expects, so a method called on a holder built for another role fails with
 * a ClassCastException. Only the constructor decides the role; nothing checks it afterwards.
 */
package app.media.loader;

import app.live.ui.CastDialog;
import app.live.ui.ValueHolder;

import app.js.bridge.DefaultExtractorInput;
import app.js.bridge.EventDispatcher;
import app.js.bridge.Extractor;
import app.js.bridge.ExtractorOutput;
import app.js.bridge.ExtractorsFactory;

import app.runtime.ModeFlag;
import app.runtime.ToastUtils;

import app.resource.load.Resource;

import audio.RoutingCallback;
import audio.RoutingListener;

import bitmaps.BitmapTranscoder;

import cast.ConnectCallback;

import compare.IndexedComparator;

import compat.MirrorResolver;

import datasource.StreamSource;

import app.resource.decode.Options;

import drawables.AnimatedDrawable;
import drawables.Resetter;

import drm.ControllerListener;
import drm.SubscribeTask;

import drmcallback.HttpDrmCallback;

import app.dispatch.Event;

import app.sniff.Sniffer;

import imaging.BitmapResource;
import imaging.ImageReader;
import app.streams.ResettableStream;
import imaging.StreamDecoder;

import listeners.EventHandler;

import media.AppConstants;
import media.BaseDialog;
import media.MediaItem;
import media.MimeTypes;
import app.state.ResultState;

import memory.ArrayPool;
import memory.BitmapPool;

import policy.DefaultPolicy;

import pools.ObjectPool;

import source.WebContainer;

import subtitle.Listenable;

import cue.SubtitleCueBuilder;

import transcode.AnimatedDrawableTranscoder;
import transcode.ResourceTranscoder;

import ts.NodeRunner;

import upstream.DataSourceFactory;

import compat.CompatHelper;
import media.Logger2;
import util.ReorderQueue;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.L_2;

import com.bumptech.glide.load.ImageHeaderParser;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.jetty.client.m_2;
import org.eclipse.jetty.client.p_2;
import org.eclipse.jetty.util.l_2;
import org.eclipse.jetty.util.n_2;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.lastchange.EventedValue;

import app.dlna.ActionCallback;
import app.dlna.AppContext;
import app.dlna.CastCallback;
import app.dlna.DlnaRenderer;
import app.dlna.RendererControl;
import app.player.TransServiceConnection;
import app.core.LimitedInputStream;
import app.core.ArgumentChecks;
import app.session.ObjectFactory;
import app.session.Poolable;
import store.CueInfo;
import store.SubtitleCue;

/**
 * Multi-purpose holder whose behaviour depends on {@link #type}; the three
 * generic slots hold the role-specific state.
 */
public class TypedHolder implements AppContext, MirrorResolver, ImageReader, ResourceTranscoder, Listenable, drm.AppContext, m_2, ActionCallback {

    public static TypedHolder sharedInstance;
    /**
     * Set once by the constructor; toString is the only shown code that switches on it, and other
     * methods simply assume their role.
     */
    public final int type;
    /**
     * Role-specific slot, for example the pool factory, the cue list, the extractors factory, the
     * image stream wrapper or the lock object guarding the DRM session.
     */
    public Object primary;
    /**
     * Role-specific slot; for the cache it is the string-keyed map, for the extractor role the
     * chosen extractor, and for the DRM role the last config seen.
     */
    public Object secondary;
    /**
     * Role-specific slot; for the subtitle role it holds the sorted event times, for the extractor
     * role the current input, and for pools the backing pool.
     */
    public Object tertiary;

    public TypedHolder(int type, char marker) {
        this.type = type;
    }

    /**
     * Builds a fresh DRM session from a config: a license callback, the config's request headers,
     * scheme, flags, forced track types and an optional key set id.
     */
    public static SubscribeTask createDrmSession(BaseDialog baseDialog) {
        DataSourceFactory dataSourceFactory = new DataSourceFactory(3);
        Uri uri = baseDialog.licenseUri;
        HttpDrmCallback callback = new HttpDrmCallback(uri == null ? null : uri.toString(), baseDialog.forceDefaultLicenseUri, dataSourceFactory);
        // Headers are copied one by one; the getClass calls throw a NullPointerException on a null
        // key or value before anything is stored.
        Iterator iterator = baseDialog.licenseRequestHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            key.getClass();
            value.getClass();
            // The put is done under the map's own lock, so concurrent readers of the callback's
            // properties never see a half-written entry.
            synchronized ((HashMap) callback.requestProperties) {
                ((HashMap) callback.requestProperties).put(key, value);
            }
        }
        HashMap map = new HashMap<>();
        UUID defaultUuid = AppConstants.DEFAULT_UUID;
        DefaultPolicy policy = new DefaultPolicy(13);
        UUID uuid = baseDialog.scheme;
        uuid.getClass();
        boolean multiSession = baseDialog.multiSession;
        boolean playClearContent = baseDialog.playClearContentWithoutKey;
        int[] trackTypes = Ints.toArray(baseDialog.forcedSessionTrackTypes);
        // Only track types 1 and 2 pass; any other value makes checkArgument throw and no session
        // is built.
        for (int trackType : trackTypes) {
            Logger2.checkArgument(trackType == 2 || trackType == 1);
        }
        SubscribeTask drmSession = new SubscribeTask(uuid, callback, map, multiSession, trackTypes.clone(), playClearContent, policy, 300000L);
        byte[] keySetId = baseDialog.keySetId;
        // The key set id is copied, so later changes to the config's array don't reach the
        // session.
        byte[] keySetIdCopy = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : null;
        // The key set id may only be set while the session has no open sessions; here it is
        // freshly built, so the check holds.
        Logger2.checkState(drmSession.sessions.isEmpty());
        drmSession.keySetId = keySetIdCopy;
        return drmSession;
    }

    @Override
    public void A(buffers.SubscribeTask name, buffers.SubscribeTask value) {
        ((m_2) secondary).A(name, value);
    }

    @Override
    public void B(Exception exception) {
        // Before forwarding, the exchange gets its original listener back, so later events bypass
        // this wrapper.
        p_2 exchange = (p_2) primary;
        m_2 listener = (m_2) secondary;
        exchange.setEventListener(listener);
        listener.B(exception);
    }

    @Override
    public void C(buffers.SubscribeTask version, int status, buffers.SubscribeTask reason) {}

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        // Every header read starts with reset(), so earlier parsers or decodes that consumed bytes
        // don't shift where this one begins.
        ResettableStream stream = ((com.bumptech.glide.load.data.g) primary).b;
        stream.reset();
        return Sniffer.getType((ArrayList) tertiary, stream, (ArrayPool) secondary);
    }

    @Override
    public void E() {}

    @Override
    public int getEventTimeCount() {
        // Counts both start and end times of every cue, so two cues give four events.
        return ((long[]) tertiary).length;
    }

    /**
     * Takes a pooled instance, or creates one through the factory when the pool is empty; a Log
     * level of 2 is verbose, so creation is logged only when verbose logging is on for that tag.
     */
    public Object acquire() {
        Object instance = ((ObjectPool) tertiary).acquire();
        if (instance == null) {
            instance = ((ObjectFactory) primary).create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(instance.getClass()));
            }
        }
        // Clearing the released flag marks the instance as in use, pairing with release, which
        // sets it back.
        if (instance instanceof Poolable) {
            ((Poolable) instance).getVerifier().released = false;
        }
        return instance;
    }

    /**
     * Registers a new cache entry under both its buffer and its string, then places it in the
     * ordinal index.
     */
    public buffers.MirrorResolver add(int ordinal, String value) {
        buffers.MirrorResolver buffer = new buffers.MirrorResolver(value, ordinal);
        ((HashMap) primary).put(buffer, buffer);
        ((n_2) secondary).d(buffer, value);
        ArrayList index;
        // Grow the index so that the ordinal position exists
        while (true) {
            // The loop appends nulls until size exceeds ordinal; for ordinal 3 on an empty index
            // it adds four nulls, giving size 4.
            index = (ArrayList) tertiary;
            if (ordinal - index.size() < 0) {
                break;
            }
            index.add(null);
        }
        if (index.get(ordinal) == null) {
            index.add(ordinal, buffer);
        }
        return buffer;
    }

    /**
     * Creates one text track per caption format, checks its MIME type and writes a derived format
     * into it, filling the output array in format order.
     */
    public void initCaptions(ExtractorOutput extractorOutput, NodeRunner trackIdGenerator) {
        EventDispatcher[] outputs = (EventDispatcher[]) secondary;
        for (int i = 0; i < outputs.length; i++) {
            // Each format gets a new track id before the track is opened, so ids follow the
            // position in the list.
            trackIdGenerator.generateNewId();
            trackIdGenerator.ensureInitialized();
            EventDispatcher output = extractorOutput.track(trackIdGenerator.trackId, 3);
            androidx.media3.common.b_2 format = (androidx.media3.common.b_2) ((List) primary).get(i);
            String mimeType = format.n;
            // Only CEA-608 and CEA-708 are accepted; anything else, including a null MIME type,
            // makes the check throw.
            boolean valid = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Logger2.checkArgumentWithMessage("Invalid closed caption MIME type provided: " + mimeType, valid);
            String id = format.a;
            // Formats without an id fall back to the generator's format id for the current track.
            if (id == null) {
                trackIdGenerator.ensureInitialized();
                id = trackIdGenerator.formatId;
            }
            ResultState resultState = new ResultState();
            resultState.id = id;
            resultState.containerMimeType = MimeTypes.normalize("video/mp2t");
            resultState.sampleMimeType = MimeTypes.normalize(mimeType);
            resultState.selectionFlags = format.e_3;
            resultState.language = format.d;
            resultState.accessibilityChannel = format.K;
            resultState.initializationData = format.q_3;
            androidx.activity.result.ResultUtils.dispatchWrapped(resultState, output);
            outputs[i] = output;
        }
    }

    public buffers.MirrorResolver get(String value) {
        return (buffers.MirrorResolver) ((n_2) secondary).a(value);
    }

    /**
     * Matches a byte range against the string map; a null entry means no match and returns null.
     */
    public buffers.MirrorResolver getBest(byte[] bytes, int offset, int length) {
        Map.Entry entry = ((n_2) secondary).b(bytes, offset, length);
        if (entry != null) {
            return (buffers.MirrorResolver) ((l_2) entry).f;
        }
        return null;
    }

    public long getPosition() {
        // The input exists only after prepare has run, so -1 reports that no stream is open.
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) tertiary;
        return defaultExtractorInput != null ? defaultExtractorInput.position : -1L;
    }

    /**
     * Direct entries report their own ordinal; other buffers are first resolved through the cache,
     * and anything that doesn't resolve to an entry gives -1.
     */
    public int getOrdinal(buffers.SubscribeTask buffer) {
        if (buffer instanceof buffers.MirrorResolver) {
            return ((buffers.MirrorResolver) buffer).ordinal;
        }
        buffers.SubscribeTask resolved = resolveSource(buffer);
        if (resolved != null && resolved instanceof buffers.MirrorResolver) {
            return ((buffers.MirrorResolver) resolved).ordinal;
        }
        return -1;
    }

    public int getStringOrdinal(String value) {
        buffers.MirrorResolver buffer = (buffers.MirrorResolver) ((n_2) secondary).a(value);
        return buffer == null ? -1 : buffer.ordinal;
    }

    public void dispatch(Event event) {
        // With the CopyOnWriteArrayList from the Runnable constructor, the loop runs over a
        // snapshot, so handlers added or removed during dispatch don't change this pass.
        for (EventHandler handler : (Collection<EventHandler>) secondary) {
            handler.handle(event);
        }
    }

    /**
     * Opens a new input at the given position and, on the first call only, picks and initialises
     * an extractor; later calls just replace the input.
     */
    public void prepare(StreamSource reader, Uri uri, Map headers, long position, long length, ExtractorOutput output) throws IOException {
        DefaultExtractorInput input = new DefaultExtractorInput(reader, position, length);
        // The input is stored before the early return, so getPosition always tracks the latest
        // call.
        tertiary = input;
        if (secondary != null) {
            return;
        }
        Extractor[] extractors = ((ExtractorsFactory) primary).createExtractors(uri, headers);
        ImmutableList.Builder failureDetails = ImmutableList.builderWithExpectedSize(extractors.length);
        // A single extractor is used without sniffing; with several, the first whose sniff
        // succeeds wins, and the rest are not tried.
        if (extractors.length != 1) {
            for (Extractor extractor : extractors) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor;
                        break;
                    }
                    // Failure details are kept only for extractors that answered no; an
                    // EOFException skips this line, so that extractor adds nothing.
                    failureDetails.addAll(extractor.getSniffFailureDetails());
                } catch (EOFException e) {
                    // Ran out of data while sniffing; try the next extractor
                } finally {
                    // Sniffing may only peek: unless an extractor was chosen, the read position
                    // must still equal the start, and the peek position is rewound before the next
                    // try.
                    Logger2.checkState(secondary != null || input.position == position);
                    input.peekPosition = 0;
                }
            }
            if (secondary == null) {
                // The message lists every extractor's name joined by commas, with the collected
                // failure details attached; the uri must be non-null here.
                throw new WebContainer("None of the available extractors ("
                        + new ValueHolder(", ").join(Lists.transform(ImmutableList.copyOf(extractors), new ModeFlag(22)))
                        + ") could read the stream.", Objects.requireNonNull(uri), failureDetails.build());
            }
        } else {
            secondary = extractors[0];
        }
        ((Extractor) secondary).init(output);
    }

    /**
     * Entries return themselves; other buffers are looked up in the buffer map, and a miss on a
     * buffers.BufferView returns it unchanged, while other buffers are wrapped over their array and length.
     */
    public buffers.SubscribeTask resolveSource(buffers.SubscribeTask buffer) {
        if (buffer instanceof buffers.MirrorResolver) {
            return buffer;
        }
        buffers.ByteArrayBuffer cached = (buffers.MirrorResolver) ((HashMap) primary).get(buffer);
        if (cached == null) {
            if (buffer instanceof buffers.BufferView) {
                return buffer;
            }
            buffers.AbstractBuffer abstractBuffer = (buffers.AbstractBuffer) buffer;
            cached = new buffers.ByteArrayBuffer(0, abstractBuffer.array(), abstractBuffer.length(), 0);
        }
        return cached;
    }

    /**
     * Unknown strings get a new entry with ordinal -1 that is not added to the cache.
     */
    public buffers.MirrorResolver lookup(String value) {
        buffers.MirrorResolver buffer = get(value);
        return buffer == null ? new buffers.MirrorResolver(value, -1) : buffer;
    }

    /**
     * Marks the instance released and, unless the resetter's kind is 8, clears it as a List before
     * returning it to the pool; the pool's result is passed back.
     */
    public boolean release(Object instance) {
        if (instance instanceof Poolable) {
            ((Poolable) instance).getVerifier().released = true;
        }
        switch (((Resetter) secondary).kind) {
            case 8:
                break;
            default:
                ((List) instance).clear();
                break;
        }
        return ((ObjectPool) tertiary).release(instance);
    }

    @Override
    public int seekIndex(long timeUs) {
        // The index refers to the sorted event times, and one at or past the end means there is no
        // later event, reported as -1.
        long[] times = (long[]) tertiary;
        int index = CompatHelper.binarySearchCeil(times, timeUs, false);
        return index >= times.length ? -1 : index;
    }

    @Override
    public void b() {}

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Decoding starts from the reset stream and passes this holder on, so the decoder can call
        // back into it.
        ResettableStream stream = ((com.bumptech.glide.load.data.g) primary).b;
        stream.reset();
        return StreamDecoder.decodeStream(stream, options, this);
    }

    @Override
    public void d() {
        // Like the other forwarding methods, restores the exchange's own listener first, then sets
        // status 4 and notifies the destination.
        m_2 listener = (m_2) secondary;
        p_2 exchange = (p_2) primary;
        exchange.setEventListener(listener);
        exchange.setStatus(4);
        ((org.eclipse.jetty.client.b_2) tertiary).f.h();
    }

    @Override
    public void onConnectFailed() {
        // Errors are handled only while the renderer isn't initialised: the dialog's connecting
        // and pending flags are cleared and a toast is shown.
        if (!((DlnaRenderer) primary).initialized) {
            CastDialog castDialog = (CastDialog) (CastCallback) secondary;
            castDialog.casting = false;
            castDialog.pending = false;
            ToastUtils.show(1, "\u65e0\u6cd5\u8fde\u63a5\u8be5\u8bbe\u5907");
        }
    }

    @Override
    public void onEventReceived(String name, EventedValue value) {
        if (!((DlnaRenderer) primary).initialized) {
            ((CastCallback) secondary).getClass();
        }
    }

    /**
     * Asks each header parser in order whether the stream matches and stops at the first yes.
     */
    @Override
    public boolean sniff() throws IOException {
        ResettableStream stream = ((com.bumptech.glide.load.data.g) primary).b;
        stream.reset();
        ArrayPool arrayPool = (ArrayPool) secondary;
        // The large mark limit lets every parser read ahead and still be rewound; the finally
        // block resets even when a parser throws.
        stream.mark(5242880);
        ArrayList parsers = (ArrayList) tertiary;
        int size = parsers.size();
        boolean matched = false;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            try {
                matched = parser.hasMatch(stream, arrayPool);
            } finally {
                stream.reset();
            }
            if (matched) {
                break;
            }
        }
        return matched;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) secondary;
    }

    @Override
    public long getTimeUs(int index) {
        // The index must lie within the sorted event times; anything outside makes checkArgument
        // throw.
        Logger2.checkArgument(index >= 0);
        long[] times = (long[]) tertiary;
        Logger2.checkArgument(index < times.length);
        return times[index];
    }

    @Override
    public ControllerListener getSession(MediaItem mediaItem) {
        // A media item without a DRM config yields the unsupported session; otherwise one session
        // is shared per config.
        mediaItem.properties.getClass();
        BaseDialog baseDialog = mediaItem.properties.drmConfiguration;
        if (baseDialog == null) {
            return ControllerListener.UNSUPPORTED;
        }
        SubscribeTask drmSession;
        // The lock is the Object from the type 16 constructor; inside it a new session is built
        // only when the config differs from the last one, so equal configs reuse the cached
        // session.
        synchronized (primary) {
            if (!baseDialog.equals((BaseDialog) secondary)) {
                secondary = baseDialog;
                tertiary = createDrmSession(baseDialog);
            }
            drmSession = (SubscribeTask) tertiary;
            drmSession.getClass();
        }
        return drmSession;
    }

    @Override
    public Object getInputContentInfo() {
        return null;
    }

    @Override
    public void stopGrowingBuffers() {
        // Setting the mark limit to the current buffer length under the stream's lock stops later
        // reads from enlarging the buffer to honour the mark.
        ResettableStream stream = ((com.bumptech.glide.load.data.g) primary).b;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    @Override
    public Uri getContentUri() {
        return (Uri) primary;
    }

    @Override
    public int getImageOrientation() throws IOException {
        ResettableStream stream = ((com.bumptech.glide.load.data.g) primary).b;
        stream.reset();
        return Sniffer.getOrientation((ArrayList) tertiary, stream, (ArrayPool) secondary);
    }

    @Override
    public void o() {}

    @Override
    public void onDeviceFound() {
        // Auto-connect happens only when the renderer isn't initialised, the dialog is idle with a
        // client, and the found device equals the one the user selected.
        if (!((DlnaRenderer) primary).initialized) {
            CastDialog castDialog = (CastDialog) (CastCallback) secondary;
            if (!castDialog.pending && !castDialog.casting && castDialog.castClient != null) {
                Device selected = castDialog.device;
                if (selected != null) {
                    Device device = (Device) tertiary;
                    if (selected.equals(device)) {
                        castDialog.castTo(device);
                    }
                }
            }
        }
    }

    @Override
    public void q(Throwable throwable) {
        p_2 exchange = (p_2) primary;
        m_2 listener = (m_2) secondary;
        exchange.setEventListener(listener);
        listener.q(throwable);
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) tertiary;
    }

    @Override
    public void s() {
        ((m_2) secondary).s();
    }

    @Override
    public void t() {
        p_2 exchange = (p_2) primary;
        m_2 listener = (m_2) secondary;
        exchange.setEventListener(listener);
        listener.t();
    }

    @Override
    public String toString() {
        switch (type) {
            case 12:
                return "CACHE[bufferMap=" + (HashMap) primary + ",stringMap=" + (n_2) secondary + ",index=" + (ArrayList) tertiary + "]";
            default:
                return super.toString();
        }
    }

    /**
     * Collects the cues active at timeUs; each cue i owns times[2i] as start and times[2i+1] as
     * end, and the end is exclusive, so a cue spanning 1000 to 2000 shows at 1000 but not at 2000.
     */
    @Override
    public List getCues(long timeUs) {
        ArrayList cues = new ArrayList<>();
        ArrayList unpositioned = new ArrayList<>();
        List cueInfos = (List) primary;
        long[] times = (long[]) secondary;
        for (int i = 0; i < cueInfos.size(); i++) {
            int timeIndex = i * 2;
            if (times[timeIndex] <= timeUs && timeUs < times[timeIndex + 1]) {
                CueInfo cueInfo = (CueInfo) cueInfos.get(i);
                SubtitleCue cue = cueInfo.cue;
                // -3.4028235E38F equals -Float.MAX_VALUE, which marks a cue without a line; such
                // cues are rebuilt with new lines instead of being returned as they are.
                if (cue.line == -3.4028235E38F) {
                    unpositioned.add(cueInfo);
                } else {
                    cues.add(cue);
                }
            }
        }
        // After sorting, the unpositioned cues get lines -1, -2, -3 and so on, with line type 1,
        // so three such cues fill the bottom three lines in sort order.
        Collections.sort(unpositioned, new IndexedComparator(7));
        // Cues without a line position are stacked from the bottom up
        for (int i = 0; i < unpositioned.size(); i++) {
            SubtitleCueBuilder builder = ((CueInfo) unpositioned.get(i)).cue.buildUpon();
            builder.line = -1 - i;
            builder.lineType = 1;
            cues.add(builder.build());
        }
        return cues;
    }

    @Override
    public void onSuccess() {
        // Both success and failure take the same step: without a client, the dialog's flags are
        // cleared; with one, the client executes with the two stored strings and a new connect
        // callback.
        CastDialog castDialog = (CastDialog) tertiary;
        RendererControl castClient = castDialog.castClient;
        if (castClient == null) {
            castDialog.casting = false;
            castDialog.pending = false;
        } else {
            ConnectCallback callback = new ConnectCallback(castDialog);
            castClient.setAvTransportUri((String) primary, (String) secondary, callback);
        }
    }

    @Override
    public void w(buffers.AbstractBuffer content) {}

    /**
     * Bitmap drawables are wrapped into a pooled bitmap resource and passed to the bitmap
     * transcoder, animated drawables go to their own transcoder unchanged, and any other drawable
     * returns null.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapResource bitmapResource = BitmapResource.obtain((BitmapPool) primary, bitmap);
            return ((BitmapTranscoder) secondary).transcode(bitmapResource, options);
        }
        if (drawable instanceof AnimatedDrawable) {
            return ((AnimatedDrawableTranscoder) tertiary).transcode(resource, options);
        }
        return null;
    }

    @Override
    public void onConnectLost() {
        if (!((DlnaRenderer) primary).initialized) {
            CastDialog castDialog = (CastDialog) (CastCallback) secondary;
            castDialog.casting = false;
            castDialog.pending = false;
            ToastUtils.show(1, "\u65e0\u6cd5\u8fde\u63a5\u8be5\u8bbe\u5907");
        }
    }

    @Override
    public void onFailure(String message) {
        CastDialog castDialog = (CastDialog) tertiary;
        RendererControl castClient = castDialog.castClient;
        if (castClient == null) {
            castDialog.casting = false;
            castDialog.pending = false;
        } else {
            ConnectCallback callback = new ConnectCallback(castDialog);
            castClient.setAvTransportUri((String) primary, (String) secondary, callback);
        }
    }

    /**
     * Takes the slots in tertiary, primary, secondary order, unlike the five-argument constructor
     * below; swapping the arguments silently changes the role's meaning.
     */
    public TypedHolder(Object tertiary, Object primary, Object secondary, int type) {
        this.type = type;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TypedHolder(Object primary, Object secondary, Object tertiary, int type, boolean ordered) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public TypedHolder(LivePlayActivity livePlayActivity) {
        this.type = 20;
        this.secondary = new HashSet<>();
        this.tertiary = new TransServiceConnection(this);
        this.primary = livePlayActivity;
    }

    /**
     * Type 12 builds the empty cache maps and index, type 16 only a lock object, type 19 three
     * counters; every other code gets the two v_2 instances, with secondary and tertiary sharing
     * one.
     */
    public TypedHolder(int type, byte marker) {
        this.type = type;
        switch (type) {
            case 12:
                this.primary = new HashMap<>();
                this.secondary = new n_2(0);
                this.tertiary = new ArrayList<>();
                break;
            case 16:
                this.primary = new Object();
                break;
            case 19:
                this.primary = new AtomicLong();
                this.secondary = new AtomicLong();
                this.tertiary = new AtomicLong();
                break;
            default:
                this.primary = new androidx.leanback.widget.v_2(1);
                this.tertiary = this.secondary = new androidx.leanback.widget.v_2(0);
                break;
        }
    }

    /**
     * Keeps an unmodifiable copy of the cues, their start and end times paired in cue order, and a
     * sorted copy of all those times; cues [0,5] and [3,8] give pairs {0,5,3,8} and sorted times
     * {0,3,5,8}.
     */
    public TypedHolder(ArrayList cueInfos) {
        this.type = 14;
        this.primary = Collections.unmodifiableList(new ArrayList<>(cueInfos));
        this.secondary = new long[cueInfos.size() * 2];
        for (int i = 0; i < cueInfos.size(); i++) {
            CueInfo cueInfo = (CueInfo) cueInfos.get(i);
            long[] times = (long[]) this.secondary;
            int timeIndex = i * 2;
            times[timeIndex] = cueInfo.startTimeUs;
            times[timeIndex + 1] = cueInfo.endTimeUs;
        }
        long[] times = (long[]) this.secondary;
        long[] sortedTimes = Arrays.copyOf(times, times.length);
        this.tertiary = sortedTimes;
        Arrays.sort(sortedTimes);
    }

    public TypedHolder(int size) {
        this.type = 2;
        this.primary = new long[size];
        this.secondary = new BitSet(size);
        this.tertiary = new long[size];
    }

    public TypedHolder(List formats) {
        this.type = 15;
        this.primary = formats;
        this.secondary = new EventDispatcher[formats.size()];
        this.tertiary = new ReorderQueue(new com.quickjs.a_2(this, 3));
    }

    public TypedHolder(ExtractorsFactory extractorsFactory) {
        this.type = 22;
        this.primary = extractorsFactory;
    }

    public TypedHolder(Runnable runnable) {
        this.type = 10;
        this.secondary = new CopyOnWriteArrayList<>();
        this.tertiary = new HashMap<>();
        this.primary = runnable;
    }

    public TypedHolder(Context context, LocationManager locationManager) {
        this.type = 9;
        this.tertiary = new L_2();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * Null array pools or parser lists are rejected before anything is stored; the stream is
     * wrapped together with the pool so that header reads can reset it.
     */
    public TypedHolder(LimitedInputStream stream, ArrayList parsers, ArrayPool arrayPool) {
        this.type = 6;
        ArgumentChecks.checkNotNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        ArgumentChecks.checkNotNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        this.primary = new com.bumptech.glide.load.data.g(stream, arrayPool);
    }

    public TypedHolder(org.eclipse.jetty.client.b_2 destination, p_2 exchange) {
        this.type = 18;
        this.tertiary = destination;
        this.primary = exchange;
        // The exchange's current listener is captured here, so the forwarding methods can restore
        // it after this holder steps in.
        this.secondary = exchange.getEventListener();
    }

    public TypedHolder(AudioTrack audioTrack, RoutingCallback callback) {
        this.type = 13;
        this.primary = audioTrack;
        this.secondary = callback;
        this.tertiary = new RoutingListener(this);
        // Routing changes are delivered on the looper of the thread that builds this holder.
        Handler handler = new Handler(Looper.myLooper());
        audioTrack.addOnRoutingChangedListener((RoutingListener) this.tertiary, handler);
    }
}
