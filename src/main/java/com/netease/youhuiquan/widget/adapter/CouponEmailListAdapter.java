/*
 * Turns a Vector of CouponItem objects into list rows for a coupon screen, each showing a price,
 * name, end date, saved marker and print count with add and minus buttons. getView inflates or
 * reuses a row, caches its child views in a ViewHolder kept as the row's tag, then fills them from
 * the item at that position. An item whose isLoading flag is set shows a text label and asks the
 * NoBitmapListener for a bitmap; any other item shows its bitmap sized to the row. One click
 * listener is attached to each row's controls, which carry the item as their tag so the listener
 * can tell which coupon was touched.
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

public class CouponEmailListAdapter  extends BaseAdapter{

    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so this shared instance must
     * only be used from one thread; getDate is its only user.
     */
    SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
    private int currType;
    private Context context;
    /**
     * Overwritten by each getView call, so it only refers to the row being bound during that call.
     */
    private CouponItem currentCouponItem;
    /**
     * Raw Vector whose elements are cast to CouponItem in getView and clearPrintNum, so any other
     * element type throws ClassCastException there.
     */
    private Vector iCouponItems;
    
    private View.OnClickListener listener;
    
    private NoBitmapListener noBitmapListener;

    private LinearLayout.LayoutParams tempParam;

    public CouponEmailListAdapter(Context context) {
        this.context = context;
        iCouponItems = new Vector();
    }

    // Formats a millisecond timestamp string as yyyy-MM-dd; empty if it is zero or unparsable.
    private String getDate(String s) {
        // Long.valueOf throws on null or non-numeric input, and the catch swallows it, leaving l
        // at 0; for example "abc" yields "". Negative values are not zero and are still formatted.
        long l = 0L;
        try {
            l = Long.valueOf(s).longValue();
        } catch (Exception e) {
        }

        String date = "";
        if (l != 0L) {
            // Formatting uses the default time zone; for example "86400000" gives 1970-01-02 in
            // UTC.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(l));
            date = simpledate.format(calendar.getTime());
        }
        return date;
    }

    private LinearLayout.LayoutParams getPictureFieldParams() {
        // A new object on each call, so rows never share params; getView overwrites both the width
        // and the height before use.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0);
        tempParam = param;
        return param;
    }

    public void clearData() {
        iCouponItems.removeAllElements();
        // Invalidated rather than changed, telling observers the old data is no longer valid.
        notifyDataSetInvalidated();
    }

    public void clearPrintNum() {
        // The loop body sits in the update clause and zeroes printNum on every item; no notify
        // follows, so visible rows keep their old count and colors until they are rebound.
        for (Iterator iterator = iCouponItems.iterator(); iterator.hasNext(); ((CouponItem) iterator.next()).printNum = 0);
    }

    public int getCount() {
        return iCouponItems.size();
    }

    public Object getItem(int position) {
        // elementAt throws ArrayIndexOutOfBoundsException when position is outside 0 to getCount()
        // - 1.
        return iCouponItems.elementAt(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0L;
    }

    public int getItemIndex(CouponItem couponitem) {
        // Uses equals, returns the first match when there are duplicates, and returns -1 when the
        // item is absent.
        return iCouponItems.indexOf(couponitem);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutinflater;
        ViewHolder viewholder;
        layoutinflater = LayoutInflater.from(this.context);
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the XML root have no
            // parent to apply to.
            convertView = layoutinflater.inflate(R.layout.email_coupon_item, null);
            viewholder = new ViewHolder(this);
            viewholder.right = (LinearLayout) convertView.findViewById(R.id.right);
            viewholder.left = (LinearLayout) convertView.findViewById(R.id.left);
            viewholder.followField = (ImageView) convertView.findViewById(R.id.follow);
            viewholder.picField = (LinearLayout) convertView.findViewById(R.id.pic_field);
            viewholder.pic = (ImageView) convertView.findViewById(R.id.pic);
            viewholder.labelField = (LinearLayout) convertView.findViewById(R.id.label_field);
            viewholder.label1 = (TextView) convertView.findViewById(R.id.label1);
            viewholder.label2 = (TextView) convertView.findViewById(R.id.label2);
            viewholder.label3 = (TextView) convertView.findViewById(R.id.label3);
            viewholder.rightLabelField = (LinearLayout) convertView.findViewById(R.id.rightLabel);
            viewholder.num = (TextView) convertView.findViewById(R.id.num);
            viewholder.add = (ImageButton) convertView.findViewById(R.id.add);
            viewholder.minus = (ImageButton) convertView.findViewById(R.id.del);
            viewholder.show = (LinearLayout) convertView.findViewById(R.id.show);
            viewholder.print = (LinearLayout) convertView.findViewById(R.id.print);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        currentCouponItem = (CouponItem) getItem(position);
        
        // A zero price leaves the label blank; otherwise a currency sign precedes Java's float
        // text, so 5.0F shows as 5.0.
        if (currentCouponItem.getCouponPrice() == 0.0F) {
            viewholder.label1.setText("");
        } else {
            viewholder.label1.setText((new StringBuilder("\uffe5")).append(currentCouponItem.getCouponPrice()).toString());
        }
        String couponName = currentCouponItem.getCouponName();
        // A null name leaves label2 with whatever text the recycled row had. Each "+" gets a line
        // break before it, so "A+B" shows as two lines.
        if (couponName != null) {
            couponName = couponName.replace("+", "\n+");
            viewholder.label2.setText(couponName);
        }
        viewholder.couponId = currentCouponItem.getCouponId();
        viewholder.couponEndDate = getDate(currentCouponItem.getCouponEndDate());
        // getDate returns "" for a zero or unparsable timestamp, which shows a placeholder string
        // resource instead.
        if (viewholder.couponEndDate.equals("")) {
            viewholder.label3.setText(context.getResources().getString(R.string.sales_no_date));
        } else {
            viewholder.label3.setText(viewholder.couponEndDate);
        }
        
        // The tag lets the shared click listener find the coupon behind the saved marker.
        viewholder.followField.setTag(currentCouponItem);
        
        if (!currentCouponItem.isSaved) {
            viewholder.followField.setImageDrawable(context.getResources().getDrawable(R.drawable.coupon_saved));
        } else {
            viewholder.followField.setImageDrawable(context.getResources().getDrawable(R.drawable.coupon_saved2));
        }
       
        viewholder.show.setVisibility(View.GONE);
        viewholder.print.setVisibility(View.VISIBLE);
        
        viewholder.num.setText(new StringBuilder(String.valueOf(currentCouponItem.printNum)).toString());
        // -1 is opaque white and -16777216 is opaque black in ARGB. A zero count draws the row
        // white with black text, and any other count inverts it.
        if (currentCouponItem.printNum == 0) {
            viewholder.right.setBackgroundColor(-1);
            viewholder.left.setBackgroundColor(-1); 
            viewholder.pic.setBackgroundColor(-1);
            viewholder.rightLabelField.setBackgroundColor(-1);
            viewholder.num.setTextColor(-16777216);
        } else {
            viewholder.right.setBackgroundColor(-16777216);
            viewholder.left.setBackgroundColor(-16777216);   
            viewholder.pic.setBackgroundColor(-16777216);
            viewholder.rightLabelField.setBackgroundColor(-16777216);
            viewholder.num.setTextColor(-1);
        }
        viewholder.add.setTag(currentCouponItem);
        viewholder.minus.setTag(currentCouponItem);
        // The picture is hidden and the text label shown, and the listener is asked for this
        // position on every bind while the item is still loading.
        if (currentCouponItem.isLoading) {
            viewholder.picField.setVisibility(View.GONE);
            viewholder.labelField.setVisibility(View.VISIBLE);
            if (noBitmapListener != null) {
                noBitmapListener.getBitmap(position);
            }
        } else {
            viewholder.labelField.setVisibility(View.GONE);
            viewholder.pic.setAdjustViewBounds(true);
            LinearLayout.LayoutParams param;
            param = getPictureFieldParams();
            // A row inflated just now has no width yet, so it is measured at the list's width.
            if (convertView.getWidth() == 0) {
                convertView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
            }
            // The picture width is the row width less the right column, and the height keeps the
            // bitmap's aspect ratio. For example, a 480-wide row with an 80-wide right column and
            // a 200x100 bitmap gives 400x200. Integer division truncates, and both widths come
            // from the last measure.
            param.height = (convertView.getMeasuredWidth()
                    - viewholder.right.getMeasuredWidth())
                    * currentCouponItem.getCouponBitmap().getHeight()
                    / currentCouponItem.getCouponBitmap().getWidth();
            // Set after the height, which uses the same difference of measured widths.
            param.width = convertView.getMeasuredWidth()
                    - viewholder.right.getMeasuredWidth();
            viewholder.picField.setLayoutParams(param);
            viewholder.picField.requestLayout();
            viewholder.pic.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
            // A recycled bitmap can't be drawn, so it is not set, and the ImageView is cleared
            // instead.
            if (!currentCouponItem.getCouponBitmap().isRecycled()) {
                viewholder.pic.setImageBitmap(currentCouponItem.getCouponBitmap());
            } else {
                viewholder.pic.setImageDrawable(null);
            }
            viewholder.picField.setVisibility(View.VISIBLE);
            viewholder.pic.setVisibility(View.VISIBLE);
            viewholder.pic.invalidate();
            viewholder.pic.setTag(currentCouponItem);
            notifyDataSetChanged();
            System.out.println("notify");
        }
        // With no listener set, the controls keep whatever listeners a recycled row already had,
        // so setOnClickListener should be called before rows are bound.
        if (listener != null) {
            viewholder.add.setOnClickListener(listener);
            viewholder.minus.setOnClickListener(listener);
            viewholder.followField.setOnClickListener(listener);
            viewholder.labelField.setOnClickListener(listener);
            viewholder.pic.setOnClickListener(listener);
        }
        
        viewholder.couponId = currentCouponItem.getCouponId();
        // Set on every bind, including the loading branch, so a click on the label resolves to
        // this row's item.
        viewholder.labelField.setTag(currentCouponItem);

        return convertView;
    }

    public void resetData(Vector vector) {
        if (vector != null) {
            iCouponItems.removeAllElements();
            iCouponItems.addAll(vector);
            // A null vector is ignored and the current items stay. addAll copies the references
            // into the adapter's own Vector, so later changes to the passed vector do not reach
            // the list.
            notifyDataSetInvalidated();
        }
    }

    public void setCouponType(int i) {
        currType = i;
    }

    public void setNoBitmapListener(NoBitmapListener nobitmaplistener) {
        noBitmapListener = nobitmaplistener;
    }

    public void setOnClickListener(View.OnClickListener onclicklistener) {
        listener = onclicklistener;
    }

    /**
     * Called from getView with the adapter position of a row whose item is still loading; it may
     * be called repeatedly for the same position as rows are rebound.
     */
    public interface NoBitmapListener {

        public void getBitmap(int position);
        
    }

    /**
     * Stored as each row's tag by getView, so a recycled row's child views are reused instead of
     * looked up again.
     */
    static class ViewHolder {

        final CouponEmailListAdapter owner;

        public ImageButton add;
        public TextView label1;
        public TextView label2;
        public TextView label3;
        public LinearLayout left;
        public ImageButton minus;
        public TextView num;
        public LinearLayout print;
        public LinearLayout right;
        public LinearLayout rightLabelField;
        public ImageView followField;
        public ImageView pic;
        public LinearLayout picField;
        public LinearLayout show;
        public LinearLayout labelField;
        
        public String shopId;
        /**
         * Holds the formatted end date, or "" when the item has no usable timestamp.
         */
        public String couponEndDate;
        public String couponId;

        ViewHolder(CouponEmailListAdapter couponemaillistadapter) {
            super();
            owner = couponemaillistadapter;
        }
    }

}
