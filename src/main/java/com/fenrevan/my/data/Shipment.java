/*
 * Holds one shipment record as thirty-five String properties, each starting as "" and exposed
 * through a getter and setter pair that neither converts nor checks values. Weights, dates, flags
 * and identifiers are all kept as text, so any parsing or validation is left to the code that
 * fills or reads the object. The class is Serializable with a fixed version id, so instances can
 * be written with Java serialization as long as the field set stays compatible. Nothing ties
 * fields together: setting one never updates another, and no call order is required. toString is
 * the only method that reads every field at once.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

/**
 * Shipment overrides neither equals nor hashCode, so collections and comparisons treat two
 * instances as equal only when they are the same object, whatever their field values.
 */
public class Shipment implements Serializable {
	/**
	 * Because this id is fixed, a stream written before fields were added or removed still
	 * deserializes; Java then leaves fields missing from the stream null rather than "", since
	 * field initializers of a Serializable class are not run on deserialization, and it drops
	 * stream values whose field no longer exists.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as "", so a newly built Shipment never returns null from a getter; only a
	 * setter given null can make one return null, and toString then prints the word null for it.
	 */
	private String DeliveryWeekday = "";
	/**
	 * Both weights are text and the class does no arithmetic on them, so a caller that parses them
	 * must handle the "" default and any non-numeric value.
	 */
	private String ChargeWeight = "";
	private String PackageWeight = "";
	private String NeighbourhoodStationItemStationItemName = "";
	private String NeighbourhoodStationStationName = "";
	private String ShipmentId = "";
	private String CustomerId = "";
	private String LocalDeliveryMethod = "";
	private String StationName = "";
	private String PeriodName = "";
	/**
	 * DeliveryDate and DeliveryWeekday are stored separately and no method derives one from the
	 * other, so a caller that changes the date must also update the weekday for the two to agree.
	 */
	private String DeliveryDate = "";
	/**
	 * ShipToAddress sits beside ShipToAddress1, ShipToAddress2, ShipToCity, ShipToState and the
	 * Block, Street, Unit and BuildingName parts; each is set on its own, so the combined and
	 * split forms can hold different text.
	 */
	private String ShipToAddress = "";
	private String ShipToPhone = "";
	private String ShipToZip = "";
	private String ShipToName = "";
	/**
	 * IsPicked, IsCancelled, IsProcessing, IsLocked and IsModifyed are Strings rather than
	 * booleans; the class accepts any text for them, so what counts as true is decided by the
	 * callers.
	 */
	private String IsPicked = "";
	private String IsCancelled = "";
	private String IsProcessing = "";
	private String DeliveryRemark = "";
	private String ShipmentTypeRegionId = "";
	private String SelfStationId = "";
	private String IsLocked = "";
	private String NeighbourhoodStationItemId = "";
	private String ShipToAddress1 = "";
	private String ShipToAddress2 = "";
	private String ShipToCity = "";
	private String ShipToState = "";
	private String MrtStationItemId = "";
	private String IsModifyed = "";
	private String BuildingType = "";// 建筑物类型
	private String Block = "";// Block
	private String Street = "";// 街道
	/**
	 * UnitStart and UnitEnd are independent Strings with no check that they form an ordered range.
	 */
	private String UnitStart = "";
	private String UnitEnd = "";
	private String BuildingName = "";// BuildingName

	/**
	 * Each getter returns the field itself; since String is immutable, the caller cannot change
	 * the stored value through it.
	 */
	public String getDeliveryWeekday() {
		return DeliveryWeekday;
	}

	/**
	 * Each setter stores its argument as given, with no trimming, null check or validation.
	 */
	public void setDeliveryWeekday(String deliveryWeekday) {
		DeliveryWeekday = deliveryWeekday;
	}

	public String getChargeWeight() {
		return ChargeWeight;
	}

	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}

	public String getPackageWeight() {
		return PackageWeight;
	}

	public void setPackageWeight(String packageWeight) {
		PackageWeight = packageWeight;
	}

	public String getNeighbourhoodStationItemStationItemName() {
		return NeighbourhoodStationItemStationItemName;
	}

	public void setNeighbourhoodStationItemStationItemName(String neighbourhoodStationItemStationItemName) {
		NeighbourhoodStationItemStationItemName = neighbourhoodStationItemStationItemName;
	}

	public String getNeighbourhoodStationStationName() {
		return NeighbourhoodStationStationName;
	}

	public void setNeighbourhoodStationStationName(String neighbourhoodStationStationName) {
		NeighbourhoodStationStationName = neighbourhoodStationStationName;
	}

	public String getShipmentId() {
		return ShipmentId;
	}

	public void setShipmentId(String shipmentId) {
		ShipmentId = shipmentId;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getLocalDeliveryMethod() {
		return LocalDeliveryMethod;
	}

	public void setLocalDeliveryMethod(String localDeliveryMethod) {
		LocalDeliveryMethod = localDeliveryMethod;
	}

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getPeriodName() {
		return PeriodName;
	}

	public void setPeriodName(String periodName) {
		PeriodName = periodName;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getShipToAddress() {
		return ShipToAddress;
	}

	public void setShipToAddress(String shipToAddress) {
		ShipToAddress = shipToAddress;
	}

	public String getShipToPhone() {
		return ShipToPhone;
	}

	public void setShipToPhone(String shipToPhone) {
		ShipToPhone = shipToPhone;
	}

	public String getShipToZip() {
		return ShipToZip;
	}

	public void setShipToZip(String shipToZip) {
		ShipToZip = shipToZip;
	}

	public String getShipToName() {
		return ShipToName;
	}

	public void setShipToName(String shipToName) {
		ShipToName = shipToName;
	}

	public String getIsPicked() {
		return IsPicked;
	}

	public void setIsPicked(String isPicked) {
		IsPicked = isPicked;
	}

	public String getIsCancelled() {
		return IsCancelled;
	}

	public void setIsCancelled(String isCancelled) {
		IsCancelled = isCancelled;
	}

	public String getIsProcessing() {
		return IsProcessing;
	}

	public void setIsProcessing(String isProcessing) {
		IsProcessing = isProcessing;
	}

	public String getDeliveryRemark() {
		return DeliveryRemark;
	}

	public void setDeliveryRemark(String deliveryRemark) {
		DeliveryRemark = deliveryRemark;
	}

	public String getShipmentTypeRegionId() {
		return ShipmentTypeRegionId;
	}

	public void setShipmentTypeRegionId(String shipmentTypeRegionId) {
		ShipmentTypeRegionId = shipmentTypeRegionId;
	}

	public String getSelfStationId() {
		return SelfStationId;
	}

	public void setSelfStationId(String selfStationId) {
		SelfStationId = selfStationId;
	}

	public String getIsLocked() {
		return IsLocked;
	}

	public void setIsLocked(String isLocked) {
		IsLocked = isLocked;
	}

	public String getNeighbourhoodStationItemId() {
		return NeighbourhoodStationItemId;
	}

	public void setNeighbourhoodStationItemId(String neighbourhoodStationItemId) {
		NeighbourhoodStationItemId = neighbourhoodStationItemId;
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

	public String getMrtStationItemId() {
		return MrtStationItemId;
	}

	public void setMrtStationItemId(String mrtStationItemId) {
		MrtStationItemId = mrtStationItemId;
	}

	public String getIsModifyed() {
		return IsModifyed;
	}

	public void setIsModifyed(String isModifyed) {
		IsModifyed = isModifyed;
	}

	public String getBuildingType() {
		return BuildingType;
	}

	public void setBuildingType(String buildingType) {
		BuildingType = buildingType;
	}

	public String getBlock() {
		return Block;
	}

	public void setBlock(String block) {
		Block = block;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getUnitStart() {
		return UnitStart;
	}

	public void setUnitStart(String unitStart) {
		UnitStart = unitStart;
	}

	public String getUnitEnd() {
		return UnitEnd;
	}

	public void setUnitEnd(String unitEnd) {
		UnitEnd = unitEnd;
	}

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	@Override
	public String toString() {
		// Lists every field twice, first by field and then through its getter, followed by
		// getClass(), hashCode() and Object's toString(); since hashCode is not overridden those
		// last parts are identity-based, so two Shipments with equal fields still print
		// differently. A new instance gives "Shipment [DeliveryWeekday=, ChargeWeight=,
		// PackageWeight=" and so on, ending with "getClass()=class com.fenrevan.my.data.Shipment",
		// the identity hash in decimal, and the same hash in hex after
		// "com.fenrevan.my.data.Shipment@".
		return "Shipment [DeliveryWeekday=" + DeliveryWeekday + ", ChargeWeight=" + ChargeWeight + ", PackageWeight="
				+ PackageWeight + ", NeighbourhoodStationItemStationItemName=" + NeighbourhoodStationItemStationItemName
				+ ", NeighbourhoodStationStationName=" + NeighbourhoodStationStationName + ", ShipmentId=" + ShipmentId
				+ ", CustomerId=" + CustomerId + ", LocalDeliveryMethod=" + LocalDeliveryMethod + ", StationName="
				+ StationName + ", PeriodName=" + PeriodName + ", DeliveryDate=" + DeliveryDate + ", ShipToAddress="
				+ ShipToAddress + ", ShipToPhone=" + ShipToPhone + ", ShipToZip=" + ShipToZip + ", ShipToName="
				+ ShipToName + ", IsPicked=" + IsPicked + ", IsCancelled=" + IsCancelled + ", IsProcessing="
				+ IsProcessing + ", DeliveryRemark=" + DeliveryRemark + ", ShipmentTypeRegionId=" + ShipmentTypeRegionId
				+ ", SelfStationId=" + SelfStationId + ", IsLocked=" + IsLocked + ", NeighbourhoodStationItemId="
				+ NeighbourhoodStationItemId + ", ShipToAddress1=" + ShipToAddress1 + ", ShipToAddress2="
				+ ShipToAddress2 + ", ShipToCity=" + ShipToCity + ", ShipToState=" + ShipToState + ", MrtStationItemId="
				+ MrtStationItemId + ", IsModifyed=" + IsModifyed + ", BuildingType=" + BuildingType + ", Block="
				+ Block + ", Street=" + Street + ", UnitStart=" + UnitStart + ", UnitEnd=" + UnitEnd + ", BuildingName="
				+ BuildingName + ", getDeliveryWeekday()=" + getDeliveryWeekday() + ", getChargeWeight()="
				+ getChargeWeight() + ", getPackageWeight()=" + getPackageWeight()
				+ ", getNeighbourhoodStationItemStationItemName()=" + getNeighbourhoodStationItemStationItemName()
				+ ", getNeighbourhoodStationStationName()=" + getNeighbourhoodStationStationName()
				+ ", getShipmentId()=" + getShipmentId() + ", getCustomerId()=" + getCustomerId()
				+ ", getLocalDeliveryMethod()=" + getLocalDeliveryMethod() + ", getStationName()=" + getStationName()
				+ ", getPeriodName()=" + getPeriodName() + ", getDeliveryDate()=" + getDeliveryDate()
				+ ", getShipToAddress()=" + getShipToAddress() + ", getShipToPhone()=" + getShipToPhone()
				+ ", getShipToZip()=" + getShipToZip() + ", getShipToName()=" + getShipToName() + ", getIsPicked()="
				+ getIsPicked() + ", getIsCancelled()=" + getIsCancelled() + ", getIsProcessing()=" + getIsProcessing()
				+ ", getDeliveryRemark()=" + getDeliveryRemark() + ", getShipmentTypeRegionId()="
				+ getShipmentTypeRegionId() + ", getSelfStationId()=" + getSelfStationId() + ", getIsLocked()="
				+ getIsLocked() + ", getNeighbourhoodStationItemId()=" + getNeighbourhoodStationItemId()
				+ ", getShipToAddress1()=" + getShipToAddress1() + ", getShipToAddress2()=" + getShipToAddress2()
				+ ", getShipToCity()=" + getShipToCity() + ", getShipToState()=" + getShipToState()
				+ ", getMrtStationItemId()=" + getMrtStationItemId() + ", getIsModifyed()=" + getIsModifyed()
				+ ", getBuildingType()=" + getBuildingType() + ", getBlock()=" + getBlock() + ", getStreet()="
				+ getStreet() + ", getUnitStart()=" + getUnitStart() + ", getUnitEnd()=" + getUnitEnd()
				+ ", getBuildingName()=" + getBuildingName() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
