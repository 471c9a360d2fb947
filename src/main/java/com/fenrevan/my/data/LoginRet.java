/*
 * Holds a login result as eight string fields that start empty, with getters, setters and a
 * toString for inspection. toString writes one name=value line per field, each ended by a newline.
 */
package com.fenrevan.my.data;

public class LoginRet {
	String CustomerId="";
	String CustomerName="";
	String SessionId="";
	String UDID="";
	/**
	 * Longitude and Latitude are text, so any distance maths must parse them first; an unset
	 * coordinate is the empty string, which does not parse as a number.
	 */
	String Longitude="";
	String Latitude="";
	String DeviceToken="";
	String NickName="";
	
	/**
	 * Puts CustomerName before CustomerId, unlike the declaration order; the StringBuffer never
	 * leaves the method, so its synchronised appends change nothing here.
	 */
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("CustomerName="+ CustomerName +"\n");
		sb.append("CustomerId="+CustomerId +"\n");
		sb.append("SessionId=" + SessionId +"\n");
		sb.append("UDID=" + UDID +"\n");
		sb.append("Longitude=" + Longitude +"\n");
		sb.append("Latitude=" + Latitude +"\n");
		sb.append("DeviceToken=" + DeviceToken +"\n");
		sb.append("NickName=" + NickName +"\n");
		return sb.toString();
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getUDID() {
		return UDID;
	}

	public void setUDID(String uDID) {
		UDID = uDID;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getDeviceToken() {
		return DeviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	
}
