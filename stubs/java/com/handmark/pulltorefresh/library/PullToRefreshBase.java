// Stand-in for the handmark PullToRefresh library (not available here): only the members the app
// calls. A vertical layout holding the refreshable view between two label rows. Pulling the view
// past its start (Mode.PULL_FROM_START) or end (Mode.PULL_FROM_END) shows the pull label, past
// 64dp the release label; letting go there shows the refreshing label and calls the listener's
// onRefresh, until f() (onRefreshComplete) hides the label again. Views added to it (from a
// layout) go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pulls show the pull, release and refreshing labels as plain centred text rows that appear and
 * vanish, with the last-updated label as a second line of text. In this stub nothing scrolls or
 * animates and no arrow or spinner shows, unlike the library's loading layouts.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub has only these two pull directions; the library's Mode also has BOTH, DISABLED and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView startLabelView;
	private final TextView endLabelView;
	private final boolean built;
	private final int touchSlop;
	private final float releaseDistance;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private CharSequence lastUpdatedLabel = "";
	private CharSequence pullLabel = "";
	private CharSequence refreshingLabel = "";
	private CharSequence releaseLabel = "";
	private boolean refreshing = false;
	private Mode pullEdge;
	private float startY;

	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = 64 * context.getResources().getDisplayMetrics().density;
		startLabelView = labelView(context);
		endLabelView = labelView(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(startLabelView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(endLabelView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		built = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static TextView labelView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (built && refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	/** onRefreshComplete: the refresh is over and the label goes away. */
	public final void f() {
		refreshing = false;
		pullEdge = null;
		startLabelView.setVisibility(GONE);
		endLabelView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				pullEdge = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!refreshing && pullEdge == null) {
					pullEdge = edgeFor(event.getY() - startY);
					return pullEdge != null;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/** The edge being pulled, or null while the move is no pull the mode allows. */
	private Mode edgeFor(float dy) {
		if (Math.abs(dy) < touchSlop) {
			return null;
		}
		if (mode == Mode.PULL_FROM_START && dy > 0 && !refreshableView.canScrollVertically(-1)) {
			return Mode.PULL_FROM_START;
		}
		if (mode == Mode.PULL_FROM_END && dy < 0 && !refreshableView.canScrollVertically(1)) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pullEdge == null || refreshing) {
			return super.onTouchEvent(event);
		}
		boolean released = Math.abs(event.getY() - startY) >= releaseDistance;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				showLabel(released ? releaseLabel : pullLabel);
				break;
			case MotionEvent.ACTION_UP:
				if (released) {
					refreshing = true;
					showLabel(refreshingLabel);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				} else {
					f();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				f();
				break;
			default:
				break;
		}
		return true;
	}

	private void showLabel(CharSequence label) {
		TextView view = pullEdge == Mode.PULL_FROM_START ? startLabelView : endLabelView;
		if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
			view.setText(label + "\n" + lastUpdatedLabel);
		} else {
			view.setText(label);
		}
		view.setVisibility(VISIBLE);
	}
}
