/*
 * Styles a list row's action button for the fit type the adapter reports, picking a background
 * drawable for OPEN, BROWSE, PHONE or DOWNLOAD; any other type leaves the button unchanged.
 */
package com.es.view;

import android.view.View;
import android.widget.Button;

import com.es.view.DrawableIds;
import com.es.view.ViewIds;

class FitTypeListener implements ExchangeViewManager.AdapterListener{
	
	final ExchangeListDialog dialog;

	FitTypeListener(ExchangeListDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void onFitType(View rowView, ExchangeViewManager.FitType reportType) {
		View templateview = null;

		templateview = (View) rowView.findViewById(ViewIds.actionButton(dialog.context));

		switch (reportType) {

		case OPEN:
			templateview.setBackgroundResource(DrawableIds.openButton(dialog.context));
			break;
		case BROWSE:
			templateview.setBackgroundResource(DrawableIds.browseButton(dialog.context));
			break;
		case PHONE:
			// Phone rows also clear the button text, and this cast requires the action button to
			// be a Button.
			Button x = (Button) rowView.findViewById(ViewIds.actionButton(dialog.context));
			x.setText("");
			templateview.setBackgroundResource(DrawableIds.phoneButton(dialog.context));
			break;
		case DOWNLOAD:
			templateview.setBackgroundResource(DrawableIds.downloadButton(dialog.context));
			break;
		default:
			break;
		}
	}

}
