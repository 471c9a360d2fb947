/*
 * Serializable record of one order line, kept entirely as text: identifiers, status, date,
 * product, vendor, price, quantity, fees, shipment type and insurance flag. Every field starts as
 * an empty string, so a getter returns "" rather than null unless a setter was given null. Only
 * some fields have getters; the others can be written through setters or read directly inside this
 * package.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances load back as long as the fields are compatible;
	 * changing the value makes previously serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are package-private and have no final modifier, so any class in
	 * com.fenrevan.my.data can read or change them without the accessors.
	 */
	String OrderId = "";
	String OrderNumber = "";
	String OrderStatus = "";
	String CustomerId = "";
	String OrderDate = "";
	String ProductImage = "";
	String ProductName = "";
	String AgentProductId = "";
	String VendorName = "";
	/**
	 * Price, quantity and the fees are kept as the text received, so any arithmetic must parse
	 * them first and deal with "" itself.
	 */
	String UnitPrice = "";
	String Qty = "";
	String InternalShipmentFee = "";
	String ShipmentTypeCode = "";
	String AltShipmentTypeName = "";
	String GstFee = "";
	String Insured = "";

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
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public void setAgentProductId(String agentProductId) {
		AgentProductId = agentProductId;
	}
	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}
	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}
	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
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
}
