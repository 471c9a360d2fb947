/*
 * Serializable summary of a cart: prepay, total, item counts and GST fee as strings, plus the list
 * of BItemInfo lines. Counts and totals are stored as supplied, not derived from the list.
 */
package com.fenrevan.my.data;

import java.io.Serializable;
import java.util.List;

public class CartSummary  implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading back existing serialized summaries.
	 */
	private static final long serialVersionUID = -7243845797177200285L;
	String Prepay = "";
	String TotalAmount = "";
	String ItemCount = "";
	String SelectedItemCount = "";
	String GstFee="";
	
	/**
	 * Null until set; serializing also requires the list implementation itself to be Serializable,
	 * as ArrayList is.
	 */
	List<BItemInfo> BasketItems;

	public String getPrepay() {
		return Prepay;
	}

	public void setPrepay(String prepay) {
		Prepay = prepay;
	}

	public String getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getItemCount() {
		return ItemCount;
	}

	public void setItemCount(String itemCount) {
		ItemCount = itemCount;
	}

	public String getSelectedItemCount() {
		return SelectedItemCount;
	}

	public void setSelectedItemCount(String selectedItemCount) {
		SelectedItemCount = selectedItemCount;
	}

	public String getGstFee() {
		return GstFee;
	}

	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}

	public List<BItemInfo> getBasketItems() {
		return BasketItems;
	}

	public void setBasketItems(List<BItemInfo> basketItems) {
		BasketItems = basketItems;
	}
 

}
