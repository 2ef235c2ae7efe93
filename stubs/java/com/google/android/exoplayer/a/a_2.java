// Stand-in for ExoPlayer v1's audio capabilities (obfuscated a.a_2; not available here): the
// encodings and channel count that the HDMI audio output takes, as the HDMI plug broadcast
// reports them.
package com.google.android.exoplayer.a;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

public final class a_2 {

	private final int[] encodings;
	private final int maxChannelCount;

	a_2(int[] encodings, int maxChannelCount) {
		this.encodings = encodings.clone();
		Arrays.sort(this.encodings);
		this.maxChannelCount = maxChannelCount;
	}

	/** From an HDMI plug broadcast; with none, or unplugged, plain 16-bit PCM on two channels. */
	static a_2 fromHdmiIntent(Intent intent) {
		if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
			return new a_2(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
		}
		int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
		return new a_2(encodings == null ? new int[] {AudioFormat.ENCODING_PCM_16BIT} : encodings,
				intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof a_2)) {
			return false;
		}
		a_2 that = (a_2) other;
		return Arrays.equals(encodings, that.encodings) && maxChannelCount == that.maxChannelCount;
	}

	@Override
	public int hashCode() {
		return maxChannelCount + 31 * Arrays.hashCode(encodings);
	}
}
