/*
 * Scrolls the dialog's list back to the first row below any headers when the back-to-top footer
 * set by NextPageListener is clicked.
 */
package com.es.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
	final NextPageListener parent;
	
	FooterClickListener(NextPageListener nextPageListener) {
		parent = nextPageListener;
	}

	@Override
	public void onClick(View arg0) {
		parent.pageLoader.dialog.listView.setSelectionAfterHeaderView();
		
	}

}
