/*
 * Base map screen that gets the device position and then asks the server for data tied to it.
 * onCreate builds the shared layout and takes the last location LocationHelper knows. With that
 * location it requests data at once; without one it starts a fresh fix through restartLocating.
 * Each fix arrives at onLocationChanged, which stores it and stops the helper once a cached fix
 * exists. Only when the position moved or a relocation was pending does it call loadNearbyShops
 * and the subclass hook onLocated. The relocating and pendingLocate flags link restartLocating to
 * these callbacks.
 */
package com.netease.youhuiquan.activities;

import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapabc.mapapi.MapActivity;
import com.netease.common.location.LocationCallback;
import com.netease.common.location.LocationHelper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.ui.ToastHelper;

public abstract class AbstractLocationActivity extends MapActivity implements LocationCallback
{
    TextView titleView;
    
    TextView statusView;
    
    TextView addressView;
    
    Button locateButton;
    
    ViewGroup infoContainer = null;
    
    LinearLayout contentContainer = null;
    
    boolean locating = false;
    
    protected Button mapModeButton;
    
    protected Location location;
    
    protected boolean relocating = false;
    
    protected boolean pendingLocate = false;
    
    @Override
    public void onLocationChanged(Location location)
    {
        // Clearing this first lets the relocate button start a new fix on its next press, whatever
        // this callback decides.
        relocating = false;
        boolean relocateSucc = false;
        
        if (location != null)
        {
            // only refresh when the position moved noticeably or a relocation was requested
            if (this.location == null)
            {
                relocateSucc = true;
            }
            else
            {
                // A move counts only if latitude or longitude changed by more than 0.001 degrees.
                // For example, 30.2741 to 30.2749 is 0.0008 and is ignored, while 30.2741 to
                // 30.2755 is 0.0014 and triggers a reload.
                if (Math.abs(this.location.getLatitude() - location.getLatitude()) > 1e-3 || Math.abs(this.location.getLongitude() - location.getLongitude()) > 1e-3)
                {
                    relocateSucc = true;
                }
            }
            
            // The new fix is stored even when it did not move enough, so later comparisons and
            // loadNearbyShops use the latest coordinates.
            this.location = location;
            if (LocationHelper.getInstance().getCachedLocation(0) != null)
            {
                LocationHelper.getInstance().stopLocating();
            }
            
            // pendingLocate forces a reload after restartLocating, even when the new fix lies
            // within the threshold of the old one.
            if (relocateSucc || pendingLocate)
            {
                loadNearbyShops();
                onLocated(location);
                
                // Cleared only after a reload, so a later fix that barely moved causes no request.
                pendingLocate = false;
            }
        }
    }
    
    @Override
    public void onLocationFailed()
    {
        // Only the in-progress flag is cleared. pendingLocate stays set, so the next successful
        // fix still reloads.
        relocating = false;
        
    }
    
    protected abstract void onLocated(Location location);
    
    protected void lockPortrait()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * Needs location to be non-null. Longitude is sent before latitude, both as decimal strings,
     * and the reply goes to a LocationResponseListener bound to this activity.
     */
    protected void loadNearbyShops()
    {
        ApiClient.loginUser(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), new LocationResponseListener(this));
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (Build.VERSION.SDK_INT >= 14)
        {
            a(a_3);
        }
        else
        {
            a(b);
        }
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.CustomDarkLightTheme);
        super.onCreate(savedInstanceState);
        lockPortrait();
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_location);
        
        titleView = (TextView) findViewById(R.id.title_text);
        statusView = (TextView) findViewById(R.id.center_text);
        contentContainer = (LinearLayout) this.findViewById(R.id.content);
        
        infoContainer = (ViewGroup) findViewById(R.id.bottom_bar);
        addressView = (TextView) infoContainer.findViewById(R.id.address_text);
        locateButton = (Button) infoContainer.findViewById(R.id.relocate_button);
        
        mapModeButton = (Button) findViewById(R.id.right_button);
        mapModeButton.setVisibility(View.GONE);
        mapModeButton.setText("地图模式");
        
        // Messages that start with the in-progress prefix '正在' are shown as they are. Any other
        // text is treated as an address and gets a label in front.
        if (locatingMessage.startsWith("正在"))
            addressView.setText(locatingMessage);
        else
            addressView.setText("您的位置:" + locatingMessage);
        
        locateButton.setOnClickListener(new LocationRefreshListener(this));
        
        // With a known last location, the map-mode button is shown and data is requested right
        // away. Otherwise a new fix is started and the button stays hidden.
        location = LocationHelper.getInstance().getLastLocation();
        if (location == null)
        {
            restartLocating();
        }
        else
        {
            mapModeButton.setVisibility(View.VISIBLE);
            loadNearbyShops();
        }
    }
    
    public void inflateIntoContent(int resouse)
    {
        View.inflate(AbstractLocationActivity.this, resouse, contentContainer);
    }
    
    protected void restartLocating()
    {
        // Presses while a fix is in progress only show a wait message; they do not restart the
        // helper.
        if (!relocating)
        {
            // The helper is stopped, reinitialised with the application context and given this
            // activity as its listener before it starts, so its callbacks reach this screen.
            LocationHelper.getInstance().stopLocating();
            LocationHelper.getInstance().init(this.getApplicationContext());
            LocationHelper.getInstance().setListener(this);
            relocating = true;
            LocationHelper.getInstance().startLocating();
            ToastHelper.show(AbstractLocationActivity.this, "尝试重新定位...");
            pendingLocate = true;
        }
        else
        {
            ToastHelper.show(AbstractLocationActivity.this, "正在定位，请您稍后...");
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Location updates stop whenever the screen is paused; this class has no onResume that
        // starts them again.
        LocationHelper.getInstance().stopLocating();
        
    }
    
    public void setRootView(View view)
    {
        contentContainer.addView(view);
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }
    
    /**
     * Shared by all instances. onCreate reads it to fill the address line, so it can be changed
     * before a screen opens.
     */
    public static String locatingMessage = "正在定位...";
}
