/*
 * Describes one ordered product line: order and customer identifiers, product details, pricing,
 * quantity, weights and shipment type, all as strings behind getters and setters. No method
 * derives one value from another, so totals or balances must be supplied already computed.
 */
package com.fenrevan.my.data;

public class ArrivedOrderInfo {

	/**
	 * Identifiers are kept as text, so leading zeros survive and no numeric range is enforced.
	 */
	String OrderId = "";
	String OrderNumber = "";
	String CustomerId = "";
	String OrderStatusId = "";
	/**
	 * Links the line to a basket item by id only; no BItemInfo reference is held.
	 */
	String BasketItemId = "";

	String ProductName = "";
	String ProductUrl = "";
	String VendorName = "";
	String PriceType = "";
	/**
	 * UnitPrice and Qty are separate strings and no line total is computed from them; a caller
	 * wanting price times quantity must parse both, e.g. "12.50" and "3" give 37.50.
	 */
	String UnitPrice = "";
	String Qty = "";
	String InternalShipmentFee = "";

	/**
	 * Weight and VolumeWeight are both stored; this class does not pick the larger one or combine
	 * them.
	 */
	String Weight = "";
	/**
	 * Stored as given and not recalculated from the prices or fees here.
	 */
	String Balance = "";
	String PoNumber = "";
	String VolumeWeight = "";
	String ShipmentTypeId = "";

	/**
	 * ShipmentTypeId and ShipmentTypeCode are held side by side with no check that they refer to
	 * the same type.
	 */
	String ShipmentTypeCode = "";
	String AgentProductId = "";
	/**
	 * Like the other fields, starts as "" so an unset image or URL yields an empty string, not
	 * null.
	 */
	String ProductImage = "";
 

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

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getOrderStatusId() {
		return OrderStatusId;
	}

	public void setOrderStatusId(String orderStatusId) {
		OrderStatusId = orderStatusId;
	}

	public String getBasketItemId() {
		return BasketItemId;
	}

	public void setBasketItemId(String basketItemId) {
		BasketItemId = basketItemId;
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

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public String getPriceType() {
		return PriceType;
	}

	public void setPriceType(String priceType) {
		PriceType = priceType;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}

	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		Qty = qty;
	}

	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}

	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getPoNumber() {
		return PoNumber;
	}

	public void setPoNumber(String poNumber) {
		PoNumber = poNumber;
	}

	public String getVolumeWeight() {
		return VolumeWeight;
	}

	public void setVolumeWeight(String volumeWeight) {
		VolumeWeight = volumeWeight;
	}

	public String getShipmentTypeId() {
		return ShipmentTypeId;
	}

	public void setShipmentTypeId(String shipmentTypeId) {
		ShipmentTypeId = shipmentTypeId;
	}

	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}

	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}

	public String getAgentProductId() {
		return AgentProductId;
	}

	public void setAgentProductId(String agentProductId) {
		AgentProductId = agentProductId;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	 
	
}
