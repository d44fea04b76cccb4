package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.interfaces;

/**
 * Single callback for asking the implementer to load the next batch of items.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
