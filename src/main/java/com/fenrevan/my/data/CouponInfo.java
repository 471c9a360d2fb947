/*
 * Holds one coupon's identifier, number, alternate name and face value as strings that start
 * empty; the fixed serialVersionUID stops Java from computing a new stream identifier whenever the
 * class changes.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class CouponInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	String CouponId = "";
	String CouponNumber = "";
	String AltCouponName = "";
	String FaceValue = "";

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		CouponId = couponId;
	}

	public String getCouponNumber() {
		return CouponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		CouponNumber = couponNumber;
	}

	public String getAltCouponName() {
		return AltCouponName;
	}

	public void setAltCouponName(String altCouponName) {
		AltCouponName = altCouponName;
	}

	public String getFaceValue() {
		return FaceValue;
	}

	public void setFaceValue(String faceValue) {
		FaceValue = faceValue;
	}

}
