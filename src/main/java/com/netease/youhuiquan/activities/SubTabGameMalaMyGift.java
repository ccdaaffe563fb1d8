/*
 * Lists the prizes won by the phone number saved under "phone_num" and the names of other winners.
 * loadPrizes runs on create, on every resume and on pull-to-refresh. With no saved number it shows
 * the verification dialog, otherwise it asks ApiClient for the prizes with this Activity as
 * listener. onRequestComplete passes a successful MyPrizeData to the handler as message 100. On
 * code 811 it drops the saved number and shows the dialog. addPrizeView and addPrizeNames each
 * inflate one mala_award_item row into their own container. A start broadcast before each request
 * pairs with a stop broadcast when the response arrives.
 */
package com.netease.youhuiquan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.PrizeUtils;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse.MalaMyPrize;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse.MyPrizeData;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.CustomAlertDialog;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.RefreshableView.RefreshListener;

public class SubTabGameMalaMyGift extends BaseActivity implements
		IResponseListener, View.OnClickListener, RefreshListener {


	LinearLayout prizeContainer;
	LinearLayout nameListContainer;
	ImageView icon;
	TextView hintText;
	TextView noticeText;
	int pageIndex = 0;
	RefreshableView refreshView;
	
	private RelativeLayout expireBanner;
	TextView expireText;
	private Handler handler = new MyGiftHandler(this);

	
	void addPrizeView(MalaMyPrize prize) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.mala_award_item, null);
		ImageView icon = (ImageView) container.findViewById(R.id.award_icon);
		TextView title = (TextView)container.findViewById(R.id.award_title_text);
		TextView code = (TextView) container.findViewById(R.id.award_code);
		TextView useExpire = (TextView) container
				.findViewById(R.id.award_use_expire);
		icon.setImageBitmap(PrizeUtils.getDetailBitmap(prize.getType()));
		// The status suffix depends on both the record status and the use type. Status 0 always
		// means unclaimed. Status 1 means unused for type 1 and shipping within a week for type 2.
		// Status 3 with type 2 means shipped, and status 4 with type 1 means used. Any other pair
		// leaves the suffix empty, so the title ends with a bare space.
		String status = "";
		if (prize.getRecordStatus() == 0) {
			status = "（未兑奖）";
		} else if (prize.getRecordStatus() == 1) {
			if (prize.getPrizeUseType() == 1) {
				status = "（未使用）";
			} else if (prize.getPrizeUseType() == 2) {
				status = "（一周内发货）";
			}
		} else if (prize.getRecordStatus() == 3) {
			if (prize.getPrizeUseType() == 2) {
				status = "（已发货）";
			}
		} else if (prize.getRecordStatus() == 4) {
			if (prize.getPrizeUseType() == 1) {
				status = "（已使用）";
			}
		}

		title.setText(prize.getPrizeTitle()+" "+status);

		// Use type 1 shows the redemption code and, if present, the use-by text. Other types hide
		// the code and show the exchange time.
		if (prize.getPrizeUseType() == 1) {
			// show use code
			code.setText("兑换码："+prize.getPrizeCode());
			if (!StringUtils.isEmpty(prize.getPrizeUseExpireTime())) {
				useExpire.setText( prize.getPrizeUseExpireTime()
						+ "使用");
			}
		} else {
			code.setVisibility(View.GONE);
			// A zero exchange time leaves the row's default text from the layout.
			if (prize.getExchangeTime() != 0) {
				useExpire.setText(StringUtils.formatTimestamp(prize
						.getExchangeTime()
						+ "")
						+ "兑换");
			}
		}
		prizeContainer.addView(container);
	}

	void addPrizeNames(String[] peoples) {
		findViewById(R.id.bought_name_label).setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.mala_award_item, null);
		ImageView icon = (ImageView) container.findViewById(R.id.award_icon);
		TextView title = (TextView)container.findViewById(R.id.award_title_text);
		TextView code = (TextView) container.findViewById(R.id.award_code);
		TextView useExpire = (TextView) container.findViewById(R.id.award_use_expire);
		// The icon type is fixed at 7 for every name list.
		icon.setImageBitmap(PrizeUtils.getDetailBitmap(7));
		useExpire.setVisibility(View.GONE);
		title.setText("麻辣霸王餐抽奖");
		StringBuffer namesBuffer = new StringBuffer();
		int i = 1;
		// Each name is followed by "； ", and a line break comes after every second name. For
		// example, A, B, C gives "A； B； \nC； ".
		for (String string : peoples) {
			namesBuffer.append(string).append("； ");
			if(i%2 == 0){
				namesBuffer.append("\n");
			}
			i ++;
		}
		code.setText(namesBuffer.toString());
		nameListContainer.addView(container);
	}



	private void loadPrizes() {
		String phoneNumber = AppState.getInstance().getPrefsStore().getString("phone_num"); 
		// An empty saved number is treated like a missing one, and no request is sent.
		if(phoneNumber == null || phoneNumber.equals("")){
			showDialog(100);
			hintText.setText("为了您的大奖不被冒领，请在“更多”页面进行身份信息验证");
		}else{
			// "award_start_pro" is paired with the "award_stop_pro" broadcast in
			// onRequestComplete.
			sendBroadcast(new Intent("award_start_pro"));
			ApiClient.loadMyPrizes(phoneNumber, this);
		}
		// The refresh indicator is closed right away, even while the request is still pending.
		// onRequestComplete checks again because isRefreshing may already be false by then.
		if(this.refreshView.isRefreshing()){
			this.refreshView.finishRefresh();
		}
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 100:
			dialog = new CustomAlertDialog.Builder(SubTabGameMalaMyGift.this)
				.setTitle(R.string.hint_title)
				.setIcon(R.drawable.alert_icon)
				.setMessage(R.string.bigprize_phone_verify_hint)
				.setPositiveButton(R.string.yes,
						new VerifyRedirectListener(this))
				.setNegativeButton(R.string.no,
						new BigPrizeHintListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			break;
		}
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的奖品");
		this.setContentView(R.layout.mala_get_award);
		// initViews must run first, since loadPrizes uses hintText and refreshView.
		initViews();
		loadPrizes();
		// The banner depends only on the "expire" extra and defaults to hidden.
		if(this.getIntent().getBooleanExtra("expire", false)){
			expireBanner.setVisibility(View.VISIBLE);
		}else{
			expireBanner.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		expireBanner = (RelativeLayout) findViewById(R.id.top_container);
		expireText = (TextView) findViewById(R.id.notice_text);
		prizeContainer = (LinearLayout) findViewById(R.id.prize_container);
		nameListContainer = (LinearLayout) findViewById(R.id.name_list_container);
		icon = (ImageView) findViewById(R.id.prize_icon);
		hintText = (TextView) findViewById(R.id.prize_hint);
		noticeText = (TextView) findViewById(R.id.bought_name_label);
		refreshView = (RefreshableView) findViewById(R.id.reflash);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);
		refreshView.setTextHintColor(Color.WHITE);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the list is requested again each time the
		// screen comes back to the foreground.
		super.onResume();
		loadPrizes();
	}



	@Override
	public void onProgress(int progress) {
		
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if(this.refreshView.isRefreshing()){
			// Finishing is posted to the view's queue instead of called inline.
			this.refreshView.post(
					new FinishRefreshRunnable(this)
					);
		}
		sendBroadcast(new Intent("award_stop_pro"));
		// Only a successful MalaMyPrizeResponse reaches the handler. Failures with codes other
		// than 811 and -1 are silent.
		if (response.isSuccess() && response instanceof MalaMyPrizeResponse) {
			MyPrizeData data = ((MalaMyPrizeResponse)response).getObject();
			Message msg = Message.obtain();
			msg.what = 100;
			msg.obj = data;
			handler.sendMessage(msg);
		}else if(response.getRetcode() == 811){
			// Removing the number makes the next loadPrizes take the no-phone branch until the
			// user verifies again.
			AppState.getInstance().getPrefsStore().remove("phone_num");
			showDialog(100);
		}else if(response.getRetcode() == -1){
			ToastHelper.show(this, "网络请求失败");
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
	      loadPrizes();
	}

}
