/*
 * Groups arrival counters with a list of ArrangeParcelInfo entries.
 */
package com.fenrevan.my.data;

import java.util.List;

public class ArrangeParcelRet {
	/**
	 * Counts are strings set independently, so nothing keeps them equal to the number of entries
	 * in arrangeParList.
	 */
	String ArrivedCount="";
	String NotArrivedCount="";
	
	/**
	 * Starts null, unlike the string fields.
	 */
	List<ArrangeParcelInfo> arrangeParList;

	public String getArrivedCount() {
		return ArrivedCount;
	}

	public void setArrivedCount(String arrivedCount) {
		ArrivedCount = arrivedCount;
	}

	public String getNotArrivedCount() {
		return NotArrivedCount;
	}

	public void setNotArrivedCount(String notArrivedCount) {
		NotArrivedCount = notArrivedCount;
	}

	public List<ArrangeParcelInfo> getArrangeParList() {
		return arrangeParList;
	}

	public void setArrangeParList(List<ArrangeParcelInfo> arrangeParList) {
		this.arrangeParList = arrangeParList;
	}
	
	
}
