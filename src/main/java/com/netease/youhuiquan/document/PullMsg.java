package com.netease.youhuiquan.document;

/**
 * One notice, from the poll reply (PollNoticeParser) or a push message (C2DMReceiver). Two
 * messages are equal when their ids are, so a cached copy is found by contains.
 */
public class PullMsg {
    private String id;
    private String title;
    private String message;
    private String createTime;
    private String url;

    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getMessage() {
        return message;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getUrl() {
        return url;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PullMsg && id != null && id.equals(((PullMsg) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
