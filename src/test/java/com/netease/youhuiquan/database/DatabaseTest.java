/*
 * Checks the local cache tables. Writes (saveAttention, replaceCoupons, replaceBrands,
 * replaceShops) go through request-queue tasks and may land on other threads, so tests poll the
 * read methods with await or LocalServer.waitFor before asserting. Items are parsed from
 * single-quoted JSON. Image files are created in a temporary folder under the md5 of their URL, so
 * tests can check that a replace deletes images no remaining row uses and keeps ones still in use.
 */
package com.netease.youhuiquan.database;

import com.netease.common.LocalServer;
import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.document.ShopListItem;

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

/** The local cache: each table written through its request-queue tasks and read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Rule
    public TemporaryFolder images = new TemporaryFolder();

    DatabaseManager db = DatabaseManager.getInstance();

    @Before
    public void open() {
        db.open(RuntimeEnvironment.getApplication());
    }

    /**
     * Single quotes become double quotes before parsing, so test JSON can hold no literal
     * apostrophe.
     */
    static <T> T json(String json, Class<T> cls) {
        return JsonMapper.getInstance().fromJson(json.replace('\'', '"'), cls);
    }

    /**
     * Every coupon has shop s and a far end date; abstractId is the group the coupon cache
     * replaces by.
     */
    static CouponItem coupon(String id, String abstractId, String image) {
        return json("{'couponId':'" + id + "','shopId':'s','abstractId':'" + abstractId
                + "','couponImageUrl':'" + image + "','couponEndDate':'2030-01-01'}", CouponItem.class);
    }

    /**
     * Returns only once the query yields exactly size rows, then reads the rows once more for the
     * caller.
     */
    static Vector await(final Callable<Vector> rows, final int size) throws Exception {
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return rows.call().size() == size;
            }
        });
        return rows.call();
    }

    /**
     * Creates an empty file where the image manager looks for url's image: the lowercase md5 of
     * the URL under the folder given to setPath.
     */
    File cached(String url) throws Exception {
        File file = new File(images.getRoot(), StringUtils.md5LowerCase(url));
        file.createNewFile();
        return file;
    }

    @Test
    public void attentionTableKeepsFollowedShopsAndBrands() throws Exception {
        // shopLongLati is read as longitude then latitude (116.4, 39.9), and shopCouponTitles is
        // split on commas, so the second label is the second title. The name loses its
        // parenthesised suffix.
        ShopItem shop = json("{'shopId':'s1','shopBrandId':'b1','shopNameCn':'店(一)',"
                + "'shopLongLati':'116.4,39.9','shopCouponTitles':'九折,满百减十'}", ShopItem.class);
        BrandItem brand = json("{'brandId':'b2','brandNameCn':'牌'}", BrandItem.class);
        final AttentionTable table = db.getAttentionTable();
        // A shop and a brand are saved in one call; each becomes a ShopListItem row.
        table.saveAttention(new ShopListItem[] {new ShopListItem(shop), new ShopListItem(brand)});
        Callable<Vector> rows = new Callable<Vector>() {
            public Vector call() {
                return table.getAttentionList();
            }
        };
        Vector list = await(rows, 2);
        ShopListItem back = (ShopListItem) list.get(0);
        assertEquals("s1", back.getShopId());
        assertEquals(116.4, back.getLongi(), 0);
        assertEquals(39.9, back.getLati(), 0);
        assertEquals("满百减十", back.getCouponsLabel()[1].getTitle());
        assertEquals("店", back.getBrandNameCNWithNoSunName());
        ShopListItem followedBrand = (ShopListItem) list.get(1);
        // A followed brand is stored with its brandId as the shop id and brand type 1.
        assertEquals("b2", followedBrand.getShopId());
        assertEquals(1, followedBrand.getBrandType());

        // saving a shop again replaces its row; removing goes by the shop id
        table.saveAttention(new ShopListItem[] {new ShopListItem(shop)});
        // Removal by id b2 drops the brand row while the shop row stays.
        table.removeAttention("b2");
        LocalServer.waitFor(new Callable<Boolean>() { // the two writes may run on two threads
            public Boolean call() {
                Vector v = table.getAttentionList();
                return v.size() == 1 && "s1".equals(((ShopListItem) v.get(0)).getShopId());
            }
        });
    }

    @Test
    public void couponTablesReplaceTheirRowsAndDropOrphanedImages() throws Exception {
        // The path ends in a separator because image file names are appended to it.
        LocalImageManager.setPath(images.getRoot() + File.separator);
        final CouponTable favorites = db.getFavoriteTable();
        final CouponTable hot = db.getHotCouponTable();
        final CouponTable coupons = db.getCouponTable();
        Callable<Vector> favoriteRows = new Callable<Vector>() {
            public Vector call() {
                return favorites.getAllCoupons();
            }
        };
        favorites.replaceCoupons(new CouponItem[] {coupon("1", "x", "http://i/1"), coupon("2", "x", "http://i/2")});
        hot.replaceCoupons(new CouponItem[] {coupon("3", "x", "http://i/3")});
        await(favoriteRows, 2);
        // The image files are made only after the first write has landed, so the next replace is
        // what must remove the orphan.
        File kept = cached("http://i/2");
        File orphan = cached("http://i/1");

        // the favourite table is replaced as a whole; the hot table is its own
        favorites.replaceCoupons(new CouponItem[] {coupon("2", "x", "http://i/2"), coupon("4", "x", "")});
        // Coupon 4 has an empty image URL; the wait checks that row 2 is 4, which proves the
        // second replace landed.
        LocalServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Vector rows = favorites.getAllCoupons();
                return rows.size() == 2 && "4".equals(((CouponItem) rows.get(1)).getCouponId());
            }
        });
        // Image 1 belongs to no remaining favourite row and is deleted; image 2 is still used by
        // coupon 2.
        assertFalse(orphan.exists());
        assertTrue(kept.exists());
        assertEquals(1, hot.getAllCoupons().size());
        // every row has use limit 1: none "local", all "offline"
        assertEquals(0, favorites.getCouponsExceptLimit1().size());
        // Both rows carry use limit 1, which the first query leaves out and the second keeps.
        assertEquals(2, favorites.getCouponsExceptLimit2().size());

        // the coupon cache is replaced one shop or brand at a time
        coupons.replaceCoupons(new CouponItem[] {coupon("5", "shopA", ""), coupon("6", "shopA", "")});
        coupons.replaceCoupons(new CouponItem[] {coupon("7", "shopB", "")});
        await(new Callable<Vector>() {
            public Vector call() {
                return coupons.getAllCoupons();
            }
        }, 3);
        // Replacing shopA with coupon 8 alone removes 5 and 6, while shopB's row is untouched.
        coupons.replaceCoupons(new CouponItem[] {coupon("8", "shopA", "")});
        Vector shopA = await(new Callable<Vector>() {
            public Vector call() {
                return coupons.getCouponsByAbstractId("shopA");
            }
        }, 1);
        assertEquals("8", ((CouponItem) shopA.get(0)).getCouponId());
        assertEquals(1, coupons.getCouponsByAbstractId("shopB").size());
    }

    @Test
    public void brandAndShopTablesReplaceTheirLists() throws Exception {
        LocalImageManager.setPath(images.getRoot() + File.separator);
        final BrandTable brands = db.getBrandTable();
        final ShopTable shops = db.getShopTable();
        Callable<Vector> brandRows = new Callable<Vector>() {
            public Vector call() {
                return brands.getAllBrands();
            }
        };
        // brandAdUrl holds comma-separated URLs; each has its own cached file.
        brands.replaceBrands(new BrandItem[] {json("{'brandId':'b1','brandClientLogoUrl':'http://i/b1',"
                + "'brandAdUrl':'http://i/ad1,http://i/ad2'}", BrandItem.class), json("{'brandId':'b2'}", BrandItem.class)});
        await(brandRows, 2);
        File oldAd = cached("http://i/ad1");
        File keptAd = cached("http://i/ad2");
        // After replacing, only b3's ad2 is referenced, so ad1's file is deleted and ad2's stays;
        // the brand list itself is fully replaced.
        brands.replaceBrands(new BrandItem[] {json("{'brandId':'b3','brandAdUrl':'http://i/ad2'}", BrandItem.class)});
        await(brandRows, 1);
        assertEquals("http://i/ad2", brands.getBrand("b3").getBrandAdUrl());
        assertFalse(oldAd.exists());
        assertTrue(keptAd.exists());

        shops.replaceShops(new ShopItem[] {json("{'shopId':'s1','shopBrandId':'b1'}", ShopItem.class),
                json("{'shopId':'s2','shopBrandId':'b1'}", ShopItem.class)});
        // Shops are grouped by shopBrandId: adding b2's shop leaves b1's two shops in place.
        shops.replaceShops(new ShopItem[] {json("{'shopId':'s3','shopBrandId':'b2'}", ShopItem.class)});
        Callable<Vector> b1 = new Callable<Vector>() {
            public Vector call() {
                return shops.getShopsByBrandId("b1");
            }
        };
        await(b1, 2);
        // Replacing with b1's shop s4 drops s1 and s2 and keeps b2's s3.
        shops.replaceShops(new ShopItem[] {json("{'shopId':'s4','shopBrandId':'b1'}", ShopItem.class)});
        assertEquals("s4", ((ShopItem) await(b1, 1).get(0)).getShopId());
        assertEquals(1, shops.getShopsByBrandId("b2").size());
    }
}
