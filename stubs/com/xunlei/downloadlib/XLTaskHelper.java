/*
 * Stand-in for Xunlei's XLTaskHelper (the native download engine is not rebuilt here). It reads
 * .torrent files for real (bencode) and reports tasks from what is on disk: a metadata task is
 * done once its .torrent exists, a file task once its file exists, and otherwise fails because no
 * engine can fetch from the network. Local files play from their file:// address.
 */
package com.xunlei.downloadlib;

import android.net.Uri;

import com.xunlei.downloadlib.parameter.BtSubTaskDetail;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XLTaskHelper {
    private static final XLTaskHelper INSTANCE = new XLTaskHelper();
    private static final String NO_ENGINE = "Xunlei engine not available";
    private long nextId = 1;

    public static XLTaskHelper get() {
        return INSTANCE;
    }

    /** Loading the native engine is what this probe checks, and it cannot load here. */
    public String testInit() {
        throw new UnsatisfiedLinkError(NO_ENGINE);
    }

    /** A metadata task for the magnet, saving <info hash>.torrent in the directory. */
    public synchronized GetTaskId parse(String magnet, File dir) {
        Matcher m = Pattern.compile("btih:([0-9a-zA-Z]+)").matcher(magnet == null ? "" : magnet);
        String hash = m.find() ? m.group(1).toUpperCase(Locale.US) : "unknown";
        return new GetTaskId(nextId++, new File(dir, hash + ".torrent"), -1);
    }

    public XLTaskInfo getTaskInfo(GetTaskId task) {
        XLTaskInfo info = new XLTaskInfo();
        File file = task.getSaveFile();
        if (file.isFile()) {
            info.mTaskStatus = 2;
            info.mFileSize = file.length();
        } else {
            info.mTaskStatus = 3;
            info.mErrorMsg = NO_ENGINE;
        }
        return info;
    }

    public TorrentInfo getTorrentInfo(File torrent) throws IOException {
        byte[] data = Files.readAllBytes(torrent.toPath());
        Map<?, ?> meta = (Map<?, ?>) new Object() {
            int pos;

            Object read() {
                char c = (char) data[pos];
                if (c == 'i') {
                    int end = indexOf('e', ++pos);
                    long value = Long.parseLong(new String(data, pos, end - pos, StandardCharsets.US_ASCII));
                    pos = end + 1;
                    return value;
                }
                if (c == 'l') {
                    pos++;
                    List<Object> list = new ArrayList<>();
                    while (data[pos] != 'e') {
                        list.add(read());
                    }
                    pos++;
                    return list;
                }
                if (c == 'd') {
                    pos++;
                    Map<String, Object> map = new LinkedHashMap<>();
                    while (data[pos] != 'e') {
                        String key = (String) read();
                        map.put(key, read());
                    }
                    pos++;
                    return map;
                }
                int colon = indexOf(':', pos);
                int length = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
                String s = new String(data, colon + 1, length, StandardCharsets.UTF_8);
                pos = colon + 1 + length;
                return s;
            }

            int indexOf(char c, int from) {
                while (data[from] != c) {
                    from++;
                }
                return from;
            }
        }.read();
        Map<?, ?> info = (Map<?, ?>) meta.get("info");
        TorrentInfo result = new TorrentInfo();
        String name = (String) info.get("name");
        List<?> files = (List<?>) info.get("files");
        if (files == null) {
            TorrentFileInfo single = new TorrentFileInfo();
            single.mFileName = name;
            single.mFileSize = (Long) info.get("length");
            single.mSubPath = "";
            result.mSubFileInfo = new TorrentFileInfo[]{single};
        } else {
            result.mMultiFileBaseFolder = name;
            result.mSubFileInfo = new TorrentFileInfo[files.size()];
            for (int i = 0; i < files.size(); i++) {
                Map<?, ?> f = (Map<?, ?>) files.get(i);
                List<?> path = (List<?>) f.get("path");
                TorrentFileInfo entry = new TorrentFileInfo();
                entry.mFileIndex = i;
                entry.mFileName = (String) path.get(path.size() - 1);
                entry.mSubPath = String.join("/", path.subList(0, path.size() - 1).toArray(new String[0]));
                entry.mFileSize = (Long) f.get("length");
                result.mSubFileInfo[i] = entry;
            }
        }
        result.mFileCount = result.mSubFileInfo.length;
        return result;
    }

    /** A task for one file of the torrent, saving under the directory as the torrent lays it out. */
    public synchronized GetTaskId addTorrentTask(File torrent, File dir, int fileIndex) throws IOException {
        TorrentInfo info = getTorrentInfo(torrent);
        for (TorrentFileInfo f : info.mSubFileInfo) {
            if (f.mFileIndex == fileIndex) {
                return new GetTaskId(nextId++, new File(dir, TorrentInfo.b(info, f)), fileIndex);
            }
        }
        throw new IllegalArgumentException("no file " + fileIndex + " in " + torrent);
    }

    public BtSubTaskDetail getBtSubTaskInfo(GetTaskId task, int fileIndex) {
        BtSubTaskDetail detail = new BtSubTaskDetail();
        detail.mFileIndex = fileIndex;
        detail.mTaskInfo = getTaskInfo(task);
        return detail;
    }

    public String getLocalUrl(File file) {
        return file.isFile() ? Uri.fromFile(file).toString() : null;
    }

    /**
     * Empty here, since no engine runs a task, while the library stops the engine's download for
     * the task.
     */
    public void stopTask(GetTaskId task) {
    }

    /**
     * Empty here, while the library releases its native download engine.
     */
    public void release() {
    }
}
