/*
 * Stores followed shops in tab_my_attention as an upsert: for each given ShopListItem, any row
 * with the same shop id is deleted first, then every item is inserted as a new row built by
 * toShopListItemValues. It runs from the app's request queue after AttentionTable.saveAttention
 * hands it over.
 */
package com.netease.youhuiquan.database;

import android.content.ContentValues;

import com.netease.common.Log.Logger;
import com.netease.youhuiquan.document.ShopListItem;

class AttentionSaveTask implements Runnable {

    private final ShopListItem[] items;

    final AttentionTable table;

    AttentionSaveTask(AttentionTable table,
            ShopListItem[] items) {
        this.table = table;
        this.items = items;
    }

    @Override
    public void run() {
        int index = 0;
        // 先删除旧记录，再插入新记录
        for (index = 0; index < items.length; index++) {
            // Delete failures are ignored so one bad item does not stop the rest. Removing first
            // keeps the later insert from clashing with the abstract_id primary key.
            try {
                DatabaseManager
                        .getInstance()
                        .getDatabase()
                        .delete(table.tableName, "abstract_id=?",
                                new String[] { items[index].getShopId() });
            } catch (Exception e) {
            }
        }

        try {
            for (index = 0; index < items.length; index++) {
                ContentValues values = DatabaseManager
                        .getInstance().toShopListItemValues(
                                items[index]);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing. An exception,
                // by contrast, skips all remaining inserts.
                if (DatabaseManager.getInstance().getDatabase()
                        .insert(table.tableName, null, values) == -1) {
                    System.out.println("insert error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("AttentionTable",
                    "insert one piece of attention data error");

        }
        return;
    }
}
