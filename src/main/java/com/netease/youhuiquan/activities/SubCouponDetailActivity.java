/*
 * Shows a swipeable gallery of coupons and lets the user save, share or e-mail the one at
 * selectedIndex. onCreate takes the list from the intent: one coupon decoded from JSON under
 * "sigleList", or else a list chosen by the "ty" extra through loadCoupons. It then binds the
 * adapter and moves the selection to the coupon whose id equals "cpid". Each onClick action reads
 * coupons at selectedIndex, and the arrow handlers change that index under lock. Big images load
 * through pooled tasks that startImageTask posts on handler. The broadcast receiver is registered
 * in onCreate and unregistered in onDestroy, where releaseImages recycles the bitmaps.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.CouponDetailGallery;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;
import com.netease.youhuiquan.widget.adapter.CouponDetailAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Shows coupons in a gallery; the selected coupon can be saved, 
 * shared or sent by e-mail.
 */
public class SubCouponDetailActivity extends BaseActivity 
		implements View.OnClickListener{
	/**
	 * Position in coupons that the save, share, e-mail and arrow actions work on; the arrow
	 * handlers only move it within 0..coupons.size()-1.
	 */
	int selectedIndex;
	Vector<CouponItem> coupons;
	CouponDetailGallery gallery;
	CouponDetailAdapter couponAdapter;
	
	Button saveButton;
	TextView typeLabel;
	ImageView typeIcon;
	private ImageView previousButton, nextButton;
	Drawable unsavedDrawable;
	Drawable savedDrawable;
	private int listType;

		
	/**
	 * One task slot per coupon, sized to coupons.size() in onCreate; a slot is reused once its
	 * task is free again.
	 */
	CouponImageTask[] loadTasks = null;
	String activityName;
	String couponId;
	LinearLayout emailLayout;
	EditText emailInput;
	private Button sendEmailButton;
	
	long startTime = 0;
	
	/**
	 * Picks the source by type: 0 gives AppState's list for sid with use type 5 items taken out, 1
	 * joins two favorite-table queries into a new Vector, and 2 gives AppState's stored list. Any
	 * other type, or type 0 with a null sid, returns null.
	 */
	private Vector loadCoupons(int type, String sid){
		Vector data = null;
		if (type == 0) {
			if(sid != null){
				data = AppState.getInstance().queryData(sid);
				if(data != null){
					// Walks backwards so a removal never shifts items that still have to be
					// checked.
					for(int i=data.size()-1;i>=0;i--){
						CouponItem item = (CouponItem) data.elementAt(i);
						if(item.getCouponUseType() == 5){
							data.remove(item);
						}
					}
				}
			}
		}else if (type == 1){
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
	
	
	
	int loadIndex = -2;
	int loadCount = 0;
	Object lock = new Object();
	Object itemLock = new Object();
	CouponImageTaskPool imageLoader;
	/**
	 * Starts a load only when the slot is empty or its task is free, and only if the big picture
	 * is not ready yet. The pooled task is marked busy and posted to handler to run 1200 ms later.
	 */
	void startImageTask(int position, CouponItem item) {
		if (loadTasks[position] == null || loadTasks[position].free){
			if(item.isBigPicReady){
				return;
			}
			Log.e("task", "start task" + couponAdapter.getIndex(item));
			loadTasks[position] = imageLoader.obtain(item);
			loadTasks[position].setFree(false);
			handler.postDelayed(loadTasks[position], 1200);
		}
	}

	/**
	 * Recycles each coupon's big bitmap that is still live and clears isBigPicReady, so
	 * startImageTask would load it again. Null or already recycled bitmaps are skipped. The task
	 * pool is destroyed last.
	 */
	private void releaseImages(){
		if (coupons != null){
			Iterator iter = coupons.iterator();
			while(iter.hasNext()){
				CouponItem item = (CouponItem) iter.next();
				Bitmap img = item.getCouponBigImage();
				if (img == null || img.isRecycled()){
					continue;
				}
				
				img.recycle();
				item.isBigPicReady = false;
			}
		}
		if(imageLoader != null){
			imageLoader.destroy();
		}
	}
	
	
	Handler handler = new SubCouponRefreshHandler(this);
	
	
	final int mode = 1;
	String extraInfo = null;
	

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	/* starting point */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or the framework rejects
		// it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.couponview);
		
		// Paired with unregister in onDestroy.
		receiver.register();

		// load the corresponding images
		unsavedDrawable = getResources().getDrawable(R.drawable.view_unsaved_coupon_btn);
		savedDrawable = getResources().getDrawable(R.drawable.view_saved_coupon_btn);
		emailLayout = (LinearLayout) findViewById(R.id.emailLayout);
		emailInput = (EditText) findViewById(R.id.email_content);
		sendEmailButton = (Button) findViewById(R.id.send_email);
		sendEmailButton.setOnClickListener(SubCouponDetailActivity.this);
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
		
        activityName = getIntent().getStringExtra("name");
        // A missing name becomes an empty string, so later uses never see null.
        activityName = activityName == null ? "" : activityName ;

        String sigleListStr = getIntent().getStringExtra("sigleList");
        // A non-empty "sigleList" extra replaces the list lookup, so the gallery holds exactly
        // that one coupon.
        if(!StringUtils.isEmpty(sigleListStr)){
        	coupons = new Vector();
        	coupons.add((CouponItem) JsonMapper.getInstance().fromJson(sigleListStr, CouponItem.class));
        }else{
    		coupons = loadCoupons(listType, sid);
        }
        SubCouponListActivity.markSavedCoupons(new ArrayList(), coupons);
		

		
		typeLabel = (TextView) findViewById(R.id.detail_type_label);
		typeIcon = (ImageView) findViewById(R.id.detail_type_icon);
		typeLabel.setText(R.string.detail_coupon_category);
		typeLabel.setTag("s");
		typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.view_coupon_icon));

		couponId = getIntent().getStringExtra("cpid");
		int index = 0;
		// With a null or empty list, the adapter, task slots and pool are never created, and the
		// gallery stays empty.
		if ((coupons != null) && (coupons.size() > 0)) {
			loadTasks = new CouponImageTask[coupons.size()];
			imageLoader = new CouponImageTaskPool(this);
			couponAdapter = new CouponDetailAdapter(SubCouponDetailActivity.this, coupons);
			gallery.setAdapter(couponAdapter);
			// Keeps the last coupon whose id equals "cpid", and index stays 0 when none matches.
			// For 5 coupons with the match at 2, the gallery selects 2 and the title reads "2/5".
			if(!StringUtils.isEmpty(couponId)){
					Iterator iter = coupons.iterator();
					while(iter.hasNext()){
						CouponItem obj = (CouponItem) iter.next();
						if(couponId.equals(obj.getCouponId())){
							index = coupons.indexOf(obj);
						}
					}
					if(index >=0 && index < coupons.size()){
						gallery.setSelection(index);
						setTitle(index +"/" + coupons.size());
					}
			}else{
				setTitle("");
			}
			// set the selection listener to retrieve the current item and set
			// text onto the UIs
			gallery.setOnItemSelectedListener(new CouponSelectionListener(this));
		}
	}
	/**
	 * Child views are counted from the first visible position, so with first 3 and selected 5 the
	 * view is child 2. Returns null without a gallery or when the selection is before the first
	 * visible item.
	 */
	View getSelectedView() {
		if (gallery == null) {
			return null;
		}
		
		int first = gallery.getFirstVisiblePosition();
		int current = gallery.getSelectedItemPosition();
		if (current < first) {
			return null;
		}
		
		
		return gallery.getChildAt(current - first);
	}
	
	WeiboShareReceiver receiver = new WeiboShareReceiver(this);
	

	// the handler for the checked buttons
	@Override
	public void onClick(View v) {
		// A logged-out user gets a login broadcast instead of the share selector; a logged-in
		// user's selected coupon goes to CouponShareClickListener.
		if(v == rightButton){
			if(coupons != null && selectedIndex < coupons.size()){
				CouponItem item = (CouponItem) coupons.elementAt(selectedIndex);
				if(!AppState.getInstance().getUserInfo().getLoginStatus()){
					Intent intent = new Intent();
					intent.setAction("com.netease.youhui.intent.action.LOGIN");
					sendBroadcast(intent);
				}else{
					WeiboSelectorDialog dlg = new WeiboSelectorDialog();
					dlg.showDialog(this, new CouponShareClickListener(this,dlg,item));
				}
			}
		}else if(v == sendEmailButton){
			// An empty field only shows a hint. A typed address is stored under "send_email"
			// before the request, and onCreateDialog later reads it to prefill the form.
			if(emailInput.length() <= 0){
				ToastHelper.show(this, "请输入邮箱地址");
			}else{
				AppState.getInstance().getPrefsStore().putString("send_email", emailInput.getText().toString());
				if(coupons != null && selectedIndex > -1 && selectedIndex < coupons.size()){
					CouponItem item = (CouponItem) coupons.elementAt(selectedIndex);
					// The second argument pairs the coupon id with a count of 1, e.g. "123:1", the
					// same id:count form the emailing list builds.
					ApiClient.loadCityAreas(emailInput.getText().toString(),item.getCouponId() + ":" + 1, new SendCouponResponseListener(this));
				}
				
			}
		}else {
			switch (v.getId()) {
			// the save button
			case R.id.save_button: {
				CouponItem i;
				// The lock is held only while reading the coupon, matching the arrow handlers that
				// change selectedIndex under it.
				synchronized (lock) {
					i = (CouponItem) coupons.elementAt(selectedIndex);
				}
				// Toggles the saved flag, swaps the button background to match and keeps the
				// change in the saved list as the list screen does.
				if (!i.isSaved) {
					i.isSaved = true;
					saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_saved_coupon_btn));
					ToastHelper.show(this, "收藏成功");
				} else {
					i.isSaved = false;
					saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_unsaved_coupon_btn));
					ToastHelper.show(this, "已取消收藏");
				}
				// A one-entry table keyed by coupon id goes to storeSavedCoupons. The same table
				// is the second argument when saved, and an empty one when unsaved.
				Hashtable coupon = new Hashtable();
				coupon.put(i.getCouponId(), i);
				SubCouponListActivity.storeSavedCoupons(coupon, i.isSaved ? coupon : new Hashtable());
				break;
			}

			case R.id.previous_button: {
				synchronized (lock) {
					// Stops at index 0 with a toast rather than wrapping to the end.
					if ((selectedIndex - 1) >= 0) {
						selectedIndex--;
						gallery.setSelection(selectedIndex);
						gallery.invalidate();
					} else {
						Toast.makeText(SubCouponDetailActivity.this, getResources().getString(R.string.detail_list_first), 200).show();
					}
				}
				break;
			}

			case R.id.next_button: {
				synchronized (lock) {
					// Stops at the last coupon with a toast rather than wrapping to the start.
					if ((selectedIndex + 1) < coupons.size()) {
						selectedIndex++;
						gallery.setSelection(selectedIndex);
						gallery.invalidate();
					} else {
						Toast.makeText(SubCouponDetailActivity.this, getResources().getString(R.string.detail_list_last), 200).show();
					}
				}

				break;
			}
			}

		}
	}
	
	
	 @Override
	  protected Dialog onCreateDialog(int id) {

	    Dialog dialog = null;

	    switch (id) {
			// Dialog 1 is the e-mail form, prefilled with the address last stored under
			// "send_email"; both of its buttons share one EmailDialogClickListener.
			case 1:
				dialog = new Dialog(this,R.style.EditDialog);
				
				dialog.setContentView(R.layout.sample_send_mail);
				EditText et = (EditText) dialog.findViewById(R.id.email_content);
				Button positiveBtn = (Button) dialog.findViewById(R.id.button_positive); 
				Button negetiveBtn = (Button) dialog.findViewById(R.id.button_negative);
				String sendedmails = AppState.getInstance().getPrefsStore().getString("send_email");
				et.setText(sendedmails);
				EmailDialogClickListener listener = new EmailDialogClickListener(SubCouponDetailActivity.this, negetiveBtn, dialog, positiveBtn, et);
				positiveBtn.setOnClickListener(listener);
				negetiveBtn.setOnClickListener(listener);
				break;
			// Dialog 13 is an alert whose only confirm button just closes it.
			case 13:
    		dialog = new AlertDialog.Builder(SubCouponDetailActivity.this).setTitle(R.string.alert).setMessage(R.string.alert_no_coupon).setPositiveButton(getString(R.string.confirm), null).create();
	    		break;

	    default:
	    	dialog = null;
	    	break;
	    }

	    return dialog;
	  }
	  
	    @Override
	  protected void onPrepareDialog (int id, Dialog dialog){
		 

	    switch (id) {
	      case 1:
	    	  removeDialog(id);
	    	break;

	      default:
	    	break;
	    }
	  }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		switch (keyCode) {
		
		// Back always finishes and reports the key as handled; every other key is left to the
		// superclass.
		case KeyEvent.KEYCODE_BACK: {
			finish();
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		Log.e("SubCouponDetailActivity", "onDestroy");
		super.onDestroy();
		// Undoes the registration made in onCreate, then frees the bitmaps and the task pool.
		receiver.unregister();
		releaseImages();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		Log.e("SubCouponDetailActivity", "onStop");
		
	}
}
