/*
 * Carries the header figures of a single payment as String fields defaulting to "": identifiers,
 * dates, a paid flag, a total, and separate fee, charge, discount and weight amounts. Each pair of
 * accessors only reads or replaces its field, with no parsing or validation. It implements
 * Serializable, so it can be written out together with the PaymentDetail that holds it.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class PaymentDetailInfo implements  Serializable {

	/**
	 * Fixed version stamp for Java serialization; changing it makes previously serialized
	 * instances fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	String PaymentId="";
	String PaymentNumber="";
	/**
	 * A String rather than a boolean, so any caller testing it must compare text, and the default
	 * "" matches neither "true" nor "false".
	 */
	String IsPayed="";
	String PayDate="";
	String CreateDate="";
	/**
	 * Nothing here ties Total to the fee fields below; each is set on its own, so this class does
	 * not keep them consistent.
	 */
	String Total="";
	String PaymentType="";
	String ShipmentFee="";
	String PurchaseFee="";
	String ServiceFee="";
	String DeliveryFee="";
	String ActualPay="";
	String Exchange="";
	String AdditionalCharge="";
	String InsuranceFee="";
	String GstFee="";
	String AgentFee="";
	String SpecialDiscount="";
	/**
	 * TotalWeight and ChargeWeight are separate text values; no code here derives one from the
	 * other.
	 */
	String TotalWeight="";
	String ChargeWeight="";
	
	
	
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
	public String getIsPayed() {
		return IsPayed;
	}
	public void setIsPayed(String isPayed) {
		IsPayed = isPayed;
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
	public String getShipmentFee() {
		return ShipmentFee;
	}
	public void setShipmentFee(String shipmentFee) {
		ShipmentFee = shipmentFee;
	}
	public String getPurchaseFee() {
		return PurchaseFee;
	}
	public void setPurchaseFee(String purchaseFee) {
		PurchaseFee = purchaseFee;
	}
	public String getServiceFee() {
		return ServiceFee;
	}
	public void setServiceFee(String serviceFee) {
		ServiceFee = serviceFee;
	}
	public String getDeliveryFee() {
		return DeliveryFee;
	}
	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}
	public String getActualPay() {
		return ActualPay;
	}
	public void setActualPay(String actualPay) {
		ActualPay = actualPay;
	}
	public String getExchange() {
		return Exchange;
	}
	public void setExchange(String exchange) {
		Exchange = exchange;
	}
	public String getAdditionalCharge() {
		return AdditionalCharge;
	}
	public void setAdditionalCharge(String additionalCharge) {
		AdditionalCharge = additionalCharge;
	}
	public String getInsuranceFee() {
		return InsuranceFee;
	}
	public void setInsuranceFee(String insuranceFee) {
		InsuranceFee = insuranceFee;
	}
	public String getGstFee() {
		return GstFee;
	}
	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}
	public String getAgentFee() {
		return AgentFee;
	}
	public void setAgentFee(String agentFee) {
		AgentFee = agentFee;
	}
	public String getSpecialDiscount() {
		return SpecialDiscount;
	}
	public void setSpecialDiscount(String specialDiscount) {
		SpecialDiscount = specialDiscount;
	}
	public String getTotalWeight() {
		return TotalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		TotalWeight = totalWeight;
	}
	public String getChargeWeight() {
		return ChargeWeight;
	}
	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}
	
}
