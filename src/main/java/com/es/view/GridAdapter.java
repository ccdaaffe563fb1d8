package com.es.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.es.common.ImageLoader;
import com.es.controller.ItemAction;
import com.es.view.LayoutIds;
import com.es.view.ViewIds;

import java.util.List;

/*
 * Simple Grid Adapter that provides a source for the grid to load
 * item content from. This adapter is use by the GridSwitcher
 */
public class GridAdapter extends BaseAdapter {
	/**
	 * The page index passed in: 0 for the first grid, 1 for the second.
	 */
	public int selected = -1;
	public List items;
	private Context context;
	final GridSwitcher outer;

	/*
	 * Construct a new GridAdapter with the parameters.
	 * @param context Application context.
	 * @param items List of items that will be loaded into the grid.
	 * @param selectedIndex The index of the grid page this adapter belongs to.
	 */
	public GridAdapter(GridSwitcher gridSwitcher, Context context, List items, int selectedIndex) {
		super();
		this.outer = gridSwitcher;
		this.context = context;
		this.items = items;
		selected = selectedIndex;
	}

	@Override
	public int getCount() {
		// items must not be null, or counting fails.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every element must be an ItemAction. Its id becomes the row id.
		return ((ItemAction) items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is not reused. Each call also
		// starts a new image load.
		ViewGroup layout = (ViewGroup) LinearLayout.inflate(context, LayoutIds.gridItem(context), null);
		ImageView image = (ImageView) layout.findViewById(ViewIds.itemImage(context));
		TextView title = (TextView) layout.findViewById(ViewIds.itemTitle(context));
		// Selecting the title lets it scroll as a marquee, provided the layout sets marquee
		// ellipsizing.
		title.setSelected(true);

		ItemAction item = (ItemAction) items.get(position);

		ImageLoader imageLoader = new ImageLoader(context, image, item.item.iconUrl, true, true);
		imageLoader.start();
		title.setText(item.item.title);
		return layout;
	}
}
