/*
 * Holds a date and its weekday as text, plus the list of periods offered on that date;
 * SubwayDlvDate inherits all three unchanged.
 */
package com.fenrevan.my.data;

import java.util.ArrayList;
import java.util.List;

public class PickDateInfo {
	String Date = "";
	String DayOfWeek = "";
	ArrayList<String> PeriodList = new ArrayList<String>();

	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getDayOfWeek() {
		return DayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		DayOfWeek = dayOfWeek;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller alter this object.
	 */
	public List<String> getPeriodList() {
		return PeriodList;
	}
	public void setPeriodList(ArrayList<String> periodList) {
		PeriodList = periodList;
	}
}
