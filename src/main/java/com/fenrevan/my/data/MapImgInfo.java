package com.fenrevan.my.data;

/**
 * Groups a description, two image references and an update URL as four strings that start empty,
 * with plain accessors and no checks on their format.
 */
public class MapImgInfo {
	String Description = "";
	/**
	 * SmallMap and BigMap are independent; setting one does not fill in the other.
	 */
	String SmallMap = "";
	String BigMap = "";
	String LeastVersionUpdateUrl = "";

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getSmallMap() {
		return SmallMap;
	}

	public void setSmallMap(String smallMap) {
		SmallMap = smallMap;
	}

	public String getBigMap() {
		return BigMap;
	}

	public void setBigMap(String bigMap) {
		BigMap = bigMap;
	}

	public String getLeastVersionUpdateUrl() {
		return LeastVersionUpdateUrl;
	}

	public void setLeastVersionUpdateUrl(String leastVersionUpdateUrl) {
		LeastVersionUpdateUrl = leastVersionUpdateUrl;
	}

}
