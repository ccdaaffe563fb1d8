/*
 * Drives paging for the embedded list. Any scroll-state change shows the footer's loading
 * indicator, and stopping within two rows of the end requests the next page from the shared
 * ExchangeDataService, with results going to NextPageCallback. Once the list is seen to fit
 * entirely on screen, scrolledToEnd is set and this class never clears it, so no further loading
 * happens.
 */
package com.es.view;

import android.view.View;
import android.widget.AbsListView;

import com.es.controller.ExchangeDataService;
import com.es.view.StringIds;

public class ContainerScrollListener implements AbsListView.OnScrollListener {

    final EmbededContainer container;

    private boolean scrolledToEnd;

    ExchangeDataService dataService;

    public ContainerScrollListener(EmbededContainer container, ExchangeDataService dataService) {
        this.container = container;
        this.scrolledToEnd = false;
        this.dataService = dataService;
    }

    /**
     * page_index below 1 is raised to 1 before the increment, so after setInteraction sets it to 0
     * the first call requests page 2 (0 to 1 to 2), then 3, 4 on later calls.
     */
    public void loadNextPage() {
        NextPageCallback listener = new NextPageCallback(this);
        dataService.pagination = true;
        if (dataService.page_index < 1) {
            dataService.page_index = 1;
        }
        dataService.page_index++;
        dataService.requestDataAsyn(container.context, listener);
    }

    @Override
    public void onScroll(AbsListView lw, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Seeing every item at once from the top means there is nothing more to load, so paging is
        // switched off.
        if (firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
            scrolledToEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!scrolledToEnd) {
            if (container.loadingIcon.getVisibility() != View.VISIBLE) {
                container.loadingIcon.setVisibility(View.VISIBLE);
                container.updateTimeView.setText(StringIds.loadingText(container.context));
            }
            // Example: last visible position 18 with a count of 20 gives |18 - 20| = 2, close
            // enough to load.
            if (Math.abs(container.listView.getLastVisiblePosition() - container.listView.getCount()) <= 2) {
                // Waiting for SCROLL_STATE_IDLE makes the request fire when scrolling settles
                // rather than during a fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // load next page
                    loadNextPage();
                }
            }

        }
    }

}
