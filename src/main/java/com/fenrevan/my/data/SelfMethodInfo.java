/*
 * Describes one delivery method as eight String fields plus a list of StationInfo entries, with a
 * plain getter and setter for each. It is Serializable; the String fields default to "" while the
 * list starts null until setCollectionList is called.
 */
package com.fenrevan.my.data;

import java.io.Serializable;
import java.util.List;

public class SelfMethodInfo implements Serializable {
	private static final long serialVersionUID = 4448477554266139872L;
	String DeliveryMethodCode="";
	String DeliveryMethodName="";
	String Description="";
	/**
	 * The minimum and maximum fee and weight are four independent strings; nothing here checks
	 * that a minimum is not above its maximum.
	 */
	String MinFee="";
	String MinWeight="";
	String MaxFee="";
	String MaxWeight="";
	String DeliveryFee="";
	/**
	 * Serializing an instance also writes this list, so the list object and every entry in it must
	 * be serializable or writing throws NotSerializableException.
	 */
	List<StationInfo> CollectionList;
	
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
	public String getDeliveryFee() {
		return DeliveryFee;
	}
	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}
	public List<StationInfo> getCollectionList() {
		return CollectionList;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list show through
	 * getCollectionList.
	 */
	public void setCollectionList(List<StationInfo> collectionList) {
		CollectionList = collectionList;
	}
}
