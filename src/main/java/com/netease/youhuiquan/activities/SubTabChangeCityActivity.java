/*
 * Lets the user pick a city from a hot list and a full list, filter by search text or an index
 * bar, and confirm the city resolved from the device location. startLocation registers with
 * LocationHelper and arms a five-minute timeout. onLocationChanged sends a request only when the
 * position enters a new 0.001-degree cell. onRequestComplete shows the returned address and opens
 * dialog 0 to confirm it. A floating letter view is added to the window in initViews and removed
 * in onDestroy, and leaving with no saved city stores a default and broadcasts a city change.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.common.Log.Logger;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.netmonitor.LocationCallback;
import com.netease.common.netmonitor.LocationHelper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.responses.GeoCodeResponse;
import com.netease.youhuiquan.widget.CitySearchBar;
import com.netease.youhuiquan.widget.adapter.CityAdpter;

public class SubTabChangeCityActivity extends BaseActivity implements IResponseListener, LocationCallback {

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	TextView locationText;
	ListView hotCityList;
	ListView allCityList;
	TextView letterOverlay;

	CityAdpter hotAdapter;
	CityAdpter allAdapter;

	private WindowManager windowManager;

	Handler handler;
	ClearHintRunnable locationCallback;
	private EditText searchEdit;

	private TextView cityView;

	LinearLayout contentLayout;

	// A header row above the hot-city list; CityIndexTouchListener steps past it when set.
	LinearLayout headerLayout2;

	// 开始定位后，初始界面需要显示正在加载
	LinearLayout loadingLayout;
	private LocateFailRunnable timeoutTask;

	ProgressBar locatingProgress;
	TextView locationLabel;
	/**
	 * The location that last triggered a request; it is reset to null on failure, so the next
	 * update requests again even inside the same cell.
	 */
	private Location lastLocation = null;
	boolean destroyed = false;

	/**
	 * Sends the coordinates as decimal strings with this activity as listener; the reply arrives
	 * in onRequestComplete.
	 */
	private void requestGeoCode(Location location) {
		Logger.info("geo", "do GeoCoding:  lat = " + location.getLatitude() + ", lon = " + location.getLongitude());
		ApiClient.loadCouponDetail(location.getLatitude()+"", location.getLongitude()+"", this);
	}

	String cityName;
	private CitySearchBar searchBar;
	/**
	 * True only after a successful reply with a non-null address; cleared when locating restarts
	 * or a reply fails.
	 */
	boolean locationResolved = false;

	/**
	 * Each call loads a new slide-out animation and attaches a HideOnAnimationEndListener built
	 * from this activity.
	 */
	final Animation createAnimation() {
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		mAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
		return mAnimation;
	}

	private void startLocation() {
		locationResolved = false;
		locationText.setText("正在定位...");
		locatingProgress.setVisibility(View.VISIBLE);
		// When LocationHelper is already locating, registering as a listener is enough; otherwise
		// it is attached and started first.
		if (LocationHelper.getInstance().isLocating()) {
			LocationHelper.getInstance().addListener(SubTabChangeCityActivity.this);
		} else {
			LocationHelper.getInstance().attach(this);
			LocationHelper.getInstance().addListener(SubTabChangeCityActivity.this);
			LocationHelper.getInstance().start();
		}
		// Removing first keeps repeated calls from queuing more than one timeout; 5 * 60 * 1000 is
		// 300000 ms.
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, 5 * 60 * 1000);
	}

	private void initViews() {
		handler = new Handler();

		locationCallback = new ClearHintRunnable(this);

		timeoutTask = new LocateFailRunnable(this);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_container);
		loadingLayout.setVisibility(View.VISIBLE);
		cityView = (TextView) findViewById(R.id.header_title);
		hotCityList = (ListView) findViewById(R.id.popular_cities_list);
		allCityList = (ListView) findViewById(R.id.city_list);
		hotCityList.setCacheColorHint(0x00000000);
		searchBar = (CitySearchBar) findViewById(R.id.city_search_bar);
		locationText = (TextView) findViewById(R.id.location);
		locatingProgress = (ProgressBar) findViewById(R.id.locating_anim);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		locationLabel = (TextView) findViewById(R.id.location);
		hotAdapter = new CityAdpter(SubTabChangeCityActivity.this);
		hotAdapter.setDefaultData();
		allAdapter = new CityAdpter(SubTabChangeCityActivity.this);
		hotCityList.setAdapter(hotAdapter);
		hotCityList.setFadingEdgeLength(0);
		allCityList.setAdapter(allAdapter);
		allCityList.setFadingEdgeLength(0);

		searchBar.setTouchListenr(new CityIndexTouchListener(SubTabChangeCityActivity.this));

		letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.circle_toast, null);
		letterOverlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so this overlay takes no input from the lists under it;
		// it starts invisible.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(letterOverlay, lp);
		hotCityList.setOnScrollListener(new EmptyScrollListener(SubTabChangeCityActivity.this));
		startLocation();
		CityItemClickListener listener = new CityItemClickListener(SubTabChangeCityActivity.this);

		hotAdapter.setOnClickListener(listener);
		allAdapter.setOnClickListener(listener);

		searchEdit.addTextChangedListener(new CitySearchTextWatcher(SubTabChangeCityActivity.this));
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			Logger.info("city", "update location: lat = " + location.getLatitude() + ", lon = " + location.getLongitude());
			// A request is sent only when either coordinate changes its 0.001-degree cell, e.g.
			// latitudes 39.9004 and 39.9008 both floor to 39900 and send nothing, while 39.9012
			// floors to 39901 and sends a request.
			if (lastLocation == null || Math.floor(location.getLatitude() * 1000) != Math.floor(lastLocation.getLatitude() * 1000)
					|| Math.floor(location.getLongitude() * 1000) != Math.floor(lastLocation.getLongitude() * 1000)) {
				lastLocation = location;
				requestGeoCode(location);
			}
		}
	}

	@Override
	public void onLocationError() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Must come before setContentView, or Android rejects the feature request.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subtab_changecity);

		initViews();
		setTitle("切换城市");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// The message embeds cityName, which onRequestComplete sets just before calling
			// showDialog(0).
			dialog = new AlertDialog.Builder(this).setTitle("定位城市").setMessage("设置当前城市为" + cityName + "?").setPositiveButton("确定", new CityConfirmListener(SubTabChangeCityActivity.this))
					.setNegativeButton("取消", new CityCancelListener(SubTabChangeCityActivity.this)).create();
			return dialog;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Set before cleanup; errors from stopping location or removing the overlay are swallowed,
		// so super.onDestroy still runs.
		destroyed = true;
		try {
			LocationHelper.getInstance().stop();
			windowManager.removeView(letterOverlay);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no saved city, a fixed default is saved and CITY_CHANGED is broadcast with that
		// same name as old_city.
		if (StringUtils.isEmpty(AppState.getInstance().getUserInfo().getCity())) {
			AppState.getInstance().getUserInfo().setCity("北京市");
			AppState.getInstance().getUserInfo().save();

			Intent intent = new Intent("com.netease.youhui.intent.action.CITY_CHANGED");
			intent.putExtra("old_city", "北京市");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onRequestComplete(BaseResponse resp) {
		if (resp instanceof GeoCodeResponse) {
			if (resp.isSuccess()) {
				// A successful reply with a null address changes nothing, and the progress bar
				// stays visible.
				if (((GeoCodeResponse) resp).address != null) {
					locationText.setText(((GeoCodeResponse) resp).address);
					locatingProgress.setVisibility(View.GONE);
					locationResolved = true;
					// Location updates stop once an address has been obtained.
					LocationHelper.getInstance().stop();
					cityName = ((GeoCodeResponse) resp).address;
					try {
						// Any exception from showing the dialog is printed and otherwise ignored.
						showDialog(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Clearing lastLocation lets the next location update send a new request.
				lastLocation = null;
				locationResolved = false;
				locationText.setText("定位失败");
				locatingProgress.setVisibility(View.GONE);
			}
		} else {
			// A response of any other type is handled as a failure in the same way.
			lastLocation = null;
			locationResolved = false;
			locationText.setText("定位失败");
			locatingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		String city = AppState.getInstance().getUserInfo().getCity();
		// An empty city shows the generic address string as the header title.
		if (city.equals("")) {
			cityView.setText(R.string.address);
		} else {
			cityView.setText(city);
		}
		super.onResume();
	}

}
