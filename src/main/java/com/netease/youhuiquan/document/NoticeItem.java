/*
 * Holds one notice as a mutable bean: text fields for title, detail, link and id, plus a start and
 * an end value kept as long numbers, each read and written through a plain getter and setter pair
 * with no checks.
 */
package com.netease.youhuiquan.document;

public class NoticeItem {
    private   String  title;
    private	  String  detail;
    private   String  url;
    private   String  id;
    /**
     * Both bounds are plain longs that default to 0; the class does not compare them, so an end
     * before the start is stored as given.
     */
    private long      startDate;
    private long      endDate;
    
    public String getDetail() {
        return detail;
    }
    public long getEndDate() {
        return endDate;
    }
    public String getId() {
        return id;
    }
    public long getStartDate() {
        return startDate;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
