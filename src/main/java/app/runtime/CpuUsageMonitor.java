/*
 * Samples per-thread CPU time for the current process from /proc and logs which threads used the
 * most CPU between two samples. A caller keeps a snapshot from readThreadStats with its start time
 * and later passes both to logCpuUsage, which takes a fresh snapshot and matches the two by thread
 * id. Each snapshot maps thread id to utime plus stime in clock ticks, and thread id to the comm
 * name.
 */
package app.runtime;

import app.js.bridge.BusHolder;
import app.log.LiveOpLogger;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class CpuUsageMonitor
{
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int lastSampleCount;

    /**
     * Closes the reader if there is one and swallows any failure, so cleanup never throws out of
     * the sampling loop.
     */
    public static void closeQuietly(BufferedReader reader)
    {
        if(reader != null)
        {
            try
            {
                reader.close();
            }
            catch(Throwable throwable)
            {
            }
        }
    }

    /**
     * Builds a snapshot from every entry of /proc/self/task; a read or parse failure skips that
     * thread or field instead of failing the whole snapshot.
     */
    public static BusHolder readThreadStats()
    {
        BusHolder stats = new BusHolder(5);
        File taskDirs[] = (new File("/proc/self/task")).listFiles();
        // listFiles gives null when the directory cannot be listed, and the empty snapshot is
        // returned then.
        if(taskDirs == null)
            return stats;
        int count = taskDirs.length;
        int index = 0;
        do
        {
            if(index >= count)
                return stats;
            File taskDir = taskDirs[index];
            int tid;
            try
            {
                // Task directories are named by thread id; any entry whose name is not an integer
                // is skipped.
                tid = Integer.parseInt(taskDir.getName());
            }
            catch(Throwable throwable)
            {
                index++;
                continue;
            }
            BufferedReader reader = null;
            File statFile = new File(taskDir, "stat");
            long cpuTime = -1L;
            try
            {
                reader = new BufferedReader(new FileReader(statFile));
                label0:
                {
                    String line = reader.readLine();
                    if(line != null)
                    {
                        // The command name sits in parentheses and may itself contain spaces or
                        // ')', so parsing starts after the last ')' to keep field positions fixed.
                        int end = line.lastIndexOf(')');
                        if(end >= 0)
                        {
                            String fields[] = line.substring(1 + end).trim().split("\\s+");
                            if(fields.length < 13)
                                break label0;
                            // utime and stime, counted from the field after the command name
                            long userTime = 0L;
                            try
                            {
                                userTime = Long.parseLong(fields[11]);
                            }
                            catch(Throwable throwable3) { }
                            long systemTime = 0L;
                            try
                            {
                                systemTime = Long.parseLong(fields[12]);
                            }
                            catch(Throwable throwable4) { }
                            cpuTime = systemTime + userTime;
                        }
                    }
                }
            }
            catch(Throwable throwable1)
            {
            }
            closeQuietly(reader);
            // -1 marks an unreadable or short stat line; such threads get neither a time nor a
            // name.
            if(cpuTime >= 0L)
            {
                ((HashMap)stats.threadTimes).put(tid, cpuTime);
                File commFile = new File(taskDir, "comm");
                BufferedReader commReader = null;
                String threadName = null;
                try
                {
                    commReader = new BufferedReader(new FileReader(commFile));
                    String commLine = commReader.readLine();
                    if(commLine != null)
                        threadName = commLine.trim();
                }
                catch(Throwable throwable)
                {
                }
                closeQuietly(commReader);
                if(threadName != null)
                    ((HashMap)stats.threadNames).put(tid, threadName);
            }
            index++;
        } while(true);
    }

    // Logs the busiest threads' CPU share since the given earlier sample
    public static void logCpuUsage(String label, BusHolder previous, long startTime)
    {
        BusHolder current = readThreadStats();
        long elapsed = System.currentTimeMillis() - startTime;
        HashMap times = (HashMap)current.threadTimes;
        if(times.isEmpty())
            return;
        // Nothing is logged when the clock has not moved forward, which also keeps the division
        // below away from zero.
        if(elapsed > 0L)
        {
            // Converts elapsed milliseconds to clock ticks at 100 ticks per second: 2000 ms gives
            // 200 ticks.
            double ticks = (double)elapsed * 100D / 1000D;
            ArrayList entries = new ArrayList();
            ArrayList percents = new ArrayList();
            Set set = times.entrySet();
            Iterator iterator = set.iterator();
            while(iterator.hasNext())
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                // Threads absent from the earlier snapshot have no baseline and are skipped, as
                // are threads whose time did not grow.
                Long previousTime = (Long)((HashMap)previous.threadTimes).get(entry.getKey());
                if(previousTime == null)
                    continue;
                long delta = ((Long)entry.getValue()).longValue() - previousTime.longValue();
                if(delta <= 0L)
                    continue;
                // Share of one CPU over the interval: 50 ticks used in 200 elapsed ticks gives
                // round(100*50/200) = 25; shares that round to 0 are dropped.
                int percent = (int)(Math.round((100D * (double)delta) / ticks));
                if(percent <= 0)
                    continue;
                String name = (String)((HashMap)current.threadNames).get(entry.getKey());
                StringBuilder builder = new StringBuilder();
                String displayName;
                if(name != null)
                    displayName = name;
                else
                    displayName = (new StringBuilder()).append("tid").append(entry.getKey()).toString();
                String text = builder.append(displayName).append(" ").append(percent).append("%").toString();
                entries.add(text);
                percents.add(Integer.valueOf(percent));
            }
            int size = entries.size();
            if(size == 0)
                return;
            Integer order[] = new Integer[size];
            for(int k = 0; k < size; k++)
                order[k] = Integer.valueOf(k);

            // Sorts positions rather than the text, so entries and percents stay aligned; order[0]
            // then points at the highest percent.
            Arrays.sort(order, new ValueIndexComparator(percents));
            StringBuilder summary = new StringBuilder();
            // At most six threads are reported, joined by ' / ' under the 'web' tag.
            int limit = Math.min(6, size);
            for(int n = 0; n < limit; n++)
            {
                if(summary.length() > 0)
                    summary.append(" / ");
                summary.append((String)entries.get(order[n].intValue()));
            }

            LiveOpLogger.logInfo("web", (new StringBuilder()).append("\u7F51\u9875CPU(").append(label).append(") ").append(summary).toString());
            return;
        }
    }
}
