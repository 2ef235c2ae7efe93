// Stand-in for ExoPlayer v1's AspectRatioFrameLayout (not available here): a FrameLayout that
// narrows its width or height to keep the aspect ratio it was given.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

	private float videoAspectRatio;

	public AspectRatioFrameLayout(Context context) {
		super(context);
	}

	public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(float widthHeightRatio) {
		if (videoAspectRatio != widthHeightRatio) {
			videoAspectRatio = widthHeightRatio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (videoAspectRatio <= 0) {
			return;
		}
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float viewAspectRatio = (float) width / height;
		// Any mismatch changes the size in this stub; ExoPlayer's own layout leaves it unchanged
		// when the ratios differ by under one percent.
		if (viewAspectRatio > videoAspectRatio) {
			width = (int) (height * videoAspectRatio);
		} else {
			height = (int) (width / videoAspectRatio);
		}
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
	}
}
