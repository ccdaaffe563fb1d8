/*
 * Tests the coupon tab and the screens it opens: the city's brand tiles, offline download, hot
 * coupons, a shop's coupons and favourite, comments, login, correction and search. Every test
 * starts the main screen and drains the queued intents first; each next screen is then built by
 * hand from the intent that a tap queued. Asynchronous loads are waited for with await, which
 * idles the main looper between polls. AppState and the exchange ad server outlive a test, so
 * tearDown logs out and stops the server.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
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

import com.netease.youhuiquan.activities.AddCommentActivity;
import com.netease.youhuiquan.activities.BusinessAreaActivity;
import com.netease.youhuiquan.activities.CommentActivity;
import com.netease.youhuiquan.activities.CorrectionActivity;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.MoreAppActivity;
import com.netease.youhuiquan.activities.SearchActivity;
import com.netease.youhuiquan.activities.SearchResultActivity;
import com.netease.youhuiquan.activities.ShopListActivity;
import com.netease.youhuiquan.activities.SubCouponDetailActivity;
import com.netease.youhuiquan.activities.SubCouponHomeActivity;
import com.netease.youhuiquan.activities.SubCouponListActivity;
import com.netease.youhuiquan.activities.SubTabURSActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CommentItem;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.widget.ScoreView;
import com.netease.youhuiquan.widget.SectionListView;
import com.netease.youhuiquan.activities.SubTabHotCouponActivity;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.document.CouponItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import exchange.ExchangeAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The coupon tab and the screens it opens, reached from the app's start on the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class CouponTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MainActionsTest.start();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // Stopping in every tearDown covers the test that starts the ad server even if it fails
        // halfway.
        ExchangeAdServer.stop();
        // AppState outlives the test in this sandbox.
        AppState.getInstance().getUserInfo().logout();
    }

    /** The page that the coupon tab shows now. */
    private Activity couponPage() {
        // The tab content is an ActivityGroup whose own current activity is the page on show, so
        // two lookups are needed.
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

    // Polls the condition up to 250 times, idling the looper and sleeping 20 ms each time, so
    // about 5 seconds at most. It then checks once more, so a condition that turns true on the
    // last pass still passes.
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
        // The brands of Beijing, one tile each; a tap on a shop brand opens its shops.
        View tiles = home.findViewById(R.id.logo_layout);
        // Tiles carry their brand id as a tag, which lets the test find a brand without knowing
        // the layout order.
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
    public void offlineDownloadStartsForAChosenBrandOrAfterSelectAll() throws Exception {
        Activity home = couponPage();
        View tiles = home.findViewById(R.id.logo_layout);
        // 管理, a brand chosen, 下载.
        home.findViewById(R.id.setting).performClick();
        tap(tiles, tiles.findViewWithTag("b101"));
        home.findViewById(R.id.download_choosen).performClick();
        assertEquals("开始离线下载...", NearTabTest.toast());
        // The download runs in the background, so the test waits for the downloader to stop before
        // it checks the database.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !AppState.getInstance().getBrandDownloader().isRunning();
            }
        });
        // b105, the city's one brand of type 1 (the downloader's kind), was not chosen.
        assertEquals(0, DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b105").size());
        // 管理, 全选, 下载.
        ShadowToast.reset();
        home.findViewById(R.id.setting).performClick();
        home.findViewById(R.id.download_choosen_all).performClick();
        home.findViewById(R.id.download_choosen).performClick();
        assertEquals("开始离线下载...", NearTabTest.toast());
        // After select all, b105 is downloaded too, and its two coupons reach the coupon table.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b105").size() == 2;
            }
        });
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
                // Six hot coupons must be loaded and at least two rows laid out, because row 1's
                // child view is clicked below.
                return list.getAdapter().getCount() == 6 && list.getChildCount() > 1;
            }
        });
        // c304 under c301, both brand-wide with no shop name: no shop header between them.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.top_field).getVisibility());
        CouponItem second = (CouponItem) list.getAdapter().getItem(1);
        View row = list.getChildAt(1);
        // The follow icon marks the item saved without leaving the page, so no activity is queued.
        row.findViewById(R.id.follow).performClick();
        assertTrue(second.isSaved);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        row.findViewById(R.id.label_field).performClick();
        Intent intent = started();
        assertEquals(SubCouponDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SubCouponDetailActivity.class, intent).setup().get();
        idle();
        Gallery gallery = detail.findViewById(R.id.coupon_gallery);
        // The detail opens with the tapped coupon selected in its gallery, at the same index it
        // had in the list.
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(second.getCouponId(), ((CouponItem) gallery.getSelectedItem()).getCouponId());
    }

    /** The first shop of the near tab, opened as a tap on its row opens it. */
    private Activity openNearShop() throws Exception {
        // Tab index 1 is the near tab; its first shop row sits just after the list's header views.
        main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        ListView shops = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
        int row = shops.getHeaderViewsCount();
        shops.performItemClick(shops.getChildAt(row), row, 0);
        Intent intent = started();
        assertEquals(SubCouponListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity shop = Robolectric.buildActivity(SubCouponListActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Three rows are the shop header and two coupons; waiting for them means the
                // coupons have loaded.
                return ((ListView) shop.findViewById(R.id.lv_list_view)).getCount() == 3;
            }
        });
        return shop;
    }

    @Test
    public void shopShowsItsCouponsKeepsTheFavouriteAndOpensTheTappedCoupon() throws Exception {
        Activity shop = openNearShop();
        ListView list = shop.findViewById(R.id.lv_list_view);
        CouponItem tapped = (CouponItem) list.getItemAtPosition(2);
        View favourite = shop.findViewById(R.id.iv_brand_favorite);
        favourite.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The favourite is written to the attention table after the click, so the test
                // polls until the one row is there.
                return DatabaseManager.getInstance().getAttentionTable().getAttentionList().size() == 1;
            }
        });
        assertEquals("s201", ((ShopListItem) DatabaseManager.getInstance().getAttentionTable().getAttentionList().get(0)).getShopId());
        favourite.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseManager.getInstance().getAttentionTable().getAttentionList().isEmpty();
            }
        });

        Activity detail = Robolectric.buildActivity(SubCouponDetailActivity.class, tapCoupon(list, 2)).setup().get();
        idle();
        assertEquals(tapped.getCouponId(), ((CouponItem) ((Gallery) detail.findViewById(R.id.coupon_gallery)).getSelectedItem()).getCouponId());

        // The coupon kept and dropped again is not among the saved ones when the list is left.
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.img_store).performClick();
        idle();
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.img_store).performClick();
        // The kept coupons are written to the prefs store when the screen pauses. The store is
        // read right after the pause, so a coupon kept then dropped again must be missing.
        new Instrumentation().callActivityOnPause(shop);
        assertFalse(AppState.getInstance().getPrefsStore().getString("my_coupons").contains(tapped.getCouponId()));
    }

    /** A tap on the coupon at the row of a shop's list; gives the intent that it starts. */
    static Intent tapCoupon(ListView list, int at) {
        // Scrolling to the row first makes sure it has a laid-out child to click. The returned
        // intent is the next queued one and is null if the tap started nothing.
        list.setSelection(at);
        idle();
        list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.val).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCouponSavedOnItsDetailIsKeptWithTheSavedCouponsAndOpensSaved() throws Exception {
        Intent intent = tapCoupon((ListView) openNearShop().findViewById(R.id.lv_list_view), 2);
        View save = Robolectric.buildActivity(SubCouponDetailActivity.class, intent).setup().get().findViewById(R.id.save_button);
        idle();
        save.performClick();
        // The saved ids are kept in one prefs string, so the check is on whether that string
        // contains the id.
        assertTrue(AppState.getInstance().getPrefsStore().getString("my_coupons").contains("c302"));
        // Opened again, the detail shows the coupon saved, and a tap drops it.
        save = Robolectric.buildActivity(SubCouponDetailActivity.class, intent).setup().get().findViewById(R.id.save_button);
        idle();
        // A detail opened again reads the saved state back and shows the saved-state background.
        assertEquals(R.drawable.view_saved_coupon_btn, shadowOf(save.getBackground()).getCreatedFromResId());
        save.performClick();
        assertFalse(AppState.getInstance().getPrefsStore().getString("my_coupons").contains("c302"));
    }

    @Test
    public void shopCommentsAreListedAgreedAfterLoginAndAdded() throws Exception {
        Activity shop = openNearShop();
        shop.findViewById(R.id.ll_brand_comment).performClick();
        Intent intent = started();
        final Activity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ListView list = comments.findViewById(R.id.service_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2 && list.getChildCount() == 2;
            }
        });
        CommentItem first = (CommentItem) list.getItemAtPosition(0);
        // Agreeing needs a login: the app asks for one.
        list.getChildAt(0).findViewById(R.id.coupon_commentlist_item_img_agree).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so started() can still take it
                // for the login screen.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        final Activity login = Robolectric.buildActivity(SubTabURSActivity.class, started()).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText("newbie");
        ((EditText) login.findViewById(R.id.password_input)).setText("pass2012");
        login.findViewById(R.id.right_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(AppState.getInstance().getUserInfo().getLoginStatus());
        list.getChildAt(0).findViewById(R.id.coupon_commentlist_item_img_agree).performClick();
        idle();
        // The agree count is kept on the list's item object, which goes from 0 to 1 after the
        // logged-in tap.
        assertEquals(1, first.getCommentAgree());

        comments.findViewById(R.id.add_icon).performClick();
        Activity add = Robolectric.buildActivity(AddCommentActivity.class, started()).setup().get();
        ((ScoreView) add.findViewById(R.id.score)).setScore(8);
        ((EditText) add.findViewById(R.id.price_spent)).setText("40");
        ((EditText) add.findViewById(R.id.comment_content)).setText("酱多面足。");
        add.findViewById(R.id.submit_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(add.isFinishing());
        final ListView again = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().findViewById(R.id.service_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return again.getCount() == 3;
            }
        });
        // The new comment is listed first and is tied to the shop's id.
        CommentItem added = (CommentItem) again.getItemAtPosition(0);
        assertEquals("酱多面足。", added.getCommentContent());
        assertEquals("s201", added.getCommentThemeId());

        // The shop's correction, for a logged-in user.
        shop.findViewById(R.id.right_button).performClick();
        final Activity correction = Robolectric.buildActivity(CorrectionActivity.class, started()).setup().get();
        ((EditText) correction.findViewById(R.id.feedback_content_edit)).setText("电话已改");
        correction.findViewById(R.id.btn_submit_feedback).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(correction.isFinishing());
    }

    @Test
    public void commentsLoadTheNextPageWhenTheListIsScrolledToItsEnd() throws Exception {
        // Eleven comments on a shop, posted as the comment form posts them.
        ApiClient.loadAppUpdate("newbie", "pass2012", null);
        idle();
        for (int i = 0; i < 11; i++) {
            ApiClient.loadCouponSearch(null, "s203", "第" + i + "条", "60", "8", null);
        }
        idle();
        Intent intent = new Intent(app, CommentActivity.class).putExtra("id", "s203").putExtra("isBrand", false);
        ListView list = Robolectric.buildActivity(CommentActivity.class, intent).setup().get().findViewById(R.id.service_list);
        // The first page shows 10 of the 11 comments, so the 11th only arrives through a load for
        // the next page.
        assertEquals(10, list.getCount());
        list.smoothScrollToPosition(list.getCount() - 1);
        // The smooth scroll and the next-page load are posted, so the looper runs for two seconds
        // of its clock before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(11, list.getCount());
    }

    @Test
    public void categorySearchesAKeywordOrABusinessArea() throws Exception {
        couponPage().findViewById(R.id.category).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, started()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("炸酱面");
        search.findViewById(R.id.search_ok).performClick();
        Intent result = started();
        assertEquals("炸酱面", result.getStringExtra("search_key"));
        final ListView shops = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get().findViewById(R.id.list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shops.getAdapter().getCount() == 2;
            }
        });

        // The business areas that the home screen's load stored, grouped by first letter.
        search.findViewById(R.id.search_business_area).performClick();
        Activity areas = Robolectric.buildActivity(BusinessAreaActivity.class, started()).setup().get();
        ListView list = StartApp.find(SectionListView.class, areas.getWindow().getDecorView()).getChildList();
        // A tap on the first area starts a search for that area's name and closes the area list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(SearchResultActivity.class.getName(), (result = started()).getComponent().getClassName());
        assertEquals("三里屯", result.getStringExtra("search_key"));
        assertTrue(areas.isFinishing());
    }

    @Test
    public void searchBoxSearchesTheTrimmedKeyword() throws Exception {
        Activity home = couponPage();
        EditText box = home.findViewById(R.id.search_edit_box);
        // A keyword of only spaces starts no search.
        box.setText("   ");
        home.findViewById(R.id.search).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        box.setText(" 炸酱面 ");
        home.findViewById(R.id.search).performClick();
        Intent search = started();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // Leading and trailing spaces are trimmed before the keyword is passed on.
        assertEquals("炸酱面", search.getStringExtra("search_key"));
    }
}
