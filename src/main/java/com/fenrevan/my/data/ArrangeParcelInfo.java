/*
 * Carries one parcel's arrival data, charge weight, shipment type and a set of fee and discount
 * amounts, all as strings with getters and setters. The class computes nothing: Total is stored as
 * given, not summed from ShipmentFee, PurchaseFee, InsuranceFee, GstFee and the discounts.
 */
package com.fenrevan.my.data;

public class ArrangeParcelInfo {

	/**
	 * Fields default to "" and are package-private, so same-package code can set them directly
	 * without the setters.
	 */
	String PackageNumber="";
	String PackageId="";
	String ArrivedDate="";
	String ChargeWeight="";
	String ShipmentTypeCode="";
	String PaymentNumber="";
	/**
	 * Amounts are text, so arithmetic needs parsing first; for example new BigDecimal("") throws
	 * NumberFormatException, so an unset fee left at its default must be checked before
	 * conversion.
	 */
	String Total="";
	String ShipmentFee="";
	String PurchaseFee="";
	String InsuranceFee="";
	String GstFee="";
	/**
	 * Discount and AgentFeeDiscount are separate strings, so a caller must decide how each one
	 * applies.
	 */
	String Discount="";
	String AltShipmentTypeName="";
	String AgentFeeDiscount="";
	/**
	 * Free text like the rest; no list of valid warehouse codes is checked.
	 */
	String WarehouseCode="";
	
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getPackageId() {
		return PackageId;
	}
	public void setPackageId(String packageId) {
		PackageId = packageId;
	}
	public String getArrivedDate() {
		return ArrivedDate;
	}
	public void setArrivedDate(String arrivedDate) {
		ArrivedDate = arrivedDate;
	}
	public String getChargeWeight() {
		return ChargeWeight;
	}
	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}
	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}
	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}
	public String getPaymentNumber() {
		return PaymentNumber;
	}
	public void setPaymentNumber(String paymentNumber) {
		PaymentNumber = paymentNumber;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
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
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}
	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
	}
	public String getAgentFeeDiscount() {
		return AgentFeeDiscount;
	}
	public void setAgentFeeDiscount(String agentFeeDiscount) {
		AgentFeeDiscount = agentFeeDiscount;
	}
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	
	
	
	
}
