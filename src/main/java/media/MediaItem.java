/*
 * A piece of media to play; properties holds where it is loaded from and its DRM configuration
 * (null when the media is not protected).
 */
package media;

import android.net.Uri;

public final class MediaItem {
    public final Properties properties;

    public MediaItem(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        public final Uri uri;
        public final BaseDialog drmConfiguration;

        public Properties(Uri uri, BaseDialog drmConfiguration) {
            this.uri = uri;
            this.drmConfiguration = drmConfiguration;
        }
    }
}
