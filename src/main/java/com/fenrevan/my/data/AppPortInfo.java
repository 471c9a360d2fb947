/*
 * Holds a version string and a server URL string, both empty rather than null until set.
 */
package com.fenrevan.my.data;

public class AppPortInfo {
	String Version = "";
	String Serverurl = "";

	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getServerurl() {
		return Serverurl;
	}
	public void setServerurl(String serverurl) {
		Serverurl = serverurl;
	}
}
