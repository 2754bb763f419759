/*
 * Stand-in for the support library's API 22 PlaybackState helper, under the name the tree uses.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

public final class u_2 {

    public static void b(PlaybackState.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
