/*
 * Serves as the base for tables that share DatabaseManager's database. Subclasses set tableName,
 * and deleteAll uses it to remove every row, printing any error.
 */
package com.netease.youhuiquan.database;

/**
 *基类表.
 *
 */
public abstract class BaseTable {
	String tableName;
	BaseTable() {
		
	}
	/**
	 * 删除所有
	 */
	public void deleteAll(){
		try {
			DatabaseManager.getInstance().database.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
