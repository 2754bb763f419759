/*
 * Content type, flags and usage of an audio stream. The platform AudioAttributes built from them
 * is made once, on first use, and handed on in a small wrapper.
 */
package app.media;

import android.media.AudioAttributes;

public final class AudioAttributesHolder {
    public final int contentType;
    public final int flags;
    public final int usage;
    private PlatformWrapper platformWrapper;

    public AudioAttributesHolder(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    public PlatformWrapper getPlatformWrapper() {
        if (this.platformWrapper == null) {
            this.platformWrapper = new PlatformWrapper(new AudioAttributes.Builder().setContentType(this.contentType).setFlags(this.flags).setUsage(this.usage).build());
        }
        return this.platformWrapper;
    }

    public static final class PlatformWrapper {
        public final Object attributes;

        PlatformWrapper(AudioAttributes attributes) {
            this.attributes = attributes;
        }
    }
}
