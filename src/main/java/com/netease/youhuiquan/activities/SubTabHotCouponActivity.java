/*
 * Shows the hot coupons for the user's city in a pull-to-refresh list, marking the ones saved as
 * favorites. On create it first shows the stored list from AppState, then requests page 1 of 10
 * from ApiClient. onRequestComplete refills the coupons Vector and redraws it. markSavedCoupons
 * sets each item's isSaved flag against the favorites table, and runs after every redraw and on
 * every resume. The back key broadcasts "cphome" and recycles the coupons.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CityCode;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.RefreshableView.RefreshListener;
import com.netease.youhuiquan.widget.adapter.FavCouponAdapter;

import java.util.Hashtable;
import java.util.Vector;

public class SubTabHotCouponActivity extends BaseActivity implements
		IResponseListener, RefreshListener {

	Vector coupons;
	ListView listView;

	FavCouponAdapter adapter;
	boolean keepCoupons = false;

	Handler handler = new RefreshHandler(this);

	private ItemHolder request;

	private RefreshableView refreshView;
	/**
	 * showLoading is paired with hideLoading at the start of onRequestComplete.
	 */
	private void requestCoupons(ItemHolder holder) {
		showLoading();
		ApiClient.loadHotCoupons(holder.cityCode, holder.page, holder.pageSize, this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		refreshView = (RefreshableView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshTime(3000);
		adapter = new FavCouponAdapter(this);
		adapter.setOnClickListener(new CouponClickListener(this));
		adapter.setNoBitmapListener(new CouponBitmapLoader(this));
		this.listView.setAdapter(adapter);
		// page and pageSize fix the request at page 1 with 10 items. Pull-to-refresh builds its
		// own holder with the same values.
		this.request = new ItemHolder(this);
		this.request.page = 1;
		this.request.pageSize = 10;
		String city = AppState.getInstance().getUserInfo().getCity();
		// An empty city or one CityCode cannot resolve falls back to the code for Beijing.
		if (city.equals("")) {
			this.request.cityCode = CityCode.getCode("北京市");
		} else {
			try {
				this.request.cityCode = CityCode.getCode(city);
			} catch (Exception e) {
				this.request.cityCode = CityCode.getCode("北京市");
			}
		}
		// The stored list is shown first and then replaced when the network reply arrives.
		loadCoupons();
		reloadCoupons();
	}

	private void refreshList() {
		adapter.resetData(coupons);
		listView.setVisibility(View.VISIBLE);
		// markSavedCoupons calls coupons.size(), so coupons must be non-null before this runs.
		markSavedCoupons();
	}

	private void markSavedCoupons() {
		Vector favorCoupon = DatabaseManager
				.getInstance().getFavoriteTable().getAllCoupons();
		// The table is keyed by coupon id. For example, with favorites {7} and coupons 5 and 7,
		// only 7 ends up with isSaved true.
		Hashtable favorTable = new Hashtable();
		for (int i = 0; i < favorCoupon.size(); i++) {
			CouponItem item = (CouponItem) favorCoupon.elementAt(i);
			favorTable.put(item.getCouponId(), item);
		}
		for (int i = 0; i < coupons.size(); i++) {
			CouponItem item = (CouponItem) coupons.elementAt(i);
			// The flag is reset first so a coupon removed from favorites elsewhere loses its mark.
			item.isSaved = false;
			if (favorTable.get(item.getCouponId()) != null) {
				item.isSaved = true;
			}
		}
		adapter.resetData(coupons);
	}

	private void clearCoupons() {
		adapter.clearData();
		if (coupons != null) {
			for (Object coupon : coupons) {
				((CouponItem) coupon).recycle();
			}
		}
		coupons.removeAllElements();
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);
		setTitle(this.getString(R.string.hot));
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		hideLoading();
		if (response instanceof CouponListResponse && response.isSuccess()) {
			// The existing Vector is reused and cleared rather than replaced. A failed response
			// leaves the current list as it was.
			if (coupons == null) {
				coupons = new Vector();
			} else {
				coupons.clear();
			}
			CouponItem[] array = ((CouponListResponse) response).getList();
			for (int i = 0; i < array.length; i++) {
				coupons.addElement(array[i]);
			}
			refreshList();
		}
		// The refresh indicator is closed whatever the outcome.
		refreshView.finishRefresh();
	}

	public void loadCoupons() {
		// The stored list must not be null, because refreshList reads its size.
		coupons = AppState.getInstance().loadStoredList();
		refreshList();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on both down and up, so the default back handling never runs.
		// The broadcast and cleanup happen only on the up event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Intent intent = new Intent();
				sendBroadcast(intent.setAction("cphome"));
				this.clearCoupons();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void reloadCoupons() {
		requestCoupons(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_list);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!keepCoupons) {
			clearCoupons();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-marking on resume picks up favorites added or removed while the screen was away.
		markSavedCoupons();
	}

	@Override
	public void onRefresh(RefreshableView intance) {
		// A fresh holder is used here, so the request field built in initViews stays unchanged.
		ItemHolder holder = new ItemHolder(this);
		String city = AppState.getInstance().getUserInfo().getCity();
		
		holder.page = 1;
		holder.pageSize = 10;
		if (city.equals("")) {
			holder.cityCode = CityCode.getCode("北京市");
		} else {
			try {
				holder.cityCode = CityCode.getCode(city);
			} catch (Exception e) {
				holder.cityCode = CityCode.getCode("北京市");
			}
		}
		requestCoupons(holder);
	}


}
