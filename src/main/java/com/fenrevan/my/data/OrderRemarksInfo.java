/*
 * Holds one remark on an order as string fields: who created it and when, whether it needs a
 * reply, an attachment and an OffsetId. Every field starts as an empty string and is read and
 * written through plain accessors with no checks.
 */
package com.fenrevan.my.data;

public class OrderRemarksInfo {
	String RemarkType = "";
	String Remark = "";
	/**
	 * NeedReply and RemarkFlag are flags held as strings, so an unset one reads as an empty string
	 * rather than false.
	 */
	String NeedReply = "";
	String OrderRemarkId = "";
	String OrderId = "";
	String CustomerId = "";
	/**
	 * ParentId is stored as plain text. Nothing here checks it against the OrderRemarkId of any
	 * other remark.
	 */
	String ParentId = "";
	String CreateDate = "";
	String RemarkFlag = "";
	String Creator = "";
	public String getRemarkType() {
		return RemarkType;
	}
	public void setRemarkType(String remarkType) {
		RemarkType = remarkType;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getNeedReply() {
		return NeedReply;
	}
	public void setNeedReply(String needReply) {
		NeedReply = needReply;
	}
	public String getOrderRemarkId() {
		return OrderRemarkId;
	}
	public void setOrderRemarkId(String orderRemarkId) {
		OrderRemarkId = orderRemarkId;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getRemarkFlag() {
		return RemarkFlag;
	}
	public void setRemarkFlag(String remarkFlag) {
		RemarkFlag = remarkFlag;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	
	/**
	 * Attachment and OffsetId are declared after the earlier accessors but behave the same way,
	 * with an empty-string default and a plain getter and setter.
	 */
	String Attachment = "";
	public String getAttachment() {
		return Attachment;
	}
	public void setAttachment(String attachment) {
		Attachment = attachment;
	}
	
	String OffsetId = "";
	public String getOffsetId() {
		return OffsetId;
	}
	public void setOffsetId(String offsetId) {
		OffsetId = offsetId;
	}
}
