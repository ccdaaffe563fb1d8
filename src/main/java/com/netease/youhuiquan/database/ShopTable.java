/*
 * Gives access to the tab_shop table. Reads and deletes run on the calling thread, while
 * replaceShops and insertShops hand their work to the app's request queue. As a result, rows
 * change some time after those two calls return.
 */
package com.netease.youhuiquan.database;

import android.database.Cursor;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.ShopItem;

import java.util.Vector;

public class ShopTable extends BaseTable {
	ShopTable() {
		tableName = "tab_shop";
	}
	/**
	 * 获取商家
	 */
	public Vector getShopsByBrandId(String brandId) {
		Vector vector = new Vector();
		
		try {
			// A null or empty brand id, or any failure during the query, yields an empty vector
			// rather than null.
			if(brandId == null||StringUtils.isEmpty(brandId)) {
				return vector;
			}
		Cursor cursor = DatabaseManager.getInstance().getDatabase().query(tableName, null,"brand_id =?" , new String[]{brandId}, null, null, null);
		// Each row is converted by DatabaseManager.cursorToShop, in cursor order.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ShopItem shopItem = DatabaseManager.getInstance()
						.cursorToShop(cursor);
				vector.add(shopItem);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}
	/**
	 * 替换商家
	 */
	public void replaceShops(ShopItem[] shopItems) {
		// Null or empty input is ignored, so an empty replacement does not clear a brand's
		// existing rows.
		if (shopItems == null || shopItems.length == 0) {
			return;
		}

		// 执行一个线程 添加数据
		AppState.getInstance().getRequestQueue().execute(new ShopCleanupTask(this, shopItems));
	}
	
	/**
	 * 删除数据根据品牌ID
	 */
	public void deleteByBrandId(String brandId) {
		try {
			// Removes every row whose brand_id matches. Errors are printed and swallowed.
			DatabaseManager.getInstance().getDatabase().delete(tableName, "brand_id=?", new String[]{brandId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入商家
	 */
	public void insertShops(ShopItem[] shopItems) {
		AppState.getInstance().getRequestQueue().execute(new ShopInsertTask(this, shopItems));
	}

}
