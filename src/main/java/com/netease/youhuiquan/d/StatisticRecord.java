package com.netease.youhuiquan.d;

/**
 * A pending attention change, identified by itemId and itemType together.
 */
public class StatisticRecord
{
    String itemId;
    String itemType;
    String flag;
    String timestamp;
    String userName;
    String cityCode;
    String deviceId;

    public String getItemId()
    {
        return itemId;
    }

    public String getItemType()
    {
        return itemType;
    }

}
