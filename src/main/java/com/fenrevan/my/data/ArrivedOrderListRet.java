/*
 * Bundles a delivery address, a coupon and a shipment type code with a list of ArrivedOrderInfo
 * lines.
 */
package com.fenrevan.my.data;

import java.util.List;

public class ArrivedOrderListRet {

	/**
	 * Unlike most data classes here, these fields have no initializer, so every getter returns
	 * null until its setter runs.
	 */
	AddressInfo Address;
	String Coupon;
	String ShipmentTypeCode;
	List<ArrivedOrderInfo> aoiLst;

	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}

	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}

	public String getCoupon() {
		return Coupon;
	}

	public void setCoupon(String coupon) {
		Coupon = coupon;
	}

	public AddressInfo getAddress() {
		return Address;
	}

	public void setAddress(AddressInfo address) {
		Address = address;
	}

	public List<ArrivedOrderInfo> getAoiLst() {
		return aoiLst;
	}

	public void setAoiLst(List<ArrivedOrderInfo> aoiLst) {
		this.aoiLst = aoiLst;
	}
	
	
}
