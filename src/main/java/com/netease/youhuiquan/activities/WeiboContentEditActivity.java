/*
 * Composes and sends a share to one social platform. onCreate reads any prefilled text. initViews
 * then reads the platform type, share mode, repost id, msg_id and ts from the intent and sets the
 * title and send label. Sending goes through shareContent, which either reposts through
 * StatusRequest (mode 5) or starts an AuthApiTask with this activity as its listener. Task results
 * reach onShareResult through onResult, which re-enables the button, broadcasts the outcome with
 * msg_id and ts, and closes the screen. onDestroy deletes the temporary image, recycles the
 * preview bitmap and may follow the configured account.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.common.util.StringUtils;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.PlatformUtil;
import com.netease.common.oauth.ResultCallback;
import com.netease.common.oauth2.AuthApiTask;
import com.netease.common.oauth2.StatusRequest;
import com.netease.common.oauth2.TimelineRequest;
import com.netease.common.weibo.response.BlankResponse;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.ToastHelper;

import java.io.File;

public class WeiboContentEditActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	/**
	 * msgId and timestamp are copied from the intent into the result broadcast, so a receiver can
	 * match the broadcast to its request.
	 */
	String msgId = null;
	// view
	private Button sendButton;
	private ImageView previewImage;

	private EditText contentEdit;
	private String shareContent = null;

	// data
	private Bitmap previewBitmap;
	private File imageFile;
	private String sendLabel = "";

	private String repostId;

	boolean showResult = true;

	/**
	 * The share mode from the intent, -1 when absent. Mode 3 shows the image preview, 5 reposts
	 * repostId, and 5 and 6 change the send label.
	 */
	private int shareType;
	int weiboType;

	private boolean editable = true;

	SharedPreferences prefs;

	String timestamp = "";

	private void shareContent(String text, int weiboType) {
		// Mode 5 reposts via requestFollow and leaves the button enabled. Mode 3 uses startUpdate
		// and modes 0, 1, 2 and 6 use startFetch. Any other mode starts no task, but the button is
		// still disabled.
		if (shareType == 5)
			requestFollow(weiboType, repostId);
		else {
			AuthApiTask task = new AuthApiTask();
			task.setListener(this);
			if (shareType == 0)
				task.startFetch(weiboType, text);
			else if (shareType == 2)
				task.startFetch(weiboType, text);
			else if (shareType == 3)
				task.startUpdate(weiboType, text);
			else if (shareType == 1)
				task.startFetch(weiboType, text);
			else if (shareType == 6)
				task.startFetch(weiboType, text);

			disableSendButton();
		}
	}

	/**
	 * Opens imageFile in whatever app views images. Any exception, such as having no matching
	 * viewer, is swallowed, so the tap simply does nothing.
	 */
	private void openImageFile() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
			startActivity(intent);
		} catch (Exception exc) {

		}
	}

	private void prepareImageShare() {
	}

	/**
	 * The disabled state shows the sending label in the disabled colour. enableSendButton restores
	 * sendLabel, so the label chosen in initViews survives a send.
	 */
	private void disableSendButton() {
		sendButton.setEnabled(false);
		sendButton.setText(R.string.weibo_sending_label);
		sendButton.setTextColor(getResources().getColor(
				R.color.weibo_disabled_text));
	}

	final void enableSendButton() {
		sendButton.setEnabled(true);
		sendButton.setText(sendLabel);
		sendButton.setTextColor(getResources().getColor(
				R.color.weibo_button_text));
	}

	/***************************** Activity **********************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share_content_dialog);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("share_content"))
				shareContent = bundle.getString("share_content");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup comes before followIfNeeded, which runs on every destroy whether or not anything
		// was shared.
		if (imageFile != null)
			imageFile.delete();
		if (previewBitmap != null)
			previewBitmap.recycle();
		followIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Platform notifications are enabled while the screen is resumed and disabled again in
		// onStop.
		WebView.enablePlatformNotifications();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();
	}

	private void followIfNeeded() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is stored per platform, e.g. "add_following1" for weiboType 1. While it is
		// false, a request goes out with the configured nickname, and FollowResultListener
		// receives the result.
		if (!prefs.getBoolean("add_following" + weiboType, false)) {
			TimelineRequest req = new TimelineRequest();
			req.setListener(new FollowResultListener(this));
			req.load(weiboType,
					OAuthConfig.getInstance().getLotteryNickname(weiboType));

		}
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);

	}

	/*************************** Social API operation ****************************/

	public void requestFollow(int weiboType, String repostId) {
		// Platform 2 sends no repost request, so no result arrives and the screen stays open.
		if (weiboType != 2) {
			StatusRequest req = new StatusRequest();
			req.setShowErrors(false);
			req.setListener(new ShareResultListener(this));
			req.load(weiboType, repostId);
		}
	}

	public void onShareResult(BlankResponse data) {
		enableSendButton();

		// A null result only re-enables the button: no toast, broadcast or finish. Success shows a
		// toast and broadcasts result true. Failure shows retdesc when present and broadcasts
		// false. Both success and failure then finish.
		if (data != null && data.isSuccess()) {
			ToastHelper.show(this, getString(R.string.weibo_share_success));

			Intent intent = new Intent();
			intent.setAction("com.netease.youhui.intent.action.weibo_share");
			intent.putExtra("weibo_name",
					PlatformUtil.getPlatformName(weiboType));
			intent.putExtra("result", true);
			intent.putExtra("msg_id", msgId);
			intent.putExtra("result", true);
			intent.putExtra("ts", timestamp);
			this.sendBroadcast(intent);
			finish();
		} else if (data != null) {
			if (data.getRetdesc() != null) {
				ToastHelper.show(this, data.getRetdesc());
			}
			Intent intent = new Intent();
			intent.setAction("com.netease.youhui.intent.action.weibo_share");
			intent.putExtra("weibo_name",
					PlatformUtil.getPlatformName(weiboType));
			intent.putExtra("result", false);
			intent.putExtra("msg_id", msgId);
			intent.putExtra("result", false);
			intent.putExtra("ts", timestamp);
			this.sendBroadcast(intent);
			finish();
		}
	}

	/*************************** Social API callback ****************************/

	@Override
	public void onResult(Object result) {
		// AuthApiTask results arrive here, and the cast assumes a BlankResponse.
		onShareResult((BlankResponse) result);
	}

	protected void initViews() {
		sendButton = (Button) findViewById(R.id.share_send_button);
		contentEdit = (EditText) findViewById(R.id.share_content_edit);

		// Prefilled text is applied only when it is non-empty.
		if (!StringUtils.isEmpty(shareContent)) {
			contentEdit.setText(shareContent);
		}

		sendButton.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.share_preview_image);
		// weiboType indexes the weibo name array for the title, so it must be a valid index into
		// that array.
		weiboType = getIntent().getIntExtra("weibo_type", -1);
		shareType = getIntent().getIntExtra("share_type", -1);

		repostId = getIntent().getStringExtra("repost_id");
		showResult = getIntent().getBooleanExtra("showResult", true);
		timestamp = getIntent().getStringExtra("ts");
		msgId = getIntent().getStringExtra("msg_id");

		String title = getString(R.string.weibo_share_dialog_title);
		CharSequence[] weiboNames = getResources().getTextArray(R.array.weibo);
		this.setTitle(title + weiboNames[weiboType]);
		sendLabel = "发送";
		// Labels: 5 gives "转发", 6 gives "分享", and every other mode keeps "发送".
		if (shareType == 3) {
			prepareImageShare();
			previewImage.setVisibility(View.VISIBLE);
		} else if (shareType == 5) {
			contentEdit.setEnabled(editable);
			sendLabel = "转发";
		} else if (shareType == 6) {
			contentEdit.setEnabled(editable);
			sendLabel = "分享";
		}

		sendButton.setText(sendLabel);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_send_button:
			// Empty text shows a toast and sends nothing.
			if (contentEdit.getText().length() > 0)
				shareContent(contentEdit.getText().toString(), weiboType);
			else {
				ToastHelper.show(this, getString(R.string.weibo_share_null));
			}
			break;

		case R.id.share_preview_image:
			// Tapping the preview opens imageFile in a viewer.
			openImageFile();
			break;
		}
	}

}
