package com.netease.youhuiquan.document;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * One row of the shop lists, the map and the favourites: a shop (brand type 0) or a whole brand
 * (brand type 1, whose shop id is the brand id). It travels as JSON in intents and in
 * tab_my_attention, so its fields are bound directly.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class ShopListItem {

	/**
	 * One coupon title shown under the shop.
	 */
	public static class CouponTitle {
		public String title;

		public String getTitle() {
			return title;
		}
	}

	private String shopId;
	private String brandId;
	private int brandType;
	private int infoType;
	private boolean myFav;
	private int distance;
	private String name;
	private String address;
	private String phoneNum;
	private String label;
	private String logoUrl;
	private String comment;
	private float score;
	private float price;
	private double longi;
	private double lati;
	private CouponTitle[] couponsLabel;

	public ShopListItem() {
	}

	public ShopListItem(ShopItem shop) {
		copyShop(shop);
	}

	public ShopListItem(BrandItem brand) {
		copyBrand(brand);
	}

	/**
	 * A nearby or search result: its shop, or its brand when the info type is 1.
	 */
	public ShopListItem(SearchShopItem item) {
		if (item.getInfoType() == 1) {
			copyBrand(item.getBrand());
		} else {
			copyShop(item.getShop());
		}
		distance = item.getDistance();
	}

	private void copyShop(ShopItem shop) {
		shopId = shop.shopId;
		brandId = shop.shopBrandId;
		name = shop.shopNameCn;
		address = shop.shopAddress;
		phoneNum = shop.shopPhone;
		label = shop.shopLabel;
		logoUrl = shop.shopLogoUrl;
		comment = shop.shopItem;
		score = shop.shopDelicious;
		price = shop.shopConsumption;
		distance = shop.distance;
		// shopLongLati is "longitude,latitude"
		String[] longLati = shop.shopLongLati == null ? new String[0] : shop.shopLongLati.split(",");
		if (longLati.length == 2) {
			try {
				longi = Double.parseDouble(longLati[0].trim());
				lati = Double.parseDouble(longLati[1].trim());
			} catch (NumberFormatException e) {
				longi = lati = 0;
			}
		}
		// shopCouponTitles holds the titles separated by commas
		if (shop.shopCouponTitles != null && shop.shopCouponTitles.trim().length() > 0) {
			String[] titles = shop.shopCouponTitles.split(",");
			couponsLabel = new CouponTitle[titles.length];
			for (int i = 0; i < titles.length; i++) {
				couponsLabel[i] = new CouponTitle();
				couponsLabel[i].title = titles[i].trim();
			}
		}
	}

	private void copyBrand(BrandItem brand) {
		shopId = brandId = brand.brandId;
		brandType = infoType = 1;
		name = brand.brandNameCn;
		phoneNum = brand.brandPhone;
		label = brand.brandSpecialDish;
		logoUrl = brand.brandClientLogoUrl;
		comment = brand.brandItem;
		score = brand.brandDelicious;
		price = brand.brandConsumption;
	}

	public String getShopId() {
		return shopId;
	}

	public String getBrandId() {
		return brandId;
	}

	public int getBrandType() {
		return brandType;
	}

	public void setBrandType(int brandType) {
		this.brandType = brandType;
	}

	public int getInfoType() {
		return infoType;
	}

	public boolean isMyFav() {
		return myFav;
	}

	public void setMyFav(boolean myFav) {
		this.myFav = myFav;
	}

	public int getDistance() {
		return distance;
	}

	public String getName() {
		return name;
	}

	/**
	 * The name without the branch in brackets: "Brand(Branch)" gives "Brand".
	 */
	public String getBrandNameCNWithNoSunName() {
		if (name == null) {
			return null;
		}
		return name.replaceAll("[(\uff08].*$", "").trim();
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getLabel() {
		return label;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getComment() {
		return comment;
	}

	public float getScore() {
		return score;
	}

	public float getPrice() {
		return price;
	}

	public double getLongi() {
		return longi;
	}

	public double getLati() {
		return lati;
	}

	public CouponTitle[] getCouponsLabel() {
		return couponsLabel;
	}
}
