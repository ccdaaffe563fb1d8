package com.netease.youhuiquan.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps a private SharedPreferences file named db_assist, which DatabaseManager.open creates, for
 * small string and boolean values.
 */
public class AssistPreferences {

    private SharedPreferences preferences = null;

    AssistPreferences(Context context) {
        preferences = context.getSharedPreferences("db_assist", Context.MODE_PRIVATE);
    }

    public void putString(String key,String value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before the method returns.
        editor.commit();
    }
    public void putBoolean(String key,boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * Returns an empty string when the key has never been stored.
     */
    public String getString(String str){
        return preferences.getString(str, "");
    }
}
