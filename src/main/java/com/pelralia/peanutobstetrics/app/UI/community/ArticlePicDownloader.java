/*
 * Downloads one picture per article URL of the owner into a per-device cache folder. It records
 * each resulting file name, or "fail", in the matching articleItems map, then signals
 * articlePicHandler with 0, or with -1 if anything throws.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.FileDownloader;

import java.util.HashMap;

//下载文章图片
class ArticlePicDownloader implements Runnable {

    final SuggestionFragmentFactory owner;

    ArticlePicDownloader(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void run() {
        try {
            String url;
            FileDownloader fileDownloader = new FileDownloader();

            String savePath = AppConstants.DEVICE_ID + AppConstants.TODAY_PATH;
            String fileName;

            for (int i = 0; i < owner.articleUrls.size(); i++) {
                url = (String) owner.articleUrls.get(i);
                // Index i ties the file to its list position, e.g. todayId 12 and i 0 give
                // today_article_12_0.1; articleItems must have an entry at every URL index.
                fileName = "today_article_" + owner.todayId + "_" + i + ".1";

                if (fileDownloader.downloadToCache(url, savePath, fileName) < 0) {
                    owner.downloadPicture(savePath, fileName);
                    ((HashMap) owner.articleItems.get(i)).put("period_article_pic_name", "fail");
                } else {
                    ((HashMap) owner.articleItems.get(i)).put("period_article_pic_name", fileName);
                }
            }

            owner.articlePicHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            owner.articlePicHandler.sendEmptyMessage(-1);
        }
    }
}
