/*
 * Bundles one parcel's ParcelDetailInfo with its OrderInfo list and OrderRemarksInfo list. All
 * three start null, and each setter stores the given reference itself, so the lists are shared
 * with the caller rather than copied.
 */
package com.fenrevan.my.data;

import java.util.List;

public class ParcelDetailRet {

	ParcelDetailInfo pdi;
	List<OrderInfo> odrLst;
	List<OrderRemarksInfo> pclRemarkLst;
	public ParcelDetailInfo getPdi() {
		return pdi;
	}
	public void setPdi(ParcelDetailInfo pdi) {
		this.pdi = pdi;
	}
	public List<OrderInfo> getOdrLst() {
		return odrLst;
	}
	public void setOdrLst(List<OrderInfo> odrLst) {
		this.odrLst = odrLst;
	}
	public List<OrderRemarksInfo> getPclRemarkLst() {
		return pclRemarkLst;
	}
	public void setPclRemarkLst(List<OrderRemarksInfo> pclRemarkLst) {
		this.pclRemarkLst = pclRemarkLst;
	}
}
