/*
 * Acts as the root tab screen: it sets up shared app services, builds three tabs that each host a
 * child activity, and drives startup version checks and push registration. onCreate does the
 * app-wide setup before super.onCreate; setContentView then lets the parent bind the TabHost that
 * initTabs fills. checkVersion records silentCheck and starts the request. The reply reaches
 * onRequestComplete, which reads that flag to choose between dialogs, toasts and an update
 * broadcast. Dialogs are built by id in onCreateDialog, and the update and email dialogs are
 * rebuilt each time they are shown.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.netease.stats.StatsAgent;
import com.netease.common.Log.CrashHandler;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.c2dm.C2DMClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.context.PushService;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.Version;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.document.YouhuiVersion;
import com.netease.youhuiquan.responses.CheckVersionResponse;
import com.netease.youhuiquan.ui.ToastHelper;

import java.util.Hashtable;

public class MainActivity extends CustomTabActivity implements OnClickListener,
		IResponseListener {
	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	private MainActionReceiver updateChecker;
	private final int maxTabCount = 10;
	Hashtable requestCache = new Hashtable();
	Handler mainHandler = new Handler();
	View headerView;

	/**
	 * Image moved by animateIconToTab; it is made visible just before the flight starts.
	 */
	ImageView flyIcon;

	/**
	 * One indicator image per child of mainbar_3icons_layout, indexed like the tabs; filled by
	 * initTabs.
	 */
	private ImageView[] tabIcons = null;

	/**
	 * The icon flies from window point (x, y) to a spot 3/8 of the screen width across and two
	 * icon heights above the bottom, for one second. All deltas are relative to the icon's own
	 * window position. Example: with an 800 px wide screen, the icon at window x 0 and 40 px wide,
	 * the end x offset is 300 - 0 - 20 = 280.
	 */
	final void animateIconToTab(int x, int y) {
		int[] screen = new int[2];
		screen[0] = getResources().getDisplayMetrics().widthPixels;
		screen[1] = getResources().getDisplayMetrics().heightPixels;

		int[] abPos = new int[2];

		flyIcon.getLocationInWindow(abPos);

		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, x
				- abPos[0], Animation.ABSOLUTE, screen[0] * 3 / 8 - abPos[0]
				- flyIcon.getWidth() / 2, Animation.ABSOLUTE, y - abPos[1],
				Animation.ABSOLUTE, screen[1] - abPos[1] - flyIcon.getHeight()
						* 2

		);

		/*
		 * 相对于自己就改成RELATIVE_TO_SELF，相对于它的父控件改成RELATIVE_TO_PARENT
		 */

		anim.setZAdjustment(Animation.ZORDER_TOP);

		flyIcon.setAnimation(anim);
		anim.setDuration(1000);
		flyIcon.setVisibility(View.VISIBLE);
		flyIcon.startAnimation(anim);

		anim.setAnimationListener(new HideViewAnimationListener(this));

	}

	/**
	 * Slides the visible indicator horizontally to the current tab's slot in 250 ms;
	 * ImageSwapAnimationListener receives both images.
	 */
	void slideTabIndicator(String tag) {
		int fromTab = 0;
		// The first visible icon is the source; if none is visible, icon 0 is used.
		for (int i = 0; i < tabIcons.length; i++) {
			if (tabIcons[i].getVisibility() == View.VISIBLE) {
				fromTab = i;
				break;
			}
		}

		// The modulo keeps the index inside the array, e.g. tab 4 with 3 icons maps to icon 1.
		int toTab = getTabHost().getCurrentTab() % tabIcons.length;

		ImageView srcImg = tabIcons[fromTab];
		ImageView dstImg = tabIcons[toTab];

		int[] srcPos = new int[2];
		int[] dstPos = new int[2];

		srcImg.getLocationInWindow(srcPos);
		dstImg.getLocationInWindow(dstPos);

		TranslateAnimation renderAnim;
		renderAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, dstPos[0] - srcPos[0], Animation.ABSOLUTE,
				0.0f, Animation.ABSOLUTE, 0.0f);

		srcImg.setAnimation(renderAnim);
		renderAnim.setDuration(250);
		renderAnim.setAnimationListener(new ImageSwapAnimationListener(this,
				srcImg, dstImg));
		srcImg.startAnimation(renderAnim);
	}

	/**
	 * Static and shared by checkVersion and onRequestComplete, so it always reflects the most
	 * recent check that was started.
	 */
	private static boolean silentCheck = false;

	String pendingUpdateTag;

	/**
	 * Requests init data unless the configured channel is the one excluded here.
	 */
	void checkVersion(boolean isSilent) {
		String channel = YouhuiConfig.channel;
		// 在三星渠道时，不检查更新
		if (!("samsung".equals(channel))) {
			// Set before the request so that onRequestComplete reads the matching mode.
			silentCheck = isSilent;
			ApiClient.loadInitData(this);
		}

	}

	private void sendNeedUpdateBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.netease.youhui.intent.action.NEED_UPDATE");
		this.sendBroadcast(intent);
	}

	private void initTabs() {

		// 初始化Tab
		this.attentionIcon = (ImageView) findViewById(R.id.attention_icon);
		this.moreIcon = (ImageView) findViewById(R.id.more_icon);

		this.attentionIcon.setOnClickListener(this);
		this.moreIcon.setOnClickListener(this);

		TabHost tabHost = this.getTabHost();

		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.mainbar_3icons_layout);

		// Sized by the layout's children, not by the number of tabs added below.
		tabIcons = new ImageView[linearLayout.getChildCount()];

		for (int i = 0; i < tabIcons.length; i++) {
			tabIcons[i] = (ImageView) linearLayout.getChildAt(i);
		}

		getTabHost().setOnTabChangedListener(new MainTabChangeListener(this));

		if (tabHost != null) {

			View tabIndicator = LayoutInflater.from(this).inflate(
					R.layout.tabindicator, null);
			ImageView iconImageView = (ImageView) tabIndicator
					.findViewById(R.id.image);
			iconImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dock_icon_coupon));
			iconImageView.setScaleType(ScaleType.CENTER_INSIDE);
			// Tabs are added in the order coupon, near, activity, giving indices 0, 1 and 2, which
			// must line up with the tabIcons order.
			tabHost.addTab(tabHost.newTabSpec("coupon")
					.setIndicator(tabIndicator)
					.setContent(
							new Intent(this, TabCouponGroupActivi.class)));

			View tabIndicator1 = LayoutInflater.from(this).inflate(
					R.layout.tabindicator, null);
			ImageView iconImageView1 = (ImageView) tabIndicator1
					.findViewById(R.id.image);
			iconImageView1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dock_icon_near));
			iconImageView1.setScaleType(ScaleType.CENTER_INSIDE);
			tabHost.addTab(tabHost.newTabSpec("near")
					.setIndicator(tabIndicator1)
					.setContent(new Intent(this, NearByActivity.class)));
			getTabHost().setCurrentTab(0);

			View tabIndicator2 = LayoutInflater.from(this).inflate(
					R.layout.tabindicator, null);
			ImageView iconImageView2 = (ImageView) tabIndicator2
					.findViewById(R.id.image);
			iconImageView2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dock_icon_activity));
			iconImageView2.setScaleType(ScaleType.CENTER_INSIDE);
			tabHost.addTab(tabHost.newTabSpec("activity")
					.setIndicator(tabIndicator2)
					.setContent(
							new Intent(this, TabHtml5GameActivity.class)));
			getTabHost().setCurrentTab(0);
		}

		// Shows only the selected tab's icon. The bounds check skips this when the layout has
		// fewer icons than tabs.
		int selectedTab = getTabHost().getCurrentTab();
		if (selectedTab >= 0 && selectedTab <= tabIcons.length - 1) {
			tabIcons[selectedTab].setVisibility(View.VISIBLE);
			tabIcons[selectedTab].setFocusable(false);
			tabIcons[selectedTab].setClickable(false);
		}
	}

	/**
	 * Only "push_notice" or "poll_notice" start sources open the push message. The task is posted,
	 * so it runs after onCreate returns.
	 */
	public void handleStartIntent() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("startBy")) {

				String startBy = b.getString("startBy");

				if (!StringUtils.isEmpty(startBy)) {

					if ("push_notice".equals(startBy)
							|| "poll_notice".equals(startBy)) {
						mainHandler.post(new OpenPushMsgTask(this));
					}
				}
			}
		}
	}
	private ImageView attentionIcon;
	private ImageView moreIcon;

	public void onClick(View v) {
		if (v == attentionIcon) {
			Intent intent = new Intent(this, SubTabMyAttentionActivity.class);
			startActivity(intent);
		} else if (v == moreIcon) {
			Intent intent = new Intent(this, SubTabMoreActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * App state, crash reporting and the database are set up first, because later steps in this
	 * method use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		AppState.getInstance().attachContext(this.getApplicationContext());
		if (YouhuiConfig.test) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		} else {		
			StatsAgent.setupCrashReport(this);
		}
		
		DatabaseManager.getInstance().open(this.getApplicationContext());

		// The theme and the no-title feature are applied before super.onCreate and setContentView,
		// which Android requires for requestWindowFeature.
		this.setTheme(R.style.Theme);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// This triggers the parent's onContentChanged, which binds the TabHost that initTabs
		// needs.
		setContentView(R.layout.main);

		headerView = (View) findViewById(R.id.tabs_header);

		// 初始化弹出的转移动画
		flyIcon = (ImageView) findViewById(R.id.fly_near_icon);

		initTabs();

		StatsAgent.start(this);

		updateChecker = new MainActionReceiver(this);
		updateChecker.register();

		// Startup check is silent: a toast appears only on failure or when nothing is new, and
		// neither case shows here.
		checkVersion(true);

		// On Froyo or later the device registers for C2DM, and the push service task starts 10
		// seconds later. Older devices register with the push server directly.
		if (DeviceInfo.isFroyoOrLater()) {
			C2DMClient.ensureRegistered(getApplication());
			Handler handler = new Handler();
			handler.postDelayed(new StartPushServiceTask(this), 10000);
		} else {
			PushService.registerWithServer(getApplication(),
					new PushServiceResponseListener(this));
		}

		handleStartIntent();

		// Builds "<carrier>_wifi" on Wi-Fi, "<carrier>_null" when there is no APN name, and
		// otherwise "<carrier>_<lowercased APN name>".
		String apnString = null;
		if (DeviceInfo.getInstance().isWifiConnected()) {
			apnString = DeviceInfo.getInstance().getCarrierName() + "_wifi";
		} else {
			if (DeviceInfo.getInstance().getApnConfig().getApnName() == null) {
				apnString = DeviceInfo.getInstance().getCarrierName() + "_"
						+ "null";
			} else {
				apnString = DeviceInfo.getInstance().getCarrierName() + "_"
						+ DeviceInfo.getInstance().getApnConfig().getApnName()
								.toLowerCase();
			}
		}

		AppState.getInstance().getHttpClient().setCommonParam("net_apn", apnString);

		AppState.getInstance().getDataStore().restore();
	}

	/**
	 * 退出确认对话框
	 */
	private static final int DIALOG_EXIT = 1;

	/**
	 * 新版本提示对话框
	 */
	private static final int NEED_UPDATE_DIALOG = 2;

	/**
	 * 强制升级对话框
	 */
	private static final int DENY_CURRENT_VERSION_DIALOG = 3;

	/**
	 * 新版本提示框
	 */
	private static final int OFFER_UPDATE_DIALOG = 10;

	/**
	 * 发送邮件
	 */
	private static final int DIALOG_SEND_TO_EMAIL = 12;

	/**
	 * Holds the last OFFER_UPDATE_DIALOG instance built.
	 */
	private Dialog updateDialog = null;

	// 对话框构造函数
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT:
			return new AlertDialog.Builder(this).setTitle(R.string.exit_title)
					.setMessage(R.string.exit_msg)
					.setPositiveButton(R.string.ok, new ExitConfirmListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		// The message is the version label plus the new version, then the description on its own
		// line when one exists.
		case NEED_UPDATE_DIALOG: {
			String msgStr = getString(R.string.system_version)
					+ YouhuiVersion.newVersion.getString() + "。";
			if (!StringUtils.isEmpty(YouhuiVersion.neweVerionDecs)) {
				msgStr += '\n';
				msgStr += YouhuiVersion.neweVerionDecs;
			}
			return new AlertDialog.Builder(this)
					.setTitle(R.string.has_new_version)
					.setMessage(msgStr)
					.setPositiveButton(getString(R.string.system_update),
							new DownloadUpdateListener(this))
					.setNegativeButton(R.string.cancel, new IgnoreVersionListener(this))
					.create();
		}
		// Not cancelable, so the user must either update or exit.
		case DENY_CURRENT_VERSION_DIALOG: {
			String msgStr = getString(R.string.system_version)
					+ YouhuiVersion.newVersion.getString() + "。\n"
					+ getString(R.string.deny_version_hint);

			if (!StringUtils.isEmpty(YouhuiVersion.neweVerionDecs)) {
				msgStr += '\n';
				msgStr += YouhuiVersion.neweVerionDecs;
			}

			return new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(R.string.has_new_version)
					.setMessage(msgStr)
					.setPositiveButton(getString(R.string.system_update),
							new DownloadAndExitListener(this))
					.setNegativeButton(R.string.system_exit, new ExitCancelListener(this))
					.create();
		}
		case OFFER_UPDATE_DIALOG: {
			updateDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.has_new_version)
					.setIcon(R.drawable.dialog_hits_icon)
					.setMessage(getString(R.string.has_new_version)).create();

			return updateDialog;
		}

		case DIALOG_SEND_TO_EMAIL: {
			LinearLayout linear = new LinearLayout(this);
			linear.setPadding(8, 8, 8, 8);
			linear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			final EditText entry = new EditText(this);
			entry.setHint("请在此输入 邮箱");
			
			
			// Pre-fills the address from the saved "send_email" preference, or from the user name
			// when logged in; otherwise the field stays empty.
			String defVal = AppState.getInstance().getPrefsStore().getString("send_email");
			if(defVal==null || defVal.equals("") ){
				if(AppState.getInstance().getUserInfo().getLoginStatus()){
					defVal = AppState.getInstance().getUserInfo().getUserName();
				}
			}
			entry.setText(defVal);

			linear.addView(entry, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			return new AlertDialog.Builder(this).setTitle("发送到邮箱")
					.setView(linear)
					.setPositiveButton("提交", new SendEmailDialogListener(this, entry))
					.setNegativeButton("取消", null).create();
		}
		}
		return super.onCreateDialog(id);

	}

	/**
	 * Removing these from the managed cache makes the next showDialog rebuild them, so the version
	 * text and email default are recomputed. The current show still uses the dialog already
	 * prepared.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case NEED_UPDATE_DIALOG:
		case DENY_CURRENT_VERSION_DIALOG:
		case DIALOG_SEND_TO_EMAIL:
			removeDialog(id);
			break;
		
		}
	}

	/**
	 * Each try block swallows its own failure so that super.onDestroy always runs. A failure
	 * inside the first block skips the steps after it, including release.
	 */
	protected void onDestroy() {
		try {
			AppState.getInstance().getDataStore().upload();
			AppState.getInstance().getHttpClient().cancelRequests(this);
			updateChecker.unregister();
			AppState.getInstance().release();
		} catch (Exception e) {
		}

		try {
			StatsAgent.stop(this);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		boolean hasUpdate = false;
		// Any failed reply, or one of another type, falls to the else branch.
		if (result.isSuccess() && result instanceof CheckVersionResponse) {
			CheckVersionResponse response = (CheckVersionResponse) result;
			YouhuiVersion.neweVerionDecs = response.getDesc();
			YouhuiVersion.downloadUrl = response.getWapUrl();
			YouhuiVersion.ignorVersion.setVersion(AppState.getInstance()
					.getPrefsStore().getString("ignore_version"));

			YouhuiVersion.newVersion = response.getNewVersion();
			// A minimum version above the current one forces the blocking dialog. Otherwise the
			// optional dialog needs a newer version, and a silent check also requires it to be
			// newer than the ignored one. Example: current 1.2, new 1.3, ignored 1.3: a silent
			// check shows nothing, a manual one shows the dialog.
			if (response.getMinVersion() != null
					&& Version.CompareVersion(response.getMinVersion(),
							YouhuiVersion.curVersion) > 0) {
				hasUpdate = true;
				this.showDialog(DENY_CURRENT_VERSION_DIALOG);
			} else if (response.getNewVersion() != null
					&& Version.CompareVersion(response.getNewVersion(),
							YouhuiVersion.curVersion) > 0
					&& ((!silentCheck) || Version.CompareVersion(
							response.getNewVersion(), YouhuiVersion.ignorVersion) > 0)) {
				hasUpdate = true;
				this.showDialog(NEED_UPDATE_DIALOG);
			}

			// Only manual checks report back: a toast when nothing is new, a NEED_UPDATE broadcast
			// when an update exists.
			if (!hasUpdate && !silentCheck) {
				ToastHelper.show(this, getString(R.string.no_new_version));
			} else if (hasUpdate && !silentCheck) {
				sendNeedUpdateBroadcast();
			}

			// Falls back to local time in milliseconds when the server sends no time; the sync
			// runs on a new thread.
			String st = System.currentTimeMillis() + "";

			if (!StringUtils.isEmpty(response.getServerTime()))
			// 为空时 不进行服务器时间矫正
			{
				st = response.getServerTime();
			}

			new Thread(new ServerTimeSyncRunnable(MainActivity.this, st))
					.start();
		} else {
			if (!silentCheck) {
				ToastHelper.show(this.getApplicationContext(), "检查新版本失败");
			}
		}

	}

	@Override
	public void onProgress(int progress) {
		
	}



}
