package com.fenrevan.my.data;

import java.util.List;

/**
 * Pairs a list of EnquiriesDetailInfo entries with a TotalCount string; nothing ties the count to
 * the list size, and the list stays null until setEqLst runs.
 */
public class EnquiriesInfo {

	String TotalCount = "";
	List<EnquiriesDetailInfo> eqLst;

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public List<EnquiriesDetailInfo> getEqLst() {
		return eqLst;
	}

	public void setEqLst(List<EnquiriesDetailInfo> eqLst) {
		this.eqLst = eqLst;
	}

}
