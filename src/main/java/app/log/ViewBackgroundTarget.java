/*
 * Applies a loaded Drawable as a View's background rather than an image source, and starts it if
 * it is Animatable, such as an animated image. Errors go to ImageCache.handleOutOfMemory instead
 * of propagating. The override taking a Drawable leaves the current background as it is.
 */
package app.log;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;

public final class ViewBackgroundTarget extends CustomTarget<Drawable> {
    public final View targetView;

    public ViewBackgroundTarget(View targetView) {
        super();
        this.targetView = targetView;
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
        try {
            targetView.setBackground(drawable);

            boolean isAnimatable = drawable instanceof Animatable;
            if (isAnimatable) {
                Animatable animatable = (Animatable) drawable;
                animatable.start();
            }
        } catch (Throwable loadException) {
            ImageCache.handleOutOfMemory(loadException);
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {}
}
