/*
 * A ViewPager whose swiping can be turned off with setScrollable; setCurrentItem is not
 * overridden, so page changes made in code still work.
 */
package com.torridor.bte.Widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {

	/**
	 * Swiping stays on until setScrollable(false) is called.
	 */
	private boolean isScrollable = true;

	public ScrollableViewPager(Context context) {
		super(context);
	}
	
	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isScrollable() {
		return isScrollable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 当禁止滑动时，我就消耗掉事件了！
		if (!isScrollable)
			return true;
		// When swiping is on, the ViewPager's own drag handling runs.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Swiping off: a drag that starts on a page stays with the page.
		if (!isScrollable)
			return false;
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}
}
