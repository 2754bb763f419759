/*
 * Click listener of a CardAdapter; the row holder reads it as the DelegatingCallback that carries the LivePlayController.
 */
package app.live.adapter;

public interface TagClickListener {
}
