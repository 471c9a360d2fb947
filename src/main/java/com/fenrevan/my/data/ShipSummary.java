/*
 * Holds five String fields for one shipment type (its code, alternate name, arrived and
 * not-arrived counts, and a hold status) with plain accessors, and implements Serializable with a
 * fixed version stamp.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class ShipSummary implements Serializable {
	private static final long serialVersionUID = 7590837893985632229L;
	String ShipmentTypeCode="";
	String AltShipmentTypeName="";
	/**
	 * Counts are strings, so a total of arrived plus not-arrived needs parsing first: "4" and "2"
	 * give 6, whereas concatenating the strings gives "42".
	 */
	String ArrivedCount="";
	String NotArrivedCount="";
	String HoldStatus="";
	
	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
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
	public String getArrivedCount() {
		return ArrivedCount;
	}
	public void setArrivedCount(String arrivedCount) {
		ArrivedCount = arrivedCount;
	}
	public String getNotArrivedCount() {
		return NotArrivedCount;
	}
	public void setNotArrivedCount(String notArrivedCount) {
		NotArrivedCount = notArrivedCount;
	}
	public String getHoldStatus() {
		return HoldStatus;
	}
	public void setHoldStatus(String holdStatus) {
		HoldStatus = holdStatus;
	}
	
}
