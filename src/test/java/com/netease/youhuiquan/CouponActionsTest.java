/*
 * Tests what a coupon's screens send or show, and the more screen's about, publish and products
 * pages. Each test starts the main screen, drains the activities that the start queued, and then
 * builds each next screen from the intent that the previous tap queued. The server side is
 * CouponServer, whose recorded posts are read back by name to check what a screen sent. AppState
 * outlives a test, so the user's city is reset afterwards.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.LocalServer;
import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.PublishActivity;
import com.netease.youhuiquan.activities.SearchResultActivity;
import com.netease.youhuiquan.activities.SubCouponDetailActivity;
import com.netease.youhuiquan.activities.SubCouponListActivity;
import com.netease.youhuiquan.activities.SubTabAboutActivity;
import com.netease.youhuiquan.activities.SubTabBiCodeActivity;
import com.netease.youhuiquan.activities.SubTabMoreActivity;
import com.netease.youhuiquan.activities.SubTabWebViewActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.YouhuiConfig;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a coupon's screens send or show, and the more screen's about, publish and products pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class CouponActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = MainActionsTest.start();
        // The start queues activities of its own; draining them first means started() only sees
        // intents from the test's own taps.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        // AppState outlives the test in this sandbox.
        AppState.getInstance().getUserInfo().setCity("北京市");
    }

    // Pops the next queued intent and fails the test if a tap started nothing, so callers never
    // get null.
    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The coupon list of the shop found by a search for name, opened, with its coupons loaded. */
    private ListView shopCoupons(String name) throws Exception {
        Intent search = new Intent(app, SearchResultActivity.class).putExtra("search_key", name);
        // The search loads its shops asynchronously, and the wait needs both a single result and a
        // laid-out row past the headers. The click needs a real child view, not only an adapter
        // entry.
        final ListView shops = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get().findViewById(R.id.list);
        LocalServer.waitFor(() -> shops.getAdapter().getCount() == 1 && shops.getChildCount() > shops.getHeaderViewsCount());
        // The first data row sits just after the header views, so its position equals the header
        // count.
        int row = shops.getHeaderViewsCount();
        shops.performItemClick(shops.getChildAt(row), row, 0);
        Activity shop = Robolectric.buildActivity(SubCouponListActivity.class, started()).setup().get();
        final ListView list = shop.findViewById(R.id.lv_list_view);
        // The shop's header, then its own coupon and its brand's.
        LocalServer.waitFor(() -> list.getCount() == 3);
        return list;
    }

    /** The shop found by a search for name, opened, and a tap on the detail link of its coupon id. */
    private Intent couponTap(String name, final String id) throws Exception {
        ListView list = shopCoupons(name);
        // The shop's own coupon and its brand's coupon can come in either order. The row whose
        // coupon id matches is chosen, which is row 1 if it matches and row 2 otherwise.
        return CouponTabTest.tapCoupon(list, id.equals(((CouponItem) list.getItemAtPosition(1)).getCouponId()) ? 1 : 2);
    }

    @Test
    public void aPostalCouponIsMailedFromItsDetail() throws Exception {
        Intent intent = couponTap("川味小馆", "c304");
        assertEquals(SubCouponDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(SubCouponDetailActivity.class, intent).setup().get();
        idle();
        // Use type 6 is sent by mail, so the address row shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.emailLayout).getVisibility());
        ((EditText) detail.findViewById(R.id.email_content)).setText("me@example.cn");
        detail.findViewById(R.id.send_email).performClick();
        idle();
        // The server records every mail post in order, so the last entry is the one this tap sent.
        List<JsonNode> mails = CouponServer.start().posted("mail");
        assertEquals("me@example.cn", mails.get(mails.size() - 1).get("email").getTextValue());
        // The coupon ids are sent as id:count pairs; here one copy of c304.
        assertEquals("c304:1", mails.get(mails.size() - 1).get("couponIds").getTextValue());
        assertEquals("发送优惠券成功", NearTabTest.toast());
    }

    @Test
    public void theMailingListSendsTheCountsChosenAndARowOpensItsCoupon() throws Exception {
        // The postal coupon of the shop's list, chosen on the coupon tab's mailing list.
        shopCoupons("川味小馆");
        // This broadcast switches the coupon tab to the mailing list for the brand id it carries.
        main.sendBroadcast(new Intent("cpemaillist").putExtra("sid", "b102"));
        idle();
        Activity mailing = ((ActivityGroup) main.getLocalActivityManager().getCurrentActivity())
                .getLocalActivityManager().getCurrentActivity();
        ListView list = StartApp.find(ListView.class, mailing.getWindow().getDecorView());
        // A row view made by the adapter is enough, because the buttons act on its item's count
        // and do not need the view to be attached.
        View row = list.getAdapter().getView(0, null, list);
        // One chosen and dropped again, "−" at 0, then one chosen.
        for (int button : new int[] { R.id.add, R.id.del, R.id.del, R.id.add }) {
            row.findViewById(button).performClick();
        }
        mailing.findViewById(R.id.confirm_printing).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.email_content)).setText("list@example.cn");
        mail.findViewById(R.id.button_positive).performClick();
        idle();
        List<JsonNode> mails = CouponServer.start().posted("mail");
        assertEquals("list@example.cn", mails.get(mails.size() - 1).get("email").getTextValue());
        assertEquals("c304:1", mails.get(mails.size() - 1).get("couponIds").getTextValue());
        assertEquals("发送优惠券成功", NearTabTest.toast());

        // After the mail is sent, the same row's label still opens the detail with that coupon
        // selected.
        row.findViewById(R.id.label_field).performClick();
        Activity detail = Robolectric.buildActivity(SubCouponDetailActivity.class, started()).setup().get();
        idle();
        assertEquals("c304", ((CouponItem) ((Gallery) detail.findViewById(R.id.coupon_gallery)).getSelectedItem()).getCouponId());
    }

    @Test
    public void aQrCodeCouponShowsItsNameExpiryAndCode() throws Exception {
        // The shop searched for below is looked up only after the city is switched here; tearDown
        // puts the city back.
        AppState.getInstance().getUserInfo().setCity("广州市");
        Intent intent = couponTap("早茶楼", "c307");
        assertEquals(SubTabBiCodeActivity.class.getName(), intent.getComponent().getClassName());
        Activity code = Robolectric.buildActivity(SubTabBiCodeActivity.class, intent).setup().get();
        assertEquals("扫码送甜品", ((TextView) code.findViewById(R.id.bicode_coupon_name_view)).getText().toString());
        // The expiry line ends with a line break, and the date is part of the expected text.
        assertEquals("有效期至：2099-12-31\n", ((TextView) code.findViewById(R.id.bicode_expiry_view)).getText().toString());
        final ImageView image = code.findViewById(R.id.bicode_img);
        // The code image is fetched after the screen opens, so the test polls until a drawable is
        // set.
        LocalServer.waitFor(() -> image.getDrawable() != null);
    }

    /** The more screen, as the main screen's more icon opens it. */
    private SubTabMoreActivity more() {
        main.findViewById(R.id.more_icon).performClick();
        return Robolectric.buildActivity(SubTabMoreActivity.class, started()).setup().get();
    }

    @Test
    public void publishSendsTheOfferAndContactThenCloses() throws Exception {
        // The row named logout_layout is the one that opens the publish page.
        more().findViewById(R.id.more_layout_logout_layout).performClick();
        Activity publish = Robolectric.buildActivity(PublishActivity.class, started()).setup().get();
        publish.findViewById(R.id.call).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button only opens the dialer with the configured number and does not place a
        // call.
        assertEquals("tel:" + publish.getString(R.string.phone_number), dial.getDataString());

        ((EditText) publish.findViewById(R.id.content)).setText("新店开业8折");
        publish.findViewById(R.id.submit).performClick();
        // Without a contact the submit is refused with a toast, and no post is recorded for it.
        assertEquals("请输入您 的联系方式", NearTabTest.toast());
        ((EditText) publish.findViewById(R.id.contact)).setText("010-12345678");
        publish.findViewById(R.id.submit).performClick();
        idle();
        List<JsonNode> sent = CouponServer.start().posted("publish");
        assertEquals("新店开业8折", sent.get(sent.size() - 1).get("couponDetail").getTextValue());
        assertEquals("010-12345678", sent.get(sent.size() - 1).get("telephone").getTextValue());
        assertEquals("提交成功", NearTabTest.toast());
        // A successful submit closes the page.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndProductsLoadsTheProductsPage() throws Exception {
        SubTabMoreActivity more = more();
        more.findViewById(R.id.more_layout_about).performClick();
        Activity about = Robolectric.buildActivity(SubTabAboutActivity.class, started()).setup().get();
        assertEquals(about.getString(R.string.current_version) + " " + YouhuiConfig.VERSION,
                ((TextView) about.findViewById(R.id.current_version)).getText().toString());
        // The update check row is hidden on this screen.
        assertEquals(View.GONE, about.findViewById(R.id.check_update).getVisibility());

        // The row named more_layout_logout opens the products web page.
        more.findViewById(R.id.more_layout_logout).performClick();
        Activity products = Robolectric.buildActivity(SubTabWebViewActivity.class, started()).setup().get();
        idle();
        WebView page = StartApp.find(WebView.class, products.getWindow().getDecorView());
        assertEquals("http://products.example/m/products.jsp", shadowOf(page).getLastLoadedUrl());
        assertEquals("更多产品", ((TextView) products.findViewById(R.id.textView1)).getText().toString());
        // The row's word names the page that it opens.
        assertEquals(((TextView) products.findViewById(R.id.textView1)).getText().toString(),
                ((TextView) more.findViewById(R.id.more_layout_logout)).getText().toString());
    }
}
