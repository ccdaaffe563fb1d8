/*
 * Lays out brand logos as tiles, four per row, in a vertical LinearLayout. LogoParam works out
 * tile size and spacing from the screen, the getRowView methods build single tiles, and the
 * setLogoTable methods rebuild the whole panel and record each tile's ImageView in iImageViews.
 * refreshTable decides whether a new brand list needs a rebuild. refreshBitmap later puts a bitmap
 * into the tiles tagged with a matching brand ID.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.BrandItem;

import java.util.Hashtable;
import java.util.Vector;

public class LogoPanelView extends LinearLayout {

	LogoParam logoParm;

	class LogoParam {
		public LogoParam(LogoPanelView owner) {
			this.owner = owner;
			float f = owner.getContext().getResources().getDisplayMetrics().density;
			margin = (int) (5 * f + 0.5);
			// The shorter screen side is used, so tile size stays the same in either orientation.
			// Example with density 2 on a 720x1280 screen: margin = (int) 10.5 = 10, Width4 = (720
			// - 50) / 4 = 167, Width2 = 167 * 2 + 10 = 344, whitePadding = 8.
			width = Math.min(owner.getContext().getResources()
					.getDisplayMetrics().widthPixels, owner.getContext()
					.getResources().getDisplayMetrics().heightPixels);
			Width4 = (width - margin * 5) / 4;
			Width2 = Width4 * 2 + margin;
			whitePadding = (int) (4 * f);
		}

		final LogoPanelView owner;
		int margin;
		int width;
		int Width4;
		int Width2;
		int whitePadding;
	}

	static final int DEFAULT_NUM_PERLINE = 4;
	private Context context;
	private View.OnClickListener listener;
	private int defaultLogoNum = 9;
	private Vector iLogos;
	private Vector iImageViews = new Vector();
	private int iTypeId;

	private Hashtable hashNewBrand = new Hashtable();

	/**
	 * Builds a grid cell: a Width4-wide vertical layout holding a square ImageView with the
	 * default logo and a single-line title below it. The ImageView is tagged with the brand ID so
	 * that refreshBitmap can find it, and it takes iTypeId as its view ID. A null item gives an
	 * untagged tile with no title.
	 */
	private View getRowView(BrandItem qi) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutp = new TableRow.LayoutParams(logoParm.Width4,
				LayoutParams.WRAP_CONTENT);
		layoutp.bottomMargin = layoutp.leftMargin = logoParm.margin;
		linearLayout.setLayoutParams(layoutp);
		ImageView imageView = new ImageView(context);
		layoutp = new LinearLayout.LayoutParams(logoParm.Width4,
				logoParm.Width4);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setPadding(logoParm.whitePadding, logoParm.whitePadding,
				logoParm.whitePadding, logoParm.whitePadding);
		imageView.setLayoutParams(layoutp);
		imageView.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.default_logo));
		imageView.setClickable(true);
		if (qi != null) {
			imageView.setTag(qi.getBrandId());
		}
		imageView.setId(iTypeId);

		TextView txtTitle = new TextView(getContext());
		layoutp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutp.gravity = Gravity.CENTER;
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(13);
		txtTitle.setSingleLine();
		if (qi != null) {
			txtTitle.setText(qi.getBrandNameCn());
		}
		linearLayout.addView(imageView);
		linearLayout.addView(txtTitle, layoutp);

		return linearLayout;
	}

	/**
	 * Builds a tile that is only an image, tagged with the brand ID. The large tile fills its
	 * parent; the small tile is a Width4 square with left and bottom margins for a TableRow. item
	 * is used here without a null check.
	 */
	private View getRowView(BrandItem item, boolean isLarge) {
		if (isLarge) {
			ImageView store0 = new ImageView(context);
			store0.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			store0.setBackgroundColor(Color.WHITE);
			store0.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.default_logo));
			store0.setPadding(logoParm.whitePadding, logoParm.whitePadding,
					logoParm.whitePadding, logoParm.whitePadding);
			store0.setClickable(true);
			store0.setTag(item.getBrandId());
			store0.setId(iTypeId);
			return store0;
		} else {
			ImageView store1 = new ImageView(context);
			LayoutParams layoutP = new TableRow.LayoutParams(logoParm.Width4,
					logoParm.Width4);
			layoutP.bottomMargin = layoutP.leftMargin = logoParm.margin;
			store1.setBackgroundColor(Color.WHITE);
			store1.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.default_logo));
			store1.setPadding(logoParm.whitePadding, logoParm.whitePadding,
					logoParm.whitePadding, logoParm.whitePadding);
			store1.setLayoutParams(layoutP);
			store1.setClickable(true);
			store1.setTag(item.getBrandId());
			store1.setId(iTypeId);

			return store1;
		}
	}

	private void init() {
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setFocusable(true);
	}

	/**
	 * Rebuilds the panel from scratch with captioned tiles. The row count is ceil(k / 4), and the
	 * last row holds k % 4 tiles, or 4 when k divides evenly. For k = 9 that gives rows of 4, 4
	 * and 1 covering indices 0 to 8. An empty list leaves the panel with no children.
	 */
	private void setLogoTable(Vector brandItems) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		int k = brandItems.size();
		iImageViews.clear();
		if (k > 0) {
			int rowCount;
			int colCount;

			if (k % 4 == 0)
				rowCount = k / 4;
			else
				rowCount = k / 4 + 1;

			if (k % 4 == 0)
				colCount = 4;
			else
				colCount = k % 4;

			TableLayout TableTemp = new TableLayout(getContext());
			TableTemp.setLayoutParams(new TableLayout.LayoutParams(
					logoParm.width, -2));
			for (int i = 1; i <= rowCount; i++) {
				// 创建行视图、设置范围
				TableRow TablerowTemp = new TableRow(context);
				TablerowTemp.setLayoutParams(new TableRow.LayoutParams(
						logoParm.width, logoParm.Width4));
				if (i != (int) rowCount) {
					for (int j = 1; j <= 4; j++) {
						int position = (i - 1) * 4 + (j - 1);
						BrandItem brandItem = (BrandItem) brandItems
								.elementAt(position);
						View view = getRowView(brandItem);
						if (view != null) {
							TablerowTemp.addView(view);
							hashNewBrand.remove(brandItem.getBrandId());
							// getRowView(BrandItem) returns a LinearLayout whose first child is
							// the ImageView, which is what makes this cast and getChildAt(0)
							// valid.
							LinearLayout linnearLayout = (LinearLayout) view;
							iImageViews.addElement(linnearLayout.getChildAt(0));
						}
					}
				} else {
					for (int j = 1; j <= colCount; j++) {
						int position = (i - 1) * 4 + (j - 1);
						BrandItem brandItem = (BrandItem) brandItems
								.elementAt(position);
						View view = getRowView(brandItem);
						if (view != null) {
							TablerowTemp.addView(view);
							hashNewBrand.remove(brandItem.getBrandId());
							LinearLayout linnearLayout = (LinearLayout) view;
							iImageViews.addElement(linnearLayout.getChildAt(0));
						}
					}
				}
				TableTemp.addView(TablerowTemp);
			}
			addView(TableTemp);
			invalidate();
			requestLayout();
			System.gc();
		}
	}

	/**
	 * When isList is true, item 0 becomes a large Width2 square on the left, and items 1–2 and 3–4
	 * form two small rows beside it. Items past index 4 go into the four-column grid starting at
	 * position 5; otherwise the method returns early. Example: k = 11 leaves 6 items, giving rows
	 * with indices 5–8 and 9–10. When isList is false, the whole list goes into the grid.
	 */
	private void setLogoTable(Vector vector, boolean isList) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		int k;
		int position = 0;
		k = vector.size();
		iImageViews.clear();

		if (k > 0) {
			if (isList) {
				LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER);
				LayoutParams linLP = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				linLP.topMargin = linLP.bottomMargin = linLP.leftMargin = linLP.rightMargin = logoParm.margin;

				linearLayout.setLayoutParams(linLP);

				LinearLayout specialLinearLayout = new LinearLayout(
						getContext());
				specialLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						logoParm.Width2, logoParm.Width2));

				TableLayout table = new TableLayout(getContext());
				table.setLayoutParams(new TableLayout.LayoutParams(
						logoParm.Width2 + logoParm.margin, logoParm.Width2));

				TableRow row1 = new TableRow(getContext());
				LayoutParams layoutP = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutP.bottomMargin = logoParm.margin;
				row1.setLayoutParams(layoutP);

				TableRow row2 = new TableRow(getContext());
				row2.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				for (int i = 0; i < k; i++) {
					if (i == 0) {
						BrandItem item = (BrandItem) vector.elementAt(i);
						ImageView store = (ImageView) getRowView(item, true);
						specialLinearLayout.setClickable(true);
						specialLinearLayout.setTag(item.getBrandId());
						specialLinearLayout.setId(iTypeId);
						iImageViews.addElement(store);
						specialLinearLayout.addView(store);
						continue;
					}
					if (i >= 5)
						break;
					BrandItem item = (BrandItem) vector.elementAt(i);
					if (i >= 1 && i <= 2) {
						ImageView store1 = (ImageView) getRowView(item, false);
						row1.addView(store1);
						iImageViews.addElement(store1);
					} else if (i >= 3 && i <= 4) {
						ImageView store2 = (ImageView) getRowView(item, false);
						row2.addView(store2);
						iImageViews.addElement(store2);
					}
				}

				linearLayout.addView(specialLinearLayout);
				table.addView(row1);
				table.addView(row2);
				linearLayout.addView(table);
				addView(linearLayout);
				if (k > 5) {
					k -= 5;
					position = 5;
				} else {
					return;
				}
			}
			int rowCount;
			int colCount;

			if (k % 4 == 0)
				rowCount = k / 4;
			else
				rowCount = k / 4 + 1;

			if (k % 4 == 0)
				colCount = 4;
			else
				colCount = k % 4;

			TableLayout TableTemp = new TableLayout(getContext());
			TableTemp.setLayoutParams(new TableLayout.LayoutParams(
					logoParm.width, -2));
			for (int i = 1; i <= rowCount; i++) {
				// 创建行视图、设置范围
				TableRow TablerowTemp = new TableRow(context);
				TablerowTemp.setLayoutParams(new TableRow.LayoutParams(
						logoParm.width, logoParm.Width4));
				if (i != rowCount) {
					for (int j = 1; j <= 4; j++) {
						int pos = (i - 1) * 4 + (j - 1) + position;
						BrandItem item = (BrandItem) vector.elementAt(pos);
						View view = getRowView(item, false);
						if (view != null) {
							TablerowTemp.addView(view);
							iImageViews.addElement(view);
						}
					}
				} else {
					for (int j = 1; j <= colCount; j++) {
						int pos = (i - 1) * 4 + (j - 1) + position;
						BrandItem item = (BrandItem) vector.elementAt(pos);
						View view = getRowView(item, false);
						if (view != null) {
							TablerowTemp.addView(view);
							iImageViews.addElement(view);
						}
					}
				}
				TableTemp.addView(TablerowTemp);
			}
			addView(TableTemp);
			System.gc();
		}
	}

	public LogoPanelView(Context context1) {
		super(context1);
		logoParm = new LogoParam(this);
		context = context1;
		init();
	}

	public LogoPanelView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		logoParm = new LogoParam(this);
		this.context = context;
		init();
	}

	/**
	 * Walks the view tree depth-first and sets the listener only on views that are not ViewGroups.
	 * Rows and tile layouts get no listener, while their images and titles do.
	 */
	void addLisener(View view, View.OnClickListener onclicklistener) {
		if (view != null && (view instanceof ViewGroup)) {
			for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++)
				addLisener(((ViewGroup) view).getChildAt(j), onclicklistener);

		} else if (view != null && !(view instanceof ViewGroup)) {
			view.setOnClickListener(onclicklistener);
		}
	}

	public Vector getQuanItems() {
		return iLogos;
	}

	/**
	 * Sets the bitmap on every recorded ImageView whose tag equals strTag, so a brand that appears
	 * twice is updated in both places. strTag must not be null, because equals is called on it.
	 */
	public void refreshBitmap(String strTag, Bitmap bitmap) {
		if (iImageViews != null) {
			for (int j = 0; j < iImageViews.size(); j++) {
				ImageView imageview = (ImageView) iImageViews.elementAt(j);
				if (strTag.equals(imageview.getTag())) {
					imageview.setImageBitmap(bitmap);
					invalidate();
				}
			}
		}
	}

	/**
	 * A rebuild happens only when no images exist yet, the list size differs from the image count,
	 * or hashNewBrand still holds entries. Otherwise a list of the same size keeps the current
	 * tiles. hashNewBrand is refilled with every brand ID, and setLogoTable empties it again as it
	 * places each tile.
	 */
	public void refreshTable(Vector vector, boolean flag) {
		if(vector != null){
			setQuanItems(vector);
			if(iImageViews.size() == 0 ||
					vector.size() != iImageViews.size() || hashNewBrand.size() != 0){
				hashNewBrand.clear();
				for (Object object : vector) {
					BrandItem brandItem = (BrandItem) object;
					hashNewBrand.put(brandItem.getBrandId(), brandItem);
				}
				setLogoTable(vector);
			}
		}
	}

	/**
	 * Appends defaultLogoNum empty BrandItems to iLogos, creating iLogos first if needed. Repeated
	 * calls keep making the list longer.
	 */
	public void setLogoTableWithTestData() {
		if (iLogos == null) {
			iLogos = new Vector();
		}

		for (int i = 0; i < defaultLogoNum; i++) {
			BrandItem brandItem = new BrandItem();
			iLogos.add(brandItem);
		}

		setLogoTable(iLogos);
	}

	// 以下函数实现对各个单元格的单击事件
	public void setOnClickListener(View.OnClickListener onclicklistener) {
		// Only views that exist now get the listener, so call this after the tiles are built.
		// Tiles created by a later rebuild start without it.
		listener = onclicklistener;
		addLisener(this, onclicklistener);
	}

	public void setQuanItems(Vector vy) {
		// iLogos is replaced only when it is already non-null. Until setLogoTableWithTestData
		// creates it, getQuanItems keeps returning null.
		if (iLogos != null) {
			iLogos = vy;
		}
	}

	public void setType(int i) {
		iTypeId = i;
	}

}
