/*
 * Holds three account amounts as String fields defaulting to "", with getters and setters that
 * only read or replace them, so callers parse the text themselves and "" means no value has been
 * set.
 */
package com.fenrevan.my.data;

public class PaymentSummary {
	String AmountAvailable="";
	String AmountPendingVerification="";
	String UnpaidOrdersAmount="";
	
	
	public String getAmountAvailable() {
		return AmountAvailable;
	}
	public void setAmountAvailable(String amountAvailable) {
		AmountAvailable = amountAvailable;
	}
	public String getAmountPendingVerification() {
		return AmountPendingVerification;
	}
	public void setAmountPendingVerification(String amountPendingVerification) {
		AmountPendingVerification = amountPendingVerification;
	}
	public String getUnpaidOrdersAmount() {
		return UnpaidOrdersAmount;
	}
	public void setUnpaidOrdersAmount(String unpaidOrdersAmount) {
		UnpaidOrdersAmount = unpaidOrdersAmount;
	}
	
}
