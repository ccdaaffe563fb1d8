/*
 * Base list screen for nearby shops. onCreate inflates the default list layout, wires the map,
 * sort and relocate buttons to the one onClick handler, attaches a ShopListAdapter to the list and
 * then calls the subclass's loadShops. The relocate button restarts LocationHelper with this
 * activity as its listener. onDestroy stops the helper and clears the listener, so no callback
 * reaches a finished screen. Paging, sorting and loading state sit in fields for subclasses to
 * use.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.async_http.IResponseListener;
import com.netease.common.location.LocationCallback;
import com.netease.common.location.LocationHelper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.ToastHelper;
import com.netease.youhuiquan.widget.adapter.ShopListAdapter;

import java.util.Vector;

public abstract class AbstractShopListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IResponseListener, LocationCallback
{
    
    Button mapButton;
    
    Button bottomLeftButton;
    
    Button bottomRightButton;
    
    Button relocateButton;
    
    TextView statusText;
    
    boolean loading = false;
    
    boolean hasMore = false;
    
    Location location = null;
    
    LinearLayout bottomBar = null;
    
    ListView listView = null;
    
    ShopListAdapter adapter = null;
    
    int sortMode = 2;
    
    int pageNo = 0;
    
    int totalNum = 0;
    
    /**
     * Starts with room for 20 items and grows in steps of 20.
     */
    Vector items = new Vector(20, 20);
    
    boolean manualRelocate = false;
    
    @Override
    public void onClick(View v)
    {
        // Buttons are told apart by reference, because they all share this one listener.
        if (v == relocateButton)
        {
            manualRelocate = false;
            // Stopping, setting this listener and starting again gives a fresh fix, delivered to
            // this activity's LocationCallback methods.
            LocationHelper.getInstance().stopLocating();
            LocationHelper.getInstance().setListener(this);
            LocationHelper.getInstance().startLocating();
            ToastHelper.show(this, "正在进行重新定位...");
        }
        else if (v == mapButton)
        {
            Intent intent = new Intent(this, SubMapActivity.class);
            // The map screen receives the current header title text under the 'title' extra.
            intent.putExtra("title", titleText.getText());
            startActivity(intent);
        }
        else if (v == bottomLeftButton)
        {
            
            if (sortMode == 1)
            {
            }
        }
        else if (v == bottomRightButton)
        {
            if (sortMode == 2)
            {
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list);
        
        this.setTitle("我的附近");
        
        mapButton = (Button) findViewById(R.id.right_button);
        mapButton.setText("查看地图");
        mapButton.setVisibility(View.VISIBLE);
        mapButton.setOnClickListener(this);
        
        bottomBar = (LinearLayout) this.findViewById(R.id.sort_bar);
        bottomLeftButton = (Button) bottomBar.findViewById(R.id.left_button);
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton = (Button) bottomBar.findViewById(R.id.sort_right_button);
        bottomRightButton.setOnClickListener(this);
        bottomBar.setVisibility(View.GONE);
        
        relocateButton = (Button) findViewById(R.id.relocate_button);
        relocateButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.address_text);
        
        adapter = new ShopListAdapter(this);
        listView = (ListView) this.findViewById(R.id.shop_list);
        listView.setAdapter(adapter);
        // A cache colour hint of 0 is transparent, which keeps the list from drawing a solid fill
        // over the gradient background while scrolling.
        listView.setCacheColorHint(0);
        listView.setOnScrollListener(this);
        
        // Called last, after the list and adapter exist, so the subclass can fill them.
        loadShops();
    }
    
    @Override
    protected void onDestroy()
    {
        // Clearing the listener after stopping keeps the shared LocationHelper from calling back
        // into this destroyed activity.
        LocationHelper.getInstance().stopLocating();
        LocationHelper.getInstance().setListener(null);
        super.onDestroy();
    }
    
    protected abstract void loadShops();
    
}
