/*
 * Long-click listener of a LiveChannelAdapter row.
 */
package app.live.adapter;

public interface ItemLongClickListener {
}
