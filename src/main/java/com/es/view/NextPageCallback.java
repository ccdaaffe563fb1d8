/*
 * Listener for page requests after the first. Each reply hides the loading icon. A page with items
 * left after filtering is appended and reported as an impression. A failed, empty or fully
 * filtered page ends paging.
 */
package com.es.view;

import android.view.View;

import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;

import java.util.List;

/**
 * Appends each next page to the embedded list. When a page brings nothing new, paging stops and
 * the footer goes.
 */
class NextPageCallback implements ExchangeDataRequestListener {

    final ContainerScrollListener scrollListener;

    NextPageCallback(ContainerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void dataReceived(int status, List dataList) {
        EmbededContainer container = scrollListener.container;
        List filtered = null;
        // A failed request, with status 0, leaves filtered null, so it ends paging just as an
        // empty page does.
        if (status != 0) {
            filtered = container.filterItems(dataList);
        }
        container.loadingIcon.setVisibility(View.GONE);

        if (filtered != null && filtered.size() > 0) {
            // Both the container's item list and its adapter are extended with the same page.
            container.items.addAll(filtered);
            container.adapter.addItems(filtered);

            // Reports the new page as an impression, with action 0 and source 0, using the page
            // index the service requested.
            ReportThread thread = new ReportBuilder(container.context).setAction(0).setSource(0)
                    .setChannel(container.reportChannel).setPosition(container.mType)
                    .setPageNumber(scrollListener.dataService.page_index).setItems(filtered)
                    .setSlotId(scrollListener.dataService.slot_id).setSessionId(scrollListener.dataService.sessionId).build();
            if (thread != null) {
                thread.start();
            }
        } else {
            // Removing the scroll listener stops any further page requests; the icon's animation
            // is then cleared and the footer taken off the list.
            container.listView.setOnScrollListener(null);
            container.loadingIcon.clearAnimation();
            container.listView.removeFooterView(container.footerView);
        }
    }
}
