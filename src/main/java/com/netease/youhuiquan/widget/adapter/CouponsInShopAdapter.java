/*
 * Shows a Vector of CouponItem objects as list rows in one of two layouts, chosen by isBrand: a
 * compact row with a thumbnail fetched through ImageManager, or a fuller row with use type,
 * source, a foldable detail text and a use button. Callers fill the list through addNewData,
 * resetData or clearData, and each of these notifies observers so that getView rebinds the visible
 * rows. Every clickable view in a row gets the one listener from setOnClickListener and carries
 * its CouponItem as its tag, so the listener tells rows apart by tag, not by position. View
 * holders keep the looked-up child views, so a recycled row skips findViewById.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.common.image_loader.ImageManager;
import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CouponItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class CouponsInShopAdapter extends BaseAdapter {

	private Context context;
	private static Drawable un_selected_star;
	private static Drawable selected_star;
	/**
	 * The items in display order; getCount, getItem and getView all read them by position.
	 */
	private Vector iCouponItems;
	/**
	 * Each getView call overwrites this with the item of the row being bound, so it holds only the
	 * most recent row's item.
	 */
	private CouponItem currentCouponItem;
	private LinearLayout.LayoutParams tempParam;
	/**
	 * Shared by every row; while it is null, getView attaches nothing, and a recycled view keeps
	 * whatever listener it had before.
	 */
	private android.view.View.OnClickListener listener;
	private int currType;
	/**
	 * getView casts a recycled row's tag to the holder type of the current mode, so a recycled row
	 * must have been built in the same mode.
	 */
	boolean isBrand = false;
	private NoBitmapListener noBitmapListener;
	/**
	 * Formats end dates as year-month-day in the default time zone; every getDate call uses this
	 * one instance.
	 */
	SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
	Calendar ca;
	{
		ca = Calendar.getInstance();
		date = new Date();
	}
	Date date;

	public CouponsInShopAdapter(Context context) {
		this.context = context;
		iCouponItems = new Vector();
		// The stars are static, so each new adapter replaces the drawables seen by all instances.
		un_selected_star = this.context.getResources().getDrawable(
				R.drawable.dis_star);
		selected_star = this.context.getResources().getDrawable(
				R.drawable.star_active);
	}

	/**
	 * Sets printNum to 0 on every held item without notifying observers.
	 */
	public void clearPrintNum() {
		for (Object obj : iCouponItems) {
			((CouponItem) obj).printNum = 0;
		}
	}

	public void setIsBrand(boolean booleanBrand) {
		this.isBrand = booleanBrand;
	}

	public void initData() {
	}

	public void setNoBitmapListener(NoBitmapListener l) {
		noBitmapListener = l;
	}

	public int getCount() {
		return iCouponItems.size();
	}

	public Object getItem(int position) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside 0 to
		// getCount() - 1.
		return iCouponItems.elementAt(position);
	}

	public int getItemIndex(CouponItem couponItem) {
		// Matches by the items' equals method and returns -1 when the item is not held.
		return iCouponItems.indexOf(couponItem);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Codes outside 0 to 6 give an empty string, which getView takes as no use type and uses to
	 * blank label2.
	 */
	private String getUseTypeCN(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "出示优惠券图片即可使用";
			break;
		case 1:
			s = "在指定商家可直接享受优惠";
			break;
		case 2:
			s = "持指定银行卡刷卡使用";
			break;
		case 3:
			s = "可购买优惠";
			break;
		case 4:
			s = "持短信出示即可使用";
			break;
		case 5:
			s = "出示二维码即可使用";
			break;
		case 6:
			s = "持打印优惠券即可使用";
			break;
		}
		return s;
	}

	/**
	 * Covers types 0 to 7, while getUseTypeCN stops at 6. For type 7 the button appears but label2
	 * is left empty.
	 */
	private String getUseButtonLabelCN(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "获取优惠图片";
			break;
		case 1:
			s = "";
			break;
		case 2:
			s = "";
			break;
		case 3:
			s = "";
			break;
		case 4:
			s = "获取优惠短信";
			break;
		case 5:
			s = "获取二维码";
			break;
		case 6:
			s = "获取优惠图片";
			break;
		case 7:
			s = "拨打优惠电话";
			break;
		}
		return s;
	}

	/**
	 * Codes outside 0 to 3 give an empty string.
	 */
	private String getSourceCN(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "示例优选";
			break;
		case 1:
			s = "QQ美食";
			break;
		case 2:
			s = "掌上优惠";
			break;
		case 3:
			s = "丁丁优惠";
			break;
		}
		return s;
	}

	/**
	 * Reads s as epoch milliseconds. A null, non-numeric or zero string leaves l at 0 and gives an
	 * empty string, so "abc" and "0" both yield "" and the row shows its prefix with no date.
	 */
	private String getDate(String s) {
		long l = 0;
		try {
			l = Long.valueOf(s);
		} catch (Exception e) {

		}
		if (l != 0) {
			return simpledate.format(l);
		} else {
			return "";
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// Both branches reuse convertView when one is passed and build a holder only for a new
		// row, so every field must be set on each call to clear values left by the row's earlier
		// item.
		if (isBrand) {
			ViewHolderSimple holder;
			if (convertView == null) {
				// Inflating with a null parent lets the list attach the row itself.
				v = LayoutInflater.from(context).inflate(R.layout.coupon_item_simple, null);
				holder = new ViewHolderSimple();
				holder.smallImage = (ImageView) v.findViewById(R.id.logoImage);
				holder.toogle = (ToggleButton) v.findViewById(R.id.img_store);
				holder.tvNum = (TextView) v.findViewById(R.id.id_copy_share);
				holder.label1 = (TextView) v.findViewById(R.id.txt_storename);
				holder.label2 = (TextView) v.findViewById(R.id.txt_usestyle);
				holder.label3 = (TextView) v.findViewById(R.id.available);
				holder.clickArea = v.findViewById(R.id.img_layout);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolderSimple) v.getTag();
			}
			currentCouponItem = (CouponItem) getItem(position);
			// INVISIBLE, unlike GONE, keeps the number's space in the row, so rows with and
			// without a number line up.
			if (!StringUtils.isEmpty(currentCouponItem.getCouponSeq())) {
				holder.tvNum.setVisibility(android.view.View.VISIBLE);
				holder.tvNum.setText("编号:" + currentCouponItem.getCouponSeq());
			}else{
				holder.tvNum.setVisibility(android.view.View.INVISIBLE);
			}
			String orderString = currentCouponItem.getCouponName();;
			String priceString = currentCouponItem.getCouponDiscount();
			// The first match of the discount inside the name is coloured and enlarged. For name
			// "满100减20" and discount "减20", idx is 4 and the span covers characters 4 to 7; when
			// the discount is empty or not found, the name is shown plain.
			if (priceString!=null && priceString.length()>0) {
				int idx = orderString.indexOf(priceString);
				if (idx >= 0) {
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orderString);
					try {
						new StyleSpan(Typeface.BOLD);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dark_red));
						spannableStringBuilder.setSpan(colorSpan, idx, idx + priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// With the second argument true, the size 20 is read as
						// density-independent pixels.
						AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
						spannableStringBuilder.setSpan(absoluteSizeSpan, idx, idx + priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.label1.setText(spannableStringBuilder);
				} else {
					holder.label1.setText(orderString);
				}
			}else{
				
				holder.label1.setText(orderString);
			}
			
			// Concatenation with "" makes s non-empty for any price, even a null one, so label2 is
			// always set here.
			String s = currentCouponItem.getCouponPrice()+"";
			if(!StringUtils.isEmpty(s)) holder.label2.setText("￥"+ currentCouponItem.getCouponPrice());
			holder.label3.setText("有效期至："+getDate(currentCouponItem.getCouponEndDate()));
			
			if (listener != null) {
				holder.toogle.setOnClickListener(listener);
				holder.clickArea.setOnClickListener(listener);
			}

			// Set on every bind because a recycled row would otherwise keep the previous item's
			// saved state.
			holder.toogle.setChecked(currentCouponItem.isSaved);
			holder.clickArea.setTag(currentCouponItem);

			final ImageView  imageView = holder.smallImage;
			// Clearing first keeps a recycled row from showing the previous item's thumbnail while
			// the new one loads.
			imageView.setImageBitmap(null);
			final String imageUrl = currentCouponItem.getClientSmallImageUrl();
			// The URL in the tag marks which image the view is waiting for.
			imageView.setTag(imageUrl);
			holder.toogle.setTag(currentCouponItem);
			if (!StringUtils.isEmpty(currentCouponItem.getClientSmallImageUrl())) {
				RequestImageListener listener = new RequestImageListener() {
					public void onRecievedImage(Bitmap bitmap) {
						// The callback can arrive after this view was recycled for another row;
						// comparing with the tag drops a bitmap whose URL the view no longer
						// shows.
						if (imageUrl.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}

					public void onProgress(int i) {
					}
				};

				// Requested only for a non-empty URL, so an item without one keeps the cleared
				// image.
				ImageManager.getImage(currentCouponItem.getClientSmallImageUrl(), listener);
			}

		} else {
			final ViewHolder holder;
			if (convertView == null) {
				v = LayoutInflater.from(context).inflate(R.layout.coupon_item_ex, null);
				holder = new ViewHolder();
				holder.tvNum = (TextView) v.findViewById(R.id.id_copy_share);
				holder.toogle = (ToggleButton) v.findViewById(R.id.img_store);
				holder.left = v.findViewById(R.id.view_left);
				holder.downArrow = (ImageView) v.findViewById(R.id.img_morestate);
				holder.label1 = (TextView) v.findViewById(R.id.txt_storename);
				holder.label2 = (TextView) v.findViewById(R.id.txt_usestyle);
				holder.label3 = (TextView) v.findViewById(R.id.available);
				holder.label4 = (TextView) v.findViewById(R.id.source);
				holder.detail = (TextView) v.findViewById(R.id.txt_usehint);
				holder.useButton = (TextView) v.findViewById(R.id.val);
				holder.clickArea = v.findViewById(R.id.img_layout);
				holder.imgShare = (Button) v.findViewById(R.id.bt_share_shop);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			currentCouponItem = (CouponItem) getItem(position);

			if (!StringUtils.isEmpty(currentCouponItem.getCouponSeq())) {
				holder.tvNum.setVisibility(android.view.View.VISIBLE);
				holder.tvNum.setText("编号:" + currentCouponItem.getCouponSeq());
			}else{
				holder.tvNum.setVisibility(android.view.View.INVISIBLE);
			}
			
			String orderString = currentCouponItem.getCouponName();;
			String priceString = currentCouponItem.getCouponDiscount();
			if (priceString!=null && priceString.length()>0) {
				int idx = orderString.indexOf(priceString);
				if (idx >= 0) {
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orderString);
					try {
						new StyleSpan(Typeface.BOLD);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dark_red));
						spannableStringBuilder.setSpan(colorSpan, idx, idx + priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
						spannableStringBuilder.setSpan(absoluteSizeSpan, idx, idx + priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.label1.setText(spannableStringBuilder);
				} else{
					holder.label1.setText(orderString);
				}
			}else{
				
				holder.label1.setText(orderString);
			}
			// The button label and the use type text both come from the same use type code.
			String useType = getUseTypeCN(currentCouponItem.getCouponUseType());
			String source = currentCouponItem.getCouponSourceName();
			String useButtonLabel = getUseButtonLabelCN(currentCouponItem.getCouponUseType());
			if (!StringUtils.isEmpty(useType)) {
				holder.label2.setText("使用方式：" + useType);
			} else {
				holder.label2.setText("");
			}
			holder.label3.setText("有效期至：" + getDate(currentCouponItem.getCouponEndDate()));
			// The source line is hidden for empty sources and the app's own platform
			if (StringUtils.isEmpty(source)||source.contains("乐得惠")) {
				holder.label4.setVisibility(android.view.View.GONE);
			} else {
				holder.label4.setVisibility(android.view.View.VISIBLE);
				holder.label4.setText("来源：" + source);
			}
			// Types 1 to 3 and codes outside 0 to 7 give an empty label, which hides the button
			// entirely.
			if (!StringUtils.isEmpty(useButtonLabel)) {
				holder.useButton.setVisibility(android.view.View.VISIBLE);
				holder.useButton.setText(useButtonLabel);
			} else {
				holder.useButton.setVisibility(android.view.View.GONE);
			}
			// A folded item hides its detail and shows the down arrow; an unfolded one fills in
			// the detail text and shows the up arrow.
			if (currentCouponItem.isFoldered()) {
				holder.detail.setVisibility(android.view.View.GONE);
				holder.downArrow.setImageResource(R.drawable.down);
			} else {
				holder.detail.setText(currentCouponItem.getCouponDetail());
				holder.detail.setVisibility(android.view.View.VISIBLE);
				holder.downArrow.setImageResource(R.drawable.up);
			}

			holder.toogle.setChecked(currentCouponItem.isSaved);
			if (listener != null) {
				holder.downArrow.setOnClickListener(listener);
				holder.useButton.setOnClickListener(listener);
				holder.clickArea.setOnClickListener(listener);
				holder.imgShare.setOnClickListener(listener);
				holder.toogle.setOnClickListener(listener);
			}

			// Each clickable view carries the item so the shared listener can find which coupon
			// was tapped, whatever the row's position.
			holder.clickArea.setTag(currentCouponItem);
			holder.downArrow.setTag(currentCouponItem);
			holder.useButton.setTag(currentCouponItem);
			holder.imgShare.setTag(currentCouponItem);
			holder.toogle.setTag(currentCouponItem);

		}
		return v;
	}

	/**
	 * -1 is MATCH_PARENT, so the params span the full width with zero height; each call replaces
	 * tempParam.
	 */
	private LinearLayout.LayoutParams getPictureFieldParams() {
		tempParam = new LinearLayout.LayoutParams
			(-1, 0);
		return tempParam;
	}

	/**
	 * Appends to the current items; a null list leaves the items and the observers untouched.
	 */
	public void addNewData(ArrayList arraylist) {
		if (arraylist != null) {
			iCouponItems.addAll(arraylist);
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Replaces all items; a null list keeps the old items and sends no notification, unlike an
	 * empty list, which clears them.
	 */
	public void resetData(ArrayList arraylist) {
		if (arraylist != null) {
			iCouponItems.removeAllElements();
			iCouponItems.addAll(arraylist);
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Same as the ArrayList variant, for a Vector source.
	 */
	public void addNewData(Vector vector) {
		if (vector != null) {
			iCouponItems.addAll(vector);
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Same as the ArrayList variant, for a Vector source.
	 */
	public void resetData(Vector vector) {
		if (vector != null) {
			iCouponItems.removeAllElements();
			iCouponItems.addAll(vector);
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Empties the list and notifies observers, even when it was already empty.
	 */
	public void clearData() {
		iCouponItems.removeAllElements();
		notifyDataSetInvalidated();
	}

	/**
	 * Takes effect on rows as getView next binds them.
	 */
	public void setOnClickListener(android.view.View.OnClickListener onclicklistener) {
		listener = onclicklistener;
	}

	public interface NoBitmapListener {
		void getBitmap(int position);
	}

	/**
	 * Child views of the full row layout, found once at inflate time and kept as the row's tag.
	 */
	static class ViewHolder {

		public View left;
		public TextView label1;
		public TextView label2;
		public TextView label3;
		public TextView label4;
		public TextView detail;
		public TextView tvNum;
		public ImageView downArrow;
		public TextView useButton;
		public ToggleButton toogle;
		public Button imgShare;
		public View clickArea;
	}

	/**
	 * Child views of the compact row layout, which has a thumbnail but no detail, source or use
	 * button.
	 */
	static class ViewHolderSimple {
		public ImageView smallImage;
		public TextView label1;
		public TextView label2;
		public TextView label3;
		public ToggleButton toogle;
		public View clickArea;
		public TextView tvNum;
	}

	public void setCouponType(int i) {
		currType = i;
	}

}
