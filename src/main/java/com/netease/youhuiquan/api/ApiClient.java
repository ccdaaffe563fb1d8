/*
 * Static entry points for the app's network calls, where each method builds one AbstractRequester
 * from its arguments and starts it with a response listener. Most methods pass the caller's
 * listener straight through. Some first wrap it in a listener that writes the parsed result into a
 * DatabaseManager table or preference before passing the response on. loadHotCoupons and
 * loadExpiredCoupons also go through dispatchOnce, which uses the shared pendingRequests table so
 * that only one request per requester class is in flight; RequestDedupListener clears the entry
 * when the response arrives.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractRequester;
import com.netease.common.async_http.IResponseListener;

import java.util.Hashtable;

public class ApiClient {
	
    /**
     * Maps a requester class name to a marker while that request is pending; only the key's
     * presence matters, never the stored value. It is package-visible so RequestDedupListener can
     * remove the key when the response arrives.
     */
    @SuppressWarnings("unchecked")
	static Hashtable pendingRequests = new Hashtable();
    
    
    /**
     * Starts the requester unless a request under the same key is still pending. A dropped call
     * returns after a console message and its listener is never invoked, so callers must not wait
     * for a response to it.
     */
    private static void dispatchOnce(String key, AbstractRequester requester, IResponseListener listener) {
		if (pendingRequests.get(key) != null) {
			System.out.println("上次请求未返回，放弃本次请求");
			return;
		}
		// The dedup wrapper goes outermost, so on completion the key is freed before the inner
		// listener does its database work and notifies the caller.
		listener = new RequestDedupListener(key, listener);
		// The key is recorded before the request starts. If StartRequest completed synchronously
		// and the put came afterwards, the entry would never be removed and every later call with
		// this key would be dropped.
		pendingRequests.put(key, "1");
		requester.StartRequest(listener);
    }
    
    public static void doNothing(String session, IResponseListener listener) {
    }

	/**
	 * Like most methods below, this builds the requester and starts it with the caller's listener,
	 * so the response reaches the caller unchanged and nothing is stored locally.
	 */
	public static void loadInitData(IResponseListener rspListener) {
		AbstractRequester requester = new ClientInfoRequester();
		requester.StartRequest(rspListener);
	}

	public static void verifyCheckCode(String p1, String p2, IResponseListener rspListener) {
		AbstractRequester requester = new VerifyCodeRequester(p1, p2);
		requester.StartRequest(rspListener);
	}

	public static void loadComments(String p1, String p2, IResponseListener rspListener) {
		AbstractRequester requester = new CorrectionRequester(p1, p2);
		requester.StartRequest(rspListener);
	}

	public static void loadCouponPage(String p1, int p2, boolean p3, IResponseListener rspListener) {
		AbstractRequester requester = new SetPushRequester(p1, p2, p3);
		requester.StartRequest(rspListener);
	}

	public static void loginUser(String p1, String p2, IResponseListener rspListener) {
		AbstractRequester requester = new VerifyLongLatiRequester(p1, p2);
		requester.StartRequest(rspListener);
	}

	public static void loadNearbyShops(String p1, String p2, int p3, IResponseListener rspListener) {
		AbstractRequester requester = new CommentListRequester(p1, p2, p3);
		requester.StartRequest(rspListener);
	}

	public static void loadCouponDetail(String p1, String p2, IResponseListener rspListener) {
		AbstractRequester requester = new ReverseGeocodeRequester(p1, p2);
		requester.StartRequest(rspListener);
	}

	public static void loadBrandCoupons(String p1, String p2, String p3, int p4, IResponseListener rspListener) {
		AbstractRequester requester = new ShopSearchRequester(p1, p2, p3, p4);
		requester.StartRequest(rspListener);
	}

	public static void loadHotCoupons(String p1, int p2, int p3, IResponseListener rspListener) {
		
		AbstractRequester requester = new HotCouponRequester(p1, p2, p3);
		// The hot coupon list is saved through CouponSaveListener. After dispatchOnce the chain is
		// RequestDedupListener, then CouponSaveListener, then the caller's listener.
		rspListener = new CouponSaveListener(rspListener);
		// The key is the requester class name, not the arguments. While one call is pending, a
		// second call with different arguments is dropped. loadExpiredCoupons uses a different
		// class name, so neither blocks the other.
		dispatchOnce(requester.getClass().getName(), requester, rspListener);	
	}

	public static void loadShopFavorites(String p1, String p2, IResponseListener rspListener) {
		AbstractRequester requester = new PublishMobileRequester(p1, p2);
		requester.StartRequest(rspListener);
	}

	public static void loadNearbyCoupons(
			String commentId, boolean p2, String commentThemeId, IResponseListener rspListener) {
		AbstractRequester requester = new CommentAgreeRequester(commentId, p2, commentThemeId);
		requester.StartRequest(rspListener);
	}

	public static void loadWeather(String p1, IResponseListener rspListener) {
		AbstractRequester requester = new WeatherRequester(p1);
		requester.StartRequest(rspListener);
	}

	public static void loadShopCategories(String p1, String p2, String p3, String p4, IResponseListener rspListener) {
		AbstractRequester requester = new SendCouponSmsRequester(p1, p2, p3, p4);
		requester.StartRequest(rspListener);
	}

	public static void loadShopCoupons(String p1, String p2, String p3, String p4, IResponseListener rspListener) {
		AbstractRequester requester = new FeedbackRequester(p1, p2, p3, p4);
		requester.StartRequest(rspListener);
	}

	public static void loadFilteredCoupons(String p1, String p2, String p3, String p4, String p5, IResponseListener rspListener) {
		AbstractRequester requester = new ExchangePrizeRequester(p1, p2, p3, p4, p5);
		requester.StartRequest(rspListener);
	}

	public static void loadCouponStatus(String p1, IResponseListener rspListener) {
	    AbstractRequester requester = new NewPrizeCodeRequester(p1);
	    requester.StartRequest(rspListener);
	}

	public static void loadAppUpdate(String p1, String p2, IResponseListener rspListener) {
		// LoginRequester takes the caller's listener in its constructor and is itself passed to
		// StartRequest as the listener, so the response reaches the requester first and the
		// caller's listener is handed only to the constructor.
		LoginRequester requester = new LoginRequester(p1, p2, rspListener);
		requester.StartRequest(requester);
	}

	public static void loadCouponList(int p1, String abstractId, String p3, IResponseListener rspListener) {
		AbstractRequester requester = new CouponListRequester(p1, abstractId, p3);
		// CouponListListener receives abstractId, p1 and p3 as id, type and city. p1 therefore
		// decides whether abstractId is filled in as the brand id (1) or the shop id (any other
		// value).
		requester.StartRequest(new CouponListListener(abstractId, p1, p3, rspListener));
	}

	public static void loadSearchResults(String p1, String p2, String p3, int p4, int p5, IResponseListener rspListener) {
		AbstractRequester requester = new NearByRequester(p1, p2, p3, p4, p5);
		requester.StartRequest(rspListener);
	}

	public static void loadHotKeywords(String p1, IResponseListener rspListener) {
		AbstractRequester requester = new CheckCodeRequester(p1);
		requester.StartRequest(rspListener);
	}

	public static void loadSearchFilters(IResponseListener rspListener) {
		AbstractRequester requester = new SearchPageItemsRequester();
		// Search page items are written to the assist preferences by BusinessAreaListener before
		// the caller sees the response.
		rspListener = new BusinessAreaListener(rspListener);
		requester.StartRequest(rspListener);
	}

	public static void loadCouponSearch(String p1, String p2, String p3, String p4, String p5, IResponseListener rspListener) {
		AbstractRequester requester = new CommentAddRequester(p1, p2, p3, p4, p5);
		requester.StartRequest(rspListener);
	}
	public static void loadAdvertisement(String p1, IResponseListener rspListener) {
		AbstractRequester requester = new StatisticsRequester(p1);
		requester.StartRequest(rspListener);
	}
	public static void loadBanner(String p1, IResponseListener rspListener) {
		AbstractRequester requester = new NickNameRequester(p1);
		requester.StartRequest(rspListener);
	}
	public static void loadSplashConfig(String p2, IResponseListener rspListener) {
		AbstractRequester requester  = new ShareWeiboRequester(p2);
		requester.StartRequest(rspListener);
	}
	public static void loadMyPrizes(String phoneNum,IResponseListener rspListener) {
	    AbstractRequester requester = new MyPrizeRequester(phoneNum);
	    requester.StartRequest(rspListener);
	}
	public static void loadExpiredCoupons(String phoneNum,IResponseListener rspListener) {
	    // The last two requester arguments are fixed at zero. Results are stored in the favorite
	    // table through CouponStoreListener and deduplicated in the same way as loadHotCoupons.
	    AbstractRequester requester = new FavoriteCouponRequester(phoneNum, 0, 0);
	    rspListener = new CouponStoreListener(rspListener);
		dispatchOnce(requester.getClass().getName(), requester, rspListener);
	}
	public static void loadCityAreas(String p1, String p2, IResponseListener rspListener) {
	    AbstractRequester requester = new CouponMailRequester(p1,p2);
        requester.StartRequest(rspListener);
    }
	public static void loadBrandShops(String p1, String p2, String p3, int p4, IResponseListener rspListener) {
		// p3 is passed before p2 in the BrandShopRequester constructor. Results are saved to the
		// shop table by BrandShopListListener.
		AbstractRequester requester = new BrandShopRequester(p1, p3, p2, p4);
		requester.StartRequest(new BrandShopListListener(rspListener));
	}
	public static void loadBrandList(String p1, int p2, int p3, IResponseListener rspListener) {
		AbstractRequester requester = new RecommendBrandRequester(p1, p2, p3);
		// p1 goes both to the requester as its city and to BrandListListener, which stamps it as
		// the city id on every stored brand.
		requester.StartRequest(new BrandListListener(p1, rspListener));
	}
	public static void loadSignIn(IResponseListener rspListener) {
		AbstractRequester requester = new SignInRequester();
		requester.StartRequest(rspListener);
	}
}
