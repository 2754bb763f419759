/*
 * Stand-in for media3's VideoSize (renamed media.ChannelDialog in this tree): the width and height
 * of the decoded video in pixels and the width/height ratio of one pixel.
 */
package media;

public final class ChannelDialog {
    public final int width;
    public final int height;
    public final float pixelRatio;

    public ChannelDialog(int width, int height, float pixelRatio) {
        this.width = width;
        this.height = height;
        this.pixelRatio = pixelRatio;
    }
}
