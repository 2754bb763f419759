/*
 * Size of decoded video in pixels, with the aspect ratio of one pixel.
 */
package playback;

public final class VideoDimensions {
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    public VideoDimensions(int width, int height, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
