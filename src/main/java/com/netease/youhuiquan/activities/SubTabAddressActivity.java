/*
 * Edits the postal name, postcode and address held on the shared UserInfo. onCreate fills the
 * fields from UserInfo; the save button writes them back, trims the postcode, calls save and
 * closes the screen.
 */
package com.netease.youhuiquan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.common.util.StringUtils;

public class SubTabAddressActivity extends BaseActivity implements View.OnClickListener {

	EditText postNameEdit;
	EditText postCodeEdit;
	EditText addressEdit;
	Button saveButton;
	/**
	 * Taken from the AppState singleton when the activity object is constructed, so the setters
	 * change that shared instance directly.
	 */
	UserInfo userInfo = AppState.getInstance().getUserInfo();

	@Override
	protected void initContent() {
		setHeaderMode(0);
		setTitle("奖品寄送地址");
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			userInfo.setAddress(addressEdit.getText().toString());
			userInfo.setPostName(postNameEdit.getText().toString());

			String postCode = postCodeEdit.getText().toString();
			// Keeps at most six characters, e.g. "1234567" is stored as "123456"; shorter input is
			// kept unchanged.
			if (postCode.length() > 6)
				postCode = postCode.substring(0, 6);
			userInfo.setPostCode(postCode);
			// save runs after all three setters, so the stored record gets the new values
			// together, before the screen closes.
			userInfo.save();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtab_address);
		postNameEdit = (EditText) findViewById(R.id.address_name_edit);
		postCodeEdit = (EditText) findViewById(R.id.address_code_edit);
		addressEdit = (EditText) findViewById(R.id.address_address_edit);

		postNameEdit.setText(userInfo.getPostName());
		postCodeEdit.setText(userInfo.getPostCode());
		addressEdit.setText(userInfo.getAddress());

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		if (!StringUtils.isEmpty(userInfo.getPostName()))
			postNameEdit.setText(userInfo.getPostName());

		if (!StringUtils.isEmpty(userInfo.getPostCode()))
			postCodeEdit.setText(userInfo.getPostCode());

		if (!StringUtils.isEmpty(userInfo.getAddress()))
			addressEdit.setText(userInfo.getAddress());
	}
}
