/*
 * Carries login result values: points added, transfer prize records, user name, nickname and
 * nickname status, each with a plain getter and setter.
 */
package com.netease.youhuiquan.document;

public class LoginProxyData {
	int addPoint;

	String[] transferPrizeRecordList;

	/**
	 * Only userName is private; the other fields can also be read and written directly by code in
	 * this package.
	 */
	private String userName;

	String userNickName;

	int userNickNameStatus;

	public int getAddPoint() {
		return addPoint;
	}

	/**
	 * Returns the stored array itself, so changes to its elements are seen through this object; it
	 * is null until set.
	 */
	public String[] getTransferPrizeRecordList() {
		return transferPrizeRecordList;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public int getUserNickNameStatus() {
		return userNickNameStatus;
	}

	public void setAddPoint(int addPoint) {
		this.addPoint = addPoint;
	}

	public void setTransferPrizeRecordList(String[] transferPrizeRecordList) {
		this.transferPrizeRecordList = transferPrizeRecordList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setUserNickNameStatus(int userNickNameStatus) {
		this.userNickNameStatus = userNickNameStatus;
	}
}
