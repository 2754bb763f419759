/*
 * Stand-in for androidx's pooling-container listener holder as the tree reaches it under this
 * name: the listeners registered on one view, stored in the view's listener tag.
 */
package view.pooling;

import java.util.ArrayList;

public final class ListenerHolder {
    public final ArrayList listeners = new ArrayList();
}
