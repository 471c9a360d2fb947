package com.common.wheelview;

/**
 * 
 * Wheel changed listener interface
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed
 * <p>
 * oldValue and newValue should be always different
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
