/*
 * Holds one coupon's data as fields with getters and setters, together with loaded Bitmaps and a
 * few UI state flags. The three image URL setters rewrite a host string when YouhuiConfig.test is
 * true. getShowType reduces couponUseType to one of three display codes, and recycle releases both
 * Bitmaps once the item is no longer used. Most fields are private, but some are package-private
 * or public and can be changed without a setter, which skips the test-mode rewrite for
 * clientSmallImageUrl.
 */
package com.netease.youhuiquan.document;

import android.graphics.Bitmap;

/*************
 *  Coupon Type
 *  0: 展示型优惠券
 *  1: 普通型优惠券
 *  2: 带银行信息的优惠券
 *  3: 可购买的优惠券
 *  4: 短信型优惠券
 *  5: 条码型优惠券
 *
 */

public class CouponItem {
	// 优惠券信息
	// 券id
	private String couponId;

	// 券类型
	private int couponType;
	/**
	 * Values for couponType; TYPE_PRINT and TYPE_DIAL add 6 and 7 to the 0 to 5 list in the class
	 * comment. They do not overlap the COUPON_* display codes 100 to 102, so the two sets cannot
	 * be mistaken for each other.
	 */
	public static final int TYPE_SHOW = 0, TYPE_REGULAR = 1, TYPE_BANK = 2,
	        TYPE_PURCHASABLE = 3, TYPE_SMS = 4, TYPE_BICODE = 5,TYPE_PRINT=6,TYPE_DIAL=7;


	/**
	 * Static access to TYPE_BANK, which is 2.
	 */
	public static int getTypeBank(){
	 return TYPE_BANK;
	}

	/**
	 * Returns the display code COUPON_SHOW (101), which is a getShowType result and not a
	 * couponType value.
	 */
	public static int getCouponShow(){
	 return COUPON_SHOW;
	}

	// 使用类型
	int couponUseType;
	
	// 券展示状态
	private int couponShowStatus;

	// 券类别
	private int couponCategory;

	// 券名称
	private String couponName;

	// 券详情
	private String couponDetail;

	// 来源券id
	private String couponIdSource;

	// 来源
	private int couponSource;

	// 来源名称
	private String couponSourceName;

	// 券金额
	private int couponAmount;

	// 券价格
	private float couponPrice;

	// 券开始时间
	private String couponStartDate;

	// 券结束时间
	private String couponEndDate;

	// 券折扣
	private String couponDiscount;

	// 券使用时间
	String couponUseTime;


	// 券更新时间
	private String couponUpdateTime;

	// 券图片url
	private String couponImageUrl;

	// 券 url
	private String couponUrl;
	
	// 手机端图片
	String clientSmallImageUrl;

	// 二维码图片url
	private String couponQrcodeUrl;

	//券凭证密码
	private String couponCheckCode;

	//券短信模板
	private String couponMsgTemplate;

	/**
	 * Stored as given by setCouponMs and returned by getCouponMs; no other method here uses it.
	 */
	private int couponMs;

    /**
     * Reads the public isLoading field, which starts true, so a new item reports loading until
     * setLoading(false) or a direct write clears it.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * percent, isSaved, isBigPicReady and printNum are public fields with no accessors in this
     * class; callers read and write them directly, and a new item starts with 0 or false.
     */
    public int percent=0;
    public boolean isLoading=true;

    public boolean isSaved=false;

	public boolean isBigPicReady=false;

    public int printNum=0;

    /**
     * Null until setCouponBigImage is called; recycle() keeps the reference, so after it this
     * returns a recycled Bitmap.
     */
    public Bitmap getCouponBigImage() {
        return couponBigImage;
    }

    public void setCouponBigImage(Bitmap couponBigImage) {
        this.couponBigImage = couponBigImage;
    }

    // 券大图
    private Bitmap couponBigImage;


    public int getCouponMs() {
        return couponMs;
    }

    public void setCouponMs(int couponMs) {
        this.couponMs = couponMs;
    }

    /**
     * Reads couponUseType, not couponType: 0 gives COUPON_SHOW (101), 6 gives COUPON_PRINT (102)
     * and any other value gives COUPON_REGULAR (100). An item whose use type was never set holds
     * the int default 0, so it reports COUPON_SHOW.
     */
    public int getShowType() {
        switch (couponUseType) {
            case 0:
                return COUPON_SHOW;
            case 6:
                return COUPON_PRINT;
            default:
                return COUPON_REGULAR;
        }
    }

    /**
     * 普通券
     */
    public final static int COUPON_REGULAR = 100;

    /**
     * 展示型券
     */
    public final static int COUPON_SHOW = 101;

    /**
     * 打印型券
     */
    public final static int COUPON_PRINT = 102;


    //==========================================================================

	// 券图片
	private Bitmap couponBitmap;

	// 关联的商店id
	private String shopId;

	// 关联的商店名称
	private String shopNameCn;

	// 券序号
	String couponSeq;

	// 鄙视次数
	private int couponContemptTimes;

	private int couponConsumed;

	// 浏览次数
	private int couponBrowseTimesClient;

	private int couponBrowseTimesPc;

	// 下载次数
	private int couponDownloadTimesClient;

	// pc端下载次数
	private int couponDownloadTimesPc;

	// 支持次数
	private int couponSupportTimes;

	// 昨日浏览
	private int couponBrowseYesterday;

	// 收藏次数
	private int couponFavoriteCount;

	private String abstractId;

	// 库存量
	private int couponRemained;

	// 预订电话
	private String couponBookPhone;

	private String cityId;

	//品牌库id
	private String brandId;

	//品牌库类型
	private int brandType;


	/**
	 * The backing field starts true, so each new item is folded until setFoldered(false) is
	 * called.
	 */
	public boolean isFoldered() {
		return isFoldered;
	}

	public void setFoldered(boolean isFoldered) {
		this.isFoldered = isFoldered;
	}

	// 是否折叠
	private boolean isFoldered=true;

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setCouponDetail(String couponDetail) {
		this.couponDetail = couponDetail;
	}

	public void setCouponIdSource(String couponIdSource) {
		this.couponIdSource = couponIdSource;
	}

	public void setCouponSource(int couponSource) {
		this.couponSource = couponSource;
	}

	public void setCouponSourceName(String couponSourceName) {
		this.couponSourceName = couponSourceName;
	}

	/**
	 * No range check; couponAmount is an int while couponPrice is a float, so amounts hold whole
	 * numbers only.
	 */
	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setCouponPrice(float couponPrice) {
		this.couponPrice = couponPrice;
	}

	public void setCouponStartDate(String couponStartDate) {
		this.couponStartDate = couponStartDate;
	}

	public void setCouponEndDate(String couponEndDate) {
		this.couponEndDate = couponEndDate;
	}

	/**
	 * With YouhuiConfig.test true, every occurrence of the host string in the URL is replaced by
	 * the address literal before storing; otherwise the URL is stored unchanged. In that mode a
	 * null argument throws NullPointerException from replace, so callers must pass a URL.
	 */
	public void setCouponImageUrl(String couponImageUrl) {
		this.couponImageUrl = YouhuiConfig.test ? couponImageUrl.replace(
		        "img.images.example", "203.0.113.10") : couponImageUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	/**
	 * Applies the same test-mode rewrite and non-null requirement as setCouponImageUrl.
	 */
	public void setCouponQrcodeUrl(String couponQrcodeUrl) {
		this.couponQrcodeUrl = YouhuiConfig.test ? couponQrcodeUrl.replace(
		        "img.images.example", "203.0.113.10") : couponQrcodeUrl;
	}

	public void setCouponCategory(int couponCategory) {
		this.couponCategory = couponCategory;
	}

	public void setCouponSeq(String couponSeq) {
		this.couponSeq = couponSeq;
	}

	public void setCouponContemptTimes(int couponContemptTimes) {
		this.couponContemptTimes = couponContemptTimes;
	}

	public void setCouponUpdateTime(String couponUpdateTime) {
		this.couponUpdateTime = couponUpdateTime;
	}

	public void setCouponConsumed(int couponConsumed) {
		this.couponConsumed = couponConsumed;
	}

	public void setCouponBrowseTimesClient(int couponBrowseTimesClient) {
		this.couponBrowseTimesClient = couponBrowseTimesClient;
	}

	public void setCouponDownloadTimesClient(int couponDownloadTimesClient) {
		this.couponDownloadTimesClient = couponDownloadTimesClient;
	}

	public void setCouponSupportTimes(int couponSupportTimes) {
		this.couponSupportTimes = couponSupportTimes;
	}

	public void setCouponBrowseYesterday(int couponBrowseYesterday) {
		this.couponBrowseYesterday = couponBrowseYesterday;
	}

	public void setCouponFavoriteCount(int couponFavoriteCount) {
		this.couponFavoriteCount = couponFavoriteCount;
	}

    public void setCouponBitmap(Bitmap couponBitmap) {
        this.couponBitmap = couponBitmap;
    }

    public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopNameCn(String shopNameCn) {
		this.shopNameCn = shopNameCn;
	}

	public void setCouponShowStatus(int couponShowStatus) {
		this.couponShowStatus = couponShowStatus;
	}

	public void setAbstractId(String abstractId) {
		this.abstractId = abstractId;
	}

	public void setCouponRemained(int couponRemained) {
		this.couponRemained = couponRemained;
	}

	public void setCouponBrowseTimesPc(int couponBrowseTimesPc) {
		this.couponBrowseTimesPc = couponBrowseTimesPc;
	}

	public void setCouponDownloadTimesPc(int couponDownloadTimesPc) {
		this.couponDownloadTimesPc = couponDownloadTimesPc;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setCouponBookPhone(String couponBookPhone) {
		this.couponBookPhone = couponBookPhone;
	}

	public void setClientSmallImageUrl(String clientSmallImageUrl) {

		// Applies the same rewrite as the other URL setters. The field is package-private, so code
		// in this package that assigns it directly bypasses the rewrite.
		this.clientSmallImageUrl = YouhuiConfig.test ?  clientSmallImageUrl.replace("img.images.example", "203.0.113.10") : clientSmallImageUrl;

	}

	public void setCouponUseTime(String couponUseTime) {
		this.couponUseTime = couponUseTime;
	}

	public void setCouponCheckCode(String couponCheckCode) {
		this.couponCheckCode = couponCheckCode;
	}

	public void setCouponMsgTemplate(String couponMsgTemplate) {
		this.couponMsgTemplate = couponMsgTemplate;
	}


    /**
	 * 
	 * 回收占用的Bitmap资源，对象不再使用时调用此方法。
	 */

	public void recycle() {
		// Each Bitmap is recycled only when present and not yet recycled, so calling recycle()
		// twice does no harm. The fields are not cleared, so the getters keep returning the
		// recycled Bitmaps, which must not be drawn afterwards.
		if (couponBitmap != null) {
			if(!couponBitmap.isRecycled()){
				couponBitmap.recycle();
			}
		}
			
		// Handled apart from couponBitmap, so a null small image does not stop the big one from
		// being released.
		if (couponBigImage !=null){
		    if(!couponBigImage.isRecycled()){
		    	couponBigImage.recycle();
			}
		}
	}

	/**
	 * Joins ten fields as labelled lines, each ending in a newline; null fields print as the text
	 * null through string concatenation.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("couponShopId" + shopId).append("\n").append(
		        "couponName=" + couponName).append("\n").append(
		        "couponDetail=" + couponDetail).append("\n").append(
		        "couponStartDate=" + couponStartDate).append("\n").append(
		        "couponEndDate=" + couponEndDate).append("\n").append(
		        "couponUrl=" + couponUrl).append("\n").append(
		        "couponImageUrl=" + couponImageUrl).append("\n").append(
		        "couponCategory=" + couponCategory).append("\n").append(
		        "couponType=" + couponType).append("\n").append(
		        "couponAmount=" + couponAmount).append("\n");

		return sb.toString();
	}

	/**
	 * Returns the URL after any test-mode rewrite done in setCouponQrcodeUrl.
	 */
	public String getCouponQrcodeUrl() {
		return couponQrcodeUrl;
	}

	public String getCouponBookPhone() {
		return couponBookPhone;
	}

	public Bitmap getCouponBitmap() {
		return couponBitmap;
	}

	public String getCouponId() {
		return couponId;
	}

	/**
	 * Returns the raw TYPE_* value as set; nothing here checks that it lies in 0 to 7.
	 */
	public int getCouponType() {
		return couponType;
	}

	public int getCouponAmount() {
		return couponAmount;
	}

	public int getCouponCategory() {
		return couponCategory;
	}

	public String getCouponDetail() {
		return couponDetail;
	}

	public String getCouponEndDate() {
		return couponEndDate;
	}

	public String getCouponIdSource() {
		return couponIdSource;
	}

	public String getCouponName() {
		return couponName;
	}

	public float getCouponPrice() {
		return couponPrice;
	}

	public String getCouponSourceName() {
		return couponSourceName;
	}

	public String getCouponStartDate() {
		return couponStartDate;
	}

	/**
	 * Returns the URL as stored by setCouponImageUrl, already rewritten in test mode.
	 */
	public String getCouponImageUrl() {
		return couponImageUrl;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	/**
	 * May hold an unrewritten URL if the package-private field was assigned directly.
	 */
	public String getClientSmallImageUrl() {
		return clientSmallImageUrl;
	}

	public String getShopNameCn() {
		return shopNameCn;
	}

	public String getShopId() {
		return shopId;
	}

	public int getCouponShowStatus() {
		return couponShowStatus;
	}

	public String getCouponSeq() {
		return couponSeq;
	}

	public int getCouponContemptTimes() {
		return couponContemptTimes;
	}

	public String getCouponUpdateTime() {
		return couponUpdateTime;
	}

	public int getCouponConsumed() {
		return couponConsumed;
	}

	public int getCouponBrowseTimesClient() {
		return couponBrowseTimesClient;
	}

	public int getCouponDownloadTimesClient() {
		return couponDownloadTimesClient;
	}

	public int getCouponSource() {
		return couponSource;
	}

	public int getCouponSupportTimes() {
		return couponSupportTimes;
	}

	public int getCouponBrowseYesterday() {
		return couponBrowseYesterday;
	}

	public int getCouponFavoriteCount() {
		return couponFavoriteCount;
	}

	public String getAbstractId() {
		return abstractId;
	}

	public int getCouponRemained() {
		return couponRemained;
	}

	public int getCouponBrowseTimesPc() {
		return couponBrowseTimesPc;
	}

	public int getCouponDownloadTimesPc() {
		return couponDownloadTimesPc;
	}

	public String getCouponUseTime() {
		return couponUseTime;
	}

	/**
	 * Raw value that getShowType maps to a display code.
	 */
	public int getCouponUseType() {
		return couponUseType;
	}

	public String getCouponCheckCode() {
		return couponCheckCode;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCouponMsgTemplate() {
		return couponMsgTemplate;
	}

	/**
	 * Changes what getShowType returns: for example, 6 switches it to COUPON_PRINT and 3 to
	 * COUPON_REGULAR.
	 */
	public void setCouponUseType(int couponUseType) {
		this.couponUseType = couponUseType;
	}

	public int getBrandType() {
		return brandType;
	}

	public void setBrandType(int brandType) {
		this.brandType = brandType;
	}


	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
}
