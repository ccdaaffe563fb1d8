/*
 * Shows a shop's or brand's comments page by page. onCreate reads the ids from the intent, sets up
 * the list and requests page 0. onRequestComplete adds each page to CommentListAdapter and records
 * the total and the current page number. onScrollStateChanged asks for the next page when the list
 * comes to rest on its last row. The header icon opens AddCommentActivity with the same extras,
 * and taps on comment rows send an agree request handled by CommentAgreeListener. The loading flag
 * stops scrolling from asking again while a page it requested is pending.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.document.CommentItem;
import com.netease.youhuiquan.responses.CommentListResponse;
import com.netease.youhuiquan.widget.adapter.CommentListAdapter;

public class CommentActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IResponseListener
{
    TextView emptyView;
    
    ListView listView = null;
    
    CommentListAdapter adapter = null;
    
    int totalNum = 0;
    
    int pageNo = 0;
    
    boolean loading = false;
    
    String shopId;
    boolean isBrand;
    String shopName;
    String brandId;
    
    @Override
    protected void initContent()
    {
        setHeaderMode(0);
    }
    
    @Override
    public void onClick(View v)
    {
        // rightIcon belongs to the mode 0 header set up in initContent.
        if (v == rightIcon)
        {
            Intent intent = new Intent();
            intent.setClass(this, AddCommentActivity.class);
            intent.putExtra("id", shopId);
            intent.putExtra("isBrand", isBrand);
            intent.putExtra("brandId", brandId);
            intent.putExtra("shopName", shopName);
            startActivity(intent);
        }
        else
        {
            // Other clicks are those the adapter forwards; only views tagged with a CommentItem
            // send a request.
            if (v.getTag() != null && v.getTag() instanceof CommentItem)
            {
                CommentItem item = (CommentItem) v.getTag();
                // Sends the comment id, the brand flag and the comment's theme id; the reply goes
                // to a listener that holds this item.
                ApiClient.loadNearbyCoupons(item.getCommentId(), isBrand, item.getCommentThemeId(), new CommentAgreeListener(this, item));
            }
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        shopId = getIntent().getStringExtra("id");
        isBrand = getIntent().getBooleanExtra("isBrand", true);
        shopName = getIntent().getStringExtra("shopName");
        brandId = getIntent().getStringExtra("brandId");
        
        setContentView(R.layout.activity_shop_detail);
        setTitle("大家正在说");
        emptyView = (TextView) findViewById(R.id.center_text);
        emptyView.setText("正在获取评论信息");
        
        rightIcon.setVisibility(View.VISIBLE);
        // The default background is removed so only the texting image shows.
        rightIcon.setBackgroundDrawable(null);
        rightIcon.setImageResource(R.drawable.bt_texting);
        rightIcon.setOnClickListener(this);
        
        listView = (ListView) findViewById(R.id.service_list);
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(0);
        
        adapter = new CommentListAdapter(this);
        adapter.setOnclickListener(this);
        listView.setAdapter(adapter);
        
        // A brand passes its id first with no second id; a single shop passes null first and its
        // id second. pageNo is still 0 here.
        if (isBrand)
        {
            ApiClient.loadNearbyShops(shopId, null, pageNo, this);
        }
        else
        {
            ApiClient.loadNearbyShops(null, shopId, pageNo, this);
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onProgress(int persent)
    {
        
    }
    
    @Override
    public void onRequestComplete(BaseResponse result)
    {
        // Cleared on every reply, success or not, so a later scroll can request again.
        loading = false;
        if (result.isSuccess() && result instanceof CommentListResponse)
        {
            CommentListResponse response = (CommentListResponse) result;
            totalNum = response.getTotalNum();
            // The server's page number is kept, so the next scroll asks for that page plus one.
            pageNo = response.getPageNo();
            
            if (response.getList() != null)
            {
                adapter.addItems(response.getList());
                // The list is redrawn after the adapter receives the page's items.
                listView.invalidate();
            }
            
            // The hint shows only when nothing has loaded at all, not when a later page comes back
            // empty.
            if (adapter.getCount() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.no_comment_hint);
            }
            else
                emptyView.setVisibility(View.GONE);
        }
        else
        {
            // A failed or unexpected reply shows the no-comment hint even if earlier pages are
            // already listed.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_comment_hint);
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // load the next page once the list rests on its last item
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // while the server has more, e.g. 10 of 11 comments shown
            if (!loading && listView.getLastVisiblePosition() + 1 == adapter.getCount() && adapter.getCount() < totalNum)
            {
                // Set before the request so further idle events do not ask for the same page
                // again.
                loading = true;
                if (isBrand)
                {
                    ApiClient.loadNearbyShops(shopId, null, pageNo + 1, this);
                }
                else
                {
                    ApiClient.loadNearbyShops(null, shopId, pageNo + 1, this);
                }
            }
        }
    }
    
}
