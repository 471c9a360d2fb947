/*
 * Carries a checkout summary: a list of BItemInfo entries plus amounts, a fee and a count, all
 * kept as strings with no arithmetic between them, so nothing here recomputes a total when the
 * items change.
 */
package com.fenrevan.my.data;

import java.io.Serializable;
import java.util.List;

public class CheckOutSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Has no initialiser, so it stays null until setBasketItems runs, while the string fields
	 * start empty.
	 */
	List<BItemInfo> BasketItems;
	String Prepay = "";
	String TotalAmount = "";
	String ItemCount = "";
	String GstFee = "";

	public List<BItemInfo> getBasketItems() {
		return BasketItems;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getBasketItems.
	 */
	public void setBasketItems(List<BItemInfo> basketItems) {
		BasketItems = basketItems;
	}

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

	public String getGstFee() {
		return GstFee;
	}

	public void setGstFee(String gstFee) {
		GstFee = gstFee;
	}

}
