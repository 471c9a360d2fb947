/*
 * Groups a warehouse, destination and service type with start and additional fee values, plus a
 * boolean flag, behind plain getters and setters; it is not Serializable.
 */
package com.fenrevan.my.data;

public class TopFeeInfo {
	/**
	 * The only non-String field is a primitive boolean, so it starts false and cannot be null;
	 * setting it false does not clear the other fields.
	 */
	boolean ExistsTopFee;
	String WarehouseCode = "";
	/**
	 * AddFee, AddStandard, StartFee and StartStandard are text and are never parsed here.
	 */
	String AddFee = "";
	String AddStandard = "";
	String Destination = "";
	String ServiceType = "";
	String StartFee = "";
	String StartStandard = "";

	public boolean isExistsTopFee() {
		return ExistsTopFee;
	}

	public void setExistsTopFee(boolean existsTopFee) {
		ExistsTopFee = existsTopFee;
	}

	public String getWarehouseCode() {
		return WarehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}

	public String getAddFee() {
		return AddFee;
	}

	public void setAddFee(String addFee) {
		AddFee = addFee;
	}

	public String getAddStandard() {
		return AddStandard;
	}

	public void setAddStandard(String addStandard) {
		AddStandard = addStandard;
	}

	public String getDestination() {
		return Destination;
	}

	public void setDestination(String destination) {
		Destination = destination;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}

	public String getStartFee() {
		return StartFee;
	}

	public void setStartFee(String startFee) {
		StartFee = startFee;
	}

	public String getStartStandard() {
		return StartStandard;
	}

	public void setStartStandard(String startStandard) {
		StartStandard = startStandard;
	}

}
