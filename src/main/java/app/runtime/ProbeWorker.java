/*
 * A Runnable whose mode picks one of three jobs, with generation compared against shared static
 * counters so that stale runs do nothing. Mode 0 waits two seconds, then samples the main thread's
 * stack every 200 ms, reduces each sample to a short label and logs up to six labels with their
 * share of the samples. Mode 1 clears DebugState's pending task and flushes only if its generation
 * is still current. Other modes use generation as an adapter position and refresh that channel row
 * in the live player when one exists.
 */
package app.runtime;

import android.os.Looper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.live.ui.LivePlayController;
import app.live.ui.SortComparator;
import app.log.DebugState;
import app.log.LiveOpLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProbeWorker implements Runnable {
    public final int mode;
    /**
     * In modes 0 and 1 a token compared with a shared counter; in other modes an item position in
     * the channel adapter.
     */
    public final int generation;

    public ProbeWorker(int generation, int mode) {
        this.mode = mode;
        this.generation = generation;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // An interrupt during the initial delay abandons the probe without logging
                // anything.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                Thread thread = Looper.getMainLooper().getThread();
                HashMap map = new HashMap();
                int i1 = 0;
                int i2 = 0;
                // Sample the main thread's stack until the probe is superseded or the sample limit is reached
                while (i1 < 60) {
                    // A newer probe changes CpuUsageMonitor.lastSampleCount, which stops this loop
                    // before it takes another sample.
                    int generation = CpuUsageMonitor.lastSampleCount;
                    if (this.generation != generation) {
                        break;
                    }
                    // This label stays when reading the stack throws or returns an empty stack.
                    String s = "采样失败";
                    l2: {
                        StackTraceElement[] stackTrace;
                        try {
                            stackTrace = thread.getStackTrace();
                        } catch (Throwable e) {
                            break l2;
                        }
                        if (stackTrace != null && stackTrace.length != 0) {
                            int length = stackTrace.length;
                            String s1 = null;
                            int i3 = 0;
                            // Walks frames from the top, resetting s to the idle label at each
                            // step, so only a break keeps a frame's label. The first app frame
                            // ends the scan with its own label, a nativePollOnce frame ends it as
                            // idle, and reaching the end uses the first webkit, tencent or view
                            // frame seen, or idle.
                            while (true) {
                                s = "空闲";
                                if (i3 >= length) {
                                    if (s1 != null) {
                                        s = s1;
                                    }
                                    break;
                                }
                                StackTraceElement element = stackTrace[i3];
                                String className = element.getClassName();
                                if (className != null && !className.startsWith("java.lang.Thread") && !className.startsWith("com.github.tvbox.osc.ui.tv.live.WebViewPerfProbe") && !className.startsWith("com.github.tvbox.osc.util.LiveOpLog")) {
                                    if (className.startsWith("android.os.MessageQueue") && "nativePollOnce".equals(element.getMethodName())) {
                                        break;
                                    }
                                    if (!className.startsWith("java.") && !className.startsWith("android.os.") && !className.startsWith("com.android.internal.")) {
                                        String methodName = element.getMethodName();
                                        // Keeps the class name after the last '.', then appends
                                        // the method and cuts the label to 60 characters; for
                                        // example, class a.b.Foo with method bar gives Foo.bar.
                                        int lastIndexOf = className.lastIndexOf(46);
                                        String s2;
                                        if (lastIndexOf >= 0) {
                                            lastIndexOf++;
                                            s2 = className.substring(lastIndexOf);
                                        } else {
                                            s2 = className;
                                        }
                                        s = androidx.activity.result.ResultUtils.joinThree(s2, ".", methodName);
                                        if (s.length() > 60) {
                                            s = s.substring(0, 60);
                                        }
                                        if (className.startsWith("com.github.tvbox") || className.startsWith("xyz.doikki")) {
                                            break;
                                        }
                                        if (s1 == null && (className.startsWith("android.webkit") || className.startsWith("com.tencent.smtt") || className.startsWith("android.view."))) {
                                            s1 = s;
                                        }
                                    }
                                }
                                i3++;
                            }
                        }
                    }
                    // Counts how often each label occurs; i2 is the total number of samples and is
                    // the base for the percentages.
                    Integer integer = (Integer) map.get(s);
                    int i3 = 1;
                    if (integer != null) {
                        i3 = 1 + integer.intValue();
                    }
                    map.put(s, i3);
                    i2++;
                    // An interrupt during the pause ends sampling early, but the samples already
                    // taken are still logged.
                    try {
                        Thread.sleep(200);
                        i1++;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (i2 > 0 && !map.isEmpty()) {
                    ArrayList list = new ArrayList(map.entrySet());
                    // After sorting with SortComparator(3), the first six entries are written as a
                    // label and a rounded share; for example, 12 of 40 samples gives 30%.
                    Collections.sort(list, new SortComparator(3));
                    StringBuilder builder = new StringBuilder();
                    int min = Math.min(6, list.size());
                    for (int i4 = 0; i4 < min; i4++) {
                        if (builder.length() > 0) {
                            builder.append(" / ");
                        }
                        Map.Entry entry = (Map.Entry) list.get(i4);
                        builder.append((String) entry.getKey());
                        builder.append(' ');
                        builder.append(Math.round(((Integer) entry.getValue()).intValue() * 100.0 / i2));
                        builder.append('%');
                    }
                    LiveOpLogger.logInfo("web", "网页主线程(" + i2 + "次采样) " + builder);
                    return;
                }
                return;
            case 1:
                // The pending task is cleared before the check, so even a stale run leaves no task
                // marked pending.
                DebugState.pendingTask = null;
                if (this.generation == DebugState.generation) {
                    DebugState.flush();
                }
                return;
            default:
                // Does nothing when no controller or channel adapter exists.
                LivePlayController controller = LivePlayActivity.controller;
                if (controller != null) {
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter = controller.channelAdapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(this.generation);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
