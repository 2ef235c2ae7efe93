// Stand-in for ExoPlayer v1's AudioCapabilitiesReceiver (obfuscated a.b_2; not available here):
// while registered, it listens to the HDMI audio plug broadcast and tells its listener when the
// audio capabilities change.
package com.google.android.exoplayer.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class b_2 {

	public interface b_3 {
		/** The audio capabilities changed. */
		void a(a_2 audioCapabilities);
	}

	private final Context context;
	private final b_3 listener;
	private a_2 audioCapabilities;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isInitialStickyBroadcast()) {
				return;
			}
			a_2 newCapabilities = a_2.fromHdmiIntent(intent);
			if (!newCapabilities.equals(audioCapabilities)) {
				audioCapabilities = newCapabilities;
				listener.a(newCapabilities);
			}
		}
	};

	public b_2(Context context, b_3 listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Registers, and returns the current capabilities. */
	public a_2 a() {
		Intent stickyIntent = context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
		audioCapabilities = a_2.fromHdmiIntent(stickyIntent);
		return audioCapabilities;
	}

	/** Unregisters. */
	public void b() {
		context.unregisterReceiver(receiver);
	}
}
