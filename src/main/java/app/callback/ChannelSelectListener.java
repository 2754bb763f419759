/*
 * What a torrent file list (CacheFilesDialog) hands back to its rows: the live screen that plays
 * or pushes a picked file, and every file of the torrent for the push-all button.
 */
package app.callback;

import android.app.Activity;

import java.util.ArrayList;

public final class ChannelSelectListener {
    public final Activity activity;
    public final ArrayList channels;

    public ChannelSelectListener(Activity activity, ArrayList channels) {
        this.activity = activity;
        this.channels = channels;
    }
}
