/*
 * Logs in to the social platform chosen by the weibo_type extra. onCreate reads the platform,
 * share mode and share content, sets the login layout only for type 0, then sets the title and
 * fills the fields from stored UserInfo. Sign-in sends a password login through an AccountRequest.
 * A successful result reaches onLoginResult through onResult; it opens WeiboContentEditActivity
 * with the same extras unless the share mode is 4, then finishes. onDestroy follows the configured
 * account on platforms 0 and 1 when they are logged in.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.netease.common.util.StringUtils;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.ResultCallback;
import com.netease.common.oauth.TokenStore;
import com.netease.common.oauth2.AccountRequest;
import com.netease.common.oauth2.TimelineRequest;
import com.netease.common.weibo.response.ErrorResponse;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.ui.ToastHelper;

public class WeiboXAuthorizeActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private EditText userNameField;
	private EditText passwordField;

	private int weiboType;
	private int shareType;

	private String shareContent;

	/**
	 * The fully qualified name of this class.
	 */
	public static final String className = WeiboXAuthorizeActivity.class
			.getName();

	private void updateTitle() {
		String title = getString(R.string.weibo_login_dialog_title);
		CharSequence[] weiboNames = getResources().getTextArray(R.array.weibo);
		// weiboType indexes the weibo name array, so it must be a valid index into that array.
		this.setTitle(title + weiboNames[weiboType]);
	}

	private void followUser(int weiboType) {
		// No listener is set, so the follow result is not handled here.
		TimelineRequest req = new TimelineRequest();
		req.load(weiboType,
				OAuthConfig.getInstance().getLotteryNickname(weiboType));
	}

	private void initViews() {
		View signInBtn = findViewById(R.id.weibo_login_signIn_button);
		signInBtn.setOnClickListener(this);

		View cancelBtn = findViewById(R.id.weibo_login_cancel_button);
		cancelBtn.setOnClickListener(this);

		(findViewById(R.id.free_register_btn)).setOnClickListener(this);

		userNameField = (EditText) findViewById(R.id.weibo_login_username_input);
		passwordField = (EditText) findViewById(R.id.weibo_login_password_input);

		// Stored credentials prefill the fields; a null UserInfo or empty values leave the fields
		// as they are.
		UserInfo info = AppState.getInstance().getUserInfo();
		if (info != null) {
			String userName = info.getUserName();
			if (!StringUtils.isEmpty(userName))
				userNameField.setText(userName);

			String password = info.getPassWord();
			if (!StringUtils.isEmpty(password))
				passwordField.setText(password);
		}
	}

	private void submitLogin() {
		// Input is trimmed, so whitespace-only input counts as empty and only triggers the toast.
		String userName = userNameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
			ToastHelper.show(this, getString(R.string.weibo_empty_user_pass));
		} else {
			AccountRequest request = new AccountRequest();
			request.loginWithPassword(weiboType, userName, password);
			request.setListener(this);
		}
	}

	/********************************** Activity ******************************************/

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		weiboType = getIntent().getIntExtra("weibo_type", -1);
		shareType = getIntent().getIntExtra("share_type", -1);
		shareContent = getIntent().getStringExtra("share_content");
		if (weiboType == 0) {
			setContentView(R.layout.weibo_xauthorize_dialog);
		}
		updateTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Platforms 0 and 1 are each checked, and any with a login gets a follow request. This
		// happens on every close, cancel included.
		if (TokenStore.getInstance().isLoggedIn(0)) {
			followUser(0);
		}
		if (TokenStore.getInstance().isLoggedIn(1)) {
			followUser(1);
		}
	}

	/********************************** Social API callback ************************************/

	public void onLoginResult(ErrorResponse response) {
		// A failed login does nothing, so the screen stays open for another try. Mode 4 just
		// finishes. Other modes pass weibo_type, share_type and any non-empty share_content on to
		// the composer.
		if (response.isSuccess()) {
			if (shareType != 4) {

				Intent intent = new Intent(this, WeiboContentEditActivity.class);
				intent.putExtra("weibo_type", weiboType);
				intent.putExtra("share_type", shareType);
				if (!StringUtils.isEmpty(shareContent)) {
					intent.putExtra("share_content", shareContent);
				}
				startActivity(intent);
			}
			finish();
		}
	}

	@Override
	public void onResult(Object result) {
		// The cast assumes the result is an ErrorResponse.
		onLoginResult((ErrorResponse) result);
	}

	/*********************************** view callback *****************************************/

	@Override
	public void onClick(View view) {
		// Only sign-in and cancel are handled here; the register button's clicks match no case.
		switch (view.getId()) {
		case R.id.weibo_login_signIn_button:
			submitLogin();
			break;
		case R.id.weibo_login_cancel_button:
			finish();
			break;
		}
	}

}
