/*
 * Holds a favourite's use type, brand id, shop id and name, built from a brand or a shop.
 */
package com.netease.youhuiquan.document;

public class FavoriteItem {
	// 来自分店或者来自品牌
	private String useType;

	// 品牌id
	private String brandId;

	private String shopId;

	private String name;

	public FavoriteItem(BrandItem brand) {
	}

	public FavoriteItem(ShopItem shop) {
	}
}
