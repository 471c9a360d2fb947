/*
 * Builds GET request URLs for a remote API from the fields of a ParametersData holder. A caller
 * sets apiCode, then calls makeupUrlByParams, which picks one private builder by matching apiCode
 * against a fixed list of string literals. Each builder starts from uriAPI (the server URL read
 * from application memory when the object is made, followed by "?apicode=") and the code itself,
 * then appends its own &Name=value pairs. The joined string is then rewritten once: spaces and
 * line breaks are replaced, and "&area=my" is added. The two fields are the only state, shared by
 * every builder; setters can replace either one after construction.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.common.Util;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.AppPortInfo;
import com.fenrevan.my.data.ParametersData;

/**
 * One instance can build URLs for any number of codes in turn, because the only per-request input
 * besides p is apiCode. Reassigning apiCode between calls is enough; nothing else needs resetting.
 */
public class BizBase {
	/**
	 * Serves two roles at once: it selects the builder in makeupUrlByParams, and every builder
	 * writes it verbatim right after the prefix. It is null until setApiCode is called. A null or
	 * unmatched value makes the whole result just "&area=my".
	 */
	String apiCode;
	/**
	 * Prefix shared by all builders. For example, a server URL S becomes S?apicode=. It stays null
	 * if the application held no port info when this object was built, unless setUriAPI assigns it
	 * later.
	 */
	String uriAPI;

	/**
	 * Log tag for the single info line written per built URL.
	 */
	private static String TAG = "BizBase";

	/**
	 * Resolves the prefix once, eagerly. A server URL that changes in application memory
	 * afterwards is not seen by this instance unless setUriAPI is called.
	 */
	public BizBase() {
		initPort();
	}

	private void initPort() {
		// Reads the application-wide in-memory map under the key "portinfo". The cast means an
		// entry of any other type would throw ClassCastException here, inside the constructor.
		AppPortInfo apinfo = (AppPortInfo) DgApplication.getInstance()
				.getMemMapByKey("portinfo");
		// With no entry the field is left as it was, which for a freshly made object is null.
		if (null != apinfo) {
			// Example: serverurl S gives S?apicode=. This way each builder only needs to append
			// the code and then &-prefixed pairs, and never has to decide between ? and &.
			uriAPI = apinfo.getServerurl() + "?apicode=";
		}
	}

	/**
	 * Returns the complete URL for the current apiCode. p is only read by the chosen builder.
	 * GetAllBanks and GetProductCategories never touch it, so a null p works for those. Every
	 * other builder calls getters on p, so it must be non-null there.
	 */
	public String makeupUrlByParams(ParametersData p) {
		// Stays empty when no branch matches, for example when apiCode is null or misspelled. The
		// later steps still run, giving "&area=my" as the entire result.
		String purl = "";
		// The literal sits on the left of equals, so a null apiCode simply falls through every
		// branch instead of throwing. Matching is exact and case-sensitive.
		if ("GetMessageListWithDetail".equals(this.apiCode)) {
			purl = makeupGetMessageListUrl(p);
		} else if ("Login".equals(this.apiCode)) {
			purl = makeupLoginUrl(p);
		} else if ("Register".equals(this.apiCode)) {
			purl = makeupRegisterUrl(p);
		} else if ("SetCustomerMessageStatus".equals(this.apiCode)) {
			purl = makeupSetCustomerMessageStatusUrl(p);
		} else if ("GetExchangeRate".equals(this.apiCode)) {
			purl = makeupGetExchangeRateUrl(p);
		} else if ("GetShippingMethod".equals(this.apiCode)) {
			purl = makeupGetShippingMethodUrl(p);
		} else if ("GetMoreParameters".equals(this.apiCode)) {
			purl = makeupGetMoreParametersUrl(p);
		} else if ("Logout".equals(this.apiCode)) {
			purl = makeupLogoutUrl(p);
		} else if ("GetUnreadMessageCount".equals(this.apiCode)) {
			purl = makeupGetUnreadMessageCountUrl(p);
		} else if ("GetPromotionAdList".equals(this.apiCode)) {
			purl = makeupGetPromotionAdListUrl(p);
		} else if ("RenewSession".equals(this.apiCode)) {
			purl = makeupRenewSessionUrl(p);
		} else if ("GetPrepayBalance".equals(this.apiCode)) {
			purl = makeupGetPrepayBalanceUrl(p);
		} else if ("GetCustomerDefaultValues".equals(this.apiCode)) {
			purl = makeupGetCustomerDefaultValuesUrl(p);
		} else if ("GetPaymentSummary".equals(this.apiCode)) {
			purl = makeupGetPaymentSummaryUrl(p);
		} else if ("GetAllBanks".equals(this.apiCode)) {
			purl = makeupGetAllBanksUrl(p);
		} else if ("SaveNewOrderFrontRemark".equals(this.apiCode)) {
			purl = makeupSaveNewOrderFrontRemarkUrl(p);
		} else if ("ReplyOffsetInOrderRemark".equals(this.apiCode)) {
			purl = makeupReplyOffsetInOrderRemarkUrl(p);
		} else if ("CancelOrder".equals(this.apiCode)) {
			purl = makeupCancelOrderUrl(p);
		} else if ("AgreeOrderOffsets".equals(this.apiCode)) {
			purl = makeupAgreeOrderOffsetsUrl(p);
		} else if ("SaveModifiedOrder".equals(this.apiCode)) {
			purl = makeupSaveModifiedOrderUrl(p);
		} else if ("GetAddressList".equals(this.apiCode)) {
			purl = makeupGetAddressListUrl(p);
		} else if ("GetAddressDetail".equals(this.apiCode)) {
			purl = makeupGetAddressDetailUrl(p);
		} else if ("DeleteAddress".equals(this.apiCode)) {
			purl = makeupDeleteAddressUrl(p);
		} else if ("SaveNewAddress".equals(this.apiCode)) {
			purl = makeupSaveNewAddressUrl(p);
		} else if ("SetDefaultAddress".equals(this.apiCode)) {
			purl = makeupSetDefaultAddressUrl(p);
		} else if ("UpdateAddress".equals(this.apiCode)) {
			purl = makeupUpdateAddressUrl(p);
		} else if ("LoadShipmentListByOrderStatus".equals(this.apiCode)) {
			purl = makeupLoadShipmentListByOSUrl(p);
		} else if ("LoadParcelSummary".equals(this.apiCode)) {
			purl = makeupLoadParcelSummaryUrl(p);
		} else if ("AgreeParcelOffsets".equals(this.apiCode)) {
			purl = makeupAgreeParcelOffsetsUrl(p);
		} else if ("ReplyPackageInPackageRemark".equals(this.apiCode)) {
			purl = makeupReplyPkgRemarkUrl(p);
		} else if ("FindSubwayStations".equals(this.apiCode)) {
			purl = makeupFindSubwayStationsUrl(p);
		} else if ("FindSelfPickDates".equals(this.apiCode)) {
			purl = makeupFindSelfPickDatesUrl(p);
		} else if ("FindSelfStations".equals(this.apiCode)) {
			purl = makeupFindSelfStationsUrl(p);
		} else if ("FindLocalDeliveryMethod".equals(this.apiCode)) {
			purl = makeupFindLclDlvyMethodUrl(p);
		} else if ("GetProductCategories".equals(this.apiCode)) {
			purl = makeupGetProductCategoriesUrl(p);
		} else if ("GetHotProducts".equals(this.apiCode)) {
			purl = makeupGetHotProductsUrl(p);
		} else if ("AddHotProductToCart".equals(this.apiCode)) {
			purl = makeupAddToCartUrl(p);
		} else if ("GetCartSummary".equals(this.apiCode)) {
			purl = makeupGetCartSummaryUrl(p);
		} else if ("GetPendingSummary".equals(this.apiCode)) {
			purl = makeupGetPendingSummaryUrl(p);
		} else if ("RemoveCartItems".equals(this.apiCode)) {
			purl = makeupRemoveCartItemsUrl(p);
		} else if ("SetBasketItemSelected".equals(this.apiCode)) {
			purl = makeupSetBItemSelectedUrl(p);
		} else if ("SaveModifiedBasketItem".equals(this.apiCode)) {
			purl = makeupSaveBItemUrl(p);
		} else if ("GetCheckOutSummary".equals(this.apiCode)) {
			purl = makeupGetCheckOutSummaryUrl(p);
		} else if ("PayForCheckingOut".equals(this.apiCode)) {
			purl = makeupPayForCheckingOutUrl(p);
		} else if ("SaveAcknowledge".equals(this.apiCode)) {
			purl = makeupSaveAcknowledgeUrl(p);
		} else if ("GetPaymentListByStatus".equals(this.apiCode)) {
			purl = makeupGetPaymentListUrl(p);
		} else if ("GetOrderListByStatus".equals(this.apiCode)) {
			purl = makeupGetOrderListUrl(p);
		} else if ("GetOrderSummaryByStatus".equals(this.apiCode)) {
			purl = makeupGetOrderSummaryUrl(p);
		} else if ("GetPaymentDetail".equals(this.apiCode)) {
			purl = makeupGetPaymentDetailUrl(p);
		} else if ("ConfirmPayments".equals(this.apiCode)) {
			purl = makeupConfirmPaymentsUrl(p);
		} else if ("LoadParcelByStatusCode".equals(this.apiCode)) {
			purl = makeupLoadParcelsUrl(p);
		} else if ("GetAcknowledgeParcels".equals(this.apiCode)) {
			purl = makeupGetAckParcelsUrl(p);
		} else if ("FindSubwayDeliveryDates".equals(this.apiCode)) {
			purl = makeupGetSubwayDlvDatesUrl(p);
		} else if ("LoadOrderByOrderStatus".equals(this.apiCode)) {
			purl = makeupGetOrdersByShipUrl(p);
		} else if ("FindForDelivery".equals(this.apiCode)) {
			purl = makeupFindForDeliveryUrl(p);
		} else if ("TopUp".equals(this.apiCode)) {
			purl = makeupTopUpUrl(p);
		} else if ("CheckPassword".equals(this.apiCode)) {
			purl = makeupCheckPasswordUrl(p);
		} else if ("GetOrderDetailWithRemarks".equals(this.apiCode)) {
			purl = makeupGetOrderDetailRemarksUrl(p);
		} else if ("AddProductBackToCartIfCancelOrder".equals(this.apiCode)) {
			purl = makeupPutCartCancelOrderUrl(p);
		} else if ("LoadParcelDetail".equals(this.apiCode)) {
			purl = makeupLoadParcelDetailUrl(p);
		} else if ("SelectForWrap".equals(this.apiCode)) {
			purl = makeupSelectForWrapUrl(p);
		} else if ("HoldShipment".equals(this.apiCode)) {
			purl = makeupHoldShipmentUrl(p);
		} else if ("GetBaskItemDetail".equals(this.apiCode)) {
			purl = makeupGetBaskItemDetailUrl(p);
		} else if ("SearchHotProduct".equals(this.apiCode)) {
			purl = makeupSearchHotProductUrl(p);
		} else if ("CancelParcel".equals(this.apiCode)) {
			purl = makeupCancelParcelUrl(p);
		} else if ("FindNeighbourhoodPickDates".equals(this.apiCode)) {
			purl = makeupFindNeighbourPDatesUrl(p);
		} else if ("FindNeighbourhoodStationName".equals(this.apiCode)) {
			purl = makeupFindNbStationNameUrl(p);
		} else if ("WrapOrder".equals(this.apiCode)) {
			purl = makeupWrapOrderUrl(p);
		} else if ("FindNeighbourhoodPeriodList".equals(this.apiCode)) {
			purl = makeupFindNbTimeUrl(p);
		} else if ("ArrangeDelivery".equals(this.apiCode)) {
			purl = makeupArrangeDeliveryUrl(p);
		} else if ("ReArrangeDelivery".equals(this.apiCode)) {
			purl = makeupReArrangeDeliveryUrl(p);
		} else if ("FindCouponByCustomer".equals(this.apiCode)) {
			purl = makeupFindCouponByCustomerUrl(p);
		} else if ("GetEnquiriesList".equals(this.apiCode)) {
			purl = makeupGetEnquiriesListUrl(p);
		} else if ("GetEnquiries".equals(this.apiCode)) {
			purl = makeupGetEnquiriesUrl(p);
		} else if ("SaveEnquiries".equals(this.apiCode)) {
			purl = makeupSaveEnquiriesUrl(p);
		} else if ("ForgetPassword".equals(this.apiCode)) {
			purl = makeupForgetPasswordUrl(p);
		} else if ("GetDomesticShipping".equals(this.apiCode)) {
			purl = makeupGetDomesticShippingUrl(p);
		} else if ("FindHomePickDates".equals(this.apiCode)) {
			purl = makeupFindHomePickDatesUrl(p);
		} else if ("SaveClientException".equals(this.apiCode)) {
			purl = makeupSaveClientExceptionUrl(p);
		} else if ("LoadShipmentAction".equals(this.apiCode)) {
			purl = makeupLoadShipmentActionUrl(p);
		} else if ("ValidateCouponCode".equals(this.apiCode)) {
			purl = makeupValidateCouponCodeUrl(p);
		} else if ("GetAgentFee".equals(this.apiCode)) {
			purl = makeupGetAgentFeeUrl(p);
		} else if ("PayToShip".equals(this.apiCode)) {
			purl = makeupPayToShipUrl(p);
		} else if ("GetStateListByMY".equals(this.apiCode)) {
			purl = makeupGetStateListByMYUrl(p);
		} else if ("LoginByFacebook".equals(this.apiCode)) {
			purl = makeupLoginByFacebookUrl(p);
		}
		// Rewrites the whole URL, prefix included. Every space becomes "+", and every line break
		// becomes "%0D%0A". "\r\n" is replaced before "\n" so that a CRLF turns into one %0D%0A;
		// the other order would leave "\r%0D%0A". A lone "\r" is not touched. Example: a
		// RemarkText of "two\nlines here" ends up as "two%0D%0Alines+here".
		purl = purl.replace(" ", "+").replace("\r\n", "%0D%0A")
				.replace("\n", "%0D%0A");
		// Added after the rewrite and to every result, including the empty one. Example: Logout
		// with CustomerName ann, SessionId s1 and UDID u1 yields
		// S?apicode=Logout&CustomerName=ann&SessionId=s1&UDID=u1&UDID... in that builder's order,
		// i.e. S?apicode=Logout&CustomerName=ann&SessionId=s1&UDID=u1&area=my.
		purl += "&area=my";
		// the full url carries passwords, session ids and tokens
		Log.i(TAG, "===purl==" + this.apiCode);
		return purl;
	}

	/**
	 * Password is the only value here passed through Util.getUrlEncoding. The other four are
	 * appended exactly as their getters return them. Because of string concatenation, a null
	 * getter result is written as the text null rather than being left out.
	 */
	private String makeupRegisterUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&Password=" + Util.getUrlEncoding(p.getPassword()));
		sb.append("&UserId=" + p.getUserId());
		sb.append("&DeviceInfo=" + p.getDeviceInfo());
		sb.append("&Telephone=" + p.getTelephone());
		return sb.toString();
	}

	/**
	 * Same password handling as Register. UDID and DeviceToken take the places of UserId and
	 * Telephone, and DeviceInfo is sent in both.
	 */
	private String makeupLoginUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&Password=" + Util.getUrlEncoding(p.getPassword()));
		sb.append("&UDID=" + p.getUDID());
		sb.append("&DeviceInfo=" + p.getDeviceInfo());
		sb.append("&DeviceToken=" + p.getDeviceToken());
		return sb.toString();
	}

	/**
	 * Sends only the name and the current session id. Unlike Logout, it sends no UDID.
	 */
	private String makeupRenewSessionUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * This is the first of the paged requests. PageIndex is appended in the string form of
	 * whatever its getter returns; no defaulting or bounds checking happens here.
	 */
	private String makeupGetMessageListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&PageIndex=" + p.getPageIndex());
		return sb.toString();
	}

	/**
	 * One message id is sent together with both the ToRead and ToDelete flags. Both flags are
	 * always present in the query, whatever their values.
	 */
	private String makeupSetCustomerMessageStatusUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&MessageId=" + p.getMessageId());
		sb.append("&ToRead=" + p.getToRead());
		sb.append("&ToDelete=" + p.getToDelete());
		return sb.toString();
	}

	/**
	 * Device-only request: it carries just UDID and no customer name or session.
	 * GetShippingMethod, GetMoreParameters and GetPromotionAdList build the same shape.
	 */
	private String makeupGetExchangeRateUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetShippingMethodUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetMoreParametersUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Sends the common name, session and UDID triple. GetUnreadMessageCount, GetPrepayBalance,
	 * GetCustomerDefaultValues and GetPaymentSummary have identical bodies; the code in the prefix
	 * is the only difference.
	 */
	private String makeupLogoutUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetUnreadMessageCountUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetPromotionAdListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetPrepayBalanceUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetCustomerDefaultValuesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupGetPaymentSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Never reads p, so a null argument is fine here. The result before post-processing is just
	 * the prefix followed by the code.
	 */
	private String makeupGetAllBanksUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		return sb.toString();
	}

	/**
	 * RemarkText is free text. This is where multi-line input meets the CRLF rewrite in
	 * makeupUrlByParams, since no encoding is applied in this builder.
	 */
	private String makeupSaveNewOrderFrontRemarkUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&OrderId=" + p.getOrderId());
		sb.append("&OrderRemarkId=" + p.getOrderRemarkId());
		sb.append("&RemarkText=" + p.getRemarkText());
		return sb.toString();
	}

	/**
	 * Reads getRemark, not getRemarkText, so the caller must fill the other field than for
	 * SaveNewOrderFrontRemark.
	 */
	private String makeupReplyOffsetInOrderRemarkUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&OrderId=" + p.getOrderId());
		sb.append("&Remark=" + p.getRemark());
		return sb.toString();
	}

	/**
	 * Sends only the order id on top of the common triple. AgreeOrderOffsets below builds exactly
	 * the same query under its own code.
	 */
	private String makeupCancelOrderUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&OrderId=" + p.getOrderId());
		return sb.toString();
	}

	private String makeupAgreeOrderOffsetsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&OrderId=" + p.getOrderId());
		return sb.toString();
	}

	/**
	 * Carries the editable order line: price, domestic fee, quantity, warehouse, shipment type,
	 * remark and the out-of-stock choice. SaveModifiedBasketItem sends the same set with
	 * BasketItemId instead of OrderId, plus Insured.
	 */
	private String makeupSaveModifiedOrderUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&OrderId=" + p.getOrderId());
		sb.append("&UnitPrice=" + p.getUnitPrice());
		sb.append("&DomesticShippingFee=" + p.getDomesticShippingFee());
		sb.append("&Quantity=" + p.getQuantity());
		sb.append("&WarehouseCode=" + p.getWarehouseCode());
		sb.append("&ShipmentTypeId=" + p.getShipmentTypeId());
		sb.append("&Remark=" + p.getRemark());
		sb.append("&IfOutOfStock=" + p.getIfOutOfStock());
		return sb.toString();
	}

	/**
	 * Address requests send the name and session only, with no UDID. This holds from here through
	 * LoadParcelSummary, except for the two package requests that follow it.
	 */
	private String makeupGetAddressListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * Identical body to DeleteAddress. The code in the prefix decides whether the address is read
	 * or removed.
	 */
	private String makeupGetAddressDetailUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&AddressId=" + p.getAddressId());
		return sb.toString();
	}

	private String makeupDeleteAddressUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&AddressId=" + p.getAddressId());
		return sb.toString();
	}

	/**
	 * Some query names differ from the getter names. getAddress1 and getAddress2 fill
	 * ShipToAddress1 and ShipToAddress2, and getCity and getState fill ShipToCity and ShipToState.
	 * SessionId sits between the phone and the address lines.
	 */
	private String makeupSaveNewAddressUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&ZipCode=" + p.getZipCode());
		sb.append("&AddressToName=" + p.getAddressToName());
		sb.append("&AddressToPhone=" + p.getAddressToPhone());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&ShipToAddress1=" + p.getAddress1());
		sb.append("&ShipToAddress2=" + p.getAddress2());
		sb.append("&Region=" + p.getRegion());
		sb.append("&ShipToCity=" + p.getCity());
		sb.append("&ShipToState=" + p.getState());
		return sb.toString();
	}

	/**
	 * Same fields as GetAddressDetail but in a different order: AddressId before SessionId.
	 */
	private String makeupSetDefaultAddressUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&AddressId=" + p.getAddressId());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * The same field set as SaveNewAddress, preceded by CustomerAddressId, which names the record
	 * to change. Keep the two builders in step when adding address fields.
	 */
	private String makeupUpdateAddressUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerAddressId=" + p.getCustomerAddressId());
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&ZipCode=" + p.getZipCode());
		sb.append("&AddressToName=" + p.getAddressToName());
		sb.append("&AddressToPhone=" + p.getAddressToPhone());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&ShipToAddress1=" + p.getAddress1());
		sb.append("&ShipToAddress2=" + p.getAddress2());
		sb.append("&Region=" + p.getRegion());
		sb.append("&ShipToCity=" + p.getCity());
		sb.append("&ShipToState=" + p.getState());
		return sb.toString();
	}

	/**
	 * The warehouse code is the only filter appended. No order status value is sent despite the
	 * code's name.
	 */
	private String makeupLoadShipmentListByOSUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&WarehouseCode=" + p.getWarehouseCode());
		return sb.toString();
	}

	private String makeupLoadParcelSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * Adds PackageId to the common triple. ReplyPackageInPackageRemark extends it with Remark, and
	 * CancelParcel uses PackageId without UDID.
	 */
	private String makeupAgreeParcelOffsetsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PackageId=" + p.getPackageId());
		return sb.toString();
	}

	private String makeupReplyPkgRemarkUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PackageId=" + p.getPackageId());
		sb.append("&Remark=" + p.getRemark());
		return sb.toString();
	}

	/**
	 * Lookup requests built from just the triple: subway stations here, self stations and local
	 * delivery methods below. FindSelfPickDates adds SelfStationId.
	 */
	private String makeupFindSubwayStationsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupFindSelfPickDatesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SelfStationId=" + p.getSelfStationId());
		return sb.toString();
	}

	private String makeupFindSelfStationsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	private String makeupFindLclDlvyMethodUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Like GetAllBanks, this never reads p, so it needs no customer or session.
	 */
	private String makeupGetProductCategoriesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		return sb.toString();
	}

	/**
	 * The query name ProductCatagoryId keeps its getter's spelling. SearchHotProduct sends its
	 * category as CatagoryId instead, so the two are not interchangeable.
	 */
	private String makeupGetHotProductsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&ProductCatagoryId=" + p.getProductCatagoryId());
		sb.append("&PageIndex=" + p.getPageIndex());
		return sb.toString();
	}

	/**
	 * Built for the AddHotProductToCart code. TopProductId identifies the product, and the
	 * remaining fields match the basket item fields of SaveModifiedBasketItem, apart from
	 * WarehouseCode.
	 */
	private String makeupAddToCartUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&TopProductId=" + p.getTopProductId());
		sb.append("&UnitPrice=" + p.getUnitPrice());
		sb.append("&DomesticShippingFee=" + p.getDomesticShippingFee());
		sb.append("&Quantity=" + p.getQuantity());
		sb.append("&ShipmentTypeId=" + p.getShipmentTypeId());
		sb.append("&IfOutOfStock=" + p.getIfOutOfStock());
		sb.append("&Remark=" + p.getRemark());
		sb.append("&Insured=" + p.getInsured());
		return sb.toString();
	}

	/**
	 * Paged like GetCheckOutSummary, whose body is identical.
	 */
	private String makeupGetCartSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PageIndex=" + p.getPageIndex());
		return sb.toString();
	}

	private String makeupGetPendingSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * The id list goes in as its string form. No joining, separating or encoding is done here, so
	 * the caller supplies the finished value.
	 */
	private String makeupRemoveCartItemsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&BasketItemIdArray=" + p.getBasketItemIdArray());
		return sb.toString();
	}

	/**
	 * Sends one basket item id and its CheckedStatus, as returned by the getter.
	 */
	private String makeupSetBItemSelectedUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&BasketItemId=" + p.getBasketItemId());
		sb.append("&CheckedStatus=" + p.getCheckedStatus());
		return sb.toString();
	}

	/**
	 * Same fields as makeupAddToCartUrl, with BasketItemId in place of TopProductId and
	 * WarehouseCode appended last.
	 */
	private String makeupSaveBItemUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&BasketItemId=" + p.getBasketItemId());
		sb.append("&UnitPrice=" + p.getUnitPrice());
		sb.append("&DomesticShippingFee=" + p.getDomesticShippingFee());
		sb.append("&Quantity=" + p.getQuantity());
		sb.append("&ShipmentTypeId=" + p.getShipmentTypeId());
		sb.append("&Remark=" + p.getRemark());
		sb.append("&Insured=" + p.getInsured());
		sb.append("&IfOutOfStock=" + p.getIfOutOfStock());
		sb.append("&WarehouseCode=" + p.getWarehouseCode());
		return sb.toString();
	}

	private String makeupGetCheckOutSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PageIndex=" + p.getPageIndex());
		return sb.toString();
	}

	/**
	 * AuthorizeForBalance is the only value beyond the triple.
	 */
	private String makeupPayForCheckingOutUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&AuthorizeForBalance=" + p.getAuthorizeForBalance());
		return sb.toString();
	}

	/**
	 * Subject and Comment are free text. Their spaces turn into "+" in the later rewrite, and
	 * PackageIds is passed through as a prepared string.
	 */
	private String makeupSaveAcknowledgeUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&Level=" + p.getLevel());
		sb.append("&Subject=" + p.getSubject());
		sb.append("&Comment=" + p.getComment());
		sb.append("&PackageIds=" + p.getPackageIds());
		return sb.toString();
	}

	/**
	 * Payment and order list requests each add one status filter: PaymentStatus here, Status for
	 * orders.
	 */
	private String makeupGetPaymentListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PaymentStatus=" + p.getPaymentStatus());
		return sb.toString();
	}

	private String makeupGetOrderListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&Status=" + p.getStatus());
		return sb.toString();
	}

	private String makeupGetOrderSummaryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Adds a single PaymentId to the triple.
	 */
	private String makeupGetPaymentDetailUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PaymentId=" + p.getPaymentId());
		return sb.toString();
	}

	/**
	 * One of two builders that send ver, alongside SaveClientException. PaymentNumbers is sent as
	 * given.
	 */
	private String makeupConfirmPaymentsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&PaymentNumbers=" + p.getPaymentNumbers());
		sb.append("&ver=" + p.getVer());
		return sb.toString();
	}

	/**
	 * Sends no UDID; StatusCode is the only filter.
	 */
	private String makeupLoadParcelsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&StatusCode=" + p.getStatusCode());
		return sb.toString();
	}

	private String makeupGetAckParcelsUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * StationName is appended without encoding. Any spaces in it become "+" only in the final
	 * rewrite.
	 */
	private String makeupGetSubwayDlvDatesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&StationName=" + p.getStationName());
		return sb.toString();
	}

	/**
	 * Built for LoadOrderByOrderStatus. The filter sent is ShipmentTypeCode, with no UDID.
	 */
	private String makeupGetOrdersByShipUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&ShipmentTypeCode=" + p.getShipmentTypeCode());
		return sb.toString();
	}

	private String makeupFindForDeliveryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Top-up record with nine fields and no UDID. Amount, Time and the bank fields are appended in
	 * whatever string form their getters produce.
	 */
	private String makeupTopUpUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&MobileNumber=" + p.getMobileNumber());
		sb.append("&PaymentMethod=" + p.getPaymentMethod());
		sb.append("&Amount=" + p.getAmount());
		sb.append("&Bank=" + p.getBank());
		sb.append("&TransactionNumber=" + p.getTransactionNumber());
		sb.append("&Time=" + p.getTime());
		sb.append("&FromBankName=" + p.getFromBankName());
		sb.append("&PaymentIds=" + p.getPaymentIds());
		return sb.toString();
	}

	/**
	 * Same password encoding as Login, plus the session, so the check runs for a customer who is
	 * already logged in.
	 */
	private String makeupCheckPasswordUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&Password=" + Util.getUrlEncoding(p.getPassword()));
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	private String makeupGetOrderDetailRemarksUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&OrderId=" + p.getOrderId());
		return sb.toString();
	}

	private String makeupPutCartCancelOrderUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&OrderId=" + p.getOrderId());
		return sb.toString();
	}

	/**
	 * Looks a parcel up by PackageNumber, not by PackageId as the agree, reply and cancel builders
	 * do.
	 */
	private String makeupLoadParcelDetailUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&PackageNumber=" + p.getPackageNumber());
		return sb.toString();
	}

	/**
	 * Combines the chosen address, the shipment type and a caller-built OrderIds string, without
	 * UDID.
	 */
	private String makeupSelectForWrapUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&CustomerAddressId=" + p.getCustomerAddressId());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&ShipmentTypeCode=" + p.getShipmentTypeCode());
		sb.append("&OrderIds=" + p.getOrderIds());
		return sb.toString();
	}

	/**
	 * The HoldShipment flag is sent together with the shipment type and warehouse that it applies
	 * to.
	 */
	private String makeupHoldShipmentUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&ShipmentTypeCode=" + p.getShipmentTypeCode());
		sb.append("&HoldShipment=" + p.getHoldShipment());
		sb.append("&WarehouseCode=" + p.getWarehouseCode());
		return sb.toString();
	}

	private String makeupGetBaskItemDetailUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&BasketItemId=" + p.getBasketItemId());
		return sb.toString();
	}

	/**
	 * Keywords is the only value in this builder that goes through Util.getUrlEncoding. The other
	 * fields, and every non-password field elsewhere, rely on the final rewrite alone.
	 */
	private String makeupSearchHotProductUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&CatagoryId=" + p.getCatagoryId());
		sb.append("&PageIndex=" + p.getPageIndex());
		sb.append("&Keywords=" + Util.getUrlEncoding(p.getKeywords()));
		return sb.toString();
	}

	private String makeupCancelParcelUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&PackageId=" + p.getPackageId());
		return sb.toString();
	}

	/**
	 * Only the triple is sent; unlike the neighbourhood and self-pick builders, no station id is
	 * passed.
	 */
	private String makeupFindHomePickDatesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * The neighbourhood requests build on each other. Pick dates need the station id, station name
	 * also needs PickDate, and the period list adds StationName on top of both.
	 */
	private String makeupFindNeighbourPDatesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&NeighbourhoodStationId="
				+ p.getNeighbourhoodStationId());
		return sb.toString();
	}

	private String makeupFindNbStationNameUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&NeighbourhoodStationId="
				+ p.getNeighbourhoodStationId());
		sb.append("&PickDate=" + p.getPickDate());
		return sb.toString();
	}

	/**
	 * Sends the order ids, shipment type and both weights. PayToShip begins with this exact
	 * sequence and adds address, coupon and package fields.
	 */
	private String makeupWrapOrderUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&OrderIds=" + p.getOrderIds());
		sb.append("&ShipmentTypeCode=" + p.getShipmentTypeCode());
		sb.append("&ChargeWeight=" + p.getChargeWeight());
		sb.append("&PackageWeight=" + p.getPackageWeight());
		return sb.toString();
	}

	private String makeupFindNbTimeUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&NeighbourhoodStationId="
				+ p.getNeighbourhoodStationId());
		sb.append("&PickDate=" + p.getPickDate());
		sb.append("&StationName=" + p.getStationName());
		return sb.toString();
	}

	/**
	 * The widest builder, with one slot for every delivery method. Station, self-station, address
	 * and building fields are all appended even when they don't apply, so unused ones still show
	 * up in the string form their getters return.
	 */
	private String makeupArrangeDeliveryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&LocalDeliveryMethod=" + p.getLocalDeliveryMethod());
		sb.append("&StationName=" + p.getStationName());
		sb.append("&DeliveryDate=" + p.getDeliveryDate());
		sb.append("&PeriodName=" + p.getPeriodName());
		sb.append("&ShipToAddress=" + p.getShipToAddress());
		sb.append("&ShipToPhone=" + p.getShipToPhone());
		sb.append("&ShipToName=" + p.getShipToName());
		sb.append("&ShipToZip=" + p.getShipToZip());
		sb.append("&PackageIds=" + p.getPackageIds());
		sb.append("&DeliveryFee=" + p.getDeliveryFee());
		sb.append("&CouponId=" + p.getCouponId());
		// The query name NeighbourhoodStationItemId is filled from getNeighbourhoodStationId. The
		// same pairing is used in the re-arrange builder.
		sb.append("&NeighbourhoodStationItemId="
				+ p.getNeighbourhoodStationId());
		sb.append("&SelfStationId=" + p.getSelfStationId());
		sb.append("&BuildingType=" + p.getBuildingType());
		sb.append("&Block=" + p.getBlock());
		sb.append("&Street=" + p.getStreet());
		sb.append("&Unit1=" + p.getUnit1());
		sb.append("&Unit2=" + p.getUnit2());
		sb.append("&BuildingName=" + p.getBuildingName());
		return sb.toString();
	}

	/**
	 * Same field list as ArrangeDelivery, without UDID and with ShipmentId at the end, which names
	 * the shipment to re-arrange.
	 */
	private String makeupReArrangeDeliveryUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&LocalDeliveryMethod=" + p.getLocalDeliveryMethod());
		sb.append("&StationName=" + p.getStationName());
		sb.append("&DeliveryDate=" + p.getDeliveryDate());
		sb.append("&PeriodName=" + p.getPeriodName());
		sb.append("&ShipToAddress=" + p.getShipToAddress());
		sb.append("&ShipToPhone=" + p.getShipToPhone());
		sb.append("&ShipToName=" + p.getShipToName());
		sb.append("&ShipToZip=" + p.getShipToZip());
		sb.append("&PackageIds=" + p.getPackageIds());
		sb.append("&DeliveryFee=" + p.getDeliveryFee());
		sb.append("&CouponId=" + p.getCouponId());
		sb.append("&NeighbourhoodStationItemId="
				+ p.getNeighbourhoodStationId());
		sb.append("&SelfStationId=" + p.getSelfStationId());
		sb.append("&BuildingType=" + p.getBuildingType());
		sb.append("&Block=" + p.getBlock());
		sb.append("&Street=" + p.getStreet());
		sb.append("&Unit1=" + p.getUnit1());
		sb.append("&Unit2=" + p.getUnit2());
		sb.append("&BuildingName=" + p.getBuildingName());
		sb.append("&ShipmentId=" + p.getShipmentId());
		return sb.toString();
	}

	private String makeupFindCouponByCustomerUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * A paged list request. The single-enquiry request below sends the id as EnquitiesId, keeping
	 * its getter's spelling.
	 */
	private String makeupGetEnquiriesListUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&PageIndex=" + p.getPageIndex());
		return sb.toString();
	}

	private String makeupGetEnquiriesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&EnquitiesId=" + p.getEnquitiesId());
		return sb.toString();
	}

	/**
	 * GroupName, Caption and Content are free text, and Type and ParentId are appended as
	 * returned. None of them is encoded here.
	 */
	private String makeupSaveEnquiriesUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&GroupName=" + p.getGroupName());
		sb.append("&Caption=" + p.getCaption());
		sb.append("&Content=" + p.getContent());
		sb.append("&Type=" + p.getType());
		sb.append("&ParentId=" + p.getParentId());
		return sb.toString();
	}

	/**
	 * Sends no customer, session or device fields. The only pair is url, whose value is appended
	 * as its getter returns it.
	 */
	private String makeupGetDomesticShippingUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&url=" + p.getUrl());
		return sb.toString();
	}

	/**
	 * Needs only the customer name, because no session exists yet at this point.
	 */
	private String makeupForgetPasswordUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		return sb.toString();
	}

	/**
	 * Parameter names here are all lower case, unlike the other builders. The message texts pass
	 * through the final space and line-break rewrite like any other value.
	 */
	private String makeupSaveClientExceptionUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&message=" + p.getMessage());
		sb.append("&exceptiontype=" + p.getExceptiontype());
		sb.append("&customerid=" + p.getCustomerid());
		sb.append("&exceptiondate=" + p.getExceptiondate());
		sb.append("&additionalmessage=" + p.getAdditionalmessage());
		sb.append("&ver=" + p.getVer());
		return sb.toString();
	}

	/**
	 * Puts ShipmentId first, before the name, session and UDID.
	 */
	private String makeupLoadShipmentActionUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&ShipmentId=" + p.getShipmentId());
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&UDID=" + p.getUDID());
		return sb.toString();
	}

	/**
	 * Checks one code, PromotionCouponCode, against the customer's session.
	 */
	private String makeupValidateCouponCodeUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&PromotionCouponCode=" + p.getPromotionCouponCode());
		return sb.toString();
	}

	/**
	 * Sends Total in the string form its getter returns.
	 */
	private String makeupGetAgentFeeUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&Total=" + p.getTotal());
		return sb.toString();
	}

	/**
	 * Extends the WrapOrder fields with the address id, both coupon id and code, the package
	 * numbers and two promotion values. Those two query names begin with a lower-case letter.
	 */
	private String makeupPayToShipUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&UDID=" + p.getUDID());
		sb.append("&SessionId=" + p.getSessionId());
		sb.append("&OrderIds=" + p.getOrderIds());
		sb.append("&ShipmentTypeCode=" + p.getShipmentTypeCode());
		sb.append("&ChargeWeight=" + p.getChargeWeight());
		sb.append("&PackageWeight=" + p.getPackageWeight());
		sb.append("&CustomerAddressId=" + p.getCustomerAddressId());
		sb.append("&CouponId=" + p.getCouponId());
		sb.append("&CouponCode=" + p.getCouponCode());
		sb.append("&PackageNumbers=" + p.getPackageNumbers());
		sb.append("&promotionCouponCharge=" + p.getPromotionCouponCharge());
		sb.append("&promotionCouponPurchaseDiscount="
				+ p.getPromotionCouponPurchaseDiscount());
		return sb.toString();
	}

	/**
	 * Sends only the name and session. MY is part of the code and is not a parameter.
	 */
	private String makeupGetStateListByMYUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&CustomerName=" + p.getCustomerName());
		sb.append("&SessionId=" + p.getSessionId());
		return sb.toString();
	}

	/**
	 * Uses no customer name or password. The two sign-in values and DeviceToken are appended as
	 * their getters return them.
	 */
	private String makeupLoginByFacebookUrl(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		sb.append(this.uriAPI).append(this.apiCode);
		sb.append("&FacebookId=" + p.getFacebookId());
		sb.append("&FacebookAccessToken=" + p.getFacebookAccessToken());
		sb.append("&DeviceToken=" + p.getDeviceToken());
		return sb.toString();
	}

	public String getApiCode() {
		return this.apiCode;
	}

	/**
	 * Must be called before makeupUrlByParams, because that method branches on this value and
	 * every builder writes it into the URL.
	 */
	public void setApiCode(String apiCode) {
		this.apiCode = apiCode;
	}

	public String getUriAPI() {
		return this.uriAPI;
	}

	/**
	 * Replaces the prefix built by the constructor. Builders append the code directly after it, so
	 * a new value must end with the query start, as in S?apicode=.
	 */
	public void setUriAPI(String uriAPI) {
		this.uriAPI = uriAPI;
	}
}
