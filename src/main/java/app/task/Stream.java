/*
 * The tracks of one stream.
 */
package app.task;

import java.util.List;

public final class Stream {
    public final List tracks;

    public Stream(List tracks) {
        this.tracks = tracks;
    }
}
