/*
 * Lets the user choose how many copies of each pending coupon to send and then confirm them
 * through an e-mail dialog. refreshCoupons fills the adapter with AppState's pending coupons of
 * show type 102. The add and del buttons change a coupon's printNum, its entry in printCounts and
 * totalCount together. Confirming turns printCounts into an "id:count,id:count" string in
 * AppState.lastTag, opens dialog 100 and resets all three; onStop resets them the same way.
 * Tapping a coupon row opens the detail gallery at that coupon.
 */
package com.netease.youhuiquan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.ExpandedList;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.adapter.CouponEmailListAdapter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SubCouponEmailingListActivity extends BaseActivity implements View.OnClickListener, com.netease.youhuiquan.widget.RefreshableView.RefreshListener{
	ExpandedList couponList;//ExpandedList of the coupons
	CouponEmailListAdapter couponAdapter;
	Handler handler = new EmailListHandler(this);
	private RefreshableView refreshView;
	private Button confirmButton;
	private TextView countLabel;
	
	//<couponID, printTime>
	Hashtable printCounts = new Hashtable();
	private String sid;
	
	/**
	 * Sum of chosen copies across all coupons, shown on the confirm button and kept at 0 or more.
	 */
	private int totalCount = 0;
	private BrandItem brand = null;
	/**
	 * Pending coupons of show type 102, cleared and rebuilt by each refreshCoupons.
	 */
	Vector printedCoupons = new Vector();
	
	/**
	 * A new id starts at 1 and each call adds 1, so three taps on one coupon give 3.
	 */
	private void incrementPrintCount(String couponID){
		Integer time = (Integer)printCounts.get(couponID);
		if(time == null){
			printCounts.put(couponID, new Integer(1));
		}else{
			printCounts.put(couponID, new Integer(time.intValue() + 1));
		}
	}
	
	/**
	 * An entry at 1 is removed, so a count never goes below 1 and an absent one stays absent.
	 */
	private void decrementPrintCount(String couponID){
		Integer time = (Integer)printCounts.get(couponID);
		if(time == null){
			printCounts.remove(couponID);
		}else{
			Integer newTime = new Integer(time.intValue() - 1);
			if(newTime.intValue() == 0){
				printCounts.remove(couponID);
			}else{
				printCounts.put(couponID, new Integer(newTime.intValue()));
			}
		}
	}
	
	private void init(){
		sid = getIntent().getStringExtra("sid");
		// finish() only ends the activity after this method returns, so the rest of the setup
		// still runs with brand left null.
		if(sid == null || sid.equals("")){
			finish();
		}else{
			
			brand = DatabaseManager.getInstance().getBrandTable().getBrand(sid);
			
		}
		
		titleText.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
		rightIcon.setOnClickListener(this);
		
		
		countLabel = (TextView) findViewById(R.id.total_count);
		confirmButton = (Button) findViewById(R.id.confirm_printing);
		confirmButton.setOnClickListener(this);
		couponList = (ExpandedList) findViewById(R.id.coupon_list);
		refreshView = (RefreshableView) findViewById(R.id.refresh_list);
		refreshView.setRefreshListener(this);
		// Pull to refresh is switched off, and onRefresh does nothing.
		refreshView.setRefreshEnabled(false);
		refreshView.setRefreshTime(3000);
		
		couponAdapter = new CouponEmailListAdapter(this);
		couponAdapter.setOnClickListener(this);
		couponList.setAdapter(couponAdapter);
		
		setRightButtonListener(SubCouponEmailingListActivity.this);
		
		refreshCoupons();
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshCoupons(){
		setTitle("选择份数");
		confirmButton.setVisibility(View.VISIBLE);
		
		couponAdapter.clearData();
		
		// The pending list must not be null, since its iterator is taken directly.
		Vector list = AppState.getInstance().getPendingList();
		printedCoupons.clear();
		Iterator iter = list.iterator();
		
		while(iter.hasNext()){
			CouponItem item = (CouponItem) iter.next();
			if(item.getShowType() == 102){
				printedCoupons.add(item);
			}
		}
		
		couponAdapter.resetData(printedCoupons);
		couponAdapter.setNoBitmapListener(new EmailListNoBitmapListener(this));
		
		// The refresh task runs 500 ms later, after the adapter has its new data.
		handler.postDelayed(new EmailListRefreshTask(this), 500);
	}
	
	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	/* (non-Javadoc)
	 * @see com.netease.youhuiquan.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_shop);
		init();
	}
	
	//The onClick method for the print time buttons
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.add){
			// The add and del buttons carry their CouponItem as the view tag.
			CouponItem selected = (CouponItem) view.getTag();
		//selected.printNum : the print times of this coupon
			selected.printNum +=1;
			
			incrementPrintCount(selected.getCouponId());
			totalCount += 1;
			
			confirmButton.setText(getResources().getString(R.string.confirm_printing)+"（"+totalCount+"）");
			couponAdapter.notifyDataSetChanged();
			// An empty message goes to EmailListHandler after each count change.
			Message msg = new Message();
			handler.sendMessage(msg);
		}else if(view.getId() == R.id.del){
			CouponItem selected = (CouponItem) view.getTag();
			
			// printNum drops before the check, so at 0 it reaches -1 and is put back to 0. With
			// printNum 2 and totalCount 5, a tap gives 1 and 4.
			selected.printNum -=1;
			
			decrementPrintCount(selected.getCouponId());
			
			// totalCount drops only when printNum did not go below zero.
			if(selected.printNum < 0){
				selected.printNum = 0;
			}else{
				totalCount -= 1;
				if(totalCount < 0){
					totalCount = 0;
				}
			}
			confirmButton.setText(getResources().getString(R.string.confirm_printing)+"（"+totalCount+"）");
			couponAdapter.notifyDataSetChanged();
			Message msg = new Message();
			handler.sendMessage(msg);
		}else if(view.getId() == R.id.confirm_printing){//Confirm the prints
			// Nothing happens while no copies are chosen.
			if(totalCount > 0){
				String strPrintTime = "";
				Enumeration enumerator = printCounts.keys();
				while(enumerator.hasMoreElements()){
					String tmpKey = (String) enumerator.nextElement();
					Integer time = (Integer) printCounts.get(tmpKey);
					// Only positive counts are written; e.g. {a=2, b=1} becomes "a:2,b:1" once the
					// trailing comma is cut. The pair order follows the Hashtable's key order.
					if(time != null && time.intValue()>0){
						strPrintTime += tmpKey+":"+time.intValue()+",";
					}
				}
				//delete extra ","
				if(strPrintTime.length()>0){
					strPrintTime = strPrintTime.substring(0,strPrintTime.length()-1);
				}
				AppState.getInstance().lastTag = strPrintTime;
				
				showDialog(100);
				
				// The counters reset right after showDialog, so the chosen counts live on only in
				// lastTag.
				couponAdapter.clearPrintNum();
				totalCount = 0;
				couponAdapter.notifyDataSetChanged();
				printCounts.clear();
				confirmButton.setText(getResources().getString(R.string.confirm_printing));
			}
		}else{
			// Any other clicked view is a coupon row whose tag is its CouponItem.
			CouponItem item = (CouponItem) view.getTag();
			Intent intent = new Intent();
			intent.setClass(this, SubCouponDetailActivity.class);
			intent.putExtra("cpid", item.getCouponId());
			// Opens the detail list of type 0 that the coupon is stored under.
			intent.putExtra("detail_sid", item.getAbstractId());
			intent.putExtra("ty", 0);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100:
			dialog = new Dialog(this,R.style.EditDialog);
			
			dialog.setContentView(R.layout.sample_send_mail);
			EditText et = (EditText) dialog.findViewById(R.id.email_content);
			String sendedmails = AppState.getInstance().getPrefsStore().getString("send_email");
			
			// The prefill falls back to the user name only when no address is stored and the user
			// is logged in.
			if((sendedmails == null || sendedmails.equals("")) && AppState.getInstance().getUserInfo().getLoginStatus()){
				sendedmails = AppState.getInstance().getUserInfo().getUserName();
			}
			et.setText(sendedmails);
			Button positiveBtn = (Button) dialog.findViewById(R.id.button_positive); 
			Button negetiveBtn = (Button) dialog.findViewById(R.id.button_negative);
			EmailingListDialogClickListener listener = new EmailingListDialogClickListener(SubCouponEmailingListActivity.this, negetiveBtn, dialog, positiveBtn, et);
			positiveBtn.setOnClickListener(listener);
			negetiveBtn.setOnClickListener(listener);
			break;
		default:
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen discards unconfirmed choices, resetting printNum, totalCount,
		// printCounts and the button text as a confirm does.
		couponAdapter.clearPrintNum();
		totalCount = 0;
		printCounts.clear();
		couponAdapter.notifyDataSetChanged();
		confirmButton.setText(getResources().getString(R.string.confirm_printing));
	}
	
}
