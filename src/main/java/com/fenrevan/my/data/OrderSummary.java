/*
 * Holds one string value per order stage, such as pending reply, purchasing, arrival and
 * completion, each with a plain getter and setter and an empty-string default. The values are
 * text, so if they hold numbers, callers have to parse them before any counting or summing across
 * stages.
 */
package com.fenrevan.my.data;

public class OrderSummary {
	/**
	 * Each field is independent, so setting one stage never changes another. Any total across
	 * stages has to be worked out by the caller.
	 */
	String PendingReply = "";
	String Processing = "";
	String Purchasing = "";
	String OrderPlaced = "";
	String ArrivedInShanghai = "";
	String ArrivedInGuangzhou = "";
	String OrderInParcel = "";
	String Cancelled = "";
	String Completed = "";

	public String getArrivedInGuangzhou() {
		return ArrivedInGuangzhou;
	}

	public void setArrivedInGuangzhou(String arrivedInGuangzhou) {
		ArrivedInGuangzhou = arrivedInGuangzhou;
	}

	public String getPendingReply() {
		return PendingReply;
	}

	public void setPendingReply(String pendingReply) {
		PendingReply = pendingReply;
	}

	public String getProcessing() {
		return Processing;
	}

	public void setProcessing(String processing) {
		Processing = processing;
	}

	public String getPurchasing() {
		return Purchasing;
	}

	public void setPurchasing(String purchasing) {
		Purchasing = purchasing;
	}

	public String getOrderPlaced() {
		return OrderPlaced;
	}

	public void setOrderPlaced(String orderPlaced) {
		OrderPlaced = orderPlaced;
	}

	public String getArrivedInShanghai() {
		return ArrivedInShanghai;
	}

	public void setArrivedInShanghai(String arrivedInShanghai) {
		ArrivedInShanghai = arrivedInShanghai;
	}

	public String getOrderInParcel() {
		return OrderInParcel;
	}

	public void setOrderInParcel(String orderInParcel) {
		OrderInParcel = orderInParcel;
	}

	public String getCancelled() {
		return Cancelled;
	}

	public void setCancelled(String cancelled) {
		Cancelled = cancelled;
	}

	public String getCompleted() {
		return Completed;
	}

	public void setCompleted(String completed) {
		Completed = completed;
	}

}
