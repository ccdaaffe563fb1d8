/*
 * Holds one activity's fields, all package-private, each with a plain getter and setter. Dates,
 * ids, type and URLs are kept as strings with no parsing or checks, and status is the only int
 * field.
 */
package com.netease.youhuiquan.document;

public class MalaActivityInfo {

	// 活动简介
	String activityDesc;

	// 活动结束时间
	String activityEndDate;

	// 活动游戏Id
	String activityGameId;

	// 活动Id
	String activityId;

	// 活动图片url
	String activityImageUrl;

	// 活动开始时间
	String activityStartDate;

	// 活动类型
	String activityType;

	// 活动url
	String activityUrl;

	// 大奖简介
	String bigPrizeInfo;

	// 备注
	String remarks;

	// 状态
	int status;

	public String getActivityDesc() {
		return activityDesc;
	}

	/**
	 * Returned as stored. The class never compares it with activityStartDate, so any ordering
	 * check must be done by the caller after parsing both.
	 */
	public String getActivityEndDate() {
		return activityEndDate;
	}

	public String getActivityGameId() {
		return activityGameId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityImageUrl() {
		return activityImageUrl;
	}

	public String getActivityStartDate() {
		return activityStartDate;
	}

	/**
	 * Kept as a string, unlike the int type fields in MalaPrizeItem.
	 */
	public String getActivityType() {
		return activityType;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public String getBigPrizeInfo() {
		return bigPrizeInfo;
	}

	public String getRemarks() {
		return remarks;
	}

	/**
	 * Defaults to 0 when never set, and setStatus accepts any int.
	 */
	public int getStatus() {
		return status;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public void setActivityEndDate(String activityEndDate) {
		this.activityEndDate = activityEndDate;
	}

	public void setActivityGameId(String activityGameId) {
		this.activityGameId = activityGameId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityImageUrl(String activityImageUrl) {
		this.activityImageUrl = activityImageUrl;
	}

	public void setActivityStartDate(String activityStartDate) {
		this.activityStartDate = activityStartDate;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setBigPrizeInfo(String bigPrizeInfo) {
		this.bigPrizeInfo = bigPrizeInfo;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
