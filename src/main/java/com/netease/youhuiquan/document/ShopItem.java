/*
 * Mutable bean for one shop's listing data: names, ids, address, contact details, labels, links
 * and several scores, each behind a getter and setter that store the value unchanged. Fields have
 * package access, so classes in this package can also read or write them directly.
 * SearchShopItem.setShop reads getDistance to fill its own distance.
 */
package com.netease.youhuiquan.document;

public class ShopItem {
	
	String brandNameCn;
	String cityId;
	
	/**
	 * Int distance that is 0 until set; this class fixes no unit, and SearchShopItem copies the
	 * value when a shop is attached.
	 */
	int distance;
	
	
	
	String shopAddress;
	/**
	 * Attention count, grade and rank are held as text although they read like numbers, so sorting
	 * or comparing them needs parsing by the caller.
	 */
	String shopAttentionCount;
	/**
	 * The brand, district and shop ids are plain strings and are not checked against any other
	 * object here.
	 */
	String shopBrandId;
	String shopBusinessDistrictId;
	String shopCouponTitles;
	String shopDetail;
	String shopDistrictId;
	String shopGrade;
	String shopId;
	String shopItem;
	String shopLabel;
	String shopLogoUrl;
	/**
	 * Longitude and latitude share one string; this class does not split or parse it, so its
	 * format is whatever the filling code writes.
	 */
	String shopLongLati;
	String shopNameCn;
	String shopNameEn;
	String shopPhone;
	String shopRank;
	String shopSpecialDish;
	String shopTraffic;
	String shopUrl;
	
	/**
	 * These numeric scores default to 0, or 0.0 for the float, which cannot be told apart from a
	 * real zero score.
	 */
	float  shopDelicious;
    int  shopConsumption;
	int shopHotScore;
	int shopSource;

	
	
	
	


	public String getBrandNameCn() {
		return brandNameCn;
	}
	public String getCityId() {
		return cityId;
	}
	
	public int getDistance() {
		return distance;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public String getShopAttentionCount() {
		return shopAttentionCount;
	}
	public String getShopBrandId() {
		return shopBrandId;
	}
	public String getShopBusinessDistrictId() {
		return shopBusinessDistrictId;
	}
	public int getShopConsumption() {
		return shopConsumption;
	}
	public String getShopCouponTitles() {
		return shopCouponTitles;
	}
	public float getShopDelicious() {
		return shopDelicious;
	}
	public String getShopDetail() {
		return shopDetail;
	}
	public String getShopDistrictId() {
		return shopDistrictId;
	}
	public String getShopGrade() {
		return shopGrade;
	}
	public int getShopHotScore() {
		return shopHotScore;
	}
	public String getShopId() {
		return shopId;
	}
	public String getShopItem() {
		return shopItem;
	}
	public String getShopLabel() {
		return shopLabel;
	}
	public String getShopLogoUrl() {
		return shopLogoUrl;
	}
	public String getShopLongLati() {
		return shopLongLati;
	}
	public String getShopNameCn() {
		return shopNameCn;
	}
	public String getShopNameEn() {
		return shopNameEn;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	
	public String getShopRank() {
		return shopRank;
	}
	public int getShopSource() {
		return shopSource;
	}
	public String getShopSpecialDish() {
		return shopSpecialDish;
	}
	public String getShopTraffic() {
		return shopTraffic;
	}
	public String getShopUrl() {
		return shopUrl;
	}
	/**
	 * Setters store the argument as given, so null or empty strings are accepted without any
	 * check.
	 */
	public void setBrandNameCn(String brandNameCn) {
		this.brandNameCn = brandNameCn;
	}
	
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	
	public void setShopAttentionCount(String shopAttentionCount) {
		this.shopAttentionCount = shopAttentionCount;
	}
	public void setShopBrandId(String shopBrandId) {
		this.shopBrandId = shopBrandId;
	}
	public void setShopBusinessDistrictId(String shopBusinessDistrictId) {
		this.shopBusinessDistrictId = shopBusinessDistrictId;
	}
	public void setShopConsumption(int shopConsumption) {
		this.shopConsumption = shopConsumption;
	}
	
	public void setShopCouponTitles(String shopCouponTitles) {
		this.shopCouponTitles = shopCouponTitles;
	}
	public void setShopDelicious(float shopDelicious) {
		this.shopDelicious = shopDelicious;
	}
	public void setShopDetail(String shopDetail) {
		this.shopDetail = shopDetail;
	}
	public void setShopDistrictId(String shopDistrictId) {
		this.shopDistrictId = shopDistrictId;
	}
	public void setShopGrade(String shopGrade) {
		this.shopGrade = shopGrade;
	}
	public void setShopHotScore(int shopHotScore) {
		this.shopHotScore = shopHotScore;
	}
	
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setShopItem(String shopItem) {
		this.shopItem = shopItem;
	}
	public void setShopLabel(String shopLabel) {
		this.shopLabel = shopLabel;
	}
	public void setShopLogoUrl(String shopLogoUrl) {
		this.shopLogoUrl = shopLogoUrl;
	}
	public void setShopLongLati(String shopLongLati) {
		this.shopLongLati = shopLongLati;
	}
	public void setShopNameCn(String shopNameCn) {
		this.shopNameCn = shopNameCn;
	}
	public void setShopNameEn(String shopNameEn) {
		this.shopNameEn = shopNameEn;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public void setShopRank(String shopRank) {
		this.shopRank = shopRank;
	}
	public void setShopSource(int shopSource) {
		this.shopSource = shopSource;
	}
	public void setShopSpecialDish(String shopSpecialDish) {
		this.shopSpecialDish = shopSpecialDish;
	}
	public void setShopTraffic(String shopTraffic) {
		this.shopTraffic = shopTraffic;
	}
	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}
	
	
}
