/*
 * Stand-in for Xunlei's XLTaskInfo: a task's status (0 waiting, 1 running, 2 done, 3 failed),
 * speed, size and error text.
 */
package com.xunlei.downloadlib.parameter;

public class XLTaskInfo {
    public int mTaskStatus;
    public long mDownloadSpeed;
    public long mFileSize;
    public String mErrorMsg;

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
