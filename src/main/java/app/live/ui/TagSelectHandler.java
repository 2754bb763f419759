/*
 * Tag picker state handed to a TagAdapter as its listener: the ListHolder whose edit box receives
 * the clicked tag, the TagAdapter that keeps the selection mark, and the list of tag strings; the
 * adapter casts each one where it reads it.
 */
package app.live.ui;

import app.live.adapter.TagSelectListener;

public final class TagSelectHandler implements TagSelectListener {
    public final Object listHolder;
    public final Object adapter;
    public final Object tags;

    public TagSelectHandler(Object listHolder, Object adapter, Object tags) {
        this.listHolder = listHolder;
        this.adapter = adapter;
        this.tags = tags;
    }
}
