/*
 * Holds one time string, empty until set, with no parsing.
 */
package com.fenrevan.my.data;

public class NeighbourTimes {
	String Time = "";

	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
}
