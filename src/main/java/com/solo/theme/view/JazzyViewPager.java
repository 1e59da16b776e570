/*
 * Extends ViewPager so that, with the Tablet effect, the two pages in view turn about their
 * vertical centre line in proportion to the scroll offset; Standard leaves pages untouched. A page
 * can turn only after the adapter registers its object, a Fragment or a View, through
 * setObjectForPosition. Positions without a registered object are skipped.
 */
package com.solo.theme.view;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages while they scroll, in the chosen transition effect.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	/**
	 * Degrees at a full scroll: offset 0.5 turns the left page to 15° and the right page to −15°.
	 */
	private static final float TABLET_ANGLE = 30f;

	private TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Keyed by position, and an entry stays until another object is registered for the same
	 * position.
	 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/** Remembers the page object of a position, so that its view can be found while scrolling. */
	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	private View findViewFromObject(int position) {
		Object object = objects.get(position);
		if (object instanceof Fragment) {
			// A Fragment whose view is not created yet returns null and is skipped.
			return ((Fragment) object).getView();
		}
		return object instanceof View ? (View) object : null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.Tablet) {
			// The leaving page turns away about its vertical axis as the entering one turns in.
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			if (left != null) {
				// The pivot is set on every scroll, since the width may still be 0 when the page
				// is registered.
				left.setPivotX(left.getWidth() * 0.5f);
				left.setRotationY(TABLET_ANGLE * offset);
			}
			if (right != null) {
				right.setPivotX(right.getWidth() * 0.5f);
				// At offset 0 the right page stands at −30° and reaches 0° as the offset nears 1,
				// while the left page goes from 0° to 30°.
				right.setRotationY(-TABLET_ANGLE * (1 - offset));
			}
		}
		// Called after the rotation, so ViewPager still dispatches scroll callbacks to its
		// listeners, such as the page indicator.
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
