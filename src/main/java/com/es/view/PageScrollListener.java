/*
 * Triggers paging for the list dialog. Once the user stops scrolling within two rows of the end,
 * it asks the data service for the next page, and NextPageListener handles the response. A list
 * that fully fits from the top never pages.
 */
package com.es.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.es.common.ExchangeConstants;
import com.es.common.Logger;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ExchangeDataService;

public class PageScrollListener implements OnScrollListener {

	ExchangeDataService dataService;
	final ExchangeListDialog dialog;
	
	private boolean allVisible; 
	
	public PageScrollListener(ExchangeListDialog dialog, ExchangeDataService dataService) {
		this.dialog = dialog;
		allVisible=false;
		this.dataService = dataService;
	}
	
	/**
	 * page_index is raised to at least 1 and then incremented; after the reset in showResults, the
	 * first call requests 2 and the next requests 3. Each call uses a new NextPageListener.
	 */
	public void loadNextPage(){
		ExchangeDataRequestListener listener = new NextPageListener(this);
		dataService.pagination = true;
		if (dataService.page_index < 1)
			dataService.page_index = 1;
		dataService.page_index = (dataService.page_index + 1);
		dataService.requestDataAsyn(dialog.context, listener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Once set, allVisible is never cleared, so paging stays off for this listener.
		if (firstVisibleItem == 0 && visibleItemCount == totalItemCount){			
			allVisible=true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a fully visible list is never scrolled, so it needs no paging
		if(!allVisible){
			if(dialog.footerView.getVisibility()!=View.VISIBLE){
				dialog.footerView.setVisibility(View.VISIBLE);
				dialog.footerView.setClickable(false);
			}

			// Example: 11 items plus the footer give a count of 12; with the last visible position
			// at 10, the gap is 2, so the next page is requested once scrolling goes idle.
			if(  Math.abs(dialog.listView.getLastVisiblePosition() - dialog.listView.getCount()) <= 2 && scrollState==OnScrollListener.SCROLL_STATE_IDLE) {
				Logger.log(ExchangeConstants.LOG_TAG, "requesting next page...");
				loadNextPage();
			}
		}
	}

}
