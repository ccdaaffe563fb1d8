/*
 * Pairs a search result's shop or brand with an info type and a distance; setShop copies the
 * shop's distance in, so a later setDistance overrides it and a later setShop overwrites it.
 */
package com.netease.youhuiquan.document;

public  class SearchShopItem
{
   int  infoType;
   ShopItem   shop;
   BrandItem   brand;
   int         distance;
   
public BrandItem getBrand() {
	return brand;
}
public int getDistance() {
	return distance;
}
public int getInfoType() {
	return infoType;
}
public ShopItem getShop() {
	return shop;
}
public void setBrand(BrandItem brand) {
	this.brand = brand;
}
public void setDistance(int distance) {
	this.distance = distance;
}
public void setInfoType(int infoType) {
	this.infoType = infoType;
}
public void setShop(ShopItem shop) {
	// The shop must be non-null, since its distance is read before the shop is stored.
	distance = shop.getDistance();
	this.shop = shop;
}
   

   
}
