/*
 * Holds one payment account's identifier, bank name, account details and holder name as strings
 * with plain accessors.
 */
package com.fenrevan.my.data;

public class BankInfo {
	/**
	 * Each field defaults to "" and setters store whatever they receive, including null.
	 */
	String PaymentAccountId = "";
	String BankName = "";
	String AccountInfo = "";
	String AccountHolder = "";

	public String getPaymentAccountId() {
		return PaymentAccountId;
	}

	public void setPaymentAccountId(String paymentAccountId) {
		PaymentAccountId = paymentAccountId;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getAccountInfo() {
		return AccountInfo;
	}

	public void setAccountInfo(String accountInfo) {
		AccountInfo = accountInfo;
	}

	public String getAccountHolder() {
		return AccountHolder;
	}

	public void setAccountHolder(String accountHolder) {
		AccountHolder = accountHolder;
	}

}
