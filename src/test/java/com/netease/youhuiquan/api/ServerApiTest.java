package com.netease.youhuiquan.api;

import android.graphics.Bitmap;

import com.netease.common.LocalServer;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.image_loader.ImageManager;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.d.StatisticsReporter;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CommentItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.document.SearchShopItem;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.responses.BrandListResponse;
import com.netease.youhuiquan.responses.BrandShopListResponse;
import com.netease.youhuiquan.responses.CheckVersionResponse;
import com.netease.youhuiquan.responses.CommentListResponse;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.responses.GeoCodeResponse;
import com.netease.youhuiquan.responses.LongLatResponse;
import com.netease.youhuiquan.responses.MalaMyPrizeResponse;
import com.netease.youhuiquan.responses.NearByResponse;
import com.netease.youhuiquan.responses.PollResponse;
import com.netease.youhuiquan.responses.SaleCountResponse;
import com.netease.youhuiquan.responses.SearchPageItemResponse;
import com.netease.youhuiquan.responses.SimpleResponse;
import com.netease.youhuiquan.responses.WeatherResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each job's requests through ApiClient and the app's parsers, against the server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    CouponServer server;
    UserInfo user;

    @Before
    public void setUp() throws Exception {
        server = CouponServer.start();
        // as MainActivity opens it at start
        DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
        user = AppState.getInstance().getUserInfo();
        user.logout();
        user.setUserName("");
        user.setCity("北京市");
    }

    static class Listener implements IResponseListener {
        volatile BaseResponse response;

        public void onRequestComplete(BaseResponse data) {
            response = data;
        }

        public void onProgress(int progress) {
        }

        <T extends BaseResponse> T await() throws Exception {
            LocalServer.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return response != null;
                }
            });
            return (T) response;
        }
    }

    BaseResponse login(String name, String password) throws Exception {
        Listener listener = new Listener();
        ApiClient.loadAppUpdate(name, password, listener);
        return listener.await();
    }

    @Test
    public void versionCheckGetsTheServersVersionAndTime() throws Exception {
        Listener listener = new Listener();
        ApiClient.loadInitData(listener);
        CheckVersionResponse version = listener.await();
        assertTrue(version.isSuccess());
        assertEquals("3.0", version.getNewVersion().getString());
        assertTrue(Math.abs(Long.parseLong(version.getServerTime()) - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void loginChecksTheUserAndItsSessionOpensTheLoginCalls() throws Exception {
        assertEquals(420, login("nobody", "x").getRetCode());
        assertEquals(460, login("demo", "wrong").getRetCode());
        Listener signIn = new Listener();
        ApiClient.loadSignIn(signIn);
        assertEquals(464, signIn.await().getRetCode());

        assertTrue(login("demo", "demo123").isSuccess());
        assertEquals("demo", user.getUserName());
        assertTrue(user.getSession().startsWith("sid="));
        signIn = new Listener();
        ApiClient.loadSignIn(signIn);
        assertTrue(signIn.await().isSuccess());
        signIn = new Listener();
        ApiClient.loadSignIn(signIn);
        // one sign-in a day
        assertEquals(430, signIn.await().getRetCode());
    }

    @Test
    public void nicknameSetIsReadBackByTheNextLogin() throws Exception {
        login("newbie", "pass2012");
        Listener listener = new Listener();
        ApiClient.loadBanner("阿惠", listener);
        assertTrue(listener.await().isSuccess());
        login("newbie", "pass2012");
        assertEquals("阿惠", user.getNickName());
        assertEquals(1, user.getNickStatus());
    }

    @Test
    public void homeDataIsThatOfTheCity() throws Exception {
        Listener brands = new Listener();
        ApiClient.loadBrandList("021", 1, 50, brands);
        BrandItem[] list = ((BrandListResponse) brands.await()).getList();
        assertEquals(1, list.length);
        assertEquals("b103", list[0].getBrandId());
        assertEquals(1, list[0].getCoupons());
        ImageManager.load3g = true;
        final Bitmap[] logo = new Bitmap[1];
        ImageManager.getImage(list[0].getBrandClientLogoUrl(), new ImageManager.RequestImageListener() {
            public void onProgress(int percent) {
            }

            public void onRecievedImage(Bitmap bmp) {
                logo[0] = bmp;
            }
        });
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logo[0] != null;
            }
        });

        Listener weather = new Listener();
        ApiClient.loadWeather("020", weather);
        assertEquals("27℃", ((WeatherResponse) weather.await()).getObject().getTemperature());

        Listener filters = new Listener();
        ApiClient.loadSearchFilters(filters);
        SearchPageItemResponse items = filters.await();
        assertEquals(3, items.object.getAllBuDistrict().length);
        assertEquals("王府井", items.object.getRecommentBuDistricts()[0].getBuDistrictName());
        assertEquals(4, items.object.getRecommentBuDistricts()[0].getCoupons());
        assertEquals(Arrays.asList("京菜", "川菜"), Arrays.asList(items.object.getCategoryList()));
    }

    @Test
    public void shopsOfABrandNearestFirstAndCouponsOfAShopOrBrand() throws Exception {
        Listener shops = new Listener();
        ApiClient.loadBrandShops("b101", "116.4075", "39.9087", 1, shops);
        ShopItem[] list = ((BrandShopListResponse) shops.await()).getList();
        assertEquals("s201", list[0].getShopId());
        assertEquals("s202", list[1].getShopId());
        assertTrue(list[0].getDistance() < list[1].getDistance());

        assertEquals(Arrays.asList("c301", "c302"), couponIds(0, "s201"));
        assertEquals(Arrays.asList("c303", "c304"), couponIds(1, "b102"));
    }

    java.util.List<String> couponIds(int type, String id) throws Exception {
        Listener listener = new Listener();
        ApiClient.loadCouponList(type, id, "010", listener);
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (CouponItem coupon : ((CouponListResponse) listener.await()).getList()) {
            ids.add(coupon.getCouponId());
        }
        return ids;
    }

    @Test
    public void hotCouponsAreMostDownloadedFirstAndPagedByTheRequest() throws Exception {
        Listener listener = new Listener();
        ApiClient.loadHotCoupons("010", 2, 2, listener);
        CouponListResponse page = listener.await();
        assertEquals("c301", page.getList()[0].getCouponId());
        assertEquals("c304", page.getList()[1].getCouponId());
    }

    @Test
    public void nearbyShopsAreThoseWithinTheRadiusNearestFirst() throws Exception {
        Listener listener = new Listener();
        ApiClient.loadSearchResults("39.9087", "116.4075", "1000", 1, 0, listener);
        SearchShopItem[] near = ((NearByResponse) listener.await()).getList();
        assertEquals(2, near.length);
        assertEquals("s201", near[0].getShop().getShopId());
        assertEquals("s203", near[1].getShop().getShopId());
        assertTrue(near[0].getDistance() < near[1].getDistance());
        assertEquals("b102", near[1].getBrand().getBrandId());

        listener = new Listener();
        new NearByCountRequester("010", "116.4075", "39.9087").StartRequest(listener);
        assertEquals(2, ((SaleCountResponse) listener.await()).getSaleCount());
    }

    @Test
    public void shopSearchFindsTheKeyword() throws Exception {
        Listener listener = new Listener();
        ApiClient.loadBrandCoupons("水煮鱼", null, null, 0, listener);
        SearchShopItem[] found = ((NearByResponse) listener.await()).getList();
        assertEquals(1, found.length);
        assertEquals("s203", found[0].getShop().getShopId());
    }

    @Test
    public void commentsArePagedAndTheAddedOneAndItsAgreeAreReadBack() throws Exception {
        Listener add = new Listener();
        ApiClient.loadCouponSearch("b101", "s202", "好吃", "40", "4.0", add);
        assertEquals(464, add.await().getRetCode());

        login("demo", "demo123");
        int before = comments("s202").getTotalNum();
        add = new Listener();
        ApiClient.loadCouponSearch("b101", "s202", "好吃", "40", "4.0", add);
        assertTrue(add.await().isSuccess());
        CommentListResponse after = comments("s202");
        assertEquals(before + 1, after.getTotalNum());
        CommentItem added = after.getList()[0];
        assertEquals("好吃", added.getCommentContent());
        assertEquals("demo", added.getUserName());

        Listener agree = new Listener();
        ApiClient.loadNearbyCoupons(added.getCommentId(), false, "s202", agree);
        assertTrue(agree.await().isSuccess());
        assertEquals(added.getCommentAgree() + 1, comments("s202").getList()[0].getCommentAgree());
    }

    CommentListResponse comments(String shopId) throws Exception {
        Listener listener = new Listener();
        ApiClient.loadNearbyShops(null, shopId, 1, listener);
        return listener.await();
    }

    @Test
    public void geocoderGivesTheNearestCityAndCoordinatesAreChecked() throws Exception {
        Listener listener = new Listener();
        ApiClient.loadCouponDetail("31.20", "121.50", listener);
        GeoCodeResponse geo = listener.await();
        assertEquals("上海市", geo.address);
        assertEquals("021", geo.cityCode);

        listener = new Listener();
        ApiClient.loginUser("116.40", "39.90", listener);
        assertEquals("116.4,39.9", ((LongLatResponse) listener.await()).getLongLati());
    }

    @Test
    public void noticePollAnswersNewerNoticesUnlessPushIsOff() throws Exception {
        PollNoticeRequester poll = new PollNoticeRequester();
        poll.setCompareId("1001");
        Listener listener = new Listener();
        poll.StartRequest(listener);
        PollResponse notices = listener.await();
        assertTrue(notices.isSuccess());
        assertEquals(2, notices.pullMsgs.size());
        assertEquals("1002", ((PullMsg) notices.pullMsgs.get(0)).getId());

        login("demo", "demo123");
        Listener push = new Listener();
        ApiClient.loadCouponPage(null, 1, false, push);
        assertTrue(push.await().isSuccess());
        listener = new Listener();
        new PollNoticeRequester().StartRequest(listener);
        assertEquals(0, ((PollResponse) listener.await()).pullMsgs.size());
        push = new Listener();
        ApiClient.loadCouponPage(null, 1, true, push);
        push.await();
    }

    @Test
    public void followsUploadedWithTheStatisticsMakeTheFavouriteList() throws Exception {
        login("demo", "demo123");
        StatisticsReporter reporter = AppState.getInstance().getDataStore();
        reporter.setAttention("s203", "0", "010", true);
        reporter.upload();
        final int sent = server.posted("statistics").size();
        reporter.restore();
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.posted("statistics").size() > sent;
            }
        });
        Listener listener = new Listener();
        ApiClient.loadExpiredCoupons("demo", listener);
        CouponItem[] favourites = ((CouponListResponse) listener.await()).getList();
        assertEquals(1, favourites.length);
        assertEquals("c303", favourites[0].getCouponId());
    }

    @Test
    public void phoneBoundWithTheIssuedCheckCodeGetsItsPrizes() throws Exception {
        String phone = "13812345678";
        Listener listener = new Listener();
        ApiClient.loadMyPrizes(phone, listener);
        assertEquals(811, listener.await().getRetCode());

        listener = new Listener();
        ApiClient.loadHotKeywords(phone, listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.verifyCheckCode(phone, "x", listener);
        assertFalse(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.verifyCheckCode(phone, server.checkCode(phone), listener);
        assertTrue(listener.await().isSuccess());

        listener = new Listener();
        ApiClient.loadFilteredCoupons(phone, "p01", "", "", "", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadCouponStatus(phone, listener);
        String code = ((SimpleResponse) listener.await()).object;

        listener = new Listener();
        ApiClient.loadMyPrizes(phone, listener);
        MalaMyPrizeResponse.MyPrizeData mine = ((MalaMyPrizeResponse) listener.await()).getObject();
        assertEquals("麻辣代金券", mine.getMyPrizeList()[0].getPrizeTitle());
        assertEquals(Arrays.asList(code), Arrays.asList(mine.getBigPrizeList()));
    }

    @Test
    public void postsThatNoCallReadsAreKept() throws Exception {
        login("demo", "demo123");
        Listener listener = new Listener();
        ApiClient.loadComments("电话已改", "s201", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadShopCoupons("", "demo", "很好用", "a@b.cn", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadShopFavorites("新店开业8折", "010-12345678", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadShopCategories("3", "cmb-88", "13800000000", "7788", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadCityAreas("a@b.cn", "c301:1", listener);
        assertTrue(listener.await().isSuccess());
        listener = new Listener();
        ApiClient.loadSplashConfig("1", listener);
        assertTrue(listener.await().isSuccess());

        assertEquals("电话已改", last("correction", "msg"));
        assertEquals("很好用", last("feedback", "content"));
        assertEquals("010-12345678", last("publish", "telephone"));
        assertEquals("招行卡水煮鱼半价", last("sms", "message"));
        assertEquals("c301:1", last("mail", "couponIds"));
        assertEquals("demo", last("share", "user"));
    }

    String last(String kind, String key) {
        java.util.List<org.codehaus.jackson.JsonNode> posts = server.posted(kind);
        return posts.get(posts.size() - 1).get(key).asText();
    }
}
