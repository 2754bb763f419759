/*
 * The live screen's player area: up to four VideoViews ("windows") laid out as one full view, a
 * 2-column grid, or one zoomed window over the whole area. Each window remembers the
 * group/channel/source indexes it plays. One window is focused (selected); a click on the focused
 * window goes to windowListener, a click on another window focuses it.
 */
package com.github.tvbox.osc.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.live.ui.ClickDispatcher2;
import app.render.MusicVisualizerView;
import xyz.doikki.videoplayer.player.VideoView;

public class MultiVideoView extends FrameLayout {

    public static final int MAX_WINDOWS = 4;
    public static int multiIndex;

    public final ArrayList<VideoView> videoViews = new ArrayList<>();
    private final ArrayList<int[]> playbackIndices = new ArrayList<>();
    public int count;
    public int zoomedIndex = -1;
    public int focusedIndex = -1;
    public boolean touchFocusEnabled;
    public boolean clickEnabled = true;
    public boolean trackFocus = true;
    public boolean multiScreen;
    public Object windowListener;

    public void setOnWindowClickListener(Object listener) {
        windowListener = listener;
    }

    public MultiVideoView(Context context) {
        this(context, null);
    }

    public MultiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWindowCount() {
        return count;
    }

    public VideoView getVideoView(int index) {
        if (index < 0 || index >= videoViews.size()) {
            return null;
        }
        return videoViews.get(index);
    }

    /** Adds a new window and returns it, or null when all four are in use. */
    public VideoView addWindow() {
        if (count >= MAX_WINDOWS) {
            return null;
        }
        VideoView view = new VideoView(getContext());
        view.setFocusable(true);
        view.setOnClickListener(new ClickDispatcher2(this, 4));
        // The backdrop the window shows while an audio-only stream plays with the audio wallpaper on.
        view.audioWallpaperView = new MusicVisualizerView(getContext());
        view.audioWallpaperView.setVisibility(GONE);
        view.addView(view.audioWallpaperView);
        // The window that takes the focus becomes the focused index.
        view.setOnFocusChangeListener(new app.live.ui.FocusListener(this, 8));
        videoViews.add(view);
        playbackIndices.add(new int[]{-1, -1, -1});
        addView(view);
        count = videoViews.size();
        if (focusedIndex < 0) {
            focusedIndex = 0;
        }
        multiIndex = count - 1;
        refresh();
        return view;
    }

    public void removeWindow(int index) {
        if (index < 0 || index >= videoViews.size()) {
            return;
        }
        VideoView view = videoViews.remove(index);
        playbackIndices.remove(index);
        removeView(view);
        count = videoViews.size();
        if (zoomedIndex == index) {
            zoomedIndex = -1;
        } else if (zoomedIndex > index) {
            zoomedIndex--;
        }
        if (focusedIndex > index) {
            focusedIndex--;
        }
        if (focusedIndex >= count) {
            focusedIndex = count - 1;
        }
        refresh();
    }

    public int getSelectedIndex() {
        return focusedIndex;
    }

    public void setFocusedIndex(int index) {
        focusedIndex = index;
    }

    public void focusWindow(int index) {
        if (index < 0 || index >= count) {
            return;
        }
        focusedIndex = index;
        videoViews.get(index).requestFocus();
    }

    public void setPlaybackIndices(int index, int group, int channel, int source) {
        if (index >= 0 && index < playbackIndices.size()) {
            playbackIndices.set(index, new int[]{group, channel, source});
        }
    }

    public int[] getPlaybackIndices(int index) {
        if (index < 0 || index >= playbackIndices.size()) {
            index = 0;
        }
        return playbackIndices.isEmpty() ? new int[]{-1, -1, -1} : playbackIndices.get(index).clone();
    }

    public void setMultiScreenMode(boolean multiScreen) {
        this.multiScreen = multiScreen;
        if (!multiScreen) {
            zoomedIndex = -1;
        }
        refresh();
    }

    /** Lays the windows out again: one zoomed or single window fills the area, else a 2-column grid. */
    public void refresh() {
        int width = getWidth();
        int height = getHeight();
        int columns = count <= 1 ? 1 : 2;
        int rows = (count + columns - 1) / Math.max(1, columns);
        for (int i = 0; i < count; i++) {
            View view = videoViews.get(i);
            LayoutParams params;
            if (zoomedIndex >= 0) {
                view.setVisibility(i == zoomedIndex ? View.VISIBLE : View.GONE);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else if (count == 1 || width == 0 || height == 0) {
                view.setVisibility(View.VISIBLE);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                view.setVisibility(View.VISIBLE);
                int cellWidth = width / columns;
                int cellHeight = height / Math.max(1, rows);
                params = new LayoutParams(cellWidth, cellHeight);
                params.leftMargin = (i % columns) * cellWidth;
                params.topMargin = (i / columns) * cellHeight;
            }
            view.setLayoutParams(params);
        }
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::refresh);
    }
}
