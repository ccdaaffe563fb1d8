/*
 * Walks the near tab: the shops found around the phone's location, their favourite toggle, the map
 * mode, and pull to refresh with a new fix or with location off. nearTab starts the app through
 * MainActionsTest and taps tab index 1, returning that tab's child activity; the other test
 * classes reuse it along with the bubble and toast helpers. moveTo feeds a GPS fix to
 * Robolectric's location manager so the app sees the phone move, and the helpers that change state
 * idle the main looper so the app's reaction is visible to the next assertion. Writes to the
 * favourites table are awaited by polling instead.
 */
package com.netease.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.LocalServer;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.activities.LocationInfo;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.NearByActivity;
import com.netease.youhuiquan.activities.SubCouponListActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.widget.RefreshableView;
import com.netease.youhuiquan.widget.YouhuiMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "near" tab: the shops around the phone, as a list and on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class NearTabTest {

    // Same as MainActionsTest.idle: runs only the tasks already due, with no clock advance.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started to its main screen, with the near tab tapped. */
    static NearByActivity nearTab() throws Exception {
        MainActivity main = MainActionsTest.start();
        // Index 1 is the second tab, the near tab.
        main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        return (NearByActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The phone's GPS gives a fix at lng,lat. */
    static void moveTo(double lng, double lat) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the location manager,
        // and the idle that follows lets the app handle it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        idle();
    }

    /** The text of the shop bubble shown on the map. */
    static String bubble(ViewGroup map) {
        // Returns null when the map has no bubble child; otherwise the bubble is child 0 and its
        // shopName view holds the text.
        return map.getChildCount() == 0 ? null : ((TextView) map.getChildAt(0).findViewById(R.id.shopName)).getText().toString();
    }

    /** The text of the last toast, which the app shows in a view of its own. */
    public static String toast() {
        // The cast relies on the toast's view being a single TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static Intent nextStarted() {
        // Takes the next started intent recorded for the application as a whole, not for one
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nearTabShowsWhereThePhoneIsAndARowOpensItsShop() throws Exception {
        NearByActivity near = nearTab();

        // The splash screen's fix, kept for the coupon home's count of the shops nearby.
        LocationInfo fix = JsonMapper.getInstance().fromJson(AppState.getInstance().getPrefsStore().getString("location"),
                LocationInfo.class);
        // The latitude is stored as a string, so it is compared as the text 39.9042.
        assertEquals("39.9042", fix.getLatitude());
        // The fix, checked by the server and named by the geocoder, less its country.
        assertEquals("您的位置:北京市东城区", ((TextView) near.findViewById(R.id.address_text)).getText().toString());
        assertEquals(View.VISIBLE, near.findViewById(R.id.right_button).getVisibility());
        ListView list = near.findViewById(R.id.list);
        // Clicking row 0 (position 0, id 0) starts the coupon screen for that shop; the intent
        // carries sid s201 and the shop, as text, in the data extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent shop = nextStarted();
        assertEquals(SubCouponListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s201", shop.getStringExtra("sid"));
        assertTrue(shop.getStringExtra("data").contains("老北京炸酱面(王府井店)"));
    }

    @Test
    public void theHeartOfARowKeepsTheShopAmongTheFavouritesAndASecondTapDropsIt() throws Exception {
        ListView list = nearTab().findViewById(R.id.list);
        // The heart comes from a row view built fresh for position 0; clicking it acts on that
        // position's shop.
        View heart = list.getAdapter().getView(0, null, list).findViewById(R.id.img_preferential);

        heart.performClick();
        assertEquals("收藏成功", toast());
        // The table is written off the main thread, so the test polls until it holds one row
        // before reading it.
        favourites(1);
        assertEquals("s201", ((ShopListItem) DatabaseManager.getInstance().getAttentionTable().getAttentionList().get(0)).getShopId());
        // The adapter's own item object now carries the favourite flag as well.
        assertTrue(((ShopListItem) list.getAdapter().getItem(0)).isMyFav());
        // The same heart is clicked again; the toast and an empty table show the toggle removed
        // the shop.
        heart.performClick();
        assertEquals("已取消收藏", toast());
        favourites(0);
    }

    /** Waits for the favourites table, written in the background, to hold count shops. */
    static void favourites(final int count) throws Exception {
        // count is final because the anonymous Callable captures it; the size is compared for
        // equality, so a table holding more rows does not satisfy the wait.
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseManager.getInstance().getAttentionTable().getAttentionList().size() == count;
            }
        });
    }

    @Test
    public void mapModeShowsWhereThePhoneIsAndTheShopsWhoseBubbleOpensTheShop() throws Exception {
        NearByActivity near = nearTab();
        Button mode = near.findViewById(R.id.right_button);

        mode.performClick();
        // One second of looper time lets the switch to map mode and the bubble placement finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the switch the button offers list mode, and the panel is shown.
        assertEquals("列表模式", mode.getText().toString());
        assertEquals(View.VISIBLE, near.findViewById(R.id.panel).getVisibility());
        YouhuiMapView map = near.findViewById(R.id.map);
        // My location is the phone's fix.
        assertEquals(39904200, map.getLocation().d());
        // The expected numbers are the fix's degrees multiplied by one million: 39.9042 gives
        // 39904200.
        assertEquals(116407400, map.getLocation().c());
        assertEquals("老北京炸酱面(王府井店)", bubble(map));
        ((ViewGroup) map.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the bubble's header starts the same coupon screen as a list row, with brand_type
        // 0; -1 is only the default for a missing extra.
        Intent shop = nextStarted();
        assertEquals(SubCouponListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s201", shop.getStringExtra("sid"));
        assertEquals(0, shop.getIntExtra("brand_type", -1));
    }

    @Test
    public void pullToRefreshLocatesAgainAndReplacesTheShopsOnListAndMap() throws Exception {
        NearByActivity near = nearTab();
        // Scrolled to the end, the list adds the second page of the 13 shops within 1000 m.
        ListView list = near.findViewById(R.id.list);
        // Row 9 is selected and the activity is told scrolling stopped, as a scroll to the bottom
        // would, so it fetches the next page; the count then covers all 13 shops.
        list.setSelection(9);
        idle();
        near.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(13, list.getAdapter().getCount());

        // onRefresh is called directly with the pull view, as the pull gesture would; the retry
        // toast appears before any new fix arrives.
        near.onRefresh((RefreshableView) near.findViewById(R.id.refreshable_view));
        assertEquals("尝试重新定位...", toast());
        // The phone has walked to Sanlitun, where only the other shop of the brand lies within 1000 m.
        moveTo(116.4550, 39.9370);

        // The 13 old rows are replaced, not appended to, and the map's bubble follows the new
        // first row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("老北京炸酱面(三里屯店)", ((ShopListItem) list.getAdapter().getItem(0)).getName());
        assertEquals("老北京炸酱面(三里屯店)", bubble((ViewGroup) near.findViewById(R.id.map)));
    }

    @Test
    public void withLocationOffEachRefreshTriesAgainAndFindsThePhoneOnceItIsOn() throws Exception {
        NearByActivity near = nearTab();
        RefreshableView pull = near.findViewById(R.id.refreshable_view);
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // With both GPS and network providers off, neither can give a fix.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // Refreshing twice shows that a failed attempt does not block the next one, which again
        // shows the retry toast.
        near.onRefresh(pull);
        near.onRefresh(pull);
        assertEquals("尝试重新定位...", toast());
        // Location back on, the next refresh finds the phone at Sanlitun.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only GPS is turned back on, which is the provider moveTo reports through.
        near.onRefresh(pull);
        moveTo(116.4550, 39.9370);
        ListView list = near.findViewById(R.id.list);
        // The list has been rebuilt for the Sanlitun fix.
        assertEquals("老北京炸酱面(三里屯店)", ((ShopListItem) list.getAdapter().getItem(0)).getName());
    }
}
