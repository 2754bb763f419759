/*
 * Stand-in for the item-click listener a Toolbar gives its ActionMenuView (renamed
 * device.DeviceHandle in this tree): it hands clicks on to the menu providers of owner.
 */
package device;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q_2;

public final class DeviceHandle implements q_2 {
    public final Toolbar owner;

    public DeviceHandle(Toolbar owner) {
        this.owner = owner;
    }
}
