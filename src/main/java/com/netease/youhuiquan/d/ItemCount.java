package com.netease.youhuiquan.d;

/**
 * Counter keyed by name plus detail. StatisticsReporter.addItemCount merges entries into it.
 */
public class ItemCount
{
    String source;
    String name;
    String detail;
    int    count;
}
