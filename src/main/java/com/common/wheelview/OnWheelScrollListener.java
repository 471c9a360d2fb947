package com.common.wheelview;

/**
 * 
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the WHeelView is just started
 * to scroll. The onScrollingFinished() method is called when the
 * WheelView is completely stopped.
 * <p>
 * Note that the onScrollingFinished() will always follow to
 * onScrollingStarted(). But not vice versa.
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling finished.
	 */
	void onScrollingFinished(WheelView wheel);
}
