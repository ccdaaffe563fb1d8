/*
 * Older, deprecated form of the coupon gallery, with the same list types and the save, type and
 * title display driven by selection. onCreate reads the "ty" and "detail_sid" extras and loads the
 * coupons. Only for a non-empty list does it bind the adapter and register itself as the selection
 * listener. onItemSelected keeps selectedIndex, the title, the type label and icon, and the
 * save-button background in step with the selected coupon, then requests the coupon image through
 * ImageManager.
 */
package com.netease.youhuiquan.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.CouponDetailGallery;
import com.netease.youhuiquan.widget.adapter.CouponDetailAdapter;

import java.util.Hashtable;
import java.util.Vector;

@Deprecated
public class SubCouponDetailActivity2 extends BaseActivity 
		implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	int selectedIndex;
	Vector coupons;
	private CouponDetailGallery gallery;
	private CouponDetailAdapter couponAdapter;
	
	private Button saveButton;
	private TextView typeLabel;
	private ImageView typeIcon;
	private ImageView previousButton, nextButton;
	private Drawable unsavedDrawable;
	private Drawable savedDrawable;
	private int listType;
	/**
	 * Ties the image request made in onItemSelected to this activity and the selected coupon
	 * through a CouponBigImageListener.
	 */
	public com.netease.common.image_loader.ImageManager.RequestImageListener createImageListener(CouponItem item){
		return new CouponBigImageListener(this, item);
	}
	
	

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	/* starting point */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.couponview);

		// load the corresponding images
		unsavedDrawable = getResources().getDrawable(R.drawable.view_unsaved_coupon_btn);
		savedDrawable = getResources().getDrawable(R.drawable.view_saved_coupon_btn);
		
		gallery = (CouponDetailGallery) findViewById(R.id.coupon_gallery);
		previousButton = (ImageView) findViewById(R.id.previous_button);
		nextButton = (ImageView) findViewById(R.id.next_button);
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setBackgroundDrawable(unsavedDrawable);
		rightButton.setText(getResources().getString(R.string.send));
		// register the events
		saveButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		startTime = System.currentTimeMillis();

		// load information to populate this activity
		listType = getIntent().getIntExtra("ty", 0);
		String sid = getIntent().getStringExtra("detail_sid");

		coupons = loadCoupons(listType, sid);

		typeLabel = (TextView) findViewById(R.id.detail_type_label);
		typeIcon = (ImageView) findViewById(R.id.detail_type_icon);
		typeLabel.setText(R.string.detail_coupon_category);
		typeLabel.setTag("s");
		typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.view_coupon_icon));
		
		// With a null or empty list no adapter is set, so onItemSelected never runs against a
		// missing list.
		if ((coupons != null) && (coupons.size() > 0)) {
			
			couponAdapter = new CouponDetailAdapter(SubCouponDetailActivity2.this, coupons);
			gallery.setAdapter(couponAdapter);
			
			// set the selection listener to retrieve the current item and set
			// text onto the UIs
			gallery.setOnItemSelectedListener(this);
			
		}
	}
	
	
	  private long startTime = 0;	
	  
	  Hashtable cache = new Hashtable();

	
	/**
	 * Child views are counted from the first visible position; e.g. first 2 and selected 4 give
	 * child 2.
	 */
	View getSelectedView() {
		if (gallery == null) {
			return null;
		}
		
		int first = gallery.getFirstVisiblePosition();
		int current = gallery.getSelectedItemPosition();
		return gallery.getChildAt(current - first);
	}
	

	// the handler for the checked buttons
	@Override
	public void onClick(View v) {}
	

	/**
	 * Same three sources as the newer gallery, except that type 0 returns AppState's list for sid
	 * without dropping any use type.
	 */
	private Vector loadCoupons(int type, String sid){
		Vector data = null;
		if (type == 0) {
			if(sid != null)
				data = AppState.getInstance().queryData(sid);
		}else if(type == 1){
			data=new Vector();
			Vector local = DatabaseManager.getInstance().getFavoriteTable().getCouponsExceptLimit1();
			Vector offline = DatabaseManager.getInstance().getFavoriteTable().getCouponsExceptLimit2();
			data.addAll(local);
			data.addAll(offline);
		}else if(type == 2){
			data = AppState.getInstance().loadStoredList();
		}
		return data;
	}

	@Override
	public void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
		// Ignores positions outside the list, which also keeps selectedIndex in range.
		if (position < 0 || position >= coupons.size()) {
            return;
        }

		if (selectedIndex != position) {
			selectedIndex = position;
		}

		// The title is 1-based: position 0 of 8 coupons shows "1/8".
		setTitle((position + 1) + "/" + coupons.size());

		CouponItem c = (CouponItem) coupons.elementAt(position);

		System.out.println("selected: " + position);
		// set the text on the bottom of the gallery
		if (c.getCouponUseType() == 6) {
			typeLabel.setText(R.string.detail_coupon_sku);
			typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.view_product_icon));
		} else {
			typeLabel.setText(R.string.detail_coupon_category);
			typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.view_coupon_icon));
		}

		// The drawables were loaded once in onCreate, so they are reused here.
		if (c.isSaved) {
			saveButton.setBackgroundDrawable(savedDrawable);
		} else {
			saveButton.setBackgroundDrawable(unsavedDrawable);
		}
		
		// Requests the image on every selection, including reselecting a coupon already shown.
		com.netease.common.image_loader.ImageManager.RequestImageListener listener = createImageListener(c);
		ImageManager.getImage(c.getCouponImageUrl(), listener);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

	
}
