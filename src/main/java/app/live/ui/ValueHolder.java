/*
 * Wraps one untyped value whose meaning depends on the constructor that built it, and implements
 * many unrelated callback and utility interfaces on top of it. Each method casts the value to the
 * type it expects: a flat name/value header list, a separator string for joining, a stored cipher
 * key, a ContentInfo builder, a video renderer, a 4-byte digest buffer, a WebVTT read buffer, a
 * menu delegate or a live-play controller. A holder must only be used through the methods matching
 * its constructor, because any other method fails with ClassCastException.
 */
package app.live.ui;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ContentInfo;
import android.view.Surface;
import android.view.Window;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.session_params;
import com.frostwire.jlibtorrent.swig.settings_pack;

import java.util.Objects;

import app.live.adapter.ItemSelectionListener;
import app.media.loader.TypedHolder;
import app.resource.load.LoadConfig;
import app.resource.load.LoadOption;
import app.session.ValueProvider;
import binding.BindingFactory;
import cache.BoundedCache;
import cachekey.KeyUpdater;
import collect.Check;
import compat.ContentInfoHelper;
import crypto.KeySize;
import store.SubtitleCue;
import cue.SubtitleCueBuilder;
import dash.SegmentIndex;
import events.ChannelSelectListener;
import headers.HeaderUtils;
import keystore.StoredKey;
import manifest.UriRange;
import compat.CompatHelper;
import media.DecodeEvent;
import media.Logger2;
import media.ResultConsumer;
import app.menu.MenuModel;
import app.menu.MenuPresenterCallback;
import playback.VideoDimensions;
import pools.Pool;
import renderer.FrameListener;
import renderer.VideoRenderer;
import subtitle.DecodeMode;
import subtitle.DecodedSubtitle;
import subtitle.StreamDecoder;
import subtitle.TimedCues;
import threads.WorkerThreadFactory;
import webvtt.CueInfoBuilder;
import webvtt.CueParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class ValueHolder implements ItemSelectionListener, ValueProvider, BindingFactory, MenuPresenterCallback, androidx.core.view.c_2, StreamDecoder, KeyUpdater, SegmentIndex, FrameListener {
    public final Object value;

    /**
     * getClass() throws NullPointerException on a null argument, so the separator used by
     * appendJoined and join is never null.
     */
    public ValueHolder(String str) {
        str.getClass();
        this.value = str;
    }

    public ValueHolder(Object obj) {
        this.value = obj;
    }

    /**
     * Throws with a descriptive message when the array size differs; for example checkLength(4,
     * "Tag", a 3-byte array) throws "Tag should be 4 bytes long but is 3".
     */
    public static void checkLength(int length, String label, byte[] bytes) {
        if (bytes.length != length) {
            throw new IllegalStateException(label + " should be " + length + " bytes long but is " + bytes.length);
        }
    }

    /**
     * Runs the HeaderUtils name and value checks before storing, while appendHeader itself only
     * rejects nulls.
     */
    public void addHeader(String str, String str2) {
        Check.checkParameter(str, "name");
        Check.checkParameter(str2, "value");
        HeaderUtils.checkName(str);
        HeaderUtils.checkValue(str2, str);
        appendHeader(str, str2);
    }

    /**
     * Splits at the index returned by the search into name and value. With no separator found, a
     * leading colon is dropped and the rest stored under an empty name; otherwise the whole line
     * becomes the value of an empty name.
     */
    public void addHeaderLine(String str) {
        int index = kotlin.text.StringsKt.indexOf(str, ':', 1, false);
        if (index != -1) {
            String substring = str.substring(0, index);
            Check.checkValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            String substring2 = str.substring(index + 1);
            Check.checkValue(substring2, "this as java.lang.String).substring(startIndex)");
            appendHeader(substring, substring2);
        } else if (str.charAt(0) == ':') {
            String substring3 = str.substring(1);
            Check.checkValue(substring3, "this as java.lang.String).substring(startIndex)");
            appendHeader("", substring3);
        } else {
            appendHeader("", str);
        }
    }

    /**
     * The list alternates name, value, name, value, so names sit at even indexes with their value
     * right after; get, removeAll and build all rely on this pairing.
     */
    public void appendHeader(String str, String str2) {
        Check.checkParameter(str, "name");
        Check.checkParameter(str2, "value");
        ArrayList arrayList = (ArrayList) this.value;
        arrayList.add(str);
        arrayList.add(kotlin.text.StringsKt.trim((CharSequence) str2).toString());
    }

    /**
     * Writes the elements with the held separator between them, so separator ", " and elements a,
     * 1 give "a, 1". A null element fails requireNonNull. StringBuilder never throws IOException,
     * so the catch only satisfies the Appendable signature.
     */
    public void appendJoined(StringBuilder sb, Iterator iterator) {
        try {
            if (iterator.hasNext()) {
                Object first = iterator.next();
                Objects.requireNonNull(first);
                ((Appendable) sb).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (iterator.hasNext()) {
                    ((Appendable) sb).append((CharSequence) (String) this.value);
                    Object next = iterator.next();
                    Objects.requireNonNull(next);
                    ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
            return;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Copies the flat alternating list into a String array in insertion order.
     */
    public okhttp3.Headers build() {
        return okhttp3.Headers.of((String[]) ((ArrayList) this.value).toArray(new String[0]));
    }

    /**
     * Compares names ignoring case, starting at the last name slot and stepping down by two. For
     * [A, 1, a, 2], get("a") starts at index 2, matches, and returns "2". Reaching last without a
     * match returns null, as does an empty list.
     */
    public String get(String name) {
        Check.checkParameter(name, "name");
        ArrayList arrayList = (ArrayList) this.value;
        int i = arrayList.size() - 2;
        int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(i, 0, -2);
        if (last <= i) {
            // Walk backwards over the name slots so the most recent value wins
            for (; !name.equalsIgnoreCase((String) arrayList.get(i)); i -= 2) {
                if (i == last) {
                    return null;
                }
            }
            i++;
            return (String) arrayList.get(i);
        }
        return null;
    }

    /**
     * Locking on the StoredKey makes concurrent first calls create and store only one key. On
     * first use with no stored "cipher_key", random bytes of the configured length are generated
     * and saved as Base64; later calls reuse the cached array.
     */
    public byte[] loadKey() {
        StoredKey storedKey = (StoredKey) this.value;
        byte[] key;
        synchronized (storedKey) {
            if (!storedKey.loaded) {
                int keyLength = storedKey.keySize.keyLength;
                SharedPreferences prefs = storedKey.prefs;
                String string = prefs.getString("cipher_key", null);
                byte[] bytes;
                if (string == null) {
                    bytes = new byte[keyLength];
                    storedKey.random.nextBytes(bytes);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cipher_key", Base64.encodeToString(bytes, 0));
                    // commit writes synchronously, so the key is already persisted when it is
                    // returned.
                    editor.commit();
                } else {
                    bytes = Base64.decode(string, 0);
                }
                storedKey.key = bytes;
            }
            storedKey.loaded = true;
            key = storedKey.key;
        }
        // The returned key must have the KEY_256 length whatever size the StoredKey was configured
        // with; otherwise IllegalStateException is thrown after the key was cached.
        checkLength(KeySize.KEY_256.keyLength, "Key", key);
        return key;
    }

    public String join(List list) {
        Iterator iterator = list.iterator();
        StringBuilder sb = new StringBuilder();
        appendJoined(sb, iterator);
        return sb.toString();
    }

    /**
     * After removing a matching name and its value, i is moved back two so the entry that slid
     * into that slot is checked next. For [A, 1, B, 2], removeAll("a") leaves [B, 2] and then
     * tests B.
     */
    public void removeAll(String name) {
        Check.checkParameter(name, "name");
        int i = 0;
        while (true) {
            ArrayList arrayList = (ArrayList) this.value;
            if (i >= arrayList.size()) {
                return;
            }
            if (name.equalsIgnoreCase((String) arrayList.get(i))) {
                arrayList.remove(i);
                arrayList.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    /**
     * Replaces every existing entry for the name, case-insensitively, with a single new one at the
     * end of the list.
     */
    public void set(String name, String value) {
        Check.checkParameter(name, "name");
        Check.checkParameter(value, "value");
        HeaderUtils.checkName(name);
        HeaderUtils.checkValue(value, name);
        removeAll(name);
        appendHeader(name, value);
    }

    /**
     * Copies the holder's seven fields, in order, into the LoadConfig constructor, so field order
     * must match its parameters.
     */
    @Override
    public Object create() {
        Object defaults = LoadConfig.DEFAULT;
        androidx.appcompat.widget.n1_2 holder = (androidx.appcompat.widget.n1_2) this.value;
        Pool pool = (Pool) holder.a;
        Pool pool2 = (Pool) holder.b;
        Pool pool3 = (Pool) holder.c;
        Pool pool4 = (Pool) holder.d;
        LoadOption option = (LoadOption) holder.e;
        LoadOption option2 = (LoadOption) holder.f;
        TypedHolder solverCallbackQueue = (TypedHolder) holder.g;
        return new LoadConfig(pool, pool2, pool3, pool4, option, option2, solverCallbackQueue);
    }

    /**
     * Builds the ContentInfo from the options set through i, w and z, and wraps it.
     */
    @Override
    public androidx.core.view.f_2 f() {
        return new androidx.core.view.f_2(new Resource(((ContentInfo.Builder) this.value).build()));
    }

    /**
     * Acts only once an output surface is set. firstFrameReported is set even when there is no
     * handler to post the event on.
     */
    @Override
    public void onFirstFrameRendered() {
        VideoRenderer renderer = (VideoRenderer) this.value;
        Surface surface = renderer.outputSurface;
        if (surface != null) {
            ChannelSelectListener channelSelectListener = renderer.eventDispatcher;
            Handler handler = channelSelectListener.handler;
            if (handler != null) {
                // The time is taken before posting, so the event carries the render time rather
                // than the time the handler runs.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new com.quickjs.plugin.a_2(channelSelectListener, surface, elapsedRealtime));
            }
            renderer.firstFrameReported = true;
        }
    }

    @Override
    public void i(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    public ValueHolder(com.google.common.collect.ImmutableList map) {
        this.value = com.google.common.collect.ImmutableList.copyOf(map);
    }

    /**
     * Null input adds nothing to the digest. Otherwise the bytes are followed by the integer as
     * four big-endian bytes, so 258 adds 00 00 01 02. The shared 4-byte buffer is locked and
     * rewound to 0 so that putInt always fills the whole array read back by array().
     */
    @Override
    public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        if (num != null) {
            messageDigest.update(bArr);
            ByteBuffer byteBuffer = (ByteBuffer) this.value;
            synchronized (byteBuffer) {
                byteBuffer.position(0);
                messageDigest.update(((ByteBuffer) this.value).putInt(num.intValue()).array());
            }
        }
    }

    /**
     * Counts one dropped frame, but only while an output surface is attached.
     */
    @Override
    public void onFrameDropped() {
        VideoRenderer renderer = (VideoRenderer) this.value;
        if (renderer.outputSurface != null) {
            renderer.updateDroppedFrames(0, 1);
        }
    }

    /**
     * The segment index describes a single segment: number 0, count 1, start time 0, and a
     * duration equal to the second argument.
     */
    @Override
    public long getFirstAvailableSegmentNum(long j, long j2) {
        return 0L;
    }

    @Override
    public DecodedSubtitle parseToSubtitle(byte[] bArr, int i, int i2) {
        return ConcatUtils.collectStream(this, bArr, i2);
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long j, long j2) {
        return -9223372036854775807L;
    }

    /**
     * Returns the same stored range for every segment number.
     */
    @Override
    public UriRange getSegmentUri(long j) {
        return (UriRange) this.value;
    }

    /**
     * Reads MP4 WebVTT boxes from bytes i to i+i2, each starting with a 4-byte size and a 4-byte
     * type, and collects one cue per 'vttc' box.
     */
    @Override
    public void parse(byte[] bArr, int i, int i2, DecodeMode decodeMode, ResultConsumer resultConsumer) {
        DecodeEvent buffer = (DecodeEvent) this.value;
        buffer.reset(i + i2, bArr);
        buffer.setPosition(i);
        ArrayList arrayList = new ArrayList();
        while (buffer.bytesLeft() > 0) {
            // Every box needs at least its 8-byte header; a shorter tail fails the argument check
            // instead of reading past the limit.
            Logger2.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8);
            int boxSize = buffer.readInt();
            // 'vttc' box
            if (buffer.readInt() == 1987343459) {
                int remaining = boxSize - 8;
                CharSequence charSequence = null;
                SubtitleCueBuilder cueBuilder = null;
                while (remaining > 0) {
                    Logger2.checkArgument("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = buffer.readInt();
                    int childType = buffer.readInt();
                    // Child sizes include their 8-byte header. A 'payl' child holding "Hello" has
                    // size 13, so the payload is 5 bytes and a 'vttc' of size 21 leaves 21-8-13 =
                    // 0 remaining.
                    int payloadSize = childSize - 8;
                    byte[] data = buffer.data;
                    int position = buffer.position;
                    int sdkInt = CompatHelper.SDK_INT;
                    String str = new String(data, position, payloadSize, StandardCharsets.UTF_8);
                    // Child payloads of any type are decoded and consumed, so unknown child types
                    // are skipped without breaking the position.
                    buffer.skipBytes(payloadSize);
                    remaining = (remaining - 8) - payloadSize;
                    // 'sttg' settings box
                    if (childType == 1937011815) {
                        CueInfoBuilder infoBuilder = new CueInfoBuilder();
                        CueParser.parseSettings(str, infoBuilder);
                        cueBuilder = infoBuilder.toCueBuilder();
                    } else if (childType == 1885436268) {
                        // 'payl' text box
                        charSequence = CueParser.parseText(null, str.trim(), Collections.emptyList());
                    }
                }
                // A 'vttc' box without a 'payl' child still yields a cue, with empty text.
                if (charSequence == null) {
                    charSequence = "";
                }
                SubtitleCue subtitleCue;
                // Settings from 'sttg' shape the cue when present; otherwise a default builder
                // carries only the text.
                if (cueBuilder != null) {
                    cueBuilder.text = charSequence;
                    cueBuilder.overlay = null;
                    subtitleCue = cueBuilder.build();
                } else {
                    Pattern pattern = CueParser.cuePattern;
                    CueInfoBuilder infoBuilder2 = new CueInfoBuilder();
                    infoBuilder2.text = charSequence;
                    subtitleCue = infoBuilder2.toCueBuilder().build();
                }
                arrayList.add(subtitleCue);
            } else {
                // Any other top-level type is skipped by its size, so only 'vttc' boxes produce
                // cues.
                buffer.skipBytes(boxSize - 8);
            }
        }
        // All cues go out together in one TimedCues whose two times are the same fixed constant.
        resultConsumer.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, arrayList));
    }

    /**
     * Forwards the renderer wakeup only when a listener is set.
     */
    @Override
    public void onWakeup() {
        androidx.media3.exoplayer.F_2 wakeupListener = ((VideoRenderer) this.value).wakeupListener;
        if (wakeupListener != null) {
            wakeupListener.a();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    /**
     * Reacts only for the root menu and only when the delegate's flags allow it and a window
     * callback exists. It always returns true.
     */
    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        if (menu == menu.getRootMenu()) {
            androidx.appcompat.app.E_2 delegate = (androidx.appcompat.app.E_2) this.value;
            if (delegate.P) {
                Window.Callback callback = delegate.l.getCallback();
                if (callback != null && !delegate.a0) {
                    // 108: action bar window feature
                    callback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0L;
    }

    @Override
    public int getReplacementBehavior() {
        return 2;
    }

    @Override
    public void w(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public long getSegmentCount(long j) {
        return 1L;
    }

    @Override
    public void z(int i) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.value, i);
    }

    /**
     * Dispatches using the controller's current static indexes, with the selected position as the
     * second argument.
     */
    @Override
    public void onSelected(int i) {
        LivePlayController livePlayController = (LivePlayController) this.value;
        livePlayController.dispatchSelection(LivePlayController.episodeIndex, i, LivePlayController.groupIndex, LivePlayController.channelIndex2, LivePlayController.focusedChannel);
    }

    /**
     * When a submenu closes, the panel is looked up by its root menu. The linear search treats a
     * null panel array as empty and skips null slots. A submenu close calls p and then r with
     * true, while a root close passes closeAll through to r.
     */
    @Override
    public void onCloseMenu(MenuModel menu, boolean closeAll) {
        MenuModel rootMenu = menu.getRootMenu();
        int i = 0;
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        androidx.appcompat.app.E_2 delegate = (androidx.appcompat.app.E_2) this.value;
        androidx.appcompat.app.D_2[] panels = delegate.V;
        int length = panels != null ? panels.length : 0;
        androidx.appcompat.app.D_2 panel;
        while (true) {
            if (i >= length) {
                panel = null;
                break;
            }
            panel = panels[i];
            if (panel != null && panel.h == menu) {
                break;
            }
            i++;
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.p(panel.a, panel, rootMenu);
                delegate.r(panel, true);
            } else {
                delegate.r(panel, closeAll);
            }
        }
    }

    @Override
    public long getDurationUs(long j, long j2) {
        return j2;
    }

    @Override
    public long getSegmentNum(long j, long j2) {
        return 0L;
    }

    @Override
    public long getTimeUs(long j) {
        return 0L;
    }

    @Override
    public long getAvailableSegmentCount(long j, long j2) {
        return 1L;
    }

    @Override
    public void onVideoSizeChanged(VideoDimensions videoDimensions) {
    }

    /**
     * Binds the focused position, then restarts the auto-hide timer so the overlay stays visible
     * while the user navigates.
     */
    @Override
    public void onFocused(int i) {
        LivePlayController livePlayController = (LivePlayController) this.value;
        livePlayController.bindItem(i);
        livePlayController.resetHideTimer();
    }

    /**
     * The code picks the value the type-specific methods expect. 5 gives the 4-byte buffer for
     * update, 14 the read buffer for parse, 17 the 20-slot header list, 19 a BoundedCache of 20,
     * and any other code a HashMap.
     */
    public ValueHolder(int type) {
        switch (type) {
            case 5:
                this.value = ByteBuffer.allocate(4);
                return;
            case 14:
                this.value = new DecodeEvent();
                return;
            case 17:
                this.value = new ArrayList<>(20);
                return;
            case 19:
                this.value = new BoundedCache(20);
                return;
            default:
                this.value = new HashMap<>();
                return;
        }
    }

    /**
     * A null settings pack passes a 0 pointer to the native constructor. The returned native
     * handle is stored in a new session_params.
     */
    public ValueHolder(Resource resource) {
        settings_pack settings = (settings_pack) resource.payload;
        long pointer;
        if (settings == null) {
            pointer = 0L;
        } else {
            pointer = settings.swigCPtr;
        }
        long handle = libtorrent_jni.new_session_params__SWIG_0(pointer, settings);
        session_params sessionParams = new session_params();
        sessionParams.swigCPtr = handle;
        this.value = sessionParams;
    }

    /**
     * No core threads, unbounded maximum and a SynchronousQueue mean each task runs on an idle
     * thread or a new one, never waiting in a queue. Idle threads end after 60 seconds.
     */
    public ValueHolder(WorkerThreadFactory threadFactory) {
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Creates the ContentInfo builder that i, w and z modify and f finally builds.
     */
    public ValueHolder(ClipData data, int source) {
        this.value = ContentInfoHelper.newBuilder(data, source);
    }
}
