/*
 * Shows the coupon home screen for the user's current city: a paging gallery of brand logos, a
 * search box, a city selector and a mode for picking brands to download for offline use. On
 * creation the gallery is first filled from the brand table in the local database; then, if a city
 * is known, the brand list, search filters and weather are requested for the city code. The
 * brand-list reply arrives in onRequestComplete, which refills brandList and rebuilds the gallery
 * adapter. A status strip driven by updateStateView reflects both paths. The manage button puts
 * the screen into selection mode, and the download button hands selectedItems to the shared brand
 * downloader before resetDownloadUi restores the normal layout.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.api.NearByCountRequester;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.ActivityItem;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.responses.ActivityResponse;
import com.netease.youhuiquan.responses.BrandListResponse;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.BaseGallery;
import com.netease.youhuiquan.widget.CustomPopupWindow;
import com.netease.youhuiquan.widget.ViewPagerIndicator;
import com.netease.youhuiquan.widget.adapter.LogoGalleryAdapter;

import java.util.Vector;

public class SubCouponHomeActivity extends BaseActivity implements View.OnClickListener, IResponseListener {

    static int guideShown = 0;

    Handler handler = new HomeMessageHandler(this);

    /**
     * Passed to the weather request in loadActivityList, so the weather reply goes to this
     * listener rather than to onRequestComplete.
     */
    IResponseListener responseListener = new WeatherResponseListener(this);

    /**
     * Loaded from AppState in loadCachedBrands; onRequestComplete clears and refills it in place,
     * so it must be non-null before an ActivityResponse arrives.
     */
    Vector activityItems;

    /**
     * Registered in initViews and unregistered in onDestroy, so it listens only while this
     * activity exists.
     */
    CityChangeReceiver dataLoader;

    ViewPagerIndicator pageIndicator;
    LogoGalleryAdapter logoAdapter;
    BaseGallery logoGallery;
    ImageView headerImage;
    View cityArea;

    private EditText searchEditText;
    private Button searchButton;
    private ImageView moreImage;
    private Button selectAllButton;// 全选
    private Button manageButton;// 管理
    private Button categoryButton;// 分类

    TextView titleText2;

    private Button downloadButton;// 下载数据
    private ScrollView contentScroll;

    private LinearLayout stateLayout;
    private TextView stateText;
    private ProgressBar loadingProgress;

    /**
     * Dialog ids 1 to 4 used by onCreateDialog.
     */
    final int firstCode = 0x01 + 0;
    final int secondCode = 0x01 + 1;
    final int thirdCode = 0x01 + 2;
    final int fourthCode = 0x01 + 3;

    /**
     * Brands picked for offline download; null until select-all copies brandList into it, and set
     * back to null once a download starts.
     */
    Vector selectedItems;
    /**
     * Brands currently shown in the gallery; created once here and afterwards only emptied or
     * refilled in place.
     */
    Vector brandList = new Vector();

    /**
     * Created in initViews and recreated on each request made by loadActivityList.
     */
    private DelayedRefreshTask pendingRequest;

    private int selectedPosition = 0;

    /**
     * Static, so it is shared by every instance; holds the time in milliseconds of the last
     * brand-list request and throttles loadActivityList.
     */
    public static long lastRequestTime = 0;// 请求时间

    String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_coupon_home);
        initViews();
    }

    /**
     * Wires views and listeners, shows cached brands, then either opens the city picker when no
     * city is stored or starts a forced network load; sign-in, the nearby-count request and the
     * guide check run last.
     */
    private void initViews() {
        logoAdapter = new LogoGalleryAdapter(this);
        dataLoader = new CityChangeReceiver(this);
        // Paired with unregister in onDestroy.
        dataLoader.register();

        titleText2 = (TextView) findViewById(R.id.title_text2);
        moreImage = (ImageView) findViewById(R.id.more_iv);

        titleText2 = (TextView) findViewById(R.id.title_text2);
        moreImage = (ImageView) findViewById(R.id.more_iv);
        moreImage.setOnClickListener(this);

        logoGallery = (BaseGallery) findViewById(R.id.logo_layout);
        logoGallery.setAdapter(logoAdapter);

        headerImage = (ImageView) findViewById(R.id.header_image);
        pageIndicator = (ViewPagerIndicator) findViewById(R.id.pagekey);

        headerImage = (ImageView) findViewById(R.id.header_image);
        pageIndicator = (ViewPagerIndicator) findViewById(R.id.pagekey);

        selectAllButton = (Button) findViewById(R.id.download_choosen_all);
        categoryButton = (Button) findViewById(R.id.category);
        searchButton = (Button) findViewById(R.id.search);
        downloadButton = (Button) findViewById(R.id.download_choosen);

        searchButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        categoryButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(this);
        logoGallery.setOnItemSelectedListener(new HomeGalleryItemSelectedListener(this));

        contentScroll = (ScrollView) findViewById(R.id.content_scroll_view);
        contentScroll.setFadingEdgeLength(0);

        // A minimum height of one screen in pixels makes the scroll content at least as tall as
        // the display.
        contentScroll.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);

        manageButton = (Button) findViewById(R.id.setting);

        manageButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.search_edit_box);

        altTitleText.setOnClickListener(this);
        cityArea = findViewById(R.id.city_area);
        cityArea.setClickable(true);
        cityArea.setOnClickListener(this);

        altRightButton.setOnClickListener(this);

        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
        stateText = (TextView) findViewById(R.id.state_text);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        // The strip starts hidden; loadCachedBrands may show the loading state right after.
        updateStateView(STATE_NET_NORMAL);
        cityName = AppState.getInstance().getPrefsStore().getString("cur_city");
        pendingRequest = new DelayedRefreshTask(this);
        // Must run after the gallery, indicator and state views are found, because it sets all
        // three.
        loadCachedBrands();
        // This value decides the branch below: an empty city opens the picker, otherwise the title
        // shows the city and a load starts.
        cityName = AppState.getInstance().getUserInfo().getCity();
        if (StringUtils.isEmpty(cityName)) {
            altTitleText.setText("切换城市");
            Intent intent = new Intent();
            intent.setClass(this, SubTabChangeCityActivity.class);
            startActivity(intent);
        } else {
            altTitleText.setText(cityName);
            // Passing true bypasses the 2000 ms throttle in loadActivityList.
            loadActivityList(true);
        }
        ApiClient.loadSignIn(new HomeToastResponseListener(this));
        requestCityLocation();
        showGuideIfNewVersion();
    }

    /**
     * Status codes accepted by updateStateView; any other value matches no case and leaves the
     * strip unchanged.
     */
    private static final int STATE_NET_NORMAL = 0xC8;// 200
    private static final int STATE_NET_NO = 0x191;// 401
    private static final int STATE_NET_PRO = 0x190;// 400
    private static final int STATE_NET_LOAD = 0x192;// 402

    /**
     * Normal hides the strip; server and network errors show text without the spinner; loading
     * shows the spinner without text.
     */
    private void updateStateView(int net_state) {
        switch (net_state) {
        case STATE_NET_NORMAL:
            stateLayout.setVisibility(View.GONE);
            break;// 可以使用当前数据
        case STATE_NET_PRO:
            stateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.network_error_text_pro);
            break;// 提示服务器错误
        case STATE_NET_NO:
            stateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.network_error_text);
            break;// 提示网络不可用
        case STATE_NET_LOAD:
            stateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);
            break;// 加载中..
        }
    }

    /**
     * brand download layout reset and reset logoGallery brand
     */
    final void resetDownloadUi() {
        // Undoes what the manage click set up: selection mode off in the adapter, the normal title
        // bar back, the bottom bar asked to show again, controls re-enabled and the selection
        // layouts hidden.
        logoAdapter.setOffDownloadOnOrOffStauts(false);
        setTitleBarMode(false, "", null);
        // Counterpart of the hide broadcast sent when selection mode starts.
        sendBroadcast(new Intent("com.netease.youhui.intent.action.forceshow_bottom_bar"));
        setHeaderVisibility(View.VISIBLE);
        moreImage.setEnabled(true);
        searchButton.setEnabled(true);
        searchEditText.setEnabled(true);
        moreImage.bringToFront();
        findViewById(R.id.home_logo_choosen_root).setVisibility(View.GONE);
        findViewById(R.id.content_layout).setVisibility(View.GONE);
        findViewById(R.id.download_choosen_layout).setVisibility(View.GONE);
    }

    @Override
    protected void initContent() {
        setHeaderMode(1);
    }

    @Override
    public void onClick(View v) {
        // Manage enters selection mode: it hides the header and bottom bar, disables search and
        // the more icon, and shows the download layouts.
        if (v == manageButton) {
            if (logoAdapter != null) {
                logoAdapter.setOffDownloadOnOrOffStauts(true);
                sendBroadcast(new Intent("com.netease.youhui.intent.action.forcehide_bottom_bar"));
                setHeaderVisibility(View.GONE);
                searchButton.setEnabled(false);
                moreImage.setEnabled(false);
                searchEditText.setEnabled(false);
                // Each bringToFront call puts its view on top, so the order of these calls decides
                // the final stacking, with the download layout ending topmost.
                findViewById(R.id.home_logo_download_root).bringToFront();
                moreImage.bringToFront();
                findViewById(R.id.home_logo_download_root).bringToFront();
                findViewById(R.id.home_logo_choosen_root).setVisibility(View.VISIBLE);
                logoGallery.bringToFront();
                findViewById(R.id.download_choosen_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.download_choosen_layout).bringToFront();
                // The title bar switches to its selection form and gets HomeClickListener for its
                // button.
                setTitleBarMode(true, "请选择下载商家", new HomeClickListener(this));
                AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "点击一次“下载”按钮");
            }
        } else if (v == altTitleText || v == cityArea) {
            Intent intent = new Intent();
            intent.setClass(this, SubTabChangeCityActivity.class);
            startActivity(intent);
        } else if (v == altRightButton) {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            startActivity(intent);
        } else if (v == moreImage) {
        	Intent intent = new Intent();
            intent.setClass(this, MoreAppActivity.class);
            startActivity(intent);
        } else if (v == categoryButton) {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            startActivity(intent);
            AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "点击一次“分类”按钮");
        } else if (v == selectAllButton) {
            // Select-all works only in selection mode; it copies brandList into a new Vector, so
            // clearing the selection later does not empty the gallery's list.
            if (logoAdapter != null && logoAdapter.isOffDownloadOn()) {
                logoAdapter.setOffDownloadTotalSelected();
                selectedItems = new Vector(brandList);
            }
        } else if (v == downloadButton) {
            // A download needs a non-empty selection and no download already running. The
            // downloader receives the selection.
            if (selectedItems != null && selectedItems.size() > 0) {
                // If a download is already running, a tip is shown on the parent activity and the
                // selection is kept.
                if (!AppState.getInstance().getBrandDownloader().isRunning()) {
                    AppState.getInstance().getHttpClient().trackEvent("offline_download", "manual");
                    ToastHelper.show(this, "开始离线下载...");
                    AppState.getInstance().getBrandDownloader().setBrandItems(selectedItems);
                    AppState.getInstance().getBrandDownloader().start(getApplicationContext());

                    // The normal layout is restored and the selection dropped, so the next
                    // download needs a fresh selection.
                    resetDownloadUi();
                    selectedItems.removeAllElements();
                    selectedItems = null;
                } else {
                    ToastHelper.show(getParent(), getString(R.string.local_can_not_download_tips));
                }
            }
        } else if (v == searchButton) {
            // Trimmed first, so a blank entry such as three spaces becomes empty and nothing
            // happens.
            String keyword = searchEditText.getText().toString().trim();
            if (keyword.length() != 0) {
                Intent intent = new Intent();
                intent.putExtra("search_key", keyword);
                intent.setClass(this, SearchResultActivity.class);
                startActivity(intent);
                AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "发生一次有效搜索");
            }
        }
    }

    @Deprecated
    public void showActivities(Vector datas) {

    }
    

    /**
     * Builds the dialog for an id; thirdCode and any unknown id return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case firstCode:
            // This write happens each time this dialog is built, before the user answers it.
            AppState.getInstance().getPrefsStore().putInt("auto_download", 2);
            // Dialogs are built on getParent(), so they expect this activity to run inside a
            // parent activity.
            dialog = new AlertDialog.Builder(getParent())
            .setTitle(R.string.app_name_alt)
            .setIcon(R.drawable.ic_dialog_alert)
            .setMessage(getString(R.string.not_in_wifi_network_info))
            .setPositiveButton(getString(R.string.dialog_button_btn_ok), new AutoDownloadDialogListener(this))
            .setNegativeButton(R.string.dialog_button_btn_cancel,
            null).create();
            break;
        case secondCode:
            dialog = new AlertDialog.Builder(getParent())
            .setTitle(R.string.app_name_alt)
            .setMessage(getString(R.string.auto_stop_download_info))
            .setPositiveButton(getString(R.string.dialog_button_btn_ok), new ClearAutoDownloadDialogListener(this))
            .setNegativeButton(R.string.dialog_button_btn_cancel,
            null).create();
            break;
        case thirdCode:
            break;
        case fourthCode:
            dialog = new AlertDialog.Builder(getParent())
            .setTitle(getString(R.string.app_name_alt))
            .setMessage(getString(R.string.failed_parse_brand_info)).setPositiveButton(getString(R.string.dialog_button_btn_ok),
            null).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    private void showGuideIfNewVersion() {
        // Shows the guide once per new version code: if the stored guide version is 5 and the app
        // is 6, the guide appears after 500 ms and 6 is stored, so the next launch compares 6 with
        // 6 and skips it.
        int lastGuideVersion = AppState.getInstance().getPrefsStore().getInt("guide_version");
        int version = 0;
        try {
            // If the lookup fails, version stays 0, and the guide shows only when the stored value
            // is below 0.
            version = StringUtils.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (lastGuideVersion < version) {
            new Handler().postDelayed(new GuidePopupRunnable(this), 500);

            // Stored straight away, before the delayed popup runs.
            AppState.getInstance().getPrefsStore().putInt("guide_version", version);
        }
    }

    /**
     * 当前城市商家列表更新
     */
    private void loadCachedBrands() {
        // Fills the screen from local data so something shows before the network answers.
        activityItems = AppState.getInstance().loadListItems();
        Vector brandItems = DatabaseManager.getInstance().getBrandTable().getAllBrands();
        // Appends to brandList, which is still empty when this runs from initViews.
        brandList.addAll(brandItems);
        // With no cached brands the spinner shows until onRequestComplete replaces it.
        if (brandList.size() == 0) {
            updateStateView(STATE_NET_LOAD);
        } else {
            updateStateView(STATE_NET_NORMAL);
            showActivities(activityItems);
            // A fresh adapter is set before setData, so the gallery binds the current brandList.
            logoAdapter = new LogoGalleryAdapter(this);
            logoGallery.setAdapter(logoAdapter);
            logoAdapter.setData(brandList, new BrandItemClickListener(this));
            pageIndicator.reset(brandList.size());
        }
    }

    /**
     * 当前城市获取商家列表
     */
    public void loadActivityList(boolean directRefresh) {
        // Requests need a city and either a forced refresh or 2000 ms since the last request; with
        // the last request at 10000 and a call at 11500, 1500 is under 2000, so nothing is sent
        // unless directRefresh is true.
        if ((System.currentTimeMillis() - lastRequestTime >= 2000 || directRefresh) && !StringUtils.isEmpty(cityName)) {
            ApiClient.loadBrandList(AppState.getInstance().getUserInfo().getCityCode(), 1, 50, this);
            loadingProgress.setVisibility(View.VISIBLE);
            ApiClient.loadSearchFilters(null);
            ApiClient.loadWeather(AppState.getInstance().getUserInfo().getCityCode(), responseListener);
            pendingRequest = new DelayedRefreshTask(this);
            // The timestamp is taken after the requests are sent and throttles the next call.
            lastRequestTime = System.currentTimeMillis();
        }
    }

    private void requestCityLocation() {
        // The popup is created lazily on the first call.
        if (cityPopup == null) {
            cityPopup = new CustomPopupWindow(this);
        }
        String cityCode = AppState.getInstance().getUserInfo().getCityCode();
        String location = AppState.getInstance().getPrefsStore().getString("location");
        // Both a stored location string and a city code are needed; the location is parsed from
        // JSON for its longitude and latitude, which go to the nearby-count request.
        if (!StringUtils.isEmpty(location) && !StringUtils.isEmpty(cityCode)) {
            LocationInfo locationInfo = JsonMapper.getInstance().fromJson(location, LocationInfo.class);
            NearByCountRequester requester = new NearByCountRequester(cityCode, locationInfo.getLongitude(),
            locationInfo.getLatitude());
            requester.StartRequest(new SaleCountResponseListener(this));
        }
    }

    CustomPopupWindow cityPopup;

    PopupWindow tipPopup;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * True between onPause and onResume.
     */
    boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base class tears the activity down.
        dataLoader.unregister();
        super.onDestroy();
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        // The strip is hidden for every reply first; branches below may show it again.
        updateStateView(STATE_NET_NORMAL);
        if (response.isSuccess() && response instanceof ActivityResponse) {
            ActivityResponse resp = (ActivityResponse) response;
            // Cleared in place, so any holder of the same Vector sees the new list.
            activityItems.removeAllElements();
            for (ActivityItem item : resp.getList()) {
                activityItems.addElement(item);
            }
            showActivities(activityItems);
        } else if (response.isSuccess() && response instanceof BrandListResponse) {
        	BrandListResponse resp = (BrandListResponse) response;
            BrandItem items[] = resp.getList();
            // A null or empty brand list clears the gallery, resets the indicator with -1, sets an
            // empty adapter, shows the server-error strip and returns before caching.
            if (items == null || items.length == 0) {
                if (items == null || items.length == 0) {
                    brandList.removeAllElements();
                    pageIndicator.reset(-1);
                    logoGallery.setAdapter(new EmptyGalleryAdapter(this));
                    updateStateView(STATE_NET_PRO);
                } else {
                    if (brandList == null || brandList.size() == 0) {
                        updateStateView(STATE_NET_PRO);
                    }
                }
                return;
            }
            updateStateView(STATE_NET_NORMAL);
            // Contents are replaced in place, then the indicator, a new adapter and the cache are
            // all built from the new list.
            brandList.removeAllElements();
            for (int i = 0; i < items.length; i++) {
                brandList.add(items[i]);
            }
            pageIndicator.reset(brandList.size());
            logoAdapter = new LogoGalleryAdapter(this);
            logoGallery.setAdapter(logoAdapter);
            logoAdapter.setData(brandList, new BrandItemClickListener(this));
            // 缓存BrandList
            AppState.getInstance().setMessages(brandList);
        } else {
            // A failed or unrecognised reply shows the network error only when there are no
            // brands, so cached brands stay visible.
            if (brandList == null || brandList.size() == 0) {
                updateStateView(STATE_NET_NO);
            }
        }
    }
}
