/*
 * The scripts' pending timers: each Runnable waits on handler under its key (scope name, a dash and
 * the timer id, e.g. "main-7"), so clearing a timer removes it from pending and unposts it.
 */
package engine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class TimerRegistry {
    public final HashMap<String, Runnable> pending = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
