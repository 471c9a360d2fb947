/*
 * Collects twelve String values and one list of ShipmentHoldInfo entries behind getters and
 * setters, with no logic linking any of them; the list is the only member whose contents can
 * change after it is handed out.
 */
package com.fenrevan.my.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Every value here but the hold-status list is a String defaulting to "", and the class converts
 * none of them. The fields are package-private, so code in this package can change them without
 * going through the setters.
 * The class is not Serializable.
 */
public class UserDefaultVal {
	String FrequentTelephone = "";
	/**
	 * LastShipmentTypeId and LastShipmentTypeName are set separately; nothing checks that the name
	 * matches the id.
	 */
	String LastShipmentTypeId = "";
	String LastShipmentTypeName = "";
	/**
	 * The four HoldIn Strings are kept apart from CustomerShipmentHoldStatus; nothing here keeps
	 * them consistent with the per-type entries in that list.
	 */
	String HoldInAir = "";
	String HoldInSea = "";
	String HoldInSpecialAir = "";
	String HoldInEconomicAir="";
	String QrCode = "";
	String IsUseNightMode = "";
	String CurrencyDisplayMode = "";
	String CustomerLevel = "";
	String CurrentVoucher = "";
	/**
	 * The list starts empty rather than null, so a caller can add entries at once; it becomes null
	 * only after setCustomerShipmentHoldStatus(null).
	 */
	List<ShipmentHoldInfo> CustomerShipmentHoldStatus = new ArrayList<ShipmentHoldInfo>();
	public String getQrCode() {
		return QrCode;
	}

	public void setQrCode(String qrCode) {
		QrCode = qrCode;
	}

	public String getIsUseNightMode() {
		return IsUseNightMode;
	}

	public void setIsUseNightMode(String isUseNightMode) {
		IsUseNightMode = isUseNightMode;
	}

	public String getCurrencyDisplayMode() {
		return CurrencyDisplayMode;
	}

	public void setCurrencyDisplayMode(String currencyDisplayMode) {
		CurrencyDisplayMode = currencyDisplayMode;
	}

	public String getCustomerLevel() {
		return CustomerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		CustomerLevel = customerLevel;
	}

	public String getCurrentVoucher() {
		return CurrentVoucher;
	}

	public void setCurrentVoucher(String currentVoucher) {
		CurrentVoucher = currentVoucher;
	}

	public String getFrequentTelephone() {
		return FrequentTelephone;
	}

	public void setFrequentTelephone(String frequentTelephone) {
		FrequentTelephone = frequentTelephone;
	}

	public String getLastShipmentTypeId() {
		return LastShipmentTypeId;
	}

	public void setLastShipmentTypeId(String lastShipmentTypeId) {
		LastShipmentTypeId = lastShipmentTypeId;
	}

	public String getLastShipmentTypeName() {
		return LastShipmentTypeName;
	}

	public void setLastShipmentTypeName(String lastShipmentTypeName) {
		LastShipmentTypeName = lastShipmentTypeName;
	}

	public String getHoldInAir() {
		return HoldInAir;
	}

	public void setHoldInAir(String holdInAir) {
		HoldInAir = holdInAir;
	}

	public String getHoldInSea() {
		return HoldInSea;
	}

	public void setHoldInSea(String holdInSea) {
		HoldInSea = holdInSea;
	}

	public String getHoldInSpecialAir() {
		return HoldInSpecialAir;
	}

	public void setHoldInSpecialAir(String holdInSpecialAir) {
		HoldInSpecialAir = holdInSpecialAir;
	}

	public String getHoldInEconomicAir() {
		return HoldInEconomicAir;
	}

	public void setHoldInEconomicAir(String holdInEconomicAir) {
		HoldInEconomicAir = holdInEconomicAir;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this object's state.
	 */
	public List<ShipmentHoldInfo> getCustomerShipmentHoldStatus() {
		return CustomerShipmentHoldStatus;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's list show up
	 * here, and the earlier list is no longer reachable through this object.
	 */
	public void setCustomerShipmentHoldStatus(List<ShipmentHoldInfo> customerShipmentHoldStatus) {
		CustomerShipmentHoldStatus = customerShipmentHoldStatus;
	}

}
