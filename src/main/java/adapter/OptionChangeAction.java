/*
 * Click listener of the settings row list (RowAdapter); ClickHandler reads it as the PlayerRetryHandler that carries the LiveActionTarget.
 */
package adapter;

public interface OptionChangeAction {
}
