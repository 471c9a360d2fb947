package com.fenrevan.my.data;

/**
 * Holds one customer message record as nineteen string fields with getters, setters and a
 * multi-line toString. Unlike the other string-holding classes alongside it, these fields have no
 * initialiser, so each starts as null. Getters return null for anything not set, and concatenation
 * in toString turns such a value into the text null.
 */
public class MessageRet {

	String RowNumber;
	String CustomerMessageId;
	String MessageType;
	/**
	 * The name OrignialMessasgeType is spelled identically in the field, the accessors and the
	 * toString label, so a lookup by name must match it letter for letter.
	 */
	String OrignialMessasgeType;
	String CustomerId;
	String Caption;
	String Message;
	/**
	 * IsRead, IsHidden and IsInformed are text flags that start null, so calling
	 * getIsRead().equals(...) on an unset record throws NullPointerException, while a
	 * constant-first comparison does not.
	 */
	String IsRead;
	/**
	 * PackageId, TopUpId, ShipmentId and OrderId are independent fields; nothing here requires
	 * exactly one of them to be set.
	 */
	String PackageId;
	String TopUpId;
	String ShipmentId;
	String CreateBy;
	String UpdateBy;
	String CreateDate;
	String UpdateDate;
	String IsHidden;
	String IsInformed;
	String OrderId;
	String PackageNumber;
	
	
	
	public String getIsInformed() {
		return IsInformed;
	}

	public void setIsInformed(String isInformed) {
		IsInformed = isInformed;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getRowNumber() {
		return RowNumber;
	}

	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}

	public String getCustomerMessageId() {
		return CustomerMessageId;
	}

	public void setCustomerMessageId(String customerMessageId) {
		CustomerMessageId = customerMessageId;
	}

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public String getOrignialMessasgeType() {
		return OrignialMessasgeType;
	}

	public void setOrignialMessasgeType(String orignialMessasgeType) {
		OrignialMessasgeType = orignialMessasgeType;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getPackageId() {
		return PackageId;
	}

	public void setPackageId(String packageId) {
		PackageId = packageId;
	}

	public String getTopUpId() {
		return TopUpId;
	}

	public void setTopUpId(String topUpId) {
		TopUpId = topUpId;
	}

	public String getShipmentId() {
		return ShipmentId;
	}

	public void setShipmentId(String shipmentId) {
		ShipmentId = shipmentId;
	}

	public String getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(String createBy) {
		CreateBy = createBy;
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

	public String getIsHidden() {
		return IsHidden;
	}

	public void setIsHidden(String isHidden) {
		IsHidden = isHidden;
	}

	public String getPackageNumber() {
		return PackageNumber;
	}

	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}

	/**
	 * Writes one name=value line per listed field, each ended by a newline; a field that was never
	 * set prints as null rather than as an empty value.
	 */
	@Override
	public String toString() {
		// The buffer is local, so its synchronisation has no effect; appending in sequence fixes
		// the order of the lines.
		StringBuffer sb =new StringBuffer();
		sb.append("RowNumber="+	RowNumber +"\n");
		sb.append("CustomerMessageId="	+CustomerMessageId +"\n");
		sb.append("MessageType="	+MessageType +"\n");
		sb.append("OrignialMessasgeType="	+OrignialMessasgeType +"\n");
		sb.append("CustomerId="	+CustomerId +"\n");
		sb.append("Caption="	+Caption +"\n");
		sb.append("Message="	+Message +"\n");
		sb.append("IsRead="	+IsRead +"\n");
		sb.append("PackageId="	+PackageId +"\n");
		sb.append("TopUpId="	+TopUpId +"\n");
		sb.append("ShipmentId="	+ShipmentId +"\n");
		sb.append("CreateBy="	+CreateBy +"\n");
		sb.append("UpdateBy="	+UpdateBy +"\n");
		sb.append("CreateDate="	+CreateDate +"\n");
		sb.append("UpdateDate="	+UpdateDate +"\n");
		sb.append("IsHidden="	+IsHidden +"\n");
		sb.append("PackageNumber="	+PackageNumber +"\n");
		
		return sb.toString();
	}

	
}
