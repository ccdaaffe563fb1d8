/*
 * Reads and rewrites coupon rows, each stored as a few indexed columns (abstract_id, brand_id,
 * shop_id, endDate, use_limit) plus the coupon's JSON. DatabaseManager uses this one class for the
 * tab_coupon, tab_my_favorite and tab_hot_coupon tables by setting tableName, and
 * CouponReplaceTask checks that name to pick its replace scope. Queries run on the caller's
 * thread, while replaceCoupons and insertCoupons hand work to the app's request queue.
 * deleteExpiredCoupons and CouponReplaceTask lock the same SQLiteDatabase object, so expiry
 * cleanup and replacement do not overlap.
 */
package com.netease.youhuiquan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.common.Log.Logger;
import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.CouponItem;

import java.util.Vector;

public class CouponTable extends BaseTable {
    CouponTable() {
        tableName = "tab_coupon";
    }

    /**
     * Returns every row that parses to a CouponItem; rows with empty JSON are skipped. On an
     * error, the rows gathered so far are returned.
     */
    public Vector getAllCoupons() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null, null, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CouponItem coupon = DatabaseManager.getInstance()
                            .cursorToCoupon(cursor);
                    if (coupon != null) {
                        list.add(coupon);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps rows whose use_limit differs from 1. In SQL, a NULL use_limit matches neither this
     * filter nor the one for 2.
     */
    public Vector getCouponsExceptLimit1() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null,
                    "use_limit<>?", new String[] { "1" },
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CouponItem coupon = DatabaseManager.getInstance()
                            .cursorToCoupon(cursor);
                    if (coupon != null) {
                        list.add(coupon);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as getCouponsExceptLimit1 but drops rows whose use_limit is 2. A row holding any value
     * other than 1 or 2 appears in both lists.
     */
    public Vector getCouponsExceptLimit2() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null,
                    "use_limit<>?", new String[] { "2" },
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CouponItem coupon = DatabaseManager.getInstance()
                            .cursorToCoupon(cursor);
                    if (coupon != null) {
                        list.add(coupon);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 删除过期的优惠券及其本地图片
    public void deleteExpiredCoupons(String currentDate){
        if(DatabaseManager.getInstance()==null){
            return;
        }
        if(DatabaseManager.getInstance().getDatabase()==null){
            return;
        }
        Vector deletedList = new Vector();
        // Held across the query and the delete so a CouponReplaceTask cannot add or remove rows
        // between them.
        synchronized (DatabaseManager.getInstance().getDatabase()) {
            Cursor cursor = null;
            try {
                // endDate is a TEXT column, so "<" compares strings. currentDate must use the same
                // format as the stored end dates, and that format must sort in time order.
                cursor = DatabaseManager.getInstance().getDatabase()
                        .query(tableName, null, "endDate<?", new String[]{currentDate},
                                null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        CouponItem coupon = DatabaseManager.getInstance()
                                .cursorToCoupon(cursor);
                        // Both cached images of each expired coupon are deleted, keyed by
                        // StringUtils.md5LowerCase of the URL, before the rows themselves are
                        // removed.
                        if (coupon != null) {
                            deletedList.addElement(coupon);

                            String couponImageUrl = coupon.getCouponImageUrl();
                            if (!StringUtils.isEmpty(couponImageUrl)) {
                            	LocalImageManager.delImage(StringUtils.md5LowerCase(couponImageUrl));
                            }
                            String clientSmallImageUrl = coupon
                                    .getClientSmallImageUrl();
                            if (!StringUtils.isEmpty(clientSmallImageUrl)) {
                            	LocalImageManager.delImage(StringUtils.md5LowerCase(clientSmallImageUrl));
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Uses the same condition as the query, so the rows just read are the ones
                // deleted.
                DatabaseManager.getInstance().getDatabase().delete(tableName, "endDate<?", new String[]{currentDate});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Returns null, not an empty list, for a null id. Otherwise it returns every parseable row
     * with that abstract_id, or an empty list when none match.
     */
    public Vector getCouponsByAbstractId(String abstractId) {
        Vector list = new Vector();
        if(abstractId == null){
            Logger.error("getCouponItem", "brandId == null");
            return null;
        }
        CouponItem couponItem = null;
        try {

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null,
                    "abstract_id"
                            + "=? ", new String[] { abstractId }, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    couponItem = DatabaseManager.getInstance()
                            .cursorToCoupon(cursor);
                    if (couponItem != null) {
                        list.add(couponItem);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Package-private helper for CouponReplaceTask. It runs directly on the calling thread, and
     * errors are only printed.
     */
    void removeCouponsByAbstractId(String abstractId) {
        try {

            DatabaseManager
                    .getInstance()
                    .getDatabase()
                    .delete(tableName,
                            "abstract_id=?",
                            new String[] { abstractId });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Null or empty arrays are dropped here because CouponReplaceTask reads items[0].
     */
    public void replaceCoupons(CouponItem[] couponItems) {
        if (couponItems == null || couponItems.length == 0) {
            return;
        }
        AppState
        .getInstance()
        .getRequestQueue()
        .execute(new CouponReplaceTask(this, couponItems));
    }

    /**
     * The array goes to CouponInsertTask without checks, and the task keeps a reference to it.
     */
    public void insertCoupons(CouponItem[] couponItems) {
        AppState
        .getInstance()
        .getRequestQueue()
        .execute(new CouponInsertTask(this, couponItems));
    }
}
