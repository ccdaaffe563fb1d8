/*
 * Drives the settings tab: it binds the account rows, switches and menu rows of the more layout,
 * restores switch states from the default shared preferences, the app prefs store and
 * ImageManager, and writes each switch change straight back. onCreate builds the views and
 * registers an AccountStateReceiver that onDestroy unregisters, while onStart refreshes the user,
 * phone, city and address labels on every visit. Row taps go to a shared MoreMenuClickListener,
 * which can open the dialogs built here by numeric id. The push switch also reports its state to
 * the server, and onRequestComplete shows the reply as a toast.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.c2dm.C2DMessaging;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.image_loader.ImageManager;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.CustomToggleButton;
import com.netease.youhuiquan.widget.CustomToggleButton.OnCheckedChangeListener;

/**
 * 更多频道
 */
public class SubTabMoreActivity extends BaseActivity  implements View.OnClickListener, IResponseListener, OnCheckedChangeListener{
    // =========start: 定义页面标签==============================
    TextView userNameText;
    TextView nicknameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView cityText;

    // =============start: 定义页面布局==============================
    LinearLayout userLayout;
    LinearLayout phoneLayout;
    LinearLayout addressLayout;
    LinearLayout clearCacheLayout;
    LinearLayout nicknameLayout;
    LinearLayout cityLayout;
    LinearLayout feedbackLayout;
    LinearLayout aboutLayout;
    TextView logoutButton;
    LinearLayout updateLayout;
    LinearLayout shareLayout;
    LinearLayout logoutLayout;


    // =============start: 定义菜单控件==========================
    private CustomToggleButton systemNoticeToggle;      // 接收推送消息
    private CustomToggleButton picture3gToggle;             // 图片下载模式开关
    private CustomToggleButton awardShareToggle;      // 抽奖信息分享
    private CustomToggleButton autoDownloadToggle;
    
    
   
    
    
    LinearLayout notifyLayout;       // 接收推送消息
    private LinearLayout picturePushLayout;      
	private LinearLayout autoDownloadLayout;

    // =============功能影响数据===============
    AccountStateReceiver presenter=new AccountStateReceiver(this);
    // 登录后的用户信息
    UserInfo userInfo = AppState.getInstance().getUserInfo();
    /**
     * Ids passed to onCreateDialog; each branch there matches one of these, and an id with no
     * branch yields a null dialog.
     */
    final int   bindPhoneDialogId=1;
    // 该值目前没用到
    final int reservedDialogId= 2;
    final int nicknameDialogId=3;
    final int loginPromptDialogId=5;
    
    final int clearCacheDialogId=4;

    /**
     * One MoreMenuClickListener instance serves every row registered here, so it must tell rows
     * apart by the view it receives.
     */
    private void setClickListeners(MoreMenuClickListener l) {
        userLayout.setOnClickListener(l);
        phoneLayout.setOnClickListener(l);
        addressLayout.setOnClickListener(l);
        notifyLayout.setOnClickListener(l);
        clearCacheLayout.setOnClickListener(l);
        cityLayout.setOnClickListener(l);
        feedbackLayout.setOnClickListener(l);
        aboutLayout.setOnClickListener(l);
        updateLayout.setOnClickListener(l);
        shareLayout.setOnClickListener(l);
        logoutButton.setOnClickListener(l);
        nicknameLayout.setOnClickListener(l);
        logoutLayout.setOnClickListener(l);
    }


    /**
     * init view and label
     */
    private void initViews() {

        // 用户选项
        userLayout = (LinearLayout) findViewById(R.id.more_layout_user);
        
        // 更多操作选项
        rightButton.setText("检查更新");
        // The check-update header button is shown and wired to onClick everywhere except the
        // samsung channel, where it stays in the layout but is invisible.
        if(!"samsung".equals(YouhuiConfig.channel)){
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }else{
            rightButton.setVisibility(View.INVISIBLE);
        }
        
        
        phoneLayout = (LinearLayout) findViewById(R.id.more_layout_phone);

        addressLayout = (LinearLayout) findViewById(R.id.more_layout_address);


        clearCacheLayout = (LinearLayout) findViewById(R.id.more_layout_clear_cache);
        nicknameLayout = (LinearLayout) findViewById(R.id.more_layout_user_id);
        
        // Single-line labels keep long nicknames, user names, phones and addresses from wrapping
        // the row.
        nicknameText=(TextView)findViewById(R.id.more_user_id);
        nicknameText.setSingleLine(true);
        
        notifyLayout = (LinearLayout) findViewById(R.id.more_layout_notify);

        // 城市设置
        cityLayout = (LinearLayout) findViewById(R.id.more_layout_city);

        // 图片设置
        picturePushLayout=(LinearLayout)findViewById(R.id.more_layout_picture_push);

        // Not registered in setClickListeners, so taps on this row itself do nothing; only its
        // toggle reacts.
        autoDownloadLayout=(LinearLayout)findViewById(R.id.more_layout_auto_download);


        // 更多选项
        feedbackLayout = (LinearLayout) findViewById(R.id.more_layout_feedback);

        aboutLayout = (LinearLayout) findViewById(R.id.more_layout_about);

        logoutButton = (TextView) findViewById(R.id.more_layout_logout);

        updateLayout = (LinearLayout) findViewById(R.id.more_layout_update);

        shareLayout = (LinearLayout) findViewById(R.id.more_layout_share);

        logoutLayout=(LinearLayout)findViewById(R.id.more_layout_logout_layout);


        // get user config
        userNameText=(TextView)userLayout.findViewById(R.id.setting_user_name_text);
        userNameText.setSingleLine(true);

        phoneText=(TextView)phoneLayout.findViewById(R.id.setting_phone_text);
        phoneText.setSingleLine(true);


        addressText=(TextView)addressLayout.findViewById(R.id.setting_address_text);
        addressText.setSingleLine(true);


        cityText=(TextView)findViewById(R.id.more_city_text);
        
        awardShareToggle=(CustomToggleButton)findViewById(R.id.more_award_share_toggle);
        
        systemNoticeToggle=(CustomToggleButton)findViewById(R.id.more_push_toggle);

        picture3gToggle=(CustomToggleButton)findViewById(R.id.more_picture_mode_toggle);
        // The picture switch shows the inverse of ImageManager.load3g: checked means 3G image
        // loading is off.
        this.picture3gToggle.setChecked(ImageManager.load3g == false);
        autoDownloadToggle=(CustomToggleButton)findViewById(R.id.more_auto_download_toggle);
        // Stored as 1 for on and 2 for any other state, so only an exact 1 restores the switch as
        // checked.
        int mode=AppState.getInstance().getPrefsStore().getInt("auto_download");
        autoDownloadToggle.setChecked(mode==1);
        SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences default to true, so a fresh install shows push and award sharing as
        // enabled.
        boolean acceptMsg=preference.getBoolean("setting_push_system_notice", true);
        boolean awardShare=preference.getBoolean("setting_award_share", true);

        if (acceptMsg) {
            systemNoticeToggle.setChecked(true);
        } else {
            systemNoticeToggle.setChecked(false);
        }
        
        awardShareToggle.setChecked(awardShare);
        
        // Listeners are attached only after the saved states are applied, so restoring them does
        // not go through onCheckedChange and does not write preferences or call the server.
        awardShareToggle.setOnCheckedChangeListener(this);
        systemNoticeToggle.setOnCheckedChangeListener(this);
        picture3gToggle.setOnCheckedChangeListener(this);
        autoDownloadToggle.setOnCheckedChangeListener(this);

        this.setClickListeners(new MoreMenuClickListener(this));

    }

    /**
     * Header mode 0 is passed to BaseActivity; this tab adds no other content setup here.
     */
    @Override
    protected void initContent() {
        setHeaderMode(0);
        
        
        
    }
    
    

    /**
     * Each switch persists its own state at once; only the push switch also triggers a network
     * call, whose result arrives in onRequestComplete.
     */
    @Override
    public void onCheckedChange(CustomToggleButton button, boolean toggle) {
        if (button == systemNoticeToggle) {
            SharedPreferences preference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = preference.edit();
            edit.putBoolean("setting_push_system_notice", toggle);
            edit.commit();
            // An empty registration id is sent together with a flag of 1, and a present one with
            // 0, so the server is told whether the device has a push id yet.
            String regId=C2DMessaging.getRegistrationId(SubTabMoreActivity.this);
            ApiClient.loadCouponPage(regId, StringUtils.isEmpty(regId)?1:0, toggle, this);

            
        } else if (button == picture3gToggle) {
            SharedPreferences preference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = preference.edit();
            // Stored as 1 when checked and 2 when unchecked, and load3g is set to the opposite of
            // the switch, matching how initViews reads it back.
            edit.putInt("3g_picture", toggle == true ? 1
                    : 2);
            edit.commit();
            ImageManager.load3g = toggle == false;
            
            
        } else if (button == autoDownloadToggle) {
           // Uses the app prefs store, not the default shared preferences, with the same 1 or 2
           // encoding that initViews reads.
           AppState.getInstance().getPrefsStore().putInt("auto_download", toggle == true ? 1
                    : 2);
           
        } else if (button == awardShareToggle) {
            SharedPreferences preference = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = preference.edit();
            edit.putBoolean("setting_award_share", toggle);
            edit.commit();
        }

    }
    
    
    
    /**
     * Only the header button is handled here; menu rows go to MoreMenuClickListener instead.
     */
    @Override
    public void onClick(View v) {
    	if(rightButton==v){
    		ToastHelper.show(this, getString(R.string.setting_check_latest_version));
            // The version check runs elsewhere, reached by this broadcast action; the toast only
            // tells the user it has started.
            Intent intent=new Intent("com.netease.youhui.intent.action.CHECK_VERSION");
            sendBroadcast(intent);
    	}
    	
    }


    /**
     * initViews must run after setContentView so findViewById can find the layout's views; the
     * receiver is registered here and unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.more);

        initViews();
        setTitle(R.string.setting_title);
        presenter.register();
        
    }

    /**
     * The phone dialog text and the nickname prefill are fixed when the dialog is built, which is
     * why onPrepareDialog discards those two so they are rebuilt with current data.
     */
    @Override
    public Dialog onCreateDialog(int dialogId) {
        AlertDialog alertDialog = null;
        if(dialogId==bindPhoneDialogId){
            alertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.setting_dialog_tip)
            .setMessage("当前绑定的手机号码为:"+userInfo.getPhoneNum())
            .setPositiveButton("重新绑定", new LogoutDialogListener(this))
            .setNegativeButton(R.string.setting_cancle_label,
                    null).create();
        }else if(dialogId== clearCacheDialogId){
            alertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.setting_dialog_tip)
            .setMessage("清除本地全部缓存数据，将无法离线使用优惠券信息，确定吗？")
            .setPositiveButton("确定", new ClearCacheDialogListener(this))
            .setNegativeButton(R.string.setting_cancle_label,
                    null).create();
           
        }else if(dialogId==loginPromptDialogId){
            alertDialog=new AlertDialog.Builder(this)
            .setTitle("设置昵称")
            .setMessage("您需要登录才能设置昵称，请先进行登录")
            .setPositiveButton("登录", new OpenUrsDialogListener(this))
            .setNegativeButton("取消", null)
            .create();
           
        }else if(dialogId==nicknameDialogId){
            // The nickname dialog is built in code: a padded layout holding one EditText, handed
            // to NicknameDialogListener so the submit button can read what was typed.
            LinearLayout layout = new LinearLayout(this);
            layout.setPadding(8, 8, 8, 8);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText phoneEditText = new EditText(this);
            phoneEditText.setHint("请在此输入昵称");
            InputFilter[]   filters=new InputFilter[1];
            // The length filter caps input at 10 characters, including text pasted or prefilled
            // from the current nickname.
            filters[0]=new InputFilter.LengthFilter(10);
            phoneEditText.setFilters(filters);
            
            String nickName= AppState.getInstance().getUserInfo().getNickName();
            phoneEditText.setText(nickName);
            
            layout.addView(phoneEditText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            
            alertDialog=new AlertDialog.Builder(this)
            .setTitle("设置昵称")
            .setView(layout)
            .setPositiveButton("提交", new NicknameDialogListener(this,phoneEditText))
            .setNegativeButton("取消", null)
            .create();
        
            
        }
        return alertDialog;
    }
    
    /**
     * Only the bind-phone and nickname dialogs are discarded; the clear-cache and login-prompt
     * dialogs have fixed text and are reused. Failures from removeDialog are printed and ignored.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // 移除后，下次显示时会重新调用onCreateDialog创建对话框
        switch(id){
            case bindPhoneDialogId:
                try{
                    removeDialog(id);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case nicknameDialogId:
                 try{
                     removeDialog(id);
                 }catch(Exception e){
                     e.printStackTrace();
                 }
                 break;
        
        }
    }
   

   

    /**
     * Unregisters before the superclass teardown, pairing the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Only the push-switch request in onCheckedChange passes this activity as listener, so both
     * toasts refer to the push setting.
     */
    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {

            ToastHelper.show(this, "设置推送消息成功");
        } else {

            ToastHelper.show(this, "设置推送消息失败");

        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    /**
     * Runs on every visit so labels show changes made on other screens; the user name comes from
     * the userInfo field captured at construction, while the nickname and address come from a
     * fresh getUserInfo call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UserInfo uinfo=AppState.getInstance().getUserInfo();
        
        if(userInfo.getLoginStatus()==false){
            userNameText.setText(getResources().getString(R.string.setting_tourist));
            nicknameText.setText("未登录");
           }else{
              userNameText.setText(userInfo.getUserName());
              nicknameText.setText(uinfo.getNickName());
           }
        String phone=AppState.getInstance().getPrefsStore().getString("phone_num");
        // Only an exactly empty city string falls back to the default label; any other value is
        // shown as is.
        String city="".equals(userInfo.getCity())?getResources().getString(R.string.setting_city_default):userInfo.getCity();
        cityText.setText(city);
        if(StringUtils.isEmpty(phone)){
          phoneText.setText("未绑定");
        }else{
           // Phones longer than 3 characters are cut to their first 3 plus an ellipsis, e.g.
           // 13812345678 becomes 138..., while 3 or fewer are shown whole.
           String autoPhone=(phone==null||phone.length()<=3)?phone:phone.subSequence(0, 3)+"...";
           phoneText.setText(autoPhone);
        }
        
        
        // An empty address blanks the label; a longer one is cut the same way as the phone, first
        // 3 characters plus an ellipsis.
        if(StringUtils.isEmpty(uinfo.getAddress())){
        	addressText.setText("");
        }else{
        	String address=uinfo.getAddress();
        	String autoText=(address==null||address.length()<=3)?address:address.subSequence(0, 3)+"...";
        	addressText.setText(autoText);
        }
       
    }
 
    
}
