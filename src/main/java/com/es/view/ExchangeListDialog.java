/*
 * Shows a full-screen dialog listing exchange items, with at most one dialog tracked at a time
 * through the static instance. show2 checks the network, dismisses any dialog already showing,
 * then builds a new one and calls setData. setData either filters and shows the list it is given,
 * or requests data asynchronously, and InitialDataListener completes that request. showResults
 * attaches the footer, the list adapter and a PageScrollListener, which loads later pages through
 * NextPageListener. The back key plays a close animation before dismissing, and dismiss clears the
 * static instance.
 */
package com.es.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.es.common.ExchangeConstants;
import com.es.common.Logger;
import com.es.common.NetworkUtil;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ExchangeDataService;
import com.es.controller.MoreFinishListener;
import com.es.controller.ReportBuilder;
import com.es.controller.ReportThread;
import com.es.model.ExchangeItem;
import com.es.view.ItemViewHolder;
import com.es.view.LayoutIds;
import com.es.view.StringIds;
import com.es.view.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExchangeListDialog extends Dialog {
	Context context;
	private RelativeLayout rootLayout;
	private ViewGroup contentView;
	private Animation showAnimation;
	private Animation spinAnimation;

	ExchangeDataService dataService = null;
	/**
	 * Set on the first back press, so further back presses during the close animation return false
	 * instead of starting another animation.
	 */
	boolean closing = false;
	private ExchangeViewManager.AdapterListener adapterListener = null;
	ProgressWheel progress = null;
	/**
	 * Sent as the page number of the first report; NextPageListener increments it before each
	 * next-page report, so the first extra page reports 6.
	 */
	int pageNumber = 5;
	ListView listView;
	ExchangeListManager adapter;
	
	ImageView footerIcon;
	TextView footerText;
	View footerView;
	ExchangeDataRequestListener requestListener;

	// -1 - not initialized
	// 0 - no results
	// 1 - results
	int state = -1;
	/**
	 * Filtered items currently in the list; null until setData or InitialDataListener fills it,
	 * then NextPageListener appends to it and filterItems checks new items against it by session
	 * id.
	 */
	List items;

	// This is to make sure only one dialog can be presented at a time.
	private static ExchangeListDialog instance = null;
	
	public static MoreFinishListener moreFinishListener;


	/**
	 * Private, so show2 is the only way to create a dialog. The theme is fullscreen only when
	 * ExchangeConstants.full_screen is set, and the window is stretched to match the parent in
	 * both dimensions.
	 */
	private ExchangeListDialog(Context context) {
		super(context, ExchangeConstants.full_screen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
				: android.R.style.Theme_Translucent_NoTitleBar);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		initViews(context);
		
		requestListener = new InitialDataListener(this);
	}
	
	/**
	 * removes list items which already have been pulled
	 * 
	 * @param dataList
	 * @return	the filtered list
	 */
	List filterItems(List dataList){
		// Keeps items whose status is not 1 and whose sessionId matches no entry already in items.
		// Example: items holds one entry with sessionId "s1", and dataList is [x with "s1", y with
		// "s2" and status 1, z with "s3"]; the result is [z]. While items is null, only the status
		// test applies.
		List filtered = new ArrayList();
		ExchangeItem item;
		List<ExchangeItem> list = (List) dataList;
		for (Iterator<ExchangeItem> iterator = list.iterator(); iterator.hasNext();) {
			item = iterator.next();
			if (!(item.status==1) && !containsSessionId(item.sessionId, items)) // we don't want items which already are in resultList, as they already were shown when pulled
				filtered.add(item);
		}
		// Debug mode logs the titles of the unfiltered input list.
		if(ExchangeConstants.DEBUG_MODE){
			StringBuilder builder = new StringBuilder();
			StringBuilder beforeBuilder = new StringBuilder();
			for (Iterator<ExchangeItem> iterator = filtered.iterator(); iterator.hasNext();) {
				item = iterator.next();
				builder.append(item.title).append(", ");
			}
			for (Iterator<ExchangeItem> iterator = list.iterator(); iterator.hasNext();) {
				item = iterator.next();
				beforeBuilder.append(item.title).append(", ");
			}
			Logger.log(ExchangeConstants.LOG_TAG, "Showing next page data, before filtered: "+beforeBuilder.toString());
		}
		return filtered;
	}

	private void initViews(Context context) {
		this.context = context;
		// The dialog layout is inflated without a parent and set as the whole window content;
		// every view looked up below comes from it.
		rootLayout = (RelativeLayout) View.inflate(this.context, LayoutIds.listDialog(this.context), null);
		getWindow().setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		listView = (ListView) rootLayout.findViewById(ViewIds.list(this.context));
		// This is the window's content frame, and animateClose plays its exit animation on it.
		contentView = (ViewGroup) findViewById(android.R.id.content);
		progress = new ProgressWheel(this.context, rootLayout);
		// The wheel appears only when show_progress_wheel is set; setData or InitialDataListener
		// hides it once data is available.
		if (ExchangeConstants.show_progress_wheel)
			progress.show();

		showAnimation = AnimationUtils.loadAnimation(this.context, ItemViewHolder.dialogIn(this.context));
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// Tapping the background dismisses at once, without the close animation that the back key
		// plays.
		rootLayout.findViewById(ViewIds.background(this.context)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExchangeListDialog.this.dismiss();
			}
		});
		setCancelable(true);
		
		// create footer view
		footerView = createFooterView();
		footerText = (TextView) footerView.findViewById(ViewIds.footerText(this.context));
		footerIcon = (ImageView) footerView.findViewById(ViewIds.progressImage(context));
		spinAnimation = AnimationUtils.loadAnimation(context, ItemViewHolder.spin(context));		
		footerIcon.startAnimation(spinAnimation);

		// Handed to the adapter in showResults to style each row's action button.
		adapterListener = new FitTypeListener(this);
	}

	/**
	 * The network check runs only when ACCESS_NETWORK_STATE is granted; without that permission
	 * the dialog opens regardless. With no network, a toast is shown and no dialog is created.
	 */
	public static void show2(Context context, ExchangeDataService dataService, List dataList) {

		if (NetworkUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getResources().getString(StringIds.noNetwork(context)), Toast.LENGTH_LONG).show();
				return;
			}
		}

		// The dialog already showing is dismissed first, which sets instance to null; any
		// exception from that dismiss is logged and ignored.
		if (instance != null && instance.isShowing()) {
			try {
				instance.dismiss();
			} catch (Exception e) {
				Logger.log(ExchangeConstants.LOG_TAG, "Reset list dialog...", e);
			}
		}

		// The order matters: setData needs the views built in the constructor, and show starts the
		// entry animation.
		instance = new ExchangeListDialog(context);
		instance.setData(dataService, dataList);
		instance.show();
	}

	/**
	 * GridSwitcher checks this and skips flipping while the dialog is up.
	 */
	public static boolean isPresenting() {
		return (instance != null && instance.isShowing());
	}

	/* 
	 * Checks if an item with the given id is on the list.
	 */
	private static boolean containsSessionId(String id, List list){
		// A null id, or a null or empty list, gives false; entries with an empty sessionId never
		// match, and ids compare case-insensitively.
		if(id==null || list==null || list.size()<1)
			return false;
		
		for (Iterator i = list.iterator(); i.hasNext();) {
			final ExchangeItem listItem = (ExchangeItem) i.next();
			if(!TextUtils.isEmpty(listItem.sessionId))
				if(id.equalsIgnoreCase(listItem.sessionId)){
					return true;
				}
		}			
		return false;
	}
	
	/* 
	 * Create a view for 'more' footer
	 */
	private View createFooterView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return layoutInflater.inflate(LayoutIds.listFooter(context), null);
	}
	
	/**
	 * Requires items and dataService to be set. The footer must be added before the adapter is
	 * created. Category 7 goes both to the adapter and to the report. page_index is reset to 0, so
	 * the first loadNextPage raises it to 1 and requests index 2.
	 */
	final void showResults(){
		footerView.setVisibility(View.INVISIBLE);
		footerView.setClickable(false);
		listView.addFooterView(footerView);
		adapter = new ExchangeListManager(listView, context, LayoutIds.listItem(context), false, items, 7, dataService);
		adapter.setAdapterListener(adapterListener);
		PageScrollListener pageLoader = new PageScrollListener(this, dataService);
		if (listView != null){
			listView.setOnScrollListener(pageLoader);
			dataService.page_index = 0;
		}
		// Log card data
		ReportThread thread = new ReportBuilder(context)
				.setFrom(0)
				.setTo(0)
				.setPageNumber(pageNumber)
				.setCategory(7)
				.setItems(items)
				.setSlotId(dataService.slot_id)
				.setSessionId(dataService.sessionId)
				.build();
		// build can return null, and the report thread starts only when it returns one.
		if (thread != null)
			thread.start();		
	}
	
	/**
	 * The dismiss runs in onAnimationEnd, so the dialog stays visible until the exit animation on
	 * contentView finishes.
	 */
	final void animateClose(){
		final Animation animation = AnimationUtils.loadAnimation(context, ItemViewHolder.dialogOut(context));
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				ExchangeListDialog.this.dismiss();
			}
		});
		contentView.startAnimation(animation);		
	}

	/**
	 * A null service is replaced with a new ExchangeDataService. Items and the list adapter are
	 * cleared before either branch runs, so a second call starts from an empty list.
	 */
	public void setData(ExchangeDataService dataService, List dataList) {
		this.dataService = dataService;
		if (this.dataService == null)
			this.dataService = new ExchangeDataService();

		items = null;
		listView.setAdapter(null);

		// Results are shown only when dataList is non-empty and the service has a session id.
		// Otherwise state becomes 0, any session id is cleared to empty and the list is requested.
		if (dataList != null && dataList.size() > 0 && !TextUtils.isEmpty(this.dataService.sessionId)) {
			items = filterItems(dataList);
			state = 1;
			progress.hide();
			showResults();
		} else {
			items = null;
			state = 0;
			if (!TextUtils.isEmpty(this.dataService.sessionId))
				this.dataService.sessionId = "";
			// The response goes to InitialDataListener, which hides the progress wheel and shows
			// results when data arrives.
			this.dataService.requestDataAsyn(context, requestListener);
		}
	}

	@Override
	public void dismiss() {
		// Clearing the static instance makes isPresenting false and lets show2 create a fresh
		// dialog.
		super.dismiss();
		instance = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false leaves the event unconsumed when the dialog is hidden or already
			// closing.
			if (!isShowing() || closing) {
				return false;
			}
			synchronized (ExchangeListDialog.this) {
				closing = true;
				animateClose();
			}
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void show() {
		super.show();
		// The entry animation is played on rootLayout only after super.show has attached the
		// window.
		rootLayout.startAnimation(showAnimation);
	}

}
