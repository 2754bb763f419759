/*
 * Stand-in for Tencent X5's TbsListener: hears how a core download and install went (install code
 * 200 is success).
 */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
