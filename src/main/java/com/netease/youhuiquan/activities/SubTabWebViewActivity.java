/*
 * Opens a web page chosen by the intent action. "reg", "forget" and the PRODUCT action load fixed
 * addresses with their own titles; "duty" or any other action, including none, loads the "act_url"
 * extra with a title that depends on whether the action was "duty". When that extra is missing the
 * activity finishes without showing anything.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.widget.NTESWebView;

/**
 * <p>
 * 网页界面
 * </p>
 */
public class SubTabWebViewActivity extends BaseActivity
{
	private NTESWebView webView;

	@Override
	protected void initContent()
	{
		setTitleColor(0);
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before any setContentView call below, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String cmd = intent.getAction();
		if ("reg".equals(cmd))
		{ //注册
			webView = new NTESWebView(this);
			setContentView(webView.getView());
			webView.LoadURL("https://203.0.113.151/reg/reg_mob.jsp?product=ledehui");
			webView.setTitle(getResources().getString(R.string.reg_user));
		}
		else if ("forget".equals(cmd))
		{ //密码找回
			webView = new NTESWebView(this);
			setContentView(webView.getView());
			webView.LoadURL("https://account.example/getpasswd/RetakePassword.jsp");
			webView.setTitle(getResources().getString(R.string.recovery_password));
		}
		else if("com.netease.youhui.webview.PRODUCT".equals(cmd))
		{ //更多产品
			webView = new NTESWebView(this);
			setContentView(webView.getView());
			webView.LoadURL("http://products.example/m/products.jsp");
			webView.setTitle("更多产品");
			// Downloads are turned off only when the configured channel equals this one value.
			if("samsung".equals(YouhuiConfig.channel)){//限制三星渠道下载
				webView.getWebView().setCanDownload(false);
			}			
		}
		else
		{
			// A null action also lands in this branch and takes the inner else path.
			if ("duty".equals(cmd))
			{
				String dutyURL = intent.getStringExtra("act_url");
				if (dutyURL != null)
				{
					webView = new NTESWebView(this);
					webView.setTitle("免责条款");
					setContentView(webView.getView());
					webView.LoadURL(dutyURL);
					return;
				}//if
			}
			else
			{
				String dutyURL = intent.getStringExtra("act_url");
				if (dutyURL != null)
				{
					webView = new NTESWebView(this);
					webView.setTitle("最新优惠活动");
					setContentView(webView.getView());
					webView.LoadURL(dutyURL);
					return;
				}//if
			}
			// Reached only when act_url was missing, because both successful paths return early.
			finish();
		}
	}
	
	
}
