/*
 * Inserts coupon rows built by toCouponValues into the table's current name. Batches larger than
 * five are grouped into one transaction.
 */
package com.netease.youhuiquan.database;

import android.content.ContentValues;

import com.netease.youhuiquan.document.CouponItem;

class CouponInsertTask implements Runnable {
    final CouponTable table;
    private final CouponItem[] items;

    CouponInsertTask(CouponTable table, CouponItem[] items) {
        this.table = table;
        this.items = items;
    }

    @Override
    public void run() {
        // Begun before the try, so the catch below only ends a transaction that was actually
        // started.
        if (items.length > 5) {
            DatabaseManager.getInstance().getDatabase().beginTransaction();
        }
        try {
            for (int i = 0; i < items.length; i++) {
                ContentValues values = DatabaseManager.getInstance()
                        .toCouponValues(items[i]);

                if (DatabaseManager.getInstance().getDatabase()
                        .insert(table.tableName, null, values) == -1) {
                    System.out.println("insert error");
                }
            }
        } catch (RuntimeException e) {
            // Ends the transaction without marking it successful, which rolls back this batch. The
            // exception is then rethrown out of run.
            if (items.length > 5) {
                DatabaseManager.getInstance().getDatabase().endTransaction();
            }
            throw e;
        }
        if (items.length > 5) {
            try {
                // Marking success before ending commits all the inserts at once; a failure here is
                // only printed.
                DatabaseManager.getInstance().getDatabase()
                        .setTransactionSuccessful();
                DatabaseManager.getInstance().getDatabase().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
