/*
 * Gathers usage statistics in one in-memory StatisticBatch and carries them across runs through
 * the "statistics" preference. upload writes the batch to that preference. restore reads it back,
 * clears it and sends it with this object as listener, holding the text in pendingJson until
 * onRequestComplete drops it on success or merges it back into the batch on failure. addEventCount
 * and addItemCount fold repeats into one tally. setAttention tracks follow changes per item
 * through recordIndex, which is rebuilt lazily whenever it is null.
 */
package com.netease.youhuiquan.d;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;

import java.util.Hashtable;
import java.util.Iterator;

public class StatisticsReporter implements IResponseListener
{
    /**
     * Writes the batch as JSON, or an empty string when all three lists are empty; the batch is
     * left as it is, so a later call writes it again in full.
     */
    public void upload()
    {
        String jsonData = "";
        if (batch.records.size() > 0 || batch.itemCounts.size() > 0 || batch.events.size() > 0)
        {
            jsonData = JsonMapper.getInstance().toJson(batch);
        }

        DatabaseManager.getInstance().getAssistPreferences().putString("statistics", jsonData);
    }

    /**
     * Tallies merge on name alone: adding ("a","x",2) then ("b","x",3) leaves one entry with
     * source "a" and count 5; a null name is ignored.
     */
    public void addEventCount(String source, String name, int count)
    {
        if (name == null)
        {
            return;
        }

        for (int i = 0; i < batch.events.size(); ++i)
        {
            EventCount e = (EventCount) batch.events.get(i);
            if (name.equals(e.name))
            {
                e.count += count;
                return;
            }
        }

        EventCount e = new EventCount();
        e.source = source;
        e.name = name;
        e.count = count;
        batch.events.add(e);
    }

    /**
     * Tallies merge on the name and detail pair, and a null name or detail is dropped; a null
     * source becomes an empty string, but only on a new entry.
     */
    public void addItemCount(String source, String name, String detail, int count)
    {
        if (name == null || detail == null)
        {
            return;
        }

        for (int i = 0; i < batch.itemCounts.size(); ++i)
        {
            ItemCount e = (ItemCount) batch.itemCounts.get(i);
            if (name.equals(e.name) && detail.equals(e.detail))
            {
                e.count += count;
                return;
            }
        }

        if (null == source)
        {
            source = "";
        }
        ItemCount e = new ItemCount();
        e.source = source;
        e.detail = detail;
        e.name = name;
        e.count = count;
        batch.itemCounts.add(e);
    }

    /**
     * The same state again is ignored. An unfollow after a pending follow removes it and leaves
     * nothing, while a follow after a pending unfollow replaces it with a new record stamped with
     * the current time, user and device.
     */
    public void setAttention(String itemId, String itemType, String cityCode, boolean isAttention)
    {
        // A null index is rebuilt from batch.records under itemId_itemType keys; a later record
        // with the same key overwrites an earlier one.
        if (recordIndex == null)
        {
            recordIndex = new Hashtable();
            Iterator iterator = batch.records.iterator();
            while (iterator.hasNext())
            {
                StatisticRecord statisticRecord = (StatisticRecord) iterator.next();
                recordIndex.put((new StringBuilder()).append(statisticRecord.getItemId()).append("_")
                        .append(statisticRecord.getItemType()).toString(), statisticRecord);
            }
        }

        StatisticRecord statisticRecord1 = (StatisticRecord) recordIndex.get((new StringBuilder()).append(
                itemId).append("_").append(itemType).toString());
        if (statisticRecord1 != null)
        {
            if (!(isAttention ? "1" : "0").equals(statisticRecord1.flag))
            {
                // an opposite pending change cancels the existing one
                batch.records.remove(statisticRecord1);
                recordIndex.remove((new StringBuilder()).append(itemId).append("_").append(itemType).toString());
            }
            else
            {
                return;
            }
            if (!isAttention)
            {
                return;
            }
        }

        StatisticRecord r = new StatisticRecord();
        r.itemId = itemId;
        r.itemType = itemType;
        r.flag = isAttention ? "1" : "0";
        r.timestamp = (new StringBuilder()).append(System.currentTimeMillis()).toString();
        r.userName = AppState.getInstance().getUserInfo().getUserName();
        r.cityCode = AppState.getInstance().getUserInfo().getCityCode();
        r.deviceId = DeviceInfo.getInstance().getUniqueId();
        batch.records.add(r);
        recordIndex.put((new StringBuilder()).append(itemId).append("_").append(itemType).toString(), r);
    }

    /**
     * Clears the preference before sending, so the stored text is sent from storage only once;
     * after a failure it lives on only through the merge in onRequestComplete.
     */
    public void restore()
    {
        pendingJson = DatabaseManager.getInstance().getAssistPreferences().getString("statistics");
        DatabaseManager.getInstance().getAssistPreferences().putString("statistics", "");

        if (!StringUtils.isEmpty(pendingJson))
        {
            ApiClient.loadAdvertisement(pendingJson, this);
        }
    }

    @Override
    public void onRequestComplete(BaseResponse result)
    {
        if (result.isSuccess())
        {
            pendingJson = "";
        }
        else
        {
            // keep the unsent data for the next attempt unless it has grown too large
            if (pendingJson.length() < 100000)
            {
                // Text of 100000 characters or more is discarded rather than parsed.
                StatisticBatch batch = (StatisticBatch) JsonMapper.getInstance().fromJson(
                        pendingJson, StatisticBatch.class);
                this.batch.merge(batch);
                // The merged records are not in the index, so it is dropped and rebuilt on the
                // next setAttention.
                recordIndex = null;
            }

            pendingJson = "";
        }
    }

    @Override
    public void onProgress(int perSec)
    {
    }

    private String pendingJson;

    Hashtable recordIndex = null;

    StatisticBatch batch  = new StatisticBatch();

}
