/*
 * Shows shops as map markers and pops a detail card over whichever marker gets focus.
 * setShopListItem stores the shops, turns each shop with positive coordinates into an overlay item
 * tagged with its list index as a string, and passes these to setPOI, which installs
 * LandMarkOverlay and focuses the first item. onFocusChanged and select both map a tag back to its
 * shop and pin one shared detail view at that point. Touches hide the card while dragging, and
 * draw switches between labelled and plain markers at zoom level 17. After detachment, setPOI,
 * setLocation and onFocusChanged stop acting, and onDestroy recycles the marker bitmaps, which
 * stops marker drawing.
 */
package com.netease.youhuiquan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.ae;
import com.mapabc.mapapi.av;
import com.mapabc.mapapi.ax;
import com.mapabc.mapapi.bf;
import com.mapabc.mapapi.n;
import com.mapabc.mapapi.v;
import com.mapabc.mapapi.w;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.SubCouponListActivity;
import com.netease.youhuiquan.document.ShopListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class YouhuiMapView extends MapView implements w
{

	/**
	 * The map's own overlay list; poiLayer is added to it or removed from it here in setPOI.
	 */
	private List overlays;

	private LandMarkOverlay poiLayer;

	/**
	 * Holds every shop passed to setShopListItem, in the same order, so that an overlay item's
	 * index tag can be used directly with elementAt.
	 */
	Vector shops = new Vector();

	private av myLocationOverlay;

	protected ae controller;

	/**
	 * The view last returned by getDetailView; a drag removes it so the card does not float over a
	 * moving map.
	 */
	private View currentFacous;

	/**
	 * Created on first use and then reused, so only one card exists and each call rebinds it to a
	 * new shop.
	 */
	protected LinearLayout detailView;

	OnEnterShopListener listener = null;

	private RouteSearchClickListener routeListener;

	/**
	 * Set once the view leaves the window and never cleared.
	 */
	boolean detached = false;

	Drawable mHuiIcon;

	public static interface OnEnterShopListener
	{
		void onEnterShop();
	}

	public static interface RouteSearchClickListener
	{
		public void onSearch(n pGeoPoint, String pointName);
	}

	public YouhuiMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mHuiIcon = context.getResources().getDrawable(R.drawable.hui_icon);
		mHuiIcon.setBounds(0, 0, mHuiIcon.getMinimumWidth(), mHuiIcon.getMinimumHeight());
		this.setTraffic(false);
		this.setSatellite(false);
		this.setStreetView(false);

		controller = getController();
		controller.a(17);

		overlays = getOverlays();

		Drawable marker = context.getResources().getDrawable(R.drawable.marker2);
		marker.setBounds(0, 0, marker.getMinimumWidth()+50, marker.getMinimumHeight());

		// POI元素；
		poiLayer = new LandMarkOverlay(this, marker);

		poiLayer.setOnFocusChangeListener(this);

		// 自定义的位置
		myLocationOverlay = new av(context, this);

		// The location overlay goes in first, so a poiLayer added later sits after it in the list.
		overlays.add(myLocationOverlay);
		myLocationOverlay.a();

		setBuiltInZoomControls(true);// 开启内置缩放按钮
		displayZoomControls(true);

	}

	/**
	 * The threshold 17 is the same number passed to controller.a in the constructor, and the same
	 * cutoff is used in onTouchEvent and draw.
	 */
	final boolean isMapViewShowDetail()
	{
		return getZoomLevel() >= 17;
	}

	protected View getDetailView(final ShopListItem item)
	{
		if (this.detailView == null)
		{
			this.detailView = (LinearLayout) View.inflate(getContext(), R.layout.shop_mark_detail, null);
		}
		// A null item returns the card without binding it to any shop or changing currentFacous.
		if (item == null)
		{
			return this.detailView;
		}

		TextView tv = (TextView) this.detailView.findViewById(R.id.shopName);
		tv.setText(item.getName());
		ScoreView scoreView = (ScoreView) this.detailView.findViewById(R.id.stars);
		scoreView.setScore(item.getScore());
		TextView luxury_level = (TextView) this.detailView.findViewById(R.id.luxury_level);
		luxury_level.setText(item.getLabel());
		// The luxury label is capped at half the map width and each coupon line at three quarters,
		// with ellipsis, so long text cannot widen the card beyond the map.
		luxury_level.setWidth(getWidth() / 2);
		luxury_level.setEllipsize(TruncateAt.END);
		LinearLayout llTv = (LinearLayout) this.detailView.findViewById(R.id.llTV);
		// Coupon rows from the previously shown shop are cleared before this shop's rows are
		// added.
		llTv.removeAllViews();
		final int textColor = getContext().getResources().getColor(R.color.yellow_text);
		if (item.getCouponsLabel() != null)
		{
			for (int i = 0; i < item.getCouponsLabel().length; i++)
			{
				TextView tvView = new TextView(getContext());
				tvView.setMaxWidth(getWidth() * 3 / 4);
				tvView.setEllipsize(TruncateAt.END);
				tvView.setTextColor(textColor);
				tvView.setSingleLine(true);
				tvView.setText(item.getCouponsLabel()[i].getTitle());
				tvView.setCompoundDrawables(mHuiIcon, null, null, null);
				tvView.setGravity(Gravity.CENTER_VERTICAL);
				tvView.setCompoundDrawablePadding(8);
				llTv.addView(tvView);
			}
		}

		View header = this.detailView.getChildAt(0);

		// The listener is replaced on every call, so a click always uses the item from the most
		// recent bind.
		header.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (clickFinish)
				{
					((Activity) getContext()).finish();
				}
				else
				{
					Intent intent = new Intent();
					// Brand type 0 sends the shop id as "sid"; any other type sends the brand id
					// under the same key, and brand_type tells the receiver which kind it got.
					if (item.getBrandType() == 0)
					{
						intent.putExtra("sid", item.getShopId());
					}
					else
					{
						intent.putExtra("sid", item.getBrandId());
					}
					intent.putExtra("brand_type", item.getBrandType());
					intent.putExtra("data", JsonMapper.getInstance().toJson(item));
					intent.setClass(getContext(), SubCouponListActivity.class);
					getContext().startActivity(intent);
					if (listener != null)
					{
						listener.onEnterShop();
					}
				}

			}
		});

		detailView.setVisibility(View.VISIBLE);

		return currentFacous = this.detailView;
	}

	public n getLocation()
	{
		return myLocationOverlay.c();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		detached = true;
	}

	public void onDestroy()
	{
		if (poiLayer != null)
		{
			poiLayer.destroy();
		}
	}

	/**
	 * POI高亮事件点击回调函数。
	 * 
	 * @param v
	 *            发生高亮事件的Overlay。
	 * @param item
	 *            被高亮的元素。
	 */
	@Override
	public void onFocusChanged(v v, ax item)
	{
		// The previous card is always removed first, so a focus change to another layer or to null
		// simply hides it.
		removeView(detailView);

		if (!detached && v == poiLayer && item != null)
		{
			// item.b()是添加POI元素时传入的该元素在列表中的位置
			MapView.LayoutParams geoParams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.c(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			if (shops != null)
			{
				// The tag is parsed with Integer.parseInt, so it must be a decimal shop index such
				// as "1"; a non-numeric tag throws NumberFormatException.
				addView(getDetailView((ShopListItem) shops.elementAt(Integer.parseInt(item.b()))), geoParams);
			}
			try
			{
				// Exceptions from re-centring are printed and swallowed, so the card stays shown
				// even if the move fails.
				controller.b(item.c());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentFacous != null)
				{
					removeView(currentFacous);
				}
				break;
			case MotionEvent.ACTION_UP:
				// 当操作结束后判断是否需要显示详细信息
				if (getZoomLevel() < 17)
				{
					poiLayer.isDetail = false;
					invalidate();
				}
				else
				{
					poiLayer.isDetail = true;
					invalidate();
				}
				break;
		}
		// All events still go to the map, so panning and zooming keep working.
		return super.onTouchEvent(event);
	}

	public void select(int index)
	{
		removeView(detailView);
		// Out-of-range indexes are ignored. The index is a shop index; the overlay item that
		// carries it is looked up.
		if (index >= 0 && index < shops.size())
		{
			ax item = null;
			// The loop does not break, so if several items carry the same tag the last one wins; a
			// shop without coordinates has no item and nothing is shown.
			for (int i = 0; i < poiLayer.size(); i++)
			{
				if (String.valueOf(index).equals(poiLayer.getItem(i).b()))
				{
					item = poiLayer.getItem(i);
				}
			}
			if (item != null && item.c() != null)
			{
				MapView.LayoutParams geoParams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.c(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				addView(getDetailView((ShopListItem) shops.elementAt(index)), geoParams);
				controller.b(item.c());
			}
		}
	}

	boolean clickFinish = false;

	public void setClickFinish(boolean c)
	{
		this.clickFinish = c;
	}

	Location location = null;

	public void setLocation(Location l, boolean showLocation)
	{
		if (!detached)
		{
			this.location = l;
			if (l != null)
			{
				// Degrees become integer millionths by truncation, for example latitude 30.5 gives
				// 30500000.
				n point = new n((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
				new ax(point, "", "");
				// With showLocation false, only the stored location changes and the map stays
				// where it is.
				if (showLocation)
				{
					try
					{
						controller.b(point);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void setOnEnterShopListener(OnEnterShopListener listener)
	{
		this.listener = listener;
	}

	protected void setPOI(Collection pois)
	{
		// An empty or null collection detaches and clears the layer even after detachment, so the
		// map stops showing old markers.
		if (pois == null || pois.size() == 0)
		{
			if (overlays.contains(poiLayer))
			{
				overlays.remove(poiLayer);
			}
			poiLayer.removeAllItems();
			return;
		}
		if (!detached)
		{
			if (!overlays.contains(poiLayer))
			{
				overlays.add(poiLayer);
			}
			poiLayer.resetItems(pois);
			ax items[] = new ax[pois.size()];
			pois.toArray(items);
			if (items.length > 0)
			{
				// Focus goes to the first item in the collection's iteration order.
				poiLayer.setFocus(items[0]);
			}
		}
	}

	public void setRouteSearchClickListener(RouteSearchClickListener rsl)
	{
		this.routeListener = rsl;
	}

	public void setShopListItem(Vector items)
	{
		// The card is removed before the data changes because it belongs to a shop from the old
		// list.
		removeView(detailView);
		shops.removeAllElements();
		shops.addAll(items);
		Vector pois = new Vector();
		for (int i = 0; i < items.size(); i++)
		{
			ShopListItem item = (ShopListItem) items.elementAt(i);
			// Only shops with both coordinates above zero get a marker. For items [A without
			// coordinates, B], the one marker is tagged "1", and elementAt(1) gives B.
			if (item.getLongi() > 0 && item.getLati() > 0)
			{
				n point = new n((int) (item.getLati() * 1E6), (int) (item.getLongi() * 1E6));
				pois.add(new ax(point, item.getBrandNameCNWithNoSunName(), i + ""));
			}
		}
		setPOI(pois);
	}

	/**
	 * Draws each item itself, either as a tag with its name or as a plain marker, from bitmaps it
	 * loads itself; createItem and size are served from the items list.
	 */
	class LandMarkOverlay extends v
	{

		Paint paintText = new Paint();

		private List items = new ArrayList();

		private Rect textArea = new Rect();

		private Bitmap bitmapOverlayBg_01;

		private Bitmap bitmapOverlayBg_02;

		private Bitmap bitmapOverlayBg_03;

		private Bitmap bitmapOverlayBg_04;

		private int textHeight;

		public boolean isDetail = true;

		private int screenHeight;

		private int screenWidth;

		public LandMarkOverlay(YouhuiMapView mapview, Drawable marker)
		{
			super(boundCenterBottom(marker));
			paintText.setColor(Color.WHITE);
			paintText.setTextSize(20);
			paintText.setAntiAlias(true);
			textHeight = StringUtils.getTextHeight(paintText);

			bitmapOverlayBg_01 = BitmapFactory.decodeResource(mapview.getResources(), R.drawable.marker_bg_01);
			bitmapOverlayBg_02 = BitmapFactory.decodeResource(mapview.getResources(), R.drawable.marker_bg_02);
			bitmapOverlayBg_03 = BitmapFactory.decodeResource(mapview.getResources(), R.drawable.marker_bg_03);
			bitmapOverlayBg_04 = BitmapFactory.decodeResource(mapview.getResources(), R.drawable.marker2);
			DisplayMetrics dm = mapview.getResources().getDisplayMetrics();
			// The longer display side is stored as the height and the shorter as the width
			// whatever the orientation, so on a 1280x720 display the x cutoff in draw is 820.
			screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
			screenWidth = Math.min(dm.widthPixels, dm.heightPixels);

			isDetail = mapview.isMapViewShowDetail();
		}

		public void addItem(ax item)
		{
			items.add(item);
		}

		@Override
		protected ax createItem(int i)
		{
			return (ax) items.get(i);
		}

		/**
		 * After this, draw paints no markers, because its loop condition checks that none of the
		 * four bitmaps has been recycled.
		 */
		public void destroy()
		{
			bitmapOverlayBg_01.recycle();
			bitmapOverlayBg_02.recycle();
			bitmapOverlayBg_03.recycle();
			bitmapOverlayBg_04.recycle();
		}

		@Override
		public void draw(Canvas canvas, MapView mapview, boolean flag)
		{
			// The superclass draw is called with false no matter which flag was passed in.
			super.draw(canvas, mapview, false);
			bf projection = mapview.getProjection();
			int i = size() - 1;
			while (i >= 0 && !bitmapOverlayBg_01.isRecycled() && !bitmapOverlayBg_02.isRecycled() && !bitmapOverlayBg_03.isRecycled() && !bitmapOverlayBg_04.isRecycled())
			{
				ax item = getItem(i);
				String s = item.a();
				Point point = projection.a(item.c(), null);
				// Items more than 100 px outside the stored screen bounds are skipped to save
				// drawing.
				if (point.x > -100 && point.y > -100 && point.x <= screenWidth + 100 && point.y <= screenHeight + 100)
				{
					// The assignment keeps isDetail in step with the zoom level every time a
					// marker is drawn.
					if (isDetail = isMapViewShowDetail())
					{
						canvas.drawBitmap(bitmapOverlayBg_01, point.x - bitmapOverlayBg_01.getWidth() / 2, point.y - bitmapOverlayBg_01.getHeight(), paintText);
						// The text box starts at the right edge of the centred left bitmap and is
						// the text's measured width plus 5 px wide; the middle bitmap is stretched
						// to fill it and the right cap is drawn at its end.
						textArea.set(point.x + bitmapOverlayBg_01.getWidth() / 2, point.y - bitmapOverlayBg_01.getHeight(), point.x + bitmapOverlayBg_01.getWidth() / 2
								+ (int) paintText.measureText(s) + 5, point.y);
						canvas.drawBitmap(bitmapOverlayBg_02, null, textArea, paintText);
						canvas.drawText(s, point.x + bitmapOverlayBg_01.getWidth() / 2 + 3, textArea.bottom - (bitmapOverlayBg_02.getHeight() - textHeight) / 2 - 5, paintText);
						canvas.drawBitmap(bitmapOverlayBg_03, textArea.right, textArea.top, paintText);
					}
					else
					{
						canvas.drawBitmap(bitmapOverlayBg_04, point.x - bitmapOverlayBg_04.getWidth() / 2, point.y - bitmapOverlayBg_04.getHeight(), paintText);
					}
				}
				i--;
			}
		}

		public void removeAllItems()
		{
			items.clear();
		}

		public void resetItems(Collection pois)
		{
			items.clear();
			items.addAll(pois);
			// Items must be populated again after the list changes, or the superclass would keep
			// serving the old count and items.
			resfresh();
		}

		public void resfresh()
		{
			populate();
		}

		@Override
		public int size()
		{
			return items.size();
		}
	}
}
