/*
 * Completes the dialog's first data request: it hides the progress wheel and, when dataSize is
 * non-zero, filters the data and shows the results.
 */
package com.es.view;

import com.es.controller.ExchangeDataRequestListener;

import java.util.List;

class InitialDataListener implements ExchangeDataRequestListener{

	final ExchangeListDialog dialog;
	
	InitialDataListener(ExchangeListDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void dataReceived(int dataSize, List dataList) {
		if(dialog.progress!=null)
			dialog.progress.hide();
		
		if(dataSize!=0) {
			dialog.items = dialog.filterItems(dataList);
			dialog.showResults();			
		}
	}

}
