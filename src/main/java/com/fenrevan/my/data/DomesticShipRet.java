package com.fenrevan.my.data;

import java.util.List;

/**
 * Pairs a list of TopFeeInfo entries with one ExpressFee string; the list starts null and the fee
 * starts empty.
 */
public class DomesticShipRet {
	List<TopFeeInfo> topfees;
	String ExpressFee="";

	public String getExpressFee() {
		return ExpressFee;
	}

	public void setExpressFee(String expressFee) {
		ExpressFee = expressFee;
	}

	public List<TopFeeInfo> getTopfees() {
		return topfees;
	}

	public void setTopfees(List<TopFeeInfo> topfees) {
		this.topfees = topfees;
	}

}
