/*
 * Lets JavaScript in the HTML5 page open one of two Weibo screens by name. Each jump stores a
 * fresh timestamp in activity.redirectUrl, passes it as the "ts" extra, and keeps the page's
 * Bundle in savedState. WeiboBroadcastReceiver can then match the reply to this request and hand
 * results back.
 */
package com.netease.youhuiquan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.common.jsi.JsActivityJumper;

class WeiboActivityJumper implements JsActivityJumper {

	final TabHtml5GameActivity activity;
	
	 private Context context;

	     public WeiboActivityJumper(TabHtml5GameActivity activity, Context context) {
	    	 this.activity = activity;
	         this.context = context;
	     }

	@Override
	public void onActivityJumpTo(String activityName, Bundle data) {

		// Any other activity name is ignored.
		if ("WeiboAuthorizeActivity".equals(activityName)) {
			Intent qn = new Intent(context, WeiboAuthorizeActivity.class);
			int weibo_type = data.getInt("weibo_type");
			int share_type = data.getInt("share_type");
			qn.putExtra("weibo_type", weibo_type);
			qn.putExtra("share_type", share_type);
			// The millisecond timestamp acts as the token. A later jump overwrites it, so only
			// replies to the latest request match.
			activity.redirectUrl = System.currentTimeMillis() + "";
			qn.putExtra("ts", activity.redirectUrl);
			context.startActivity(qn);
			activity.savedState = data;
		} else if ("WeiboContentEditActivity".equals(activityName)) {
			Intent qn = new Intent(context, WeiboContentEditActivity.class);
			int weibo_type = data.getInt("weibo_type");
			int share_type = data.getInt("share_type");
			String id = data.getString("id");
			String shareContent = data.getString("share_content");
			qn.putExtra("weibo_type", weibo_type);
			qn.putExtra("share_type", share_type);
			qn.putExtra("share_content", shareContent);
			qn.putExtra("repost_id", id);
			// The edit screen is always opened from here with showResult set to false.
			qn.putExtra("showResult", false);
			activity.redirectUrl = System.currentTimeMillis() + "";
			qn.putExtra("ts", activity.redirectUrl);
			context.startActivity(qn);
			activity.savedState = data;
		}

	}

}
