/*
 * Shows a single shop on a map and offers a walking route to it. onCreate decodes the ShopListItem
 * from the "item" JSON extra and finishes at once if it is missing or cannot be parsed. It then
 * builds a title bar with the shop name and a route button, and hands map setup to
 * SimpleMapShopRunnable one second later. Pressing the button opens a Google Maps directions URL
 * for the shop's coordinates in whatever app handles it and records a tracking event. onDestroy
 * passes destruction on to the map view.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mapabc.mapapi.MapActivity;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.widget.YouhuiMapView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SimpleMapActivity extends MapActivity implements View.OnClickListener {

    YouhuiMapView mapView;
    /**
     * Stays null when onCreate finishes early; onClick checks it before building the route.
     */
    ShopListItem  shopItem = null;

    /**
     * 标题
     */
    private TextView  nameView;


    private Button    routeButton;


    /**
     * Escapes only what would end or change the query value (% space & # +); other characters,
     * Chinese included, stay as they are. A null name gives "null".
     */
    static String escapeRouteName(String name) {
        // Percent goes first so the escapes added afterwards are not escaped again; in the other
        // order a space would end up as "%2520". Example: "A&B 1" becomes "A%26B%201".
        return String.valueOf(name).replace("%", "%25").replace(" ", "%20").replace("&", "%26")
                .replace("#", "%23").replace("+", "%2B");
    }

    @Override
    public void onClick(View v) {
        if (shopItem != null) {
            // US symbols keep a dot as the decimal separator under any default locale. The pattern
            // allows at most six fraction digits and drops trailing zeros, e.g. 30.2741234 gives
            // "30.274123" and 120.5 gives "120.5".
            DecimalFormat df = new DecimalFormat("###.######", new DecimalFormatSymbols(Locale.US));
            // The destination is latitude, then longitude, then the escaped name in parentheses.
            String uriString = "http://maps.google.com/?myl=saddr&dirflg=w&f=d&daddr="
                    + df.format(shopItem.getLati()) + ","
                    + df.format(shopItem.getLongi()) + "(" + escapeRouteName(shopItem.getName()) + ")";
            Uri uri = Uri.parse(uriString);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

            AppState.getInstance().getHttpClient()
                    .trackEvent("btn_analysis", "查看路线");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            a(a_3);
        } else {
            a(b);
        }
        
        // The window feature and the theme have to be set before super.onCreate and setContentView
        // create the window content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(2131296270);
        super.onCreate(savedInstanceState);

        String itemJson = getIntent().getStringExtra("item");
        // Returning right after finish keeps the rest of onCreate from running with no shop, which
        // leaves mapView and the buttons null.
        if (StringUtils.isEmpty(itemJson)) {
            finish();
            return;
        }
        shopItem = (ShopListItem) JsonMapper.getInstance()
                .fromJson(itemJson, ShopListItem.class);
        if (shopItem == null) {
            finish();
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(View.inflate(this, 2130903126, null));
        routeButton = (Button) findViewById(R.id.title_right_button);
        routeButton.setVisibility(View.VISIBLE);
        routeButton.setText("查看路线");
        nameView = (TextView) findViewById(R.id.title_text);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setText(shopItem.getBrandNameCNWithNoSunName());
        mapView = (YouhuiMapView) this.findViewById(R.id.map);
        // Map setup waits 1000 ms after the view is inflated.
        mapView.postDelayed(new SimpleMapShopRunnable(this), 1000);
        mapView.setClickFinish(true);
        mapView.displayZoomControls(true);
        routeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, since the map view is looked up only after the shop
        // was decoded.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
