/*
 * Holds one delivery method's code, name, description and fee as text, along with a list of
 * StationInfo entries. All of it is read and written through plain getters and setters, with no
 * checks or conversion.
 */
package com.fenrevan.my.data;

import java.io.Serializable;
import java.util.List;

public class NeighbourMethodInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	String DeliveryMethodCode="";
	String DeliveryMethodName="";
	String Description="";
	String DeliveryFee="";
	/**
	 * Starts null, unlike the String fields. The setter keeps the caller's list itself, so later
	 * changes to that list show through the getter. Serializing an instance works only if this
	 * list and its elements are serializable too.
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
	public String getDeliveryFee() {
		return DeliveryFee;
	}
	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}
	public List<StationInfo> getCollectionList() {
		return CollectionList;
	}
	public void setCollectionList(List<StationInfo> collectionList) {
		CollectionList = collectionList;
	}
}
