/*
 * Supplies a GridView as the pull-to-refresh content and tells the base class when the grid's last
 * item is fully shown, so a pull from the end can load more. Adapter and item clicks are passed
 * straight to the grid.
 */
package com.solo.theme.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		GridView grid = new GridView(context);
		grid.setNumColumns(GridView.AUTO_FIT);
		// Auto-fit columns of 96 dp each; a 480 px wide grid at density 1 holds 5 columns.
		grid.setColumnWidth((int) (96 * context.getResources().getDisplayMetrics().density));
		return grid;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		// An unset or empty adapter counts as being at the end, so a pull works even with nothing
		// shown.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View last = grid.getChildAt(grid.getChildCount() - 1);
		// Ready only when the last adapter position is visible and the last child's bottom sits
		// inside the bottom padding, that is, the item is fully shown and not cut off.
		return grid.getLastVisiblePosition() == adapter.getCount() - 1 && last != null
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
