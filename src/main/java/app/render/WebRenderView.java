/*
 * Acts as both the factory and the render view it returns. createRenderView makes a new
 * SimpleWebView and returns this same object, so each call replaces the web view held. Video size
 * and rotation are ignored; only scale type goes to the attached PlaybackSession.
 */
package app.render;

import app.player.PlaybackSession;
import app.runtime.SimpleWebView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

public final class WebRenderView extends RenderViewFactory implements IRenderView {
        public PlaybackSession player;
        public SimpleWebView webView;


        @Override
        public IRenderView createRenderView(Context context) {
            // createRenderView must run before attachToPlayer, otherwise the session is handed a
            // null web view.
            this.webView = new SimpleWebView(context);
            return this;
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            // Players that are not a PlaybackSession are ignored and leave the field unchanged.
            if (player instanceof PlaybackSession) {
                this.player = (PlaybackSession) player;
                this.player.setWebView(webView);
            }
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {

        }

        @Override
        public void setVideoRotation(int degree) {

        }

        @Override
        public void setScaleType(int scaleType) {
            // Before a session is attached, the scale type is dropped.
            if (player != null)
                player.setScaleType(scaleType);
        }

        @Override
        public Bitmap doScreenShot() {
            return null;
        }

        @Override
        public void release() {
            // After release, getView returns null until createRenderView runs again.
            this.player = null;
            this.webView = null;
        }
    }
