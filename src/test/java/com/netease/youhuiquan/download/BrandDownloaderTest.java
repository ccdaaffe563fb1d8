/*
 * Checks the brand downloader from the shared AppState. Given a vector of brands, it fetches each
 * brand's coupon list from the local API server, stores the coupons under the brand id and saves
 * the brand logo and coupon images into the temporary image folder. download() drives one run,
 * waits until isRunning is false and then reads the notification under id 1000 for the finished
 * text. The server's hit counter shows which requests each run made.
 */
package com.netease.youhuiquan.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.netease.common.LocalServer;
import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.LocalApiServer;
import com.netease.youhuiquan.api.RequestParams;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline download of the city's brands: their coupons into the cache, their images onto disk. */
@RunWith(RobolectricTestRunner.class)
public class BrandDownloaderTest {
    @Rule
    public TemporaryFolder images = new TemporaryFolder();

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The downloader is a shared singleton, so one instance serves every run in a test.
     */
    BrandDownloader downloader = AppState.getInstance().getBrandDownloader();
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        DatabaseManager.getInstance().open(app);
        // Saved images land in the per-test temporary folder, named by the md5 of their URL.
        LocalImageManager.setPath(images.getRoot() + File.separator);
        server = new LocalApiServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a brand with the given type and logo URL; the first test shows type 0 brands are not
     * fetched.
     */
    static BrandItem brand(String id, int type, String logo) {
        return JsonMapper.getInstance().fromJson("{\"brandId\":\"" + id + "\",\"brandType\":" + type
                + ",\"brandClientLogoUrl\":\"" + logo + "\"}", BrandItem.class);
    }

    void download(BrandItem... brands) throws Exception {
        Vector list = new Vector();
        for (BrandItem brand : brands) {
            list.add(brand);
        }
        downloader.setBrandItems(list);
        // start must accept every run, including one with an empty list.
        assertTrue(downloader.start(app));
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !downloader.isRunning();
            }
        });
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1000);
        // The notification's RemoteViews is inflated to read the text actually shown.
        TextView content = (TextView) notification.contentView.apply(app, null).findViewById(R.id.notification_content);
        assertEquals("下载完成!", content.getText().toString());
    }

    @Test
    public void downloadsTheCouponsAndImagesOfEachBrand() throws Exception {
        server.reply("/m/brandCoupon/list.html", 200, ("{\"retcode\":200,\"list\":[{\"couponId\":\"c1\",\"shopId\":\"s1\","
                + "\"couponImageUrl\":\"" + server.url("/img/c1") + "\"}]}").getBytes());
        // One handler for the /img/ prefix answers every image with three bytes, so each saved
        // file is 3 bytes long.
        server.reply("/img/", 200, new byte[] {1, 2, 3});
        download(brand("b1", 1, server.url("/img/b1")), brand("b0", 0, server.url("/img/b0")));

        // The last request was an image, so images are fetched after the coupon list.
        assertTrue(server.lastExchange.getRequestURI().getPath().startsWith("/img/"));
        assertEquals(3, server.hits); // coupons of b1, its logo, its coupon image; b0 is skipped
        assertTrue(LocalImageManager.getFileSize(StringUtils.md5LowerCase(server.url("/img/c1"))) == 3);
        assertTrue(LocalImageManager.getFileSize(StringUtils.md5LowerCase(server.url("/img/b1"))) == 3);
        // The coupon write is queued, so the test waits for the row to appear.
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b1").size() == 1;
            }
        });
        CouponItem coupon = (CouponItem) DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId("b1").get(0);
        // Cached coupons take the brand id and type from the brand they were downloaded for.
        assertEquals("b1", coupon.getBrandId());
        assertEquals(1, coupon.getBrandType());

        // a second run finds the images on disk and fetches only the coupons
        download(brand("b1", 1, server.url("/img/b1")));
        // The hit count goes from 3 to 4: only the coupon list is requested again.
        assertEquals(4, server.hits);
    }

    @Test
    public void endsWhenRequestsFailOrThereIsNothingToFetch() throws Exception {
        server.reply("/m/brandCoupon/list.html", 200, "{\"retcode\":200}".getBytes()); // a brand with no coupons
        download(brand("b1", 1, ""));
        // baseUrl is static; pointing it at port 1, where nothing listens, makes every request
        // fail, yet the run must still end with the finished notification.
        RequestParams.baseUrl = "http://127.0.0.1:1/m/"; // nothing answers there
        download(brand("b1", 1, ""), brand("b2", 1, ""));
        // An empty brand list also runs to completion.
        download();
        assertFalse(downloader.isRunning());
    }
}
