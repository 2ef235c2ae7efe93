/*
 * Downloads the image at the activity's imageUrl in the background and decodes it into the
 * activity's bitmap. Then, on the UI thread, it sizes imageView to fit the screen while keeping
 * the aspect ratio.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SeeLargeImageTask extends AsyncTask<Void, Void, Void> {
    final SeeLargeImageActivity activity;
    
    SeeLargeImageTask(SeeLargeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(activity.imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            // 5 * 1000 ms is a five-second read timeout. A timeout throws and is caught below,
            // which leaves bitmap as it was.
            conn.setReadTimeout(5 * 1000);
            InputStream inputStream = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inInputShareable = true;
            options.inPurgeable = true;
            // decodeStream returns null when the data cannot be decoded, and onPostExecute then
            // shows nothing.
            activity.bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.bitmap != null) {
            int imageBitmapWidth = activity.bitmap.getWidth();
            int imageBitmapHeight = activity.bitmap.getHeight();
            double widthScale = (double) activity.screenWidth / imageBitmapWidth;
            double heightScale = (double) activity.screenHeight / imageBitmapHeight;
            // Scale by the smaller ratio so the image fits both dimensions
            double p = widthScale > heightScale ? heightScale : widthScale;
            // For example, a 1080x1920 screen and a 2160x1080 bitmap give a widthScale of 0.5 and
            // a heightScale of about 1.78. So p is 0.5 and the view is 1080x540, with the int
            // casts dropping any fractions.
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
                    (int) (imageBitmapWidth * p),
                    (int) (imageBitmapHeight * p));
            activity.imageView.setLayoutParams(linearparams);
            activity.imageView.setImageBitmap(activity.bitmap);
        }
    }
}
