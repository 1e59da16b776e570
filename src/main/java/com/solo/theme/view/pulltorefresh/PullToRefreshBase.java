/*
 * Subclasses supply the scrolling view through createRefreshableView and report through
 * isReadyForPullEnd whether it shows its end. The wrapper stacks that view above a hidden spinner
 * and watches the touches passing through. An upward drag longer than the threshold, ending in
 * ACTION_UP, calls the listener. The refreshing flag then blocks further pulls until the owner
 * calls onRefreshComplete. Pulling works only after setMode(PULL_FROM_END).
 */
package com.solo.theme.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view. A drag up past a threshold, while that view is scrolled to its end, calls
 * the refresh listener once; a spinner below the view shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The only mode; while the mode is unset (null), canPull is always false.
	 */
	public enum Mode {
		PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final ProgressBar footer;
	private final int touchSlop;
	/**
	 * 64 dp converted to pixels, e.g. 128 px at density 2.
	 */
	private final float threshold;
	private Mode mode;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; both pull distances are measured from
	 * it.
	 */
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Called from the base constructor, before the subclass's constructor body and field
		// initialisers run, so implementations may rely only on the context.
		refreshableView = createRefreshableView(context);
		// Height 0 with weight 1 lets the view take all the height the spinner leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new ProgressBar(context);
		footer.setVisibility(GONE);
		addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 64 * getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullEnd();

	protected T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		// Hides the spinner and allows the next pull; the owner calls this once its load ends,
		// whether it succeeded or failed.
		refreshing = false;
		footer.setVisibility(GONE);
	}

	private boolean canPull() {
		// False when the mode is unset, a refresh is running, or the view is not at its end.
		return mode == Mode.PULL_FROM_END && !refreshing && isReadyForPullEnd();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes the gesture from the child only on an upward move longer than the touch slop;
			// DOWN at y 300 then MOVE at y 250 is 50 px up. Smaller or downward moves stay with
			// the grid so it can scroll.
			return canPull() && startY - event.getY() > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && canPull()
				&& startY - event.getY() > threshold) {
			refreshing = true;
			footer.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onRefresh(this);
			}
		}
		// Returning true keeps the rest of the gesture coming to this view once it owns it.
		return true;
	}
}
