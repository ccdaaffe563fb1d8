/*
 * Binds a phone number through a check code, or offers to unbind one already saved under
 * "phone_num" in the preferences. initViews reads that saved number and sets the action button's
 * label, and onClick chooses its path from that label. On the request path, onClick checks the
 * input and hands the number to ApiClient with sendCodeListener. On the verify path, it checks the
 * number and code and passes them to ApiClient.verifyCheckCode with verifyCodeListener.
 * startCountdown and stopCountdown share the timer and timerTask fields with CountdownTask and the
 * Handler.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SubTabGameMalaGetCheckCode extends BaseActivity implements View.OnClickListener{

	Button actionButton;
	Button verifyButton;
	EditText phoneInput;
	TextView statusText;
	private int forWhat = -1;
	int award;
	String savedPhone;
	String pendingCode;
	private EditText codeInput;
	private AlertDialog bindDialog;
	boolean needJumpToAward = false;
			
	String phoneNumber = "a";
	String appSalt = "YOUR_CHECK_CODE_SALT";

	Handler handler = new CheckCodeCountdownHandler(this);

	private Timer timer = null;

	private TimerTask timerTask = null;

	int countdown = 60;

	Random random = new Random();
	
	IResponseListener sendCodeListener = new CheckCodeResponseListener(this);
	IResponseListener verifyCodeListener = new PhoneVerifyListener(this);
	IResponseListener unbindListener = new SuccessBroadcastListener(this);

	
	private void initViews() {
		verifyButton = (Button) findViewById(R.id.verify_button);
		actionButton = (Button)findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_number);
		codeInput = (EditText) findViewById(R.id.check_code);
		statusText = (TextView) findViewById(R.id.status_hint);
		// If reading the preferences throws, the number stays null and the screen falls back to
		// the unbound layout.
		String savedPhone = null;
		try{
			savedPhone = AppState.getInstance().getPrefsStore().getString("phone_num");
		}catch(Exception e){
			
		}
		// The label set in each branch is the key onClick matches on, so the two must stay
		// identical.
		if(!StringUtils.isEmpty(savedPhone)) {
			actionButton.setText("解除绑定");
			findViewById(R.id.tishibangding).setVisibility(View.GONE);
			verifyButton.setVisibility(View.GONE);
			phoneInput.setText(savedPhone);
			phoneInput.setEnabled(false);
			findViewById(R.id.login_container).setVisibility(View.GONE);
		} else {
			actionButton.setText("获取验证码");
			phoneInput.setEnabled(true);
			findViewById(R.id.tishibangding).setVisibility(View.VISIBLE);
			verifyButton.setVisibility(View.VISIBLE);	
			findViewById(R.id.login_container).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first tick runs after 100 ms, then one runs every 1000 ms. A TimerTask can be scheduled
	 * only once, so calls must alternate with stopCountdown.
	 */
	final void startCountdown() {
		if (timer == null)
			timer = new Timer();
		if (timerTask == null)
			timerTask = new CountdownTask(this);
		timer.schedule(timerTask, 100, 1000);
	}

	final void stopCountdown() {
		if (timer != null)
			timer.cancel();
		if (timerTask != null)
			timerTask.cancel();

		// A cancelled Timer rejects new schedules, so both fields are cleared and the next
		// startCountdown builds fresh objects.
		timer = null;
		timerTask = null;
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);
		setTitle("绑定手机");
	}

	@Override
	public void onClick(View v) {
		if(v ==actionButton){
			// Any other label means a number is already bound, so the else branch opens the unbind
			// confirmation (dialog id 1).
			if("获取验证码".equals(actionButton.getText().toString())){
				if(phoneInput.getText() == null
						|| phoneInput.getText().toString().trim().length() != 11){
					ToastHelper.show(this, "请输入11位手机号码");
					return;
				}
				String phoneNumber = phoneInput.getText().toString().trim();
				// The countdown resets to 60 and the button stays disabled from here on, which
				// blocks a second request while one is in flight.
				this.countdown = 60;
				this.actionButton.setEnabled(false);
				this.phoneNumber = phoneNumber;
				ApiClient.loadHotKeywords(phoneNumber,sendCodeListener);
				return;
			}else{
				showDialog(1);
			}
		}
		if(v ==verifyButton){
			String checkCode = codeInput.getText() == null?"":codeInput.getText().toString().trim();
			String phoneNumber = phoneInput.getText() == null?"":phoneInput.getText().toString().trim();
			this.phoneNumber = phoneNumber;
			// The checks run in order. The number must be exactly 11 characters after trimming,
			// and the code must be non-empty and at least 4 characters. For example, "123" fails
			// with the wrong-code toast.
			if(phoneNumber.length() != 11){
				ToastHelper.show(this, "请输入11位手机号码");
			}else if(checkCode.length() == 0){
				ToastHelper.show(this, "请输入验证码");
			}else if(checkCode.length() <= 3){
				ToastHelper.show(this, "请输入正确的验证码");
			}else{
				verifyButton.setText("正在验证...");
				verifyButton.setEnabled(false);
				ApiClient.verifyCheckCode(phoneNumber, checkCode, verifyCodeListener);
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestFeature must be called before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.award_verify_layout);
		// Missing extras default to -1, -1 and false.
		this.forWhat = getIntent().getIntExtra("forwhat", -1);
		this.award = getIntent().getIntExtra("award", -1);
		this.needJumpToAward = getIntent().getBooleanExtra(
				"NEED_JUMP_TO_AWARD", false);
		initViews();
		this.bindDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_icon)
					.setPositiveButton(R.string.yes,
					new BindDialogConfirmListener(this))
					.setNegativeButton(R.string.no, null).create();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// This id matches showDialog(1) in onClick. The Activity builds the dialog once and reuses
		// it on later calls.
		if (id == 1)
			return new AlertDialog.Builder(this)
					.setTitle("解除绑定手机号")
					.setIcon(R.drawable.alert_icon)
					.setMessage("是否确定解除绑定该手机号？")
					.setPositiveButton(R.string.yes, new ResetVerifyButtonListener(this))
					.setNegativeButton(R.string.no, null).create();
		else
			return super.onCreateDialog(id);
	}
}
