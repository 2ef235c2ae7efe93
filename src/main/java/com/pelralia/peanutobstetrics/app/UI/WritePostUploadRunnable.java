/*
 * Uploads WritePostActivity's selected images on a worker thread and reports one result to the
 * activity's handler: 0 when every pending image was accepted, -1 otherwise. Each image not yet
 * marked uploaded is compressed, posted, and, on an OK result, given its server id. Images already
 * marked are skipped, so a later run resends only the images that failed before.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

class WritePostUploadRunnable
  implements Runnable
{
  final WritePostActivity activity;

  WritePostUploadRunnable(WritePostActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      // One URL is used for all images. It carries the URL-encoded token and userid, which default
      // to empty, and the jpg format.
      String url = AppConstants.ARTICLE_UPLOADIMG_URL + CommonParam.commonParam() + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8") + "&format=" + URLEncoder.encode("jpg", "UTF-8");
      // A single failure clears success, but the loop keeps going, so the remaining images are
      // still tried.
      boolean success = true;
      // Upload every image that has not been uploaded yet and remember its server id
      for (int i = 0; i < this.activity.selectedImages.size(); i++)
      {
        if (!this.activity.selectedImages.get(i).isUploaded())
        {
          // The file that is posted is the compressed copy from compressImage, not the original
          // path.
          File imageData = this.activity.compressImage(this.activity.selectedImages.get(i).getImagePath());
          String response = AppUtils.httpPostFile(url, imageData);
          // The string "-1" from httpPostFile marks a failed request, and the image stays unmarked
          // for the next try.
          if (response.equals("-1"))
          {
            success = false;
          }
          else
          {
            JSONObject json = new JSONObject(response);
            if (json.getString("result").equals(AppConstants.OK_STATUS))
            {
              // The uploaded flag and server id are set together, and only when result equals
              // OK_STATUS.
              String imageId = json.getJSONObject("data").getString("imgid");
              this.activity.selectedImages.get(i).setUploaded(true);
              this.activity.selectedImages.get(i).setImageId(imageId);
            }
            else
            {
              success = false;
            }
          }
        }
      }
      // With three pending images where the second is rejected, the first and third get ids and
      // the handler receives -1.
      if (!success)
        this.activity.handler.sendEmptyMessage(-1);
      else
        this.activity.handler.sendEmptyMessage(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On an exception isSending is reset and -1 is sent to handler.
      this.activity.isSending = false;
      // An exception mid-loop keeps the marks already set on earlier images, so a retry skips
      // them.
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
