/*
 * Carries one offset record for an order as text fields, each read and written through a plain
 * getter and setter. Every field starts as an empty string, so a getter returns "" rather than
 * null until a setter stores something else. Amounts and the pay date are kept as unparsed
 * strings, so any arithmetic or date handling is left to the caller.
 */
package com.fenrevan.my.data;

public class OffsetDetailInfo {
	String OffsetId="";
	String CustomerId="";
	String OrderId="";
	String OffsetType="";
	/**
	 * Total, ReplenishAmount and RefundAmount are independent strings. Nothing here checks that
	 * they agree or that they hold numbers.
	 */
	String Total="";
	String Note="";
	String ReplenishAmount="";//补差价
	String RefundAmount="";//退款
	String BalanceType="";
	String PayDate="";
	
	public String getOffsetId() {
		return OffsetId;
	}
	public void setOffsetId(String offsetId) {
		OffsetId = offsetId;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getOffsetType() {
		return OffsetType;
	}
	public void setOffsetType(String offsetType) {
		OffsetType = offsetType;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public String getReplenishAmount() {
		return ReplenishAmount;
	}
	public void setReplenishAmount(String replenishAmount) {
		ReplenishAmount = replenishAmount;
	}
	public String getRefundAmount() {
		return RefundAmount;
	}
	public void setRefundAmount(String refundAmount) {
		RefundAmount = refundAmount;
	}
	public String getBalanceType() {
		return BalanceType;
	}
	public void setBalanceType(String balanceType) {
		BalanceType = balanceType;
	}
	public String getPayDate() {
		return PayDate;
	}
	public void setPayDate(String payDate) {
		PayDate = payDate;
	}
	
}
