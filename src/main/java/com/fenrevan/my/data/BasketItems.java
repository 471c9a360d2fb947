/*
 * Pairs a string key with a list of BItemInfo; Value starts null while Key starts as "".
 */
package com.fenrevan.my.data;

import java.util.List;

public class BasketItems {

	String Key = "";
	List<BItemInfo> Value = null;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public List<BItemInfo> getValue() {
		return Value;
	}

	public void setValue(List<BItemInfo> value) {
		Value = value;
	}

}
