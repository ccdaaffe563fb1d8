/*
 * Plain holder for one activity's text, times, ids and image, with a getter and setter per field
 * and no checks; start and end times stay strings as given.
 */
package com.netease.youhuiquan.document;

import android.graphics.Bitmap;

public class ActivityItem
{

    public Bitmap getActivityBitmap()
    {
        return activityBitmap;
    }

    public String getActivityDesc()
    {
        return activityDesc;
    }

    public String getActivityEndTime()
    {
        return activityEndTime;
    }

    public int getActivityGameId()
    {
        return activityGameId;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public String getActivityImageUrl()
    {
        return activityImageUrl;
    }

    public String getActivityStartTime()
    {
        return activityStartTime;
    }

    public int getActivityType()
    {
        return activityType;
    }

    public String getActivityUrl()
    {
        return activityUrl;
    }

    public boolean isBigPicReady()
    {
        return isBigPicReady;
    }

    /**
     * Replaces the held reference; the previous bitmap is neither recycled nor copied here.
     */
    public void setActivityBitmap(Bitmap activityBitmap)
    {
        this.activityBitmap = activityBitmap;
    }

    public void setActivityDesc(String activityDesc)
    {
        this.activityDesc = activityDesc;
    }

    public void setActivityEndTime(String activityEndTime)
    {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityGameId(int activityGameId)
    {
        this.activityGameId = activityGameId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public void setActivityImageUrl(String activityImageUrl)
    {
        this.activityImageUrl = activityImageUrl;
    }

    public void setActivityStartTime(String activityStartTime)
    {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityType(int activityType)
    {
        this.activityType = activityType;
    }

    public void setActivityUrl(String activityUrl)
    {
        this.activityUrl = activityUrl;
    }

    public void setBigPicReady(boolean isBigPicReady)
    {
        this.isBigPicReady = isBigPicReady;
    }

    /**
     * The decoded image kept in memory next to activityImageUrl; it stays null until
     * setActivityBitmap is called.
     */
    private Bitmap activityBitmap;

    private String activityDesc;

    /**
     * Stored as given; nothing here parses it or checks it against the start time.
     */
    private String activityEndTime;

    /**
     * The int fields default to 0 when never set.
     */
    private int    activityGameId;

    private String activityId;

    private String activityImageUrl;

    private String activityStartTime;

    private int    activityType;

    private String activityUrl;

    /**
     * Public and false at first, so it can be set directly or through setBigPicReady;
     * isBigPicReady() reads this same field.
     */
    public boolean isBigPicReady = false;
}
