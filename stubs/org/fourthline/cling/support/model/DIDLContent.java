/*
 * Stand-in for Cling's DIDLContent: the items of a DIDL-Lite document.
 */
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;

public class DIDLContent {
    private final List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }
}
