/*
 * Stand-in for media3's Format as the tree reaches it under this name: what one track of a stream
 * carries (id a, label b, language d, bitrate j, MIME type n, width u, height v, frame rate y,
 * channel count F, sample rate G, selection flags e_3, caption channel K, codec initialization
 * data q_3; -1 where unknown). The tree also uses it to carry a result state to an event
 * dispatcher (state).
 */
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

public final class b_2 {
    public String a;
    public String b;
    public String d;
    public int j = -1;
    public String n;
    public int u = -1;
    public int v = -1;
    public float y = -1f;
    public int F = -1;
    public int G = -1;
    public int e_3;
    public int K = -1;
    public List<byte[]> q_3 = Collections.emptyList();
    public final Object state;

    public b_2(Object state) {
        this.state = state;
    }
}
