/*
 * A SurfaceView used as the video render target. It passes its surface to the attached player and
 * sizes itself through a MeasureHelper. holder and measureHelper must be set before layout, as
 * SurfaceRenderViewFactory does; onMeasure fails without them. attachToPlayer must come before the
 * surface is created, because surfaceCreated hands over the display only once. When the player
 * reports it handles scaling, the helper is pinned to mode 3 and scale changes go to the player.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.player.SurfacePlayer;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;

public final class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
        public SurfaceHolder holder;
        public MeasureHelper measureHelper;
        public int scaleType;
        public AbstractPlayer player;

        public SurfaceRenderView(Context context) {
            super(context);
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            this.player = player;
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            // Zero or negative sizes are ignored, leaving the previous measurement in place.
            if (videoWidth > 0 && videoHeight > 0) {
                measureHelper.setVideoSize(videoWidth, videoHeight);
                if (player != null && player.isScaleTypeHandledByPlayer()) {
                    measureHelper.setScreenScale(3);
                } else if (scaleType != 3) {
                    requestLayout();
                }
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            // The helper learns the rotation for measuring. The overridden setRotation then
            // relayouts only if the angle changed.
            measureHelper.setVideoRotation(degree);
            setRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            this.scaleType = scaleType;
            // Here the player does the scaling, so no relayout is requested.
            if (player != null && player.isScaleTypeHandledByPlayer()) {
                player.setScaleType(scaleType);
                measureHelper.setScreenScale(3);
            } else {
                measureHelper.setScreenScale(scaleType);
                requestLayout();
            }
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public Bitmap doScreenShot() {
            return null;
        }

        @Override
        public void release() {
        }

        @Override
        public void setRotation(float rotation) {
            // Skipping an unchanged angle avoids a needless layout pass.
            if (rotation != getRotation()) {
                super.setRotation(rotation);
                requestLayout();
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] measuredSize = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measuredSize[0], measuredSize[1]);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // With no player yet, the surface goes unused, and this callback does not repeat for a
            // later attachToPlayer.
            if (player == null) {
                return;
            }
            // ExoMediaPlayer receives the view itself. Every other player receives the holder.
            if (player instanceof ExoMediaPlayer) {
                //noinspection ConstantConditions
                ((ExoMediaPlayer) player).setVideoSurfaceView(this);
            } else {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only a SurfacePlayer is told about size changes. Other players get nothing here.
            if (player instanceof SurfacePlayer) {
                ((SurfacePlayer) player).updateSurfaceSize(width, height, true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Each player type lets go of the destroyed surface in its own way.
            if (player instanceof SurfacePlayer) {
                ((SurfacePlayer) player).setSurface(null);
            } else if (player instanceof ExoMediaPlayer) {
                //noinspection ConstantConditions
                ((ExoMediaPlayer) player).detachVideoOutputOnSurfaceDestroy();
            } else if (player != null) {
                player.setDisplay(null);
            }
        }
    }
