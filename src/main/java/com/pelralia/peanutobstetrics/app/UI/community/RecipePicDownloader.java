/*
 * Downloads one thumbnail per recipe URL into the per-device cache folder and stores each file
 * name, or "fail", under recipe_thumbnail in the matching recipeItems map. It then sends 0 to
 * recipePicHandler; if anything throws, the stack trace is printed and no message is sent.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.FileDownloader;

import java.util.HashMap;

//下载菜谱图片
class RecipePicDownloader implements Runnable {

    final SuggestionFragmentFactory owner;

    RecipePicDownloader(SuggestionFragmentFactory suggestionFragmentFactory) {
        owner = suggestionFragmentFactory;
    }

    @Override
    public void run() {
        try {
            String url;
            FileDownloader fileDownloader = new FileDownloader();

            String savePath = AppConstants.DEVICE_ID + AppConstants.TODAY_PATH;
            String fileName;

            for (int i = 0; i < owner.recipeUrls.size(); i++) {
                url = (String) owner.recipeUrls.get(i);
                // e.g. todayId 12 and i 2 give today_recipe_12_2.1; recipeItems needs an entry at
                // each URL index.
                fileName = "today_recipe_" + owner.todayId + "_" + i + ".1";

                if (fileDownloader.downloadToCache(url, savePath, fileName) < 0) {
                    owner.downloadPicture(savePath, fileName);
                    ((HashMap) owner.recipeItems.get(i)).put("recipe_thumbnail", "fail");
                } else {
                    ((HashMap) owner.recipeItems.get(i)).put("recipe_thumbnail", fileName);
                }
            }

            owner.recipePicHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
