/*
 * Computes each label from its index instead of storing a list, so the range can be of any size.
 */
package com.common.wheelview;

/**
 * Wheel adapter for the whole numbers from min to max (both included), each shown with an
 * optional String.format pattern such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		// When min is greater than max, the count is zero or less and every index returns null.
		if (index < 0 || index >= getItemsCount())
			return null;
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Counts the digits of the larger magnitude, plus one for a minus sign: min -5 and max 3
		// give 2. The format pattern is not taken into account.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		if (minValue < 0)
			len++;
		return len;
	}
}
