/*
 * Stand-in for Xunlei's TorrentFileInfo: one file listed in a torrent (index, name, size and the
 * folder path inside the torrent).
 */
package com.xunlei.downloadlib.parameter;

public class TorrentFileInfo {
    public int mFileIndex;
    public String mFileName;
    public long mFileSize;
    public String mSubPath;

    public int getFileIndex() {
        return mFileIndex;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }
}
