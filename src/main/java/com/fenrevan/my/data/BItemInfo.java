/*
 * Serializable record of one basket line: identifiers, product details, price and fee amounts,
 * shipment choices, selection state and warehouse. Every property is a string with a plain getter
 * and setter, and values such as SubTotal and Total are stored as supplied rather than computed
 * from UnitPrice, Qty or the shipment fees. Instances are also held in the lists of BasketItems
 * and CartSummary, and being Serializable lets CartSummary serialize them.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class BItemInfo implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading back instances serialized with the
	 * current value.
	 */
	private static final long serialVersionUID = 1005408762183234502L;
	/**
	 * RowNumber is text, so sorting by it as a string puts "10" before "9"; parse it for numeric
	 * order.
	 */
	String RowNumber = "";
	String OrderById = ""; 
	String BasketItemId = "";
	String CustomerId = "";
	String AgentProductId = "";

	/**
	 * Defaults to "" like every field here, so a getter returns null only if null was stored in
	 * it.
	 */
	String PurchaseType = ""; // 产品类型（至少买5个 Already buy）
	String ProductName = "";// 产品名
	String ProductUrl = "";// 产品URL
	String VendorName = "";// 厂家名字
	String Qty = "";// 数量
	 
	String UnitPrice = "";// 商品单价
	String InternalShipmentPrice = "";// 国内运费
	String ActualShipmentFee = "";// 国际运费
	/**
	 * With UnitPrice "5", Qty "2" and InternalShipmentPrice "3", SubTotal is still "" until a
	 * caller sets it; no setter updates any other field.
	 */
	String SubTotal = "";// 国内小计
	String Total = "";// アイテムtotal

	String PriceType = "";// Coupon_Points、Membership
	String ShipmentTypeId = "";// 国际运送Id
	String RetailPrice = "";
	String Remark = "";// 备注
 

	/**
	 * The name fields are kept alongside ShipmentTypeId without any check that they match it.
	 */
	String ShipmentTypeName = "";// 国际运送名字
	String AltShipmentTypeName = "";// 备份运送方式名字
	 String ProductImage = "";
	/**
	 * Selection state is free text; this class defines no set of allowed values.
	 */
	String SelectStatus = ""; 
	 String OriginCode ="";
 
	 String GstFee ="";
	 /**
	  * GstFee and Insured are strings too, so any flag or amount meaning is left to callers.
	  */
	 String Insured ="";
	 
	 /**
	  * Fields are package-private, so same-package code can assign them without going through
	  * these setters.
	  */
	 String WarehouseCode ="";
	 
	 
	/**
	 * These accessors sit first in the class but behave like all the others: they return or
	 * replace the field with no validation.
	 */
	public String getWarehouseCode() {
		return WarehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}

	public String getRowNumber() {
		return RowNumber;
	}

	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}

	public String getOrderById() {
		return OrderById;
	}

	public void setOrderById(String orderById) {
		OrderById = orderById;
	}

	public String getBasketItemId() {
		return BasketItemId;
	}

	public void setBasketItemId(String basketItemId) {
		BasketItemId = basketItemId;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getAgentProductId() {
		return AgentProductId;
	}

	public void setAgentProductId(String agentProductId) {
		AgentProductId = agentProductId;
	}

	public String getPurchaseType() {
		return PurchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		PurchaseType = purchaseType;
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

	public String getInternalShipmentPrice() {
		return InternalShipmentPrice;
	}

	public void setInternalShipmentPrice(String internalShipmentPrice) {
		InternalShipmentPrice = internalShipmentPrice;
	}

	public String getActualShipmentFee() {
		return ActualShipmentFee;
	}

	public void setActualShipmentFee(String actualShipmentFee) {
		ActualShipmentFee = actualShipmentFee;
	}
	
	public String getSubTotal() {
		return SubTotal;
	}

	public void setSubTotal(String subTotal) {
		SubTotal = subTotal;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getPriceType() {
		return PriceType;
	}

	public void setPriceType(String priceType) {
		PriceType = priceType;
	}

	public String getShipmentTypeId() {
		return ShipmentTypeId;
	}

	public void setShipmentTypeId(String shipmentTypeId) {
		ShipmentTypeId = shipmentTypeId;
	}

	public String getRetailPrice() {
		return RetailPrice;
	}

	public void setRetailPrice(String retailPrice) {
		RetailPrice = retailPrice;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getShipmentTypeName() {
		return ShipmentTypeName;
	}

	public void setShipmentTypeName(String shipmentTypeName) {
		ShipmentTypeName = shipmentTypeName;
	}

	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}

	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public String getSelectStatus() {
		return SelectStatus;
	}

	public void setSelectStatus(String selectStatus) {
		SelectStatus = selectStatus;
	}

	public String getOriginCode() {
		return OriginCode;
	}

	public void setOriginCode(String originCode) {
		OriginCode = originCode;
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

 

}
