/*
 * Form for posting a review of a shop or brand. onCreate reads the shop id, brand flag, name and
 * brand id from the intent and builds the form. onClick checks score, average price and text
 * before sending them through ApiClient. onRequestComplete then shows a success dialog or the
 * server's error. Dialog id 1 is built by onCreateDialog, and its button closes the screen through
 * FinishDialogListener.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.ScoreView;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener, IResponseListener
{
    
    EditText priceInput;
    
    EditText commentInput;
    
    Button submitButton;
    
    TextView shopNameView;
    
    String shopId;
    String shopName;
    boolean isBrand;
    String brandId;
    
    ScoreView scoreView = null;
    
    @Override
    protected void initContent()
    {
        setHeaderMode(0);
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == submitButton)
        {
            // The score view's value is halved; for example, a raw 7 becomes 3.5. Zero means no
            // stars were chosen and stops the submit.
            float score = scoreView.getScore() / 2;
            if (score == 0)
            {
                ToastHelper.show(this, "请输入星级信息");
                return;
            }
            
            // -1 stays if the field is empty or not a number, so the check below rejects it along
            // with any value under 0.1.
            float price = -1.0f;
            try
            {
                price = Float.parseFloat(priceInput.getText().toString());
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            if (price < .1)
            {
                ToastHelper.show(this, "请输入正确的人均消费");
                return;
            }
            
            String content = commentInput.getText().toString();
            if (StringUtils.isEmpty(content))
            {
                ToastHelper.show(this, "请输入评论内容");
                return;
            }
            
            // For a brand (the default when the extra is missing), the shop id goes first with no
            // second id. Otherwise the brand id goes first and the shop id second. Price and score
            // are sent as float strings, for example 35.0 and 3.5.
            if(isBrand)
            {
                ApiClient.loadCouponSearch(shopId, null, content, String.valueOf(price), String.valueOf(score), this);
            }
            else
            {
                ApiClient.loadCouponSearch(brandId, shopId, content, String.valueOf(price), String.valueOf(score), this);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        shopId = getIntent().getStringExtra("id");
        // Defaults to true when the caller passes no flag.
        isBrand = getIntent().getBooleanExtra("isBrand", true);
        shopName = getIntent().getStringExtra("shopName");
        brandId = getIntent().getStringExtra("brandId");
        
        setContentView(R.layout.activity_add_comment);
        setTitle("我也要说");
        
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopNameView.setText(shopName);
        
        scoreView = (ScoreView) findViewById(R.id.score);
        
        priceInput = (EditText) findViewById(R.id.price_spent);
        commentInput = (EditText) findViewById(R.id.comment_content);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        
    }
    
    @Override
    public void onProgress(int persent)
    {
        
        
    }
    
    @Override
    public void onRequestComplete(BaseResponse result)
    {
        if (result.isSuccess())
        {
            try
            {
                // Dialog id 1 maps to the success dialog in onCreateDialog. Any exception from
                // showing it is only logged.
                showDialog(1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // expired session: ask for a new login
            if (result.getRetcode() == 464)
            {
                Intent intent = new Intent();
                // Any receiver registered for this action gets the login request; the intent
                // carries no extras.
                intent.setAction("com.netease.youhui.intent.action.LOGIN");
                sendBroadcast(intent);
            }
            
            // The server's description, when present, is shown for every failure, including the
            // 464 case.
            if (result.getRetDesc() != null)
                ToastHelper.show(this, result.getRetDesc());
        }
    }
    
    @Override
    public Dialog onCreateDialog(int id)
    {
        if (id == 1)
        {
            return new AlertDialog.Builder(this).setTitle("评论成功").setMessage(R.string.dialog_msg_check_and_accept_user).setNegativeButton(R.string.ok, new FinishDialogListener(this)).create();
        }
        // Any other id produces no dialog.
        return null;
    }
    
}
