/*
 * Holds six text attributes of one parcel behind plain getters and setters, with no validation or
 * derived values.
 */
package com.fenrevan.my.data;

public class AckParcelInfo {
	/**
	 * Every field starts as the empty string, so a getter returns "" rather than null until a
	 * setter stores another value; setters accept null as given.
	 */
	String PackageNumber="";
	String PackageId="";
	/**
	 * Dates are kept as raw strings, so no format is checked and any parsing or comparison is left
	 * to callers.
	 */
	String ArrivedDate="";
	String ShippedDate="";
	String LocalDeliveryMethod="";
	String ShipmentMethod="";
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getPackageId() {
		return PackageId;
	}
	public void setPackageId(String packageId) {
		PackageId = packageId;
	}
	public String getArrivedDate() {
		return ArrivedDate;
	}
	public void setArrivedDate(String arrivedDate) {
		ArrivedDate = arrivedDate;
	}
	public String getShippedDate() {
		return ShippedDate;
	}
	public void setShippedDate(String shippedDate) {
		ShippedDate = shippedDate;
	}
	public String getLocalDeliveryMethod() {
		return LocalDeliveryMethod;
	}
	public void setLocalDeliveryMethod(String localDeliveryMethod) {
		LocalDeliveryMethod = localDeliveryMethod;
	}
	public String getShipmentMethod() {
		return ShipmentMethod;
	}
	public void setShipmentMethod(String shipmentMethod) {
		ShipmentMethod = shipmentMethod;
	}
	
	
}
