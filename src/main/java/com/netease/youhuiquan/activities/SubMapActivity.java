/*
 * Shows a map screen titled from the intent, marks the device position and passes the first fix to
 * the controller. onCreate sets up the MapView and its controller, then initOverlays must run
 * before startLocating, because both location paths use overlays, locationOverlay and controller.
 * A cached last location gives an immediate fix; otherwise a fixed fallback point is used until
 * onLocationChanged delivers one. When focusMarker gains focus on an item, a single reused info
 * view is placed at that item's point.
 */
package com.netease.youhuiquan.activities;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.ae;
import com.mapabc.mapapi.ax;
import com.mapabc.mapapi.n;
import com.mapabc.mapapi.v;
import com.mapabc.mapapi.w;
import com.netease.common.netmonitor.LocationCallback;
import com.netease.common.netmonitor.LocationHelper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.ToastHelper;

import java.util.List;

@Deprecated
public class SubMapActivity extends MapActivity implements w, LocationCallback {

	protected MapView mapView;
	private ae controller;
	/**
	 * Added to the map's overlay list only once a location is known, and only if it is not already
	 * in the list.
	 */
	private MyLocationOverlay locationOverlay;

	TextView titleView = null;

	View infoView = null;

	ShopOverlay focusMarker = null;

	/**
	 * Raised on the first fix, from either the cached location in startLocating or
	 * onLocationChanged; once true, later updates only refresh the overlay and skip the controller
	 * call and the toast.
	 */
	boolean locationFixed = false;
	protected Location currentLocation = null;
	
	private List overlays;

	/**
	 * Inflates the layout once and then reuses it, so the layout's first two children must be
	 * TextViews for title and snippet, and the view must be detached before it is added to a
	 * parent again.
	 */
	private View createInfoView(String title, String snippet) {
		if (infoView == null)
			infoView = View.inflate(this, R.layout.map_info_view, null);

		TextView titleLabel = (TextView) ((ViewGroup) infoView).getChildAt(0);
		TextView snippetLabel = (TextView) ((ViewGroup) infoView).getChildAt(1);
		titleLabel.setText(title);
		snippetLabel.setText(snippet);
		return infoView;
	}

	private void initOverlays() {

		overlays = mapView.getOverlays();

		Drawable marker = getResources().getDrawable(R.drawable.location);
		// Bounds come from the drawable's minimum size, e.g. a 30x40 image gets bounds 0,0,30,40.
		marker.setBounds(0, 0, marker.getMinimumWidth(), marker.getMinimumHeight());
		locationOverlay = new MyLocationOverlay(this, marker);

		marker = getResources().getDrawable(R.drawable.location);
		marker.setBounds(0, 0, marker.getMinimumWidth(), marker.getMinimumHeight());
		focusMarker = new ShopOverlay(this, marker);
		focusMarker.setOnFocusChangeListener(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			currentLocation = location;
			if (!overlays.contains(locationOverlay))
				overlays.add(locationOverlay);
			locationOverlay.refreshLocation();
			// Location updates are stopped as soon as LocationHelper returns a non-null location
			// for index 0.
			if (LocationHelper.getInstance().getLocation(0) != null) {
				LocationHelper.getInstance().stop();
			}
			if (!locationFixed) {
				// Degrees are scaled to integer millionths, e.g. latitude 31.2 becomes 31200000;
				// the cast drops any remaining fraction.
				controller.b(new n((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
				ToastHelper.show(SubMapActivity.this, "定位成功");
			}
			locationFixed = true;
		}
	}

	/**
	 * Either path registers this activity as a listener, but LocationHelper is started only when
	 * it is not already locating.
	 */
	protected void startLocating() {
		Location lastLocation = LocationHelper.getInstance().getLastLocation();
		if (lastLocation != null) {
			locationFixed = true;
			currentLocation = lastLocation;
			if (!overlays.contains(locationOverlay))
				overlays.add(locationOverlay);
			locationOverlay.refreshLocation();
			n point = new n((int) (lastLocation.getLatitude() * 1E6), (int) (lastLocation.getLongitude() * 1E6));
			controller.b(point);
		} else {
			ToastHelper.show(SubMapActivity.this, "正在定位...");
			// Fixed fallback point in the same millionths-of-a-degree units, used until a real fix
			// arrives.
			n point = new n(39900000, 116172300);
			controller.b(point);
		}
		if (LocationHelper.getInstance().isLocating()) {
			LocationHelper.getInstance().addListener(SubMapActivity.this);
		} else {
			LocationHelper.getInstance().addListener(SubMapActivity.this);
			LocationHelper.getInstance().start();
		}
	}

	@Override
	public void onLocationError() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_view);
		titleView = (TextView) findViewById(R.id.header_title);
		try {
			String title = getIntent().getStringExtra("title");
			// A missing title extra falls back to a fixed default title.
			if (title == null)
				title = "地图模式";
			titleView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setTraffic(true);
		mapView.setSatellite(false);
		mapView.setStreetView(true);
		mapView.setBuiltInZoomControls(true);
		controller = mapView.getController();
		controller.a(16);
		// Must precede startLocating, which reads overlays and locationOverlay.
		initOverlays();
		startLocating();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared LocationHelper singleton that startLocating may have started.
		LocationHelper.getInstance().stop();

	}

	@Override
	public void onFocusChanged(v overlay, ax item) {
		// Only focus on focusMarker with a non-null item is handled; other overlays and loss of
		// focus leave the map unchanged.
		if (overlay == focusMarker && item != null) {
			// Earlier children are removed first, because the single reused info view cannot be
			// added while it still has a parent.
			mapView.removeAllViews();
			// 81: bottom, horizontally centered
			MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, item.c(), 81);
			mapView.addView(createInfoView(item.a(), item.b()), params);
			controller.b(item.c());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
