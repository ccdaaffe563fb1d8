/*
 * Inserts brand rows, one ContentValues per BrandItem from toBrandValues, into the table's current
 * name. Batches larger than five are wrapped in a single transaction.
 */
package com.netease.youhuiquan.database;

import android.content.ContentValues;

import com.netease.youhuiquan.document.BrandItem;

class BrandInsertTask implements Runnable {
    final BrandTable table;
    private final BrandItem[] items;

    BrandInsertTask(BrandTable table, BrandItem[] items) {
        this.table = table;
        this.items = items;
    }

    @Override
    public void run() {
        boolean inTransaction = false;
        try {
            // Only batches of six or more share a transaction; with five or fewer items, each
            // insert commits on its own.
            if (items.length > 5) {
                DatabaseManager.getInstance().getDatabase().beginTransaction();
                inTransaction = true;
            }
            for (int i = 0; i < items.length; i++) {

                ContentValues values = DatabaseManager.getInstance().toBrandValues(
                        items[i]);

                if (DatabaseManager.getInstance().getDatabase()
                        .insert(table.tableName, null, values) == -1) {
                    System.out.println("error");
                }
            }
            if (items.length > 5) {
                DatabaseManager.getInstance().getDatabase()
                        .setTransactionSuccessful();
                // Cleared before endTransaction so that, if ending throws, the catch block does
                // not try to end the transaction a second time.
                inTransaction = false;
                DatabaseManager.getInstance().getDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Ending without setTransactionSuccessful rolls back the inserts made so far.
            if (inTransaction) {
                DatabaseManager.getInstance().getDatabase().endTransaction();
            }
        }
    }

}
