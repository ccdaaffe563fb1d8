package com.netease.youhuiquan.d;

/**
 * Counter merged by name alone. The source is kept from the first add.
 */
public class EventCount
{
    String source;
    String name;
    int    count;
}
