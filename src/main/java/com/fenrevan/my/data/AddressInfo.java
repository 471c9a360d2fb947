/*
 * Serializable record of one customer address and its contact fields, exposed through getters,
 * setters and a toString for readable output. Fields are package-private, so classes in the same
 * package can bypass the setters.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class AddressInfo implements Serializable{

	/**
	 * Fixed version stamp for Java serialization; changing it makes previously serialized
	 * AddressInfo instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6605423597262149082L;
	/**
	 * All fields default to "", so a freshly built address serializes and prints without null
	 * values.
	 */
	String CustomerAddressId = "";// 客户地址ID
	String CustomerId = "";// 客户ID
	String ZipCode = "";// 邮编
	String Address = "";// 收件地址
	String ShipToAddress1 = "";// 到号
	String ShipToAddress2 = "";// 弄
	String IsMajor = "";// 默认地址
	String AddressToName = "";// 收件人名字（Hash_TW：值）
	String AddressToPhone = "";// 收件人电话（Hash_TW：值）
	/**
	 * Stored as text like the other fields; no numeric conversion happens in this class.
	 */
	String Region = "";// 地区数量
	
	String ShipToCity = "";
	String ShipToState = "";

	public String getCustomerAddressId() {
		return CustomerAddressId;
	}

	public void setCustomerAddressId(String customerAddressId) {
		CustomerAddressId = customerAddressId;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getShipToAddress1() {
		return ShipToAddress1;
	}

	public void setShipToAddress1(String shipToAddress1) {
		ShipToAddress1 = shipToAddress1;
	}

	public String getShipToAddress2() {
		return ShipToAddress2;
	}

	public void setShipToAddress2(String shipToAddress2) {
		ShipToAddress2 = shipToAddress2;
	}

	public String getIsMajor() {
		return IsMajor;
	}

	public void setIsMajor(String isMajor) {
		IsMajor = isMajor;
	}

	public String getAddressToName() {
		return AddressToName;
	}

	public void setAddressToName(String addressToName) {
		AddressToName = addressToName;
	}

	public String getAddressToPhone() {
		return AddressToPhone;
	}

	public void setAddressToPhone(String addressToPhone) {
		AddressToPhone = addressToPhone;
	}
 

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	/**
	 * Static, so it returns the class-wide serialization constant rather than any per-instance
	 * value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getShipToCity() {
		return ShipToCity;
	}

	public void setShipToCity(String shipToCity) {
		ShipToCity = shipToCity;
	}

	public String getShipToState() {
		return ShipToState;
	}

	public void setShipToState(String shipToState) {
		ShipToState = shipToState;
	}

	/**
	 * Lists every field except ShipToAddress1 and ShipToAddress2, so those two never appear in the
	 * output; a new field appears only if it is added to this concatenation.
	 */
	@Override
	public String toString() {
		return "AddressInfo [CustomerAddressId=" + CustomerAddressId + ", CustomerId=" + CustomerId + ", ZipCode="
				+ ZipCode + ", Address=" + Address + ", IsMajor=" + IsMajor + ", AddressToName=" + AddressToName
				+ ", AddressToPhone=" + AddressToPhone + ", Region=" + Region + ", ShipToCity=" + ShipToCity 
				+ ", ShipToState=" + ShipToState  + "]";
	}
	
	
}
