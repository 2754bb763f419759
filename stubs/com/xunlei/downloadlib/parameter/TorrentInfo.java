/*
 * Stand-in for Xunlei's TorrentInfo: what a .torrent file lists (the base folder of a multi-file
 * torrent and its files).
 */
package com.xunlei.downloadlib.parameter;

import java.io.File;

public class TorrentInfo {
    public String mMultiFileBaseFolder;
    public TorrentFileInfo[] mSubFileInfo;
    public int mFileCount;

    /** The file's path inside the torrent: base folder, sub path, then name. */
    public static String b(TorrentInfo info, TorrentFileInfo file) {
        File path = new File(info.mMultiFileBaseFolder == null ? "" : info.mMultiFileBaseFolder);
        if (file.mSubPath != null && !file.mSubPath.isEmpty()) {
            path = new File(path, file.mSubPath);
        }
        return new File(path, file.mFileName).getPath();
    }
}
