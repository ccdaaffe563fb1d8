/*
 * Lets the user share a text taken from the "shareContent" intent extra. Two of the layouts pass
 * the text to WeiboShareHelper.share with different numeric arguments, and any other clicked view
 * opens the system chooser with a plain-text send intent. An options menu item with id 0 opens a
 * dialog whose two buttons run ExitModeOneListener and ExitModeZeroListener to choose which
 * account to log out of.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.WeiboShareHelper;

/**
 * 
 * <p>
 * 分享页
 * </p>
 */
public class SubTabShareActivity extends BaseActivity implements
		View.OnClickListener
{
	private LinearLayout weiboShareLayout;
	private LinearLayout wechatShareLayout;
	private LinearLayout systemShareLayout;

	private Dialog accountSwitchDialog;

	String shareContent = "";

	// -------------------------------------------------------------------------
	// 初始化
	// -------------------------------------------------------------------------

	private void initViews()
	{
		setTitle("分享");
		this.weiboShareLayout = ((LinearLayout) findViewById(R.id.sharing_weibo_layout));
		this.wechatShareLayout = ((LinearLayout) findViewById(R.id.sharing_wechat_layout));
		
		this.systemShareLayout = ((LinearLayout) findViewById(R.id.sharing_system_layout));

		this.weiboShareLayout.setOnClickListener(this);
		this.wechatShareLayout.setOnClickListener(this);
		this.systemShareLayout.setOnClickListener(this);
		
		// 分享的内容
		String intentString = getIntent().getStringExtra("shareContent");
		// May be null when the extra is missing; onClick replaces a null or empty value with the
		// default share_content string.
		this.shareContent = intentString;
	}

	@Override
	protected void initContent()
	{
		setHeaderMode(0);
		setTitle(R.string.setting_share_string);

	}

	@Override
	public void onClick(View view)
	{
		// The fallback text is checked on each click and stored back into shareContent, so it is
		// looked up once at most.
		int id = view.getId();
		
		// 检查内容
		if (shareContent == null || shareContent.equals(""))
			shareContent = getString(R.string.share_content);

		switch (id)
		{
		case R.id.sharing_weibo_layout:
		{
			WeiboShareHelper.share(SubTabShareActivity.this, "",
					1,
					0, shareContent);
			break;
		}

		case R.id.sharing_wechat_layout:
		{
			WeiboShareHelper.share(SubTabShareActivity.this, "",
					0,
					0, shareContent);
			break;
		}

		// Covers sharing_system_layout and any other view that has this listener.
		default:
		{
			// 调用系统分享
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, shareContent);
			startActivity(Intent.createChooser(intent, getTitle()));
		}

		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtab_sharing);

		initViews();

	}
	
	// -------------------------------------------------------------------------
	// 菜单
	// -------------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Item id 0 here must match case 0 in onOptionsItemSelected.
		menu.add(0, 0, 0, "切换账号");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result=true;
		switch(item.getItemId()){
			case 0:
			{//选择“切换账号”，弹出退出微博账号对话框
				// Built on first use and then reused, so later selections show the same dialog
				// instance.
				if (accountSwitchDialog == null)
				{
					accountSwitchDialog = new AlertDialog.Builder(this)
							.setIcon(R.drawable.warning).setTitle("退出微博账号")
							.setMessage("请选择要退出的微博账号")
							.setPositiveButton("新浪微博", new ExitModeOneListener(this))
							.setNegativeButton("网易微博", new ExitModeZeroListener(this))
							.create();
				}
				accountSwitchDialog.show();
				
			}break;
			default:
			{
				result=super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

}
