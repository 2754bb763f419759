/*
 * A DRM session manager built from one DRM configuration: the scheme, the license callback, the
 * key request parameters, whether several sessions may be open, the track types that use DRM
 * sessions for clear content, whether clear samples play before keys arrive, the load-error policy
 * and the session keep-alive. sessions lists the open sessions; keySetId, set only while none is
 * open, selects stored offline keys.
 */
package drm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import drmcallback.HttpDrmCallback;
import policy.DefaultPolicy;

public final class SubscribeTask implements ControllerListener {
    public final UUID uuid;
    public final HttpDrmCallback callback;
    public final HashMap keyRequestParameters;
    public final boolean multiSession;
    public final int[] useDrmSessionsForClearContentTrackTypes;
    public final boolean playClearSamplesWithoutKeys;
    public final DefaultPolicy loadErrorPolicy;
    public final long sessionKeepaliveMs;
    public final List sessions = new ArrayList();
    public byte[] keySetId;

    public SubscribeTask(UUID uuid, HttpDrmCallback callback, HashMap keyRequestParameters, boolean multiSession,
                         int[] useDrmSessionsForClearContentTrackTypes, boolean playClearSamplesWithoutKeys,
                         DefaultPolicy loadErrorPolicy, long sessionKeepaliveMs) {
        this.uuid = uuid;
        this.callback = callback;
        this.keyRequestParameters = keyRequestParameters;
        this.multiSession = multiSession;
        this.useDrmSessionsForClearContentTrackTypes = useDrmSessionsForClearContentTrackTypes;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
        this.loadErrorPolicy = loadErrorPolicy;
        this.sessionKeepaliveMs = sessionKeepaliveMs;
    }
}
