/*
 * The DRM configuration of a media item: the scheme, the licence server and the headers sent to
 * it, whether that server overrides one named in the media, whether several sessions and clear
 * content without keys are allowed, the track types that always get a session, and an offline key
 * set id. Two configurations are equal when all of these are.
 */
package media;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class BaseDialog {
    public final UUID scheme;
    public final Uri licenseUri;
    public final ImmutableMap licenseRequestHeaders;
    public final boolean multiSession;
    public final boolean playClearContentWithoutKey;
    public final boolean forceDefaultLicenseUri;
    public final ImmutableList forcedSessionTrackTypes;
    public final byte[] keySetId;

    public BaseDialog(UUID scheme, Uri licenseUri, ImmutableMap licenseRequestHeaders, boolean multiSession,
            boolean playClearContentWithoutKey, boolean forceDefaultLicenseUri, ImmutableList forcedSessionTrackTypes,
            byte[] keySetId) {
        this.scheme = scheme;
        this.licenseUri = licenseUri;
        this.licenseRequestHeaders = licenseRequestHeaders;
        this.multiSession = multiSession;
        this.playClearContentWithoutKey = playClearContentWithoutKey;
        this.forceDefaultLicenseUri = forceDefaultLicenseUri;
        this.forcedSessionTrackTypes = forcedSessionTrackTypes;
        this.keySetId = keySetId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseDialog)) {
            return false;
        }
        BaseDialog config = (BaseDialog) other;
        return scheme.equals(config.scheme) && Objects.equals(licenseUri, config.licenseUri)
                && licenseRequestHeaders.equals(config.licenseRequestHeaders) && multiSession == config.multiSession
                && playClearContentWithoutKey == config.playClearContentWithoutKey
                && forceDefaultLicenseUri == config.forceDefaultLicenseUri
                && forcedSessionTrackTypes.equals(config.forcedSessionTrackTypes) && Arrays.equals(keySetId, config.keySetId);
    }

    @Override
    public int hashCode() {
        int result = scheme.hashCode();
        result = 31 * result + Objects.hashCode(licenseUri);
        result = 31 * result + licenseRequestHeaders.hashCode();
        result = 31 * result + (multiSession ? 1 : 0);
        result = 31 * result + (forceDefaultLicenseUri ? 1 : 0);
        result = 31 * result + (playClearContentWithoutKey ? 1 : 0);
        result = 31 * result + forcedSessionTrackTypes.hashCode();
        return 31 * result + Arrays.hashCode(keySetId);
    }
}
