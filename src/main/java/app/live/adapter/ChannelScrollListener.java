/*
 * Scroll listener of the track dialog's channel list; ScrollStateListener serves it.
 */
package app.live.adapter;

public interface ChannelScrollListener {
}
