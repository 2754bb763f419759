/*
 * Selection listener of a SubtitleLanguageAdapter; the adapter reads it as the CallbackDispatcher that carries the menu dialog.
 */
package app.live.adapter;

public interface TipDialog {
}
