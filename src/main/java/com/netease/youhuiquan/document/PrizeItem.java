/*
 * Carries one prize record as a mutable bean: descriptive text, image and code strings, time
 * stamps kept as text, and three int codes for level, type and status. Fields have package access,
 * so other classes in this package can read or write them directly as well as through the getters
 * and setters.
 */
package com.netease.youhuiquan.document;

public class PrizeItem {
	String activityId;
	/**
	 * Every time value in this class, here and in prizeStartTime and prizeEndTime, is a string;
	 * nothing parses them or checks their order.
	 */
	String createTime;
	String deviceId;
	String expireTime;
	String lastModifyTime;
	
	String  paltFormId;
	String  prizeDescription;
	String  prizeEndTime;
	
	String  prizeImage;
	/**
	 * Defaults to 0, which lies outside the 1 to 5 range that PrizeUtils.isValid accepts;
	 * PrizeUtils maps level numbers in that range to prize type codes.
	 */
	int    prizeLevel;
	String  prizeRecordId;
	String  prizeStartTime;
	
	String  prizeTitle;
	/**
	 * Int code that defaults to 0, while the type codes defined in PrizeUtils run from 1 to 7.
	 */
	int    prizeType ;
	String  qrCode;
	String   recordId;
	
	/**
	 * A bare int with default 0; this class defines no meaning for its values.
	 */
	int   recordStatus;
	public String getActivityId() {
		return activityId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public String getPaltFormId() {
		return paltFormId;
	}
	public String getPrizeDescription() {
		return prizeDescription;
	}
	public String getPrizeEndTime() {
		return prizeEndTime;
	}
	public String getPrizeImage() {
		return prizeImage;
	}
	public int getPrizeLevel() {
		return prizeLevel;
	}
	public String getPrizeRecordId() {
		return prizeRecordId;
	}
	public String getPrizeStartTime() {
		return prizeStartTime;
	}
	public String getPrizeTitle() {
		return prizeTitle;
	}
	public int getPrizeType() {
		return prizeType;
	}
	public String getQrCode() {
		return qrCode;
	}
	public String getRecordId() {
		return recordId;
	}
	public int getRecordStatus() {
		return recordStatus;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setPaltFormId(String paltFormId) {
		this.paltFormId = paltFormId;
	}
	public void setPrizeDescription(String prizeDescription) {
		this.prizeDescription = prizeDescription;
	}
	public void setPrizeEndTime(String prizeEndTime) {
		this.prizeEndTime = prizeEndTime;
	}
	public void setPrizeImage(String prizeImage) {
		this.prizeImage = prizeImage;
	}
	public void setPrizeLevel(int prizeLevel) {
		this.prizeLevel = prizeLevel;
	}
	public void setPrizeRecordId(String prizeRecordId) {
		this.prizeRecordId = prizeRecordId;
	}
	public void setPrizeStartTime(String prizeStartTime) {
		this.prizeStartTime = prizeStartTime;
	}
	public void setPrizeTitle(String prizeTitle) {
		this.prizeTitle = prizeTitle;
	}
	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
	
	
	
}
