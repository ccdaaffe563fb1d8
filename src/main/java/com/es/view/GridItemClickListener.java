package com.es.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.es.controller.ItemAction;

/**
 * Passes a grid tap to the GridSwitcher, along with the ItemAction stored at that adapter
 * position.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridSwitcher viewManager;
    GridItemClickListener(GridSwitcher gridSwitcher) { viewManager = gridSwitcher; }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Any exception, such as an entry that is not an ItemAction, drops the tap and is logged.
        try {
            ItemAction itemAction = (ItemAction) ((GridView) adapterView).getAdapter().getItem(i);
            viewManager.onItemClicked(itemAction, view);
        } catch (Exception e) {
            Log.e("GridItemClickListener", "Grid item click at position " + i + " failed", e);
        }
    }
}
