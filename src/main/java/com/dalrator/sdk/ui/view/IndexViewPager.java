/*
 * ViewPager whose touch handling is gated by the scanScroll flag, which is true by default.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose swiping can be turned off; the pages are then switched only with setCurrentItem.
 */
public class IndexViewPager extends ViewPager {

	private boolean scanScroll = true;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With the flag off, neither handler consumes or intercepts touches, so they pass on to
		// child views and no drag starts.
		return scanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scanScroll && super.onInterceptTouchEvent(ev);
	}
}
