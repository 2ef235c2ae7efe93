/*
 * Holds the detail of one article as filled by setters, with two parallel image lists:
 * imageUrlList for full-size urls and imageUrlThumbnailList for grid thumbnails. Both lists start
 * empty, so getLargeImageUrlList and getImages return null only if a setter was given null.
 * getAuthor and getLandlordName both read the same author field, and isCollected and isFavourite
 * both read collected.
 */
package com.pelralia.peanutobstetrics.app.model;

import java.util.ArrayList;

/**
 * 帖子详情: the article of forum/article/detail.
 */
public class PostModel {
    private String id;
    private String title;
    private boolean essence;
    private String time;
    private String author;
    private String authorHead;
    private int replyNum;
    private String content;
    private String circleId;
    private boolean collected;
    private String circle;
    /**
     * Full-size image urls (index 0 of each imglist entry).
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    /**
     * Thumbnail urls (index 1 of each imglist entry), shown in the grid.
     */
    private ArrayList<String> imageUrlThumbnailList = new ArrayList<String>();

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The author of the article, who is the landlord (楼主) of its replies.
     */
    public String getLandlordName() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHeadImageUrl() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getContent() {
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

    public boolean isCollected() {
        return collected;
    }

    public boolean isFavourite() {
        return collected;
    }

    /**
     * Sets the one flag read by both isCollected and isFavourite, so a single call updates both.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getCircleName() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this model. Index i here
     * pairs with index i of getImages when both lists were filled from the same imglist entries.
     */
    public ArrayList<String> getLargeImageUrlList() {
        return imageUrlList;
    }

    /**
     * Replaces the list reference rather than copying its items; passing null makes
     * getLargeImageUrlList return null.
     */
    public void setImageUrlList(ArrayList<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public ArrayList<String> getImages() {
        return imageUrlThumbnailList;
    }

    public void setImageUrlThumbnailList(ArrayList<String> imageUrlThumbnailList) {
        this.imageUrlThumbnailList = imageUrlThumbnailList;
    }
}
