/*
 * Carries one message-centre entry as flat fields filled through setters. The getters expose a
 * subset of them under row-facing names: getName returns subtitle, getTime returns displayTime
 * rather than the numeric timestamp, getMessageId returns msgId, getPostId returns articleId and
 * isClickable returns hasCmd. Nothing is validated, so unset strings read as null and flags read
 * as false.
 */
package com.pelralia.peanutobstetrics.app.model;

/**
 * 消息中心的一条消息 (message/my, type "msg").
 */
public class Message2 {
    private String type;
    private boolean unknown;
    private String msgId;
    private boolean read;
    private String title;
    /**
     * Shown as the row's name.
     */
    private String subtitle;
    private String summary;
    /**
     * Raw time value kept alongside displayTime; getTime returns the formatted string, not this
     * number.
     */
    private long timestamp;
    /**
     * Shown as the row's time.
     */
    private String displayTime;
    private String thumbnail;
    /**
     * A message with a cmd can be tapped.
     */
    private boolean hasCmd;
    private String action;
    private String articleId;
    private String replyId;
    private String target;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public void setUnknown(boolean unknown) {
        this.unknown = unknown;
    }

    public String getMessageId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Read state exactly as passed to setRead; nothing in this class changes it.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * True only after setHasCmd(true); a new message defaults to false.
     */
    public boolean isClickable() {
        return hasCmd;
    }

    public void setHasCmd(boolean hasCmd) {
        this.hasCmd = hasCmd;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Named to match CirclePost.getPostId; it returns the articleId stored by setArticleId.
     */
    public String getPostId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
