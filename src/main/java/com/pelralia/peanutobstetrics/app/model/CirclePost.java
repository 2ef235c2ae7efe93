/*
 * Holds one post row of an article list. Each setter stores a server field, and the getters read
 * it back under display names: getPostId gives id, hasPic gives hasImg, getAuthorName gives
 * author, getReplyCount gives replyNum, getDesc gives content and getCircleName gives circle. No
 * field is checked or derived, so a value that was never set reads as null, false or 0.
 */
package com.pelralia.peanutobstetrics.app.model;

/**
 * 帖子列表项: one entry of article/list.
 */
public class CirclePost {
    private String id;
    private String title;
    private boolean essence;
    private boolean hasImg;
    private String time;
    private String author;
    private int replyNum;
    private String content;
    private String circleId;
    private String circle;

    public String getPostId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public boolean hasPic() {
        return hasImg;
    }

    public void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthorName() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getReplyCount() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * Returns the post body stored by setContent; there is no separate description field.
     */
    public String getDesc() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * Name of the circle the post belongs to, set by setCircle; getCircleId holds that circle's
     * id.
     */
    public String getCircleName() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }
}
