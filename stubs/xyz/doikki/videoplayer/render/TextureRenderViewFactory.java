/*
 * Stand-in for DKPlayer's TextureRenderViewFactory: makes TextureRenderViews.
 */
package xyz.doikki.videoplayer.render;

import android.content.Context;

/**
 * Each call makes a new TextureRenderView.
 */
public class TextureRenderViewFactory extends RenderViewFactory {
    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
