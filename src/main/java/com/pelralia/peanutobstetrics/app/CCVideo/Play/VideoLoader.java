package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a video's subtitles (SRT text: a number, "start --> end" times, then the text, blocks
 * split by blank lines) and answers which text shows at a given time. Until they are loaded, or if
 * loading fails, no text shows. The listener hears when they are loaded, on the loading thread.
 */
public class VideoLoader {

	public interface LoaderListener {
		void onLoaderReady(VideoLoader videoLoader);
	}

	private static final class Cue {
		final int start;
		final int end;
		final String text;

		Cue(int start, int end, String text) {
			this.start = start;
			this.end = end;
			this.text = text;
		}
	}

	private final LoaderListener listener;
	private volatile List<Cue> cues = new ArrayList<Cue>();

	public VideoLoader(LoaderListener listener) {
		this.listener = listener;
	}

	/** Fetches the subtitles at url on a thread of its own, which doesn't keep the app alive. */
	public void load(String url) {
		Thread fetchThread = new Thread(new FetchTask(this, url));
		fetchThread.setDaemon(true);
		fetchThread.start();
	}

	void parseResponse(String response) {
		List<Cue> parsed = new ArrayList<Cue>();
		String[] blocks = response.replace("\r\n", "\n").trim().split("\n\\s*\n");
		for (String block : blocks) {
			String[] lines = block.split("\n");
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].contains("-->")) {
					String[] times = lines[i].split("-->");
					StringBuilder text = new StringBuilder();
					for (int j = i + 1; j < lines.length; j++) {
						if (text.length() > 0) {
							text.append("\n");
						}
						text.append(lines[j].trim());
					}
					parsed.add(new Cue(parseTime(times[0]), parseTime(times[1]), text.toString()));
					break;
				}
			}
		}
		cues = parsed;
		listener.onLoaderReady(this);
	}

	// "01:02:03,500" (or with a point before the milliseconds) is 3723500 ms.
	private static int parseTime(String time) {
		String[] parts = time.trim().replace('.', ',').split("[:,]");
		return ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
				+ Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(parts[3]);
	}

	/** The text showing at time ms, or "" when none does. */
	public String getSubtitleByTime(int time) {
		for (Cue cue : cues) {
			if (time >= cue.start && time <= cue.end) {
				return cue.text;
			}
		}
		return "";
	}
}
