package com.mapabc.mapapi;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the mapabc map SDK: its public name of the item overlay {@link v}, whose items are
 * OverlayItems.
 */
public abstract class ItemizedOverlay extends v {
    public ItemizedOverlay(Drawable marker) {
        super(marker);
    }

    @Override
    protected abstract OverlayItem createItem(int index);
}
