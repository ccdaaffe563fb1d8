/*
 * Creates and upgrades the SQLite schema, taking each CREATE statement from DatabaseManager.
 */
package com.netease.youhuiquan.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助器.
 *
 */
class DatabaseHelper extends SQLiteOpenHelper {
	final DatabaseManager manager;
	DatabaseHelper(DatabaseManager manager, Context context) {
		// The database file is youhuiquan3 at schema version 12. Opening a file with an older
		// version triggers onUpgrade.
		super(context,"youhuiquan3",null,12);
		this.manager = manager;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(manager.createBrandTableSql());
			db.execSQL(manager.createShopTableSql());
			// These three tables share one coupon layout and differ only in name.
			db.execSQL(manager.createCouponTable("tab_coupon"));
			db.execSQL(manager.createCouponTable("tab_my_favorite"));
			db.execSQL(manager.createCouponTable("tab_hot_coupon"));
			db.execSQL(manager.createAttentionTableSql());
			db.execSQL(manager.createActivityTableSql());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// An upgrade discards the cached data instead of migrating it. The tables are dropped
			// and then rebuilt by onCreate, which runs even when a drop throws.
			db.execSQL("DROP TABLE tab_brand");
			db.execSQL("DROP TABLE tab_shop");
			db.execSQL("DROP TABLE tab_coupon");
			db.execSQL("DROP TABLE tab_activities");
			db.execSQL("DROP TABLE tab_my_attention");
			db.execSQL("DROP TABLE tab_my_favorite");
			db.execSQL("DROP TABLE tab_hot_coupon");
		} catch (Exception e) {
			e.printStackTrace();
		}
		onCreate(db);
	}
}
