/*
 * EPG expand listener of a LiveChannelAdapter; ClickDispatcher2 reads it as the ListBinder that carries the LiveController.
 */
package app.live.adapter;

public interface SelectionCallback {
}
