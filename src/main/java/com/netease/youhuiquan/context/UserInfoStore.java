/*
 * Singleton over the preferences from BasePreferences that saves and loads the current UserInfo as
 * JSON under the user_info key.
 */
package com.netease.youhuiquan.context;

import android.content.SharedPreferences;

import com.netease.common.json.JsonMapper;
import com.netease.common.prefs.BasePreferences;
import com.netease.youhuiquan.document.UserInfo;

/**
 * User info persistence manager
 * 
 */
public class UserInfoStore extends BasePreferences {

    private static UserInfoStore instance;

    public static final String ALARM_KEYS[] = { "alarm_buy_ssq", "alarm_buy_dlt", "alarm_buy_3d", "alarm_buy_qlc",
            "alarm_buy_qxc", "alarm_buy_pl3", "alarm_buy_pl5", };

    /**
     * Created lazily without synchronization.
     */
    public static UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }

        return instance;
    }

    public void saveUserInfo(UserInfo userInfo) {
        // ensureLoaded comes from the base class; if preferences is still null afterwards, saving
        // does nothing and loading returns null.
        ensureLoaded();

        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (userInfo == null) {
                // A null user writes a null string, so a later loadUserInfo returns null.
                editor.putString("user_info", null);
            }
            else {
                editor.putString("user_info", JsonMapper.getInstance().toJson(userInfo));
            }

            editor.commit();
        }
    }

    public UserInfo loadUserInfo() {
        UserInfo userInfo = null;

        ensureLoaded();
        if (preferences != null) {
            String json = preferences.getString("user_info", null);
            if (json != null) {
                userInfo = (UserInfo) JsonMapper.getInstance().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }
}
