/*
 * Reads activity records from the tab_activities table, turning each row's JSON column back into
 * an ActivityItem through DatabaseManager.cursorToActivity.
 */
package com.netease.youhuiquan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.youhuiquan.document.ActivityItem;

import java.util.Vector;

public class ActivityTable extends BaseTable {
    ActivityTable() {
        tableName = "tab_activities";
    }

    /**
     * Returns every row in query order. A row whose JSON is empty makes cursorToActivity return
     * null, and that null is added to the list because there is no null check here. On any error
     * the trace is printed and the rows gathered so far are returned.
     */
    public Vector getAllActivities() {
        Vector list = new Vector();
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            Cursor cursor = db.query(tableName, null, null, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ActivityItem record = DatabaseManager.getInstance()
                            .cursorToActivity(cursor);
                    list.add(record);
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
