/*
 * Reads and rewrites brand rows, each stored as brand_id plus a JSON copy of the BrandItem.
 * Lookups run on the caller's thread through DatabaseManager's shared database. replaceBrands and
 * insertBrands instead wrap the array in BrandReplaceTask or BrandInsertTask and hand it to the
 * app's request queue.
 */
package com.netease.youhuiquan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.common.Log.Logger;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.BrandItem;

import java.util.Vector;

/**
 * 品牌表
 */

public class BrandTable extends BaseTable {

    BrandTable() {
        tableName = "tab_brand";
    }

    /**
     * Returns null for a null or empty id, when no row matches, or when the stored JSON is empty.
     * brand_id is the primary key, so at most one row matches, and the loop's last value is that
     * row.
     */
    public BrandItem getBrand(String brandId){
        if(brandId == null){
            Logger.error("getBrandItem", "brandId == null");
            return null;
        }
        BrandItem brandItem = null;
        try {
            if (StringUtils.isEmpty(brandId)) {
                return null;
            }
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null,
                    "brand_id =?",
                    new String[] { brandId }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    brandItem = DatabaseManager.getInstance().cursorToBrand(cursor);
                }while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandItem;
    }
    /**
     * BrandReplaceTask also uses this to learn which image URLs the current rows reference. Rows
     * that parse to null are skipped, and an error yields the partial list.
     */
    public Vector getAllBrands() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null, null, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BrandItem record = DatabaseManager.getInstance()
                            .cursorToBrand(cursor);
                    if (record != null) {
                        list.add(record);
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
     * A null array is ignored, but an empty one still reaches BrandReplaceTask.
     */
    public void replaceBrands(BrandItem[] items) {
        if (items == null) {
            return;
        }
        AppState
        .getInstance()
        .getRequestQueue()
        .execute(new BrandReplaceTask(this, items));
    }


    public void insertBrands(BrandItem[] items) {
        AppState
        .getInstance()
        .getRequestQueue()
        .execute(new BrandInsertTask(this, items));
    }
}
