/*
 * Describes one product as fifteen String fields, each defaulting to "" and reached through a
 * plain getter and setter that do no conversion. It implements Serializable, and since every field
 * is a String, an instance serializes whole with nothing further required.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	/**
	 * Explicit version stamp: serialized instances read back only while this value stays the same,
	 * so changing it makes previously written data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7743118967336849252L;
	String TopProductId = "";
	String VendorName = "";
	String ProductName = "";
	String ProductUrl = "";
	/**
	 * Price stays text; arithmetic such as UnitPrice times BuyCount needs both parsed, e.g.
	 * "12.50" and "3" give 37.5, while the default "" throws NumberFormatException.
	 */
	String UnitPrice = "";
	String InternalShipmentFee = "";
	String BuyCount = "";
	String ProductImage = "";
	String Cid = "";
	/**
	 * The create and update names and dates change only through their setters; nothing here stamps
	 * them automatically.
	 */
	String CreateBy = "";
	String UpdateBy = "";
	String CreateDate = "";
	String UpdateDate = "";
	String CatalogCodes = "";
	String OriginCode = "";
	
	
	public String getTopProductId() {
		return TopProductId;
	}
	public void setTopProductId(String topProductId) {
		TopProductId = topProductId;
	}
	public String getVendorName() {
		return VendorName;
	}
	public void setVendorName(String vendorName) {
		VendorName = vendorName;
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
	public String getInternalShipmentFee() {
		return InternalShipmentFee;
	}
	public void setInternalShipmentFee(String internalShipmentFee) {
		InternalShipmentFee = internalShipmentFee;
	}
	public String getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}
	public String getProductImage() {
		return ProductImage;
	}
	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}
	public String getCid() {
		return Cid;
	}
	public void setCid(String cid) {
		Cid = cid;
	}
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}
	public String getUpdateBy() {
		return UpdateBy;
	}
	public void setUpdateBy(String updateBy) {
		UpdateBy = updateBy;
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
	public String getCatalogCodes() {
		return CatalogCodes;
	}
	public void setCatalogCodes(String catalogCodes) {
		CatalogCodes = catalogCodes;
	}
	public String getOriginCode() {
		return OriginCode;
	}
	public void setOriginCode(String originCode) {
		OriginCode = originCode;
	}
}
