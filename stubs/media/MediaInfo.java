/*
 * Stand-in for media3's MediaMetadata (renamed media.MediaInfo in this tree): the title and artist
 * a player shows for the current item; EMPTY has neither.
 */
package media;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo(null, null);

    public final CharSequence title;
    public final CharSequence artist;

    public MediaInfo(CharSequence title, CharSequence artist) {
        this.title = title;
        this.artist = artist;
    }
}
