/*
 * Lets a user send a correction for a shop. It reuses the feedback screen with the contact field
 * hidden, and reads the shop id from the launching intent. The text and shop id are sent on click,
 * and the reply arrives in onRequestComplete, which shows a confirmation dialog or a toast.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;

public class CorrectionActivity extends SubTabFeedbackActivity {

	
	String shopId;

	@Override
	public void onClick(View v) {
		// An empty field shows a toast ("correction content cannot be empty") and sends nothing.
		if (contentEdit.getText().length()==0) {
			ToastHelper.show(this, "纠错内容不能为空");
		} else { 
			// A missing shop id is sent as an empty string rather than null; this activity is
			// passed so the reply comes back to onRequestComplete.
			ApiClient.loadComments(contentEdit.getText().toString(), (shopId==null)?"":shopId,this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		contactEdit.setVisibility(View.GONE);
		contentEdit.setHint("请输入纠错内容");
		setTitle("纠错");
		// Read after super.onCreate; stays null when the intent carries no "shopId" extra.
		shopId=this.getIntent().getStringExtra("shopId");
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 1 is the success dialog that onRequestComplete requests; its OK button goes to
		// CorrectionCloseListener.
		case 1:
			return new AlertDialog.Builder(this).setTitle(R.string.show_dialog_title)
					.setMessage(R.string.feed_back_success_hint).setPositiveButton(getString(R.string.ok),
							new CorrectionCloseListener(this)).create();
		default:
			return null;
		}
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		if (result.isSuccess()) {
			this.showDialog(1);
		} else {
			// Any error text from the server is preferred; the generic "submission failed" toast
			// is only the fallback.
			if (!StringUtils.isEmpty(result.getRetDesc())) {
				ToastHelper.show(this, result.getRetDesc());
			} else {
				ToastHelper.show(this, "纠错信息提交失败");
			}
		}

	}



}
