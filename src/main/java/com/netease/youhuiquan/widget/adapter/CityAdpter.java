/*
 * Feeds a city picker list in which hot cities come first and the main city list follows.
 * Positions below the hot count map to hotCitiyVector, and later positions map to citiyVector
 * shifted back by that count. getFirstPosition and getIndex apply the same shift when they turn a
 * match into a list position. setDefaultData loads both lists from CityCode, resetData replaces
 * only the main list, and the two searches fill one shared result Vector.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CityCode;

import java.util.Hashtable;
import java.util.Vector;

public class CityAdpter extends BaseAdapter{
	
	private View.OnClickListener listener;
	
	/**
	 * Main city names; every element must be a String, because getItem, getView and the searches
	 * cast them.
	 */
	private Vector citiyVector = new Vector();
	
	private Vector hotCitiyVector = new Vector();
	
	private Hashtable cities;
	
	/**
	 * Result buffer shared by both searches: each call clears it and returns the same instance, so
	 * a result held from an earlier call is overwritten.
	 */
	private Vector containedItems = new Vector();
	
	private Context context;
	
	public CityAdpter(Context context) {
		this.context = context;
	}

	public Vector getContainedItemsByCn(String cn) {
		if(containedItems.size() != 0) {
			containedItems.removeAllElements();
		}
		for(int i = 0; i < citiyVector.size(); i ++) {
			String cnKey = (String)citiyVector.elementAt(i);
			if(cnKey.startsWith(cn)) {
				containedItems.add(cnKey);
			}
		}
		return containedItems;
	}
	
	/**
	 * Matches keyStr against the CityCode.getPY form of each name rather than against the name
	 * itself; matching names are returned.
	 */
	public Vector getContainedItemsByPY(String keyStr) {
		if(containedItems.size() != 0) {
			containedItems.removeAllElements();
		}
		for(int i = 0; i < citiyVector.size(); i ++) {
			String cnKey = (String)citiyVector.elementAt(i);
			String pyKey = CityCode.getPY(cnKey);
			if(pyKey.startsWith(keyStr)) {
				containedItems.add(cnKey);
			}
		}
		return containedItems;
	}
	
	@Override
	public int getCount() {
		return hotCitiyVector.size() + citiyVector.size();
	}
	
	/**
	 * Returns the list position of the first main city whose getPY form starts with py, or -1 if
	 * there is none; with 8 hot cities and a match at index 3 the result is 11.
	 */
	public int getFirstPosition(String py) {
		int position = -1;
		for(int i = 0; i < citiyVector.size(); i ++) {
			String pyKey = CityCode.getPY((String)citiyVector.elementAt(i));
			if(pyKey.startsWith(py)) {
				if(hotCitiyVector != null && hotCitiyVector.size() != 0) {
					position = i + hotCitiyVector.size();
				}
				else {
					position = i;
				}
				break;
			}
		}
		return position;
	}
	
	/**
	 * Works like getFirstPosition but matches names that contain cityStr anywhere; -1 means no
	 * match.
	 */
	public int getIndex(String cityStr) {
		int position = -1;
		for(int i = 0; i < citiyVector.size(); i ++) {
			String cityKey = (String)citiyVector.elementAt(i);
			if(cityKey.contains(cityStr)) {
				if(hotCitiyVector != null && hotCitiyVector.size() != 0) {
					position = i + hotCitiyVector.size();
				}
				else {
					position = i;
				}
				break;
			}
		}
		return position;
	}

	@Override
	public Object getItem(int itemPos) {
		// 热点城市排在普通城市之前
		if(null != hotCitiyVector && hotCitiyVector.size() != 0) {
			if(itemPos >= 0 && itemPos < hotCitiyVector.size()) {
				return hotCitiyVector.elementAt(itemPos);
			}
			else {
				// With 8 hot cities, position 10 maps to citiyVector index 2; a position past the
				// total makes elementAt throw ArrayIndexOutOfBoundsException.
				return citiyVector.elementAt(itemPos - hotCitiyVector.size());
			}
		}
		else {
			return citiyVector.elementAt(itemPos);
		}
	}

	@Override
	public long getItemId(int itemPos) {
		return 0;
	}

	@Override
	public View getView(int itemPos, View v, ViewGroup vg) {
		CityViewHolder holder;
		if(v == null) {
			holder = new CityViewHolder(this);
			v = LayoutInflater.from(context).inflate(R.layout.coupon_city_item, null);
			holder.iText = (TextView)v.findViewById(R.id.coupon_main_city_item_text);
			holder.iLabel = (TextView)v.findViewById(R.id.coupon_main_city_item_label);
			holder.divider = v.findViewById(R.id.coupon_main_city_item_divider);
		}
		else {
			holder = (CityViewHolder)v.getTag();
		}
		// The divider and the label are hidden first because a recycled row may still show them
		// from an earlier position.
		holder.divider.setVisibility(View.GONE);
		// 初始化
		holder.iLabel.setVisibility(View.GONE);
		if(null != hotCitiyVector && hotCitiyVector.size() != 0) {
			// 显示热点城市的标签
			if(itemPos == 0) {
				holder.iLabel.setVisibility(View.VISIBLE);
				holder.iLabel.setClickable(true);
				holder.iLabel.setFocusable(false);
			}
			// 最后一个热点城市下显示分隔线
			if(itemPos == hotCitiyVector.size() - 1) {
				// The divider appears only under the last hot city, between the hot cities and the
				// main list.
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		else {
			holder.iLabel.setVisibility(View.GONE);
		}
		holder.iCityName = (String)getItem(itemPos);
		holder.iText.setText((String)getItem(itemPos));
		// Tags are set only when a listener exists; the shared listener reads the city name from
		// the tag of the clicked view.
		if(null != listener) {
			holder.iText.setOnClickListener(listener);
			holder.iText.setTag((String)getItem(itemPos));
			// 在holder.iLabel里做了相同的设置
			holder.iLabel.setTag((String)getItem(itemPos));
		}
		v.setTag(holder);
		return v;
	}
	
	public void resetData(Vector items) {
		if( citiyVector == null ) {
			citiyVector = new Vector();
		}
		// Only the main list is replaced; the hot cities stay, so positions keep the hot-city
		// offset.
		citiyVector.removeAllElements();
		if(null != items) {
			citiyVector.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	public void setDefaultData() {
		// Both lists are replaced by those returned from CityCode, with no notifyDataSetChanged
		// call here.
		citiyVector = CityCode.getCityList();
		hotCitiyVector = CityCode.getHotCityList();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
