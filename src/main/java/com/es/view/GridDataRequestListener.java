/*
 * Receives the result of a grid data request and installs it on the GridSwitcher as a new
 * ItemPager and page list. It then builds the view, and starts a paging thread when there is more
 * than one page.
 */
package com.es.view;

import android.util.Log;

import com.es.common.ExchangeConstants;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.GridPagingThread;
import com.es.controller.ItemPager;

import java.util.List;

class GridDataRequestListener implements ExchangeDataRequestListener {
    final GridSwitcher viewManager;
    GridDataRequestListener(GridSwitcher gridSwitcher) { viewManager = gridSwitcher; }

    @Override
    public void dataReceived(int status, List list) {
        // Status 0 is logged and the switcher's existing pager and pages are left as they were.
        if (status == 0) {
            Log.i(ExchangeConstants.LOG_TAG, "failed to get request data");
            return;
        }
        viewManager.pager = new ItemPager(list);
        viewManager.pageList = list;
        // An empty or null list still replaces the pager but builds no view.
        if (viewManager.pageList != null && viewManager.pageList.size() != 0) {
            viewManager.createView();
            // Paging only makes sense with more than one page
            if (list.size() > 1) {
                new GridPagingThread(viewManager).start();
            }
        }
    }
}
