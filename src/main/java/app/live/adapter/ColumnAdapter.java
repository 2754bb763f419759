/*
 * The option column of the live screen's settings menu (LiveActionTarget.channelSelection): the
 * choices of the chosen setting row, shown like the setting rows; a click goes through
 * ClickHandler type 4 to LiveActionTarget.applyOption.
 */
package app.live.adapter;

public class ColumnAdapter extends RowAdapter {

    public ColumnAdapter() {
        clickType = 4;
    }
}
