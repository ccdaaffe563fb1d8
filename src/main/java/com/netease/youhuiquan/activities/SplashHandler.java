/*
 * Runs SplashActivity's startup in two message steps. Message 1 initialises services, ensures the
 * "nteslede" working directory exists, and then sends message 2 through the activity's handler.
 * Message 2 either shows the splash content or opens MainActivity and closes the splash.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

import java.io.File;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
			try {
				activity.initServices();
				String file = Environment.getExternalStorageDirectory()
						+ File.separator + "nteslede" + File.separator;

				// Without mounted external storage, the path falls back to the app's private files
				// directory, e.g. <filesDir>/nteslede/.
				if (!DeviceInfo.isExternalStorageMounted()) {
					file = AppState.getInstance().getAppContext().getFilesDir()
							.getPath()
							+ File.separator
							+ "nteslede"
							+ File.separator;
				}

				File dirFile = new File(file);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

			} catch (Exception e) {
				// A failure during init or directory creation is only printed. Step 2 is still
				// sent, so startup carries on.
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(2);
		} else if (msg.what == 2) {
			String oldVersion = AppState.getInstance().getPrefsStore()
					.getValue("help_version");
			// A stored "help_version" that differs from the current VERSION, including none
			// stored, shows the content layout. Otherwise MainActivity opens and the splash
			// finishes, so Back does not return to it.
			if (!YouhuiConfig.VERSION.equals(oldVersion)) {
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.contentLayout.invalidate();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
