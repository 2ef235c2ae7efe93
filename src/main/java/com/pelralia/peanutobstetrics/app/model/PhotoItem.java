package com.pelralia.peanutobstetrics.app.model;

/**
 * 发帖选中的图片: the local path, and once uploaded the image id the server gave it.
 */
public class PhotoItem {
    private String path;
    private boolean uploaded = false;
    private String imageId;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return path;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * The server's imgid, which goes into the post's imglist.
     */
    public String getUploadedImage() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
