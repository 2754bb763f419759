/*
 * Loads channel logos into ImageViews, builds rounded single-letter placeholders, stores
 * downloaded logos under the logo directory and clears memory caches when an OutOfMemoryError
 * appears. bindImage first shows a letter drawable or a bitmap from bitmapCache. It then schedules
 * a SwitchTask on mainHandler and starts a remote request whose ImageLoadListener receives the
 * view, tag and letter drawable. The static caches, color memo and pending-task map are shared by
 * every caller. Cache keys and request signatures both carry getCacheDateStamp, so a new stamp
 * leaves older entries unmatched. saveLogo writes the files that findLogoFile and loadLogo later
 * read.
 */
package app.log;

import app.data.ChannelRepository;
import app.live.ui.SwitchTask;
import app.model.ChannelItem;
import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.BitmapMemoryCache;
import cache.engine.DiskCachePolicy;
import cache.key.SignatureKey;
import compat.DrawableLoader;
import letter.LetterDrawable;
import letter.LetterDrawableBuilder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Logo/图标加载的薄封装。
 * <ul>
 *   <li>{@link #bindImage(ChannelItem, ImageView, boolean)} — 为 ImageView 加载台标</li>
 *   <li>{@link #showCachedImage(ChannelItem, ImageView)} — 仅从内存缓存立即显示</li>
 *   <li>{@link #cancelPending(ImageView)} — 取消待处理的字母→图标切换</li>
 * </ul>
 * 以及 {@link #loadLogo(View)} 加载本地 logo 文件。
 */
public abstract class ImageCache {

    /**
     * Sets the lookup order for findLogoFile and the variants deleteStaleFiles removes: when a
     * name has both a .gif and a .png, the .gif is found first.
     */
    public static final String[] EXTENSIONS = {
        ".gif", ".webp", ".png", ".jpg", ".jpeg", ".bmp"
    };

    /**
     * Letter placeholders keyed by lower-cased channel name, up to 512 entries. It is emptied by
     * clearCaches and whenever the placeholder color setting changes.
     */
    public static final LruCache<String, Drawable> drawableCache = new LruCache<>(512);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pending SwitchTask for each view, so a rebind or cancelPending can remove the
     * earlier callback before it fires. Weak keys let entries disappear along with unreachable
     * views.
     */
    public static final WeakHashMap<ImageView, Runnable> pendingRunnables = new WeakHashMap<>();
    public static final BitmapMemoryCache bitmapCache = new BitmapMemoryCache(8192, 1);

    /**
     * Last seen letterLogoColor string and its parsed value. cachedColor stays null when the
     * setting is empty, "null" or unparseable, and null selects the hash-derived color.
     */
    public static String cachedColorSetting;
    public static Integer cachedColor;

    /**
     * Fallback stamp, formatted once per process when LoginActivity.datePattern is null.
     */
    public static String cacheDateStamp;
    /**
     * Uptime of the last clearCaches call that ran the throttled CacheClearTask(1) step. It is
     * volatile because clearCaches may be called off the main thread.
     */
    public static volatile long lastClearTime;
    /**
     * Placeholder size and corner radius in pixels, read once by loadDimensions. All three are
     * zero until an App instance is available.
     */
    public static boolean dimensionsLoaded;
    public static int drawableWidth, drawableHeight, cornerRadius;

    /** 加载本地 logo 文件到视图 */
    public static void loadLogo(View view) {
        if (view == null) return;
        try {
            // Only a file named logo with one of EXTENSIONS and at least 24 bytes is used;
            // otherwise nothing is loaded.
            File logoFile = findLogoFile("logo");
            if (logoFile != null && logoFile.isFile()) {
                // The signature is built from path, length and modification time, so replacing the
                // logo file gives the request a different key.
                RequestBuilder<Drawable> req = Glide.with(view)
                    .asDrawable().load(logoFile)
                    .diskCacheStrategy(DiskCachePolicy.ICON).dontTransform()
                    .signature(fileCacheKey(logoFile))
                    .listener(new ImageRequestListener(0));
                req.into(new ViewBackgroundTarget(view));
            }
        } catch (Throwable t) {
            handleOutOfMemory(t);
            t.printStackTrace();
        }
    }

    public static Drawable getLetterDrawable(App app, String channelName) {
        // With letter logos disabled or an empty name, the launcher icon is returned. On
        // OutOfMemoryError the caches are cleared and the icon is tried once more; any other
        // failure gives null.
        if (AppConfig.getInstance().isLetterLogoEnabled()) {
            if (TextUtils.isEmpty(channelName)) {
                try {
                    if (app != null) return DrawableLoader.getDrawable(app, R.drawable.ic_launcher);
                    return null;
                } catch (OutOfMemoryError e) {
                    clearCaches();
                    try { return DrawableLoader.getDrawable(app, R.drawable.ic_launcher); } catch (Throwable ignored) { return null; }
                } catch (Throwable e) {
                    return null;
                }
            }
            // A cache hit returns the shared instance, so one drawable object can sit in several
            // views.
            Drawable cached = drawableCache.get(channelName);
            if (cached != null) return cached;
            // Dimensions must be loaded before the builder reads them; with a null app they stay
            // zero.
            loadDimensions(app);
            // getPlaceholderColor may evict drawableCache, so the entry is looked up again after
            // it.
            int color = getPlaceholderColor(channelName);
            cached = drawableCache.get(channelName); // double-check
            if (cached != null) return cached;
            // Only the first character is shown, upper-cased with Locale.ROOT: "news1" gives "N".
            String letterItem = String.valueOf(channelName.charAt(0)).toUpperCase(Locale.ROOT);
            LetterDrawableBuilder builder = LetterDrawable.builder();
            builder.width = drawableWidth;
            builder.height = drawableHeight;
            float r = cornerRadius;
            // Eight equal values give every corner the same x and y radius. Null inset and inner
            // radii make a filled rounded rectangle.
            float[] radii = new float[]{r, r, r, r, r, r, r, r};
            builder.shape = new RoundRectShape(radii, null, null);
            builder.color = color;
            builder.text = letterItem;
            Drawable d = new LetterDrawable(builder);
            drawableCache.put(channelName, d);
            return d;
        }
        try {
            if (app != null) return DrawableLoader.getDrawable(app, R.drawable.ic_launcher);
            return null;
        } catch (OutOfMemoryError e) {
            clearCaches();
            try { return DrawableLoader.getDrawable(app, R.drawable.ic_launcher); } catch (Throwable ignored) { return null; }
        } catch (Throwable e) {
            return null;
        }
    }

    /** 为 ImageView 加载台标；无匹配时显示字母占位符。 */
    public static void bindImage(ChannelItem channel, ImageView imageView, boolean isLiveIcon) {
        // The lower-cased itemId serves as the key for letter placeholders and as the request tag.
        if (channel == null || imageView == null || TextUtils.isEmpty(channel.itemId)) return;
        String channelName = channel.itemId.toLowerCase();
        ChannelRepository.getInstance().getClass();
        String targetName = ChannelRepository.getLogoUrl(channel);
        App app = App.instance;
        try {
            Drawable letterDrawable = getLetterDrawable(app, channelName);
            String requestTag = null;
            if (isLiveIcon) {
                // The tag under R.id.imgLogo records the channel this view was last bound to. The
                // same string is passed to SwitchTask and ImageLoadListener.
                requestTag = "\0b:" + channelName;
                imageView.setTag(R.id.imgLogo, requestTag);
                if (TextUtils.isEmpty(targetName)) {
                    imageView.setImageDrawable(letterDrawable);
                    return;
                }
                // A memory hit needs the same URL and the current stamp, because buildCacheKey
                // appends getCacheDateStamp. On a hit the bitmap is set directly, and no
                // SwitchTask or request is started.
                Bitmap bmp = bitmapCache.get(buildCacheKey(targetName));
                if (bmp != null && !bmp.isRecycled() && (requestTag == null || requestTag.equals(imageView.getTag(R.id.imgLogo)))) {
                    if (bmp.isRecycled()) return;
                    try {
                        Glide.with(App.instance).clear(imageView);
                    } catch (Throwable ignored) {
                    }
                    imageView.setImageBitmap(bmp);
                    return;
                }
            } else {
                // Non-live views show the letter at once, and no delayed switch is scheduled for
                // them.
                imageView.setImageDrawable(letterDrawable);
            }
            // 字母→图标延迟切换
            Drawable startDrawable = (isLiveIcon ? imageView.getDrawable() : null);
            // For live icons the drawable already in the view is passed to the request in place of
            // the letter; a view with no drawable falls back to the letter.
            if (startDrawable == null) startDrawable = letterDrawable;
            if (isLiveIcon && requestTag != null) {
                // The earlier switch for this view is removed first, so at most one SwitchTask per
                // view is pending. The new one fires 4500 ms later unless cancelPending or another
                // bind removes it.
                Runnable prev = pendingRunnables.remove(imageView);
                if (prev != null) mainHandler.removeCallbacks(prev);
                SwitchTask r = new SwitchTask(7, imageView, letterDrawable, requestTag);
                pendingRunnables.put(imageView, r);
                mainHandler.postDelayed(r, 4500L);
            }
            // The request uses the ICON disk policy for live icons and DEFAULT otherwise. It
            // carries a SignatureKey of the current stamp and an ImageLoadListener holding the
            // tag, view, letter, URL and name.
            Glide.with(app).asBitmap().fitCenter()
                .load(targetName)
                .placeholder(startDrawable)
                .error(letterDrawable)
                .diskCacheStrategy(isLiveIcon ? DiskCachePolicy.ICON : DiskCachePolicy.DEFAULT)
                .skipMemoryCache(false)
                .override(Target.SIZE_ORIGINAL)
                .signature(new SignatureKey(getCacheDateStamp()))
                .dontAnimate()
                .listener(new ImageLoadListener(isLiveIcon, requestTag, imageView, letterDrawable, targetName, channelName))
                .into(imageView);
        } catch (Throwable t) {
            t.printStackTrace();
            // On failure, caches are cleared if an OutOfMemoryError is in the chain. The letter
            // cache and color memo are reset, and a fresh letter is tried with its own errors
            // ignored.
            handleOutOfMemory(t);
            drawableCache.evictAll();
            cachedColorSetting = null;
            cachedColor = null;
            try { imageView.setImageDrawable(getLetterDrawable(app, channelName)); } catch (Throwable ignored2) {}
        }
    }

    /** 尝试从内存缓存显示台标。有返回 true，无返回 false。 */
    public static boolean showCachedImage(ChannelItem channel, ImageView imageView) {
        // Uses the same URL|stamp key as bindImage. It returns true only after the bitmap is set
        // on the view, and false on an empty URL or a miss.
        if (imageView == null || TextUtils.isEmpty(channel.itemId)) return false;
        ChannelRepository.getInstance().getClass();
        String targetName = ChannelRepository.getLogoUrl(channel);
        if (TextUtils.isEmpty(targetName)) return false;
        Bitmap bmp = bitmapCache.get(buildCacheKey(targetName));
        if (bmp != null && !bmp.isRecycled()) {
            if (bmp.isRecycled()) return true;
            try {
                Glide.with(App.instance).clear(imageView);
            } catch (Throwable ignored) {
            }
            imageView.setImageBitmap(bmp);
            return true;
        }
        return false;
    }

    /** 取消 ImageView 上待处理的"字母→远程台标"切换 */
    public static void cancelPending(ImageView iv) {
        if (iv == null) return;
        // Removing the task from both the map and the handler keeps the two in step; a view with
        // nothing pending is a no-op.
        Runnable r = pendingRunnables.remove(iv);
        if (r != null) mainHandler.removeCallbacks(r);
    }

    /** 清除所有缓存 */
    public static void clearCaches() {
        // Each eviction is guarded separately, so one failure does not stop the rest. Resetting
        // the color memo makes the next placeholder reparse the setting.
        try { bitmapCache.evictAll(); } catch (Throwable ignored) {}
        try {
            drawableCache.evictAll();
            cachedColorSetting = null;
            cachedColor = null;
        } catch (Throwable ignored) {}
        final App app = App.instance;
        if (app == null) return;
        final boolean doGlide;
        // The CacheClearTask(1) step runs at most once per 2000 ms of uptime: calls at 10000 and
        // 11500 ms run it only for the first. CacheClearTask(0) runs on every call.
        final long now = android.os.SystemClock.uptimeMillis();
        if (now - lastClearTime >= 2000) { lastClearTime = now; doGlide = true; } else doGlide = false;
        final Runnable clearTask = new CacheClearTask(0, app);
        // CacheClearTask(0) always executes on the main thread, directly when already there and
        // posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) clearTask.run();
        else mainHandler.post(clearTask);
        if (doGlide) {
            try { kotlin.collections.BackgroundExecutors.execute(new CacheClearTask(1, app)); } catch (Throwable ignored) {}
        }
    }

    /** 保存远程台标到缓存目录并管理图标。 */
    public static boolean saveLogo(String channelName, byte[] data) {
        // Rejects payloads under 24 bytes, the same minimum findLogoFile applies when reading.
        // data must not be null.
        if (data.length < 24 || TextUtils.isEmpty(channelName)) return false;
        File dir = new File(logoDirectory());
        if (!dir.exists() && !dir.mkdirs()) return false;
        String ext;
        int len = data.length;
        // The extension follows the leading signature bytes that isImageBytes also recognises.
        // Data with no matching signature is named .png and must then pass the decode check.
        if (len >= 12 && (data[0] & 0xFF) == 0x47 && data[1] == 0x49 && data[2] == 0x46) {
            ext = ".gif";
        } else if (len >= 12 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            ext = ".jpg";
        } else if (len >= 12 && (data[0] & 0xFF) == 0x89 && data[1] == 0x50 && data[2] == 0x4E && data[3] == 0x47) {
            ext = ".png";
        } else if (len >= 12 && (data[0] & 0xFF) == 0x52 && data[1] == 0x49 && data[2] == 0x46 && data[3] == 0x46
                && data[8] == 0x57 && data[9] == 0x45 && data[10] == 0x42 && data[11] == 0x50) {
            ext = ".webp";
        } else if (len >= 12 && (data[0] & 0xFF) == 0x42 && data[1] == 0x4D) {
            ext = ".bmp";
        } else {
            ext = ".png";
        }
        String fileName = channelName + ext;
        // Bytes are written to the .tmp name first, so the final name appears only after
        // validation and the rename.
        File tempFile = new File(dir, fileName + ".tmp");
        File finalFile = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            tempFile.delete();
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the dimensions without allocating pixels. Data that
        // BitmapFactory cannot size is still kept when its signature is recognised, and deleted
        // otherwise.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            if (!isImageBytes(data)) {
                tempFile.delete();
                return false;
            }
        }
        // Old files for this name under every extension are removed before the rename, so
        // findLogoFile cannot return a stale .gif ahead of a new .png. The result is the rename
        // outcome.
        deleteStaleFiles(tempFile, channelName);
        return tempFile.renameTo(finalFile);
    }

    // ========== 辅助方法 ==========

    /** 由文件路径、长度和修改时间构成的缓存签名 */
    public static SignatureKey fileCacheKey(File file) {
        // Example key: absolute path, then ":" and the length, then ":" and lastModified.
        return new SignatureKey(file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified());
    }

    public static File findLogoFile(String channelName) {
        if (TextUtils.isEmpty(channelName)) return null;
        File dir = new File(logoDirectory());
        if (!dir.isDirectory()) return null;
        // Returns the first match in EXTENSIONS order. Files under 24 bytes are skipped as if
        // absent.
        for (String ext : EXTENSIONS) {
            File candidate = new File(dir, channelName + ext);
            if (candidate.isFile() && candidate.length() >= 24) return candidate;
        }
        return null;
    }

    /**
     * Deletes every final file for the name and every temp variant except keepFile. A null
     * keepFile means all temp files go too, and errors are ignored.
     */
    public static void deleteStaleFiles(File keepFile, String channelName) {
        if (TextUtils.isEmpty(channelName)) return;
        try {
            File dir = new File(logoDirectory());
            for (String ext : EXTENSIONS) {
                File f = new File(dir, channelName + ext);
                if (f.exists()) f.delete();
                File t = new File(dir, channelName + ext + ".tmp");
                if (keepFile == null || !t.getAbsolutePath().equals(keepFile.getAbsolutePath())) {
                    if (t.exists()) t.delete();
                }
            }
        } catch (Exception ignored) {}
    }

    public static void loadDimensions(App app) {
        // Runs once. A null app leaves dimensionsLoaded false, so a later call retries, and the
        // int casts truncate fractional pixels.
        if (dimensionsLoaded || app == null) return;
        Resources res = app.getResources();
        drawableWidth = (int) res.getDimension(R.dimen.live_playback_auto);
        drawableHeight = (int) res.getDimension(R.dimen.live_playback_click);
        cornerRadius = (int) res.getDimension(R.dimen.live_time_height);
        dimensionsLoaded = true;
    }

    public static String logoDirectory() {
        return new StringBuilder().append(AppPaths.rootDir).append("/logo").toString();
    }

    /** 判断字节数组是否为已识别的图像格式 */
    public static boolean isImageBytes(byte[] d) {
        // Requires at least 12 bytes, because the longest check reads offsets 8 to 11.
        if (d.length < 12) return false;
        int b0 = d[0] & 0xFF;
        if (b0 == 0xFF && (d[1]&0xFF) == 0xD8) return true; // JPEG
        if (b0 == 0x89 && d[1]==0x50 && d[2]==0x4E && d[3]==0x47) return true; // PNG
        if (b0 == 0x47 && d[1]==0x49 && d[2]==0x46) return true; // GIF
        if (b0 == 0x52 && d[1]==0x49 && d[2]==0x46 && d[3]==0x46 && d[8]==0x57 && d[9]==0x45 && d[10]==0x42 && d[11]==0x50) return true; // WEBP
        if (b0 == 0x42 && d[1]==0x4D) return true; // BMP
        return false;
    }

    /** 构建带时间戳的缓存键 */
    public static String buildCacheKey(String name) {
        // Example: "a.png" gives "a.png|" followed by the stamp; a null name gives just "|" and
        // the stamp.
        return new StringBuilder().append(name != null ? name : "").append("|").append(getCacheDateStamp()).toString();
    }

    public static String getCacheDateStamp() {
        // A non-null login timestamp always wins, so every key built from the stamp changes
        // whenever that value does.
        String ts = LoginActivity.datePattern;
        if (ts != null) return ts;
        if (cacheDateStamp == null) {
            cacheDateStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date());
        }
        return cacheDateStamp;
    }

    /** 沿异常链查找 OOM，命中则清所有缓存 */
    public static void handleOutOfMemory(Throwable e) {
        Throwable cause = e;
        // Stops at the first OutOfMemoryError in the chain and clears once; with no OOM nothing
        // happens.
        while (cause != null) {
            if (cause instanceof OutOfMemoryError) {
                clearCaches();
                return;
            }
            cause = cause.getCause();
        }
    }

    /** 获取单字符占位符图标的背景色；优先使用用户配置的颜色，否则按名称 hashCode 确定性生成 */
    public static int getPlaceholderColor(String name) {
        String color = AppConfig.getInstance().letterLogoColor;
        // A null setting counts as empty, so switching between null and empty causes no eviction.
        if (color == null) color = "";
        // Only a changed setting reparses the color and evicts drawableCache, since cached
        // placeholders still carry the old color.
        if (!color.equals(cachedColorSetting)) {
            cachedColorSetting = color;
            drawableCache.evictAll();
            // The literal "null" in any case counts as unset. A parse failure also falls back to
            // the hash color.
            if (!TextUtils.isEmpty(color) && !"null".equalsIgnoreCase(color)) {
                try {
                    cachedColor = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    cachedColor = null;
                }
            } else {
                cachedColor = null;
            }
        }
        Integer current = cachedColor;
        if (current != null) return current;
        // Masking keeps hash non-negative, so hue is 0-359, saturation 0.55-0.79 and value
        // 0.75-0.84. Example: hash 1000 gives hue 280, saturation 0.58 from (1000>>8)%25=3, and
        // value 0.75 from (1000>>16)%10=0.
        int hash = name.hashCode() & 0x7FFFFFFF;
        float hue = hash % 360;
        float sat = ((hash >> 8) % 25 / 100f) + 0.55f;
        float vol = ((hash >> 16) % 10 / 100f) + 0.75f;
        return Color.HSVToColor(new float[]{hue, sat, vol});
    }
}
