/*
 * Pairs one PaymentDetailInfo with a list of OrdersInPaymentInfo entries in a serializable holder.
 * Both fields start null, unlike the "" defaults of the other data classes, so callers must check
 * before use.
 */
package com.fenrevan.my.data;

import java.io.Serializable;
import java.util.List;

public class PaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	PaymentDetailInfo paymentdetailinfo;
	List<OrdersInPaymentInfo> ordersinpayment;
	public PaymentDetailInfo getPaymentdetailinfo() {
		return paymentdetailinfo;
	}
	public void setPaymentdetailinfo(PaymentDetailInfo paymentdetailinfo) {
		this.paymentdetailinfo = paymentdetailinfo;
	}
	public List<OrdersInPaymentInfo> getOrdersinpayment() {
		return ordersinpayment;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getOrdersinpayment.
	 */
	public void setOrdersinpayment(List<OrdersInPaymentInfo> ordersinpayment) {
		this.ordersinpayment = ordersinpayment;
	}
}
