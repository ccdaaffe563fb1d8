/*
 * Tests the city choice screen opened from the coupon home's title. The tests cover its list of
 * hot cities followed by all cities, search by name or pinyin, the letter strip, and the effect of
 * a chosen city on the rest of the app. Each test starts the main screen through
 * MainActionsTest.start and builds the choice screen from the intent the title tap started. The
 * user's city lives in AppState beyond a single test, so @After puts it back.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.SubTabChangeCityActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.widget.CitySearchBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city choice, opened from the coupon home's title, and the screens that follow the city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class CityChoiceTest {

    MainActivity main;

    /** The city choice, as a tap on the coupon home's city title opens it. */
    SubTabChangeCityActivity openCityChoice() throws Exception {
        // The main screen is stored in the field because home() and the tests need it after the
        // choice screen opens.
        main = MainActionsTest.start();
        home().findViewById(R.id.title_text).performClick();
        // The title tap only queues an intent; the choice screen is then built by hand from that
        // intent, since nothing in Robolectric launches it.
        Intent intent = NearTabTest.nextStarted();
        SubTabChangeCityActivity choice = Robolectric.buildActivity(SubTabChangeCityActivity.class, intent).setup().get();
        NearTabTest.idle();
        return choice;
    }

    /** The user's city outlives the test in AppState: it goes back to the city that the start chose. */
    @After
    public void backToBeijing() {
        AppState.getInstance().getUserInfo().setCity("北京市");
    }

    // The coupon tab is an ActivityGroup inside the main screen, so reaching its current page
    // takes two local activity managers.
    Activity home() {
        return ((ActivityGroup) main.getLocalActivityManager().getActivity("coupon")).getLocalActivityManager()
                .getCurrentActivity();
    }

    // Copies the adapter's items in order; each item is cast to String, so this only works for
    // adapters that hold city names.
    static List<String> items(ListView list) {
        List<String> items = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void theListHoldsTheHotCitiesThenAllAndATapMakesTheCityTheAppsEverywhere() throws Exception {
        SubTabChangeCityActivity choice = openCityChoice();
        // The game tab was opened before, so its page follows the city too.
        main.getTabHost().setCurrentTabByTag("activity");
        NearTabTest.idle();
        WebView game = StartApp.find(WebView.class, main.getLocalActivityManager().getActivity("activity")
                .getWindow().getDecorView());

        ListView list = choice.findViewById(R.id.popular_cities_list);
        List<String> cities = items(list);
        // The first four entries are the hot cities, and the full list starts at index 4, which is
        // why the start city appears twice.
        assertEquals(Arrays.asList("北京市", "上海市", "广州市", "深圳市", "北京市", "长沙市"), cities.subList(0, 6));
        // 24 entries are four hot cities plus twenty in the full list.
        assertEquals(24, cities.size());
        assertEquals("郑州市", cities.get(23));
        // A tap on 上海市 among the hot cities.
        list.getAdapter().getView(1, null, list).findViewById(R.id.coupon_main_city_item_text).performClick();
        NearTabTest.idle();

        assertTrue(choice.isFinishing());
        assertEquals("上海市", AppState.getInstance().getUserInfo().getCity());
        // The city change is the most recent broadcast, so the last entry of the shadow's
        // broadcast list is taken.
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.netease.youhui.intent.action.CITY_CHANGED", changed.getAction());
        // The broadcast carries the city being left; the new city is read back from AppState
        // above.
        assertEquals("北京市", changed.getStringExtra("old_city"));
        assertEquals("上海市", ((TextView) home().findViewById(R.id.title_text)).getText().toString());
        // The game page's last load includes the new city's id as a query parameter, so the page
        // was reloaded for the new city.
        assertTrue(shadowOf(game).getLastLoadedUrl().contains("&cityId=021&"));
    }

    @Test
    public void searchByNameOrPinyinAndTheLetterBarFindACity() throws Exception {
        SubTabChangeCityActivity choice = openCityChoice();
        EditText search = choice.findViewById(R.id.search_edit);
        ListView hot = choice.findViewById(R.id.popular_cities_list);
        ListView found = choice.findViewById(R.id.city_list);

        // Two Latin letters are matched against the cities' pinyin. The search swaps the hot list
        // for the result list, and the matches keep the list's order.
        search.setText("sh");
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(Arrays.asList("上海市", "沈阳市", "深圳市"), items(found));
        // A Chinese character is matched against the names themselves, leaving one city.
        search.setText("深");
        assertEquals(Arrays.asList("深圳市"), items(found));
        // An empty query brings back the hot list and hides the results.
        search.setText("");
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, found.getVisibility());

        // A touch on the letter G of the strip: the list goes to 广州市 after the four hot cities.
        CitySearchBar bar = choice.findViewById(R.id.city_search_bar);
        // The strip's inner height is split into 26 equal slots, and 6.5 slots down is the middle
        // of the seventh, the letter G. For example, an inner height of 520 gives 20 per slot
        // (integer division) and y = paddingTop + 130.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 26 * 6.5f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The jump is posted, so the looper runs for 100 ms before the first visible row is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 9 is the first 广州市 of the full list, after the four hot cities.
        assertEquals(9, hot.getFirstVisiblePosition());
    }
}
