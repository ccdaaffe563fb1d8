/*
 * Adapts a vector of ShopListItem objects to list rows and keeps each item's favourite flag in
 * step with the attention table from DatabaseManager. Items passed to addItems are marked by
 * looking up their shop id in a Hashtable built from that table, which is loaded on the first add
 * and reloaded by refreshAttentionState. getView draws either a coupon row with score, distance
 * and coupon titles or, after setBrandType(true), a compact row with address and phone. Tapping a
 * row's favourite icon toggles the flag, updates the table and the app data store, and redraws the
 * list.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.ScoreView;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 店铺列表视图的适配器
 */
public class ShopListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Raw vector handed out as-is by getAllItems; every element is cast to ShopListItem.
	 */
	Vector items = new Vector();
	Context context = null;
	/**
	 * Set by setDistanceShowEnable; only the coupon layout checks it.
	 */
	private boolean displayShowEnabel = true;
	/**
	 * Chooses the layout in getView; set by setBrandType.
	 */
	private boolean isSpecial = false;
	private Drawable mHuiIcon = null;
	/**
	 * When false, both layouts take the name from getBrandNameCNWithNoSunName instead of getName.
	 */
	private boolean isShopSubNameShowed = true;

	private View.OnClickListener listener;

	public ShopListAdapter(Context context) {
		this.context = context;
		// selectDrawable and unSelectDrawable are instance fields and are still null here, so they
		// load for each new adapter; the static textDrawable loads once per process.
		if (selectDrawable == null) {
			selectDrawable = context.getResources().getDrawable(
					R.drawable.attention_green);
		}
		if (unSelectDrawable == null) {
			unSelectDrawable = context.getResources().getDrawable(
					R.drawable.attention_gray);
		}
		if (textDrawable == null) {
			textDrawable = context.getResources().getDrawable(R.drawable.dot);
		}

		// Colour for the coupon-title TextViews that getView creates.
		textColor = context.getResources().getColor(R.color.gray_bg_text);

		mHuiIcon = context.getResources().getDrawable(R.drawable.hui2);
		// Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// draws with the drawable's existing bounds.
		mHuiIcon.setBounds(0, 0, mHuiIcon.getMinimumWidth(),
				mHuiIcon.getMinimumHeight());
	}

	/**
	 * 加入表项
	 * 
	 * @param items
	 *            新增表项
	 */
	public void addItems(Collection items) {
		// dbItems stays non-null after the first load, so later calls reuse the cached map until
		// refreshAttentionState reloads it.
		if (dbItems == null) {
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			dbItems = databaseManager.getAttentionTable().getAttentionList();
			mDbHash.clear();
			for (ShopListItem item : (Vector<ShopListItem>) dbItems) {
				mDbHash.put(item.getShopId(), item);
			}
			System.out.println(mDbHash);
		}

		// Items with a null shop id are always marked as not favourite.
		for (Object object : items) {
			ShopListItem item = (ShopListItem) object;

			// 如果存在，需要设置收藏状态
			if (item.getShopId() != null
					&& mDbHash.containsKey(item.getShopId())) {
				item.setMyFav(true);
			} else {
				item.setMyFav(false);
			}

			// Appends without checking for duplicates.
			this.items.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取所有项
	 * 
	 * @return 现有表项
	 */
	public Vector getAllItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// elementAt throws ArrayIndexOutOfBoundsException for a position outside the vector.
		return items.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopListItem item = (ShopListItem) items.elementAt(position);
		// currentItem, labelSize, titlesFolded, coupon and tv are instance fields that each call
		// overwrites while drawing its row.
		currentItem = item;

		if (!isSpecial) {
			ViewHandler viewHandler;
			// The ViewHandler tag holds only the views that this layout defines.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.listitem_shop_row,
						null);
				viewHandler = new ViewHandler();
				viewHandler.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHandler.svScore = (ScoreView) convertView
						.findViewById(R.id.sv_score);
				viewHandler.tvLabel = (TextView) convertView
						.findViewById(R.id.tv_label);
				viewHandler.content = (LinearLayout) convertView
						.findViewById(R.id.content);
				viewHandler.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				viewHandler.imgFav = (ImageView) convertView
						.findViewById(R.id.img_preferential);
				viewHandler.hSplit = (View) convertView
						.findViewById(R.id.h_split);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			if (isShopSubNameShowed) {
				viewHandler.tvName.setText(item.getName());
			} else {
				viewHandler.tvName.setText(item.getBrandNameCNWithNoSunName());
			}
			viewHandler.svScore.setScore(item.getScore());
			viewHandler.svScore.setEnabled(false);
			viewHandler.tvLabel.setText(item.getLabel());
			int viewCount = viewHandler.content.getChildCount();
			// A distance of 0 counts as unknown and hides both the distance and its divider.
			int needDisplayDis = item.getDistance() == 0 ? 0 : 1;
			if (displayShowEnabel && (needDisplayDis != 0)) {
				if (item.getDistance() < 1000) {
					viewHandler.tvDistance.setText(item.getDistance() + "m");
				} else {
					// Cuts the float string to one decimal: 1534 m gives "1.534", the dot is at
					// index 1, substring(0, 3) keeps "1.5", shown as "1.5km". There is no
					// rounding, so 1999 m shows "1.9km".
					String str = item.getDistance() / 1000f + "";
					int pos = str.indexOf('.');
					if (pos > 0 && pos + 2 <= str.length()) {
						str = str.substring(0, pos + 2);
					}
					viewHandler.tvDistance.setText(str + "km");
				}

				viewHandler.tvDistance.setVisibility(View.VISIBLE);
				viewHandler.hSplit.setVisibility(View.VISIBLE);
			} else {
				viewHandler.tvDistance.setVisibility(View.GONE);
				viewHandler.hSplit.setVisibility(View.GONE);
			}

			if (item.isMyFav()) {
				viewHandler.imgFav.setImageDrawable(selectDrawable);
			} else {
				viewHandler.imgFav.setImageDrawable(unSelectDrawable);
			}

			// A null coupon-label array counts as 0 titles.
			labelSize = item.getCouponsLabel() != null ? item
					.getCouponsLabel().length : 0;
			titlesFolded = false;
			// Info type 0 folds above 3 titles; info type 1 also folds when there are none; other
			// types never fold. For example, type 1 with 5 titles shows a single "多种优惠" line, and
			// type 0 with 2 titles shows both.
			if (item.getInfoType() == 0) {
				if (labelSize > 3) {
					titlesFolded = true;
				}
			} else if (item.getInfoType() == 1) {
				if (labelSize > 3) {
					titlesFolded = true;
				}
				if (labelSize == 0) {
					titlesFolded = true;
				}
			}

			// Grows the pool of title TextViews to the needed count, or to at least one when
			// folded. Children are never removed, so a recycled row may hold more than this item
			// needs.
			while (viewCount < labelSize || (titlesFolded && viewCount == 0)) {
				TextView textView = new TextView(context);
				textView.setCompoundDrawables(mHuiIcon, null, null, null);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setCompoundDrawablePadding(8);
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setTextColor(textColor);
				viewHandler.content.addView(textView);
				viewCount++;
			}

			// Every child is hidden first so views left from a previous item stay invisible; only
			// those filled below become visible again.
			for (int i = 0; i < viewHandler.content.getChildCount(); i++) {
				viewHandler.content.getChildAt(i).setVisibility(View.GONE);
			}

			if (!titlesFolded) {
				if (item.getCouponsLabel() != null) {
					for (int i = 0; i < item.getCouponsLabel().length; i++) {
						coupon = item.getCouponsLabel()[i];
						tv = (TextView) viewHandler.content.getChildAt(i);
						tv.setVisibility(View.VISIBLE);
						tv.setText(coupon.title);

					}
				}
			} else {
				// 加入折叠的textview
				tv = (TextView) viewHandler.content.getChildAt(0);
				tv.setVisibility(View.VISIBLE);
				tv.setText("多种优惠");
			}

			viewHandler.imgFav.setOnClickListener(this);
			// The position is stored on the icon so onClick can find the item; the icon's listener
			// is this adapter itself.
			viewHandler.imgFav.setTag(new Integer(position));
		} else {
			ViewHandler viewHandler;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listitem_shop_row_sector, null);
				viewHandler = new ViewHandler();
				viewHandler.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHandler.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				viewHandler.tvAddress = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHandler.tvPhone = (TextView) convertView
						.findViewById(R.id.tv_phone_num);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			if (isShopSubNameShowed) {
				viewHandler.tvName.setText(item.getName());
			} else {
				viewHandler.tvName.setText(item.getBrandNameCNWithNoSunName());
			}
			viewHandler.tvAddress.setText(item.getAddress());
			if (StringUtils.isEmpty(item.getPhoneNum())) {
				viewHandler.tvPhone.setText("电话:");
			} else {
				viewHandler.tvPhone.setText("电话:" + item.getPhoneNum());
			}
            // Same kilometre cutting as in the coupon layout; here any non-positive distance shows
            // an empty string.
            if (item.getDistance() >= 1000) {
            	String str = item.getDistance() / 1000f + "";
            	int pos = str.indexOf('.');
            	if (pos > 0 && pos + 2 <= str.length()) {
            		str = str.substring(0, pos + 2);
            	}
            	viewHandler.tvDistance.setText(str + "km");
            } else if (item.getDistance() > 0) {
            	viewHandler.tvDistance.setText(item.getDistance() + "m");
            } else {
            	viewHandler.tvDistance.setText("");
            }
		}

		return convertView;
	}

	public boolean isShopSubNameShowed() {
		return isShopSubNameShowed;
	}

	/**
	 * 监听图标的单击事件
	 */
	public void onClick(View v) {
		if (v instanceof ImageView && (v.getTag() != null)) {
			// The tag is the row position that getView stored on the icon.
			int index = (Integer) v.getTag();
			ShopListItem item = (ShopListItem) items.elementAt(index);
			ImageView imageView = (ImageView) v;

			// Unfavourite path: flip the icon and flag, delete the shop id from the attention
			// table, then report false to the data store.
			if (item.isMyFav()) {
				imageView.setImageDrawable(unSelectDrawable);
				item.setMyFav(false);
				DatabaseManager databaseManager = DatabaseManager.getInstance();
				databaseManager.getAttentionTable().removeAttention(item.getShopId());
				// Brand type 0 records the attention for this shop (item type "0"). Any other type
				// records it for the brand (item type "1").
				if (item.getBrandType() == 0) {
					AppState.getInstance().getDataStore()
							.setAttention(item.getShopId(), "0",
									AppState.getInstance().getUserInfo().getCityCode(), false);
				} else {
					AppState.getInstance().getDataStore()
							.setAttention(item.getBrandId(), "1",
									AppState.getInstance().getUserInfo().getCityCode(), false);
					
				}

				ToastHelper.show(context, "已取消收藏");
				notifyDataSetChanged();
			} else {
				imageView.setImageDrawable(selectDrawable);
				// brandType is copied from infoType before saving, so the branch below, and a
				// later unfavourite, choose between shop and brand by the item's info type.
				item.setBrandType(item.getInfoType());
				DatabaseManager databaseManager = DatabaseManager.getInstance();
				ShopListItem[] itemList = new ShopListItem[1];
				itemList[0] = item;
				// saveAttention takes an array, so the single item is wrapped in one.
				databaseManager.getAttentionTable().saveAttention(itemList);
				item.setMyFav(true);
				if (item.getBrandType() == 0) {
					AppState.getInstance().getDataStore()
							.setAttention(item.getShopId(), "0",
									AppState.getInstance().getUserInfo().getCityCode(), true);
				} else {
					AppState.getInstance().getDataStore()
							.setAttention(item.getBrandId(), "1",
									AppState.getInstance().getUserInfo().getCityCode(), true);
				}
				notifyDataSetChanged();
				ToastHelper.show(context, "收藏成功");
			}
		}
	}

	/**
	 * Reloads the attention table unconditionally and re-marks every item currently held.
	 */
	public void refreshAttentionState() {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		dbItems = databaseManager.getAttentionTable().getAttentionList();
		mDbHash.clear();
		for (ShopListItem item : (Vector<ShopListItem>) dbItems) {
			mDbHash.put(item.getShopId(), item);
		}
		System.out.println(mDbHash);

		for (Object object : items) {
			ShopListItem item = (ShopListItem) object;

			// 如果存在，需要设置收藏状态
			if (item.getShopId() != null
					&& mDbHash.containsKey(item.getShopId())) {
				item.setMyFav(true);
			} else {
				item.setMyFav(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除所有项
	 */
	public void removeAllItems() {
		items.removeAllElements();
		notifyDataSetChanged();
	}

	/**
	 * 重置新的对象
	 * 
	 * @param items
	 */
	public void resetData(Vector items) {
		// Null or empty input leaves the current items in place rather than clearing them.
		if (items == null || items.size() == 0) {
			return;
		}
		this.items.clear();
		for (Object object : items) {// 遍历并将同对象重新设置属性
			ShopListItem item = (ShopListItem) object;
			// 默认值为已经收藏
			item.setMyFav(true);
			this.items.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * true selects the layout with address and phone.
	 */
	public void setBrandType(boolean special) {
		this.isSpecial = special;
	}

	public void setDistanceShowEnable(boolean display) {
		this.displayShowEnabel = display;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setShopSubNameShowed(boolean isShopSubNameShowed) {
		this.isShopSubNameShowed = isShopSubNameShowed;
	}

	ShopListItem.CouponTitle coupon;
	int labelSize = 0;
	private boolean titlesFolded = false;

	class ViewHandler {
		TextView tvName;
		ImageView imgFav;
		ScoreView svScore;
		TextView tvLabel;
		LinearLayout content;
		TextView tvDistance;
		TextView tvAddress;
		TextView tvPhone;
		View hSplit;
	}

	private Drawable selectDrawable;
	private Drawable unSelectDrawable;
	Vector dbItems;
	/**
	 * Keys are shop ids from the attention table; values are the stored items.
	 */
	Hashtable mDbHash = new Hashtable();
	private static Drawable textDrawable;
	ShopListItem currentItem;
	TextView tv;
	private int textColor;

}
