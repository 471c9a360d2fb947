/*
 * Holds one category record as five text fields behind plain getters and setters, with no checks
 * or derived values; each field starts as an empty string, so a new instance reads as blank, not
 * null.
 */
package com.fenrevan.my.data;

public class CategoryInfo {

	String ProductCategoryId="";
	String CategoryName="";
	String OrderBy="";
	String AltCategoryName="";
	String ImageUrl="";
	
	
	public String getProductCategoryId() {
		return ProductCategoryId;
	}

	/**
	 * Stores the argument as given, so passing null replaces the empty-string default.
	 */
	public void setProductCategoryId(String productCategoryId) {
		ProductCategoryId = productCategoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public String getAltCategoryName() {
		return AltCategoryName;
	}

	public void setAltCategoryName(String altCategoryName) {
		AltCategoryName = altCategoryName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	
	
	
}
