/*
 * Draws one outlined circle per pager page in a horizontal row centred in the view, plus a filled
 * circle at the current page. It listens to the pager it is given: onPageSelected moves the fill
 * to the selected page, and when snap is off onPageScrolled also moves it fractionally between
 * circles. setViewPager must be called before the view can draw anything. destroy drops both the
 * listener and the pager reference.
 */
package com.solo.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle a page of a ViewPager and fills the one of the current page.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private boolean snap;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setColor(Color.GRAY);
		stroke.setStrokeWidth(2);
		// Color.rgb gives an opaque fill with alpha 255.
		fill.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	/** With snap the filled circle jumps when a page is selected; without it, it follows the scroll. */
	public void setViewPager(ViewPager pager, boolean snap) {
		this.pager = pager;
		this.snap = snap;
		currentPage = pager.getCurrentItem();
		pageOffset = 0;
		// Replaces any listener already set on the pager, because setOnPageChangeListener holds
		// only one.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void destroy() {
		if (pager != null) {
			pager.setOnPageChangeListener(null);
			pager = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing until a pager with an adapter is attached.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// Sizes follow the view height. Example: height 40, width 300 and 6 pages give radius 10,
		// a gap of 30 between centres and left 75, so the centres sit at 75, 105 ... 225. At page
		// 1 with offset 0.5 the fill lands at 75 + 30 × 1.5 = 120.
		float radius = getHeight() / 4f;
		float gap = radius * 3;
		float left = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + gap * i, y, radius, stroke);
		}
		// Drawn last so it covers the outline of its own page.
		canvas.drawCircle(left + gap * (currentPage + pageOffset), y, radius, fill);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// With snap on, scrolling leaves the fill in place until onPageSelected moves it.
		if (!snap) {
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Resets the fraction so the fill sits exactly on the selected circle.
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
