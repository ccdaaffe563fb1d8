/*
 * Holds one comment's fields with plain accessors, except setUpdateTime, which turns a numeric
 * millisecond timestamp into minute-precision text and keeps any other text unchanged, so
 * getUpdateTime returns either display text or the raw input.
 */
package com.netease.youhuiquan.document;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentItem
{
    public int getCommentAgree()
    {
        return commentAgree;
    }

    public String getCommentContent()
    {
        return commentContent;
    }

    public float getCommentGrade()
    {
        return commentGrade;
    }

    public String getCommentId()
    {
        return commentId;
    }

    public String getCommentThemeId()
    {
        return commentThemeId;
    }

    public String getCommentThemeType()
    {
        return commentThemeType;
    }

    public String getCommentTitle()
    {
        return commentTitle;
    }

    public String getConsumption()
    {
        return consumption;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setCommentAgree(int commentAgree)
    {
        this.commentAgree = commentAgree;
    }

    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }

    public void setCommentGrade(float commentGrade)
    {
        this.commentGrade = commentGrade;
    }

    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }

    public void setCommentThemeId(String commentThemeId)
    {
        this.commentThemeId = commentThemeId;
    }

    public void setCommentThemeType(String commentThemeType)
    {
        this.commentThemeType = commentThemeType;
    }

    public void setCommentTitle(String commentTitle)
    {
        this.commentTitle = commentTitle;
    }

    public void setConsumption(String consumption)
    {
        this.consumption = consumption;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Examples: "abc" fails to parse and is stored as is; "0" parses but is kept as "0" because
     * zero counts as no timestamp; null fails the parse and stays null.
     */
    public void setUpdateTime(String updateTime)
    {
        
        // The pattern drops seconds, so two timestamps within the same minute give the same text.
        SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        Calendar cl = Calendar.getInstance();  
          
        Date date = new Date();  
        long dd = 0;
        try
        {
            // Any parse failure is swallowed and leaves dd at 0, which selects the raw-text branch
            // below.
            dd = Long.valueOf(updateTime);
        }
        catch (Exception e)
        {
            
        }
        
        // a numeric value is a timestamp in milliseconds, anything else is kept as given
        if(dd != 0)
        {
            // Formats the long as milliseconds since the epoch in the default time zone; 60000
            // gives one minute past the epoch, shown as 00:01 only where that zone is UTC, and
            // negative values give times before the epoch.
            this.updateTime = formatter.format((long)dd);  
        }
        else
        {
            this.updateTime = updateTime;
        }
        
         
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    private int    commentAgree;

    private String commentContent;

    /**
     * A float, so fractional grades are kept.
     */
    private float  commentGrade;

    private String commentId;

    private String commentThemeId;

    private String commentThemeType;

    private String commentTitle;

    private String consumption;

    private String deviceId;

    private String updateTime;

    private String userName;
}
