/*
 * Holds one prize record in package-private fields with plain accessors. Two methods derive values
 * from prizeClientSign. getType starts from a type that PrizeUtils computes from prizeLevel and
 * may override it by the sign's second comma part. getUILevel looks for a levelN tag in the sign.
 * Neither reads prizeType, which is stored separately.
 */
package com.netease.youhuiquan.document;

public class MalaPrizeItem {
	// 活动Id
	String activityId;

	// 奖品客户端标识，含等级与类型信息
	String prizeClientSign;

	// 奖券号
	String prizeCode;

	// 奖品描述
	String prizeDescription;

	// 奖品结束时间
	String prizeEndTime;

	// 奖品兑换金额
	int prizeExchangeAmount;

	// 奖品兑换消耗
	int prizeExchangeCost;

	// 奖品兑换次数
	int prizeExchangeCount;

	// 奖品图片
	String prizeImage;

	// 奖品Id
	String prizeInfoId;

	// 奖品等级
	int prizeLevel;

	// 奖品剩余量
	int prizeRemainAmount;

	// 奖品开始时间
	String prizeStartTime;

	// 奖品标题
	String prizeTitle;

	// 奖品类型
	int prizeType;

	// 奖品使用类型
	int prizeUseType;

	// 状态
	int recordStatus;

	public String getActivityId() {
		return activityId;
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

	public String getPrizeEndTime() {
		return prizeEndTime;
	}

	public int getPrizeExchangeAmount() {
		return prizeExchangeAmount;
	}

	public int getPrizeExchangeCost() {
		return prizeExchangeCost;
	}

	public int getPrizeExchangeCount() {
		return prizeExchangeCount;
	}

	public String getPrizeImage() {
		return prizeImage;
	}

	public String getPrizeInfoId() {
		return prizeInfoId;
	}

	/**
	 * This value feeds getType, while getUILevel ignores it and reads the sign text instead.
	 */
	public int getPrizeLevel() {
		return prizeLevel;
	}

	public int getPrizeRemainAmount() {
		return prizeRemainAmount;
	}

	public String getPrizeStartTime() {
		return prizeStartTime;
	}

	public String getPrizeTitle() {
		return prizeTitle;
	}

	/**
	 * Returns only the stored field; the derived value comes from getType.
	 */
	public int getPrizeType() {
		return prizeType;
	}

	public int getPrizeUseType() {
		return prizeUseType;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	/**
	 * Starts from the level-based type. It overrides that only when prizeClientSign splits into
	 * exactly two comma parts. "Zhuroupu" gives 3 and "Dalibao" gives 6. Example: "level2,Dalibao"
	 * gives 6, while "a,b,Dalibao" keeps the level type. split() drops trailing empty parts, so
	 * "level2," has one part. A null prizeClientSign keeps the level type.
	 */
	public int getType() {
		// Calls PrizeUtils.getTypeByLevelAndLR with true as its second argument; this result
		// stands whenever the sign gives no override.
		int type = PrizeUtils.getTypeByLevelAndLR(prizeLevel, true);
		String[] tokens = (prizeClientSign == null) ? null : prizeClientSign.split(",");
		if (tokens != null && tokens.length == 2) {
			String signature = tokens[1];
			// Matching is exact and case-sensitive, so " Dalibao" with a leading space or
			// "dalibao" keeps the level type.
			if ("Zhuroupu".equals(signature)) {
				type = 3;
			} else if ("Dalibao".equals(signature)) {
				type = 6;
			}
		}

		return type;
	}

	public int getUILevel() {
		// Stays -1 when prizeClientSign is null or contains none of level1 to level5.
		int level = -1;
		if (prizeClientSign != null) {
			// Checks run from level1 upward and the first tag found wins, so "level12" gives 1 and
			// "x,level5,level2" gives 2.
			if (prizeClientSign.contains("level1")) {
				level = 1;
			} else if (prizeClientSign.contains("level2")) {
				level = 2;
			} else if (prizeClientSign.contains("level3")) {
				level = 3;
			} else if (prizeClientSign.contains("level4")) {
				level = 4;
			} else if (prizeClientSign.contains("level5")) {
				level = 5;
			}
		}
		return level;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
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

	public void setPrizeEndTime(String prizeEndTime) {
		this.prizeEndTime = prizeEndTime;
	}

	public void setPrizeExchangeAmount(int prizeExchangeAmount) {
		this.prizeExchangeAmount = prizeExchangeAmount;
	}

	public void setPrizeExchangeCost(int prizeExchangeCost) {
		this.prizeExchangeCost = prizeExchangeCost;
	}

	public void setPrizeExchangeCount(int prizeExchangeCount) {
		this.prizeExchangeCount = prizeExchangeCount;
	}

	public void setPrizeImage(String prizeImage) {
		this.prizeImage = prizeImage;
	}

	public void setPrizeInfoId(String prizeInfoId) {
		this.prizeInfoId = prizeInfoId;
	}

	public void setPrizeLevel(int prizeLevel) {
		this.prizeLevel = prizeLevel;
	}

	public void setPrizeRemainAmount(int prizeRemainAmount) {
		this.prizeRemainAmount = prizeRemainAmount;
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

	public void setPrizeUseType(int prizeUseType) {
		this.prizeUseType = prizeUseType;
	}

	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
}
