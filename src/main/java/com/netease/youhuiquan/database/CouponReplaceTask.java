/*
 * Replaces coupon rows and removes cached images used only by the replaced rows. It holds the lock
 * of the shared SQLiteDatabase object for the whole run, the same lock
 * CouponTable.deleteExpiredCoupons takes, so the two cannot interleave. For tab_coupon, only rows
 * sharing the first item's abstract_id are replaced. For any other table name, such as the
 * favorite or hot coupon tables, the whole table is replaced. The new rows are then passed to
 * insertCoupons rather than inserted here.
 */
package com.netease.youhuiquan.database;

import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.CouponItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CouponReplaceTask implements Runnable {
    private final CouponItem[] items;
    final CouponTable table;

    CouponReplaceTask(CouponTable table, CouponItem[] items) {
        this.table = table;
        this.items = items;
    }

    @Override
    public void run() {
        synchronized (DatabaseManager.getInstance().getDatabase()) {
            // 删除新数据不再引用的本地图片缓存
            if ("tab_coupon".equals(table.tableName)) {
                // items must be non-empty because items[0] is read, and CouponTable.replaceCoupons
                // returns early on null or empty arrays. Only rows with the first item's
                // abstract_id are looked up and later removed.
                Vector couponItems = table.getCouponsByAbstractId(items[0]
                        .getAbstractId());

                // Keys are the image URLs of the old rows. Removing every URL a new item still
                // uses leaves only images nothing refers to. Example: old URLs P and Q with new
                // URLs Q and R, so only P's cached image is deleted.
                Hashtable imageUrls = new Hashtable();
                for (int i = 0; couponItems != null && i < couponItems.size(); i++) {
                    if (((CouponItem) couponItems.elementAt(i))
                            .getCouponImageUrl() != null) {

                        imageUrls.put(((CouponItem) couponItems.elementAt(i))
                                .getCouponImageUrl(), "1");
                    }
                    if (((CouponItem) couponItems.elementAt(i))
                            .getClientSmallImageUrl() != null) {

                        imageUrls.put(((CouponItem) couponItems.elementAt(i))
                                .getClientSmallImageUrl(), "1");
                    }
                }
                for (int i = 0; i < items.length; i++) {

                    if (items[i].getCouponImageUrl() != null) {

                        imageUrls.remove(items[i].getCouponImageUrl());
                    }
                    if (items[i].getClientSmallImageUrl() != null) {

                        imageUrls.remove(items[i].getClientSmallImageUrl());
                    }
                }
                if (imageUrls.size() > 0) {
                    Enumeration e = imageUrls.keys();
                    while (e.hasMoreElements()) {
                        String uri = (String) e.nextElement();
                        LocalImageManager.delImage(StringUtils.md5LowerCase(uri));
                    }
                }
                // Rows are removed after their images are handled and before the new rows are
                // queued.
                table.removeCouponsByAbstractId(items[0].getAbstractId());
            } else {
                Vector vector = table.getAllCoupons();
                Hashtable imageUrls = new Hashtable();
                for (int i = 0; i < vector.size(); i++) {
                    if (((CouponItem) vector.elementAt(i)).getCouponImageUrl() != null) {

                        imageUrls.put(((CouponItem) vector.elementAt(i))
                                .getCouponImageUrl(), "1");
                    }
                    if (((CouponItem) vector.elementAt(i)).getClientSmallImageUrl() != null) {

                        imageUrls.put(((CouponItem) vector.elementAt(i))
                                .getClientSmallImageUrl(), "1");
                    }
                }
                for (int i = 0; i < items.length; i++) {

                    if (items[i].getCouponImageUrl() != null) {

                        imageUrls.remove(items[i].getCouponImageUrl());
                    }
                    if (items[i].getClientSmallImageUrl() != null) {

                        imageUrls.remove(items[i].getClientSmallImageUrl());
                    }
                }
                if (imageUrls.size() > 0) {
                    Enumeration e = imageUrls.keys();
                    while (e.hasMoreElements()) {
                        String uri = (String) e.nextElement();
                        LocalImageManager.delImage(StringUtils.md5LowerCase(uri));
                    }
                }
                table.deleteAll();
            }
            // The check only matters in the else branch, since the tab_coupon branch has already
            // read items[0].
            if (items.length > 0) {
                table.insertCoupons(items);
            }

        }
    }
}
