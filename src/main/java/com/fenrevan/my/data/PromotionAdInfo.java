/*
 * Holds four String fields for one promotion entry, each defaulting to "", with plain accessors
 * and a toString that prints one line per field.
 */
package com.fenrevan.my.data;

public class PromotionAdInfo {
	String PromotionId = "";
	String ImagePath = "";
	String HyperLink = "";
	String PromotionName = "";
	
	public String getPromotionId() {
		return PromotionId;
	}
	public void setPromotionId(String promotionId) {
		PromotionId = promotionId;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getHyperLink() {
		return HyperLink;
	}
	public void setHyperLink(String hyperLink) {
		HyperLink = hyperLink;
	}
	public String getPromotionName() {
		return PromotionName;
	}
	public void setPromotionName(String promotionName) {
		PromotionName = promotionName;
	}
	
	/**
	 * Emits four "Name=value\n" lines in declaration order, e.g. PromotionId "5" gives a first
	 * line "PromotionId=5"; a fresh StringBuffer per call keeps calls independent.
	 */
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PromotionId="+PromotionId+"\n");
        sb.append("ImagePath="+ImagePath+"\n");
        sb.append("HyperLink="+HyperLink+"\n");
        sb.append("PromotionName="+PromotionName+"\n");
        return sb.toString();
    }
	
}
