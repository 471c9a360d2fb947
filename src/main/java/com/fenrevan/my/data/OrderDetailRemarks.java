/*
 * Pairs one OrderDetailInfo with its list of OrderRemarksInfo entries. Both start null, and the
 * setters keep the caller's objects as passed.
 */
package com.fenrevan.my.data;

import java.util.List;

public class OrderDetailRemarks {
	OrderDetailInfo odi;
	List<OrderRemarksInfo> oriLst;

	public OrderDetailInfo getOdi() {
		return odi;
	}

	public void setOdi(OrderDetailInfo odi) {
		this.odi = odi;
	}

	public List<OrderRemarksInfo> getOriLst() {
		return oriLst;
	}

	public void setOriLst(List<OrderRemarksInfo> oriLst) {
		this.oriLst = oriLst;
	}
}
