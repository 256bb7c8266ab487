package com.jaltabex.lxy.gallery.adapter;

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem;

/**
 * The media list a browser shows: items by position, and removal of an item deleted in the
 * browser.
 */
public interface IBrowserAdapter {

    /** May be null for a position the list cannot provide. */
    BrowserMediaItem getItem(int position);

    int getItemCount();

    /** Called when the browser removed this item; does nothing unless the list supports it. */
    default void onItemRemoved(BrowserMediaItem data) {
    }
}
