/*
 * An indexed source whose channel list starts empty instead of null.
 */
package app.model;

import java.util.ArrayList;

public final class ChannelSource {
    public int index;
    public String source;
    public boolean sources2 = false;
    public ArrayList<LiveChannel> sources = new ArrayList<>();
}
