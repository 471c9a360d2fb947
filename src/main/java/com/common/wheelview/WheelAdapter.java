/*
 * Supplies wheel items as strings by index, plus item count and maximum length.
 */
package com.common.wheelview;

/**
 * 
 * Wheel items adapter interface
 * <p>
 * getItem(), getItemsCount() should be always implemented
 * 
 */
public interface WheelAdapter {

	
	public String getItem(int index);

	
	public int getItemsCount();
	
	
	public int getMaximumLength();
}
