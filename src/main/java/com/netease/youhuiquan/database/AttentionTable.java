/*
 * Front end for the tab_my_attention table. Saves and removals are wrapped in AttentionSaveTask
 * and AttentionRemoveTask and handed to the app's request queue instead of running here, while
 * getAttentionList queries directly on the caller's thread through DatabaseManager's shared
 * database.
 */
package com.netease.youhuiquan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.ShopListItem;

import java.util.Vector;

public class AttentionTable extends BaseTable {
    AttentionTable() {
        tableName = "tab_my_attention";
    }

    /**
     * The task keeps a reference to this array, not a copy, so the array should not be changed
     * until the task has run.
     */
    public void saveAttention(ShopListItem[] shopListItems) {
        AppState
                .getInstance()
                .getRequestQueue()
                .execute(new AttentionSaveTask(this,
                        shopListItems));
    }

    public void removeAttention(String shopId) {
        AppState
                .getInstance()
                .getRequestQueue()
                .execute(new AttentionRemoveTask(this,
                        shopId));
    }

    /**
     * Returns all saved rows. Rows whose JSON fails to parse come back null from
     * cursorToShopListItem and are skipped. On any error the list gathered so far is returned.
     */
    public Vector getAttentionList() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null, null, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ShopListItem shopListItem = DatabaseManager
                            .getInstance().cursorToShopListItem(cursor);
                    if (shopListItem != null) {
                        list.add(shopListItem);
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
}
