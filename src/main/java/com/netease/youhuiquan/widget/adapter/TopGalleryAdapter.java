/*
 * Supplies gallery pages from a vector of ActivityItem objects, each shown as an image scaled to
 * the screen's shorter side with its aspect ratio kept. When an item's big picture is not ready,
 * the image is cleared and the NoBitmapListener is asked to fetch that index, so a later redraw
 * can show it. getItem, getItemId and getView reduce positions modulo the vector size.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.ActivityItem;

import java.util.Vector;

public class TopGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private Vector mVector;
	private CouponsInShopAdapter.NoBitmapListener noBitmapListener;

	public TopGalleryAdapter(Context c) {
		mContext = c;
	}
	
	public TopGalleryAdapter(Context c, Vector v) {
		mContext = c;
		mVector = v;
	}

	public int getCount() {
		// A null or empty vector gives 0, so the gallery never asks for an item from an empty
		// vector, where the modulo would divide by zero.
		return (mVector == null || mVector.size() == 0) ? 0
				: (mVector.size());
	}

	public Object getItem(int position) {
		int pos = position % (mVector.size());
		return mVector.get(pos);
	}

	public long getItemId(int position) {
		return position % (mVector.size());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int readyPos = 0;

		readyPos = position % mVector.size();
		// Java's % keeps the sign of the dividend, so -1 with 5 items gives -1, which is shifted
		// to 4.
		if (readyPos < 0) {
			readyPos += mVector.size();
		}

		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			RelativeLayout tmpView = (RelativeLayout) LayoutInflater.from(
					mContext).inflate(R.layout.top_gallery_item_layout, null);
			if (null != tmpView) {
				holder.image = (ImageView) tmpView
						.findViewById(R.id.activity_image);
				holder.bottomText = (TextView) tmpView
						.findViewById(R.id.bottom_text);
				tmpView.setTag(holder);

				// 设置宽高
				ViewGroup.LayoutParams imgLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.image.setLayoutParams(imgLayout);
				convertView = tmpView;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置各个view的值
		ActivityItem activityItem = (ActivityItem) getItem(readyPos);
		convertView.setFocusable(true);
		// If the bitmap is not ready, the listener is asked to load it, and the view's
		// image is cleared.
		if (!activityItem.isBigPicReady) { // 加载图片
			holder.image.setImageDrawable(null);
			if (noBitmapListener != null) {
				noBitmapListener.getBitmap(readyPos);
			}
		} else if (!activityItem.getActivityBitmap().isRecycled()) {
			// The shorter display side is used whatever the orientation. On a 720x1280 screen that
			// is 720, and a 640x320 bitmap gets a height of 320/640*720 = 360.
			int wScreen = Math.min(mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels);
			// 高度
			Bitmap bmp = activityItem.getActivityBitmap();
			float hScreenActivity = (float) bmp.getHeight() / bmp.getWidth()
					* wScreen;

			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			holder.image.setImageBitmap(activityItem.getActivityBitmap());

			if (params != null) {
				params.width = wScreen;
				params.height = (int) hScreenActivity;
				holder.image.setLayoutParams(params);
				holder.image.requestLayout();
			}
			holder.image.invalidate();
		} else {
			holder.image.setImageDrawable(null);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView bottomText;
	}

	/**
	 * 重设数据 如果实例化的时候未初始化，将mVector初始化后重设
	 * 
	 * @param mCouponVectors
	 */
	public void resetData(Vector mCouponVectors) {
		// Refills the adapter's vector in place from the argument. Observers are not notified
		// here, so a gallery already showing updates only after notifyDataSetChanged.
		if (mVector == null) {
			mVector = new Vector();
		}
		mVector.removeAllElements();
		mVector.addAll(mCouponVectors);
	}

	public void setNoBitmapListener(
			CouponsInShopAdapter.NoBitmapListener bitmapListener) {
		this.noBitmapListener = bitmapListener;
	}

	/**
	 * Always 0, the first item.
	 */
	public int getFirstShowIndex() {
		return 0;
	}

}
