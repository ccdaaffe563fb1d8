/*
 * Process-wide singleton holding shared resources: HTTP client, request thread pool, user info,
 * preference store, statistics reporter and cached lists. Youhuiquan.onCreate and
 * PushService.onReceive hand it the application context through attachContext. That call runs
 * setUp, which initialises device info, the token store, the image cache path and
 * preference-backed settings. Until then getPrefsStore and getAppContext return null. release
 * shuts down network monitoring, the database and cached images when the application terminates.
 */
package com.netease.youhuiquan.context;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.netease.common.http.HttpRequest;
import com.netease.common.image_loader.ImageManager;
import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.netmonitor.NetworkMonitor;
import com.netease.common.oauth.TokenStore;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.network.client.NetworkClient;
import com.netease.youhuiquan.activities.BaseActivity;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.download.BrandDownloader;
import com.netease.youhuiquan.d.StatisticsReporter;
import com.netease.youhuiquan.ui.ThreadPool;

import java.util.Vector;

@SuppressWarnings("unchecked")
public class AppState {
    private static AppState instance = null;
    private static boolean initialized = false;

    private Vector pendingList;

    private NetworkClient httpClient = new NetworkClient();

    // the following is program business specific resource

    private UserInfo userInfo = null;

    private BrandDownloader brandDownloader = null;

    private Context appContext = null;

    UserInfoStore prefsStore = null;

    StatisticsReporter dataStore = new StatisticsReporter();

    public String lastTag = null;

    public BaseActivity currentActivity = null;

    /**
     * Two-thread pool; getRequestQueue recreates it with the same size if it has been set to null.
     */
    ThreadPool requestQueue = new ThreadPool(2);

    Object userLock = new Object();

    private Vector messages = new Vector();

    /**
     * Synchronized so two threads making the first call still share one instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
            initialized = true;
        }

        return instance;
    }

    private void setUp() {

        DeviceInfo.getInstance().init(appContext);

        int sw = appContext.getResources().getDisplayMetrics().widthPixels;
        int sh = appContext.getResources().getDisplayMetrics().heightPixels;
        DeviceInfo.getInstance().setScreenSize(sw, sh);

        TokenStore.getInstance().setContext(appContext);

        // init cache location
        LocalImageManager.setPath(DatabaseManager.storageDir);

        prefsStore = UserInfoStore.getInstance();
        prefsStore.init(appContext);

        // A stored 3g_picture setting of 1 turns image loading over mobile data off; any other
        // value turns it on.
        if (prefsStore.getSetting("3g_picture") == 1) {
            ImageManager.load3g = false;
        }
        else {
            ImageManager.load3g = true;
        }

        HttpRequest.userAgent = YouhuiConfig.getUserAgent();
    }

    public StatisticsReporter getDataStore() {
        return dataStore;
    }

    public Vector queryData(String condition) {
        Vector items = DatabaseManager.getInstance().getCouponTable().getCouponsByAbstractId(condition);
        return items;
    }

    public void attachContext(Context context) {
        initialized = true;
        // Setup runs only for a non-null context that differs from the one held. Repeated calls
        // with the same application context therefore skip re-initialisation, and a null context
        // leaves everything untouched.
        if (context != null && appContext != context) {
            appContext = context;
            setUp();
        }
    }

    public void setMessages(Vector messages) {
        if (messages != null) {
            // Elements are copied into the held vector, so later changes to the caller's vector do
            // not reach it; a null argument keeps the current messages.
            this.messages.removeAllElements();
            this.messages.addAll(messages);
        }
    }

    public NetworkClient getHttpClient() {
        return httpClient;
    }

    public void setPendingList(Vector vec) {
        pendingList = vec;
    }

    public ThreadPool getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new ThreadPool(2);
        }
        return requestQueue;
    }

    public UserInfoStore getPrefsStore() {
        return prefsStore;
    }

    public BrandDownloader getBrandDownloader() {
        if (brandDownloader == null) {
            brandDownloader = new BrandDownloader();
        }
        return brandDownloader;
    }

    /**
     * Called from Youhuiquan.onTerminate; after it, the database and network monitor are closed
     * even though the singleton itself remains.
     */
    public void release() {
        NetworkMonitor.getInstance().shutdown();
        DatabaseManager.getInstance().close();
        initialized = false;
        ImageManager.releaseAllImage();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Created and loaded from storage on first request under userLock, then reused.
     */
    public synchronized UserInfo getUserInfo() {
        synchronized (userLock) {
            if (userInfo == null) {
                instance.userInfo = new UserInfo();
                instance.userInfo.load();
            }

            return instance.userInfo;
        }
    }

    public Vector loadStoredList() {
        Vector pendingList = new Vector();
        return DatabaseManager.getInstance().getHotCouponTable().getAllCoupons();
    }

    public Vector loadListItems() {
        return DatabaseManager.getInstance().getActivityTable().getAllActivities();
    }

    public Vector getPendingList() {
        return pendingList;
    }

    public void syncSession() {
        UserInfo userInfo = AppState.getInstance().getUserInfo();
        // Only a logged-in user with a non-empty session gets a cookie; otherwise the cookie store
        // is left as it is.
        if (userInfo.getLoginStatus() && (!StringUtils.isEmpty(userInfo.getSession()))) {
            String session = userInfo.getSession();
            CookieSyncManager.createInstance(appContext);
            CookieManager cm = CookieManager.getInstance();

            StringBuffer sessionTemp = new StringBuffer(session);
            // The domain attribute is cut out up to and including its following semicolon, so the
            // cookie is bound to YouhuiConfig.domain instead. Example: "sid=1; domain=d; path=/"
            // becomes "sid=1;  path=/". Without a later semicolon the string is left unchanged.
            int startIndex = sessionTemp.indexOf("domain");
            if (startIndex >= 0) {
                int endIndex = sessionTemp.indexOf(";", startIndex);
                if (endIndex >= startIndex) {
                    sessionTemp.delete(startIndex, endIndex + 1);
                }
            }

            session = sessionTemp.toString();
            // All cookies are removed first, so only the session cookie remains; an interrupt
            // during the 200 ms wait is printed and the cookie is still set.
            cm.removeAllCookie();
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            cm.setCookie(YouhuiConfig.domain, session);

            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Same removal, 200 ms pause and sync as syncSession, but no new cookie is set and the login
     * state is not checked.
     */
    public void clearCookies() {
        CookieSyncManager.createInstance(appContext);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        try {
            Thread.sleep(200);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        CookieSyncManager.getInstance().sync();
    }
}
