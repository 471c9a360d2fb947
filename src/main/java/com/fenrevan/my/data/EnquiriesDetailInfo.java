/*
 * Holds one enquiry entry as fourteen string fields with getters and setters and no logic of its
 * own. Each field starts as an empty string, so unset values read as blank rather than null.
 * Counts, flags and dates are all kept as text, so any comparing or sorting needs parsing outside
 * this class.
 */
package com.fenrevan.my.data;

public class EnquiriesDetailInfo {
	String RowNumber="";
	String CustomerServiceId="";
	/**
	 * Nothing in this class links ParentId to another entry's CustomerServiceId; any grouping of
	 * entries by it happens outside this class.
	 */
	String ParentId="";
	String Caption="";
	String Content="";
	/**
	 * IsActive is text rather than a boolean, so any truth test is a string comparison made
	 * outside this class.
	 */
	String IsActive="";
	String CreateBy="";
	String NickName="";
	String UpdateBy="";
	String CreateDate="";
	String UpdateDate="";
	String Type="";
	String AskAttachment="";
	/**
	 * ConsultCount is text; to add to it a caller must parse it, and the empty default makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	String ConsultCount="";
	
	
	public String getConsultCount() {
		return ConsultCount;
	}
	public void setConsultCount(String consultCount) {
		ConsultCount = consultCount;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	public String getCustomerServiceId() {
		return CustomerServiceId;
	}
	public void setCustomerServiceId(String customerServiceId) {
		CustomerServiceId = customerServiceId;
	}
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
	}
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUpdateBy() {
		return UpdateBy;
	}
	public void setUpdateBy(String updateBy) {
		UpdateBy = updateBy;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAskAttachment() {
		return AskAttachment;
	}
	public void setAskAttachment(String askAttachment) {
		AskAttachment = askAttachment;
	}
	
	
}
