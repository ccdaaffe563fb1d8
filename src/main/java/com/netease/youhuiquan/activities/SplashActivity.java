/*
 * Entry screen that shows a help gallery, takes one location fix and stores MalaActivityInfo
 * values. initServices attaches the application context and starts LocationMonitor with this
 * activity as listener. onLocationChanged keeps the first usable fix, stops monitoring, saves the
 * fix under "location" in prefs and broadcasts it. onRequestComplete handles two responses: a
 * geocoded address becomes the user's city, announced by a CITY_CHANGED broadcast, and
 * MalaActivityInfo fields are copied into prefs. Clicking the gallery's last page records
 * help_version and opens MainActivity.
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.netease.common.Log.Logger;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.common.netmonitor.LocationMonitor;
import com.netease.common.netmonitor.LocationUpdateListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.MalaActivityInfo;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.responses.GeoCodeResponse;
import com.netease.youhuiquan.responses.MalaActivityInfoResponse;

/**
 * 主界面入口
 */
public class SplashActivity extends Activity implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, IResponseListener, LocationUpdateListener {

	FrameLayout contentLayout;
	Gallery gallery;
	SplashGalleryAdapter galleryAdapter;
	/**
	 * Created with the instance, so the message sent from onCreate reaches this activity's
	 * SplashHandler.
	 */
	Handler handler = new SplashHandler(this);

	/**
	 * 初始化视图
	 */
	private void initViews() {
		contentLayout = (FrameLayout) View.inflate(this,
				2130903128, null);
		// The gallery is taken as the first child of the inflated layout.
		gallery = (Gallery) contentLayout.getChildAt(0);
		galleryAdapter = new SplashGalleryAdapter(this, this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		setContentView(contentLayout);
		// The content starts hidden right after being set.
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 方法说明：输出地理编码日志
	 */
	private void logGeoCoding(Location location) {
		Logger.debug("geo", "do GeoCoding:  lat = " + location.getLatitude()
				+ ", lon = " + location.getLongitude());
	}

	final void initServices() {
		// 触发appState的创建.
		AppState.getInstance().attachContext(getApplicationContext());
		AppState.getInstance().getUserInfo();
		// 启动Location监听
		LocationMonitor.getInstance().init(this.getApplicationContext());
		LocationMonitor.getInstance().setLocationListener((LocationUpdateListener) this);
		LocationMonitor.getInstance().start();
	}

	// Location监听相关

	private Location lastLocation = null;

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			Logger.info("city",
					"update location: lat = " + location.getLatitude()
							+ ", lon = " + location.getLongitude());
			// Positions are compared on a 0.001-degree grid. Latitudes 30.27412 and 30.27468 both
			// floor to 30274, so the second is ignored, while 30.2751 gives 30275 and is taken.
			// With lastLocation null, the first fix is always taken.
			if (lastLocation == null
					|| ((Math.floor(location.getLatitude() * 1000) != Math
							.floor(lastLocation.getLatitude() * 1000) || (Math
							.floor(location.getLongitude() * 1000)) != Math
							.floor(lastLocation.getLongitude() * 1000)))) {
				lastLocation = location;
			} else {
				// A fix in the same cell returns here and leaves monitoring running.
				return;
			}
			// 移除Location监听
			LocationMonitor.getInstance().setLocationListener(null);
			// 停止Location监听
			LocationMonitor.getInstance().stop();
			// 根据坐标获取地址
			logGeoCoding(lastLocation);
			// 保存location信息.
			LocationInfo locationObj = new LocationInfo(
					"" + lastLocation.getLatitude(),
					"" + lastLocation.getLongitude());
			// The JSON is stored even when empty; the emptiness check only decides whether to
			// broadcast.
			String locationJson = JsonMapper.getInstance()
					.toJson(locationObj);
			AppState.getInstance().getPrefsStore()
					.put("location", locationJson);
			if (!StringUtils.isEmpty(locationJson)) {
				Intent it = new Intent("com.netease.youhui.intent.action.location.finish");
				it.putExtra("location", locationJson);
				sendBroadcast(it);
			}
		}
	}

	/**
	 * Failures are ignored here; nothing retries or reports.
	 */
	@Override
	public void onLocationFailed() {
	}

	// end Location监听相关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.getInstance().attachContext(getApplicationContext());
		initViews();
		// Startup goes on through message 1 on SplashHandler after onCreate returns.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 点击帮助界面的进入按钮事件调用
	 */
	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id) {
		// Only the last page acts, e.g. position 3 of four pages.
		if (pos == galleryAdapter.getCount() - 1) {

			AppState.getInstance().getPrefsStore()
					.put("help_version", YouhuiConfig.VERSION);

			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			// finish drops the splash screen from the back stack once MainActivity starts.
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView av, View v, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView av) {

	}

	/**
	 * 网络请求返回结果
	 */
	@Override
	public void onRequestComplete(BaseResponse response) {
		if (response instanceof GeoCodeResponse) {
			if (response.isSuccess()) {
				if (((GeoCodeResponse) response).address != null) {
					// The old city is read before the overwrite so the broadcast can carry it; the
					// broadcast is sent even when the city is unchanged.
					String oldCity = AppState.getInstance().getUserInfo()
							.getCity();
					AppState.getInstance().getUserInfo()
							.setCity(((GeoCodeResponse) response).address);
					AppState.getInstance().getUserInfo().save();
					Intent it = new Intent("com.netease.youhui.intent.action.CITY_CHANGED");
					it.putExtra("old_city", oldCity);
					sendBroadcast(it);
				}
			}
		} else if (response instanceof MalaActivityInfoResponse) {
			if (response.isSuccess()) {
				MalaActivityInfoResponse malaResponse = (MalaActivityInfoResponse) response;
				if (malaResponse.getObject() != null) {
					// 保存相关信息到sp
					MalaActivityInfo info = malaResponse.getObject();
					// Each date is stored only when non-empty, so a blank value keeps the earlier
					// one.
					if (!StringUtils.isEmpty(info.getActivityStartDate())) {
						AppState.getInstance().getPrefsStore()
								.put("setting_mala_start", info.getActivityStartDate());
					}
					if (!StringUtils.isEmpty(info.getActivityEndDate())) {
						AppState.getInstance().getPrefsStore()
								.put("setting_mala_end", info.getActivityEndDate());
					}
					if (!StringUtils.isEmpty(info.getRemarks())) {
						// "a,b" stores "a" for sina and "b" for qq. A single value stores the sina
						// id, then index 1 throws and the qq id keeps its old value.
						String[] repostArr = info.getRemarks().split(",");
						try {
							AppState.getInstance().getPrefsStore()
									.put("repost_id_sina", repostArr[0]);
							AppState.getInstance().getPrefsStore()
									.put("repost_id_qq", repostArr[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (!StringUtils.isEmpty(info.getBigPrizeInfo())) {
						try {
							// Splitting on ";" works the same way: the first part goes to
							// big_prize_no, the second to big_prize_phone, and a missing second
							// part leaves big_prize_phone unchanged.
							String[] bigPrizeArr = info.getBigPrizeInfo()
									.split(";");
							AppState.getInstance().getPrefsStore()
									.put("big_prize_no", bigPrizeArr[0]);
							AppState.getInstance().getPrefsStore()
									.put("big_prize_phone", bigPrizeArr[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Written whenever the object is present, even when the other fields were
					// skipped.
					AppState.getInstance().getPrefsStore()
							.put("setting_mala_valid", info.getStatus());
				}
			}
		}
	}
	
	/**
	 * @param progress 进度
	 */
	@Override
	public void onProgress(int progress) {
		
	}
}
