/*
 * Form that sends a text and a contact string through ApiClient.loadShopFavorites, plus a button
 * that opens the dialer with the phone_number resource. After any response, success or failure,
 * the activity shows a toast and finishes.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;

public class PublishActivity extends BaseActivity implements View.OnClickListener,
		IResponseListener {

	EditText			contentEdit;
	EditText			contactEdit;
	Button				submitButton;
	TextView			phoneText;
	Button callButton;

	/**
	 * Must run after setContentView, because it looks up views in publish_activity.
	 */
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.content);
		contactEdit = (EditText) findViewById(R.id.contact);
		submitButton = (Button) findViewById(R.id.submit);
		callButton = (Button) findViewById(R.id.call);
		phoneText = (TextView) findViewById(R.id.infoText);
		submitButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		this.setHeaderMode(0);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// Only the contact field is required; empty content is still sent.
			if(contactEdit.getText().length() == 0) {
				ToastHelper.show(this, "请输入您 的联系方式");
				return;
			}
			ApiClient.loadShopFavorites(contentEdit.getText().toString(), contactEdit
					.getText().toString(), this);
		} else if(v == callButton){
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills in the number in the dialer and does not place the call.
			intent.setData(Uri.parse("tel:"+this.getString(R.string.phone_number)));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_activity);
		setTitle("商家发布");
		initViews();
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// finish runs for both outcomes, so a failed submit also closes the form.
		if (response.isSuccess()) {
			ToastHelper.show(this, "提交成功");
			
		} else {
			ToastHelper.show(this, "提交失败");
			
		}
		finish();
	}
}
