/*
 * Holds one parcel's details as nine String fields, each read and written only through a matching
 * getter and setter with no checks or conversion. Every field starts as the empty string, so a
 * getter returns "" rather than null until a setter stores something else, and a setter given null
 * stores null as is.
 */
package com.fenrevan.my.data;

public class ParcelInfo {
	/**
	 * Package-private, like every field here, so classes in this package can read or write it
	 * directly and skip the accessors.
	 */
	String PackageNumber="";
	String CreateDate="";
	String ShippedDate="";
	String PackageEtaDate="";
	/**
	 * Kept as text like the dates above, so a caller that needs a number must parse it;
	 * Double.parseDouble on the default "" throws NumberFormatException.
	 */
	String ChargeWeight="";
	String ShipmentTypeCode="";
	String ShipmentTypeName="";
	String AltShipmentTypeName="";
	String WarehouseCode="";
	
	
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getShippedDate() {
		return ShippedDate;
	}
	public void setShippedDate(String shippedDate) {
		ShippedDate = shippedDate;
	}
	public String getPackageEtaDate() {
		return PackageEtaDate;
	}
	public void setPackageEtaDate(String packageEtaDate) {
		PackageEtaDate = packageEtaDate;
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
}
