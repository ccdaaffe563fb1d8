/*
 * Shows shops near the current location as a paged list and mirrors the loaded items onto a map
 * view. Location fixes and onCreate both lead to loadShops, which clears the list and asks
 * ApiClient for page 1 using the latitude, longitude, radius and type. When scrolling stops at the
 * bottom, loadNextPage asks for the following page, and onRequestComplete appends each page to
 * both shopItems and the adapter. Both request paths check and set isLoading, so a second request
 * is never started while one is outstanding. A mode button and a drag handle switch between list
 * and map by animating the panel and list view and rewriting their FrameLayout margins, and
 * listener classes that receive this activity handle the animation ends.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.responses.NearByResponse;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.YouhuiMapView;
import com.netease.youhuiquan.widget.adapter.ShopListAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class NearByActivity extends AbstractLocationActivity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		IResponseListener, RefreshableView.RefreshListener,
		YouhuiMapView.RouteSearchClickListener {
	/**
	 * Touch target for the drag gesture; while dragging, its top margin (list mode) or bottom
	 * margin (map mode) follows the finger.
	 */
	protected ImageView							dragHandle;
	Animation mapSlideInAnim;
	private Animation				mapSlideOutAnim;
	private Animation				listSlideInAnim;
	private Animation				listSlideOutAnim;
	/**
	 * Read from panel.getHeight() on each list-mode ACTION_DOWN; map-mode drags reuse it as the
	 * list view's offset and height, so they rely on a list-mode press having set it.
	 */
	protected int								panelHeight;
	protected YouhuiMapView							mapView;
	/**
	 * Sent as a decimal string in every loadSearchResults call, first and later pages alike, so
	 * all pages of one result set share the same radius.
	 */
	private int									searchRadius				= 1000;

	/**
	 * Passed unchanged to every search request next to the radius.
	 */
	private int									searchType					= 1;
	private boolean								isMapShown					= false;
	private float										dragStartY;
	private boolean								isDragging					= false;
	private RefreshableView							refreshableView;
	protected View								panel;
	protected ShopListAdapter					shopAdapter					= null;
	/**
	 * Raw response entries kept next to the adapter's ShopListItem wrappers; loadShops empties
	 * both and onRequestComplete appends to both, so they grow in step.
	 */
	protected Vector								shopItems						= new Vector(20, 20);
	/**
	 * Set by both request paths and cleared only in onRequestComplete, which blocks overlapping
	 * requests.
	 */
	protected boolean							isLoading						= false;
	/**
	 * Page number reported by the last response; loadNextPage asks for currentPage + 1.
	 */
	protected int								currentPage					= 1;
	/**
	 * Starts at 0, so no next-page request can go out before the first response sets it.
	 */
	protected int								totalPages					= 0;
	ListView									listView;
	com.mapabc.mapapi.bm									mapOverlay;
	List									shopList;
	/**
	 * Stays true until the first mode-button press, which takes its own path in onClick.
	 */
	boolean		isShowingList				= true;
	/**
	 * Set by any scroll callback, so the next idle state checks whether the end of the list was
	 * reached.
	 */
	protected boolean							hasScrolled					= false;
	private Handler						handler						= new NearByHandler(this);
	/**
	 * Chooses the branch taken in onClick and onTouch; this class only reads it.
	 */
	boolean													isMapMode						= false;

	/**
	 * Shows the status text only when the adapter is missing or empty and picks the message by
	 * runtime subclass, so SearchResultActivity and ShopListActivity get their own wording without
	 * overriding this method.
	 */
	private void updateEmptyView() {
		if (shopAdapter == null || shopAdapter.getCount() == 0) {
			statusView.setVisibility(View.VISIBLE);
			if (this instanceof SearchResultActivity) {
				statusView.setText(R.string.no_search_result_in_radius);
			} else if(this instanceof ShopListActivity) {
				statusView.setText("没有获取到任何商家信息");
			} else {
				statusView.setText(R.string.no_search_result);
			}
		} else {
			statusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears both the raw items and the adapter before requesting, so the response replaces the
	 * list instead of appending to it. Does nothing while a request is outstanding. Always requests
	 * the first page.
	 */
	private void loadShops() {
		if (!isLoading) {
			isLoading = true;
			currentPage = 1;
			shopItems.removeAllElements();
			shopAdapter.removeAllItems();
			// location must be non-null here; both callers check the field before calling.
			ApiClient.loadSearchResults(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()), String.valueOf(searchRadius),
					searchType, currentPage, this);
		}
	}

	/**
	 * The check reads the field, not the parameter, so a fix leads to a load only once the field
	 * itself is non-null.
	 */
	@Override
	protected void onLocated(Location location) {
		if (this.location != null) {
			loadShops();
		}
	}

	/**
	 * Called from onCreate; if no location is known yet nothing is requested, and the first load
	 * waits for onLocated.
	 */
	public void refreshShops() {
		if (this.location != null) {
			loadShops();
		}
	}

	protected void loadNextPage() {

		System.out.println("scroll to bottom");
		// Example: after page 1 of 3, currentPage is 1 and totalPages is 3, so page 2 is
		// requested; currentPage only moves to 2 when the response reports that page number.
		if (!isLoading && this.location != null && totalPages > currentPage) {
			// next page
			ToastHelper.show(this, "正在加载更多内容...");
			isLoading = true;
			ApiClient.loadSearchResults(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()), String.valueOf(searchRadius),
					searchType, currentPage + 1, this);
		}

	}

	/**
	 * Sets the panel's top margin to 0 right away and plays a 500 ms slide from the old margin, so
	 * layout already has the panel at rest while it appears to glide in. The drag handle's margin
	 * is reset the same way while it animates from its old margin down to panelHeight.
	 */
	protected void resetPanelAnimation() {

		// reset panel to topmargin 0
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
		// Clamp example: with panelHeight 400, a margin of 400 or more becomes 399 before it is
		// used as the start offset.
		if (lp.topMargin >= panelHeight) {
			lp.topMargin = panelHeight - 1;
		}
		TranslateAnimation panelTa = null;
		int from = lp.topMargin;
		lp.topMargin = 0;
		panel.setLayoutParams(lp);
		// The start offset equals the old margin, so the first frame matches where the panel was
		// drawn before the margin reset.
		panelTa = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, from, Animation.ABSOLUTE, 0);

		panel.setAnimation(panelTa);

		FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
		int from2 = dp.topMargin;
		TranslateAnimation dragHandleTa = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, from2, Animation.ABSOLUTE,
				panelHeight);
		dp.topMargin = 0;
		dragHandle.setLayoutParams(dp);
		dragHandle.setAnimation(dragHandleTa);

		panelTa.setDuration(500);
		dragHandleTa.setDuration(500);
		// Only the panel animation gets the restore listener, so its end-of-reset work runs once
		// per reset.
		panelTa.setAnimationListener(new NearByMapRestoreListener(this));
		dragHandleTa.start();
		panelTa.start();
		panel.invalidate();

	}

	/**
	 * The first press, while isShowingList is still true, slides the list out and keeps it there
	 * through fillAfter. Later presses either slide the map in and the list out (not map mode) or
	 * slide the map out and the list in (map mode). Each branch attaches a different listener to
	 * one of the animations it starts and logs an analytics event through the app's HTTP client.
	 */
	@Override
	public void onClick(View v) {
		if (v == mapModeButton) {
			if (isShowingList) {
				isShowingList = false;
				listSlideOutAnim.setFillAfter(true);
				listView.startAnimation(listSlideOutAnim);
				listSlideOutAnim.setAnimationListener(new NearByMapModeAtStartListener(this));

				AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "点击一次“地图模式”");
			} else {
				if (!isMapMode) {
					panel.startAnimation(mapSlideInAnim);
					listView.startAnimation(listSlideOutAnim);
					listSlideOutAnim.setAnimationListener(new NearByMapModeAtEndListener(this));
					AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "点击一次“地图模式”");
				} else {
					panel.startAnimation(mapSlideOutAnim);
					listView.startAnimation(listSlideInAnim);
					mapSlideOutAnim.setAnimationListener(new NearByMapAnimationListener(this));
					AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "点击一次“列表模式”");
				}
			}
		}
	}

	/**
	 * Order matters: the adapter must exist before refreshShops, because loadShops clears it. The
	 * loading text set after refreshShops stays until onRequestComplete calls updateEmptyView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateIntoContent(R.layout.nearby_activity);
		setTitle("附近优惠");

		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		// 支持下拉刷新
		refreshableView.setRefreshEnabled(true);
		// 15 seconds, given in milliseconds.
		refreshableView.setRefreshTime(15 * 1000L);
		// 设置刷新方法
		refreshableView.setRefreshListener(this);

		mapModeButton.setOnClickListener(this);

		panel = findViewById(R.id.panel);
		// Hidden until a list-mode ACTION_DOWN on the drag handle makes it visible.
		panel.setVisibility(View.INVISIBLE);
		mapView = (YouhuiMapView) findViewById(R.id.map);
		listView = (ListView) findViewById(R.id.list);
		shopAdapter = new ShopListAdapter(this);
		listView.setAdapter(shopAdapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		dragHandle = (ImageView) findViewById(R.id.drag_handle);
		dragHandle.setOnTouchListener(this);
		dragHandle.setVisibility(View.GONE);

		refreshShops();
		statusView.setVisibility(View.VISIBLE);
		statusView.setText("正在获取数据...");

		// All four slides are built together, so checking one is enough. The x offsets of 1 and -1
		// are RELATIVE_TO_SELF, which means one full view width: the map moves to or from the
		// right and the list to or from the left.
		if (mapSlideOutAnim == null) {
			mapSlideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			mapSlideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);

			listSlideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			listSlideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);

			mapSlideOutAnim.setDuration(500);
			mapSlideInAnim.setDuration(500);
			listSlideInAnim.setDuration(500);
			listSlideOutAnim.setDuration(500);
		}

		infoContainer.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map widget when the activity is destroyed.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * Positions from the ListView count header views, so those are subtracted first; with one
	 * header, tap position 3 becomes adapter item 2. The shop is passed to SubCouponListActivity
	 * both by id and as full JSON under "data".
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		if (listView == null || listView.getHeaderViewsCount() == 0) {

		} else {
			position -= listView.getHeaderViewsCount();
		}
		Object item = shopAdapter.getItem(position);
		if (item != null && item instanceof ShopListItem) {
			ShopListItem shopItem = (ShopListItem) item;
			Intent i = new Intent();
			i.setClass(this, SubCouponListActivity.class);
			i.putExtra("brand_type", 0);
			i.putExtra("sid", shopItem.getShopId());
			final String json = JsonMapper.getInstance().toJson(shopItem);
			i.putExtra("data", json);
			startActivity(i);
		}

	}

	/**
	 * Back is consumed and turned into the EXIT broadcast. Every other key returns false without
	 * calling super, so this method gives it no default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("com.netease.youhui.intent.action.EXIT"));
			return true;
		}
		return false;
	}

	@Override
	public void onProgress(int progress) {

	}

	/**
	 * Refresh restarts locating from the base class instead of loading here; this class reloads
	 * only through onLocated or refreshShops. finishRefresh is called at once, so the pull
	 * indicator does not wait for data.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		restartLocating();
		refreshableView.finishRefresh();
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// Cleared first so that failed, empty or other responses still unblock later requests.
		isLoading = false;
		System.out.println("附近完成");
		if (!response.isSuccess()) {
		} else {
			if (response instanceof NearByResponse) {
				NearByResponse nearByResponse = (NearByResponse) response;
				// Paging state is taken from what the server reports, not from what was requested.
				totalPages = nearByResponse.getTotalPage();
				currentPage = nearByResponse.getPageNo();
				if (nearByResponse.getList() == null || nearByResponse.getList().length == 0) {
					// no more result
				} else {
					// Each page is wrapped into ShopListItem objects and added to the adapter in
					// one batch; the map then gets the adapter's full list, not just this page.
					Vector list = new Vector(nearByResponse.getList().length);
					for (int i = 0; i < nearByResponse.getList().length; i++) {
						shopItems.add(nearByResponse.getList()[i]);
						ShopListItem item = new ShopListItem(nearByResponse.getList()[i]);
						if (item != null) {
							list.add(item);
						}
					}
					shopAdapter.addItems(list);
					mapView.setShopListItem(shopAdapter.getAllItems());
				}
			}
		}
		// Runs for every outcome, so a failed first load still replaces the loading text.
		updateEmptyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only runs when items are loaded; refreshAttentionState updates the rows already in the
		// adapter.
		if (shopAdapter != null && shopAdapter.getCount() > 0) {
			shopAdapter.refreshAttentionState();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		hasScrolled = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (hasScrolled) {
					hasScrolled = false;
					// Example: with 20 items and last visible position 19, visiblePage is 20,
					// which is at least 20, so the next page is requested.
					int visiblePage = listView.getLastVisiblePosition() + 1;
					// reached the end of the list
					if (visiblePage >= shopAdapter.getCount()) {
						loadNextPage();
					}
				}
				// Runs on every idle state, even when the list did not scroll.
				updateEmptyView();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
		}
	}

	/**
	 * Both values from p are divided by 1,000,000 and formatted with at most six decimals under
	 * Locale.US, so the separator is always a dot; 39904200 becomes 39.9042. The shop name is
	 * escaped by SimpleMapActivity.escapeRouteName and placed in parentheses, and the URL opens
	 * with ACTION_VIEW in any app that handles it.
	 */
	@Override
	public void onSearch(com.mapabc.mapapi.n p, String shopName) {
		DecimalFormat df = new DecimalFormat("###.######", new DecimalFormatSymbols(Locale.US));
		// coordinates are stored as degrees * 1E6
		Uri uri = Uri.parse("http://maps.google.com/?myl=saddr&dirflg=d&f=f&daddr="
				+ df.format((double) p.d() / 1000000.0) + ","
				+ df.format((double) p.c() / 1000000.0) + "("
				+ SimpleMapActivity.escapeRouteName(shopName) + ")");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Only events on dragHandle are handled here, and returning true keeps the move and up events
	 * coming; other views fall back to the activity's onTouchEvent. In list mode the panel is
	 * pulled down from above, and in map mode the list is pulled up from below.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		if (v == dragHandle) {
			if (!isMapMode) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDragging = false;
					dragStartY = event.getRawY();

					// The panel height is read at press time, then the panel is placed fully above
					// its slot (top margin -panelHeight) and brought to the front, with the handle
					// above it.
					panelHeight = panel.getHeight();
					// reset state

					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
					lp.topMargin = -panelHeight;
					lp.height = panelHeight;
					panel.setBackgroundColor(Color.RED);
					panel.setLayoutParams(lp);
					panel.bringToFront();
					dragHandle.bringToFront();
					panel.setVisibility(View.VISIBLE);

					FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) panel.getLayoutParams();

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// A 10 px threshold separates a drag from a tap; smaller movement leaves
					// isDragging false.
					if (Math.abs(event.getRawY() - dragStartY) > 10) {
						isDragging = true;
					}
					// Only downward motion moves the views. With panelHeight 400 and a 150 px
					// drag, the panel margin is -250 and the handle margin is 150, so the handle
					// follows the panel's bottom edge.
					if (event.getRawY() > dragStartY) {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
						lp.topMargin = (int) (-panelHeight + event.getRawY() - dragStartY);
						lp.height = panelHeight;
						panel.setLayoutParams(lp);

						FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
						lp2.topMargin = (int) (event.getRawY() - dragStartY);
						dragHandle.setLayoutParams(lp2);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("drag=" + isDragging);
					// A drag that ends less than 20 px below its start counts as cancelled: the
					// panel is hidden and the handle goes back to the top-left.
					if (isDragging && event.getRawY() - dragStartY < 20) {

						panel.setVisibility(View.INVISIBLE);
						FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
						lp2.topMargin = 0;
						lp2.gravity = Gravity.TOP | Gravity.LEFT;
						dragHandle.setLayoutParams(lp2);

						listView.invalidate();
						return true;
					}

					// Reached by longer drags and by plain taps (isDragging false), which open the
					// panel with the slide animation.
					resetPanelAnimation();
				}
			} else {
				// Map mode: the list starts panelHeight below its slot and is made visible on top,
				// with the handle above it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDragging = false;
					dragStartY = event.getRawY();

					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
					lp.topMargin = panelHeight;
					lp.height = panelHeight;
					listView.setLayoutParams(lp);

					listView.bringToFront();
					dragHandle.bringToFront();
					listView.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Any move counts as a drag here; the 10 px threshold used in list mode does
					// not apply.
					isDragging = true;
					if (event.getRawY() < dragStartY) {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
						// Only upward motion moves the views. With panelHeight 400 and a 100 px
						// pull, the list margin is 300 and the handle's bottom margin is 100.
						lp.topMargin = (int) (panelHeight - (dragStartY - event.getRawY()));
						lp.height = panelHeight;
						listView.setLayoutParams(lp);

						FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();
						lp2.bottomMargin = (int) (dragStartY - event.getRawY());
						dragHandle.setLayoutParams(lp2);

					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					// reset listView to topmargin 0
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
					// The list margin is set to 0 and a 500 ms slide plays from the old margin,
					// the same trick as resetPanelAnimation.
					int from = lp.topMargin;
					lp.topMargin = 0;
					lp.height = panelHeight;

					listView.setLayoutParams(lp);

					TranslateAnimation listViewTa = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, from, Animation.ABSOLUTE, 0);
					listView.setAnimation(listViewTa);

					FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) dragHandle.getLayoutParams();

					// The handle starts from its current spot and animates to one handle height
					// above the top. Its margins are reset to 0 and its gravity to top-left.
					// NearByListAnimationListener receives the end of the list animation.
					int from2 = panelHeight - dp.bottomMargin - dragHandle.getHeight();
					dp.bottomMargin = 0;
					dp.topMargin = 0;
					dp.gravity = Gravity.TOP | Gravity.LEFT;
					dp.height = dragHandle.getHeight();
					dragHandle.setLayoutParams(dp);

					TranslateAnimation dragHandleTa = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, from2, Animation.ABSOLUTE,
							-dragHandle.getHeight());
					dragHandle.setAnimation(dragHandleTa);

					listViewTa.setDuration(500);
					dragHandleTa.setDuration(500);
					dragHandleTa.start();
					listViewTa.setAnimationListener(new NearByListAnimationListener(this));
					listViewTa.start();
					listView.invalidate();
				}
			}
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

}
