/*
 * Selection listener of an OptionAdapter; a click on a row reads it back as the CallbackDispatcher
 * that carries the ChannelSelectDialog and its CacheOptionAdapter.
 */
package overlay;

public interface OptionSelectListener {
}
