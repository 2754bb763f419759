/*
 * Listener that an EPG address adapter keeps; DelegateHolder carries the EpgDialog behind it.
 */
package app.live.adapter;

public interface EpgCallback {
}
