/*
 * Holds one order line as a flat set of string fields covering product, vendor, quantities, prices
 * and fees, shipping type, status and flags, each with a plain getter and setter. Every field
 * starts as an empty string, so an unset value reads as "" rather than null. The class is
 * Serializable and holds only strings, so an instance serializes whole. No field is derived from
 * another, and nothing here parses or checks the values.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
	/**
	 * Serialized instances carry this value. Changing it makes data written under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2339705733798586457L;
	/**
	 * OrderId and OrderNumber are separate fields, and no link between them is kept here. Setting
	 * one leaves the other unchanged.
	 */
	String OrderId = "";
	String OrderNumber = "";
	String CustomerId = "";
	/**
	 * Status appears three ways, as OrderStatusCode, OrderStatus and OrderStatusId. The setters
	 * are independent, so changing one leaves the other two as they were.
	 */
	String OrderStatusCode = "";
	String OrderStatus = "";
	String OrderDate = "";
	String ProductName = "";
	String ProductUrl = "";
	String VendorName = "";
	/**
	 * Prices and quantities are text, so any arithmetic needs parsing by the caller. For example,
	 * TotalPrice is not recomputed when UnitPrice or Qty changes.
	 */
	String UnitPrice = "";
	String Qty = "";
	/**
	 * ActualQty is its own field beside Qty, and nothing here compares the two.
	 */
	String ActualQty = "";
	String InternalShipmentFee = "";// 内部转运费
	String CreateDate = "";
	String UpdateDate = "";
	/**
	 * DropOrder, IfOutOfStock, NeedConfirmOffset, CanEdit, PendingReply and Insured hold flags as
	 * strings. Any test of them is a string comparison, and an unset flag reads as an empty string
	 * rather than false.
	 */
	String DropOrder = "";
	String IfOutOfStock = "";
	String Offset = "";
	String ProductImage = "";
	/**
	 * AltShipmentTypeName, ShipmentTypeName, ShipmentTypeCode and ShipmentTypeId describe the
	 * shipping type separately and are set independently.
	 */
	String AltShipmentTypeName = "";
	String ShipmentTypeName = "";
	String ShipmentTypeCode = "";
	String ShipmentTypeId = "";
	String Remark = "";
	String NeedConfirmOffset = "";
	String CanEdit = "";
	/**
	 * TotalPrice is stored, not derived, and changes only through its setter.
	 */
	String TotalPrice = "";
	String AgentProductId = "";
	String OrderStatusId = "";
	String PendingReply = "";
	/**
	 * GstFee is a money amount held as text, like UnitPrice.
	 */
	String GstFee = "";
	String Insured = "";// 是否购买保险
	String Insurance = "";// 保险费
	String WarehouseCode = "";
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
	public String getOrderStatusCode() {
		return OrderStatusCode;
	}
	public void setOrderStatusCode(String orderStatusCode) {
		OrderStatusCode = orderStatusCode;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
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
	public String getActualQty() {
		return ActualQty;
	}
	public void setActualQty(String actualQty) {
		ActualQty = actualQty;
	}
	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getDropOrder() {
		return DropOrder;
	}
	public void setDropOrder(String dropOrder) {
		DropOrder = dropOrder;
	}
	public String getIfOutOfStock() {
		return IfOutOfStock;
	}
	public void setIfOutOfStock(String ifOutOfStock) {
		IfOutOfStock = ifOutOfStock;
	}
	public String getOffset() {
		return Offset;
	}
	public void setOffset(String offset) {
		Offset = offset;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}
	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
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
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getNeedConfirmOffset() {
		return NeedConfirmOffset;
	}
	public void setNeedConfirmOffset(String needConfirmOffset) {
		NeedConfirmOffset = needConfirmOffset;
	}
	public String getCanEdit() {
		return CanEdit;
	}
	public void setCanEdit(String canEdit) {
		CanEdit = canEdit;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		// Stores the value exactly as given. Passing null replaces the empty-string default, so
		// readers of this field then get null.
		TotalPrice = totalPrice;
	}
	public String getAgentProductId() {
		return AgentProductId;
	}
	public void setAgentProductId(String agentProductId) {
		AgentProductId = agentProductId;
	}
	public String getOrderStatusId() {
		return OrderStatusId;
	}
	public void setOrderStatusId(String orderStatusId) {
		OrderStatusId = orderStatusId;
	}
	public String getPendingReply() {
		return PendingReply;
	}
	public void setPendingReply(String pendingReply) {
		PendingReply = pendingReply;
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
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
}
