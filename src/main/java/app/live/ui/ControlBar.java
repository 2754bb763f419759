/*
 * Shows a performance diagnostics dialog with three text blocks (process memory, system memory and
 * runtime status) and a memory chart. updateReport fills them, and copyReport puts the joined text
 * on the clipboard. updateReport samples Debug and Runtime memory, ActivityManager memory info,
 * /proc/self/status and /proc/stat, and falls back to process CPU time when /proc/stat gives no
 * data. It stores the joined text in reportText. CPU, rise and peak figures are measured against
 * the prev*, firstPssMb and peakPssMb fields, so each refresh depends on the one before it, and
 * the first CPU sample only records a baseline.
 */
package app.live.ui;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.ui.tv.CustomView.PerfMemChartView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;

import app.runtime.ToastUtils;

public final class ControlBar extends ImmersiveDialog implements View.OnClickListener, View.OnLongClickListener {
    public final TextView memoryView;
    public final TextView systemView;
    public final TextView statusView;
    public final PerfMemChartView chartView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays empty until the first updateReport finishes building the sections.
     */
    public String reportText = "";

    // 首次采样到的进程 PSS，作为“较打开”增长的参照
    public int firstPssMb = -1;
    // 本次会话内记录到的进程 PSS 最大值（峰值）
    public int peakPssMb = -1;

    // 用于计算“整机 / 本进程”CPU 占用（需要两次采样之间的差值）
    public long prevTotalTicks = -1;
    public long prevIdleTicks = -1;
    public long prevProcTicks = -1;
    /**
     * prevRealtimeMs and prevCpuTimeMs are milliseconds and serve the fallback path, while the
     * tick fields are jiffy counts from /proc; a value of -1 means no baseline has been taken yet.
     */
    public long prevRealtimeMs = -1;
    public long prevCpuTimeMs = -1;
    // 上一次的每核累计计时（总计与空闲），用于计算单核最高占用
    public long[] prevCoreTotals;
    /**
     * Kept parallel to prevCoreTotals, and compared only when both arrays have the same length as
     * the current sample.
     */
    public long[] prevCoreIdle;

    // /proc/stat 读取失败只记录一次日志
    public boolean loggedReadError = false;

    public final DispatchTask2 reportTask = new DispatchTask2(this, 0);

    public ControlBar(Context context) {
        // The theme, the layout and the view ids are raw resource integers, so the lookups below
        // must match that layout.
        super(context, 2131951782);

        // 初始化 UI
        int layoutRes = 2131624003;
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);

        // 保存视图引用
        memoryView = findViewById(2131428181);
        systemView = findViewById(2131428185);
        statusView = findViewById(2131428184);
        chartView  = findViewById(2131428179);

        // 注册“刷新”和“复制”按钮
        int[] buttonIds = new int[]{2131428182, 2131428180};
        // Both buttons are looked up without a null check, so the layout must contain them;
        // onClick then routes their clicks by id.
        for (int btnId : buttonIds) {
            View btn = findViewById(btnId);
            btn.setOnClickListener(this);
        }

        // 长按任意文字块也可复制
        if (memoryView != null) {
            memoryView.setOnLongClickListener(this);
        }
        if (systemView != null) {
            systemView.setOnLongClickListener(this);
        }
        if (statusView != null) {
            statusView.setOnLongClickListener(this);
        }

        setOnShowListener(new DialogShowListener(this, 9));
        setOnDismissListener(new DismissListener(this, 1));
    }

    // 长按复制诊断文本
    @Override
    public final boolean onLongClick(View v) {
        copyReport();
        // Returning true consumes the long press, so the view's default long-click handling does
        // not run after the copy.
        return true;
    }

    // 读取本进程自启动以来已使用的 CPU 时间（utime+stime，单位：Linux jiffy）
    // 来源：/proc/self/stat，字段 14、15 是 utime 和 stime。读取失败时返回 -1。
    public static long getProcessCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // 字段里第 2 列是可能带空格的 (comm)，这里按最右侧的 ')' 跳过它再切分
            int paren = line.lastIndexOf(')');
            if (paren < 0) {
                return -1;
            }
            // After the ')' the first token is state (field 3), so field 14 (utime) lands at f[11]
            // and field 15 (stime) at f[12]. Fewer than 13 tokens means stime is missing, and -1
            // is returned.
            String[] f = line.substring(paren + 1).trim().split("\\s+");
            // 跳过 ')' 之后的 state 等字段，下标 11、12 分别是 utime、stime
            if (f.length < 13) {
                return -1;
            }
            long utime = 0;
            long stime = 0;
            try {
                utime = Long.parseLong(f[11]);
            } catch (Throwable ignore) {
                // 缺失时按 0 处理
            }
            try {
                stime = Long.parseLong(f[12]);
            } catch (Throwable ignore) {
                // 缺失时按 0 处理
            }
            // If either value fails to parse, that part counts as 0 instead of making the result
            // -1, so the caller gets a smaller but non-negative count.
            return utime + stime;
        } catch (Throwable error) {
            // Any read failure, including a missing file, returns -1, which updateReport treats as
            // having no process sample.
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    // 把当前三段汇总复制到系统剪贴板
    public final void copyReport() {
        // Nothing is copied before a refresh has built the text.
        if (reportText.isEmpty()) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("perfDiag", reportText));
        ToastUtils.show(0, "性能诊断已复制");
    }

    // 刷新全部诊断内容，读取失败的项以 -1 兜底，不影响其他项。
    public final void updateReport() {
        // Without the memory view no sampling happens at all, so no baselines are updated either.
        if (memoryView == null) {
            return;
        }

        Context ctx = getContext();

        // === 进程内存：Debug.MemoryInfo（native/dalvik 分项需 API 23+） ===
        int totalPssMb  = -1;
        int nativePssMb = -1;
        int dalvikPssMb = -1;
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // Debug.MemoryInfo reports kilobytes, and integer division truncates to whole
            // megabytes: 307,500 KB becomes 300 MB.
            totalPssMb = memoryInfo.getTotalPss() / 1024;
            if (Build.VERSION.SDK_INT >= 23) {
                nativePssMb = memoryInfo.nativePss / 1024;
                dalvikPssMb = memoryInfo.dalvikPss / 1024;
            }
        } catch (Throwable ignore) {
            // 读取失败时分项保留 -1
        }

        // Java 堆使用量（MB），拿不到 dalvik PSS 时也用作 Java 分项
        long javaUsedMb = -1;
        long javaMaxMb  = -1;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Used heap is the allocated heap minus its free part, in bytes, turned into MB by two
            // integer divisions.
            javaUsedMb = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
            javaMaxMb  = runtime.maxMemory() / 1024 / 1024;
        } catch (Throwable ignore) {
        }

        // 三段文本分别对应三个文字块
        StringBuilder section1 = new StringBuilder();
        section1.append("【进程内存】\n");
        StringBuilder section2 = new StringBuilder();
        StringBuilder section3 = new StringBuilder();
        section2.append("【系统内存】\n");
        section3.append("【运行状态】\n");

        // The whole PSS block, including the chart point and the first and peak tracking, is
        // skipped when the total is 0 or could not be read.
        if (totalPssMb > 0) {
            // 分项：Java 优先用 dalvik PSS，否则用 Java 堆；其他 = 总 PSS - Java - Native
            int javaMb = (dalvikPssMb > 0) ? dalvikPssMb : (int) Math.max(0, javaUsedMb);
            int nativeMb = Math.max(0, nativePssMb);
            // Example: total 300, dalvik 80 and native 120 give Java 80, Native 120 and Other 100;
            // if Java plus Native exceed the total, Other is clamped to 0.
            int otherMb = Math.max(0, totalPssMb - javaMb - nativeMb);

            // 将数据推入折线图（环形缓冲，最多 60 个点）
            if (chartView != null) {
                chartView.javaHistory[chartView.head] = Math.max(0.0f, javaMb);
                chartView.nativeHistory[chartView.head] = Math.max(0.0f, nativeMb);
                chartView.otherHistory[chartView.head] = Math.max(0.0f, otherMb);
                // head wraps from 59 back to 0 and overwrites the oldest point, while count grows
                // to 60 and then stays there.
                chartView.head = (chartView.head + 1) % 60;
                if (chartView.count < 60) {
                    chartView.count = chartView.count + 1;
                }
                chartView.invalidate();
            }

            // 记录打开后的首个 PSS 与峰值
            if (firstPssMb < 0) {
                // Set only once per dialog instance, so later readings are compared with the first
                // successful one.
                firstPssMb = totalPssMb;
            }
            if (totalPssMb > peakPssMb) {
                peakPssMb = totalPssMb;
            }

            section1.append(String.format(Locale.US, "PSS：%d MB\n", totalPssMb));
            // The breakdown lines appear only when nativePss was read, that is on API 23 and
            // above.
            if (nativePssMb >= 0) {
                section1.append(String.format(Locale.US, "Native：%d MB\n", nativePssMb));
                section1.append(String.format(Locale.US, "Java：%d MB\n", javaMb));
                section1.append(String.format(Locale.US, "其他：%d MB\n", otherMb));
            }
            section1.append(String.format(Locale.US, "峰值：%d MB", peakPssMb));

            // Example: 200 MB at first and 230 MB now appends +30 MB; a value at or below the
            // first one adds nothing.
            int rise = totalPssMb - firstPssMb;
            if (rise > 0) {
                section1.append(String.format(Locale.US, "\n较打开 +%d MB", rise));
            }
            int peakDrop = peakPssMb - totalPssMb;
            // Example: a peak of 250 MB and a current 228 MB give a drop of 22, which reaches 20
            // and adds the fluctuation warning.
            if (peakDrop >= 20) {
                section1.append("\n⚠ 曾有较大波动");
            }
        }

        // The heap line is added even when PSS failed, so section1 can hold just its heading and
        // this line.
        if (javaUsedMb >= 0) {
            section1.append(String.format(Locale.US, "\nJava 堆：%d/%d MB", javaUsedMb, javaMaxMb));
        }

        // === 系统可用内存 / 总量 ===
        try {
            // If anything here throws, section2 keeps only its heading.
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                // availMem and totalMem are bytes, while getMemoryClass already returns megabytes
                // and is printed unchanged.
                section2.append(String.format(Locale.US, "可用：%d MB\n", info.availMem / 1024 / 1024));
                section2.append(String.format(Locale.US, "总量：%d MB\n", info.totalMem / 1024 / 1024));
                section2.append(String.format(Locale.US, "堆上限：%d MB", am.getMemoryClass()));
                if (info.lowMemory) {
                    section2.append("\n⚠ 系统低内存");
                }
            }
        } catch (Throwable ignore) {
        }

        // === 线程数（/proc/self/status 里的 Threads 字段） ===
        int threadCount = -1;
        BufferedReader statusReader = null;
        try {
            statusReader = new BufferedReader(new FileReader("/proc/self/status"));
            String rawLine;
            while ((rawLine = statusReader.readLine()) != null) {
                if (rawLine.startsWith("Threads:")) {
                    // "Threads:" is eight characters long, so substring(8) leaves the number; if
                    // the line is absent or unparsable, the count stays -1 and is printed as -1.
                    threadCount = Integer.parseInt(rawLine.substring(8).trim());
                    break;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            if (statusReader != null) {
                try {
                    statusReader.close();
                } catch (Throwable ignore) {
                }
            }
        }

        // === CPU 核数 ===
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();
        section3.append(String.format(Locale.US, "线程数：%d\nCPU 核心：%d\n", threadCount, cpuCoreCount));

        // === CPU：优先用 /proc/stat（整机汇总 + 每核明细）；读不到整机数据时降级到“本进程 CPU 时间”
        // 第一次采样只记录基线，先显示"采样中…"。
        long procCpuPercent = -1;   // 降级路径下的本进程 CPU 占用（%）

        // A non-positive stored total means there is no /proc/stat baseline yet, which later
        // forces the baseline branch.
        boolean isFirstSample = (prevTotalTicks <= 0);
        long curTotalTicks;
        long curIdleTicks;
        long[] curCoreTotals = null;
        long[] curCoreIdle = null;
        {
            // /proc/stat 开头的 cpu 行：首行 "cpu" 为整机汇总，cpuN 为各核；
            // 总计取全部字段之和，空闲取 idle(f[4]) + iowait(f[5])。
            curTotalTicks = 0;
            curIdleTicks = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/stat"));
                ArrayList coreTotals = new ArrayList();
                String line;
                // The loop relies on the cpu lines coming first and ends at the first line that
                // does not start with cpu.
                while ((line = reader.readLine()) != null && line.startsWith("cpu")) {
                    String[] f = line.trim().split("\\s+");
                    // f[0] = "cpu" / "cpu0" / ...
                    if (f.length < 5) {
                        continue;
                    }
                    long t = 0;
                    long i = 0;
                    // 所有字段计入总计
                    for (int j = 1; j < f.length; j++) {
                        try {
                            t += Long.parseLong(f[j]);
                        } catch (Throwable ignore) {
                            // 解析失败按 0 处理
                        }
                    }
                    // 从总计里拆出空闲部分：idle(索引 4) + iowait(5)，用于算占用比例
                    try {
                        i = Long.parseLong(f[4]);
                    } catch (Throwable ignore) {
                        // idle 未取到按 0
                    }
                    if (f.length > 5) {
                        try {
                            i += Long.parseLong(f[5]);
                        } catch (Throwable ignore) {
                            // iowait
                        }
                    }
                    // Per-core rows are stored in file order, so index k is the k-th cpuN line
                    // read.
                    if ("cpu".equals(f[0])) {
                        curTotalTicks = t;
                        curIdleTicks = i;
                    } else {
                        // cpuN：每核明细
                        coreTotals.add(new long[]{t, i});
                    }
                }
                // If no cpuN lines were parsed, both arrays stay null, which later disables the
                // busiest-core figure.
                if (!coreTotals.isEmpty()) {
                    curCoreTotals = new long[coreTotals.size()];
                    curCoreIdle = new long[coreTotals.size()];
                    for (int k = 0; k < coreTotals.size(); k++) {
                        curCoreTotals[k] = ((long[]) coreTotals.get(k))[0];
                        curCoreIdle[k] = ((long[]) coreTotals.get(k))[1];
                    }
                }
            } catch (Throwable error) {
                // The flag limits the warning to one per dialog instance, however many refreshes
                // fail.
                if (!loggedReadError) {
                    loggedReadError = true;
                    Log.w("PerfDiag", "读取 /proc/stat 失败: " + error);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // 本进程 CPU 降级：/proc/stat 取不到整机数据时走到这里。
        // elapsedRealtime() 取墙钟毫秒，getElapsedCpuTime() 取本进程累计 CPU 毫秒，
        // 两次采样的 CPU 差除以墙钟差再乘 100 即为本进程 CPU 占用百分比。
        if (curTotalTicks <= 0) {
            long nowRealtimeMs = SystemClock.elapsedRealtime();
            long nowCpuTimeMs = android.os.Process.getElapsedCpuTime();
            // This needs an earlier fallback sample and clocks that moved forward; otherwise the
            // refresh only records the baseline. Example: 300 ms of CPU time over 1000 ms of wall
            // time gives 30%.
            if (prevRealtimeMs > 0 && nowRealtimeMs > prevRealtimeMs && nowCpuTimeMs >= prevCpuTimeMs) {
                long realtimeDelta = nowRealtimeMs - prevRealtimeMs;
                long procCpuDelta = nowCpuTimeMs - prevCpuTimeMs;
                procCpuPercent = (int) Math.max(0, Math.round(procCpuDelta * 100.0 / realtimeDelta));
                // 本进程 CPU 百分比，另附各核当前频率的平均值
                section3.append(String.format(Locale.US, "CPU：本进程 %d%%", procCpuPercent));
                int avgFreqMhz = -1;
                {
                    // 从 /sys/devices/system/cpu/cpu*/cpufreq/scaling_cur_freq 读每核当前频率（kHz），
                    // 按 MHz 累加后取平均；任一核读取或解析失败则不显示频率。
                    long freqSumMhz = 0;
                    int freqCoreCount = 0;
                    BufferedReader r = null;
                    try {
                        int cores = Runtime.getRuntime().availableProcessors();
                        for (int coreIdx = 0; coreIdx < cores; coreIdx++) {
                            File curFile = new File("/sys/devices/system/cpu/cpu" + coreIdx + "/cpufreq/scaling_cur_freq");
                            // Cores whose frequency file cannot be read are skipped rather than
                            // counted, so the average covers only readable cores.
                            if (!curFile.canRead()) {
                                continue;
                            }
                            r = new BufferedReader(new FileReader(curFile));
                            String line = r.readLine();
                            // The reader is closed and cleared inside the loop, so the catch block
                            // only closes a reader opened for a core whose read then failed.
                            r.close();
                            r = null;
                            if (line != null) {
                                String trimmed = line.trim();
                                long kHz = Long.parseLong(trimmed);
                                if (kHz > 0) {
                                    // Example: 1,800,000 kHz adds 1800 MHz; cores at 1800 and 1200
                                    // MHz average to 1500, which is shown as 1.5GHz.
                                    freqSumMhz += kHz / 1000;
                                    freqCoreCount++;
                                }
                            }
                        }
                        if (freqCoreCount > 0) {
                            avgFreqMhz = (int) (freqSumMhz / freqCoreCount);
                        }
                    } catch (Throwable ignored) {
                        avgFreqMhz = -1;
                        if (r != null) {
                            try {
                                r.close();
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                }
                // 频率只在取到时追加
                if (avgFreqMhz > 0) {
                    section3.append(" · ").append(String.format(Locale.US, "%.1fGHz", avgFreqMhz / 1000f));
                }
                section3.append("\n整机占用：系统限制（/proc/stat 不可读）");
                // 负载：由 /proc/loadavg 取 1 分钟平均负载
                float loadAvg = -1f;
                BufferedReader load = null;
                try {
                    load = new BufferedReader(new FileReader("/proc/loadavg"));
                    String line = load.readLine();
                    if (line != null) {
                        String[] field = line.trim().split("\\s+");
                        if (field.length > 0) {
                            // Only the first field, the one-minute average, is parsed.
                            loadAvg = Float.parseFloat(field[0]);
                        }
                    }
                } catch (Throwable ignore) {
                    // 读取负载失败时留 -1，下面不显示
                } finally {
                    if (load != null) {
                        try {
                            load.close();
                        } catch (Throwable ignore) {
                        }
                    }
                }
                // 补齐负载行
                if (loadAvg >= 0) {
                    section3.append("\n负载：").append(String.format(Locale.US, "%.2f", loadAvg));
                }
            } else {
                section3.append("CPU：采样中…\n整机占用：系统限制（/proc/stat 不可读）");
            }
            // 更新上一次采样基线
            prevRealtimeMs = nowRealtimeMs;
            prevCpuTimeMs = nowCpuTimeMs;
        } else if (isFirstSample || prevTotalTicks <= 0 || curTotalTicks <= prevTotalTicks) {
            section3.append("CPU：采样中…");
            prevTotalTicks = curTotalTicks;
            prevIdleTicks = curIdleTicks;
            prevCoreTotals = curCoreTotals;
            prevCoreIdle = curCoreIdle;
            // 顺手把本进程 CPU 也取一下，供下次采样算差值
            prevProcTicks = getProcessCpuTicks();
        } else {
            // 整机占用 % = (整机总 CPU 差值 - 整机空闲差值) / 整机总 CPU 差值 * 100，clamp 到 0~100
            long totalDelta = curTotalTicks - prevTotalTicks;
            long idleDelta = Math.max(0, curIdleTicks - prevIdleTicks);
            int systemPercent = (int) Math.max(0, Math.min(100, Math.round((totalDelta - idleDelta) * 100.0 / totalDelta)));
            section3.append("CPU：整机 ").append(systemPercent).append("%");

            // 读取本进程 CPU ticks，和差分基线相除得到本进程 CPU 占比
            long procTicksNow = getProcessCpuTicks();
            long procPercent = 0;
            // A failed read (-1) or a counter that went backwards skips the process figure.
            if (procTicksNow >= 0 && prevProcTicks >= 0 && procTicksNow >= prevProcTicks) {
                long procDelta = procTicksNow - prevProcTicks;
                // 整机计时是全部核心之和，乘以核数换算为单核口径（可超过 100%）
                int coreCount = Runtime.getRuntime().availableProcessors();
                // Example: the process used 50 ticks while the summed total grew by 1000 on a
                // 4-core device, so 50*100/1000*4 gives 20%.
                procPercent = Math.max(0, Math.round(procDelta * 100.0 / totalDelta * coreCount));
                section3.append(" · 本进程 ").append(procPercent).append("%");
            }

            // 最繁忙核心：遍历每核差分，取最大；拿不到每核数据就跳过这一段
            if (curCoreTotals != null && prevCoreTotals != null && curCoreTotals.length == prevCoreTotals.length) {
                int busiestPercent = -1;
                int busiestIndex = -1;
                for (int k = 0; k < curCoreTotals.length; k++) {
                    long coreTotalDelta = curCoreTotals[k] - prevCoreTotals[k];
                    // A core with no counted time in the interval is ignored, which also avoids
                    // dividing by zero.
                    if (coreTotalDelta <= 0) {
                        continue;
                    }
                    long coreIdleDelta = Math.max(0, curCoreIdle[k] - prevCoreIdle[k]);
                    int corePercent = (int) Math.max(0, Math.min(100, Math.round((coreTotalDelta - coreIdleDelta) * 100.0 / coreTotalDelta)));
                    if (corePercent > busiestPercent) {
                        busiestPercent = corePercent;
                        busiestIndex = k;
                    }
                }
                if (busiestIndex >= 0) {
                    section3.append(" · 单核最高 ").append(busiestPercent).append("%");
                }
            }

            prevTotalTicks = curTotalTicks;
            prevIdleTicks = curIdleTicks;
            prevCoreTotals = curCoreTotals;
            prevCoreIdle = curCoreIdle;
            // A failed read keeps the previous process baseline instead of storing -1.
            prevProcTicks = (procTicksNow >= 0) ? procTicksNow : prevProcTicks;
            // The fallback clocks are refreshed here too, so if /proc/stat later becomes
            // unreadable the fallback path starts from a recent baseline.
            prevRealtimeMs = SystemClock.elapsedRealtime();
            prevCpuTimeMs = android.os.Process.getElapsedCpuTime();
        }

        memoryView.setText(section1);
        systemView.setText(section2);
        statusView.setText(section3);

        // 拼装可复制的文本版
        reportText = section1 + "\n\n" + section2 + "\n\n" + section3;
    }

    // 按钮分发：刷新重采样；复制保存文本版。
    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        // These ids match the two buttons registered in the constructor.
        if (viewId == 2131428182) {
            updateReport();
        } else if (viewId == 2131428180) {
            copyReport();
        }
    }
}
