/*
 * Extends a ListView with a header inside a holder and a footer, both of which grow as the finger
 * pulls past the list's ends: the header by its height, the footer by its bottom padding.
 * onTouchEvent turns each move into a header or footer change scaled by OFFSET_RADIO. On release
 * it may start a refresh or a load, then starts a Scroller rollback. computeScroll applies the
 * scroller's value to whichever part scrollBack names. pullRefreshing and pullLoading block repeat
 * requests until stopRefresh or stopLoadMore clears them.
 */
package com.pelralia.peanutobstetrics.app.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

/**
 * 下拉刷新、上拉加载更多的ListView. Pulling the list down at its top past the header's height and
 * releasing calls onRefresh; pulling it up at its bottom (or tapping the footer) calls onLoadMore
 * when loading more is enabled. The caller ends each with stopRefresh / stopLoadMore.
 * The header and footer are built in code.
 */
public class XListView extends ListView {

    /**
     * Called when the list asks for a refresh or for the next page.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * The same listener under its other name.
     */
    public interface IXListViewListener extends XListViewListener {
    }

    /**
     * Tell computeScroll whether the running rollback drives the header height or the footer
     * padding.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Rollback duration in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    // Pull distance (px) past which a pull-up loads more
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // The list follows the finger at 1/1.8 of its movement
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * One scroller serves both header and footer, so starting one rollback replaces any that is
     * running.
     */
    private Scroller scroller;
    private int scrollBack;
    private XListViewListener listener;

    // Header: its visible height grows with the pull; the content sits at its bottom
    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private ProgressBar headerProgress;
    /**
     * Header content height in px from dp(60), 120 px at density 2; a header pulled taller than
     * this arms a refresh.
     */
    private int headerContentHeight;
    /**
     * True from the release that fires onRefresh until stopRefresh; while true the header rolls
     * back to headerContentHeight instead of 0.
     */
    private boolean pullRefreshing = false;

    // Footer: its bottom padding grows with the pull
    private LinearLayout footerView;
    private LinearLayout footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean enablePullLoad = false;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); no further onLoadMore
     * runs meanwhile.
     */
    private boolean pullLoading = false;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The decelerating interpolator makes rollbacks slow down as they near their end value.
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerContentHeight = dp(60);

        // Header
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the fixed-height content at the header's lower edge, so a short
        // header shows the content's lower part, next to the rows.
        headerView.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER);
        headerTexts.setPadding(dp(10), 0, 0, 0);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTexts.addView(headerHint);
        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView timeLabel = new TextView(context);
        timeLabel.setText(R.string.xlistview_header_last_time);
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeRow.addView(timeLabel);
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeRow.addView(headerTime);
        headerTexts.addView(timeRow);
        headerContent.addView(headerTexts);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerContentHeight));
        // The list measures a header of height 0 at full height: the height is kept inside a holder
        LinearLayout headerHolder = new LinearLayout(context);
        headerHolder.addView(headerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Passed as not selectable, so the header holder takes no item clicks or selection.
        addHeaderView(headerHolder, null, false);

        // Footer
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(10), 0, dp(10));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerContent.addView(footerHint);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Hidden until setPullLoadEnable(true); the footer view itself still carries the pull
        // padding.
        footerContent.setVisibility(View.GONE);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 0.75 is 7.5, and adding 0.5 gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the rows
        if (!footerAdded) {
            // The flag keeps a later setAdapter from adding the footer a second time; it goes in
            // before super.setAdapter so the list has it when the adapter is installed.
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the load-more footer; a tap on it loads more.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerContent.setVisibility(View.GONE);
            footerContent.setOnClickListener(null);
        } else {
            // Enabling clears any load in progress and returns the footer to its idle look.
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerProgress.setVisibility(View.GONE);
            footerContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends the refresh the header started.
     */
    public void stopRefresh() {
        // Acts only during a refresh, so extra calls do nothing.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerProgress.setVisibility(View.GONE);
            headerHint.setText(R.string.xlistview_header_hint_normal);
            // pullRefreshing is cleared first so the rollback targets 0 and the header leaves the
            // screen.
            resetHeaderHeight();
        }
    }

    /**
     * Ends the loading the footer started.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * The time of the last refresh, shown in the header.
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private int getHeaderHeight() {
        // Read from the layout params rather than the measured size, so a change shows here before
        // the next layout pass.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Clamped so an upward move can shrink the header to 0 but not below.
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled move to the current height: 30 px on a 100 px header gives 130.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!pullRefreshing) {
            // The hint turns to ready once the header exceeds its content height and back when it
            // drops under; it is left alone during a refresh.
            headerHint.setText(getHeaderHeight() > headerContentHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Keeps the list at its first row, the header holder, so the growing header stays in view
        // rather than the list scrolling away.
        setSelection(0);
    }

    /**
     * Rolls the header back: to its content height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Already hidden, so there is nothing to roll back.
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or under its content height stays where it is.
        if (pullRefreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = pullRefreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        // The scroller's Y stands for the height: during a refresh a 200 px header with 120 px
        // content gets startScroll(0, 200, 0, -80) and shrinks to 120 over 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterPull() {
        // The footer's bottom padding is the pull distance in px.
        return footerView.getPaddingBottom();
    }

    private void setFooterPull(int pull) {
        footerView.setPadding(0, 0, 0, Math.max(pull, 0));
    }

    private void updateFooterHeight(float delta) {
        int pull = getFooterPull() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            // PULL_LOAD_MORE_DELTA is compared in raw px, not dp.
            footerHint.setText(pull > PULL_LOAD_MORE_DELTA
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
        setFooterPull(pull);
    }

    private void resetFooterHeight() {
        int pull = getFooterPull();
        if (pull > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Rolls the padding from its current pull down to 0.
            scroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Shared by footer taps and the pull-up release, so neither starts a load when disabled or
        // while one is running.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        // State changes before the listener runs, so a stopLoadMore called from inside onLoadMore
        // finds pullLoading true and resets the footer.
        pullLoading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private boolean atBottom() {
        // Positions count the header holder and, once an adapter is set, the footer, so this holds
        // when that last position is on screen.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN this method did not see gets its baseline here, so the first
        // move is not measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The top is tested first: in a list short enough to show both ends, a downward
                // pull grows the header and an upward one falls through to the footer; a header
                // that is already open follows moves either way.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Divided by 1.8: a 90 px finger move changes the header by 50 px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (atBottom() && (getFooterPull() > 0 || deltaY < 0)) {
                    // Negated because an upward move gives a negative delta but must add to the
                    // pull.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any action other than down or move, such as up or cancel, ends the gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only from a header taller than its content while none is
                    // running, and the state is set before onRefresh runs.
                    if (!pullRefreshing && getHeaderHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Runs after the possible start so that a refresh just begun rolls the header
                    // to headerContentHeight, not 0.
                    resetHeaderHeight();
                }
                if (atBottom()) {
                    // startLoadMore still checks enablePullLoad and pullLoading itself.
                    if (getFooterPull() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list's own handling always runs as well, so ordinary scrolling and item clicks go
        // on.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                // getCurrY is applied directly as height or padding; both setters clamp at 0.
                setHeaderHeight(scroller.getCurrY());
            } else {
                setFooterPull(scroller.getCurrY());
            }
            // Asks for another frame until the scroller reports it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }
}
