/*
 * Runs ApiClient calls against a CouponServer started in setUp and checks what the app keeps: the
 * logged-in user with its session, the brand table and the favourite table. setUp opens the
 * database and resets the user to logged out, with an empty name and the city 北京市, so every test
 * starts from the same user. Listener, which ApiClientTest also uses, stores the callback's
 * response, and await waits until it is set. The tests then wait again on the tables, because rows
 * may be written after the callback.
 */
package com.netease.youhuiquan.api;

import com.netease.common.LocalServer;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.d.StatisticsReporter;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.responses.BrandListResponse;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.responses.WeatherResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;
import java.util.concurrent.Callable;

import server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app keeps of the server's replies (the user, its tables), against the server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /**
     * A new server for every test; posted shows what the app sent to a given endpoint.
     */
    CouponServer server;
    /**
     * The application's shared user object, so changes made by the calls show up here directly.
     */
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

    /**
     * Listener keeps only the last response it gets and ignores progress.
     */
    static class Listener implements IResponseListener {
        /**
         * Volatile so the waiting test thread sees a value written on whichever thread calls
         * onRequestComplete.
         */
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
            // The cast is unchecked; a caller that expects the wrong response type fails with a
            // ClassCastException where it uses the result.
            return (T) response;
        }
    }

    /**
     * Returns the response without asserting, so tests can either check it or just log in first.
     */
    BaseResponse login(String name, String password) throws Exception {
        Listener listener = new Listener();
        ApiClient.loadAppUpdate(name, password, listener);
        return listener.await();
    }

    @Test
    public void theLoginKeepsTheUserAndTheSession() throws Exception {
        // CouponServer accepts demo/demo123, and the user object then holds the name.
        assertTrue(login("demo", "demo123").isSuccess());
        assertEquals("demo", user.getUserName());
        // The session comes from the server's reply and begins with "sid=".
        assertTrue(user.getSession().startsWith("sid="));
    }

    @Test
    public void theCitysBrandsAreKeptAndItsWeatherIsRead() throws Exception {
        Listener brands = new Listener();
        ApiClient.loadBrandList("021", 1, 50, brands);
        final BrandItem[] list = ((BrandListResponse) brands.await()).getList();
        assertTrue(list.length > 0);
        // The brand table is filled after the callback, so the test waits until its size matches
        // the list and the first brand can be found by id.
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseManager.getInstance().getBrandTable().getAllBrands().size() == list.length
                        && DatabaseManager.getInstance().getBrandTable().getBrand(list[0].getBrandId()) != null;
            }
        });

        // Beijing's brands, all of them and then the second page of one each.
        Listener all = new Listener(), second = new Listener();
        ApiClient.loadBrandList("010", 1, 50, all);
        BrandItem[] beijing = ((BrandListResponse) all.await()).getList();
        // Page 2 with a page size of 1 must be the second brand of the full list, so paging counts
        // pages of the given size.
        ApiClient.loadBrandList("010", 2, 1, second);
        BrandItem[] page = ((BrandListResponse) second.await()).getList();
        assertEquals(1, page.length);
        assertEquals(beijing[1].getBrandId(), page[0].getBrandId());

        Listener weather = new Listener();
        ApiClient.loadWeather("020", weather);
        assertEquals("27℃", ((WeatherResponse) weather.await()).getObject().getTemperature());
    }

    @Test
    public void theFavouritesOfTheUserAreKeptInTheFavouriteTable() throws Exception {
        login("demo", "demo123");
        // a follow, sent with the statistics as the next start sends them
        StatisticsReporter reporter = AppState.getInstance().getDataStore();
        reporter.setAttention("s203", "0", "010", true);
        reporter.upload();
        // The count is taken after upload and before restore. The wait below passes only once
        // another statistics post arrives, so the follow has reached the server before the
        // favourites are asked for.
        final int sent = server.posted("statistics").size();
        reporter.restore();
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.posted("statistics").size() > sent;
            }
        });
        Listener listener = new Listener();
        // Given the user name, this call returns the favourites that the checks below compare with
        // the favourite table.
        ApiClient.loadExpiredCoupons("demo", listener);
        final CouponItem[] favourites = ((CouponListResponse) listener.await()).getList();
        assertTrue(favourites.length > 0);
        // The favourite table must match the reply in size and in its first coupon id.
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Vector kept = DatabaseManager.getInstance().getFavoriteTable().getAllCoupons();
                return kept.size() == favourites.length
                        && favourites[0].getCouponId().equals(((CouponItem) kept.get(0)).getCouponId());
            }
        });
    }
}
