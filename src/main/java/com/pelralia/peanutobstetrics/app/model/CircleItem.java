package com.pelralia.peanutobstetrics.app.model;

/**
 * 圈子: one entry of circle/detail or a circle list (id, title, desc, imgurl, added).
 */
public class CircleItem {
    private String id;
    private String title;
    private String desc;
    private String imgUrl;
    private boolean added;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Whether the user has joined this circle.
     */
    public boolean hasJoined() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
