/*
 * Holds one order line's details as plain text fields, each read and written through a getter and
 * a setter with no logic between them. Every field starts as an empty string, so a fresh instance
 * never returns null, though a setter will store a null it is given. Values that look numeric,
 * such as prices, quantities and weights, stay as strings and are never parsed, checked or
 * combined here, so any derived figure must be set by the caller.
 */
package com.fenrevan.my.data;

/**
 * The fields have no access modifier, so other classes in this package can read and write them
 * directly without going through the setters.
 */
public class WrapOrderInfo {
	/**
	 * Field names differ from the setter parameters only in the case of the first letter, which
	 * lets each setter assign without this.; renaming a parameter to match its field exactly would
	 * make the assignment a self-assignment that silently drops the value.
	 */
	String CustomerId="";
	String OrderId="";
	String OrderNumber="";
	String ProductName="";
	String ProductUrl="";
	String UnitPrice="";
	String ShipmentTypeName="";
	/**
	 * Shipment type is kept as separate name, code and id strings plus AltShipmentTypeName, and
	 * nothing keeps them consistent, so changing one leaves the others as they were.
	 */
	String ShipmentTypeCode="";
	String ShipmentTypeId="";
	String AltShipmentTypeName="";
	/**
	 * Qty and ActualQty are independent; setting one leaves the other at its previous value, empty
	 * by default.
	 */
	String Qty="";
	String ActualQty="";
	/**
	 * The three weight fields are each set on their own; ChargeWeight is not computed from Weight
	 * or VolumeWeight here.
	 */
	String Weight="";
	String VolumeWeight="";
	String ChargeWeight="";
	String Balance="";
	String ProductImage="";
	String VendorName="";
	String InternalShipmentFee="";
	/**
	 * Order status is split the same way into id, code, name and an alternative name, with no link
	 * between them.
	 */
	String OrderStatusId="";
	String OrderStatusCode="";
	String OrderStatusName="";
	String AltOrderStatusName="";
	String NewBalance="";
	String FirstPaymentExchange="";
	String GstFee="";
	String Insured="";
	String Insurance="";
	String FrontRemark="";
	/**
	 * Totals are stored, not derived: setting UnitPrice to "10" and Qty to "3" leaves TotalPrice
	 * unchanged until setTotalPrice is called.
	 */
	String TotalPrice="";
	String TotalBalance="";
	
	
	
	/**
	 * Returns only its own field, with no fallback to ShipmentTypeName when the alternative name
	 * is empty.
	 */
	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}
	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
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
		TotalPrice = totalPrice;
	}
	public String getTotalBalance() {
		return TotalBalance;
	}
	public void setTotalBalance(String totalBalance) {
		TotalBalance = totalBalance;
	}
}
