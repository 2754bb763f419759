/*
 * One holder implements several unrelated callback interfaces, and each method casts the single
 * obj field to what it needs. The constructor that ran decides what obj holds, so only the
 * matching methods may be called; the rest throw ClassCastException. The typed constructors wrap a
 * provider client, NodeEngine, AudioAttributes, initializer array or ContentInfo. The (Object,
 * int) constructor takes objects such as LivePlayController, CascadingMenu, ArrayPool, ByteBuffer,
 * DashMediaSource or an ArrayList. After construction, type only affects toString.
 */
package app.live.ui;

import app.live.adapter.OnItemClickListener;
import app.live.adapter.SelectViewHolder;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

import audio.AudioSettings;

import audioapi.AudioAttributesApi32;

import buffer.ProtocolStream;

import collect.Check;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.settings_pack;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import menu.CascadingMenu;
import menu.MenuEntry;
import menu.MenuInfo;
import app.menu.MenuModel;

import options.Encoder;
import options.LoadOptions;

import memory.ArrayPool;

import protocol.Codec;
import protocol.ProtocolException;

import provider.ProfileResultListener;

import dash.DashMediaSource;

import app.runtime.ModeFlag;
import app.runtime.NodeEngine;

import smb.BufferTooSmallError;
import smb.ResponseHeader;
import smb.SymlinkError;

import status.StatusCode;

import tasks.MenuHoverRunnable;

import sync.SyncState;

import app.settings.DhtSettings;

import viewmodel.InitializerEntry;
import viewmodel.ViewModelExtras;

public final class ViewDataHolder
implements OnItemClickListener,
ProfileResultListener,
Encoder,
com.bumptech.glide.load.data.f_2,
androidx.lifecycle.U_2,
androidx.core.view.e,
androidx.appcompat.widget.K0_2 {


    public final int type;
    /**
     * Not final because the int constructor leaves it null for type 9.
     */
    public Object obj;

    public ViewDataHolder(Object object, int type) {
        this.type = type;
        obj = object;
    }

    @Override
    public void onItemClick(int position) {
        LivePlayController livePlayState = (LivePlayController) obj;
        // Rows are refreshed before groupIndex changes. The old and new selected rows are then
        // notified with payload 0, so only those two rebind: moving from row 2 to row 5 notifies
        // 2, then 5. A previous value of -1 means no row was selected, and only the new one is
        // notified.
        LivePlayController.refreshRows(livePlayState, position);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = livePlayState.groupAdapter;
        int previous = LivePlayController.groupIndex;
        LivePlayController.groupIndex = position;
        Integer payload = 0;
        // 刷新旧选中项与新选中项
        if (previous != -1) {
            adapter.notifyItemChanged(previous, payload);
        }
        int current = LivePlayController.groupIndex;
        if (current != -1) {
            adapter.notifyItemChanged(current, payload);
        }
        // Each selection restarts the auto-hide countdown.
        livePlayState.resetHideTimer();
    }

    /**
     * b, g, m and n read the ContentInfo stored by the type 11 constructor.
     */
    @Override
    public int b() {
        return ((ContentInfo) obj).getFlags();
    }

    @Override
    public void c() {	}

    @Override
    public void close() {
        // The client is null when no provider could be acquired, and close then does nothing.
        ContentProviderClient contentProviderClient = (ContentProviderClient) obj;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public androidx.lifecycle.Q_2 d(Class clazz) {
        // View models can only be created through the overload that receives CreationExtras, so
        // this one always throws.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public void e(MenuModel menuModel, MenuEntry menuEntry) {
        CascadingMenu menu = (CascadingMenu) obj;
        Handler handler = menu.hoverHandler;
        // All pending hover callbacks are dropped first, since a null token matches every message.
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = menu.showingMenus;
        // Linear search for menuModel among the menus on screen; if it is not showing, the method
        // returns without posting anything.
        int size = showingMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menuModel == ((MenuInfo) showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // The entry after it is the next menu level, or null when menuModel is the deepest one
        // shown.
        MenuInfo nextInfo = index < showingMenus.size() ? (MenuInfo) showingMenus.get(index) : null;
        MenuHoverRunnable runnable = new MenuHoverRunnable(this, nextInfo, menuEntry, menuModel, 1);
        // 200ms 后处理下一级菜单的悬停
        long uptime = SystemClock.uptimeMillis() + 200L;
        // menuModel is the token, which lets k cancel exactly this callback.
        menu.hoverHandler.postAtTime(runnable, menuModel, uptime);
    }

    @Override
    public void onItemUpdate(int position, SelectViewHolder selectViewHolder) {
        TextView titleView;
        // Column 5 counts as the focused column. There the title keeps the default color, and only
        // the selected row gets a marquee and the focus background. Outside it, the selected row
        // gets the selected color and a marquee, and the background is always off.
        final boolean focused = LivePlayController.focusedColumn == 5;
        boolean selected = position == LivePlayController.groupIndex;
        if (focused) {
            selectViewHolder.titleView.setTextColor(LivePlayActivity.normalTextColor);
            titleView = selectViewHolder.titleView;
            if (selected) {
                LivePlayController.startMarquee(titleView);
                LivePlayController.applyFocusBackground(selectViewHolder.itemView, true);
            } else {
                LivePlayController.resetMarquee(titleView);
                LivePlayController.applyFocusBackground(selectViewHolder.itemView, false);
            }
        } else {
            int color;
            if (selected) {
                titleView = selectViewHolder.titleView;
                color = LivePlayActivity.selectedTextColor;
                LivePlayController.applyTextColor(titleView, color);
                LivePlayController.startMarquee(selectViewHolder.titleView);
            } else {
                titleView = selectViewHolder.titleView;
                color = LivePlayActivity.normalTextColor;
                LivePlayController.applyTextColor(titleView, color);
                LivePlayController.resetMarquee(selectViewHolder.titleView);
            }
            View view = selectViewHolder.itemView;
            LivePlayController.applyFocusBackground(view, false);
        }
    }

    @Override
    public ClipData g() {
        return ((ContentInfo) obj).getClip();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) obj;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // selectionArgs bind to the single placeholder in the fixed selection. A
            // RemoteException is logged and yields null, as does a missing client, so callers must
            // handle null.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        }
        catch (RemoteException remoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", remoteException);
            return null;
        }
    }

    @Override
    public androidx.lifecycle.Q_2 i(Class clazz, ViewModelExtras extras) {
        androidx.lifecycle.Q_2 viewModel = null;
        // Returns the view model built from extras when clazz is N_2 and the array is not empty;
        // otherwise it throws IllegalArgumentException naming the class, which an empty array
        // always causes.
        for (InitializerEntry entry : (InitializerEntry[]) obj) {
            if (androidx.lifecycle.N_2.class.equals(clazz)) {
                viewModel = (androidx.lifecycle.Q_2) androidx.lifecycle.J_2.a.invoke(extras);
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(clazz.getName()));
        }
        return viewModel;
    }

    @Override
    public boolean encode(Object data, File file, LoadOptions options) {
        InputStream inputStream = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) obj;
        // A 64 KiB buffer is borrowed from the pool and handed back in finally, whether the copy
        // succeeds or fails.
        byte[] buffer = (byte[])arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            //noinspection IOStreamConstructor
            fileOutputStream = new FileOutputStream(file);
            int read;
            // Copies until read returns -1; the input stream is left open for its owner.
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            // success is set only after close succeeds, so a failed final flush also reports
            // false.
            success = true;
        }
        catch (IOException iOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", iOException);
            }
        }
        finally {
            // Closes the file on the failure path; after a normal close it closes again, and any
            // IOException from that is ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException iOException) {}
            }
            arrayPool.put(buffer);
        }
        return success;
    }

    /**
     * Cancels only the hover callbacks posted with this menuModel as token, leaving other menus'
     * callbacks queued.
     */
    @Override
    public void k(MenuModel menuModel, MenuEntry menuEntry) {
        ((CascadingMenu) obj).hoverHandler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public Object l() {
        // Each call rewinds to position 0 so the caller reads the whole buffer from the start; the
        // Buffer cast binds the call to Buffer.position(int), which every Java level provides.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        ((Buffer)byteBuffer).position(0);
        return byteBuffer;
    }

    @Override
    public ContentInfo m() {
        return (ContentInfo) obj;
    }

    @Override
    public int n() {
        return ((ContentInfo) obj).getSource();
    }

    public synchronized void removeRoute(okhttp3.Route route) {
        // Synchronized on this holder; a null route is rejected before removal from the
        // LinkedHashSet made by type 17.
        Check.checkNotNull(route, "route");
        ((LinkedHashSet) obj).remove(route);
    }

    public void syncPosition() {
        DashMediaSource player = (DashMediaSource) obj;
        // ready and offsetMs are read under one lock so they agree. Before any sync,
        // Long.MIN_VALUE + 1 is stored instead. processManifest runs after the lock is released.
        synchronized (SyncState.lock) {
        	player.utcOffsetMs = SyncState.ready ? SyncState.offsetMs : -9223372036854775807L;
        }
        player.processManifest(true);
    }

    public void parseEntries(ResponseHeader header, ProtocolStream stream) throws ProtocolException {
        long status = header.statusCode;
        long bufferTooSmall = StatusCode.STATUS_BUFFER_TOO_SMALL.getValue();
        ArrayList arrayList = (ArrayList) obj;
        // A buffer-too-small entry carries one 32-bit value, which is consumed but not kept;
        // statuses other than the two handled here add nothing to the list.
        if (status == bufferTooSmall) {
            BufferTooSmallError error = new BufferTooSmallError();
            stream.codec.readUInt32(stream);
            arrayList.add(error);
        } else if (status == StatusCode.STATUS_STOPPED_ON_SYMLINK.getValue()) {
            SymlinkError symlinkError = new SymlinkError();
            int length = stream.readInt();
            // end marks where this symlink block stops, so the stream can be moved past it
            // whatever was read inside.
            int end = stream.position + length;
            // Ten bytes of fixed fields are skipped before the name offsets and lengths.
            stream.skip(4);
            stream.skip(4);
            stream.skip(2);
            Codec codec = stream.codec;
            symlinkError.unparsedPathLength = codec.readUInt16(stream);
            int substituteOffset = codec.readUInt16(stream);
            int substituteLength = codec.readUInt16(stream);
            int printOffset = codec.readUInt16(stream);
            int printLength = codec.readUInt16(stream);
            // absolute is true when this 32-bit flags value is 0.
            symlinkError.absolute = codec.readUInt32(stream) == 0L;
            // Name offsets count from base, the position just after the flags.
            int base = stream.position;
            String substituteName;
            if (substituteLength > 0) {
                stream.position = substituteOffset + base;
                Charset charset = StandardCharsets.UTF_16LE;
                // Lengths are in bytes and UTF-16LE uses two per char, so a length of 20 reads 10
                // chars.
                substituteName = stream.readString(substituteLength / 2, charset);
            } else {
                substituteName = null;
            }
            stream.position = base;
            symlinkError.substituteName = substituteName;
            if (printLength > 0) {
                stream.position = base + printOffset;
                Charset charset = StandardCharsets.UTF_16LE;
                // The print name is read but not stored.
                stream.readString(printLength / 2, charset);
            }
            // Jumping to end leaves the stream after the whole block even though a name may have
            // been read from its middle.
            stream.position = end;
            arrayList.add(symlinkError);
        }
    }

    public void applyDhtRouters() {
        int swigValue = DhtSettings.BOOTSTRAP_NODES.value;
        settings_pack settingsPack = (settings_pack) obj;
        // The setting takes one comma-separated string of host:port pairs. Like enableDht and
        // enableLsd, this needs the settings_pack made by the type 14 constructor.
        libtorrent_jni.settings_pack_set_str(settingsPack.swigCPtr, settingsPack, swigValue, "router.bittorrent.com:6881,router.utorrent.com:6881,dht.transmissionbt.com:6881,dht.libtorrent.org:25401,dht.aelitis.com:6881,bttracker.de:6881");
    }

    public void enableDht() {
        int swigValue = DhtSettings.ENABLE.value;
        settings_pack settingsPack = (settings_pack) obj;
        libtorrent_jni.settings_pack_set_bool(settingsPack.swigCPtr, settingsPack, swigValue, true);
    }

    public String toString() {
        switch (type) {
            default: {
                return super.toString();
            }
            case 11: {
                // Only type 11 holders wrap their ContentInfo in a descriptive string; all others
                // use Object.toString.
                return "ContentInfoCompat{" + String.valueOf((ContentInfo) obj) + "}";
            }
        }
    }

    public void enableLsd() {
        int swigValue = DhtSettings.ENABLE_LSD.value;
        settings_pack settingsPack = (settings_pack) obj;
        libtorrent_jni.settings_pack_set_bool(settingsPack.swigCPtr, settingsPack, swigValue, true);
    }

    public ViewDataHolder(int type) {
        this.type = type;
        // 9 leaves obj null, 14 makes a native settings pack, 19 a CopyOnWriteArrayList and 17 the
        // LinkedHashSet used by removeRoute; any other value gets a HashMap.
        switch (type) {
            default: {
                obj = new HashMap();
                new HashMap();
                break;
            }
            case 9: {
                break;
            }
            case 14: {
                obj = new settings_pack(libtorrent_jni.new_settings_pack__SWIG_0());
                break;
            }
            case 19: {
                obj = new CopyOnWriteArrayList();
                break;
            }
            case 17: {
                obj = new LinkedHashSet();
            }

        }
    }

    public ViewDataHolder(Context context, Uri uri) {
        type = 2;
        // The unstable acquisition returns null when no provider matches the URI, a case close and
        // query both handle.
        obj = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public ViewDataHolder(Context context) {
        type = 4;
        NodeEngine nodeEngine = new NodeEngine();
        nodeEngine.appContext = context;
        obj = nodeEngine;
    }

    public ViewDataHolder(AudioSettings audioSettings) {
        type = 8;
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        // Content type 0 and usage 1 are the AudioAttributes constants for unknown content and
        // media usage.
        builder = builder.setContentType(0).setFlags(0).setUsage(1);
        int sdk = Build.VERSION.SDK_INT;
        // The capture policy needs API 29 and the spatialization settings need API 32; older
        // devices get only the base attributes.
        if (sdk >= 29) {
            ModeFlag.applyCapturePolicy(builder);
        }
        if (sdk >= 32) {
            AudioAttributesApi32.applySpatializationBehavior(builder);
            AudioAttributesApi32.applyContentSpatialized(builder);
        }
        obj = builder.build();
    }

    public ViewDataHolder(InitializerEntry[] initializers) {
        type = 7;
        // A null array is rejected here, so i can iterate over obj without a null check.
        Check.checkNotNull(initializers, "initializers");
        obj = initializers;
    }

    public ViewDataHolder(ContentInfo contentInfo) {
        type = 11;
        Objects.requireNonNull(contentInfo);
        obj = contentInfo;
    }
}
