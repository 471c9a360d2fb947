/*
 * Holds one parcel status row: a status name, a status code and a package count, all text that
 * starts empty. The name has a setter but no getter.
 */
package com.fenrevan.my.data;

public class ParcelSummary {
	String StatusName = "";
	String StatusCode = "";
	String PackageCount = "";

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getPackageCount() {
		return PackageCount;
	}
	public void setPackageCount(String packageCount) {
		PackageCount = packageCount;
	}
}
