/*
 * Tests of the ApiClient calls that screens start, run against a LocalApiServer that points
 * RequestParams' URLs at a local server for each test and restores them in tearDown. reply
 * registers a canned 200 body for a path under /m/, turning single quotes into double quotes so
 * the JSON can be written inside Java strings. sent() decodes the last request body for substring
 * checks. Listener from ServerApiTest waits for the callback, and awaitRows waits on database
 * tables, because rows may be written after the listener has been called.
 */
package com.netease.youhuiquan.api;

import com.netease.common.LocalServer;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.ServerApiTest.Listener;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.context.UserInfoStore;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.responses.BrandShopListResponse;
import com.netease.youhuiquan.responses.LoginProxyResponse;
import com.netease.youhuiquan.responses.LongLatResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Vector;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What ApiClient's callers start: the request it builds, and what its listeners keep of the reply. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * A new instance for every test; its hits count and lastBody show what the app sent.
     */
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The database is opened because the listeners write replies into its tables.
        DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
        // Creating the server redirects both URLs; stopping it in tearDown restores them, so other
        // tests reach their own servers.
        server = new LocalApiServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void reply(String path, String json) {
        // Every canned reply is served with status 200 under the /m/ prefix that baseUrl points
        // to.
        server.reply("/m/" + path, 200, json.replace('\'', '"').getBytes());
    }

    String sent() throws Exception {
        // The body is form-encoded, so it is decoded first to let checks match plain text such as
        // "116.4,39.9".
        return URLDecoder.decode(server.lastBody, "UTF-8");
    }

    /**
     * Hands LocalServer.waitFor a check that the table query returns exactly the expected number
     * of rows.
     */
    static void awaitRows(final Callable<Vector> rows, final int size) throws Exception {
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return rows.call().size() == size;
            }
        });
    }

    @Test
    public void locatingSendsLongitudeThenLatitudeToVerify() throws Exception {
        reply("util/verifyLongLati.html", "{'retcode':200,'object':{'longLati':'116.41,39.91'}}");
        Listener listener = new Listener();
        ApiClient.loginUser("116.4", "39.9", listener); // AbstractLocationActivity.loadNearbyShops
        assertEquals("116.41,39.91", ((LongLatResponse) listener.await()).getLongLati());
        // The request carries longitude first and latitude second, joined by a comma, and the
        // reply's longLati value comes back unchanged in the response.
        assertTrue(sent(), sent().contains("longLati=116.4,39.9"));
    }

    @Test
    public void loginGoesOverHttpsAndKeepsTheSessionOfTheUser() throws Exception {
        RequestParams.baseUrl = "http://127.0.0.1:1/m/"; // nothing answers there
        Listener listener = new Listener();
        ApiClient.loadAppUpdate("lee", "secret", listener); // the login button
        // A call that fails leaves the user logged out.
        assertFalse(listener.await().isSuccess());
        UserInfo user = AppState.getInstance().getUserInfo();
        assertFalse(user.getLoginStatus());

        // The requester is built directly so its request can be inspected without sending it.
        LoginRequester login = new LoginRequester("lee", "secret", listener);
        RequestParams request = (RequestParams) login.createSendData();
        assertEquals("https://127.0.0.1:1/m/account/login.html", request.getUrl());
        String form = request.getParams(true);
        // The password is sent as its lowercase MD5 hex, never as the plain text.
        assertTrue(form, form.contains("password=" + StringUtils.md5LowerCase("secret")));
        assertTrue(form, form.contains("username=lee"));

        request.setSession("JSESSIONID=42"); // what the connector takes from Set-Cookie
        // The parsed body is handed to onRequestComplete as a reply would be. The checks below
        // show the session set on the request ends up in the stored user, with the nickname from
        // the body.
        login.onRequestComplete((BaseResponse) new LoginProxyParser().parser(
                "{\"retcode\":200,\"object\":{\"userName\":\"lee\",\"userNickName\":\"Lee\",\"userNickNameStatus\":1}}"));
        assertTrue(listener.response instanceof LoginProxyResponse);
        UserInfo stored = UserInfoStore.getInstance().loadUserInfo();
        assertTrue(stored.getLoginStatus());
        assertEquals("JSESSIONID=42", stored.getSession());
        assertEquals("Lee", stored.getNickName());

        user.logout(); // keeps the name, drops the session
        stored = UserInfoStore.getInstance().loadUserInfo();
        assertFalse(stored.getLoginStatus());
        // After logout the session reads back as an empty string, not null.
        assertEquals("", stored.getSession());
        assertEquals("lee", stored.getUserName());
    }

    @Test
    public void aRequestWithTheCommonParametersOffSendsNoneEvenWithASession() {
        // as PollNoticeRequester sets it, on a url that holds no deviceId of its own
        RequestParams request = new RequestParams(RequestParams.apiHost + "service/pollNotice.do");
        request.setSession("JSESSIONID=42");
        request.setWithCommonParams(false);
        // The URL comes back unchanged: neither the session nor the common parameters are
        // appended.
        assertEquals(RequestParams.apiHost + "service/pollNotice.do", request.getRequestUrl());
    }

    @Test
    public void hotCouponsGoOutOnceAtATimeAndAreCached() throws Exception {
        reply("coupon/hot_coupon_list.html", "{'retcode':200,'list':[{'couponId':'h1','shopId':'s1'}]}");
        Listener first = new Listener();
        Listener second = new Listener();
        ApiClient.loadHotCoupons("010", 1, 10, first);
        ApiClient.loadHotCoupons("010", 1, 10, second); // dropped while the first is out
        first.await();
        awaitRows(new Callable<Vector>() {
            public Vector call() {
                return DatabaseManager.getInstance().getHotCouponTable().getAllCoupons();
            }
        }, 1);
        // One hit proves the second call sent nothing, and its response still being null shows its
        // listener was never called.
        assertEquals(1, server.hits);
        assertEquals(null, second.response);

        // Once the first request has finished, the same call goes out again and raises hits to 2.
        ApiClient.loadHotCoupons("010", 1, 10, second);
        second.await();
        assertEquals(2, server.hits);
    }

    @Test
    public void couponAndShopListsAreCachedUnderTheirBrand() throws Exception {
        reply("brandCoupon/list.html", "{'retcode':200,'list':[{'couponId':'c1','shopId':'s1',"
                + "'couponDetail':'一<br/>二'}]}");
        // The list holds one shop and one null entry, and totalCount says 2.
        reply("brandShop/list.html", "{'retcode':200,'list':[{'shopId':'s1','shopBrandId':'b1'},null],'totalCount':2}");
        Listener coupons = new Listener();
        ApiClient.loadCouponList(1, "b1", "010", coupons);
        coupons.await();
        // The brand id given to the call goes into the request body.
        assertTrue(sent(), sent().contains("brandId=b1"));
        Vector rows = DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b1");
        // Polls up to 500 times, 10 ms apart (about 5 s), until the coupon rows for brand b1
        // appear.
        for (int i = 0; i < 500 && rows.isEmpty(); i++, Thread.sleep(10)) {
            rows = DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b1");
        }
        CouponItem coupon = (CouponItem) rows.get(0);
        // The stored row takes the brand, brand type and city from the call, and the "<br/>" in
        // the detail becomes a newline.
        assertEquals("b1", coupon.getBrandId());
        assertEquals(1, coupon.getBrandType());
        assertEquals("010", coupon.getCityId());
        assertEquals("一\n二", coupon.getCouponDetail());

        Listener shops = new Listener();
        ApiClient.loadBrandShops("b1", "116.4", "39.9", 1, shops);
        BrandShopListResponse reply = (BrandShopListResponse) shops.await();
        assertEquals(1, reply.getList().length); // the null entry is dropped and the count follows
        // With the null entry gone, the reported total drops from 2 to 1.
        assertEquals(1, reply.getTotalCount());
        awaitRows(new Callable<Vector>() {
            public Vector call() {
                return DatabaseManager.getInstance().getShopTable().getShopsByBrandId("b1");
            }
        }, 1);
        assertEquals("s1", ((ShopItem) DatabaseManager.getInstance().getShopTable()
                .getShopsByBrandId("b1").get(0)).getShopId());
    }

    @Test
    public void searchFiltersAreKeptInTheAssistPreferences() throws Exception {
        reply("expressSearch/getSearchPageItems.html", "{'retcode':200,'object':{'dataVersion':'7',"
                + "'recommentBuDistricts':[{'buDistrictName':'徐家汇'}],'allBuDistrict':[{'buDistrictName':'徐家汇'},"
                + "{'buDistrictName':'陆家嘴'}],'bankList':['招行'],'categoryList':[],'showNearBy':true}}");
        // The anonymous subclass's initializer starts the call with the listener itself, so
        // creating the listener and awaiting it fit in one expression.
        new Listener() {
            {
                ApiClient.loadSearchFilters(this);
            }
        }.await();
        com.netease.youhuiquan.database.AssistPreferences prefs = DatabaseManager.getInstance().getAssistPreferences();
        // Each part of the reply is stored under its own key: the recommended districts as a JSON
        // array under "business_area", and the empty categoryList as "" under "cooking_type".
        assertEquals("7", prefs.getString("search_data_version"));
        assertEquals("[\"徐家汇\"]", prefs.getString("business_area"));
        assertTrue(prefs.getString("all_business_area").contains("陆家嘴"));
        assertEquals("[\"招行\"]", prefs.getString("banks"));
        assertEquals("", prefs.getString("cooking_type"));
    }
}
