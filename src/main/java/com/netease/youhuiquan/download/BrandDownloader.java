/*
 * Downloads offline coupon data and images for a list of brands, one brand at a time. requestBrand
 * collects the brand's logo and ad image URLs and requests its coupon list.
 * CouponListResponseListener stores the coupons and adds their image URLs. CacheCheckTask and
 * ImageResponseListener then walk imageUrls by imageIndex, fetching each uncached image, until
 * onBrandFinished moves on to the next brand. These helpers change this object's fields directly,
 * and progress goes through ProgressReporter into a notification. setBrandItems must come before
 * start.
 */
package com.netease.youhuiquan.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.netease.common.async_http.IResponseListener;
import com.netease.common.image_loader.ImageRequest;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.api.CouponListRequester;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.BrandItem;

import java.util.Vector;

public class BrandDownloader {

	ProgressListener progressListener;

	String brandId = null;

	String cityId = null;

	/**
	 * Index into brandItems of the brand being fetched.
	 */
	int currentIndex = 0;

	long downloadedBytes = 0;

	int progressPercent = 0;

	boolean running = false;

	Vector brandItems = new Vector();

	Vector imageUrls = new Vector();

	Context context = null;

	NotificationManager notificationManager = null;

	Notification notification = null;

	RemoteViews notificationView = null;

	int notificationId = 1000;

	/**
	 * Static, so it is shared by every instance. requestBrand and the coupon listener reset it for
	 * each brand.
	 */
	static int imageIndex = 0;

	IResponseListener imageResponseListener = new ImageResponseListener(this);

	IResponseListener couponResponseListener = new CouponListResponseListener(this);

	boolean paused = false;

	/**
	 * Created with no Looper argument, so CacheCheckTask runs on the Looper of the thread that
	 * built this object.
	 */
	Handler handler = new Handler();

	/**
	 * Set by ProgressReporter to throttle notification updates.
	 */
	long lastProgressTime;

	/**
	 * Must run before updateProgress, which uses notificationView and notificationManager. Each
	 * start builds a new notification but keeps the existing manager.
	 */
	private void buildNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		notification = new Notification(2130837685, "优券宝离线下载", System.currentTimeMillis());
		Intent notifyIntent = new Intent(context, MainActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pi = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		notification.contentIntent = pi;
		// dismiss when clicked
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationView = new RemoteViews(context.getPackageName(), 2130903113);
		notificationView.setTextViewText(R.id.notification_title, "优券宝");
		notificationView.setTextViewText(R.id.notification_content, "正在下载...");
		// The progress bar has a maximum of 100, matching the percent values passed to
		// updateProgress.
		notificationView.setProgressBar(R.id.notification_bar, 100, 0, false);
		notification.contentView = notificationView;
	}

	private CouponListRequester couponRequest = null;

	/**
	 * Called once per brand, whether it succeeded, failed or had no images. After the last brand,
	 * running is cleared, and onPercentChanged makes ProgressReporter show completion.
	 */
	final void onBrandFinished() {
		currentIndex++;
		if (currentIndex < brandItems.size()) {
			requestBrand();

		} else {
			running = false;
			if (progressListener != null) {
				progressListener.onPercentChanged(0);
			}
		}
	}

	final void scheduleImageCheck() {
		// The check is posted rather than run directly, so it starts on the handler's thread after
		// the current callback returns.
		handler.post(new CacheCheckTask(this));
	}

	private void startDownload() {
		currentIndex = 0;
		downloadedBytes = 0;
		progressPercent = 0;

		progressListener = new ProgressReporter(this);
		buildNotification();

		// With no brands, the run ends at once and the notification is set to complete.
		if (brandItems.size() == 0) {
			running = false;
			if (progressListener != null) {
				progressListener.onPercentChanged(0);
			}
		} else {
			updateProgress(0);
			requestBrand();
		}
	}

	public void updateProgress(int percent) {
		notificationView.setProgressBar(R.id.notification_bar, 100, percent, false);
		if (percent >= 100) {
			notificationView.setTextViewText(R.id.notification_content, "下载完成!");
		} else {
			notificationView.setTextViewText(R.id.notification_content, "正在下载...");
		}
		// Reusing notificationId updates the same notification in place instead of adding a new
		// one.
		notificationManager.notify(notificationId, notification);
	}

	public void setBrandItems(Vector brands) {

		// Works on a copy so the caller's vector is left as it was.
		Vector newBrandItems = new Vector();
		newBrandItems.addAll(brands);

		// skip brands of type 0

		for (int i = newBrandItems.size() - 1; i >= 0; i--) {
			BrandItem brandItem = (BrandItem) newBrandItems.elementAt(i);
			if (brandItem.getBrandType() == 0) {
				newBrandItems.remove(i);
			}
		}
		brandItems.clear();
		brandItems.addAll(newBrandItems);
	}

	public boolean isRunning() {
		return running;
	}

	public boolean start(Context context) {
		this.context = context;

		// Returns false if a run is already in progress, but context is replaced even in that
		// case.
		if (running) {
			return false;
		} else {
			running = true;
			startDownload();
			return true;
		}
	}
	ImageRequest  imageRequest = null;

	/**
	 * Requires currentIndex to be a valid index into brandItems.
	 */
	public void requestBrand() {

		// Clears the previous brand's URLs. The logo URL is added before the ad URLs.
		imageUrls.removeAllElements();
		imageIndex = 0;

		BrandItem brandItem = (BrandItem) brandItems.elementAt(currentIndex);

		String adUrls = brandItem.getBrandAdUrl();
		String billUrl = brandItem.getBrandClientLogoUrl();// 品牌头像
		if (billUrl != null && billUrl.length() > 0) {
			imageUrls.add(billUrl);
		}
		if (adUrls != null && adUrls.length() > 0) {
			String urls[] = adUrls.split(",");
			if (urls != null && urls.length > 0) {
				for (int j = 0; j < urls.length; j++) {
					imageUrls.add(urls[j]);
				}
			}
		}
		// Percent of brands already done; for example, brand 2 of 5 gives 2*100/5 = 40.
		progressPercent = currentIndex * 100 / brandItems.size();
		if (progressListener != null) {
			progressListener.onBrandName(brandItem.getBrandNameCn());

			progressListener.onBytesProgress(progressPercent, downloadedBytes);
		}
		brandId = brandItem.getBrandId();
		cityId = AppState.getInstance().getUserInfo().getCityCode();
		couponRequest = new CouponListRequester(1, brandId, cityId);
		couponRequest.StartRequest(couponResponseListener);
	}

}
