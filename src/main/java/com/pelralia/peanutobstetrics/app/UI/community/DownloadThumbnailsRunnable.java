/*
 * Downloads each queued thumbnail into the device cache on a worker thread and writes the outcome
 * into the matching lesson item. Each thumbnailList entry holds string indices that locate its
 * item in categoryList, through the category map's "detailList". After the loop it posts 0 to
 * thumbnailHandler so the list redraws, and for a fresh load it also persists the list. Any
 * exception stops the remaining downloads and posts -1 instead.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;

class DownloadThumbnailsRunnable implements Runnable {
    final LessonCategoryFragment fragment;
    /**
     * True when handleLessonData replaced categoryList with a fresh load, and false for a
     * load-more; only true saves to the cache.
     */
    final boolean append;

    DownloadThumbnailsRunnable(LessonCategoryFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void run() {
        try {
            FileDownloader fileDownloader = new FileDownloader();
            // Reads the fragment's current thumbnailList field, which loadLessonData replaces on
            // every parse, so only the latest page's images are fetched, one after another.
            for (int i = 0; i < fragment.thumbnailList.size(); i++) {
                HashMap<String, String> hashmap = fragment.thumbnailList.get(i);
                String imageName = (String) hashmap.get("imageName");
                String imageUrl = (String) hashmap.get("imageUrl");
                // category and detail were stored as decimal strings by parseCategory; for example
                // category "3" and detail "1" select the second item of categoryList entry 3.
                int category = Integer.parseInt((String) hashmap.get("category"));
                int detail = Integer.parseInt((String) hashmap.get("detail"));
                HashMap<String, Object> items = fragment.categoryList.get(category);
                ArrayList<HashMap<String, Object>> itemsList = (ArrayList<HashMap<String, Object>>) items.get("detailList");
                HashMap<String, Object> item = itemsList.get(detail);

                // Deletes any earlier file of the same name first, so a stale image is never
                // mistaken for a new download.
                fragment.deleteCachedFile(AppConstants.DEVICE_ID, imageName);
                int result = fileDownloader.downloadToCache(imageUrl, AppConstants.DEVICE_ID, imageName);
                // A negative result means the download failed; the partial file is removed and the
                // item is marked "fail" rather than keeping the "null" placeholder.
                if (result < 0) {
                    fragment.deleteCachedFile(AppConstants.DEVICE_ID, imageName);
                    item.put("vd_thumbnail", "fail");
                } else {
                    item.put("vd_thumbnail", imageName);
                }
            }
            // Sent only after every entry is handled, so the adapter redraws once per batch rather
            // than once per image.
            fragment.thumbnailHandler.sendEmptyMessage(0);
            if (append)
                fragment.saveToCache();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.thumbnailHandler.sendEmptyMessage(-1);
        }
    }
}
