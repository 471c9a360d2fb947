/*
 * Holds seven String fields describing one station, each defaulting to "" and changed only through
 * its setter or directly from this package. Unlike SelfMethodInfo it does not implement
 * Serializable.
 */
package com.fenrevan.my.data;

public class SelfStationInfo {
	String SelfStationId="";
	String StationName="";
	String StationAddress="";
	String Telephone="";
	String MaxWeight="";
	/**
	 * AheadOfDay and EndOfHour are stored as text; any day or hour arithmetic on them needs the
	 * caller to parse them first, and the default "" does not parse as a number.
	 */
	String AheadOfDay="";
	String EndOfHour="";
	
	
	public String getSelfStationId() {
		return SelfStationId;
	}
	public void setSelfStationId(String selfStationId) {
		SelfStationId = selfStationId;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public String getStationAddress() {
		return StationAddress;
	}
	public void setStationAddress(String stationAddress) {
		StationAddress = stationAddress;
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
	public String getAheadOfDay() {
		return AheadOfDay;
	}
	public void setAheadOfDay(String aheadOfDay) {
		AheadOfDay = aheadOfDay;
	}
	public String getEndOfHour() {
		return EndOfHour;
	}
	public void setEndOfHour(String endOfHour) {
		EndOfHour = endOfHour;
	}
	
}
