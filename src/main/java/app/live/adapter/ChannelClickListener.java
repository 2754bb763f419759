/*
 * Click listener of a ChannelAdapter5; the row holder reads it as the MultiCallback that carries the search panel's ListHolder.
 */
package app.live.adapter;

public interface ChannelClickListener {
}
