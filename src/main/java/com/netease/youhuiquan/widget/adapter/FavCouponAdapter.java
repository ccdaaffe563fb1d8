/*
 * Backs a list of saved coupons: a Vector of CouponItem objects is filled through resetData or
 * addNewData, and getView binds each item to a recycled row whose child views are cached in a
 * ViewHolder. Rows are grouped by shop, so the top header shows only on the first item or where
 * the shop name differs from the item just above. A row either shows text labels and asks the
 * NoBitmapListener for the image while the item is loading, or shows the bitmap scaled to the
 * width left beside the right-hand panel. One shared click listener is attached to the follow
 * icon, label block and picture, each tagged with its CouponItem so the listener can tell rows
 * apart.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CouponItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class FavCouponAdapter extends BaseAdapter
{
	private Context context;
	/** 优惠券条目列表 */
	private Vector iCouponItems ;
	/**
	 * Holds the params from the latest getPictureFieldParams call; a fresh object is made on each
	 * call, so rows never share one.
	 */
	private LinearLayout.LayoutParams tempParam; 
	/**
	 * Item being bound by the running getView call; it is overwritten on every call, so it only
	 * has meaning inside one call.
	 */
	private CouponItem currentCouponItem;
	private CouponsInShopAdapter.NoBitmapListener noBitmapListener;
	private View.OnClickListener listener;
	/**
	 * Formats end dates as year-month-day and is shared by every getDate call.
	 */
	SimpleDateFormat simpledate=new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Caches a row's child views after one findViewById pass and is stored as the row's tag;
	 * couponEndDate holds the formatted date, or an empty string when there is none.
	 */
	class ViewHolder
	{
		public TextView shopname;
		public LinearLayout right;
		public LinearLayout left;
		public ImageView followField;
		public LinearLayout picField;
		public ImageView pic;
		public LinearLayout labelField;
		public TextView label1;
		public TextView label2;
		public TextView label3;
		public LinearLayout rightLabelField;
		public TextView num;
		public ImageButton add;
		public ImageButton minus;
		public LinearLayout topField;
		public TextView info1;
		public TextView info2;
		public LinearLayout show;
		public LinearLayout print;
		public String couponId;
		public String couponEndDate;
		public String shopId;

	}
	
	/**
	 * Turns a millisecond timestamp string into date text, or an empty string when the text is
	 * null, unparsable or zero; for example "0" or "abc" give "", which getView shows as the
	 * long_time string.
	 */
	private String getDate(String time)
	{
		long t=0;
		try
		{
			// A parse failure is swallowed and leaves t at 0, which falls through to the empty
			// result.
			t=Long.valueOf(time);
		}
		catch (Exception e)
		{
		}
		
		String mDate="";
		if(t!=0)
		{
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(new Date(t));
			mDate = simpledate.format(calendar.getTime());
		}

		return mDate;
	}
	
	public FavCouponAdapter(Context context)
	{
		super();
		this.context = context;
		iCouponItems = new Vector();
	}
	
	/**
	 * Returns full-width params with zero height; getView then overwrites both width and height
	 * from the measured row.
	 */
	private LinearLayout.LayoutParams getPictureFieldParams()
	{
		tempParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				0);
		return tempParam;
	}
	/**
	 * 添加新的优惠券列表，用于更新优惠券详细列表
	 * 
	 * @param items new items of coupon ,it will be added the origin list
	 */
	public void addNewData(Vector items)
	{
		if (items != null)
		{
			// Every incoming item is marked as saved, so its follow icon draws as selected, before
			// the whole batch is appended after the existing items.
			for (Iterator it = items.iterator(); it.hasNext();)
			{
				CouponItem item = (CouponItem) it.next();
				if(!item.isSaved)
				{
					item.isSaved = true;
				}
			}
			iCouponItems.addAll(items);
			// Tells the attached list its data is invalid so rows are rebuilt from the new
			// contents.
			notifyDataSetInvalidated();
		}
	}
	public void clearData()
	{
		iCouponItems.removeAllElements();
		notifyDataSetInvalidated();
	}
	/**
	 * Resets every item's printNum to 0 without notifying the list.
	 */
	public void clearPrintNum()
	{
		for(Iterator it=iCouponItems.iterator();it.hasNext();)
		{
			CouponItem item=(CouponItem)it.next();
			item.printNum=0;
		}
	}

	public int getCount()
	{
		return iCouponItems.size();
	}

	public Object getItem(int position)
	{
		return iCouponItems.elementAt(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell items apart; getItemIndex or the view tags do
	 * that instead.
	 */
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Uses CouponItem equality and returns -1 when the item is not in the list.
	 */
	public int getItemIndex(CouponItem couponItem)
	{
		return iCouponItems.indexOf(couponItem);
	}
	
	/**
	 * Returns the adapter's own Vector, so changes made through it alter the list without any
	 * notification.
	 */
	public Vector getTotalCoupons()
	{
		return iCouponItems;
	}
	
	/**
	 * Reuses convertView when given, otherwise inflates fav_listitem and caches its children in a
	 * new ViewHolder tag; then binds price, name, end date, follow state, shop header and picture
	 * for the item at position.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		 if (null == convertView)
	        {
	            convertView = LayoutInflater.from(context).inflate(R.layout.fav_listitem, null);
	            
	            viewHolder = new ViewHolder();
	            viewHolder.shopname     = (TextView) convertView.findViewById(R.id.shop_name);
	            viewHolder.right	=	(LinearLayout)convertView.findViewById(R.id.right);
	            viewHolder.left	=	(LinearLayout)convertView.findViewById(R.id.left);
	            viewHolder.followField = (ImageView)convertView.findViewById(R.id.follow);
	            viewHolder.picField	= (LinearLayout)convertView.findViewById(R.id.pic_field);
	            viewHolder.pic		=	(ImageView)convertView.findViewById(R.id.pic);
	            viewHolder.labelField	=(LinearLayout)convertView.findViewById(R.id.label_field);
	            viewHolder.label1		=	(TextView)convertView.findViewById(R.id.label1);
	            viewHolder.label2		=	(TextView)convertView.findViewById(R.id.label2);
	            viewHolder.label3		=	(TextView)convertView.findViewById(R.id.label3);
	            viewHolder.rightLabelField	=(LinearLayout)convertView.findViewById(R.id.right_label_field);
	            viewHolder.num		=	(TextView)convertView.findViewById(R.id.num);
	            viewHolder.add		=	(ImageButton)convertView.findViewById(R.id.add);
	            viewHolder.minus	=	(ImageButton)convertView.findViewById(R.id.minus);
	            viewHolder.topField		=(LinearLayout)convertView.findViewById(R.id.top_field);
	            viewHolder.info1		=(TextView)convertView.findViewById(R.id.info1);
	            viewHolder.info2		=	(TextView)convertView.findViewById(R.id.info2);
	            viewHolder.show		=	(LinearLayout)convertView.findViewById(R.id.show);
	            viewHolder.print		=	(LinearLayout)convertView.findViewById(R.id.print);
	            
	            convertView.setTag(viewHolder);
	        }
	        else
	        {
	            viewHolder     = (ViewHolder) convertView.getTag();
	        }
		 
		 currentCouponItem = (CouponItem)getItem(position);
		 	if(currentCouponItem.getShopNameCn()!=null)
		 	{
		 		viewHolder.shopname.setVisibility(View.VISIBLE);
		 		viewHolder.shopname.setText(currentCouponItem.getShopNameCn());
		 	}
		 	// A price of 0 hides the price label with INVISIBLE, which keeps its space so the
		 	// other labels do not shift.
		 	if(currentCouponItem.getCouponPrice()==0)
		 	{
		 		viewHolder.label1.setVisibility(View.INVISIBLE);
		 	}
		 	else
		 	{
		 		viewHolder.label1.setVisibility(View.VISIBLE);
		 		viewHolder.label1.setText("￥"+currentCouponItem.getCouponPrice());
		 	}
		 	
        String couponName = currentCouponItem.getCouponName();
        if (couponName != null)
        {
            // Each "+" in the name starts a new line, so "A+B" shows as A on one line and +B on
            // the next.
            viewHolder.label2.setText(couponName.replace("+", "\n+"));
        }
        
        viewHolder.couponId=currentCouponItem.getCouponId();
        viewHolder.couponEndDate=getDate(currentCouponItem.getCouponEndDate());
        
        // An empty date from getDate means no usable end date, so the long_time string is shown
        // instead.
        if(viewHolder.couponEndDate.equals(""))
        {
        	viewHolder.label3.setText(context.getResources().getString(R.string.long_time));
        }
        else
        {
        	viewHolder.label3.setText(viewHolder.couponEndDate);
        }
        
        // Tagging the follow icon and the add and minus buttons with the item lets a shared
        // listener know which coupon was touched.
        viewHolder.followField.setTag(currentCouponItem);
        if (!currentCouponItem.isSaved)
        {
            viewHolder.followField.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_follow_normal));
        }
        else
        {
            viewHolder.followField.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_follow_sel));
        }
        viewHolder.add.setTag(currentCouponItem);
        viewHolder.minus.setTag(currentCouponItem);
        
        // The header shows for the first item or when the shop name differs from the item just
        // above; equal names, both null included, hide it so rows of one shop form a group. For
        // shops A, A, B the headers appear on rows 0 and 2.
        if(getItemIndex(currentCouponItem)!=-1)
        {
        	if(getCount()==1)
        	{
        		viewHolder.topField.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		if(getItemIndex(currentCouponItem)==0)
        		{
        			viewHolder.topField.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			// nextItem is the item just above this one, at position - 1.
        			CouponItem nextItem=(CouponItem)getItem(position-1);
        			if(nextItem.getShopNameCn()==null ? currentCouponItem.getShopNameCn()==null
        					: nextItem.getShopNameCn().equals(currentCouponItem.getShopNameCn()))
        			{
        				viewHolder.topField.setVisibility(View.GONE);
        			}
        			else
        			{
        				viewHolder.topField.setVisibility(View.VISIBLE);
        			}
        		}
        	}
        	
        	
        }
        viewHolder.info1.setText(currentCouponItem.getShopNameCn());
        
        // While the bitmap is still loading, the text labels stand in for the picture and the
        // listener is asked to fetch the image for this position.
        if (currentCouponItem.isLoading)
        {
            viewHolder.picField.setVisibility(View.GONE);
            viewHolder.labelField.setVisibility(View.VISIBLE);
            if (noBitmapListener != null)
            {
                noBitmapListener.getBitmap(position);
            }
        }
        else
        {
            viewHolder.labelField.setVisibility(View.GONE);
            viewHolder.pic.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = getPictureFieldParams();
            // A row inflated just now has no width yet, so it is measured at the list's width.
            if (convertView.getWidth() == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
            }
            // Picture width is the row width minus the right panel, and the height keeps the
            // bitmap's aspect ratio: a 720 px row with a 200 px panel and a 400x200 bitmap gives
            // 520 wide and 520*200/400 = 260 high. The bitmap must be non-null with a nonzero
            // width here.
            params.height = (convertView.getMeasuredWidth() - viewHolder.right.getMeasuredWidth())
                    * currentCouponItem.getCouponBitmap().getHeight()
                    / currentCouponItem.getCouponBitmap().getWidth();
            params.width = convertView.getMeasuredWidth() - viewHolder.right.getMeasuredWidth();

            viewHolder.picField.setLayoutParams(params);
            viewHolder.picField.requestLayout();
            viewHolder.pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A recycled bitmap cannot be drawn, so the picture is cleared instead.
            if (!currentCouponItem.getCouponBitmap().isRecycled()) {
                viewHolder.pic.setImageBitmap(currentCouponItem.getCouponBitmap());
            } else {
                viewHolder.pic.setImageDrawable(null);
            }
            viewHolder.picField.setVisibility(View.VISIBLE);
            viewHolder.pic.setVisibility(View.VISIBLE);
            viewHolder.pic.invalidate();
            viewHolder.pic.setTag(currentCouponItem);
        }
        // The follow icon, label block and picture all share one listener, which tells them apart
        // by view and reads the CouponItem from the tag.
        if (listener!=null)
        {
        	viewHolder.followField.setOnClickListener(listener);
            viewHolder.labelField.setOnClickListener(listener);
            viewHolder.pic.setOnClickListener(listener);
        }
        
        viewHolder.couponId=currentCouponItem.getCouponId();
        viewHolder.labelField.setTag(currentCouponItem);
		return convertView;
	}
	
	public void removeData(int position)
	{
		// Out-of-range positions are ignored; no notification is sent, so the caller must notify
		// the list after removing an item.
		if(position>=0&&position<iCouponItems.size())
			iCouponItems.remove(position);
	}
	
	/**
	 * 设置优惠券列表，用于更新最新优惠券列表
	 * 
	 * @param items new items of coupon
	 */
	public void resetData(Vector items)
	{
		// Null leaves the current list as it is, while an empty Vector clears it.
		if (items != null)
		{
			iCouponItems.removeAllElements();
			iCouponItems.addAll(items);
			notifyDataSetInvalidated();
		}
	}

	public void setNoBitmapListener(CouponsInShopAdapter.NoBitmapListener noBitmapListener)
	{
		this.noBitmapListener = noBitmapListener;
	}
	public void setOnClickListener(View.OnClickListener listener)
	{
		this.listener=listener;
	}

}
