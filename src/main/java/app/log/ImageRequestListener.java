/*
 * Load callback used by ImageCache.loadLogo with mode 0. A failure goes to
 * ImageCache.handleOutOfMemory, which clears every cache when an OutOfMemoryError appears anywhere
 * in the cause chain. Both callbacks return false.
 */
package app.log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Drawable;

/**
 * 图片加载回调：加载失败时沿异常链检查 OOM 并清理缓存。
 */
public final class ImageRequestListener implements RequestListener<Drawable> {

    public final int mode;

    public ImageRequestListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onLoadFailed(GlideException e) {
        if (mode == 0) {
            ImageCache.handleOutOfMemory(e);
        } else {
            ImageCache.handleOutOfMemory(e);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, DataSource dataSource) {
        if (mode == 0) {
            Drawable d = resource;
            return false;
        } else {
            Drawable d = resource;
            return false;
        }
    }
}
