/*
 * Click listener of the source-line list (app.live.adapter.ChannelAdapter); the row listener reads it as the PlayerRetryHandler that carries the LiveActionTarget.
 */
package adapter;

public interface OptionAction {
}
