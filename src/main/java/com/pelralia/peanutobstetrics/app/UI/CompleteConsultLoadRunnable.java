/*
 * Downloads the consultation's audio recording off the main thread with FileDownloader2, saving it
 * as orderId plus .2 under the device recording path. It then reports to the activity whether the
 * download failed (-1) or finished (2).
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.FileDownloader2;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class CompleteConsultLoadRunnable implements Runnable {
	private final CompleteConsultActivity	activity;

	CompleteConsultLoadRunnable(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final FileDownloader2 loader = new FileDownloader2();
			// The request URL is kept on the activity in recordingUrl.
			this.activity.recordingUrl = AppConstants.CONSULT_AUDIORECORD_URL
					+ CommonParam.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8")
					+ "&consultid="
					+ URLEncoder.encode(this.activity.orderId, "UTF-8");
			// A negative result means the recording download failed
			final int fileSize = loader.downloadFile(this.activity.context, this.activity.recordingUrl, AppConstants.DEVICE_ID + AppConstants.RECORDING_PATH,
					this.activity.orderId + ".2");
			// Zero is not negative, so an empty download is reported as finished. The codes -1 and
			// 2 match the failure and finished cases of CompleteConsultDownloadHandler.
			if (fileSize < 0) {
				this.activity.sendMessage(-1, 0);
			}
			else {
				this.activity.sendMessage(2, 0);
			}
		}
		catch (final Exception e1) {
			// An exception is logged and reported as a failure.
			e1.printStackTrace();
			this.activity.sendMessage(-1, 0);
		}
	}
}
