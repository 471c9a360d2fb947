/*
 * Groups a list of WrapOrderInfo lines with summary values such as Arrived, NotArrived, weights,
 * fees, discounts and totals, all stored as text. The summary strings start empty and are never
 * computed from the list, so whoever fills this object must set each one to match the items.
 */
package com.fenrevan.my.data;

import java.util.List;

public class WrapOrderRet {
	/**
	 * Unlike the string fields, this list has no initializer, so getWoiLst returns null until
	 * setWoiLst is called and callers that iterate it must handle that case.
	 */
	List<WrapOrderInfo> woiLst;
	
	String Arrived="";
	String NotArrived="";
	/**
	 * Insurance and GstFee share names with WrapOrderInfo fields but are separate values; changing
	 * an item's fee does not change these.
	 */
	String Insurance="";
	String GstFee="";
	String TotalWeight="";
	String EstimatedTotalWeight="";
	String PackingWeight="";
	String ShippingFee="";
	String Discount="";
	String AgentFee="";
	String EstimatedTotalAmount="";
	String ActualAgentFee="";
	String DeliveryFee="";
	String ShippingFeeDiscount="";
	
	
	public String getShippingFeeDiscount() {
		return ShippingFeeDiscount;
	}
	public void setShippingFeeDiscount(String shippingFeeDiscount) {
		ShippingFeeDiscount = shippingFeeDiscount;
	}
	public String getDeliveryFee() {
		return DeliveryFee;
	}
	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}
	public List<WrapOrderInfo> getWoiLst() {
		return woiLst;
	}
	/**
	 * Stores the given list reference as is, so later changes the caller makes to that list show
	 * through getWoiLst; this. is needed because the parameter has the same name as the field.
	 */
	public void setWoiLst(List<WrapOrderInfo> woiLst) {
		this.woiLst = woiLst;
	}
	public String getArrived() {
		return Arrived;
	}
	public void setArrived(String arrived) {
		Arrived = arrived;
	}
	public String getNotArrived() {
		return NotArrived;
	}
	public void setNotArrived(String notArrived) {
		NotArrived = notArrived;
	}
	public String getInsurance() {
		return Insurance;
	}
	public void setInsurance(String insurance) {
		Insurance = insurance;
	}
	public String getGstFee() {
		return GstFee;
	}
	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}
	public String getTotalWeight() {
		return TotalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		TotalWeight = totalWeight;
	}
	public String getEstimatedTotalWeight() {
		return EstimatedTotalWeight;
	}
	public void setEstimatedTotalWeight(String estimatedTotalWeight) {
		EstimatedTotalWeight = estimatedTotalWeight;
	}
	public String getPackingWeight() {
		return PackingWeight;
	}
	public void setPackingWeight(String packingWeight) {
		PackingWeight = packingWeight;
	}
	public String getShippingFee() {
		return ShippingFee;
	}
	public void setShippingFee(String shippingFee) {
		ShippingFee = shippingFee;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getAgentFee() {
		return AgentFee;
	}
	public void setAgentFee(String agentFee) {
		AgentFee = agentFee;
	}
	public String getEstimatedTotalAmount() {
		return EstimatedTotalAmount;
	}
	public void setEstimatedTotalAmount(String estimatedTotalAmount) {
		EstimatedTotalAmount = estimatedTotalAmount;
	}
	public String getActualAgentFee() {
		return ActualAgentFee;
	}
	public void setActualAgentFee(String actualAgentFee) {
		ActualAgentFee = actualAgentFee;
	}
}
