package com.netease.youhuiquan.d;

import java.util.ArrayList;

class StatisticBatch
{
    public ArrayList records;

    public ArrayList events;

    public ArrayList itemCounts;

    public StatisticBatch()
    {
        records = new ArrayList();
        events = new ArrayList();
        itemCounts = new ArrayList();
    }

    /**
     * Appends without deduplication, so a merged batch can repeat names or item keys.
     */
    public void merge(StatisticBatch batch)
    {
        records.addAll(batch.records);
        events.addAll(batch.events);
        itemCounts.addAll(batch.itemCounts);
    }
}
