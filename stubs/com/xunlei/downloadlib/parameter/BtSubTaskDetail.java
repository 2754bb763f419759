/*
 * Stand-in for Xunlei's BtSubTaskDetail: the state of one file of a torrent task.
 */
package com.xunlei.downloadlib.parameter;

public class BtSubTaskDetail {
    public int mFileIndex;
    public XLTaskInfo mTaskInfo = new XLTaskInfo();
}
