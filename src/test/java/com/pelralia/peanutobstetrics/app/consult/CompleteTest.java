/*
 * Checks the finished consultation screen for orders made by Steps.finishedOrder. It covers the
 * charged amount and the balance left, downloading and playing the call's recording, the doctor's
 * advice page, and starting a new order. For playback the downloaded WAV file is registered with
 * ShadowMediaPlayer, with the length wavMillis reads from its header. The play screen's timer then
 * counts against that real length.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.webkit.WebView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.DoctorAdviceActivity;
import com.pelralia.peanutobstetrics.app.UI.PlayRecordingActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finished consultation: its cost, the recording, the doctor's advice, calling again. */
@RunWith(RobolectricTestRunner.class)
public class CompleteTest {
	@Test
	public void theRecordingIsDownloadedAndPlayed() throws Exception {
		CompleteConsultActivity complete = Steps.finishedOrder("13700000006");
		String id = Steps.orderId(complete);
		// 125 seconds: three started minutes at 2.5; the rest of the 25 paid comes back
		assertTrue(Steps.text(complete, R.id.completeCallDurationText).matches("2\\D+5\\D+"));
		assertTrue(Steps.text(complete, R.id.completeCostAmountText).startsWith("7.5"));
		// The balance starts at 200 and 25 was paid for the order; three minutes at 2.5 cost 7.5,
		// so 17.5 comes back: 200 - 25 + 17.5 = 192.5.
		assertEquals(192.5, Steps.state("13700000006").getDouble("balance"), 0.001);

		assertTrue(Steps.visible(complete, R.id.completeDownloadRecordingBack));
		complete.findViewById(R.id.completeDownloadRecordingBack).performClick();
		assertTrue(Host.runUntil(() -> Steps.visible(complete, R.id.completePlayRecordingBack), Steps.NET));
		// The file is named after the order id with a .2 suffix, under peanut/recording.
		File recording = new File(complete.getFilesDir(), "peanut/recording/" + id + ".2");
		// More than 44 bytes means the file holds audio data past a standard WAV header.
		assertTrue(recording.length() > 44);
		// the host's decoder: a WAV file plays as long as its data lasts
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(wavMillis(recording), 0));

		complete.findViewById(R.id.completePlayRecordingBack).performClick();
		PlayRecordingActivity play = Steps.go(complete, 2000);
		assertEquals(recording.getAbsolutePath(), play.getIntent().getStringExtra("path"));
		String shown = Steps.text(play, R.id.recordingTimeText);
		// Accepts 0:00 or 0:01, since a second may already have passed when the screen is read;
		// the total shows 0:05.
		assertTrue(shown, shown.matches("0:0[01]/0:05"));
		// In "0:0S/0:05", index 3 is the seconds digit.
		int second = shown.charAt(3) - '0';
		// Runs the main loop for two seconds; playing, the shown time should move on by two.
		Host.runUntil(() -> false, 2000);
		assertEquals("playing", "0:0" + (second + 2) + "/0:05", Steps.text(play, R.id.recordingTimeText));
		play.findViewById(R.id.recordingPauseImage).performClick();
		// After the pause, two more seconds pass with no change in the shown time.
		Host.runUntil(() -> false, 2000);
		assertEquals("paused", "0:0" + (second + 2) + "/0:05", Steps.text(play, R.id.recordingTimeText));
	}

	@Test
	public void theDoctorsAdviceOpensAndCallingAgainStartsANewOrder() throws Exception {
		CompleteConsultActivity complete = Steps.finishedOrder("13700000012");
		String id = Steps.orderId(complete);
		assertTrue(Steps.visible(complete, R.id.completeDoctorAdviceBack));
		complete.findViewById(R.id.completeDoctorAdviceBack).performClick();
		DoctorAdviceActivity advice = Steps.go(complete, 2000);
		String url = advice.getIntent().getStringExtra("url");
		// The advice URL carries the order id as cstid, followed by further parameters.
		assertTrue(url, url.startsWith("https://app.example/app/advice.jsp?cstid=" + id + "&"));
		WebView web = advice.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String page = AppUtils.httpGet(url);
		// The apostrophe appears HTML-escaped as &#39; in the page's source.
		assertTrue(page, page.contains("Doctor&#39;s advice") && page.contains("Rest well"));
		advice.finish();
		// The screen is finished first and Steps.back then returns to the finished screen.
		Steps.back(advice);

		complete.findViewById(R.id.completeContinueCallButton).performClick();
		SubmitOrderActivity form = Steps.go(complete, 2000);
		// An empty cstid marks a new order rather than a redial of this one.
		assertEquals("", form.getIntent().getStringExtra("cstid"));
		assertTrue("a new order can be made", Host.runUntil(() -> Steps.visible(form, R.id.submitSubmitButton), Steps.NET));
	}

	/** The play time of a PCM WAV file: its data bytes over the bytes per second of its header. */
	private static int wavMillis(File file) throws Exception {
		// A file shorter than 44 bytes makes readFully throw EOFException.
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] header = new byte[44];
			in.readFully(header);
			// Bytes 28 to 31 hold the byte rate as a little-endian int; for 8000 Hz mono 16-bit
			// audio they give 16000.
			int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
			// Everything past the 44-byte header counts as audio. The long arithmetic multiplies
			// before dividing, so 80000 data bytes at 16000 per second gives 5000 ms. A byte rate
			// of 0 throws ArithmeticException.
			return (int) ((file.length() - 44) * 1000 / byteRate);
		}
	}
}
