/*
 * Watches touches without consuming them: it records the finger's y on down and, on up, compares
 * the travel with a threshold of 60 dp. A long enough downward drag at the top shows the header's
 * spinner and calls onRefreshUp. An upward drag at the bottom shows the footer's spinner and calls
 * onRefeshDown. The refreshing flag blocks further pulls until the owner calls the matching
 * complete method.
 */
package kz.ixtavio.ui.component.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List that asks for newer rows when pulled down at its first row and for older rows when pulled
 * up at its last row. The header or footer shows a progress bar until the load completes.
 */
public class PullToUpdateListView extends ListView {

    public interface RefreshListener {
        void onRefreshUp();

        void onRefeshDown();
    }

    /**
     * Converted to pixels by density at each release; at density 2, a pull must exceed 120 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final LinearLayout header;
    private final LinearLayout footer;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public PullToUpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = createIndicator(context);
        footer = createIndicator(context);
        // Not selectable, but they count as positions: the header is 0 and the footer is
        // getCount() - 1.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
    }

    private static LinearLayout createIndicator(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);
        return layout;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && !refreshing) {
            // Positive when the finger moved down the screen.
            float pull = event.getY() - downY;
            float minimum = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (pull > minimum && isAtTop()) {
                startRefresh(header);
                refreshListener.onRefreshUp();
            } else if (-pull > minimum && isAtBottom()) {
                startRefresh(footer);
                refreshListener.onRefeshDown();
            }
        }
        // Always passed on, so the list scrolls and clicks as usual.
        return super.dispatchTouchEvent(event);
    }

    private boolean isAtTop() {
        // The first child must be fully shown, not merely at position 0; a list with no children
        // counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean isAtBottom() {
        return getLastVisiblePosition() == getCount() - 1
                && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }

    private void startRefresh(LinearLayout indicator) {
        refreshing = true;
        indicator.getChildAt(0).setVisibility(View.VISIBLE);
    }

    private void completeRefresh(LinearLayout indicator) {
        // Either complete method clears the shared flag, whichever direction started the refresh.
        refreshing = false;
        indicator.getChildAt(0).setVisibility(View.GONE);
    }

    public void onRefreshUpComplete() {
        completeRefresh(header);
    }

    public void onRefreshDownComplete() {
        completeRefresh(footer);
    }
}
