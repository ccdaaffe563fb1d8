/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.os.Bundle;

public class Html5Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
