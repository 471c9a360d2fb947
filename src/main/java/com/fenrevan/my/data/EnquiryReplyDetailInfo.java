/*
 * Holds one enquiry reply record as sixteen string fields with plain getters and setters; each
 * field starts empty, and identifiers, flags and dates stay as text with no parsing or checks. It
 * shares field names with EnquiriesDetailInfo, such as CustomerServiceId and Caption, but the two
 * classes have no common type, so values move between them field by field.
 */
package com.fenrevan.my.data;

public class EnquiryReplyDetailInfo {
	String CustomerServiceItemId="";
	/**
	 * Sits beside CustomerServiceItemId; nothing here checks that it matches an existing
	 * EnquiriesDetailInfo's CustomerServiceId.
	 */
	String CustomerServiceId="";
	String CustomerId="";
	String UserId="";
	String Caption="";
	String Content="";
	String IsActive="";
	String CreateBy="";
	String CreateDate="";
	String UpdateBy="";
	String UpdateDate="";
	String Type="";
	String CatalogCode="";
	String AskAttachment="";
	/**
	 * IsViewed and IsReplied are text flags, not booleans; a caller tests them by string
	 * comparison, and an unset flag reads as the empty string rather than false.
	 */
	String IsViewed="";
	String IsReplied="";
	
	
	public String getCustomerServiceItemId() {
		return CustomerServiceItemId;
	}
	/**
	 * Setters store the argument unchanged, so a null can replace the empty default, and later
	 * reads then return null.
	 */
	public void setCustomerServiceItemId(String customerServiceItemId) {
		CustomerServiceItemId = customerServiceItemId;
	}
	public String getCustomerServiceId() {
		return CustomerServiceId;
	}
	public void setCustomerServiceId(String customerServiceId) {
		CustomerServiceId = customerServiceId;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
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
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getUpdateBy() {
		return UpdateBy;
	}
	public void setUpdateBy(String updateBy) {
		UpdateBy = updateBy;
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
	public String getCatalogCode() {
		return CatalogCode;
	}
	public void setCatalogCode(String catalogCode) {
		CatalogCode = catalogCode;
	}
	public String getAskAttachment() {
		return AskAttachment;
	}
	public void setAskAttachment(String askAttachment) {
		AskAttachment = askAttachment;
	}
	public String getIsViewed() {
		return IsViewed;
	}
	public void setIsViewed(String isViewed) {
		IsViewed = isViewed;
	}
	public String getIsReplied() {
		return IsReplied;
	}
	public void setIsReplied(String isReplied) {
		IsReplied = isReplied;
	}
	
	
	
}
