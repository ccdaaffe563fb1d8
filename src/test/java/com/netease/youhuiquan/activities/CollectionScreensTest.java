/*
 * Exercises the attention screen and the collection group that holds it. setUp starts the server,
 * runs async requests inline, opens the database and logs out the shared user, so every test
 * begins as a guest. Kept coupons are seeded as JSON under the "my_coupons" preference. Followed
 * shops and brands go into the database's attention table, and the test waits until they can be
 * read back. Each screen is then built with Robolectric and driven by clicks on its rows and
 * buttons.
 */
package com.netease.youhuiquan.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.common.LocalServer;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.TabHostShadows;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.ShopListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.CouponServer;

import static com.netease.youhuiquan.activities.MoreScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My attention (kept coupons and followed shops) and the collection group that holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class CollectionScreensTest {
    // JUnit creates one instance for each test, so this field is read again for each test.
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        CouponServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The database must be open before any screen or test reads its tables.
        DatabaseManager.getInstance().open(app);
        // AppState survives between tests in Robolectric, so a login left by another test is
        // undone here.
        AppState.getInstance().getUserInfo().logout();
    }

    /** The row of the list at a position, laid out as the list shows it. */
    static View row(ListView list, int position) {
        // With no view to recycle, the adapter inflates a new row on each call. Clicks on that
        // row's children go to whatever listeners the adapter set on it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void keptCouponIsUsedFromMyAttentionAndDroppedWhenUnkept() {
        // Two coupons kept on a shop's coupon list, as that list stores them.
        AppState.getInstance().getPrefsStore().putString("my_coupons", "["
                + "{\"couponId\":\"c304\",\"brandId\":\"b102\",\"couponName\":\"满100送饮料\",\"couponUseType\":6,\"isSaved\":true},"
                + "{\"couponId\":\"c301\",\"brandId\":\"b101\",\"couponName\":\"炸酱面8折\",\"couponUseType\":0,\"isSaved\":true}]");
        // setup() runs through resume, so the screen has read the stored coupons before the list
        // is checked.
        ActivityController<SubTabMyAttentionActivity> controller =
                Robolectric.buildActivity(SubTabMyAttentionActivity.class).setup();
        SubTabMyAttentionActivity attention = controller.get();
        ListView list = attention.couponListView;
        // Both stored entries appear, in the order of the JSON array: c304 first, then c301.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("满100送饮料", ((TextView) first.findViewById(R.id.txt_storename)).getText().toString());
        // A tap on the row itself opens nothing on the coupons tab.
        list.performItemClick(first, 0, 0);
        // Only the buttons inside the row act; the row click starts nothing.
        assertNull(shadowOf(attention).getNextStartedActivity());

        // The val button opens the detail screen, passing the row's couponId as "cpid".
        first.findViewById(R.id.val).performClick();
        Intent detail = shadowOf(attention).getNextStartedActivity();
        assertEquals(SubCouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c304", detail.getStringExtra("cpid"));

        first.findViewById(R.id.img_morestate).performClick();
        // After one tap on img_morestate, the item reports itself as not foldered.
        assertFalse(((com.netease.youhuiquan.document.CouponItem) list.getAdapter().getItem(0)).isFoldered());

        ToggleButton keep = first.findViewById(R.id.img_store);
        keep.performClick();
        // Unchecking the keep toggle drops c304 from the kept list.
        assertFalse(keep.isChecked());
        // The other one dropped and kept again stays kept.
        ToggleButton keepOther = row(list, 1).findViewById(R.id.img_store);
        keepOther.performClick();
        // Two taps leave c301 checked again, so it must still be stored at the end.
        keepOther.performClick();
        // The stored list is checked only after pause; the assertions below expect it written by
        // then.
        controller.pause();
        String stored = AppState.getInstance().getPrefsStore().getString("my_coupons");
        assertFalse(stored.contains("c304"));
        assertTrue(stored.contains("c301"));
    }

    @Test
    public void sharingAKeptCouponAsksAGuestToLogIn() {
        // This coupon carries no brandId or isSaved, only what the share path reads.
        AppState.getInstance().getPrefsStore().putString("my_coupons",
                "[{\"couponId\":\"c304\",\"couponName\":\"满100送饮料\",\"couponUseType\":6}]");
        SubTabMyAttentionActivity attention = Robolectric.buildActivity(SubTabMyAttentionActivity.class).setup().get();
        row(attention.couponListView, 0).findViewById(R.id.bt_share_shop).performClick();
        // The last broadcast sent is the login request, because the user is a guest.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.netease.youhui.intent.action.LOGIN", sent.getAction());
    }

    @Test
    public void followedShopOpensItsCouponList() throws Exception {
        ShopListItem shop = JsonMapper.getInstance().fromJson(
                "{\"shopId\":\"s201\",\"brandId\":\"b101\",\"brandType\":0,\"name\":\"老北京炸酱面(王府井店)\"}", ShopListItem.class);
        DatabaseManager.getInstance().getAttentionTable().saveAttention(new ShopListItem[] {shop});
        // The saved shop is read back before any screen is built, so the screen's query finds it.
        LocalServer.waitFor(() -> DatabaseManager.getInstance().getAttentionTable().getAttentionList().size() > 0);
        // With no kept coupons, the coupons tab starts empty and shows emptyView.
        AppState.getInstance().getPrefsStore().remove("my_coupons");

        SubTabMyAttentionActivity attention = Robolectric.buildActivity(SubTabMyAttentionActivity.class).setup().get();
        assertEquals(View.VISIBLE, attention.emptyView.getVisibility());
        attention.findViewById(R.id.myattension_business_button).performClick();
        // Switching to the shops tab hides emptyView, since one followed shop exists.
        assertEquals(View.GONE, attention.emptyView.getVisibility());
        ListView list = attention.couponListView;
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = shadowOf(attention).getNextStartedActivity();
        assertEquals(SubCouponListActivity.class.getName(), next.getComponent().getClassName());
        // A shop row opens that shop's coupon list, passing its shopId as "sid".
        assertEquals("s201", next.getStringExtra("sid"));
    }

    @Test
    public void aBrandFollowedOnItsCouponListIsShownOnMyAttentionsShopsTab() throws Exception {
        // The brand's coupon list, opened as a tap on its tile on the coupon home opens it.
        BrandItem buns = JsonMapper.getInstance().fromJson(
                "{\"brandId\":\"b105\",\"brandNameCn\":\"京味包子铺\",\"brandType\":1}", BrandItem.class);
        // The extras are "brand_type" 1, the brandId as "sid", and the brand wrapped as a
        // ShopListItem and sent as JSON in "data".
        Intent open = new Intent(app, SubCouponListActivity.class).putExtra("brand_type", 1).putExtra("sid", "b105")
                .putExtra("data", JsonMapper.getInstance().toJson(new ShopListItem(buns)));
        Robolectric.buildActivity(SubCouponListActivity.class, open).setup().get().findViewById(R.id.iv_brand_favorite).performClick();
        // The follow is written to the attention table, and the test waits for it before opening
        // My attention.
        LocalServer.waitFor(() -> DatabaseManager.getInstance().getAttentionTable().getAttentionList().size() > 0);

        SubTabMyAttentionActivity attention = Robolectric.buildActivity(SubTabMyAttentionActivity.class).setup().get();
        attention.findViewById(R.id.myattension_business_button).performClick();
        View brand = row(attention.couponListView, 0);
        assertEquals("京味包子铺", ((TextView) brand.findViewById(R.id.tv_name)).getText().toString());
        // The label is the first child of the row's content layout.
        TextView label = (TextView) ((ViewGroup) brand.findViewById(R.id.content)).getChildAt(0);
        assertEquals("多种优惠", label.getText().toString());
    }

    @Test
    public void collectionGroupSwitchesBetweenKeptCouponsAndMyAttention() {
        TabMyCollectionGroupActivity group = Robolectric.buildActivity(TabMyCollectionGroupActivity.class).setup().get();
        // Idling lets the group start its first embedded activity under the id "collectionCP".
        idle();
        SubTabMyCouponGroupActivity coupons =
                (SubTabMyCouponGroupActivity) group.getLocalActivityManager().getActivity("collectionCP");
        // The embedded screen's window decor is placed as the first child of the group's
        // container.
        assertTrue(group.container.getChildAt(0) == coupons.getWindow().getDecorView());
        // The right header tab switches the group to the attention screen, which is registered as
        // "colletionBR", and sets currentTab to 1.
        coupons.findViewById(R.id.header_tab_right).performClick();
        idle();
        assertTrue(group.getLocalActivityManager().getActivity("colletionBR") instanceof SubTabMyAttentionActivity);
        assertEquals(1, group.currentTab);

        // A guest's sync goes to the login, marked as made for the favourites.
        coupons.rightButton.performClick();
        Intent login = shadowOf(coupons).getNextStartedActivity();
        assertEquals(SubTabURSActivity.class.getName(), login.getComponent().getClassName());
        // A guest's sync opens the account screen, with an action that marks the login as made for
        // the favourites.
        assertEquals("com.netease.youhui.intent.action.lonin_for_fav", login.getAction());
    }
}
