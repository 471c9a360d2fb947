/*
 * Holds one order as a flat set of string fields for product, shipping type, weights, balances,
 * status, fees and remarks, each with a plain getter and setter. Every field starts as an empty
 * string, so unset values read as "" rather than null. Many names match OrderDetailInfo, but the
 * two classes share no code, so values move between them only by copying each field. Unlike
 * OrderDetailInfo, this class is not Serializable.
 */
package com.fenrevan.my.data;

public class OrderForWrapInfo {
	String CustomerId="";
	String OrderId="";
	String OrderNumber="";
	String ProductName="";
	String ProductUrl="";
	/**
	 * Money, quantity and weight values are held as text. Nothing here parses them, so any
	 * arithmetic or comparison needs conversion by the caller.
	 */
	String UnitPrice="";
	String ShipmentTypeName="";
	String ShipmentTypeCode="";
	String ShipmentTypeId="";
	String AltShipmentTypeName="";
	String Qty="";
	String ActualQty="";
	/**
	 * Weight, VolumeWeight and ChargeWeight are stored side by side and set independently.
	 * ChargeWeight is not computed from the other two here.
	 */
	String Weight="";
	/**
	 * WarehouseCode also appears under the same name in OrderDetailInfo, and nothing here ties the
	 * two together.
	 */
	String WarehouseCode="";
	String VolumeWeight="";
	String ChargeWeight="";
	/**
	 * Balance, NewBalance and TotalBalance are three separate stored values. Setting one never
	 * updates the others.
	 */
	String Balance="";
	String ProductImage="";
	String VendorName="";
	/**
	 * InternalShipmentFee, GstFee and Insurance are separate fee strings, and TotalPrice is not
	 * recomputed from them.
	 */
	String InternalShipmentFee="";
	/**
	 * Status comes as id, code, name and alternate name. Each is set on its own, so changing one
	 * leaves the other three as they were.
	 */
	String OrderStatusId="";
	String OrderStatusCode="";
	String OrderStatusName="";
	String AltOrderStatusName="";
	String NewBalance="";
	/**
	 * FirstPaymentExchange is stored as text, with no conversion applied here.
	 */
	String FirstPaymentExchange="";
	String GstFee="";
	/**
	 * Insured is a flag kept as a string, so an unset value reads as an empty string rather than
	 * false.
	 */
	String Insured="";
	String Insurance="";
	/**
	 * FrontRemark is the only remark field in this class, whereas OrderDetailInfo has Remark
	 * instead.
	 */
	String FrontRemark="";
	String TotalPrice="";
	String TotalBalance="";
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
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductUrl() {
		return ProductUrl;
	}
	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getShipmentTypeName() {
		return ShipmentTypeName;
	}
	public void setShipmentTypeName(String shipmentTypeName) {
		ShipmentTypeName = shipmentTypeName;
	}
	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}
	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}
	public String getShipmentTypeId() {
		return ShipmentTypeId;
	}
	public void setShipmentTypeId(String shipmentTypeId) {
		ShipmentTypeId = shipmentTypeId;
	}
	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}
	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getActualQty() {
		return ActualQty;
	}
	public void setActualQty(String actualQty) {
		ActualQty = actualQty;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	public String getVolumeWeight() {
		return VolumeWeight;
	}
	public void setVolumeWeight(String volumeWeight) {
		VolumeWeight = volumeWeight;
	}
	public String getChargeWeight() {
		return ChargeWeight;
	}
	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public String getVendorName() {
		return VendorName;
	}
	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}
	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public String getOrderStatusId() {
		return OrderStatusId;
	}
	public void setOrderStatusId(String orderStatusId) {
		OrderStatusId = orderStatusId;
	}
	public String getOrderStatusCode() {
		return OrderStatusCode;
	}
	public void setOrderStatusCode(String orderStatusCode) {
		OrderStatusCode = orderStatusCode;
	}
	public String getOrderStatusName() {
		return OrderStatusName;
	}
	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
	}
	public String getAltOrderStatusName() {
		return AltOrderStatusName;
	}
	public void setAltOrderStatusName(String altOrderStatusName) {
		AltOrderStatusName = altOrderStatusName;
	}
	public String getNewBalance() {
		return NewBalance;
	}
	public void setNewBalance(String newBalance) {
		NewBalance = newBalance;
	}
	public String getFirstPaymentExchange() {
		return FirstPaymentExchange;
	}
	public void setFirstPaymentExchange(String firstPaymentExchange) {
		FirstPaymentExchange = firstPaymentExchange;
	}
	public String getGstFee() {
		return GstFee;
	}
	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}
	public String getInsured() {
		return Insured;
	}
	public void setInsured(String insured) {
		Insured = insured;
	}
	public String getInsurance() {
		return Insurance;
	}
	public void setInsurance(String insurance) {
		Insurance = insurance;
	}
	public String getFrontRemark() {
		return FrontRemark;
	}
	public void setFrontRemark(String frontRemark) {
		FrontRemark = frontRemark;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		// Stores the value exactly as given. Passing null replaces the empty-string default, so
		// callers reading TotalPrice afterwards get null.
		TotalPrice = totalPrice;
	}
	public String getTotalBalance() {
		return TotalBalance;
	}
	public void setTotalBalance(String totalBalance) {
		TotalBalance = totalBalance;
	}
}
