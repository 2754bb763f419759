/*
 * Stand-in for DKPlayer's MeasureHelper: works out a render view's size from the space offered,
 * the video size and rotation, and the scale type (0 keep aspect inside, 1 16:9, 2 4:3, 3 fill,
 * 4 original size, 5 keep aspect and crop).
 */
package xyz.doikki.videoplayer.render;

import android.view.View;

public class MeasureHelper {
    public int videoWidth;
    public int videoHeight;
    public int screenScale;
    public int videoRotation;

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setVideoRotation(int rotation) {
        this.videoRotation = rotation;
    }

    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotation == 90 || videoRotation == 270) {
            int swap = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = swap;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return new int[]{width, height};
        }
        double aspect;
        switch (screenScale) {
            case 1:
                aspect = 16.0 / 9.0;
                break;
            case 2:
                aspect = 4.0 / 3.0;
                break;
            case 3:
                return new int[]{width, height};
            case 4:
                return new int[]{videoWidth, videoHeight};
            default:
                aspect = (double) videoWidth / videoHeight;
                break;
        }
        boolean wider = width / (double) height > aspect;
        if (screenScale == 5) {
            // Crop: cover the whole space, overflowing on one side.
            return wider ? new int[]{width, (int) (width / aspect)} : new int[]{(int) (height * aspect), height};
        }
        return wider ? new int[]{(int) (height * aspect), height} : new int[]{width, (int) (width / aspect)};
    }
}
