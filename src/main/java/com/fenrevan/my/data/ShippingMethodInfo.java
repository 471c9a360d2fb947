/*
 * Holds one shipping option as eight text fields, each defaulting to "", with getters and setters
 * that store values unchanged and a toString that lists them line by line.
 */
package com.fenrevan.my.data;

public class ShippingMethodInfo {
	/**
	 * ShipmentTypeId	快递类型Id
		ShipmentTypeCode	快递代码
		ShipmentTypeName	快递名称
		MinimumWeightFee	最低重量收费价格
		ContinueWeightFee	续重费用
		AltShipmentTypeName	快递名称的替代描述
		EstimatedEtaDays	预计运输天数
		ActualEtaDays	实际运输天数
	 * */
	String ShipmentTypeId = "";
	String ShipmentTypeCode = "";
	String ShipmentTypeName = "";
	/**
	 * Both fees are kept as text, so any price computed from them depends on the caller parsing
	 * these Strings; the class itself does no arithmetic.
	 */
	String MinimumWeightFee = "";
	String ContinueWeightFee = "";
	String AltShipmentTypeName = "";
	/**
	 * EstimatedEtaDays and ActualEtaDays are separate Strings; nothing here compares them or fills
	 * one from the other.
	 */
	String EstimatedEtaDays = "";
	String ActualEtaDays = "";

	public String getShipmentTypeId() {
		return ShipmentTypeId;
	}

	public void setShipmentTypeId(String shipmentTypeId) {
		ShipmentTypeId = shipmentTypeId;
	}

	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}

	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}

	public String getShipmentTypeName() {
		return ShipmentTypeName;
	}

	public void setShipmentTypeName(String shipmentTypeName) {
		ShipmentTypeName = shipmentTypeName;
	}

	public String getMinimumWeightFee() {
		return MinimumWeightFee;
	}

	public void setMinimumWeightFee(String minimumWeightFee) {
		MinimumWeightFee = minimumWeightFee;
	}

	public String getContinueWeightFee() {
		return ContinueWeightFee;
	}

	public void setContinueWeightFee(String continueWeightFee) {
		ContinueWeightFee = continueWeightFee;
	}

	public String getAltShipmentTypeName() {
		return AltShipmentTypeName;
	}

	public void setAltShipmentTypeName(String altShipmentTypeName) {
		AltShipmentTypeName = altShipmentTypeName;
	}

	public String getEstimatedEtaDays() {
		return EstimatedEtaDays;
	}

	public void setEstimatedEtaDays(String estimatedEtaDays) {
		EstimatedEtaDays = estimatedEtaDays;
	}

	public String getActualEtaDays() {
		return ActualEtaDays;
	}

	public void setActualEtaDays(String actualEtaDays) {
		ActualEtaDays = actualEtaDays;
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();

		// Lines come out in declaration order as name=value, each ending in a newline including
		// the last; a new instance yields "ShipmentTypeId=\nShipmentTypeCode=\n" and so on through
		// "ActualEtaDays=\n". Unlike Shipment, no identity hash is included, so objects with equal
		// fields give equal text.
		sb.append("ShipmentTypeId=" + ShipmentTypeId + "\n");
		sb.append("ShipmentTypeCode=" + ShipmentTypeCode + "\n");
		sb.append("ShipmentTypeName=" + ShipmentTypeName + "\n");
		sb.append("MinimumWeightFee=" + MinimumWeightFee + "\n");
		sb.append("ContinueWeightFee=" + ContinueWeightFee + "\n");
		sb.append("AltShipmentTypeName=" + AltShipmentTypeName + "\n");
		sb.append("EstimatedEtaDays=" + EstimatedEtaDays + "\n");
		sb.append("ActualEtaDays=" + ActualEtaDays + "\n");

		return sb.toString();
	}

}
