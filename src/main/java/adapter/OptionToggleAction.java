/*
 * Click listener of the settings option list (ColumnAdapter); ClickHandler reads it as the PlayerRetryHandler that carries the LiveActionTarget.
 */
package adapter;

public interface OptionToggleAction {
}
