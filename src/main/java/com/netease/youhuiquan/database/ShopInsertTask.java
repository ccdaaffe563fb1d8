/*
 * Inserts a batch of shop rows into the shop table, converting each item with
 * DatabaseManager.toShopValues.
 */
package com.netease.youhuiquan.database;

import android.content.ContentValues;

import com.netease.youhuiquan.document.ShopItem;

class ShopInsertTask implements Runnable {

	private final ShopItem[] items;
	final ShopTable shopTable;

	ShopInsertTask(ShopTable shopTable, ShopItem[] items) {
		this.shopTable = shopTable;
		this.items = items;
	}

	@Override
	public void run() {
		// A batch of more than five items runs in one transaction. Five or fewer items are
		// inserted row by row.
		if (items.length > 5) {
			DatabaseManager.getInstance().getDatabase().beginTransaction();
		}
		try {
			for (int i = 0; i < items.length; i++) {
				ContentValues values = DatabaseManager.getInstance().toShopValues(items[i]);
				// A failed insert, which returns -1, is printed, and the loop moves on to the next
				// item.
				if (DatabaseManager.getInstance().getDatabase().insert(shopTable.tableName, null, values) == -1) {
					System.out.println("insert error");
				}
			}
		} catch (RuntimeException e) {
			// Ending the transaction without marking it successful rolls back the rows inserted so
			// far, and then the exception is rethrown.
			if (items.length > 5) {
				DatabaseManager.getInstance().getDatabase().endTransaction();
			}
			throw e;
		}
		if (items.length > 5) {
			try {
				DatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
				DatabaseManager.getInstance().getDatabase().endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
