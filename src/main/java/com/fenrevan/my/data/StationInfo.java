/*
 * Holds one station's details as nine String fields, each starting as "", with getters and setters
 * that store and return values unchanged; it is Serializable but defines no toString, equals or
 * hashCode.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class StationInfo implements Serializable {
	/**
	 * With this fixed id, a serialized StationInfo written before a field was added deserializes
	 * with that field null rather than "".
	 */
	private static final long serialVersionUID = -1594199816845570661L;
	String StationId = "";
	String CatalogCode = "";
	String StationName = "";
	String Telephone = "";
	/**
	 * MaxWeight, AheadOfDay and EndOfHour are plain Strings; the class never parses or
	 * range-checks them.
	 */
	String MaxWeight = "";
	String AheadOfDay = "";
	String EndOfHour = "";
	/**
	 * Status is free text; the class defines no set of allowed values.
	 */
	String Status = "";
	String StationAddress = "";// 自取站点详细地址

	public String getStationId() {
		return StationId;
	}

	public void setStationId(String stationId) {
		StationId = stationId;
	}

	public String getAheadOfDay() {
		return AheadOfDay;
	}

	public void setAheadOfDay(String aheadOfDay) {
		AheadOfDay = aheadOfDay;
	}

	public String getStationAddress() {
		return StationAddress;
	}

	public void setStationAddress(String stationAddress) {
		StationAddress = stationAddress;
	}

	public String getCatalogCode() {
		return CatalogCode;
	}

	public void setCatalogCode(String catalogCode) {
		CatalogCode = catalogCode;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getMaxWeight() {
		return MaxWeight;
	}

	public void setMaxWeight(String maxWeight) {
		MaxWeight = maxWeight;
	}

	public String getEndOfHour() {
		return EndOfHour;
	}

	public void setEndOfHour(String endOfHour) {
		EndOfHour = endOfHour;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
