/*
 * Login screen. When the user is logged out it shows the username and password form, and when
 * logged in it shows a welcome line with the user name, with the choice made again in each
 * onResume. LoginClickListener handles the login button, the header right button and both forget
 * texts, and the server reply arrives in onRequestComplete. On success it broadcasts LOGGED_IN
 * with any pending action, syncs the session, requests sign-in and finishes; on failure it shows
 * an error and broadcasts LOGGED_OUT. Focus changes show the clear button only for the focused
 * field.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.responses.LoginProxyResponse;
import com.netease.youhuiquan.ui.ToastHelper;

/**
 * <p>
 * 通行证界面
 * </p>
 */
public class SubTabURSActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, IResponseListener
{
	private LinearLayout loggedInLayout;
	private LinearLayout loggedOutLayout;

	LinearLayout usernameLayout;
	LinearLayout passwordLayout;
	TextView forgetUserText;
	TextView forgetPwdText;
	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	Animation loginAnimation;
	private ImageView clearUsernameButton;
	private ImageView clearPasswordButton;
	/**
	 * Only the two recognized login-for actions from the starting intent are kept; any other
	 * action leaves this null, so the LOGGED_IN broadcast carries no extra.
	 */
	private String pendingAction;
	private TextView welcomeText;
	/**
	 * Reset to false here and on every response, whatever the result.
	 */
	boolean loginInProgress = false;

	private void initViews()
	{
		this.loggedInLayout = ((LinearLayout) findViewById(R.id.current_account_layout));
		this.loggedOutLayout = ((LinearLayout) findViewById(R.id.login_layout));
		this.usernameLayout = ((LinearLayout) findViewById(R.id.username_layout));
		this.passwordLayout = ((LinearLayout) findViewById(R.id.password_layout));
		this.welcomeText = ((TextView) findViewById(R.id.welcome_text));
		this.loginButton = ((Button) findViewById(R.id.login_button));

		this.rightIcon.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("登录");

		this.usernameInput = ((EditText) findViewById(R.id.username_input));
		this.usernameInput.setOnFocusChangeListener(this);
		// Fills in the last known user name so only the password needs typing.
		if (AppState.getInstance().getUserInfo().getUserName() != null)
			this.usernameInput.setText(AppState.getInstance().getUserInfo()
					.getUserName());
		this.passwordInput = ((EditText) findViewById(R.id.password_input));
		this.passwordInput.setOnFocusChangeListener(this);
		this.forgetUserText = ((TextView) findViewById(R.id.forget_username_text));
		this.forgetPwdText = ((TextView) findViewById(R.id.forget_password_text));
		this.clearUsernameButton = ((ImageView) findViewById(R.id.clear_username_button));
		this.clearPasswordButton = ((ImageView) findViewById(R.id.clear_password_button));
		this.clearUsernameButton.setOnClickListener(this);
		this.clearPasswordButton.setOnClickListener(this);
		this.loginInProgress = false;
		bindClickListeners(new LoginClickListener(this));
		this.loginAnimation = AnimationUtils.loadAnimation(this,
				R.anim.login_button);

		if (getIntent().getAction() != null)
		{
			if (getIntent().getAction().equals(
					"com.netease.youhui.intent.action.lonin_for_fav"))
			{
				this.pendingAction = getIntent().getAction();
			} else if (getIntent().getAction().equals(
					"com.netease.youhui.intent.action.lonin_for_attention"))
			{
				this.pendingAction = getIntent().getAction();
			}
		}
	}

	/**
	 * One listener instance serves all four views, so it must tell them apart by the view it is
	 * given.
	 */
	private void bindClickListeners(LoginClickListener listener)
	{
		this.loginButton.setOnClickListener(listener);
		this.rightButton.setOnClickListener(listener);
		this.forgetUserText.setClickable(true);
		this.forgetPwdText.setClickable(true);
		this.forgetUserText.setOnClickListener(listener);
		this.forgetPwdText.setOnClickListener(listener);
	}

	@Override
	protected void initContent()
	{
		setHeaderMode(0);
	}

	/**
	 * Clears a field only when it has text; other views do nothing here.
	 */
	public void onClick(View view)
	{
		if (view == this.clearUsernameButton)
		{
			if (usernameInput.getText().toString().length() > 0)
				this.usernameInput.setText("");
		} else if (view == this.clearPasswordButton)
		{
			if (passwordInput.getText().toString().length() > 0)
				this.passwordInput.setText("");
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subtab_uns);
		initViews();
		setTitle(R.string.login_string);
	}

	public void onFocusChange(View paramView, boolean hasFocus)
	{
		if (this.usernameInput == paramView)
		{
			if (hasFocus)
				this.clearUsernameButton.setVisibility(View.VISIBLE);
			else
				this.clearUsernameButton.setVisibility(View.INVISIBLE);
		} else if (this.passwordInput == paramView)
		{
			if (hasFocus)
				this.clearPasswordButton.setVisibility(View.VISIBLE);
			else
				this.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

	public void onProgress(int paramInt)
	{
	}

	/**
	 * Success requires both a successful reply and a LoginProxyResponse; a successful reply of any
	 * other type goes to the failure branch.
	 */
	public void onRequestComplete(BaseResponse response)
	{
		this.loginInProgress = false;
		hideLoading();
		if (response.isSuccess() && response instanceof LoginProxyResponse)
		{
			LoginProxyResponse loginResponse = (LoginProxyResponse) response;
			ToastHelper.show(this, "登录成功");
			Intent intent = new Intent(
					"com.netease.youhui.intent.action.LOGGED_IN");
			// Callers that open this screen for a specific purpose get their action back in the
			// broadcast, so they can resume that action after login.
			if ((this.pendingAction != null) && (!this.pendingAction.equals("")))
				intent.putExtra("com.netease.youhui.intent.action.log_FOR_WHAT", this.pendingAction);
			sendBroadcast(intent);
			AppState.getInstance().syncSession();
			// The points toast uses the application context because finish() follows right after.
			if ((loginResponse.getObject() != null) && (loginResponse.getObject().getAddPoint() > 0))
			{
				ToastHelper.show(getApplicationContext(), "成功转换乐币：" + loginResponse.getObject().getAddPoint() + "枚");
			}
			ApiClient.loadSignIn(new UrsResponseListener(this));
			finish();
		}
		else
		{
			String msg = "登录失败";
			// Example: ret code 460 yields "登录失败：密码错误", and codes other than 420 and 460 keep the
			// plain message.
			if (response.getRetCode() == 420)
				msg = msg + "：用户不存在";
			else if (response.getRetCode() == 460)
				msg = msg + "：密码错误";
			ToastHelper.show(this, msg);
			sendBroadcast(new Intent("com.netease.youhui.intent.action.LOGGED_OUT"));
		}

	}
	
	@Override
	protected void onResume()
	{
		// Login state can change while this screen is away, so the visible layout is chosen again
		// on every resume.
		super.onResume();
		UserInfo userInfo = AppState.getInstance().getUserInfo();
		if (userInfo.getLoginStatus())
		{
			this.loggedInLayout.setVisibility(View.VISIBLE);
			this.loggedOutLayout.setVisibility(View.GONE);
			this.rightIcon.setVisibility(View.GONE);
			this.rightButton.setVisibility(View.GONE);
			this.welcomeText.setText(getResources().getString(
					R.string.account_welcome_string)
					+ userInfo.getUserName());
		} else
		{
			this.loggedInLayout.setVisibility(View.GONE);
			this.rightButton.setVisibility(View.VISIBLE);
			this.loggedOutLayout.setVisibility(View.VISIBLE);
		}

		// Focus can survive a pause without a new focus callback, so the clear buttons are synced
		// to the currently focused field.
		if (this.passwordInput.isFocused())
		{
			this.clearPasswordButton.setVisibility(View.VISIBLE);
			this.clearUsernameButton.setVisibility(View.INVISIBLE);
		}
		else if (this.usernameInput.isFocused())
		{
			this.clearUsernameButton.setVisibility(View.VISIBLE);
			this.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
		
	}
}
