/*
 * Holds one row of a payment listing as eleven String fields, each defaulting to "" and exposed
 * through a plain getter and setter pair. Unlike PaymentDetailInfo it does not implement
 * Serializable, so Java object streams cannot write it as declared.
 */
package com.fenrevan.my.data;

public class PaymentInfo {
	/**
	 * Kept as a String, so sorting rows by this value compares text: "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	String RowNumber = "";
	String PaymentId = "";
	String PaymentNumber = "";
	String PayDate = "";
	String CreateDate = "";
	/**
	 * Both OriginalTotal and Total are stored; nothing in this class computes one from the other.
	 */
	String OriginalTotal = "";
	String Total = "";
	String PaymentType = "";
	String LocalDeliveryMethod = "";
	String ParentNumber = "";
	String IsPayed = "";
	
	
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	public String getPaymentId() {
		return PaymentId;
	}
	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
	}
	public String getPaymentNumber() {
		return PaymentNumber;
	}
	public void setPaymentNumber(String paymentNumber) {
		PaymentNumber = paymentNumber;
	}
	public String getPayDate() {
		return PayDate;
	}
	public void setPayDate(String payDate) {
		PayDate = payDate;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getOriginalTotal() {
		return OriginalTotal;
	}
	public void setOriginalTotal(String originalTotal) {
		OriginalTotal = originalTotal;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	public String getLocalDeliveryMethod() {
		return LocalDeliveryMethod;
	}
	public void setLocalDeliveryMethod(String localDeliveryMethod) {
		LocalDeliveryMethod = localDeliveryMethod;
	}
	public String getParentNumber() {
		return ParentNumber;
	}
	public void setParentNumber(String parentNumber) {
		ParentNumber = parentNumber;
	}
	public String getIsPayed() {
		return IsPayed;
	}
	public void setIsPayed(String isPayed) {
		IsPayed = isPayed;
	}
}
