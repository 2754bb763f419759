/*
 * Stand-in for androidx.core's auto-scroll ramp as the tree reaches it under this name: started at
 * e and stopped at g_2 (-1 while running), it climbs linearly to the peak h over b ms and falls
 * back to 0 over i ms after the stop; f is when the last scroll step was taken and d the speed in
 * pixels per ms at the peak.
 */
package androidx.core.widget;

public final class a_2 {
    public int b = 500;
    public float d;
    public long e;
    public long f;
    public long g_2 = -1L;
    public float h;
    public int i = 500;

    public float a(long now) {
        if (now < e) {
            return 0f;
        }
        if (g_2 < 0 || now < g_2) {
            return h * Math.min(1f, (now - e) / (float) b);
        }
        return h * Math.max(0f, 1f - (now - g_2) / (float) i);
    }
}
