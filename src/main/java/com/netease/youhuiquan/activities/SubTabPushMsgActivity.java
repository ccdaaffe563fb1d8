/*
 * Lists stored push messages, or shows an empty-state tip when there are none. onCreate only looks
 * up the two views, and onResume reloads the messages through PushService.loadMessages each time,
 * so messages that arrive while the screen is away appear when the user comes back.
 */
package com.netease.youhuiquan.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.PushService;

import java.util.ArrayList;

/**
 * <p>
 * 推送消息页
 * </p>
 */
public class SubTabPushMsgActivity extends BaseActivity
{
	// 空消息提示
	View emptyView;
	// 消息列表
	ListView messageListView = null;
	
	PushMsgAdapter messageAdapter = null;

	// 列出推送的消息
	private void refreshMessages()
	{
		// The adapter is created once and reused; each refresh only swaps in the newly loaded
		// message list.
		if (messageAdapter == null)
			messageAdapter = new PushMsgAdapter(this, this);
		
		ArrayList messages = PushService.loadMessages(this);
		// A list of size zero shows the tip and hides the list view.
		if(messages.size() > 0)
		{
			emptyView.setVisibility(View.GONE);
			messageListView.setVisibility(View.VISIBLE);
			messageAdapter.setMessages(messages);
			messageListView.setAdapter(messageAdapter);
			emptyView.setVisibility(View.GONE);
			messageListView.setVisibility(View.VISIBLE);
		} 
		else 
		{
			emptyView.setVisibility(View.VISIBLE);
			messageListView.setVisibility(View.GONE);
		}
	}

	protected void initContent()
	{
		setHeaderMode(0);
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subtab_systemmsg);
		setTitle("推送消息");

		emptyView = findViewById(R.id.empty_tip_view);
		messageListView = (ListView) findViewById(R.id.message_list);
	}
	
	protected void onResume()
	{
		super.onResume();
		refreshMessages();
	}
}
