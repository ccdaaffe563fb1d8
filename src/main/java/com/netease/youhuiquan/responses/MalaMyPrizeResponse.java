/*
 * Models a my-prize response whose payload, MyPrizeData, holds a point string, a list of big prize
 * strings and an array of MalaMyPrize records. Each record is a bean of prize fields with plain
 * getters and setters. getType derives a type number from the prize level, and the second part of
 * prizeClientSign can override that number.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.PrizeUtils;

public class MalaMyPrizeResponse extends BaseResponse {

	private MyPrizeData object;

	public MyPrizeData getObject() {
		return object;
	}

	public void setObject(MyPrizeData object) {
		this.object = object;
	}

	/**
	 * One prize record. Its accessors only read or write fields, except getType, which computes a
	 * value.
	 */
	public static class MalaMyPrize {
		String prizeCode;
		int prizeType;
		String prizeDescription;
		int recordStatus;
		String prizeClientSign;
		int prizeUseType;
		String prizeUseExpireTime;
		int prizeLevel;
		String prizeTitle;
		long exchangeTime;
		String activityId;

		public String getActivityId() {
			return activityId;
		}

		public long getExchangeTime() {
			return exchangeTime;
		}

		public String getPrizeClientSign() {
			return prizeClientSign;
		}

		public String getPrizeCode() {
			return prizeCode;
		}

		public String getPrizeDescription() {
			return prizeDescription;
		}

		public int getPrizeLevel() {
			return prizeLevel;
		}

		public String getPrizeTitle() {
			return prizeTitle;
		}

		public int getPrizeType() {
			return prizeType;
		}

		public String getPrizeUseExpireTime() {
			return prizeUseExpireTime;
		}

		public int getPrizeUseType() {
			return prizeUseType;
		}

		public int getRecordStatus() {
			return recordStatus;
		}

		/**
		 * Starts from PrizeUtils.getTypeByLevelAndLR(prizeLevel, true). It overrides that value
		 * only when prizeClientSign splits on commas into exactly two parts: "a,Zhuroupu" gives 3
		 * and "a,Dalibao" gives 6. A null sign, a lone "Dalibao", three parts, or any other second
		 * part keeps the level-based value. "a," also yields one part, because split drops
		 * trailing empty strings.
		 */
		public int getType() {
			int type = PrizeUtils.getTypeByLevelAndLR(prizeLevel, true);
			String[] prizes = (prizeClientSign == null) ? null : prizeClientSign.split(",");
			if ((prizes != null) && (prizes.length == 2)) {
				if ("Zhuroupu".equals(prizes[1])) {
					type = 3;
				} else if ("Dalibao".equals(prizes[1])) {
					type = 6;
				}
			}
			return type;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public void setExchangeTime(long exchangeTime) {
			this.exchangeTime = exchangeTime;
		}

		public void setPrizeClientSign(String prizeClientSign) {
			this.prizeClientSign = prizeClientSign;
		}

		public void setPrizeCode(String prizeCode) {
			this.prizeCode = prizeCode;
		}

		public void setPrizeDescription(String prizeDescription) {
			this.prizeDescription = prizeDescription;
		}

		public void setPrizeLevel(int prizeLevel) {
			this.prizeLevel = prizeLevel;
		}

		public void setPrizeTitle(String prizeTitle) {
			this.prizeTitle = prizeTitle;
		}

		public void setPrizeType(int prizeType) {
			this.prizeType = prizeType;
		}

		public void setPrizeUseExpireTime(String prizeUseExpireTime) {
			this.prizeUseExpireTime = prizeUseExpireTime;
		}

		public void setPrizeUseType(int prizeUseType) {
			this.prizeUseType = prizeUseType;
		}

		public void setRecordStatus(int recordStatus) {
			this.recordStatus = recordStatus;
		}
	}

	/**
	 * Payload object. Every getter returns the stored reference directly, so the arrays are shared
	 * with callers and may be null when absent.
	 */
	public static class MyPrizeData {
		MalaMyPrize[] myPrizeList;
		private String[] bigPrizeList;
		String point;

		public String[] getBigPrizeList() {
			return bigPrizeList;
		}

		public MalaMyPrize[] getMyPrizeList() {
			return myPrizeList;
		}

		public String getPoint() {
			return point;
		}

		public void setBigPrizeList(String[] bigPrizeList) {
			this.bigPrizeList = bigPrizeList;
		}

		public void setMyPrizeList(MalaMyPrize[] myPrizeList) {
			this.myPrizeList = myPrizeList;
		}

		public void setPoint(String point) {
			this.point = point;
		}
	}
}
