/*
 * Stand-in for Cling's DIDL-Lite Item: one media item with its title and first resource URL.
 */
package org.fourthline.cling.support.model.item;

public class Item {
    private final String id;
    private final String title;
    private final String resource;

    public Item(String id, String title, String resource) {
        this.id = id;
        this.title = title;
        this.resource = resource;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getResource() {
        return resource;
    }
}
