/*
 * Shows the user's followed items in one ListView that switches between two tabs: saved coupons
 * read as JSON from the prefs store key my_coupons, and followed shops read from the database
 * attention table. onResume rebuilds the current tab, and coupon row buttons open the code page,
 * an SMS dialog, the phone dialer or the detail screen depending on the coupon use type.
 * Unfavouriting a coupon only flags it and records it in savedCoupons. onPause then removes those
 * coupons from the stored list and clears the map, so the list shrinks when the screen is left
 * rather than on tap.
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;
import com.netease.youhuiquan.widget.adapter.CouponsInShopAdapter;
import com.netease.youhuiquan.widget.adapter.ShopListAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 子频道：我的关注
 */
public class SubTabMyAttentionActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener{
    // =========start: 定义页面控件===============
    
    Vector shopItems = new Vector();
    /**
     * Holds the coupons currently shown; it is replaced only when refreshList parses a non-null
     * list, and is edited in place by the favourite toggle.
     */
    ArrayList coupons = new ArrayList();
    private Button couponTabButton;
    private Button shopTabButton;
    private Drawable couponTabNormalBg;
    private Drawable couponTabSelectedBg;
    private Drawable shopTabNormalBg;
    private Drawable shopTabSelectedBg;
    ShopListAdapter shopAdapter;
    ListView couponListView;
    LinearLayout emptyView;

    /**
     * Set by showSmsDialog before the SMS dialog is shown, so the dialog's listener can refer to
     * the chosen coupon.
     */
    CouponItem selectedCoupon;
    
    // =========start: 定义数据===========================================
    private CouponsInShopAdapter couponAdapter;
    private TextView emptyText;
    private String emptyHintTemplate;
    /**
     * true while the coupon tab is active; refreshList and onItemClick both branch on it.
     */
    private boolean showCoupons = true;
    /**
     * Maps coupon id to coupons unfavourited on this visit; onPause drops those ids from the
     * stored list and then empties the map.
     */
    private Hashtable   savedCoupons=new Hashtable();






    ArrayList pendingList = new ArrayList();

    // =================end: 定义数据==============================================

    // =================start: controller===============================================
    /**
     * 初始化页面控件
     */
    private void initViews() {
    	// Cache color hint 0 and a disabled drawing cache keep the list background from flashing
    	// while scrolling over the custom backgrounds.
    	emptyView=(LinearLayout)findViewById(R.id.navigate_empty_view);
    	emptyText=(TextView)findViewById(R.id.navigate_empty_text);
    	emptyView.setVisibility(View.GONE);
        // 关注列表
        couponListView = (ListView) findViewById(R.id.myattension_coupon_listview);
        couponListView.setCacheColorHint(0);
        couponListView.setDrawingCacheEnabled(false);
        couponListView.setOnItemClickListener(this);
        couponListView.setDividerHeight(0);

        // One ListView is shared by both tabs; refreshList swaps in this shop adapter or the
        // coupon adapter depending on the active tab.
        shopAdapter = new ShopListAdapter(this);
        shopAdapter.setShopSubNameShowed(false);
        shopAdapter.setDistanceShowEnable(false);

        // tabs
        couponTabButton = (Button) findViewById(R.id.myattension_coupon_button);
        shopTabButton = (Button) findViewById(R.id.myattension_business_button);
        couponTabButton.setOnClickListener(this);
        shopTabButton.setOnClickListener(this);
        // The four drawables are loaded once and swapped by onTabClick; the coupon tab starts
        // selected, matching showCoupons being true.
        couponTabNormalBg = getResources().getDrawable(R.drawable.myattension_coupon_normal);
        couponTabSelectedBg = getResources().getDrawable(R.drawable.myattension_coupon_pressed);
        shopTabNormalBg = getResources().getDrawable(R.drawable.myattension_business_normal);
        shopTabSelectedBg = getResources().getDrawable(R.drawable.myattension_business_pressed);
        couponTabButton.setBackgroundDrawable(couponTabSelectedBg);
        shopTabButton.setBackgroundDrawable(shopTabNormalBg);

        couponAdapter = new CouponsInShopAdapter(this);
        // Row buttons inside coupon items send clicks back to this activity's onClick, which tells
        // them apart by view id.
        couponAdapter.setOnClickListener(this);
        // The template holds a ## placeholder that refreshList replaces with the coupon or shop
        // noun for the empty hint.
        emptyHintTemplate=getResources().getText(R.string.empty_hint_template).toString();
        
    }

    /**
     * Switching tabs flips showCoupons, rebuilds the list and sets the divider height to 0 for
     * coupons or 1 for shops; clicking the active tab only reapplies the backgrounds.
     */
    private void onTabClick(View v) {
        if (v == couponTabButton) {
            if (showCoupons == false) {
                showCoupons = true;
                couponTabButton.setBackgroundDrawable(couponTabSelectedBg);
                shopTabButton.setBackgroundDrawable(shopTabNormalBg);
                refreshList();
                couponListView.setDividerHeight(0);
            } else {
                couponTabButton.setBackgroundDrawable(couponTabSelectedBg);
                shopTabButton.setBackgroundDrawable(shopTabNormalBg);
            }

        } else if (v == shopTabButton) {
            if (showCoupons == true) {
                showCoupons = false;
                refreshList();
                shopTabButton.setBackgroundDrawable(shopTabSelectedBg);
                couponTabButton.setBackgroundDrawable(couponTabNormalBg);
                couponListView.setDividerHeight(1);
            } else {

                shopTabButton.setBackgroundDrawable(shopTabSelectedBg);
                couponTabButton.setBackgroundDrawable(couponTabNormalBg);

            }

        }
    }
    
    /**
     * A null coupon shows nothing; 100 is the same value as YOUHUI_SMS_DIALOG handled in
     * onCreateDialog.
     */
    private void showSmsDialog(CouponItem item){
        if(item!=null){
           this.selectedCoupon=item;
           this.showDialog(100);
        }
    }

    /**
     * Coupon mode parses my_coupons and gives the result to the adapter; shop mode reloads the
     * attention table and detaches the adapter when it is empty.
     */
    private void refreshList() {
        if (showCoupons == true) {
            String aa = AppState.getInstance().getPrefsStore().getString("my_coupons");
            ArrayList tmpCoupons = null;
            if (!StringUtils.isEmpty(aa)) {
                try {

                    // Parse failures of any kind are swallowed, leaving tmpCoupons null, so a
                    // corrupt stored value behaves like no stored value.
                    tmpCoupons = (ArrayList) JsonMapper.getInstance().fromJsonList(
                            aa, ArrayList.class, CouponItem.class);
                } catch (Exception e) {

                }
            }
            
            if(tmpCoupons!=null){
                coupons.clear();
                coupons.addAll(tmpCoupons);
            }
            

            // The adapter receives the parsed list even when it is null, while the empty check
            // below uses the coupons field, which keeps its previous contents when nothing was
            // parsed.
            couponAdapter.resetData(tmpCoupons);
            couponListView.setAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
            if (coupons.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                String empty_hint=emptyHintTemplate.replaceAll("##", "优惠券");
                emptyText.setText(empty_hint);

            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // shopItems is replaced on every refresh, so onItemClick positions always index the
            // list the shop adapter was last given.
            shopItems = DatabaseManager.getInstance().getAttentionTable().getAttentionList();
            if (shopItems == null || shopItems.size() == 0) {
                couponListView.setAdapter(null);
            	String empty_hint=emptyHintTemplate.replaceAll("##", "商家");
            	emptyText.setText(empty_hint);
                emptyView.setVisibility(View.VISIBLE);
                
            } else {
                emptyView.setVisibility(View.GONE);
                couponListView.setAdapter(shopAdapter);
                shopAdapter.resetData(shopItems);
                shopAdapter.notifyDataSetChanged();

            }
        }

    }

    // =================end: controller===============================================

    // ================start: listener ==================================================
    @Override
    public void onClick(View v) {
        // The follow button's tag holds its row view, and the row's tag holds the brand; without
        // both the click is ignored. Only the button label flips between the follow and unfollow
        // texts here.
        if (v.getId() == R.id.tag_attention_toggle_btn && v.getTag() != null) {
            ViewGroup parent = (ViewGroup) v.getTag();
            if (parent == null || parent.getTag() == null) {
                return;
            }
            BrandItem item = (BrandItem) parent.getTag();

            if (((Button) v).getText().toString().equals("取消关注")) {
                ((Button) v).setText("添加关注");
            } else {
                ((Button) v).setText("取消关注");
            }

        } else if (v == couponTabButton || v == this.shopTabButton) {
            this.onTabClick(v);

        } else if (v.getId() == R.id.img_morestate
                || v.getId() == R.id.img_layout) {
            // Tapping the fold arrow or image area toggles the coupon's folded flag and redraws;
            // the adapter is expected to read isFoldered when laying out rows.
            CouponItem item = (CouponItem) v.getTag();
            if (item != null) {
                if (item.isFoldered() == true) {
                    item.setFoldered(false);
                } else {
                    item.setFoldered(true);
                }
                couponAdapter.notifyDataSetChanged();

            }
        } else if (v.getId() == R.id.val) {

            // Use types 5, 4 and 7 count one use in the data store before acting; types 6, 0 and 1
            // only open the detail screen, and any other type does nothing.
            CouponItem couponItem = (CouponItem) v.getTag();
            if (couponItem != null) {
                AppState.getInstance().getHttpClient().trackEvent("enter_detail", "优惠券列表");
                if (couponItem.getCouponUseType() == 5) { //直接消费
                    AppState.getInstance().getDataStore().addItemCount(couponItem.getBrandId(), couponItem.getCouponId(), couponItem.getShopId(), 1);
                    
                    // Type 5 passes the coupon as JSON under the data extra to the code screen.
                    Intent intent = new Intent(this, SubTabBiCodeActivity.class);
                    String item_json = JsonMapper.getInstance().toJson(couponItem);
                    intent.putExtra("data", item_json);
                    startActivity(intent);
                    
                } else if (couponItem.getCouponUseType() == 4) { // 优惠短信
                    //发送优惠短信
                    AppState.getInstance().getDataStore().addItemCount(couponItem.getBrandId(), couponItem.getCouponId(), couponItem.getShopId(), 1);
                    showSmsDialog(couponItem);
                    
                } else if (couponItem.getCouponUseType() == 7) { // 电话预约 
                     // 记录优惠券使用情况
                    AppState.getInstance().getDataStore().addItemCount(couponItem.getBrandId(), couponItem.getCouponId(), couponItem.getShopId(), 1);
                    // ACTION_DIAL opens the dialer with the booking number filled in; the user
                    // still has to place the call.
                    String telString = "tel:" + couponItem.getCouponBookPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telString));
                    startActivity(intent);
                    
                } else if (couponItem.getCouponUseType() == 6 || couponItem.getCouponUseType() == 0
                    || couponItem.getCouponUseType() == 1) { // 打开优惠券详情
                    // The detail screen gets the coupon id, the whole coupon as JSON under
                    // sigleList, and ty 0.
                    Intent intent = new Intent();
                    intent.setClass(this, SubCouponDetailActivity.class);
                    intent.putExtra("cpid", couponItem.getCouponId());
                    intent.putExtra("sigleList", JsonMapper.getInstance().toJson(couponItem));
                    intent.putExtra("ty", 0);
                    startActivity(intent);
                }
            }
        }else if(v.getId()==R.id.bt_share_shop){
            // Sharing needs a login; a logged-out user triggers the login broadcast and no share
            // dialog opens.
            if (!AppState.getInstance().getUserInfo().getLoginStatus()) {
                Intent intent = new Intent();
                intent.setAction("com.netease.youhui.intent.action.LOGIN");
                sendBroadcast(intent);
            } else {
                 CouponItem item=(CouponItem)v.getTag();
                 if(item!=null){
                     WeiboSelectorDialog dialog=new WeiboSelectorDialog();
                     dialog.showDialog(this,new AttentionShareClickListener(this, dialog,item));
                 }
            }
        }else if(v.getId()==R.id.img_store){
            // The tag and view type are checked so only a ToggleButton carrying a CouponItem is
            // handled.
            Object obj=v.getTag();
            if(obj instanceof CouponItem&&v instanceof ToggleButton){
                CouponItem ci=(CouponItem)obj;
                ToggleButton btn=(ToggleButton)v;
                // Unchecking records the coupon in savedCoupons so onPause removes it later;
                // rechecking before leaving takes it back out, undoing the removal.
                if(btn.isChecked()==false){
                    this.savedCoupons.put(ci.getCouponId(), ci);
                    ToastHelper.show(this, "已取消收藏");
                }else{
                    if(ci.getCouponId()!=null){
                        this.savedCoupons.remove(ci.getCouponId());
                    }
                    ToastHelper.show(this, "收藏成功");
                }
                // for fast refreash
                if(this.couponAdapter!=null){
                    // Every shown coupon with the same id gets its isSaved flag set to the button
                    // state, then the adapter redraws from the coupons list.
                    for(int i=0;i<this.coupons.size();i++){
                        if(((CouponItem)this.coupons.get(i)).getCouponId()!=null&&((CouponItem)this.coupons.get(i)).getCouponId().equals(ci.getCouponId())){
                            ((CouponItem)this.coupons.get(i)).isSaved=btn.isChecked();
                        }
                    }
                    this.couponAdapter.resetData(this.coupons);
                    this.couponAdapter.notifyDataSetChanged();
                }
                // The flagged list is written back at once, so the next read of my_coupons sees
                // the new isSaved values even before onPause prunes it.
                String smsPref = JsonMapper.getInstance().toJson(this.coupons);
                AppState.getInstance().getPrefsStore().putString("my_coupons", smsPref);
                
            }
            
        }
    }

    /**
     * Window features such as no title must be requested before setContentView, which is why these
     * calls come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.myattension);

        initViews();

    }
    
    
  //------------------优惠短信相关---------------------
    private final static int  YOUHUI_SMS_DIALOG=100; 
    /**
     * Only id 100 builds a dialog; any other id returns null. The Activity caches managed dialogs,
     * so the prefilled phone is read only when the dialog is first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog=null;
        switch(id){
            case YOUHUI_SMS_DIALOG:
                LinearLayout layout = new LinearLayout(this);
                layout.setPadding(8, 8, 8, 8);
                layout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                EditText phoneEditText = new EditText(this);
                // DigitsKeyListener with no sign and decimal allowed accepts digits and a decimal
                // point only.
                phoneEditText.setKeyListener(new DigitsKeyListener(false,true));
                phoneEditText.setHint("请在此输入手机号");
                phoneEditText.setTextColor(getResources().getColor(R.color.white));
                phoneEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.last_city));
                // Prefills the phone number stored under phone_num, the same key the settings
                // screen shows as the bound phone.
                String oldPhone=AppState.getInstance().getPrefsStore().getString("phone_num");
                if(StringUtils.isEmpty(oldPhone)){
                    phoneEditText.setText("");
                }else{
                    phoneEditText.setText(oldPhone);
                }
                
                layout.addView(phoneEditText, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                
                dialog = new AlertDialog.Builder(this)
                        .setTitle("获取优惠短信")
                        .setView(layout)
                        .setPositiveButton("获取", new PhoneInputDialogListener(this,phoneEditText))
                        .setNegativeButton("取消", null)
                        .create();
                break;
        }
      return dialog;   
    }

    /**
     * Only the shop tab reacts to row taps; position indexes shopItems directly because the shop
     * adapter was given that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!showCoupons && shopItems != null) {
            ShopListItem item = (ShopListItem) shopItems.elementAt(position);
            if (item != null) {
                Intent intent = new Intent(this, SubCouponListActivity.class);

                // The shop list screen gets the shop id, its brand type and the whole shop as JSON
                // under data.
                intent.putExtra("sid", item.getShopId());
               
                intent.putExtra("brand_type", item.getBrandType());

                intent.putExtra("data", JsonMapper.getInstance()
                        .toJson(item));
                
                startActivity(intent);
            }
        }
    }
    
    
    // ================end: listener
    // ===================================================

    // ================start: lifecycle==================
    

    @Override
    protected void onPause() {
        // Rereads the stored list, drops each coupon whose id is in savedCoupons, saves the rest
        // and clears the map, so unfavourited coupons disappear on the next visit.
        super.onPause();
        String aa = AppState.getInstance().getPrefsStore().getString("my_coupons");
        ArrayList tmpCoupons = null;
        if (!StringUtils.isEmpty(aa)) {
            try {
                // Only ClassCastException is caught here; a null result is replaced by an empty
                // list so the pruning below still runs and writes an empty array.
                tmpCoupons = (ArrayList) JsonMapper.getInstance().fromJsonList(aa, ArrayList.class, CouponItem.class);
            } catch (ClassCastException ce) {
                
            }
        }
        
        if(tmpCoupons==null){
            tmpCoupons=new ArrayList();
        }
        
        // Matches are gathered first and removed together, since removing inside the index loop
        // would skip the element after each removal.
        ArrayList removeList=new ArrayList();
        for(int i=0;i<tmpCoupons.size();i++){
            CouponItem item=(CouponItem)tmpCoupons.get(i);
            if(savedCoupons.containsKey(item.getCouponId())){
                removeList.add(item);
            }
        }
        tmpCoupons.removeAll(removeList);
        removeList.clear();
        String smsPref = JsonMapper.getInstance().toJson(tmpCoupons);
        AppState.getInstance().getPrefsStore().putString("my_coupons", smsPref);
        savedCoupons.clear();
        
    }

    @Override
    protected void onResume() {
        // Rebuilds the active tab each time the screen returns, picking up coupons and followed
        // shops changed elsewhere and the pruning done in onPause.
        super.onResume();
        refreshList();
    }

    // =================end: lifecycle=====================
   

}
