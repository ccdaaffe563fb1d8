/*
 * Holds the intent and tag for one tab of a TabAwardActivityGroup, along with its owning group.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

class AwardTabSpec {
	public Intent intent;
	public String tag;
	
	final TabAwardActivityGroup group;
	
	public AwardTabSpec(TabAwardActivityGroup group, Intent intent, String tag){
		this.group = group;
		this.intent = intent;
		this.tag = tag;
	}
}
