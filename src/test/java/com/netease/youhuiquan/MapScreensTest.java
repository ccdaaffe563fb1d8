/*
 * Opens the single-shop map, a brand's shop list and a brand's branch list directly with the
 * extras those screens read, and checks titles, rows, the map's shop bubble and the intents that
 * taps start. launch builds each screen through Robolectric's lifecycle and then lets a second of
 * main-looper time pass, so work queued with a delay has run; PrizeAddressTest reuses it. The map
 * test takes its shop from the near tab's first row and passes it as JSON, and the list tests open
 * the near tab first without using its result.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.activities.ShopListActivity;
import com.netease.youhuiquan.activities.SimpleMapActivity;
import com.netease.youhuiquan.activities.SpecialShopListActivity;
import com.netease.youhuiquan.document.ShopListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map of one shop and the lists of a brand's shops, as the shop and brand screens open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class MapScreensTest {

    // setClass fills in the component on the caller's intent, so extras already put on it travel
    // along; setup runs the activity from create through resume before the looper time passes.
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    // Collects each adapter row's shop name in adapter order; the cast throws ClassCastException
    // if a row is not a ShopListItem.
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ShopListItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void shopMapShowsTheShopAndARouteToIt() throws Exception {
        // The first shop of the near tab's list, the same row NearTabTest opens, is serialised to
        // JSON and handed over in the item extra.
        ShopListItem shop = (ShopListItem) ((ListView) NearTabTest.nearTab().findViewById(R.id.list)).getAdapter().getItem(0);

        SimpleMapActivity map = launch(SimpleMapActivity.class,
                new Intent().putExtra("item", JsonMapper.getInstance().toJson(shop)));

        assertEquals("老北京炸酱面", ((TextView) map.findViewById(R.id.title_text)).getText().toString());
        ViewGroup mapView = map.findViewById(R.id.map);
        // The bubble shows the shop's full name, while the title text leaves out the bracketed
        // branch part.
        assertEquals("老北京炸酱面(王府井店)", NearTabTest.bubble(mapView));
        map.findViewById(R.id.title_right_button).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route is a web maps link whose destination is the shop's latitude,longitude followed
        // by its name in brackets, handed to whatever handles ACTION_VIEW.
        assertEquals("http://maps.google.com/?myl=saddr&dirflg=w&f=d&daddr=39.909,116.41(老北京炸酱面(王府井店))",
                route.getData().toString());
        // The bubble's header leads back to the shop screen that opened the map.
        ((ViewGroup) mapView.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(map.isFinishing());

        // Without a shop there is nothing to show.
        assertTrue(launch(SimpleMapActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void brandShopsAreListedAndOnTheMapAndARowOpensTheShop() throws Exception {
        // Brings the app to the near tab first; the returned activity is not used.
        NearTabTest.nearTab();

        // With brand_type 0 and brandId b101 the list holds that brand's two branches; the title
        // extra becomes the screen title.
        ShopListActivity shops = launch(ShopListActivity.class, new Intent().putExtra("brand_type", 0)
                .putExtra("brandId", "b101").putExtra("title", "老北京炸酱面"));

        assertEquals("老北京炸酱面", ((TextView) shops.findViewById(R.id.title_text)).getText().toString());
        ListView list = shops.findViewById(R.id.list);
        List<String> names = names(list);
        // Compared as sets, so the test does not depend on the order of the rows.
        assertEquals(new HashSet<String>(Arrays.asList("老北京炸酱面(王府井店)", "老北京炸酱面(三里屯店)")), new HashSet<String>(names));
        // The map bubble follows the list: it shows whichever shop sits in row 0.
        assertEquals(names.get(0), NearTabTest.bubble((ViewGroup) shops.findViewById(R.id.map)));
        // Clicking row 1 (position 1, id 1) starts a shop screen whose sid extra is that row's
        // shop id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(((ShopListItem) list.getAdapter().getItem(1)).getShopId(),
                shadowOf(shops).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void branchListShowsAddressesAndARowShowsItsBranchOnTheMap() throws Exception {
        NearTabTest.nearTab();

        SpecialShopListActivity branches = launch(SpecialShopListActivity.class,
                new Intent().putExtra("brandId", "b101").putExtra("title", "老北京炸酱面"));

        ListView list = branches.findViewById(R.id.list);
        // getView builds row 1, the second branch, fresh without a recycled view, so its address
        // and phone can be read directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("北京市朝阳区三里屯路19号", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("电话:010-64170012", ((TextView) row.findViewById(R.id.tv_phone_num)).getText().toString());
        list.performItemClick(row, 1, 1);
        // A second of looper time lets the work the click queued run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The button's label turning to the list-mode text shows the screen switched to its map,
        // whose bubble is the tapped branch.
        assertEquals("列表模式", ((Button) branches.findViewById(R.id.right_button)).getText().toString());
        assertEquals("老北京炸酱面(三里屯店)", NearTabTest.bubble((ViewGroup) branches.findViewById(R.id.map)));
    }
}
