/*
 * Groups pending records, event tallies and item tallies in lists that StatisticsReporter
 * serializes as one JSON object; merge appends another batch's entries without combining
 * duplicates.
 */
package com.netease.youhuiquan.d;

import java.util.ArrayList;

class StatisticBatch
{
    public ArrayList<StatisticRecord> records;

    public ArrayList<EventCount> events;

    public ArrayList<ItemCount> itemCounts;

    public StatisticBatch()
    {
        records = new ArrayList<StatisticRecord>();
        events = new ArrayList<EventCount>();
        itemCounts = new ArrayList<ItemCount>();
    }

    public void merge(StatisticBatch batch)
    {
        records.addAll(batch.records);
        events.addAll(batch.events);
        itemCounts.addAll(batch.itemCounts);
    }
}
