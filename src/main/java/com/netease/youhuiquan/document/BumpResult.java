/*
 * Holds a record id and an integer value with plain getters and setters; the int defaults to 0
 * until set.
 */
package com.netease.youhuiquan.document;

public class BumpResult
{
    String recordId;
    int renpinValue;

    public String getRecordId()
    {
        return recordId;
    }

    public int getRenpinValue()
    {
        return renpinValue;
    }

    public void setRecordId(String recordId)
    {
        this.recordId = recordId;
    }

    public void setRenpinValue(int renpinValue)
    {
        this.renpinValue = renpinValue;
    }
}
