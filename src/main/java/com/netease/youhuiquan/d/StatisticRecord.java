/*
 * One follow or unfollow of an item, JSON-mapped from its package-private fields;
 * StatisticsReporter keys records by item id and type through the two getters.
 */
package com.netease.youhuiquan.d;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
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
