/*
 * Describes one delivery option as ten strings that start empty: a code, a name, a description,
 * fee and weight bounds, a delivery fee, an address and a telephone. It only stores and returns
 * values; nothing here checks that a minimum is below its maximum or that a fee lies between them.
 */
package com.fenrevan.my.data;

import java.io.Serializable;

public class DeliveryMethodInfo implements Serializable {

	/**
	 * Fixed so the serialized form keeps the same identifier when fields are added or reordered.
	 */
	private static final long serialVersionUID = 1L;

	String DeliveryMethodCode = "";
	String DeliveryMethodName = "";
	String Description = "";
	/**
	 * The min and max fee and weight values are separate strings; compared as text, "10" sorts
	 * before "9", so parse them before any range test.
	 */
	String MinFee = "";
	String MinWeight = "";
	String MaxFee = "";
	String MaxWeight = "";
	String DeliveryFee = "";
	String Address = "";
	String Telephone = "";

	public String getDeliveryFee() {
		return DeliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getDeliveryMethodCode() {
		return DeliveryMethodCode;
	}

	public void setDeliveryMethodCode(String deliveryMethodCode) {
		DeliveryMethodCode = deliveryMethodCode;
	}

	public String getDeliveryMethodName() {
		return DeliveryMethodName;
	}

	public void setDeliveryMethodName(String deliveryMethodName) {
		DeliveryMethodName = deliveryMethodName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getMinFee() {
		return MinFee;
	}

	public void setMinFee(String minFee) {
		MinFee = minFee;
	}

	public String getMinWeight() {
		return MinWeight;
	}

	public void setMinWeight(String minWeight) {
		MinWeight = minWeight;
	}

	public String getMaxFee() {
		return MaxFee;
	}

	public void setMaxFee(String maxFee) {
		MaxFee = maxFee;
	}

	public String getMaxWeight() {
		return MaxWeight;
	}

	public void setMaxWeight(String maxWeight) {
		MaxWeight = maxWeight;
	}

}
