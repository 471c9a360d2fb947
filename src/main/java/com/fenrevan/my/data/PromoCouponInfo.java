/*
 * Holds eight String fields for a promo coupon, each defaulting to "" and with a getter and setter
 * that only read or replace it, plus a toString that prints them on one line.
 */
package com.fenrevan.my.data;

public class PromoCouponInfo {
	/**
	 * IsCanUse and IsExclusiveness are text, not booleans; callers must compare strings, and the
	 * default "" matches no flag value.
	 */
	String IsCanUse="";
	String Msg="";
	String Percent="";
	String CouponTitle="";
	String ShipmentType="";
	String UpperLimit="";
	String IsExclusiveness="";
	String OriginCode="";

	public String getIsCanUse() {
		return IsCanUse;
	}

	public void setIsCanUse(String isCanUse) {
		IsCanUse = isCanUse;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getPercent() {
		return Percent;
	}

	public void setPercent(String percent) {
		Percent = percent;
	}

	public String getCouponTitle() {
		return CouponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		CouponTitle = couponTitle;
	}

	public String getShipmentType() {
		return ShipmentType;
	}

	public void setShipmentType(String shipmentType) {
		ShipmentType = shipmentType;
	}

	public String getUpperLimit() {
		return UpperLimit;
	}

	public void setUpperLimit(String upperLimit) {
		UpperLimit = upperLimit;
	}

	public String getIsExclusiveness() {
		return IsExclusiveness;
	}

	public void setIsExclusiveness(String isExclusiveness) {
		IsExclusiveness = isExclusiveness;
	}

	public String getOriginCode() {
		return OriginCode;
	}

	public void setOriginCode(String originCode) {
		OriginCode = originCode;
	}

	/**
	 * Concatenates every field in declaration order into a single line of the form
	 * "PromoCouponInfo [IsCanUse=..., ..., OriginCode=...]" with no trailing newline, unlike
	 * PendingSummary and PromotionAdInfo; a null field appears as "null".
	 */
	@Override
	public String toString() {
		return "PromoCouponInfo [IsCanUse=" + IsCanUse + ", Msg=" + Msg
				+ ", Percent=" + Percent + ", CouponTitle=" + CouponTitle
				+ ", ShipmentType=" + ShipmentType + ", UpperLimit="
				+ UpperLimit + ", IsExclusiveness=" + IsExclusiveness
				+ ", OriginCode=" + OriginCode + "]";
	}
}
