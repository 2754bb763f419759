/*
 * Handles the two outcomes of an image load for an ImageView, which may be recycled across list
 * rows. When tagged, results are applied only while the view's tag still equals tag, so a stale
 * load does not overwrite a reused view. Successful bitmaps are copied into ImageCache.bitmapCache
 * under a key from cacheKey. Remote loads may also be written to disk through BitmapSaveTask.
 */
package app.log;

import app.runtime.AppBootstrap;
import app.runtime.AppConfig;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    public final boolean tagged;
    public final String tag;
    public final ImageView imageView;
    public final Drawable placeholder;
    public final String cacheKey;
    public final String url;

    public ImageLoadListener(
            boolean tagged,
            String tag,
            ImageView imageView,
            Drawable placeholder,
            String cacheKey,
            String url) {
        this.tagged = tagged;
        this.tag = tag;
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.cacheKey = cacheKey;
        this.url = url;
    }

    /**
     * Returns true only after it has shown the placeholder on a view that still carries this
     * listener's tag. Otherwise it returns false and leaves the view alone.
     */
    @Override
    public final boolean onLoadFailed(GlideException loadException) {
        ImageCache.handleOutOfMemory(loadException);
        if (tagged) {
            String str = this.tag;
            if (str != null && str.equals(imageView.getTag(2131428533))) {
                ImageCache.cancelPending(imageView);
                imageView.setImageDrawable(placeholder);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for a stale result on a reused view. Otherwise it returns false after
     * caching.
     */
    @Override
    public final boolean onResourceReady(
            Bitmap bitmap, DataSource dataSource) {
        boolean baseCondition = false;
        try {
            boolean all = tagged && tag != null;
            // The view was reused for another image; skip this result.
            if (all && !tag.equals(imageView.getTag(2131428533))) {
                return true;
            }

            if (tagged) {
                ImageCache.cancelPending(imageView);
            }
            if (!TextUtils.isEmpty(this.cacheKey) && !bitmap.isRecycled()) {
                try {
                    Bitmap.Config config = bitmap.getConfig();
                    if (config == null) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // The cache gets its own immutable copy rather than the bitmap being
                    // displayed. A null config falls back to ARGB_8888 so the copy can still be
                    // made.
                    Bitmap copy = bitmap.copy(config, false);
                    if (copy != null && !copy.isRecycled()) {
                        ImageCache.bitmapCache.put(
                                ImageCache.buildCacheKey(this.cacheKey), copy);
                    }
                } catch (Throwable loadException) {
                    ImageCache.handleOutOfMemory(loadException);
                }
            }
            // Disk saving needs three things: the cache setting is on, the URL is not among
            // AppBootstrap.pendingUrls, and the data came from REMOTE. Memory and disk loads are
            // therefore never rewritten.
            boolean shouldCache =
                    AppConfig.getInstance().isImageCacheEnabled()
                            && !AppBootstrap.pendingUrls.containsKey(this.url)
                            && dataSource == DataSource.REMOTE;
            if (shouldCache) {
                Bitmap copy = Bitmap.createBitmap(bitmap);
                // The (Bitmap, String) constructor selects the PNG-writing job, with the URL used
                // as the file name.
                kotlin.collections.BackgroundExecutors.execute(new BitmapSaveTask(copy, url));
            }
        } catch (Throwable loadException) {
            ImageCache.handleOutOfMemory(loadException);
        }
        return baseCondition;
    }
}
