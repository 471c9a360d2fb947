package com.fenrevan.my.data;

/**
 * Holds contact details, a guide URL, a per-page count, a running flag with its notice, a
 * least-version value with its notice, GST values and a MapImgInfo. The string fields start empty
 * and mii starts null. toString prints the string fields one per line and leaves mii out.
 */
public class MoreHostParam {
	String CustomerServiceEmail = "";
	String Hotline = "";
	String Address = "";
	String GoogleMapImage = "";
	String QuickGuideUrl = "";
	/**
	 * CountInEachPage is text; a caller using it as a page size must parse it, and the empty
	 * default makes Integer.parseInt throw NumberFormatException.
	 */
	String CountInEachPage = "";
	/**
	 * IsApiRunning and ServiceDownNotice are set separately; nothing here links the two, so any
	 * rule joining them lives outside this class.
	 */
	String IsApiRunning = "";
	String ServiceDownNotice = "";
	/**
	 * LeastVersion is text; compared as strings, "1.10" sorts before "1.9" because '1' is less
	 * than '9' at the third character, so compare the parsed parts instead.
	 */
	String LeastVersion = "";
	String LeastVersionNotice = "";
	/**
	 * The only non-string field, with no initialiser, so it stays null until setMii runs.
	 */
	MapImgInfo mii;
	String GstStandard = "";
	String GstPercentage = "";

	public MapImgInfo getMii() {
		return mii;
	}

	public void setMii(MapImgInfo mii) {
		this.mii = mii;
	}

	public String getCustomerServiceEmail() {
		return CustomerServiceEmail;
	}

	public void setCustomerServiceEmail(String customerServiceEmail) {
		CustomerServiceEmail = customerServiceEmail;
	}

	public String getHotline() {
		return Hotline;
	}

	public void setHotline(String hotline) {
		Hotline = hotline;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getGoogleMapImage() {
		return GoogleMapImage;
	}

	public void setGoogleMapImage(String googleMapImage) {
		GoogleMapImage = googleMapImage;
	}

	public String getQuickGuideUrl() {
		return QuickGuideUrl;
	}

	public void setQuickGuideUrl(String quickGuideUrl) {
		QuickGuideUrl = quickGuideUrl;
	}

	public String getCountInEachPage() {
		return CountInEachPage;
	}

	public void setCountInEachPage(String countInEachPage) {
		CountInEachPage = countInEachPage;
	}

	public String getIsApiRunning() {
		return IsApiRunning;
	}

	public void setIsApiRunning(String isApiRunning) {
		IsApiRunning = isApiRunning;
	}

	public String getServiceDownNotice() {
		return ServiceDownNotice;
	}

	public void setServiceDownNotice(String serviceDownNotice) {
		ServiceDownNotice = serviceDownNotice;
	}

	public String getLeastVersion() {
		return LeastVersion;
	}

	public void setLeastVersion(String leastVersion) {
		LeastVersion = leastVersion;
	}

	public String getLeastVersionNotice() {
		return LeastVersionNotice;
	}

	public void setLeastVersionNotice(String leastVersionNotice) {
		LeastVersionNotice = leastVersionNotice;
	}

	public String getGstStandard() {
		return GstStandard;
	}

	public void setGstStandard(String gstStandard) {
		GstStandard = gstStandard;
	}

	public String getGstPercentage() {
		return GstPercentage;
	}

	public void setGstPercentage(String gstPercentage) {
		GstPercentage = gstPercentage;
	}

	/**
	 * Follows the declaration order of the string fields, skipping mii, so adding a field means
	 * adding its line here by hand.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CustomerServiceEmail=" + CustomerServiceEmail + "\n");
		sb.append("Hotline=" + Hotline + "\n");
		sb.append("Address=" + Address + "\n");
		sb.append("GoogleMapImage=" + GoogleMapImage + "\n");
		sb.append("QuickGuideUrl=" + QuickGuideUrl + "\n");
		sb.append("CountInEachPage=" + CountInEachPage + "\n");
		sb.append("IsApiRunning=" + IsApiRunning + "\n");
		sb.append("ServiceDownNotice=" + ServiceDownNotice + "\n");
		sb.append("LeastVersion=" + LeastVersion + "\n");
		sb.append("LeastVersionNotice=" + LeastVersionNotice + "\n");
		sb.append("GstStandard=" + GstStandard + "\n");
		sb.append("GstPercentage=" + GstPercentage + "\n");

		return sb.toString();

	}

}
