/*
 * Holds one reply as filled by setters and read back under display names: getUserName returns
 * author, getHeadImageUrl returns authorHead and getReplyTo returns replyInfo.
 */
package com.pelralia.peanutobstetrics.app.model;

/**
 * 回复: one reply of reply/list.
 */
public class ReplyItem {
    private String id;
    private String time;
    private String author;
    private String authorHead;
    private String content;
    /**
     * Whom the reply answers (replyinfo), or the reply-landlord text.
     */
    private String replyInfo;
    private boolean sensitive;
    private int floor;

    /**
     * Reply id as received; no format is enforced.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Avatar url of the reply's author, taken from authorHead.
     */
    public String getHeadImageUrl() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns replyInfo unchanged, which is null when no reply target was set.
     */
    public String getReplyTo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    /**
     * Floor number as given to setFloor; a reply that was never given one reads 0.
     */
    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
}
