/*
 * Selection listener of a ColorAdapter; the row holder reads it as the CallbackDispatcher that carries the picker dialog and its preview.
 */
package app.live.adapter;

public interface ColorChangeListener {
}
