/*
 * Shows three bind buttons for weibo types 1, 3 and 0, each reflecting whether TokenStore reports
 * that type as logged in. Tapping a bound account clears its credentials at once. Tapping an
 * unbound one starts WeiboAuthorizeActivity with that weibo_type. onResume re-reads every login
 * state, so labels are correct when the user returns from authorization.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.R;

/**
 * 绑定微博信息页面
 * 
 * 
 */
public class WeiboBindActivity extends BaseActivity implements View.OnClickListener{
	Button sinaButton;
	Button tencentButton;
	Button neteaseButton;

	/**
	 * 设置内容区域
	 * 
	 */
	@Override
	protected void initContent(){
		setHeaderMode(0);
	}
	
	@Override
	public void onClick(View v) {
		// When unbinding, the label is changed here directly. When binding, the label is only
		// updated by onResume after the authorize screen closes.
		if (v == sinaButton) {//是否登陆新浪微博
			if (TokenStore.getInstance().isLoggedIn(1)) {//解绑
				TokenStore.getInstance().clearCredentials(1);
				sinaButton.setText("绑定帐号");
			} else {
				Intent intent = new Intent(this, WeiboAuthorizeActivity.class);
				intent.putExtra("weibo_type", 1);
				startActivity(intent);
			}
		} else if (v == tencentButton) {//是否登陆腾讯微博
			if (TokenStore.getInstance().isLoggedIn(3)) {//解绑
				TokenStore.getInstance().clearCredentials(3);
				tencentButton.setText("绑定帐号");
			} else {
				Intent intent = new Intent(this, WeiboAuthorizeActivity.class);
				intent.putExtra("weibo_type", 3);
				startActivity(intent);
			}
		}
		
		// A separate if rather than else-if, but v can equal only one button, so at most one
		// branch runs.
		if (v == neteaseButton) {//是否登陆网易微博
			if (TokenStore.getInstance().isLoggedIn(0)) {//解绑
				TokenStore.getInstance().clearCredentials(0);
				neteaseButton.setText("绑定帐号");
			} else {
				Intent intent = new Intent(this, WeiboAuthorizeActivity.class);
				intent.putExtra("weibo_type", 0);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_weibo);
		setTitle(getString(R.string.share_to_other_weibo));
		sinaButton = (Button) findViewById(R.id.sinabtn);
		tencentButton = (Button) findViewById(R.id.tencentbtn);
		neteaseButton = (Button) findViewById(R.id.neteasebtn);
		neteaseButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, picking "解除绑定" for bound types and "绑定帐号" for
		// others.
		if (TokenStore.getInstance().isLoggedIn(1)) {
			sinaButton.setText("解除绑定");
		} else{
			sinaButton.setText("绑定帐号");
		}
			
		if (TokenStore.getInstance().isLoggedIn(3)) {
			tencentButton.setText("解除绑定");
		} else {
			tencentButton.setText("绑定帐号");
		}

		if (TokenStore.getInstance().isLoggedIn(0)) {
			neteaseButton.setText("解除绑定");
		} else {
			neteaseButton.setText("绑定帐号");
		}
	}
}
