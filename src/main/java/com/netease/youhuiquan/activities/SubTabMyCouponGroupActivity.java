/*
 * Shows the user's favorite coupons read from the local favorite table, reordered so coupons of
 * the same shop sit next to each other, and lets a logged-in user sync them with the server.
 * onResume reloads and groups the coupons in groupCouponsByShop, which hands them to refreshList;
 * refreshList switches between the empty layout and the list and then posts a message to
 * messageHandler. The header's right button starts server requests whose replies arrive in
 * onRequestComplete, which either replaces couponList or broadcasts an action. The two header tabs
 * only send broadcasts, and a FavoriteBroadcastReceiver stays registered from initViews until
 * onDestroy.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.responses.BrandListResponse;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.adapter.FavCouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class SubTabMyCouponGroupActivity extends BaseActivity implements View.OnClickListener, IResponseListener
{
	ListView couponListView;
	FavCouponAdapter couponAdapter;

	private LinearLayout emptyLayout;

	/* tabs */
	private TextView couponTab;
	private TextView brandTab;

	/* views */
	private RefreshableView refreshView;
	private RefreshableView nonRefreshView;
	private FrameLayout headerFrame;

	/* data */
	Vector<CouponItem> couponList;

	ImageView headerIcon;
	/**
	 * Created and registered in initViews and unregistered in onDestroy, so those two calls must
	 * stay paired.
	 */
	private FavoriteBroadcastReceiver couponLoader;

	/* config */
	int cancelDialogId = 1;

	String currentShopName = null;

	Handler mainHandler = new Handler();

	CouponItem selectedCoupon = null;

	/**
	 * Must run after setContentView and after headerFrame is inflated, because the tab views are
	 * looked up through headerFrame. It leaves both the list and the empty layout hidden, so
	 * nothing shows until refreshList picks one of them.
	 */
	private void initViews()
	{
		this.couponList = new Vector();
		this.couponLoader = new FavoriteBroadcastReceiver(this);
		this.couponLoader.register();

		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText(getResources().getString(R.string.clear_expired_coupons_string));
		this.rightButton.setOnClickListener(this);

		this.emptyLayout = ((LinearLayout) findViewById(R.id.empty_coupon_container));

		this.refreshView = ((RefreshableView) findViewById(R.id.coupon_refresh_view));

		this.couponListView = ((ListView) findViewById(R.id.coupon_list));

		this.couponTab = ((TextView) this.headerFrame
				.findViewById(R.id.header_tab_left));
		this.brandTab = ((TextView) this.headerFrame
				.findViewById(R.id.header_tab_right));
		this.brandTab.setOnClickListener(this);
		this.couponTab.setOnClickListener(this);

		this.couponTab
				.setBackgroundResource(R.drawable.sml_tab_radio_selected_rx);
		this.brandTab
				.setBackgroundResource(R.drawable.sml_tab_radio_normal_rx);

		this.refreshView.setRefreshEnabled(true);

		this.nonRefreshView = ((RefreshableView) findViewById(R.id.coupon_refresh_view));
		this.nonRefreshView.setRefreshEnabled(false);

		this.couponAdapter = new FavCouponAdapter(this);

		this.couponListView.setAdapter(this.couponAdapter);

		refreshView.setRefreshTime(3000L);

		this.refreshView.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);

		this.couponAdapter.setOnClickListener(new CouponItemClickListener(this));

		this.couponAdapter.setNoBitmapListener(new NoBitmapLoaderListener(this));
	}

	/**
	 * Groups coupons by their Chinese shop name in a HashMap of lists and then flattens the map
	 * back into couponList. Example: A(shop X), B(shop Y), C(shop X) give X:[A,C] and Y:[B].
	 * Coupons keep their table order inside a group, but the groups come out in HashMap order, so
	 * the result may be A,C,B or B,A,C.
	 */
	final void groupCouponsByShop()
	{
		this.couponList = DatabaseManager.getInstance().getFavoriteTable().getAllCoupons();
		HashMap map = new HashMap();
		if (this.couponList != null)
		{
			for (int i = 0; i < this.couponList.size(); i++)
			{
				CouponItem item = (CouponItem) this.couponList.elementAt(i);
				boolean hasThisShop = false;
				Set keys = map.keySet();

				// Scans every existing key for each coupon. Only a key equal to the coupon's shop
				// name gets the coupon; otherwise a new list is started below.
				for (String shopName : (Set<String>) keys)
				{
					if (shopName.equals(item.getShopNameCn()))
					{
						((ArrayList) map.get(shopName)).add(item);
						hasThisShop = true;
					}
				}
				if (!hasThisShop)
				{
					ArrayList list = new ArrayList();
					list.add(item);
					map.put(item.getShopNameCn(), list);
				}
			}
			Iterator iterator = map.keySet().iterator();
			// Clearing is safe here because the map's lists already hold every item.
			this.couponList.clear();
			while (iterator.hasNext())
			{
				ArrayList list = (ArrayList) map.get(iterator.next());
				this.couponList.addAll(list);
			}
		}
		// Also runs when the table returned null, which leads to the empty layout.
		refreshList();
	}

	/**
	 * Shows the empty layout when couponList is null or empty and returns before touching the
	 * adapter, so the adapter keeps its old rows while they are hidden. Otherwise it rebuilds the
	 * adapter from couponList.
	 */
	private void refreshList()
	{
		if ((this.couponList == null) || (this.couponList.size() == 0))
		{
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.refreshView.setVisibility(View.GONE);
			return;
		}
		this.couponAdapter.clearData();
		this.couponAdapter.addNewData(this.couponList);
		this.emptyLayout.setVisibility(View.GONE);
		this.refreshView.setVisibility(View.VISIBLE);
		this.couponAdapter.notifyDataSetChanged();
		// Posted only after the adapter has the new data; MyCouponRefreshHandler receives it.
		Message message = new Message();
		this.messageHandler.sendMessage(message);
	}

	@Override
	protected void initContent()
	{
		setHeaderMode(0);
	}

	@Override
	public void onClick(View view)
	{
		if (view == this.rightButton)
		{
			// Logged-out users are sent to the login screen instead. The action set below is what
			// SubTabURSActivity stores and passes back in its LOGGED_IN broadcast.
			if (!AppState.getInstance().getUserInfo().getLoginStatus())
			{
				Intent intent = new Intent();
				intent.setAction("com.netease.youhui.intent.action.lonin_for_fav");
				intent.setClass(this, SubTabURSActivity.class);
				startActivity(intent);
				return;
			}
			showLoading();
			// This activity is the listener, so the reply comes back through onRequestComplete.
			ApiClient.loadExpiredCoupons(AppState.getInstance().getUserInfo().getUserName(), this);
			
			ApiClient.doNothing(AppState
					.getInstance().getUserInfo().getUserName(), this);
		} 
		else if (view == this.brandTab)
		{
			// The tabs change nothing here; they only broadcast an action for whoever listens for
			// it.
			Intent intent = new Intent();
			intent.setAction("colletionBR");
			sendBroadcast(intent);
		} else if (view == this.couponTab)
		{
			Intent intent = new Intent();
			intent.setAction("collectionCP");
			sendBroadcast(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtab_my_coupons);

		// Inflated before initViews runs, which reads the tab views from it.
		this.headerFrame = ((FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.header_dual_tabs, null));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-2, -2);

		params.addRule(13);
		this.headerLayout.addView(this.headerFrame, params);

		initViews();
	}

	public Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		if (id == this.cancelDialogId)
		{
			// Uses the embedding parent activity as the builder context, so this screen expects to
			// be hosted inside another activity. Confirm runs UnsaveDialogListener, and cancel
			// only dismisses the dialog.
			dialog = new AlertDialog.Builder(getParent()).setCancelable(true)
					.setTitle(R.string.disfavorite).setIcon(R.drawable.warning)
					.setMessage("确定要取消收藏该优惠券吗？").setPositiveButton(
							getString(R.string.confirm),
							new UnsaveDialogListener(this)).setNegativeButton(
							R.string.cancel, null).create();
		}
		return dialog;
	}

	protected void onDestroy()
	{
		super.onDestroy();
		this.couponLoader.unregister();
	}

	public void onProgress(int progress)
	{
	}

	public void onRequestComplete(BaseResponse response)
	{
		hideLoading();
		
		// A null reply and a failed reply are handled the same way, with the sync-failed toast.
		if ((response == null) || (!response.isSuccess()))
		{
			ToastHelper.show(this, "同步失败");
			return;
		}
		if ((response instanceof CouponListResponse))
		{
			CouponListResponse couponListResponse = (CouponListResponse) response;
			CouponItem[] couponArray = couponListResponse.getList();
			// An empty or null coupon array keeps the current list, yet the list is still
			// refreshed and success is still reported.
			if ((couponArray != null) && (couponArray.length > 0))
			{
				if (this.couponList == null)
				{
					this.couponList = new Vector();
				}
				this.couponList.clear();
				for (int i = 0; i < couponArray.length; i++)
				{
					this.couponList.add(couponArray[i]);
				}
			}
			refreshList();
			
			ToastHelper.show(this, "同步成功");
			return;
		}
		// A brand-list reply changes nothing here; it only broadcasts so that another screen can
		// update.
		if ((response instanceof BrandListResponse))
		{
			Intent intent = new Intent();
			intent.setAction("com.netease.youhui.intent.action.uisp");
			sendBroadcast(intent);
			
			ToastHelper.show(this, "同步成功");
		}
	}

	/**
	 * Rereads the favorite table on every resume, so changes made on other screens show up when
	 * the user returns.
	 */
	protected void onResume()
	{
		super.onResume();
		groupCouponsByShop();
	}

	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Field initializers run before onCreate, so this handler already exists when refreshList
	 * first posts to it.
	 */
	Handler messageHandler = new MyCouponRefreshHandler(this);
}
