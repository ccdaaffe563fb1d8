/*
 * Holds one order line as a mutable bean of text fields; the constructor presets the id, and every
 * other field stays null until its setter runs.
 */
package com.netease.youhuiquan.document;

public class OrderItem {
	 private    String id;
     private    String status;
     /**
      * Money and quantity values are kept as text, so nothing here parses them or checks that
      * amount equals unit price times count; callers that compute with them must parse first.
      */
     private    String amount;
     private    String productName;
     private    String unitAmount;  //每一个单价
     private    String count; //数量
     private    String shopName;
     private    String payTime;
     private    String deliverTime;
    
    /**
     * Every new instance begins with the same fixed id, so two orders share an id until setId
     * replaces it.
     */
    public OrderItem()
    {
    	id="12343";
    }
	public String getAmount() {
		return amount;
	}
	public String getCount() {
		return count;
	}
	public String getDeliverTime() {
		return deliverTime;
	}
	public String getId() {
		return id;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getProductName() {
		return productName;
	}
	public String getShopName() {
		return shopName;
	}
	public String getStatus() {
		return status;
	}
	public String getUnitAmount() {
		return unitAmount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}
     

}
