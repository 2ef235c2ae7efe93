// Stand-in for ExoPlayer v1's SubtitleLayout (not available here): a view that draws the current
// cues' text, centred at the bottom, in the given style and at a size relative to its height.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public final class SubtitleLayout extends View {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint();
	private List<b_2> cues;
	private a_2 style = a_2.g;
	private float fractionalTextSize = 0.0533f;

	public SubtitleLayout(Context context) {
		super(context);
	}

	public SubtitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCues(List<b_2> cues) {
		this.cues = cues;
		invalidate();
	}

	public void setStyle(a_2 style) {
		this.style = style;
		invalidate();
	}

	/** The text height as a fraction of this view's height. */
	public void setFractionalTextSize(float fractionOfHeight) {
		fractionalTextSize = fractionOfHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cues == null || cues.isEmpty() || getHeight() == 0) {
			return;
		}
		float textSize = fractionalTextSize * getHeight();
		textPaint.setTextSize(textSize);
		textPaint.setColor(style.foregroundColor);
		backgroundPaint.setColor(style.backgroundColor);
		float baseline = getHeight() - textSize * 0.5f;
		// The last cue sits lowest; earlier cues stack above it.
		for (int i = cues.size() - 1; i >= 0; i--) {
			String text = String.valueOf(cues.get(i).a);
			float width = textPaint.measureText(text);
			float left = (getWidth() - width) / 2;
			canvas.drawRect(left, baseline + textPaint.ascent(), left + width, baseline + textPaint.descent(), backgroundPaint);
			canvas.drawText(text, left, baseline, textPaint);
			baseline -= textSize * 1.2f;
		}
	}
}
