/*
 * Stand-in for media3's API 32 AudioAttributes helpers: put the default spatialization settings
 * (automatic spatialization, content not already spatialized) on a platform builder.
 */
package audioapi;

import android.media.AudioAttributes;

public final class AudioAttributesApi32 {

    public static void applySpatializationBehavior(AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO);
    }

    public static void applyContentSpatialized(AudioAttributes.Builder builder) {
        builder.setIsContentSpatialized(false);
    }
}
