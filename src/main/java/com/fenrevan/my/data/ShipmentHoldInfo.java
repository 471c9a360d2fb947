/*
 * Carries four text values for one warehouse and shipment type, with getters and setters that
 * store and return them unchanged; UserDefaultVal keeps a list of these.
 */
package com.fenrevan.my.data;

public class ShipmentHoldInfo {
	/**
	 * Fields are package-private and start as "", and the class is not Serializable.
	 */
	String WarehouseCode = "";
	String ShipmentTypeId = "";
	String ShipmentTypeCode = "";
	String ShipmentTypeName = "";

	public String getWarehouseCode() {
		return WarehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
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

	public String getShipmentTypeName() {
		return ShipmentTypeName;
	}

	public void setShipmentTypeName(String shipmentTypeName) {
		ShipmentTypeName = shipmentTypeName;
	}

}
