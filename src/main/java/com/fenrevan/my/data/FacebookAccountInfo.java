/*
 * Pairs a login status string with a LoginRet; ret starts null, and toString prints it through
 * LoginRet's own multi-line toString, or as the text null when it is unset.
 */
package com.fenrevan.my.data;

public class FacebookAccountInfo {
@Override
	public String toString() {
		return "FacebookAccountInfo [LoginStatus=" + LoginStatus + ", ret="
				+ ret + "]";
	}

private String LoginStatus="";
private LoginRet ret=null;

public String getLoginStatus() {
	return LoginStatus;
}

public void setLoginStatus(String loginStatus) {
	LoginStatus = loginStatus;
}

public LoginRet getRet() {
	return ret;
}

public void setRet(LoginRet ret) {
	this.ret = ret;
}


}
