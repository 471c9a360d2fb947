/*
 * Carries the display and purchase details of one basket item: product, vendor, price, quantity,
 * shipment choice, notes, out-of-stock preferences, fees, warehouse and product URL. It is a plain
 * string holder with getters and setters; it holds no identifiers linking it to a basket or
 * customer, and unlike BItemInfo it is not Serializable.
 */
package com.fenrevan.my.data;

public class BaskItemDetailInfo {
	String ProductImage="";
	String ProductName="";
	String VendorName="";
	
	/**
	 * Price and fee strings are not parsed here; converting "" with Double.parseDouble throws
	 * NumberFormatException, so callers must handle unset values.
	 */
	String UnitPrice="";
	String InternalShipmentFee="";
	String Qty="";
	String ShipmentTypeId="";
	String AltShipmentTypeName="";
	
	String ShipmentTypeCode="";
	String Remark="";
	/**
	 * Alternative and IfOutOfStock are stored as free text with no fixed set of accepted values.
	 */
	String Alternative="";
	String IfOutOfStock="";
	
	/**
	 * GstFee and Insured are kept apart from UnitPrice; no amount in this class includes them.
	 */
	String GstFee=""; 
	String Insured="";
	String WarehouseCode="";
	
	/**
	 * The URL is not checked for form; any string, including "", is kept as given.
	 */
	String ProductUrl="";
	
	
	
	public String getProductUrl() {
		return ProductUrl;
	}
	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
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
	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public String getQty() {
		return Qty;
	}
	public void setQty(String qty) {
		Qty = qty;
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
	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}
	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getAlternative() {
		return Alternative;
	}
	public void setAlternative(String alternative) {
		Alternative = alternative;
	}
	public String getIfOutOfStock() {
		return IfOutOfStock;
	}
	public void setIfOutOfStock(String ifOutOfStock) {
		IfOutOfStock = ifOutOfStock;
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
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	
	
	
}
