/*
 * The EPG button listener of the channel panel's rows: ClickDispatcher2 reads the LiveController
 * from it to open the programme line of the clicked row.
 */
package app.live.ui;

import app.live.adapter.SelectionCallback;

public final class ListBinder implements SelectionCallback {

    public final LiveController controller;

    public ListBinder(LiveController controller) {
        this.controller = controller;
    }
}
