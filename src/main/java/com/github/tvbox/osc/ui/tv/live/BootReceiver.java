/*
 * On a broadcast, checks the auto-start setting and, unless receiverStarted is already true,
 * schedules a MirrorResolver on the handler, with the delay and the mode passed to it chosen by
 * whether an IP address is available.
 */
package com.github.tvbox.osc.ui.tv.live;

import app.runtime.AppConfig;
import runtime.MirrorResolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.activity.ChannelFlags;

/**
 * BroadcastReceiver：开机自启动监听
 */
public class BootReceiver extends BroadcastReceiver {

    public final Handler handler = new Handler();
    public static boolean receiverStarted = false;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        boolean enabled = AppConfig.getInstance().isAutoStartEnabled();
        if (!receiverStarted && enabled) {
            scheduleLaunch(context);
        }
    }

    public final void scheduleLaunch(final Context context) {
        String ip = ChannelFlags.getIpAddress(context);
        boolean checkEnabled = AppConfig.getInstance().isIpCheckEnabled();

        if (checkEnabled && (ip == null || ip.equals("0.0.0.0"))) {
            handler.postDelayed(new MirrorResolver(this, context, 0), 1000L);
        } else {
            handler.postDelayed(new MirrorResolver(this, context, 1), 6000L);
        }
    }
}
