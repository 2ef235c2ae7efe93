/*
 * Updates the recording-download area as messages arrive. It sizes and advances
 * downloadingProgress, and on failure or completion shows exactly one of the play, downloading and
 * download panels. On failure it also deletes the file named orderId plus .2 under the recording
 * path.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

class CompleteConsultDownloadHandler extends Handler {
	private final CompleteConsultActivity	activity;

	CompleteConsultDownloadHandler(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	// what: -1 failed, 0 total size, 1 progress, 2 finished
	@Override
	public void handleMessage(final Message msg) {
		try {
			// Messages are skipped if the handling thread has been interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 1:
						// Progress is absolute against the max set by what 0. For example, a max
						// of 5000 and arg1 of 2500 shows half.
						this.activity.downloadingProgress.setProgress(msg.arg1);
						break;

					case -1:
						this.activity.showToast(this.activity.getString(R.string.complete_recording_download_fail));
						this.activity.deleteFile(AppConstants.DEVICE_ID + AppConstants.RECORDING_PATH, this.activity.orderId + ".2");
						this.activity.playRecordingBack.setVisibility(View.GONE);
						this.activity.downloadingBack.setVisibility(View.GONE);
						this.activity.downloadRecordingBack.setVisibility(View.VISIBLE);
						break;

					case 0:
						this.activity.downloadingProgress.setMax(msg.arg1);
						break;
					case 2:
						// Completion is accepted only if the recording file exists. Otherwise the
						// download panel is offered again.
						if (!this.activity.isRecordFileExists()) {
							this.activity.playRecordingBack.setVisibility(View.GONE);
							this.activity.downloadingBack.setVisibility(View.GONE);
							this.activity.downloadRecordingBack.setVisibility(View.VISIBLE);
						}
						else {
							this.activity.playRecordingBack.setVisibility(View.VISIBLE);
							this.activity.downloadingBack.setVisibility(View.GONE);
							this.activity.downloadRecordingBack.setVisibility(View.GONE);
						}
						break;

				}
			}
			super.handleMessage(msg);
		}
		catch (final Exception e) {
			// Errors while updating views are printed and swallowed.
			e.printStackTrace();
		}
	}
}
