/*
 * Holds the details of one parcel as Strings, each behind a getter that returns its field and a
 * setter that replaces it. Every field starts as "", so no getter returns null unless null was
 * set. The fields are package-private, so classes in this package can also read and write them
 * directly, bypassing the accessors.
 */
package com.fenrevan.my.data;

public class ParcelDetailInfo {
	
	String PackageId = "";
	String PackageNumber = "";
	String PackageWeight = "";
	String ChargeWeight = "";
	String CreateDate = "";
	String ArrivedDate = "";
	/**
	 * Total, GstFee and the two weights are text; an unset one is "", which numeric parsing
	 * rejects.
	 */
	String Total = "";
	String ShipmentTypeCode = "";
	String ShipmentTypeName = "";
	String NeedConfirmOffset = "";
	String Insured = "";
	String GstFee = "";
	String WarehouseCode ="";
	/**
	 * IsCancel is text, not a boolean, so callers compare its content themselves; it stays ""
	 * until setIsCancel is called.
	 */
	String IsCancel ="";
	String ShipmentId = "";
	public String getIsCancel() {
		return IsCancel;
	}
	public void setIsCancel(String isCancel) {
		IsCancel = isCancel;
	}
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	public String getPackageId() {
		return PackageId;
	}
	public void setPackageId(String packageId) {
		PackageId = packageId;
	}
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getPackageWeight() {
		return PackageWeight;
	}
	public void setPackageWeight(String packageWeight) {
		PackageWeight = packageWeight;
	}
	public String getChargeWeight() {
		return ChargeWeight;
	}
	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getArrivedDate() {
		return ArrivedDate;
	}
	public void setArrivedDate(String arrivedDate) {
		ArrivedDate = arrivedDate;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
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
	public String getNeedConfirmOffset() {
		return NeedConfirmOffset;
	}
	public void setNeedConfirmOffset(String needConfirmOffset) {
		NeedConfirmOffset = needConfirmOffset;
	}
	public String getInsured() {
		return Insured;
	}
	public void setInsured(String insured) {
		Insured = insured;
	}
	public String getGstFee() {
		return GstFee;
	}
	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}
	/**
	 * The parameter has the field's exact name, so the this prefix is needed for the value to
	 * reach the field.
	 */
	public void setShipmentId(String ShipmentId) {
		this.ShipmentId = ShipmentId;
	}
	public String getShipmentId() {
		return ShipmentId;
	}
	
	
}
