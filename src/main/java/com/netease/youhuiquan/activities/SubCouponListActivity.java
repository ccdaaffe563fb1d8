/*
 * Shows the coupons of one shop or brand under a header with its name, feature, comment, price and
 * score, and lets the user favourite it, call it, open its map or comments, and use, share or keep
 * each coupon. onCreate calls initViews, which ends in bindIntent: it reads the shop from the
 * intent extras, fills the header, shows any coupons AppState already holds for the shop id, then
 * asks ApiClient for a fresh list with this activity as listener. onRequestComplete replaces the
 * list and calls applyCoupons. Kept coupons are stored as JSON under the "my_coupons" preference:
 * toggles gather in two tables that onPause writes back, and onResume marks them again.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CityCode;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.ScoreView;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;
import com.netease.youhuiquan.widget.adapter.CouponsInShopAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SubCouponListActivity extends BaseActivity implements View.OnClickListener, IResponseListener, RefreshableView.RefreshListener {

    /**
     * Being static, one instance is shared by every instance of this activity; initViews replaces
     * it and bindIntent fills it with the shop id as title and the city code as url before it goes
     * to requestCoupons.
     */
    private static ShareInfo couponQuery;
    ListView couponListView;
    private TextView shopNameView;
    private ImageView phoneButton;
    private ImageView mapButton;
    private TextView addressView;
    private TextView priceView;
    private LinearLayout addressLayout;
    private TextView commentView;
    private TextView featureView;
    private ScoreView scoreView;
    private LinearLayout commentLayout;
    private LinearLayout emptyStateLayout;
    private TextView emptyStateText;
    private ProgressBar loadingProgress;
    private ImageView favoriteButton;
    private Button actionButton;
    private String shopId;
    private int brandType;
    private RefreshableView refreshableView;
    ShopListItem shopItem;
    CouponsInShopAdapter couponAdapter;
    Hashtable couponsById = new Hashtable();
    /**
     * The coupon whose SMS dialog is open; only showSmsDialog sets it.
     */
    CouponItem pendingCoupon;
    private String shopJson;
    private int pageIndex = 0;
    private boolean isFavorite = false;
    private Drawable unfavoriteDrawable;
    private Drawable favoriteDrawable;
    String shopName = "";
    String displayName = "";
    String feature = "";
    String logoUrl = "";
    String comment = "";
    float shopPrice;
    /**
     * Refilled from the "my_coupons" preference by markSavedCoupons on every sync and emptied in
     * onPause.
     */
    private ArrayList savedCouponList = new ArrayList();
    /**
     * The coupons on screen, either cached in AppState for the shop id or refilled from a server
     * response; every applyCoupons call hands this same Vector to the adapter.
     */
    private Vector coupons;
    /**
     * Coupons whose keep toggle was turned off since the last pause, keyed by coupon id;
     * storeSavedCoupons drops them from the stored list.
     */
    private Hashtable savedCouponMap = new Hashtable();
    /**
     * Coupons whose keep toggle was turned on since the last pause, keyed by coupon id;
     * storeSavedCoupons appends them to the stored list.
     */
    private Hashtable foldedCouponMap = new Hashtable();
    CouponListWeiboShareReceiver shopCouponLoader;

    /**
     * Receives the message with arg1 100 that applyCoupons posts after each new list.
     */
    private Handler handler = new CouponListHandler(this);

    /**
     * A null coupon opens nothing. Dialog id 100 is built in onCreateDialog, which Android calls
     * only the first time, so later calls reuse the same phone input.
     */
    private void showSmsDialog(CouponItem coupon) {
        if (coupon != null) {
            pendingCoupon = coupon;
            showDialog(100);
        }
    }

    /**
     * Copies the shop into the name, feature, comment and price fields and the header views; a
     * null item leaves the header unchanged.
     */
    private void bindShop(ShopListItem item) {
        if (item == null)
            return;

        shopName = StringUtils.isEmpty(item.getName()) ? "" : item.getName();
        displayName = shopName;
        feature = item.getLabel();
        logoUrl = item.getLogoUrl();
        comment = item.getComment();
        shopPrice = item.getPrice();
        shopNameView.setText(displayName);
        // An empty feature or comment shows placeholder text instead of a bare label.
        if (StringUtils.isEmpty(feature)) {
            featureView.setText("特色：无");
        } else {
            featureView.setText("特色：" + feature);
        }
        if (StringUtils.isEmpty(comment)) {
            commentView.setText("评价：尚无评价");
        } else {
            commentView.setText("评价：" + comment);
        }

        // A price of exactly 0 counts as unknown; any other value is printed as a float, so 35
        // shows as "35.0" in the orange font.
        if (shopPrice == 0f) {
            priceView.setText(Html.fromHtml("人均：<font color='#FFB23A'>" + "未知" + "</font>"));
        } else {
            priceView.setText(Html.fromHtml("人均：<font color='#FFB23A'>" + shopPrice + "</font>"));
        }
        scoreView.setScore(item.getScore());
    }

    /**
     * Refills the list with the coupons saved in the preferences.
     */
    @SuppressWarnings("unchecked")
    private static void loadSavedCoupons(ArrayList list) {
        // Clearing first keeps repeated calls from piling up copies of the same coupons.
        list.clear();
        String jsonStr = AppState.getInstance().getPrefsStore().getString("my_coupons");
        ArrayList src = null;
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                // A ClassCastException is swallowed and leaves src null, so the list ends up
                // empty.
                src = (ArrayList) JsonMapper.getInstance().fromJsonList(jsonStr, ArrayList.class, CouponItem.class);
            } catch (ClassCastException e) {
            }
        }
        if (src != null)
            list.addAll(src);
    }

    /**
     * Each caller passes the field coupons, so syncSavedCoupons marks the very items just handed
     * to the adapter and then redraws them; the favourite icon is refreshed with every new list.
     */
    private void applyCoupons(Vector vector) {
        AppState.getInstance().setPendingList(vector);
        couponAdapter.resetData(vector);
        Message msg = Message.obtain();
        msg.arg1 = 100;
        handler.sendMessage(msg);
        this.syncSavedCoupons();
        updateFavoriteState();
        couponListView.setVisibility(View.VISIBLE);

    }

    private void initViews() {
        // Registered here and unregistered in onDestroy.
        shopCouponLoader = new CouponListWeiboShareReceiver(this);
        shopCouponLoader.register();
        this.titleText.setVisibility(View.VISIBLE);

        // The header is inflated without a parent and added to the list; addHeaderView runs before
        // setAdapter, which older Android versions require.
        View header = LayoutInflater.from(this).inflate(R.layout.shop_header, null);
        favoriteButton = (ImageView) header.findViewById(R.id.iv_brand_favorite);
        shopNameView = (TextView) header.findViewById(R.id.tv_brand_name);
        commentView = (TextView) header.findViewById(R.id.tv_brand_comment);
        // Address, location, empty-state, phone and map views come from the activity layout, not
        // from the header.
        addressView = (TextView) findViewById(R.id.tv_brand_address);
        featureView = (TextView) header.findViewById(R.id.tv_brand_desc);
        scoreView = (ScoreView) header.findViewById(R.id.scoreView);
        scoreView.setEnabled(false);
        priceView = (TextView) header.findViewById(R.id.tv_brand_price);
        commentLayout = (LinearLayout) header.findViewById(R.id.ll_brand_comment);
        addressLayout = (LinearLayout) findViewById(R.id.ll_brand_location);
        emptyStateLayout = (LinearLayout) findViewById(R.id.ll_empty_state);
        emptyStateText = (TextView) findViewById(R.id.empty_text);
        loadingProgress = (ProgressBar) findViewById(R.id.progress_bar);
        loadingProgress.setVisibility(View.GONE);

        phoneButton = (ImageView) findViewById(R.id.iv_phone);
        mapButton = (ImageView) findViewById(R.id.iv_map);
        // Both favourite drawables are loaded once and swapped on each toggle.
        if (unfavoriteDrawable == null)
            unfavoriteDrawable = getResources().getDrawable(R.drawable.btn_favorite_selector);

        if (favoriteDrawable == null)
            favoriteDrawable = getResources().getDrawable(R.drawable.btn_favorite_down);

        actionButton = (Button) findViewById(R.id.btn_action);

        couponListView = (ListView) findViewById(R.id.lv_list_view);
        couponListView.setCacheColorHint(0);
        couponListView.setDrawingCacheEnabled(false);
        couponListView.setDividerHeight(0);
        refreshableView = (RefreshableView) findViewById(R.id.rv_list_view);
        refreshableView.setRefreshEnabled(true);
        refreshableView.setRefreshTime(3000);
        couponAdapter = new CouponsInShopAdapter(this);
        couponListView.addHeaderView(header);
        couponListView.setAdapter(couponAdapter);
        // Created before bindIntent, which fills its fields.
        couponQuery = new ShareInfo(this);
        favoriteButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        refreshableView.setRefreshListener(this);
        couponAdapter.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        this.setRightButtonListener(this);
        // Runs last because it uses every view and couponQuery set up above.
        bindIntent(getIntent());
    }

    /**
     * 402 shows the progress bar, 400 the no-result text, 401 the load-failed text, and 200 hides
     * the whole empty-state block; any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
        case 402:
            emptyStateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            emptyStateText.setVisibility(View.GONE);
            break;
        case 400:
            emptyStateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            emptyStateText.setVisibility(View.VISIBLE);
            emptyStateText.setText(R.string.no_result);
            break;
        case 401:
            emptyStateLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            emptyStateText.setVisibility(View.VISIBLE);
            emptyStateText.setText(R.string.load_failed);
            break;
        case 200:
            emptyStateLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * A favourite matches only when both the shop id and the brand type agree, so a shop and a
     * brand sharing an id are told apart. shopId is never null here because bindIntent finishes
     * the activity without one.
     */
    private void updateFavoriteState() {
        List list = DatabaseManager.getInstance().getAttentionTable().getAttentionList();
        boolean favored = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ShopListItem item = (ShopListItem) iterator.next();
            if (shopId.equals(item.getShopId()) && brandType == item.getBrandType()) {
                favored = true;
                isFavorite = true;
                favoriteButton.setBackgroundDrawable(favoriteDrawable);
                break;
            }
        }
        if (!favored) {
            isFavorite = false;
            favoriteButton.setBackgroundDrawable(unfavoriteDrawable);
        }
    }

    /**
     * The adapter is redrawn only when markSavedCoupons returns true, that is when coupons is not
     * null.
     */
    private void syncSavedCoupons() {
        if (markSavedCoupons(savedCouponList, coupons))
            couponAdapter.notifyDataSetChanged();
    }

    /**
     * Refills savedCouponList from the preferences and marks the coupons found in it; false when
     * there are no coupons. The detail screen marks its coupons with this too.
     */
    static boolean markSavedCoupons(ArrayList savedCouponList, Vector coupons) {
        loadSavedCoupons(savedCouponList);
        Hashtable localSet = new Hashtable();
        for (int j = 0; j < savedCouponList.size(); j++) {
            localSet.put(((CouponItem) savedCouponList.get(j)).getCouponId(), (CouponItem) savedCouponList.get(j));
        }
        // check all the coupons and update the view
        if (coupons == null)
            return false;
        for (int i = 0; i < coupons.size(); i++) {
            CouponItem item = (CouponItem) coupons.elementAt(i);
            if (localSet.containsKey(item.getCouponId())) {
                item.isSaved = true;
            }
        }
        localSet.clear();
        return true;
    }

    /**
     * Each coupon is recycled before the Vector is emptied, so the adapter is cleared first to
     * keep it from drawing recycled items. Runs on back key and on destroy.
     */
    private void clearCoupons() {
        couponAdapter.clearData();
        if (coupons != null) {
            Iterator ite = coupons.iterator();
            while (ite.hasNext()) {
                CouponItem item = (CouponItem) ite.next();
                item.recycle();
            }
            coupons.removeAllElements();

        }
    }

    /**
     * Header mode 0 is set before the content view is built.
     */
    @Override
    protected void initContent() {
        this.setHeaderMode(0);
    }

    /**
     * Needs the extras "sid" and "brand_type"; without either the activity finishes at once. The
     * shop JSON comes from the "data" extra.
     */
    public void bindIntent(Intent intent) {
        setTitle("优惠商家");
        actionButton.setVisibility(View.GONE);
        couponAdapter.clearData();
        shopId = intent.getStringExtra("sid");
        brandType = intent.getIntExtra("brand_type", -1);
        if (StringUtils.isEmpty(shopId) || brandType == -1) {
            finish();
            return;
        }

        shopJson = this.getIntent().getStringExtra("data");
        // Any parse error is swallowed; the null check below then finishes the activity.
        try {
            shopItem = (ShopListItem) JsonMapper.getInstance().fromJson(shopJson, ShopListItem.class);
            // Brand type 0 puts the adapter in shop mode and counts a visit for the brand and shop
            // ids; any other type puts it in brand mode.
            if (shopItem.getBrandType() == 0) {
                couponAdapter.setIsBrand(false);
            } else {
                couponAdapter.setIsBrand(true);
            }

            if (shopItem.getBrandType() == 0) {
                AppState.getInstance().getDataStore().addEventCount(shopItem.getBrandId(), shopItem.getShopId(), 1);
            }
        } catch (Exception e) {

        }
        if (shopItem == null) {
            finish();
            return;
        }
        // Only a type 0 shop with a non-empty address shows the address row.
        if (brandType == 0 && !StringUtils.isEmpty(shopItem.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(shopItem.getAddress());
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        rightButton.setVisibility(View.VISIBLE);

        // For a brand the right button opens the branch list through the rightButton branch of
        // onClick; otherwise it gets its own correction listener.
        if (brandType == 1) {
            rightButton.setText("分店列表");
            rightButton.setOnClickListener(this);
        } else {
            rightButton.setText("纠错");
            rightButton.setOnClickListener(new CorrectionClickListener(this));
        }
        bindShop(shopItem);
        String cityName = AppState.getInstance().getUserInfo().getCity();
        // title carries the shop id and url the city code; an empty city, or a lookup that throws,
        // falls back to the code of Beijing.
        couponQuery.title = shopId;
        couponQuery.type = 0;
        couponQuery.count = 0;
        couponQuery.description = "hot";

        if (StringUtils.isEmpty(cityName)) {
            couponQuery.url = CityCode.getCode("北京市");
        } else {
            try {
                couponQuery.url = CityCode.getCode(cityName);
            } catch (Exception e) {
                couponQuery.url = CityCode.getCode("北京市");
            }
        }

        // Shows cached coupons first, then requests fresh ones; the response arrives in
        // onRequestComplete.
        loadCouponsForShop(shopId);
        startQuery(shopId);
    }

    /**
     * Uses the title and url of the given query with the brand type of this screen; the answer
     * comes back to onRequestComplete because this activity is the listener.
     */
    public void requestCoupons(ShareInfo shareInfo) {
        this.showLoading();
        loadingProgress.setVisibility(View.VISIBLE);
        ApiClient.loadCouponList(brandType, shareInfo.title, shareInfo.url, this);
    }

    /**
     * An empty or missing cache shows the loading state (402), which stays until the response
     * arrives.
     */
    public void loadCouponsForShop(String shopId) {
        coupons = AppState.getInstance().queryData(shopId);
        if (coupons == null || coupons.size() == 0) {
            showState(402);
        } else {
            showState(200);
        }
        applyCoupons(coupons);
    }

    /**
     * The shopId argument is not used; the request always goes out with couponQuery.
     */
    public void startQuery(String shopId) {
        requestCoupons(couponQuery);
    }

    /**
     * Header and title views are matched by identity; row views from the adapter are matched by id
     * and carry their CouponItem as the tag.
     */
    @Override
    public void onClick(View view) {
        if (view == this.favoriteButton) {

            // The local flag flips first and picks the branch. A shop (type 0) is recorded under
            // its shop id with "0", a brand (type 1) under its brand id with "1".
            isFavorite = !isFavorite;
            if (isFavorite) {
                favoriteButton.setBackgroundDrawable(favoriteDrawable);
                if (brandType == 0) {
                    shopItem.setBrandType(0);
                    DatabaseManager.getInstance().getAttentionTable().saveAttention(new ShopListItem[] {shopItem});
                    AppState.getInstance().getDataStore().setAttention(shopItem.getShopId(), "0",
                            AppState.getInstance().getUserInfo().getCityCode(), true);
                } else if (brandType == 1) {
                    shopItem.setBrandType(1);
                    DatabaseManager.getInstance().getAttentionTable().saveAttention(new ShopListItem[] {shopItem});
                    // A brand favourite is recorded under the brand id.
                    AppState.getInstance().getDataStore().setAttention(shopItem.getBrandId(), "1",
                            AppState.getInstance().getUserInfo().getCityCode(), true);
                }
                ToastHelper.show(this, "收藏成功");
            } else {
                favoriteButton.setBackgroundDrawable(unfavoriteDrawable);
                // Removal from the attention table goes by shopId for both types, while the data
                // store is told about the same id and type used when it was saved.
                DatabaseManager.getInstance().getAttentionTable().removeAttention(shopId);
                if (brandType == 1) {
                    AppState.getInstance().getDataStore().setAttention(shopItem.getBrandId(), "1",
                            AppState.getInstance().getUserInfo().getCityCode(), false);
                } else {
                    AppState.getInstance().getDataStore().setAttention(shopItem.getShopId(), "0",
                            AppState.getInstance().getUserInfo().getCityCode(), false);
                }
                ToastHelper.show(this, "已取消收藏");
            }
        } else if (view == this.commentLayout) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("id", shopId);
            intent.putExtra("isBrand", brandType == 1);
            intent.putExtra("brandId", shopItem.getBrandId());
            intent.putExtra("shopName", displayName);
            startActivity(intent);
        } else if (view == phoneButton) {
            if (shopItem == null || StringUtils.isEmpty(shopItem.getPhoneNum())) {
                ToastHelper.show(this, "该店铺暂无电话信息");
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + shopItem.getPhoneNum()));
                this.startActivity(intent);
            }
        } else if (view == mapButton) {
            if (shopItem != null) {
                Intent intent = new Intent(this, SimpleMapActivity.class);
                intent.putExtra("item", JsonMapper.getInstance().toJson(shopItem));
                startActivity(intent);
                AppState.getInstance().getHttpClient().trackEvent("btn_analysis", "查看地图");
            }
        } else if (view == this.rightButton) {
            if (shopItem != null) {
                Intent intent = new Intent(this, SpecialShopListActivity.class);
                intent.putExtra("brandId", shopItem.getBrandId());
                intent.putExtra("title", shopItem.getName());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.img_morestate || view.getId() == R.id.img_layout) {
            if (shopItem.getBrandType() == 0) {
                CouponItem item = (CouponItem) view.getTag();
                if (item != null) {
                    if (item.isFoldered()) {
                        item.setFoldered(false);
                    } else {
                        item.setFoldered(true);
                    }

                    couponAdapter.notifyDataSetChanged();
                }
            } else {
                CouponItem item = (CouponItem) view.getTag();
                Intent intent = new Intent();
                intent.setClass(this, SubCouponDetailActivity.class);
                intent.putExtra("name", shopItem.getName());
                intent.putExtra("cpid", item.getCouponId());
                intent.putExtra("detail_sid", shopItem.getShopId());
                intent.putExtra("ty", 0);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.val) {
            CouponItem item = (CouponItem) view.getTag();
            if (item != null) {
                AppState.getInstance().getHttpClient().trackEvent("enter_detail", "优惠券列表");
                if (item.getCouponUseType() == 5) {
                    AppState.getInstance().getDataStore().addItemCount(item.getBrandId(), item.getCouponId(), item.getShopId(), 1);
                    Intent intent = new Intent(this, SubTabBiCodeActivity.class);
                    intent.putExtra("data", JsonMapper.getInstance().toJson(item));
                    startActivity(intent);
                } else if (item.getCouponUseType() == 4) {
                    AppState.getInstance().getDataStore().addItemCount(item.getBrandId(), item.getCouponId(), item.getShopId(), 1);
                    this.showSmsDialog(item);
                } else if (item.getCouponUseType() == 7) {
                    AppState.getInstance().getDataStore().addItemCount(item.getBrandId(), item.getCouponId(), item.getShopId(), 1);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + item.getCouponBookPhone()));
                    this.startActivity(intent);
                } else if (item.getCouponUseType() == 6
                         || item.getCouponUseType() == 0
                         || item.getCouponUseType() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, SubCouponDetailActivity.class);
                    intent.putExtra("name", shopItem.getName());
                    intent.putExtra("cpid", item.getCouponId());
                    intent.putExtra("detail_sid", shopItem.getShopId());
                    intent.putExtra("ty", 0);
                    startActivity(intent);
                }
            }
        } else if (view.getId() == R.id.bt_share_shop) {
            // A user who is not logged in gets the login broadcast instead of the share dialog.
            if (!AppState.getInstance().getUserInfo().getLoginStatus()) {
                Intent i = new Intent();
                i.setAction("com.netease.youhui.intent.action.LOGIN");
                this.sendBroadcast(i);
            } else {
                CouponItem item = (CouponItem) view.getTag();
                if (item != null) {
                    WeiboSelectorDialog dialog = new WeiboSelectorDialog();
                    dialog.showDialog(SubCouponListActivity.this, new ShareClickListener(SubCouponListActivity.this, dialog, item));
                }
            }
        } else if (view.getId() == R.id.img_store) {
            Object obj = view.getTag();

            // Turning the toggle off queues the coupon for removal and forgets any pending add;
            // turning it on folds it and queues it for adding. Example: on then off before a pause
            // leaves it only in savedCouponMap, so it is dropped; off then on leaves it in both,
            // and since storeSavedCoupons removes before it appends, it is kept.
            if (obj instanceof CouponItem && view instanceof ToggleButton) {
                CouponItem item = (CouponItem) obj;
                ToggleButton button = (ToggleButton) view;
                if (!button.isChecked()) {
                    savedCouponMap.put(item.getCouponId(), item);
                    foldedCouponMap.remove(item.getCouponId());
                } else {
                    item.setFoldered(true);
                    foldedCouponMap.put(item.getCouponId(), item);

                }
                // Every displayed coupon with the same id takes the toggle state; coupons without
                // an id are skipped.
                if (coupons != null) {
                    for (int i = 0; i < coupons.size(); i++) {
                        if (((CouponItem) coupons.elementAt(i)).getCouponId() != null
                                 && ((CouponItem) coupons.elementAt(i)).getCouponId().equals(item.getCouponId())) {
                            ((CouponItem) coupons.elementAt(i)).isSaved = button.isChecked();
                        }

                    }

                    couponAdapter.resetData(coupons);
                    couponAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_activity);
        initViews();
    }

    /**
     * Dialog 13 is a plain notice with an OK button; dialog 100 asks for a phone number.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 13:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_deleted_title).setMessage(
                    R.string.dialog_deleted_msg).setPositiveButton(this.getString(R.string.app_ok), null).create();
            break;
        case 100:
            LinearLayout ll = new LinearLayout(this);
            ll.setPadding(8, 8, 8, 8);
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText input = new EditText(this);
            // Accepts digits and a decimal point but no sign.
            input.setKeyListener(new DigitsKeyListener(false, true));
            input.setHint("请在此输入手机号");
            input.setTextColor(getResources().getColor(R.color.black));
            input.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_bg));
            // Prefills the number kept under the "phone_num" preference, if any.
            String phone = AppState.getInstance().getPrefsStore().getString("phone_num");
            if (StringUtils.isEmpty(phone)) {
                input.setText("");
            } else {
                input.setText(phone);
            }
            ll.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog = new AlertDialog.Builder(this).setTitle("获取优惠短信").setView(ll).setPositiveButton("获取",
                    new PhoneNumberDialogListener(this, input)).setNegativeButton("取消", null).create();

            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    /**
     * The receiver registered in initViews is released and the shown coupons are recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shopCouponLoader != null)
            shopCouponLoader.unregister();
        this.clearCoupons();
    }

    /**
     * The back key recycles the coupons before the default handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.clearCoupons();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the coupons kept or dropped on this screen back to the saved list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        storeSavedCoupons(savedCouponMap, foldedCouponMap);
        savedCouponList.clear();
        foldedCouponMap.clear();
        savedCouponMap.clear();
    }

    /**
     * Drops the coupons of savedCouponMap from the saved list and appends those of
     * foldedCouponMap. The detail screen keeps its saves with this too.
     */
    static void storeSavedCoupons(Hashtable savedCouponMap, Hashtable foldedCouponMap) {
        String jsonStr = AppState.getInstance().getPrefsStore().getString("my_coupons");
        ArrayList src = null;
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                src = (ArrayList) JsonMapper.getInstance().fromJsonList(jsonStr, ArrayList.class, CouponItem.class);
            } catch (ClassCastException e) {
            }
        }

        if (src == null)
            src = new ArrayList();
        ArrayList arr = new ArrayList();

        // Removal goes by coupon id; arr holds the objects taken from src, so removeAll drops
        // exactly those.
        for (int i = 0; i < src.size(); i++) {
            CouponItem item = (CouponItem) src.get(i);
            if (savedCouponMap.containsKey(item.getCouponId())) {
                arr.add(item);
            }
        }
        src.removeAll(arr);
        arr.clear();

        // Appended coupons are marked kept before the list is turned back into JSON.
        for (Iterator keys = foldedCouponMap.keySet().iterator(); keys.hasNext();) {
            String key = (String) keys.next();
            ((CouponItem) foldedCouponMap.get(key)).isSaved = true;
            src.add(((CouponItem) foldedCouponMap.get(key)));
        }

        String saveString = JsonMapper.getInstance().toJson(src);

        AppState.getInstance().getPrefsStore().putString("my_coupons", saveString);
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Builds a fresh query with the same fields bindIntent gives couponQuery, so a pull to refresh
     * reloads the same shop in the current city.
     */
    @Override
    public void onRefresh(RefreshableView v) {
        ShareInfo shareInfo = new ShareInfo(this);
        String cityName = AppState.getInstance().getUserInfo().getCity();
        shareInfo.title = shopId;
        shareInfo.type = 0;
        shareInfo.count = 0;
        shareInfo.description = "hot";

        if (cityName.equals("")) {
            shareInfo.url = CityCode.getCode("北京市");
        } else {
            try {
                shareInfo.url = CityCode.getCode(cityName);
            } catch (Exception e) {
                shareInfo.url = CityCode.getCode("北京市");
            }
        }
        requestCoupons(shareInfo);
    }

    /**
     * A successful response replaces the list only when its first coupon's abstract id equals
     * shopId, so a list for another shop is ignored. The Vector is cleared and refilled rather
     * than replaced, keeping the same object in the adapter and AppState.
     */
    @Override
    public void onRequestComplete(BaseResponse response) {
        hideLoading();
        showState(200);
        if (response instanceof CouponListResponse && response.isSuccess()) {

            CouponItem[] list = ((CouponListResponse) response).getList();
            if (list.length > 0 && list[0] != null
                    && list[0].getAbstractId() != null && list[0].getAbstractId().equals(shopId)) {
                if (coupons != null) {
                    coupons.clear();
                } else {
                    coupons = new Vector();
                }
                for (int i = 0; i < list.length; i++) {
                    coupons.addElement(list[i]);
                }
                applyCoupons(coupons);
                showState(200);
            } else if (coupons == null || coupons.size() == 0)
                showState(400);

        } else if (response.getRetcode() == -1) {
            if (coupons == null || coupons.size() == 0)
                showState(401);
            else
                showState(200);
        } else {
            showState(200);
        }

        // Ends the pull-to-refresh animation whatever the outcome.
        refreshableView.finishRefresh();
    }

    @Override
    protected void onResume() {
        // Marks the kept coupons again, so changes stored while this screen was paused show up on
        // return.
        super.onResume();
        this.syncSavedCoupons();
    }
}
