/*
 * Collects a message and a contact string, pre-filled with the stored user name, and submits them
 * through ApiClient with this activity as listener. onClick checks the message first, then the
 * contact, and sends only when both are non-empty. onRequestComplete shows a success or failure
 * toast and closes the screen either way. A label shows the OS version and YouhuiConfig.VERSION.
 */
package com.netease.youhuiquan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.ui.ToastHelper;

public class SubTabFeedbackActivity extends BaseActivity implements View.OnClickListener, IResponseListener {
	EditText contentEdit;
	EditText contactEdit;
	Button submitButton;

	TextView versionInfoView;

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		contactEdit.setText(AppState.getInstance().getUserInfo().getUserName());
		submitButton = (Button) findViewById(R.id.btn_submit_feedback);
		versionInfoView = (TextView) findViewById(R.id.feedback_version_info);
		versionInfoView.setText(getString(R.string.feedback_label_os_info) + DeviceInfo.getInstance().getOsVersion() + "  " + getString(R.string.feedback_label_version_info)
				+ YouhuiConfig.VERSION);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		
	}

	@Override
	public void onClick(View v) {

		// The message is checked first, so when both fields are empty only the message prompt
		// appears.
		if (contentEdit.getText().length() == 0) {
			ToastHelper.show(SubTabFeedbackActivity.this, getString(R.string.feedback_input_error_feedback));
		} else if (contactEdit.getText().length() == 0) {
			ToastHelper.show(SubTabFeedbackActivity.this, "请输入您 的联系方式");
		} else {
			// The arguments are an empty string, the stored user name, the message text and the
			// contact text, in that order.
			ApiClient.loadShopCoupons("",AppState.getInstance().getUserInfo().getUserName(), contentEdit.getText().toString(), contactEdit.getText().toString(), this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The header mode is set here directly, since initContent does nothing.
		setHeaderMode(0);
		setContentView(R.layout.subtab_feedback);
		setTitle(R.string.feedback_title);
		initViews();
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onRequestComplete(BaseResponse resp) {
		if (resp.isSuccess()) {
			ToastHelper.show(SubTabFeedbackActivity.this, getString(R.string.feedback_success));
		} else {
			ToastHelper.show(SubTabFeedbackActivity.this, getString(R.string.feedback_failed));
		}
		// The screen closes on success and failure alike, so typed text is lost after a failed
		// send.
		finish();
	}
}
