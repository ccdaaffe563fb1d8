/*
 * Handles each next-page response for the list dialog. When filtering leaves items, they are
 * appended to the dialog's items and adapter and reported. When it leaves none, paging ends: the
 * scroll listener is removed and the spinner is hidden. The footer then becomes a back-to-top link
 * if the list overflows the screen, and is removed otherwise.
 */
package com.es.view;

import android.view.View;

import com.es.common.Logger;
import com.es.common.ExchangeConstants;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;
import com.es.view.StringIds;

import java.util.List;

class NextPageListener implements ExchangeDataRequestListener{
	
	final PageScrollListener pageLoader;
	
	NextPageListener(PageScrollListener controller) {
		this.pageLoader = controller;
	}

	@Override
	public void dataReceived(int dataSize, List dataList) {
		List filtered = null;
		
		if(dataSize!=0) 
			filtered = pageLoader.dialog.filterItems(dataList);
		
		// A dataSize of 0 and a page whose items are all filtered out both count as the end of
		// results.
		if(filtered!=null && filtered.size()>0){
			pageLoader.dialog.items.addAll(filtered);
			pageLoader.dialog.adapter.addItems(filtered);		
		
			// setTo is the number of items before this page. Example: items grows from 6 to 10
			// with 4 new items, so to is 6. The page number is incremented first, so the first
			// extra page reports 6.
			ReportBuilder rb = new ReportBuilder(pageLoader.dialog.context)
					.setFrom(0)
					.setTo(pageLoader.dialog.items.size()-filtered.size()) 
					.setPageNumber(++pageLoader.dialog.pageNumber)
					.setCategory(7)
					.setItems(filtered)
					.setSlotId(pageLoader.dataService.slot_id)
					.setSessionId(pageLoader.dataService.sessionId);
	
	
			ReportThread thread = rb.build();
			if (thread != null)
				thread.start();
		}
		else{
			// NO more results could be requested for the list. 
			Logger.log(ExchangeConstants.LOG_TAG, "Failed to request next page.");
			pageLoader.dialog.listView.setOnScrollListener(null);
			pageLoader.dialog.footerIcon.clearAnimation();
			pageLoader.dialog.footerIcon.setVisibility(View.GONE);
			// The footer stays only when the first row is scrolled off or the last row is not
			// visible, that is, when the list is longer than the screen.
			if(pageLoader.dialog.footerText!=null && (pageLoader.dialog.listView.getFirstVisiblePosition() > 0 || pageLoader.dialog.listView.getLastVisiblePosition() < pageLoader.dialog.listView.getCount() -1)){
				pageLoader.dialog.footerText.setText(StringIds.backToTop(pageLoader.dialog.context));
				pageLoader.dialog.footerView.setClickable(true);
				pageLoader.dialog.footerView.setOnClickListener(new FooterClickListener(this));
			}
			else{
				pageLoader.dialog.listView.removeFooterView(pageLoader.dialog.footerView);
			}
		}
	}

}
