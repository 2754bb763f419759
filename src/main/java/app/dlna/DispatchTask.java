/*
 * One Runnable class carries many unrelated jobs, chosen by a kind code, with a target object and
 * an argument whose types depend on that code. run() switches on the kind: showing an error,
 * applying a typeface, serving a byte range of a torrent file over HTTP on an accepted socket, and
 * sizing a title view. It also forwards player size, error and text events, restores preferences
 * from a backup file, updates or deletes EPG data, and reports script start failures. Every branch
 * returns after its single job, and any kind not listed falls to the EPG download in default.
 */
package app.dlna;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.A_2;
import androidx.media3.exoplayer.D_2;

import app.analytics.EventCollector;
import app.analytics.EventInfo;
import app.analytics.EventTask;
import app.live.adapter.BackupFolderAdapter;
import app.live.adapter.EpgAdapter;
import app.live.adapter.FileListAdapter;
import app.live.adapter.SubscribeData;
import app.live.ui.MultiCallback;
import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.UiTask;
import app.live.ui.ValueHolder;
import app.live.ui.ViewDataHolder;
import app.log.LiveOpLogger;
import app.event.LiveOpControllerHolder;
import app.runtime.AppPaths;
import app.runtime.EpgManager;
import app.runtime.EpgUtils;
import app.runtime.ToastUtils;
import app.torrent.TorrentFileStreamer;

import collect.Check;

import compat.CompatHelper;

import events.ErrorEvent;

import app.util.FileUtils;

import media.ChannelDialog;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import xyz.doikki.videoplayer.exo.ExoMediaSourceHelper;

import player.PlayerCore;

import events.ChannelSelectListener;

public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(); target and argument are cast to types fixed by each branch, so a
     * task built with a mismatched pair fails with ClassCastException when run.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // These two locals are only assigned and read in case 9, where they become the result
        // handed to UiTask.
        boolean success;
        String error;
        switch (this.kind) {
            case 0: {
                Object initWithMessage = this.target;
                Object obj = this.argument;
                Check.checkParameter(initWithMessage, "$this_run");
                Check.checkParameter(obj, "$exception");
                ((LiveOpControllerHolder) initWithMessage).showError((String) obj);
                return;
            }
            case 1: {
                Object textView2 = this.target;
                Object typeface = this.argument;
                ((TextView) textView2).setTypeface((Typeface) typeface);
                return;
            }
            case 2: {
                // Answers exactly one HTTP request per socket and then closes it, because every
                // response carries Connection: close.
                Socket socket = (Socket) this.argument;
                TorrentFileStreamer streamer = (TorrentFileStreamer) this.target;
                String filePath = streamer.path;
                BufferedOutputStream out = null;
                try {
                    // Disabling Nagle sends headers and small chunks at once. The 30000 ms read
                    // timeout makes a silent client end in an exception, caught below, instead of
                    // blocking this thread forever.
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(30000);
                    BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
                    String reqLine = TorrentFileStreamer.readLine(in);
                    // A closed or empty connection returns at once; the finally block still closes
                    // the socket.
                    if (reqLine == null || reqLine.length() == 0) {
                        return;
                    }
                    // A HEAD request gets the same status and headers, including Content-Length,
                    // but no body.
                    boolean isHead = reqLine.startsWith("HEAD");
                    long fileSize = streamer.fileSize;
                    // Without a Range header the response covers the whole file, bytes 0 to
                    // fileSize-1.
                    long rangeEnd = fileSize - 1;
                    long requestedEnd = rangeEnd;
                    long rangeStart = 0;
                    boolean hasRange = false;
                    // Read the request headers up to the blank line, picking up the first byte range
                    while (true) {
                        String hdr = TorrentFileStreamer.readLine(in);
                        if (hdr == null || hdr.length() <= 0)
                            break;
                        if (hdr.toLowerCase(Locale.US).startsWith("range:")) {
                            String rv = hdr.substring(6).trim();
                            if (rv.startsWith("bytes=")) {
                                String spec = rv.substring(6);
                                int comma = spec.indexOf(',');
                                // Only the first range of a multi-range request is served; for
                                // example "0-99,200-299" becomes "0-99".
                                if (comma >= 0) spec = spec.substring(0, comma);
                                int dash = spec.indexOf('-');
                                if (dash >= 0) {
                                    String s1 = spec.substring(0, dash).trim();
                                    String s2 = spec.substring(dash + 1).trim();
                                    // An unparseable start leaves rangeStart at 0 rather than
                                    // failing the request.
                                    if (s1.length() > 0) {
                                        rangeStart = 0;
                                        try {
                                            rangeStart = Long.parseLong(s1);
                                        } catch (Throwable err) {}
                                    }
                                    // With a start and no end, as in "bytes=100-", requestedEnd
                                    // keeps its default of fileSize-1. Without a start, as in
                                    // "bytes=-500", the number is a length: the last 500 bytes.
                                    if (s2.length() > 0) {
                                        try {
                                            if (s1.length() > 0)
                                                requestedEnd = Long.parseLong(s2);
                                            else
                                                rangeStart = fileSize - Long.parseLong(s2);
                                        } catch (Throwable err) {
                                            requestedEnd = rangeEnd;
                                        }
                                    }
                                    hasRange = true;
                                }
                            }
                        }
                    }
                    if (rangeStart < 0) rangeStart = 0;
                    // An end at or beyond the file size is ignored. For a 1000-byte file,
                    // "bytes=0-5000" serves 0-999, while "bytes=0-499" serves 0-499.
                    if (requestedEnd < fileSize) rangeEnd = requestedEnd;
                    LiveOpLogger.logInfo("torrent", "播放器请求 "
                            + (hasRange ? "Range " + rangeStart + "-" + rangeEnd : "整文件")
                            + " file=" + filePath);
                    // For a 1000-byte file, "bytes=2000-" gives start 2000 and end 999, so it gets
                    // 416. An empty file always lands here, since its end is -1, even with no
                    // Range header.
                    if (rangeEnd < rangeStart) {
                        try {
                            OutputStream errorOut = socket.getOutputStream();
                            errorOut.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + fileSize + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                            errorOut.flush();
                        } catch (IOException send) {}
                        return;
                    }

                    // Both ends are inclusive: "bytes=100-" on a 1000-byte file gives 999-100+1 =
                    // 900 bytes, with Content-Range "bytes 100-999/1000".
                    long contentLength = (rangeEnd - rangeStart) + 1;
                    // The 64 KB buffer batches the header and the body writes; the explicit flush
                    // pushes out whatever remains before close.
                    out = new BufferedOutputStream(socket.getOutputStream(), 65536);
                    StringBuilder rb = new StringBuilder();
                    // The 206 status and the Content-Range header are used only when the client
                    // sent a parseable range; otherwise the reply is a plain 200 with the full
                    // length.
                    rb.append(hasRange ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
                    rb.append("Content-Type: ").append(TorrentFileStreamer.mimeTypeOf(filePath)).append("\r\n");
                    rb.append("Accept-Ranges: bytes\r\n");
                    if (hasRange)
                        rb.append("Content-Range: bytes ").append(rangeStart).append('-').append(rangeEnd)
                                .append('/').append(fileSize).append("\r\n");
                    rb.append("Content-Length: ").append(contentLength).append("\r\n");
                    rb.append("Connection: close\r\n\r\n");
                    out.write(rb.toString().getBytes("UTF-8"));
                    if (!isHead) streamer.writeRange(out, rangeStart, contentLength);
                    out.flush();
                } catch (Throwable err) {
                    // Any failure, including a read timeout or the player dropping the connection
                    // mid-body, is only logged. The finally block closes the stream and the
                    // socket.
                    Log.w("Ku9Torrent", "http conn end: " + err.getMessage());
                } finally {
                    if (out != null) try { out.close(); } catch (IOException e) {}
                    try { socket.close(); } catch (IOException e) {}
                }
                return;
            }
            case 3:
                ExoMediaSourceHelper.a((ExoMediaSourceHelper) this.target, (String) this.argument);
                return;
            case 4: {
                LivePlayActivity livePlayActivity = (LivePlayActivity) this.target;
                View view = (View) this.argument;
                if (view != null) {
                    if (livePlayActivity.titleView != null) {
                        // The title may use half the row width less a 16dp margin, minus room for
                        // the program name (at least 72dp), the trailing view (at least 100dp) and
                        // an 8dp gap. For example, at density 2 with width 1000, a 100px name and
                        // a 150px trailing view: (1000-32)/2 = 484, 144+200+16 = 360, max width
                        // 124.
                        int width = view.getWidth();
                        // A zero width means the view has not been laid out yet, so the title
                        // width is left unchanged.
                        if (width > 0) {
                            float density = livePlayActivity.getResources().getDisplayMetrics().density;
                            int max = Math.max(0, (width - Math.round(16.0f * density)) / 2);
                            int max2 = 0;
                            View programNameView = view.findViewById(R.id.tv_program_name);
                            if (programNameView != null) {
                                max2 = Math.max(programNameView.getWidth(), Math.round(72.0f * density));
                            }
                            View trailingView = livePlayActivity.trailingView;
                            if (trailingView != null) {
                                max2 += Math.max(trailingView.getWidth(), Math.round(100.0f * density));
                            }
                            int round = max2 + Math.round(density * 8.0f);
                            // Clamped at 0 so a narrow row never produces a negative max width.
                            livePlayActivity.titleView.setMaxWidth(Math.max(0, max - round));
                        }
                    }
                } else {
                    String tag = LivePlayActivity.TAG;
                    livePlayActivity.getClass();
                }
                return;
            }
            case 5:
                ((PlayerCore) ((ChannelSelectListener) this.target).player).videoListener
                        .onVideoSizeChanged((ChannelDialog) this.argument);
                return;
            case 6: {
                ChannelSelectListener selectListener = (ChannelSelectListener) this.target;
                selectListener.getClass();
                int sdk = CompatHelper.SDK_INT;
                D_2 playerImpl = ((A_2) selectListener.player).a;
                // The argument is stored in the player's u0 field before the MultiCallback
                // wrapping it is posted with code 25.
                ChannelDialog videoSize = playerImpl.u0 = (ChannelDialog) this.argument;
                MultiCallback bridge1 = new MultiCallback(videoSize, 28);
                playerImpl.m.post(25, bridge1);
                return;
            }
            case 7: {
                ChannelSelectListener player = (ChannelSelectListener) this.target;
                player.getClass();
                int sdk = CompatHelper.SDK_INT;
                EventCollector livePlayer = ((A_2) player.player).a.r;
                EventInfo gobbler = livePlayer.readingEventTime();
                Exception exception = (Exception) this.argument;
                // The exception is wrapped in an ErrorEvent for the gobbler returned by the
                // refresh task, then dispatched under code 1030. Case 8 does the same for a text
                // message under code 1019.
                ErrorEvent event = new ErrorEvent(gobbler, exception, 0);
                livePlayer.send(gobbler, 1030, event);
                return;
            }
            case 8: {
                ChannelSelectListener playerHolder = (ChannelSelectListener) this.target;
                playerHolder.getClass();
                int sdk = CompatHelper.SDK_INT;
                EventCollector sub = ((A_2) playerHolder.player).a.r;
                EventInfo gobbler = sub.readingEventTime();
                String message = (String) this.argument;
                EventTask textUtil = new EventTask(gobbler, message, 0);
                sub.send(gobbler, 1019, textUtil);
                return;
            }
            case 9: {
                String payload = (String) this.argument;
                BackupFolderAdapter that = (BackupFolderAdapter) this.target;
                that.getClass();

                try {
                    // The argument names a backup folder under AppPaths.backupDir; for payload "b1"
                    // the file read is backupDir/b1/hawk, holding one JSON object of string values.
                    String filesDir = AppPaths.backupDir + "/" + payload;
                    File file = new File(filesDir);
                    File hawk1 = new File(file, "hawk");
                    byte[] bytes = FileUtils.readBytes(hawk1);
                    if (bytes == null) {
                        error = "读取备份失败";
                        success = false;
                    } else {
                        String jsonText = new String(bytes, "UTF-8");
                        JSONObject obj1 = new JSONObject(jsonText);
                        SharedPreferences sp1 = App.instance.getSharedPreferences("Hawk2", 0);
                        SharedPreferences sp2 = App.instance.getSharedPreferences("crypto.KEY_256", 0);
                        SharedPreferences.Editor e1 = sp1.edit();
                        SharedPreferences.Editor e2 = sp2.edit();
                        boolean modified = false;
                        Iterator<String> keys = obj1.keys();
                        while (keys.hasNext()) {
                            String k = keys.next();
                            String v = obj1.getString(k);
                            // The cipher_key entry goes to the separate crypto.KEY_256
                            // preferences, and every other key goes to Hawk2. Existing keys not in
                            // the backup are left as they are.
                            if ("cipher_key".equals(k)) {
                                e2.putString(k, v);
                                modified = true;
                            } else {
                                e1.putString(k, v);
                            }
                        }
                        boolean r1 = e1.commit();
                        // The second editor is committed only when a cipher_key was present;
                        // without one r2 is true and no write is made.
                        boolean r2 = !modified || e2.commit();
                        if (!r1 || !r2) {
                            error = "写入配置失败";
                            success = false;
                        } else {
                            error = null;
                            success = true;
                        }
                    }
                } catch (Throwable e) {
                    // A missing file, bad JSON or a non-convertible value ends here. The
                    // exception's message, which may be null, becomes the reported error.
                    e.printStackTrace();
                    error = e.getMessage();
                    success = false;
                }

                // The outcome is handed to the UI thread through a UiTask of kind 5. If the
                // BackupFolderAdapter has no activity, the restore still happened but nothing is reported.
                UiTask task = new UiTask(5, that, error, success);
                Activity activity = that.activity;
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
                return;
            }
            case 10: {
                EpgAdapter epgAdapter = (EpgAdapter) this.target;
                AddressItem addressItem = (AddressItem) this.argument;
                LivePlayActivity activity2 = epgAdapter.activity;
                // Refreshes the EPG for the given address through EpgUtils, with its boolean flag
                // false.
                EpgUtils.updateEpg(addressItem, activity2, false);
                return;
            }
            case 11: {
                EpgAdapter epgAdapter = (EpgAdapter) this.target;
                String sourceId = (String) this.argument;

                // Removes everything stored for one EPG source: the in-memory channel keys first,
                // then the table rows.
                EpgManager mgr = EpgManager.getInstance(epgAdapter.activity);
                mgr.getClass();
                String id = EpgManager.normalizeSourceId(sourceId);
                ReentrantLock reetrantLock = mgr.lock;
                // The lock is held across both the cache update and the delete, so other code
                // taking the same lock never sees one done without the other; the finally block
                // releases it even when the query throws.
                reetrantLock.lock();

                try {
                    SQLiteDatabase db = mgr.getWritableDatabase();
                    if (db != null) {
                        // The channel keys must be read before the delete; once the rows are gone
                        // there is no way to find which cached keys belonged to this source.
                        Cursor cursor = db.rawQuery(
                                "SELECT channel_key FROM epg_data WHERE source_id = ?",
                                new String[]{id});
                        while (cursor.moveToNext()) {
                            String ck = cursor.getString(0);
                            mgr.channelKeys.remove(ck);
                        }
                        cursor.close();

                        db.delete("epg_data", "source_id = ?", new String[]{id});
                    }
                } finally {
                    reetrantLock.unlock();
                }
                return;
            }
            case 12: {
                FileListAdapter adapter = (FileListAdapter) this.target;
                Throwable t = (Throwable) this.argument;

                // A script start failed: the list is reloaded and its height recalculated. The
                // runtime dialog's Node section is refreshed when one is attached, then the
                // failure is shown as a toast.
                adapter.reload();
                ScriptListDialog scriptListDialog = (ScriptListDialog) adapter.host;
                scriptListDialog.updateListHeight();
                ValueHolder nodeUiCallback = (ValueHolder) scriptListDialog.source;
                if (nodeUiCallback != null) {
                    ((RuntimeEnvDialog) nodeUiCallback.value).refreshNodeUi();
                }
                // A throwable with no message still yields a readable toast through the fixed
                // fallback text.
                String msg = t.getMessage() != null ? t.getMessage() : "未知错误";
                ToastUtils.show(1, "启动失败：" + msg);
                return;
            }
            case 13: {
                FileListAdapter adapter = (FileListAdapter) this.target;
                Throwable t = (Throwable) this.argument;

                adapter.reload();
                ScriptListDialog scriptListDialog = (ScriptListDialog) adapter.host;
                // Same flow as case 12, but it uses the alternative height update and refreshes
                // the Python section, reached through a ViewDataHolder.
                scriptListDialog.updateListHeightAlt();
                ViewDataHolder pythonUiCallback = (ViewDataHolder) scriptListDialog.source;
                if (pythonUiCallback != null) {
                    ((RuntimeEnvDialog) pythonUiCallback.obj).refreshPythonUi();
                }
                String msg = t.getMessage() != null ? t.getMessage() : "未知错误";
                ToastUtils.show(1, "启动失败：" + msg);
                return;
            }
            default: {
                // Every kind not matched above, 14 or higher or negative, lands here. It downloads
                // the address's EPG into the cache, then asks the activity to refresh its EPG
                // display starting at 0.
                SubscribeData subscribeData = (SubscribeData) this.target;
                AddressItem addressItem = (AddressItem) this.argument;
                LivePlayActivity activity_ = subscribeData.activity;
                EpgUtils.downloadEpgToCache(addressItem, activity_, false);
                activity_.refreshEpg(0);
                return;
            }
        }
    }
}
