/*
 * Backs four unrelated roles with the same four untyped fields, so each instance must serve only
 * one role: tinting an ImageView, building a caching stream source, lending a reference-counted
 * playback Looper, or keeping a websocket event log. The role decides how each field is cast. log
 * is the ImageView, MediaCache, lock object or text history. tag and thread hold tint info,
 * factories, the Looper and its HandlerThread, or a label. state is a flag word, a borrow count or
 * a connection status.
 */
package app.runtime;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.widget.Z0_2;
import androidx.appcompat.widget.p0_2;
import androidx.appcompat.widget.x_2;
import androidx.core.widget.ImageViewCompat;

import compat.DrawableLoader;
import app.live.ui.ConcatUtils;
import app.media4.SeekChangeAdapter;
import collect.Check;
import datasource.DataSourceFactory;
import datasource.ReadSourceFactory;
import datasource.StreamSource;
import mediacache.CacheSink;
import mediacache.CachedSource;
import mediacache.MediaCache;
import media.Logger2;

import java.util.Date;

public final class ImageTintHelper implements DataSourceFactory {
    public int state;
    public Object log;
    public Object tag;
    public Object thread;

    /**
     * Tint role: the view is kept in log so the tint methods can cast it back.
     */
    public ImageTintHelper(ImageView imageView) {
        this.state = 0;
        this.log = imageView;
    }

    public ImageTintHelper() {
    }

    /**
     * Pushes the view's current tint onto its drawable. On API 21 the tint is read back from the
     * view into a reused Z0_2 kept in thread. If neither a list nor a mode is set, the Z0_2 in tag
     * is used instead, and when that is null nothing is tinted.
     */
    public final void applyTint() {
        Z0_2 tintInfo;
        ImageView imageView = (ImageView) this.log;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            p0_2.a(drawable);
        }
        if (drawable != null) {
            int sdk = Build.VERSION.SDK_INT;
            // Only API 21 passes this test, since the first clause adds nothing to the second.
            if (sdk <= 21 && sdk == 21) {
                if (this.thread == null) {
                    this.thread = new Z0_2(0);
                }
                tintInfo = (Z0_2) this.thread;
                // All four slots are reset so values from an earlier call never carry into this
                // one.
                tintInfo.c = null;
                tintInfo.b = false;
                tintInfo.d = null;
                tintInfo.a = false;
                ColorStateList tintList = ImageViewCompat.getImageTintList(imageView);
                if (tintList != null) {
                    tintInfo.b = true;
                    tintInfo.c = tintList;
                }
                PorterDuff.Mode tintMode = ImageViewCompat.getImageTintMode(imageView);
                if (tintMode != null) {
                    tintInfo.a = true;
                    tintInfo.d = tintMode;
                }
                // Returning here skips the tag fallback once the view's own tint has been applied.
                if (tintInfo.b || tintInfo.a) {
                    x_2.d(drawable, tintInfo, imageView.getDrawableState());
                    return;
                }
            }
            tintInfo = (Z0_2) this.tag;
            if (tintInfo != null) {
                x_2.d(drawable, tintInfo, imageView.getDrawableState());
            }
        }
    }

    /**
     * Reads the AppCompatImageView attributes for the view: srcCompat when it has no drawable yet,
     * then the tint list and the tint mode. The finally block always recycles the obtained
     * attributes, even if a step throws.
     */
    public final void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = (ImageView) this.log;
        SeekChangeAdapter attrs = SeekChangeAdapter.obtain(imageView.getContext(), attributeSet, R.styleable.AppCompatImageView, defStyleAttr);
        androidx.core.view.M_2.g(imageView, imageView.getContext(), R.styleable.AppCompatImageView, attributeSet, (TypedArray) attrs.attributes, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            TypedArray typedArray = (TypedArray) attrs.attributes;
            int resourceId;
            // A resource id of -1 means srcCompat is absent, so the view keeps having no drawable.
            if (drawable == null && (resourceId = typedArray.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1)) != -1 && (drawable = DrawableLoader.getDrawable(imageView.getContext(), resourceId)) != null) {
                imageView.setImageDrawable(drawable);
            }
            if (drawable != null) {
                p0_2.a(drawable);
            }
            int tintIndex = R.styleable.AppCompatImageView_tint;
            if (typedArray.hasValue(tintIndex)) {
                ColorStateList tintList = attrs.getColorStateList(tintIndex);
                int sdk = Build.VERSION.SDK_INT;
                ImageViewCompat.setImageTintList(imageView, tintList);
                // On API 21 the drawable's state is synced and it is set on the view again, so the
                // tint just set reaches it.
                if (sdk == 21 && (drawable = imageView.getDrawable()) != null && ImageViewCompat.getImageTintList(imageView) != null) {
                    if (drawable.isStateful()) {
                        drawable.setState(imageView.getDrawableState());
                    }
                    imageView.setImageDrawable(drawable);
                }
            }
            int tintModeIndex = R.styleable.AppCompatImageView_tintMode;
            if (typedArray.hasValue(tintModeIndex)) {
                // A stored mode is read with -1 as the default and passed to p0_2.b with null as
                // the fallback.
                PorterDuff.Mode tintMode = p0_2.b(typedArray.getInt(tintModeIndex, -1), null);
                int sdk2 = Build.VERSION.SDK_INT;
                ImageViewCompat.setImageTintMode(imageView, tintMode);
                if (sdk2 == 21 && (drawable = imageView.getDrawable()) != null && ImageViewCompat.getImageTintList(imageView) != null) {
                    if (drawable.isStateful()) {
                        drawable.setState(imageView.getDrawableState());
                    }
                    imageView.setImageDrawable(drawable);
                }
            }
        } finally {
            attrs.recycle();
        }
    }

    /**
     * Builds a CachedSource over the MediaCache in log. Reads always go through the factory in
     * tag. An upstream and its CacheSink exist only when thread holds a factory; with no factory
     * both are passed as null. state is passed through as the last argument.
     */
    @Override
    public final StreamSource createDataSource() {
        StreamSource upstream;
        MediaCache cache = (MediaCache) this.log;
        ReadSourceFactory readFactory = (ReadSourceFactory) this.tag;
        DataSourceFactory upstreamFactory = (DataSourceFactory) this.thread;
        if (upstreamFactory != null) {
            upstream = upstreamFactory.createDataSource();
        } else {
            upstream = null;
        }
        return new CachedSource(cache, upstream, readFactory.createDataSource(), upstream != null ? new CacheSink(cache) : null, this.state);
    }

    /**
     * Hands out the shared playback Looper and counts the borrow in state, all under the lock held
     * in log. On the first borrow, when tag holds no Looper, it checks that the count is zero and
     * no thread exists. It then starts a HandlerThread and caches its Looper, which later borrows
     * reuse. Each call must be matched by one release().
     */
    public final Looper getLooper2() {
        Looper looper;
        synchronized (this.log) {
            if (((Looper) this.tag) == null) {
                Logger2.checkState(this.state == 0 && ((HandlerThread) this.thread) == null);
                // The second argument is the thread priority.
                HandlerThread handlerThread = new HandlerThread("ExoPlayer:Playback", -16);
                this.thread = handlerThread;
                handlerThread.start();
                this.tag = ((HandlerThread) this.thread).getLooper();
            }
            this.state++;
            looper = (Looper) this.tag;
        }
        return looper;
    }

    /**
     * Websocket log role: sets state to 2 and appends a timestamped line to the history string in
     * log. The line carries the label from tag, the event name, and the close code and reason.
     */
    public final void logClosed(int code, String reason, okhttp3.WebSocket webSocketCall) {
        this.state = 2;
        String history = (String) this.log;
        String label = (String) this.tag;
        Date date = new Date();
        String message = "关闭完成:" + code + "|" + reason;
        // Every time field reads the one Date argument through 1$, giving year-month-day
        // hour:minute:second:millisecond.
        this.log = history + String.format("[%tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL] [%s] [%s]: %s\n", date, label, "onClosed", message);
    }

    public final void logClosing(int code, String reason, okhttp3.WebSocket webSocketCall) {
        this.state = 2;
        String history = (String) this.log;
        String label = (String) this.tag;
        Date date = new Date();
        String message = "关闭中" + code + "|" + reason;
        this.log = history + String.format("[%tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL] [%s] [%s]: %s\n", date, label, "onClosing", message);
    }

    /**
     * Sets state to -1 and appends a line whose message is built by ConcatUtils.concatException
     * from a fixed prefix and the exception.
     */
    public final void logFailure(okhttp3.WebSocket webSocketCall, Exception exc) {
        this.state = -1;
        String history = (String) this.log;
        String label = (String) this.tag;
        this.log = history + String.format("[%tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL] [%s] [%s]: %s\n", new Date(), label, "onFailure", ConcatUtils.concatException("遇到错误:", exc));
    }

    public final void logOpen(okhttp3.WebSocket connection, okhttp3.Response response) {
        // A null response fails here, before state or the log change.
        Check.notNull(response, "response");
        this.state = 1;
        this.log = ((String) this.log) + String.format("[%tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS:%1$tL] [%s] [%s]: %s\n", new Date(), (String) this.tag, "onOpen", "打开成功");
    }

    /**
     * Returns one borrow of the Looper. checkState rejects a release when the count is not
     * positive. When the count reaches zero, the HandlerThread is quit and both thread and tag are
     * cleared, so the next getLooper2 starts a new thread.
     */
    public final void release() {
        HandlerThread handlerThread;
        synchronized (this.log) {
            boolean held = false;
            if (this.state > 0) {
                held = true;
            }
            Logger2.checkState(held);
            int remaining = this.state - 1;
            this.state = remaining;
            if (remaining == 0 && (handlerThread = (HandlerThread) this.thread) != null) {
                handlerThread.quit();
                this.thread = null;
                this.tag = null;
            }
        }
    }
}
