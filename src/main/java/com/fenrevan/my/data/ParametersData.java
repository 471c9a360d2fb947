/*
 * Carries one set of request values between code in this package and its callers. A caller fills
 * only the fields a given request needs through the setters, and later code reads them back
 * through the getters. Each setter replaces only its own field and each getter returns only its
 * own field, so calls can come in any order and a later set overwrites an earlier one. No method
 * is synchronized and no field is volatile, so an instance written by one thread and read by
 * another needs outside locking.
 */
package com.fenrevan.my.data;

/**
 * Holds request parameters as Strings exactly as they are set, including numbers, amounts, dates
 * and flags. Nothing here parses, trims or validates a value. The fields are package-private, so
 * code in com.fenrevan.my.data can read or write them without going through the accessors.
 */
public class ParametersData {
	/**
	 * Fields with an initializer start as the empty string, so their getters return "" rather than
	 * null on a new object. A setter given null still stores null, and from then on that getter
	 * returns null too.
	 */
	String CustomerName = "";
	String UDID = "";
	String MobileNumber = "";
	/**
	 * PackageNumber, PackageId and the plural PackageNumbers and PackageIds further down are four
	 * unrelated fields, and setting one leaves the other three unchanged.
	 */
	String PackageNumber = "";
	String StationName = "";
	String AddressId = "";
	String SessionId = "";
	String CustomerAddressId = "";
	String Password = "";
	String PaymentMethod = "";
	String ShipmentTypeCode = "";
	String StatusCode = "";
	String CatagoryId = "";
	String ZipCode = "";
	String UserId = "";
	String DeviceInfo = "";
	/**
	 * Money values such as Amount, UnitPrice, DeliveryFee and Total default to "", so passing an
	 * unset one to Double.parseDouble or new BigDecimal throws NumberFormatException; a caller
	 * must check for "" before parsing.
	 */
	String Amount = "";
	String HoldShipment = "";
	/**
	 * OrderIds is one String, separate from OrderId. This class imposes no separator, so code that
	 * needs single ids must split the text itself, and setting OrderId does not add to it.
	 */
	String OrderIds = "";
	String PageIndex = "";
	/**
	 * Address and the lower-case address1, address2, city and state have their own accessors.
	 * setAddress neither fills nor reads the others, so a caller that sets both forms must keep
	 * them in agreement.
	 */
	String Address = "";
	String address1 = "";
	String address2 = "";
	String city = "";
	String state = "";
	String MessageId = "";
	String Bank = "";
	String PaymentStatus = "";
	String PaymentNumbers = "";
	String PaymentId = "";
	String Status = "";
	String OrderId = "";
	String PackageId = "";
	String SelfStationId = "";
	String LocalDeliveryMethod = "";
	String Keywords = "";
	String ProductCatagoryId = "";
	String TopProductId = "";
	String BasketItemId = "";
	/**
	 * BasketItemIdArray is a single String that setBasketItemIdArray stores whole, and it is
	 * unrelated to BasketItemId.
	 */
	String BasketItemIdArray = "";
	String AuthorizeForBalance = "";
	String AddressToName = "";
	String Level = "";
	String DeviceToken = "";
	/**
	 * If read with Boolean.parseBoolean, the "" default of ToRead or ToDelete yields false, the
	 * same as an explicit "false", so an unset value cannot be told apart from false that way.
	 */
	String ToRead = "";
	String TransactionNumber = "";
	String OrderRemarkId = "";
	String Remark = "";
	String UnitPrice = "";
	String CheckedStatus = "";
	String AddressToPhone = "";
	String Subject = "";
	String ToDelete = "";
	String Time = "";
	String RemarkText = "";
	String DomesticShippingFee = "";
	String ChargeWeight = "";
	String DeliveryDate = "";
	String Region = "";
	String Comment = "";
	String Quantity = "";
	String PackageWeight = "";
	String PeriodName = "";
	String PackageIds = "";
	String ShipmentTypeId = "";
	String ShipToAddress = "";
	String ShipToPhone = "";
	String IfOutOfStock = "";
	String ShipToName = "";
	String ShipToZip = "";
	String DeliveryFee = "";
	String CouponId = "";
	String FromBankName = "";
	String PaymentIds = "";
	/**
	 * From exceptiontype to additionalmessage the fields have no initializer, so they are null on
	 * a new object and their getters return null until set. Calling length() or equals on such a
	 * result before that throws NullPointerException.
	 */
	String exceptiontype;
	String message;
	String customerid;
	String exceptiondate;
	String additionalmessage;
	/**
	 * BuildingType through BuildingName likewise start as null, while Telephone right after them
	 * starts as "", so code joining these address parts must handle both null and empty.
	 */
	String BuildingType;
	String Block;
	String Street;
	String Unit1;
	String Unit2;
	String BuildingName;
	String Telephone = "";
	String ver = "";
	String url = "";
	String Insured = "";
	String Area = "";
	String GroupName = "";
	String Caption = "";
	String Content = "";
	String Type = "";
	String ParentId = "";
	String EnquitiesId = "";
	String WarehouseCode = "";
	String NeighbourhoodStationId = "";
	String PickDate = "";
	String ShipmentId = "";

	/**
	 * PromotionCouponCode, CouponCode and the earlier CouponId are three independent fields, and
	 * setting one does not copy its value into the others.
	 */
	String PromotionCouponCode = "";
	String CouponCode = "";
	String Total = "";
	String PackageNumbers = "";
	/**
	 * These two lower-case fields are reached through getPromotionCouponCharge and
	 * getPromotionCouponPurchaseDiscount. Their setters need the this prefix because each
	 * parameter shares its field's name.
	 */
	String promotionCouponCharge = "";
	String promotionCouponPurchaseDiscount = "";
	String FacebookId = "";
	/**
	 * Like every field, the token is held as the exact String last given to its setter and kept
	 * until it is replaced; nothing in this class clears it.
	 */
	String FacebookAccessToken = "";
	/**
	 * Returns the held reference, not a copy. Since String is immutable, the caller cannot alter
	 * the stored value through it, and only setCustomerName can replace it.
	 */
	public String getCustomerName() {
		return CustomerName;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without a this prefix. There is no null or empty check.
	 */
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getUDID() {
		return UDID;
	}
	public void setUDID(String uDID) {
		UDID = uDID;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public String getPackageNumber() {
		return PackageNumber;
	}
	public void setPackageNumber(String packageNumber) {
		PackageNumber = packageNumber;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}
	public String getAddressId() {
		return AddressId;
	}
	public void setAddressId(String addressId) {
		AddressId = addressId;
	}
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getCustomerAddressId() {
		return CustomerAddressId;
	}
	public void setCustomerAddressId(String customerAddressId) {
		CustomerAddressId = customerAddressId;
	}
	/**
	 * Returns exactly the text last passed to setPassword; this class applies no hashing, masking
	 * or trimming.
	 */
	public String getPassword() {
		return Password;
	}
	/**
	 * Given null, this stores null, after which getPassword returns null instead of the "" a new
	 * object gives.
	 */
	public void setPassword(String password) {
		Password = password;
	}
	public String getPaymentMethod() {
		return PaymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		PaymentMethod = paymentMethod;
	}
	public String getShipmentTypeCode() {
		return ShipmentTypeCode;
	}
	public void setShipmentTypeCode(String shipmentTypeCode) {
		ShipmentTypeCode = shipmentTypeCode;
	}
	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getCatagoryId() {
		return CatagoryId;
	}
	public void setCatagoryId(String catagoryId) {
		CatagoryId = catagoryId;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getDeviceInfo() {
		return DeviceInfo;
	}
	public void setDeviceInfo(String deviceInfo) {
		DeviceInfo = deviceInfo;
	}
	public String getAmount() {
		return Amount;
	}
	/**
	 * Stores the text as given, so "12.50", "12,50" and " 12.5" remain three different values. Any
	 * comparison of amounts must first parse them the same way.
	 */
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getHoldShipment() {
		return HoldShipment;
	}
	public void setHoldShipment(String holdShipment) {
		HoldShipment = holdShipment;
	}
	public String getOrderIds() {
		return OrderIds;
	}
	public void setOrderIds(String orderIds) {
		OrderIds = orderIds;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	/**
	 * PageIndex is text too. With its "" default, Integer.parseInt(getPageIndex()) throws
	 * NumberFormatException unless a page was set.
	 */
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
	public String getMessageId() {
		return MessageId;
	}
	public void setMessageId(String messageId) {
		MessageId = messageId;
	}
	public String getBank() {
		return Bank;
	}
	public void setBank(String bank) {
		Bank = bank;
	}
	public String getPaymentStatus() {
		return PaymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		PaymentStatus = paymentStatus;
	}
	public String getPaymentNumbers() {
		return PaymentNumbers;
	}
	public void setPaymentNumbers(String paymentNumbers) {
		PaymentNumbers = paymentNumbers;
	}
	public String getPaymentId() {
		return PaymentId;
	}
	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getPackageId() {
		return PackageId;
	}
	public void setPackageId(String packageId) {
		PackageId = packageId;
	}
	public String getSelfStationId() {
		return SelfStationId;
	}
	public void setSelfStationId(String selfStationId) {
		SelfStationId = selfStationId;
	}
	public String getLocalDeliveryMethod() {
		return LocalDeliveryMethod;
	}
	public void setLocalDeliveryMethod(String localDeliveryMethod) {
		LocalDeliveryMethod = localDeliveryMethod;
	}
	public String getKeywords() {
		return Keywords;
	}
	public void setKeywords(String keywords) {
		Keywords = keywords;
	}
	public String getProductCatagoryId() {
		return ProductCatagoryId;
	}
	public void setProductCatagoryId(String productCatagoryId) {
		ProductCatagoryId = productCatagoryId;
	}
	public String getTopProductId() {
		return TopProductId;
	}
	public void setTopProductId(String topProductId) {
		TopProductId = topProductId;
	}
	public String getBasketItemId() {
		return BasketItemId;
	}
	public void setBasketItemId(String basketItemId) {
		BasketItemId = basketItemId;
	}
	public String getBasketItemIdArray() {
		return BasketItemIdArray;
	}
	public void setBasketItemIdArray(String basketItemIdArray) {
		BasketItemIdArray = basketItemIdArray;
	}
	public String getAuthorizeForBalance() {
		return AuthorizeForBalance;
	}
	public void setAuthorizeForBalance(String authorizeForBalance) {
		AuthorizeForBalance = authorizeForBalance;
	}
	public String getAddressToName() {
		return AddressToName;
	}
	public void setAddressToName(String addressToName) {
		AddressToName = addressToName;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	public String getToRead() {
		return ToRead;
	}
	public void setToRead(String toRead) {
		ToRead = toRead;
	}
	public String getTransactionNumber() {
		return TransactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		TransactionNumber = transactionNumber;
	}
	public String getOrderRemarkId() {
		return OrderRemarkId;
	}
	public void setOrderRemarkId(String orderRemarkId) {
		OrderRemarkId = orderRemarkId;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getCheckedStatus() {
		return CheckedStatus;
	}
	public void setCheckedStatus(String checkedStatus) {
		CheckedStatus = checkedStatus;
	}
	public String getAddressToPhone() {
		return AddressToPhone;
	}
	public void setAddressToPhone(String addressToPhone) {
		AddressToPhone = addressToPhone;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getToDelete() {
		return ToDelete;
	}
	public void setToDelete(String toDelete) {
		ToDelete = toDelete;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getRemarkText() {
		return RemarkText;
	}
	public void setRemarkText(String remarkText) {
		RemarkText = remarkText;
	}
	public String getDomesticShippingFee() {
		return DomesticShippingFee;
	}
	public void setDomesticShippingFee(String domesticShippingFee) {
		DomesticShippingFee = domesticShippingFee;
	}
	public String getChargeWeight() {
		return ChargeWeight;
	}
	public void setChargeWeight(String chargeWeight) {
		ChargeWeight = chargeWeight;
	}
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getPackageWeight() {
		return PackageWeight;
	}
	public void setPackageWeight(String packageWeight) {
		PackageWeight = packageWeight;
	}
	public String getPeriodName() {
		return PeriodName;
	}
	public void setPeriodName(String periodName) {
		PeriodName = periodName;
	}
	public String getPackageIds() {
		return PackageIds;
	}
	public void setPackageIds(String packageIds) {
		PackageIds = packageIds;
	}
	public String getShipmentTypeId() {
		return ShipmentTypeId;
	}
	public void setShipmentTypeId(String shipmentTypeId) {
		ShipmentTypeId = shipmentTypeId;
	}
	public String getShipToAddress() {
		return ShipToAddress;
	}
	public void setShipToAddress(String shipToAddress) {
		ShipToAddress = shipToAddress;
	}
	public String getShipToPhone() {
		return ShipToPhone;
	}
	public void setShipToPhone(String shipToPhone) {
		ShipToPhone = shipToPhone;
	}
	public String getIfOutOfStock() {
		return IfOutOfStock;
	}
	public void setIfOutOfStock(String ifOutOfStock) {
		IfOutOfStock = ifOutOfStock;
	}
	public String getShipToName() {
		return ShipToName;
	}
	public void setShipToName(String shipToName) {
		ShipToName = shipToName;
	}
	public String getShipToZip() {
		return ShipToZip;
	}
	public void setShipToZip(String shipToZip) {
		ShipToZip = shipToZip;
	}
	public String getDeliveryFee() {
		return DeliveryFee;
	}
	public void setDeliveryFee(String deliveryFee) {
		DeliveryFee = deliveryFee;
	}
	public String getCouponId() {
		return CouponId;
	}
	public void setCouponId(String couponId) {
		CouponId = couponId;
	}
	public String getFromBankName() {
		return FromBankName;
	}
	public void setFromBankName(String fromBankName) {
		FromBankName = fromBankName;
	}
	public String getPaymentIds() {
		return PaymentIds;
	}
	public void setPaymentIds(String paymentIds) {
		PaymentIds = paymentIds;
	}
	public String getExceptiontype() {
		return exceptiontype;
	}
	/**
	 * The parameter has the same name as the field, so the this prefix is what sends the value to
	 * the field. Without it the parameter would be assigned to itself and the field would stay
	 * null.
	 */
	public void setExceptiontype(String exceptiontype) {
		this.exceptiontype = exceptiontype;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getExceptiondate() {
		return exceptiondate;
	}
	public void setExceptiondate(String exceptiondate) {
		this.exceptiondate = exceptiondate;
	}
	public String getAdditionalmessage() {
		return additionalmessage;
	}
	public void setAdditionalmessage(String additionalmessage) {
		this.additionalmessage = additionalmessage;
	}
	public String getBuildingType() {
		return BuildingType;
	}
	public void setBuildingType(String buildingType) {
		BuildingType = buildingType;
	}
	/**
	 * Returns null when setBlock was never called, since Block has no initializer; after
	 * setBlock("") it returns "" instead.
	 */
	public String getBlock() {
		return Block;
	}
	public void setBlock(String block) {
		Block = block;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getUnit1() {
		return Unit1;
	}
	public void setUnit1(String unit1) {
		Unit1 = unit1;
	}
	public String getUnit2() {
		return Unit2;
	}
	public void setUnit2(String unit2) {
		Unit2 = unit2;
	}
	public String getBuildingName() {
		return BuildingName;
	}
	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getInsured() {
		return Insured;
	}
	public void setInsured(String insured) {
		Insured = insured;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getEnquitiesId() {
		return EnquitiesId;
	}
	public void setEnquitiesId(String enquitiesId) {
		EnquitiesId = enquitiesId;
	}
	public String getWarehouseCode() {
		return WarehouseCode;
	}
	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}
	public String getNeighbourhoodStationId() {
		return NeighbourhoodStationId;
	}
	public void setNeighbourhoodStationId(String neighbourhoodStationId) {
		NeighbourhoodStationId = neighbourhoodStationId;
	}
	public String getPickDate() {
		return PickDate;
	}
	public void setPickDate(String pickDate) {
		PickDate = pickDate;
	}
	/**
	 * The parameter is spelled exactly like the field ShipmentId, so this.ShipmentId is needed,
	 * and a bare assignment would leave the field at "". Placing the setter before its getter has
	 * no effect.
	 */
	public void setShipmentId(String ShipmentId) {
		this.ShipmentId = ShipmentId;
	}
	public String getShipmentId() {
		return ShipmentId;
	}
	public String getPromotionCouponCode() {
		return PromotionCouponCode;
	}
	public void setPromotionCouponCode(String promotionCouponCode) {
		PromotionCouponCode = promotionCouponCode;
	}
	public String getCouponCode() {
		return CouponCode;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPackageNumbers() {
		return PackageNumbers;
	}
	public void setPackageNumbers(String packageNumbers) {
		PackageNumbers = packageNumbers;
	}
	public String getPromotionCouponCharge() {
		return promotionCouponCharge;
	}
	public void setPromotionCouponCharge(String promotionCouponCharge) {
		this.promotionCouponCharge = promotionCouponCharge;
	}
	public String getPromotionCouponPurchaseDiscount() {
		return promotionCouponPurchaseDiscount;
	}
	public void setPromotionCouponPurchaseDiscount(
			String promotionCouponPurchaseDiscount) {
		this.promotionCouponPurchaseDiscount = promotionCouponPurchaseDiscount;
	}
	/**
	 * Returns address1 alone. It is not derived from Address, and setting Address leaves it as it
	 * was.
	 */
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getFacebookId() {
		return FacebookId;
	}
	public void setFacebookId(String facebookId) {
		FacebookId = facebookId;
	}
	public String getFacebookAccessToken() {
		return FacebookAccessToken;
	}
	/**
	 * Replaces the token with whatever is passed, including null or "", with no check on its form.
	 */
	public void setFacebookAccessToken(String facebookAccessToken) {
		FacebookAccessToken = facebookAccessToken;
	}
}
