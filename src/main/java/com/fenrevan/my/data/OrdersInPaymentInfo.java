/*
 * Serializable record of one order inside a payment: ids, product details, quantity, prices,
 * subtotal, balance, weights, two exchange values, insurance, GST fee and an image reference. All
 * fields are strings that start empty, so nothing is null unless a setter is given null. Getters
 * exist only for the order number, product name, quantity, unit price, internal shipment fee,
 * subtotal, insurance and product image. The other fields can be written but are readable only
 * from inside the package.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class OrdersInPaymentInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	String PaymentId = "";
	String OrderId = "";
	String OrderNumber = "";
	String AgentProductId = "";
	String ProductName = "";
	String ProductUrl = "";
	String Qty = "";
	/**
	 * UnitPrice, InternalShipmentFee, SubTotal and Balance are text, not numbers: no totals are
	 * computed or checked against each other here.
	 */
	String UnitPrice = "";
	String InternalShipmentFee = "";
	String SubTotal = "";
	String PriceType = "";
	String Balance = "";
	String PtNumber = "";
	String VendorName = "";
	/**
	 * Weight and VolumeWeight are stored separately, as delivered, with no unit conversion.
	 */
	String Weight = "";
	String VolumeWeight = "";
	/**
	 * The two exchange values are kept side by side as separate strings, and this class never
	 * relates them to each other or to the prices.
	 */
	String FirstPaymentExchange = "";
	String SecondPaymentExchange = "";
	String Insured = "";
	String GstFee = "";
	String ProductImage = "";

	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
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
	public void setAgentProductId(String agentProductId) {
		AgentProductId = agentProductId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public String getSubTotal() {
		return SubTotal;
	}
	public void setSubTotal(String subTotal) {
		SubTotal = subTotal;
	}
	public void setPriceType(String priceType) {
		PriceType = priceType;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public void setPtNumber(String ptNumber) {
		PtNumber = ptNumber;
	}
	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public void setVolumeWeight(String volumeWeight) {
		VolumeWeight = volumeWeight;
	}
	public void setFirstPaymentExchange(String firstPaymentExchange) {
		FirstPaymentExchange = firstPaymentExchange;
	}
	public void setSecondPaymentExchange(String secondPaymentExchange) {
		SecondPaymentExchange = secondPaymentExchange;
	}
	public String getInsured() {
		return Insured;
	}
	public void setInsured(String insured) {
		Insured = insured;
	}
	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
}
