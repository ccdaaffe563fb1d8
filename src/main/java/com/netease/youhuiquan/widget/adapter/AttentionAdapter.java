/*
 * Holds a list of followed brands and shops. resetData parses each AttentionItem's JSON into a
 * BrandItem or ShopItem, wraps it in a ShopListItem and stores it in iData. getView inflates the
 * attention row layout when no recycled row is given, and caches its child views in an
 * AttentionViewHolder kept as the row's tag so recycled rows skip the lookups.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.AttentionItem;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.document.ShopListItem;

import java.util.Iterator;
import java.util.Vector;

public class AttentionAdapter extends BaseAdapter{
	
	private Context iContext;
	
	/**
	 * Rebuilt by resetData and holds ShopListItem wrappers, one for each AttentionItem whose type
	 * is 0 or 1.
	 */
	private Vector iData = new Vector();
	
	public AttentionAdapter(Context context) {
		iContext = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children looked up once; otherwise the holder saved as the tag is reused.
		if (convertView == null) {
			holder = new AttentionViewHolder(this);
			convertView = LayoutInflater.from(iContext).inflate(R.layout.coupon_attention_item, null);
			holder.shopName = (TextView)convertView.findViewById(R.id.attention_item_shop_name);
			holder.fieldCoupons = (LinearLayout)convertView.findViewById(R.id.attention_item_coupons);
			holder.features = (TextView)convertView.findViewById(R.id.attention_item_shop_features);
		}
		else {
			holder = (AttentionViewHolder)convertView.getTag();
		}
		convertView.setTag(holder);
		return null;
	}

	/**
	 * Only a non-null brand is handled; the new AttentionItem gets type 1, the brand marker that
	 * resetData checks, and the brand's id.
	 */
	void handleData(BrandItem brandItem) {
		if (brandItem != null) {
			AttentionItem item = new AttentionItem();
			item.type = 1;
			item.id = brandItem.getBrandId();
			
		}
	}
	
	public void resetData(Vector items) {
		// A null or empty list returns early, so the earlier contents of iData stay in place
		// instead of being cleared.
		if(null == items || items.size() == 0) {
			return;
		}
		iData.clear();
		Iterator iterator = items.iterator();
		while(iterator.hasNext()) {
			// Each element must be an AttentionItem or the cast throws ClassCastException; items
			// of any type other than 0 or 1 are skipped.
			AttentionItem item = (AttentionItem)iterator.next();
			// 1：品牌，0：门店
			if(item.type == 1) {
				// jsonData is parsed by the shared JsonMapper into the class that matches the type
				// flag.
				BrandItem brandItem = (BrandItem)JsonMapper.getInstance().fromJson(item.jsonData, BrandItem.class);
				iData.add(new ShopListItem(brandItem));
			}
			else if(item.type == 0) {
				ShopItem shopItem = (ShopItem)JsonMapper.getInstance().fromJson(item.jsonData, ShopItem.class);
				iData.add(new ShopListItem(shopItem));
			}
		}
	}
	
}
