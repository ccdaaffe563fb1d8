package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.MoreAppActivity;
import com.netease.youhuiquan.activities.SearchResultActivity;
import com.netease.youhuiquan.activities.ShopListActivity;
import com.netease.youhuiquan.activities.SubCouponDetailActivity;
import com.netease.youhuiquan.activities.SubCouponHomeActivity;
import com.netease.youhuiquan.activities.SubTabHotCouponActivity;
import com.netease.youhuiquan.document.CouponItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import exchange.ExchangeAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The coupon tab and the screens it opens, reached from the app's start on the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.NoSdkSandbox.class })
public class CouponTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartApp.startToMainScreen(new StartApp.Screens() {
            public void reached(Activity screen) {
            }
        });
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        ExchangeAdServer.stop();
    }

    /** The page that the coupon tab shows now. */
    private Activity couponPage() {
        ActivityGroup group = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        return group.getLocalActivityManager().getCurrentActivity();
    }

    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap at the middle of view, given to the view group that holds it. */
    static void tap(View group, View view) {
        Rect at = new Rect();
        assertTrue(view.getGlobalVisibleRect(at));
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            group.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        idle();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        if (!condition.call()) {
            fail("timed out");
        }
    }

    @Test
    public void homeShowsTheCitysBrandsAndItsMoreIconOpensTheAdServersAppList() throws Exception {
        ExchangeAdServer.start();
        Activity home = couponPage();
        assertTrue(home instanceof SubCouponHomeActivity);
        // The two brands of Beijing, one tile each; a tap on a shop brand opens its shops.
        View tiles = home.findViewById(R.id.logo_layout);
        assertTrue(tiles.findViewWithTag("b102") != null);
        tap(tiles, tiles.findViewWithTag("b101"));
        Intent shops = started();
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("b101", shops.getStringExtra("brandId"));
        assertEquals("老北京炸酱面", shops.getStringExtra("title"));

        home.findViewById(R.id.more_iv).performClick();
        Intent more = started();
        assertEquals(MoreAppActivity.class.getName(), more.getComponent().getClassName());
        final ListView list = Robolectric.buildActivity(MoreAppActivity.class, more).setup().get()
                .findViewById(R.id.recommondList);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // A page of the server's apps, and the "updated at" footer.
        assertEquals(ExchangeAdServer.PAGE_SIZE + 1, list.getAdapter().getCount());
    }

    @Test
    public void hotCouponsToggleTheFollowIconAndOpenTheTappedCouponsDetail() throws Exception {
        // The hot page as the coupon tab's switch starts it.
        app.sendBroadcast(new Intent("cphot"));
        idle();
        Activity hot = couponPage();
        assertTrue(hot instanceof SubTabHotCouponActivity);
        final ListView list = hot.findViewById(R.id.listView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 4 && list.getChildCount() > 1;
            }
        });
        // Beijing's coupons, the most downloaded first.
        CouponItem second = (CouponItem) list.getAdapter().getItem(1);
        assertEquals("c303", second.getCouponId());
        View row = list.getChildAt(1);
        row.findViewById(R.id.follow).performClick();
        assertTrue(second.isSaved);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        row.findViewById(R.id.label_field).performClick();
        Intent intent = started();
        assertEquals(SubCouponDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SubCouponDetailActivity.class, intent).setup().get();
        idle();
        Gallery gallery = detail.findViewById(R.id.coupon_gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("c303", ((CouponItem) gallery.getSelectedItem()).getCouponId());
    }

    @Test
    public void searchBoxSearchesTheTrimmedKeyword() throws Exception {
        Activity home = couponPage();
        EditText box = home.findViewById(R.id.search_edit_box);
        box.setText("   ");
        home.findViewById(R.id.search).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        box.setText(" 炸酱面 ");
        home.findViewById(R.id.search).performClick();
        Intent search = started();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("炸酱面", search.getStringExtra("search_key"));
    }
}
