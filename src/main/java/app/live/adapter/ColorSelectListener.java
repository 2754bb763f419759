/*
 * Selection listener of a ColorPickerAdapter; the swatch holder reads it as the CallbackDispatcher that carries the grid dialog and its target.
 */
package app.live.adapter;

public interface ColorSelectListener {
}
