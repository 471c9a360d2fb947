/*
 * Holds seven pending-item counts as String fields defaulting to "", each with a plain getter and
 * setter, plus a toString that lists them all. Values are stored as given; nothing here checks
 * that they are numbers.
 */
package com.fenrevan.my.data;

public class PendingSummary {
	String NotPayedPayment = "";
	String NotCompletedOrder = "";
	String ArrivedShanghaiOrder = "";
	String PendingDeliveryOrder = "";
	String PendingConfirmOrder = "";
	String NotCompletedPackage = "";
	String ItemsInCart = "";
	
	 /**
	  * Builds one "Name=value" entry per field in declaration order, each ending in a newline, so
	  * the result has seven newline-terminated entries; with ItemsInCart set to "2" the last entry
	  * is "ItemsInCart=2\n", and a null field prints as "null".
	  */
	 @Override
	 public String toString() {
         // A fresh buffer on each call, so concurrent calls share no output state.
         StringBuffer sb = new StringBuffer();
         sb.append("NotPayedPayment="+NotPayedPayment+"\n");
         sb.append("NotCompletedOrder="+NotCompletedOrder+"\n");
         sb.append("ArrivedShanghaiOrder="+ArrivedShanghaiOrder+"\n");
         sb.append("PendingDeliveryOrder="+PendingDeliveryOrder+"\n");
         sb.append("PendingConfirmOrder="+PendingConfirmOrder+"\n");
         sb.append("NotCompletedPackage="+NotCompletedPackage+"\n");
         sb.append("ItemsInCart="+ItemsInCart+"\n");
         return sb.toString();
     }
	
	public String getNotPayedPayment() {
		return NotPayedPayment;
	}
	public void setNotPayedPayment(String notPayedPayment) {
		NotPayedPayment = notPayedPayment;
	}
	public String getNotCompletedOrder() {
		return NotCompletedOrder;
	}
	public void setNotCompletedOrder(String notCompletedOrder) {
		NotCompletedOrder = notCompletedOrder;
	}
	public String getArrivedShanghaiOrder() {
		return ArrivedShanghaiOrder;
	}
	public void setArrivedShanghaiOrder(String arrivedShanghaiOrder) {
		ArrivedShanghaiOrder = arrivedShanghaiOrder;
	}
	public String getPendingDeliveryOrder() {
		return PendingDeliveryOrder;
	}
	public void setPendingDeliveryOrder(String pendingDeliveryOrder) {
		PendingDeliveryOrder = pendingDeliveryOrder;
	}
	public String getPendingConfirmOrder() {
		return PendingConfirmOrder;
	}
	public void setPendingConfirmOrder(String pendingConfirmOrder) {
		PendingConfirmOrder = pendingConfirmOrder;
	}
	public String getNotCompletedPackage() {
		return NotCompletedPackage;
	}
	public void setNotCompletedPackage(String notCompletedPackage) {
		NotCompletedPackage = notCompletedPackage;
	}
	public String getItemsInCart() {
		return ItemsInCart;
	}
	public void setItemsInCart(String itemsInCart) {
		ItemsInCart = itemsInCart;
	}
    
}
