/*
 * Runnable that does work on an MpvPlayer according to its type. Types 0, 3 and 4 call static
 * MpvPlayer helpers, while types 2 and 5 and above call DebugState.refresh only while the player
 * is available. Type 1 refreshes the subtitle: it works out whether the selected subtitle track is
 * image-based and updates the subtitle state. It then reads the current sub-text and posts it to
 * the player's handler as a SubtitleTextTask of kind 1, which displays it.
 */
package app.player;

import app.log.DebugState;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerTask implements Runnable {
    public final int type;
    public final MpvPlayer owner;

    public PlayerTask(MpvPlayer owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MpvPlayer.refreshTracks(owner);
                return;
            case 1:
                MpvPlayer player = owner;
                // Nothing is done when the core is unavailable or no subtitle is selected
                // (subIndex is negative).
                if (!player.isAvailable() || player.subIndex < 0) {
                    return;
                }
                boolean image = false;
                if (player.isAvailable()) {
                    try {
                        // The direct property is preferred. If it is null, the track-list JSON is
                        // scanned for the first selected sub entry and isImageTrack decides; any
                        // property or parse failure leaves image false.
                        Boolean currentImage = player.core.getPropertyBoolean("current-tracks/sub/image");
                        if (currentImage != null) {
                            image = currentImage;
                        } else {
                            String json = player.core.getPropertyString("track-list");
                            if (json != null) {
                                JSONArray tracks = new JSONArray(json);
                                int i = 0;
                                while (true) {
                                    if (i >= tracks.length()) {
                                        break;
                                    }
                                    JSONObject track = tracks.getJSONObject(i);
                                    if ("sub".equals(track.optString("type")) && track.optBoolean("selected")) {
                                        image = MpvPlayer.isImageTrack(track);
                                        break;
                                    }
                                    i++;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Called even when detection failed, in which case the flag is false.
                player.updateSubtitle(true, image);
                if (player.isAvailable() && !player.subsHidden) {
                    try {
                        String text = player.core.getPropertyString("sub-text");
                        // Null or empty text posts nothing, and hidden subtitles skip the read
                        // entirely.
                        if (text != null && !text.isEmpty()) {
                            // Removes ASS override blocks (a brace followed by a backslash,
                            // matched up to the nearest closing brace) and turns the literal \N
                            // into a newline. Example: "{\i1}Hi\NThere" becomes "Hi", a newline,
                            // then "There".
                            text = text.replaceAll("\\{\\\\.*?\\}", "").replaceAll("\\\\N", "\n");
                            // Posted through the handler so the display is updated on the
                            // handler's thread, not the one running this task.
                            player.handler.post(new SubtitleTextTask(player, text, 1));
                            return;
                        }
                        return;
                    } catch (Throwable ignored2) {
                        return;
                    }
                }
                return;
            case 2:
                if (owner.isAvailable()) {
                    // Types 2, 5, 6, 7 and any unknown type all do the same availability-checked
                    // refresh.
                    DebugState.refresh();
                    return;
                }
                return;
            case 3:
                MpvPlayer.applyPending(owner);
                return;
            case 4:
                MpvPlayer.syncState(owner);
                return;
            case 5:
                if (owner.isAvailable()) {
                    DebugState.refresh();
                    return;
                }
                return;
            case 6:
                if (owner.isAvailable()) {
                    DebugState.refresh();
                    return;
                }
                return;
            case 7:
                if (owner.isAvailable()) {
                    DebugState.refresh();
                    return;
                }
                return;
            default:
                if (owner.isAvailable()) {
                    DebugState.refresh();
                    return;
                }
                return;
        }
    }
}
