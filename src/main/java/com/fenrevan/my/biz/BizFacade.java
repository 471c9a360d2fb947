/*
 * Routes each app request for accounts, messages, catalogue and cart, orders, payments, parcels,
 * addresses and enquiries to one call on a newly created helper such as Login, Orders, Parcels or
 * Product, and returns that helper's result. Every method other than setContext and renewsession
 * first passes the stored Context to Util.isNetworkAvailable and skips the helper when that
 * returns false. All exceptions from a helper are caught and dropped, so a failure reaches the
 * caller just like being offline: false, null, 0, an empty string or, in getShipment, a blank
 * Shipment. The Context is the only state kept between calls, so setContext must run first.
 */
package com.fenrevan.my.biz;

import android.content.Context;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.AckParcelInfo;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ArrangeParcelRet;
import com.fenrevan.my.data.ArrivedOrderListRet;
import com.fenrevan.my.data.BankInfo;
import com.fenrevan.my.data.BaskItemDetailInfo;
import com.fenrevan.my.data.CartSummary;
import com.fenrevan.my.data.CategoryInfo;
import com.fenrevan.my.data.CheckOutSummary;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.data.DomesticShipRet;
import com.fenrevan.my.data.EnquiriesInfo;
import com.fenrevan.my.data.EnquiryReplyDetailInfo;
import com.fenrevan.my.data.FacebookAccountInfo;
import com.fenrevan.my.data.MessageRet;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.NbStationItemInfo;
import com.fenrevan.my.data.NeighbourTimes;
import com.fenrevan.my.data.OffsetDetailRet;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.data.OrderSummary;
import com.fenrevan.my.data.ParcelDetailRet;
import com.fenrevan.my.data.ParcelInfo;
import com.fenrevan.my.data.ParcelSummary;
import com.fenrevan.my.data.PaymentDetail;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.data.PaymentSummary;
import com.fenrevan.my.data.PendingSummary;
import com.fenrevan.my.data.PickDateInfo;
import com.fenrevan.my.data.ProductInfo;
import com.fenrevan.my.data.PromoCouponInfo;
import com.fenrevan.my.data.ShipSummary;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.data.SubwayDlvDate;
import com.fenrevan.my.data.WrapOrderRet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Holds no per-request state; each method builds its own helper, so one instance serves many calls
 * as long as its Context stays usable.
 */
public class BizFacade {

	/**
	 * Context handed to Util.isNetworkAvailable on each gated call; it stays null until setContext
	 * is called, and nothing in this class checks for that.
	 */
	Context context;

	/**
	 * Stores the Context used for network checks; a later call replaces it, and every gated method
	 * reads whichever value is current at call time.
	 */
	public void setContext(Context con) {

		this.context = con;
	}

	/**
	 * Registers a new account through Register.doRegister and returns its flag. False has causes
	 * the caller cannot tell apart: no network, the helper returning false, or any thrown
	 * exception, since the HTTP, I/O, JSON and general catches all end the same way.
	 */
	public boolean register(String user, String password, String uid,
			String Telephone) {
		// Starts false so that both the offline branch and every catch branch fall through to a
		// failure result.
		boolean bRslt = false;
		Register r = new Register();
		try {
			if (Util.isNetworkAvailable(this.context)) {

				bRslt = r.doRegister(user, password, uid, Telephone);
			}

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Signs in through Login.doLogin with user, password and device id; the flag is passed
	 * straight back, with false also standing for offline or any thrown exception.
	 */
	public boolean login(String user, String password, String udid) {
		boolean bRslt = false;

		Login lg = new Login();

		try {
			if (Util.isNetworkAvailable(this.context))

				bRslt = lg.doLogin(user, password, udid);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Links a Facebook identity to an existing username and password via
	 * Login.doFacebookOperationBind; the five arguments are forwarded in declared order and any
	 * error collapses to false.
	 */
	public boolean facebookOperationBind(String facebookId,
			String facebookAccessToken, String uname, String password,
			String uid) {

		boolean bRslt = false;

		Login lg = new Login();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = lg.doFacebookOperationBind(facebookId,
						facebookAccessToken, uname, password, uid);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Creates an account tied to a Facebook identity; unlike the bind call above it goes through
	 * Register rather than Login and adds Telephone, forwarded last.
	 */
	public boolean facebookOperationCreate(String facebookId,
			String facebookAccessToken, String uname, String password,
			String uid, String Telephone) {

		boolean bRslt = false;

		Register rt = new Register();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = rt.doFacebookOperationCreate(facebookId,
						facebookAccessToken, uname, password, uid, Telephone);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Renews the session for a user through Login.doRenewSession. This is the one helper call here
	 * made without asking Util.isNetworkAvailable first, so an offline device still reaches the
	 * helper; any exception it throws still yields false.
	 */
	public boolean renewsession(String user) {
		boolean bRslt = false;

		Login lg = new Login();

		try {

			bRslt = lg.doRenewSession(user);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Logs the user out through Login.doLogout, then removes the entry stored under
	 * R.string.keyloginret in the DgApplication memory map.
	 */
	public boolean logout(String user) {
		boolean bRslt = false;

		Login lg = new Login();

		try {
			if (Util.isNetworkAvailable(this.context)) {
				// The map entry is removed only after doLogout returns without throwing, and it is
				// removed even when doLogout returned false; if doLogout throws, the catch skips
				// the removal and the entry stays. Offline, neither step runs.
				bRslt = lg.doLogout(user);
				DgApplication
						.getInstance()
						.delMemMap(
								R.string.keyloginret);
			}
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Fetches one page of messages for pageindex. Returns null when offline or on any error,
	 * including a ClassCastException from casting the helper's list to ArrayList.
	 */
	public List<MessageRet> getMessageList(String pageindex) {
		ArrayList<MessageRet> al = null;
		Messages mi = new Messages();

		try {
			if (Util.isNetworkAvailable(this.context))
				al = (ArrayList<MessageRet>) mi.doGetMeesageList(pageindex);
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return al;
	}

	/**
	 * Loads start-up data in a fixed order: exchange rates, promotion ads, then shipping methods.
	 * Nothing is returned, so the caller is never told whether any step succeeded.
	 */
	public void getInitInfo() {
		GetInitInfo gii = new GetInitInfo();
		try {
			if (Util.isNetworkAvailable(this.context)) {

				// The three calls share one try block: if the exchange-rate call throws, the
				// promotion and shipping calls are skipped too, and a failure in the second skips
				// the third.
				gii.doGetExchangeRate();

				gii.doGetPromotionAdList();

				gii.doGetShippingMethod();
			}
		} catch (ClientProtocolException e1) {

		} catch (IOException e2) {

		} catch (JSONException e3) {
		} catch (Exception e) {
		}

	}

	/**
	 * Fetches the more-host parameters through GetInitInfo.doGetMoreParameters, returning null
	 * when offline or on any error.
	 */
	public MoreHostParam getMorePara() {

		GetInitInfo gii = new GetInitInfo();
		MoreHostParam mhp = null;
		try {
			if (Util.isNetworkAvailable(this.context))
				mhp = gii.doGetMoreParameters();
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return mhp;
	}

	/**
	 * Returns the boolean from GetUserInfo.doGetPrepayBalance, or false when offline or on any
	 * exception; no user data is returned here, only that flag.
	 */
	public boolean getUserInfo() {
		boolean bRslt = false;

		GetUserInfo r = new GetUserInfo();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doGetPrepayBalance();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Returns the boolean from GetUserInfo.doGetPrepayBalance; the balance itself is not handed
	 * back by this method, only the helper's flag.
	 */
	public boolean getPrepay() {
		boolean bRslt = false;

		GetUserInfo r = new GetUserInfo();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doGetPrepayBalance();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Asks GetUserInfo.doGetCustomerDefaultValues for the customer's default values and returns
	 * only its flag, false when offline or failing.
	 */
	public boolean getDefaultValues() {
		boolean bRslt = false;

		GetUserInfo r = new GetUserInfo();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doGetCustomerDefaultValues();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Lists subway station names via Parcels.doFindSubwayStations; null means offline or error, so
	 * callers must check before iterating.
	 */
	public List<String> getSubwayStations() {

		Parcels pcl = new Parcels();

		List<String> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = pcl.doFindSubwayStations();
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return lst;

	}

	/**
	 * Counts unread messages for the customer name that CacheFacade reads from its cache; the
	 * helper answers with text, which is parsed to an int.
	 */
	public int getNewMsgSize() {

		int i = 0;
		Messages msg = new Messages();

		try {
			if (Util.isNetworkAvailable(this.context)) {

				String s = msg.doGetUnreadMessageCount(CacheFacade
						.getCustomerNameFromCache());
				// Null or empty text leaves the count at 0. For example "3" gives 3, while "3a"
				// makes parseInt throw NumberFormatException, which the general catch absorbs,
				// leaving 0. Offline also gives 0, so 0 does not prove there are no unread
				// messages.
				if (s != null && !"".equals(s))
					i = Integer.parseInt(s);
			}
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Sends a status change for message id with opt passed unchanged, returning the helper's flag;
	 * false when offline or on error.
	 */
	public boolean setMessageStatus(String id, String opt) {

		boolean bRslt = false;

		Messages r = new Messages();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doSetCustomerMessageStatus(id, opt);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Loads the address list for a user through Addresses; null, not an empty list, signals
	 * offline or failure.
	 */
	public List<AddressInfo> getAddressList(String user) {

		Addresses adr = new Addresses();
		List<AddressInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = adr.doGetAddressList(user);
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Fetches one address by id, returning null when offline or on any exception.
	 */
	public AddressInfo getAddressDetail(String AddressId) {
		Addresses adr = new Addresses();

		AddressInfo lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = adr.doGetAddressDetail(AddressId);
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Gets one page of the cart summary from Product.doGetCartSummary for PageIndex, or null.
	 */
	public CartSummary getCartSummary(String PageIndex) {

		CartSummary cs = null;

		Product pro = new Product();

		try {
			if (Util.isNetworkAvailable(this.context))
				cs = pro.doGetCartSummary(PageIndex);
		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return cs;

	}

	/**
	 * Reads the pending summary from Orders.doGetPendingSummary; null if offline or failing.
	 */
	public PendingSummary getPendingSummary() {

		PendingSummary ps = null;

		Orders odr = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				ps = odr.doGetPendingSummary();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return ps;

	}

	/**
	 * Reads the payment summary from Payments.doGetPaymentSummary; null if offline or failing.
	 */
	public PaymentSummary getPaymentSummary() {

		PaymentSummary ps = null;

		Payments pyt = new Payments();

		try {
			if (Util.isNetworkAvailable(this.context))
				ps = pyt.doGetPaymentSummary();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return ps;

	}

	/**
	 * Gets the bank list through GetInitInfo rather than Payments, returning null offline or on
	 * error.
	 */
	public List<BankInfo> getAllBanks() {

		GetInitInfo bi = new GetInitInfo();

		List<BankInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doGetAllBanks();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Lists payments for the given status string, passed unchanged to Payments.doGetPaymentList;
	 * null offline or on error.
	 */
	public List<PaymentInfo> getPaymentListByStatus(String status) {

		Payments bi = new Payments();

		List<PaymentInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doGetPaymentList(status);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Loads product categories from Product.doGetProductCategories, or null.
	 */
	public List<CategoryInfo> getCategoryInfo() {

		Product bi = new Product();

		List<CategoryInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doGetProductCategories();

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;
	}

	/**
	 * Fetches a page of products for a category; arguments go to doGetHotProducts as page index,
	 * then category id.
	 */
	public List<ProductInfo> getProductsByCategory(String pageindex,
			String categoryid) {
		Product bi = new Product();

		List<ProductInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doGetHotProducts(pageindex, categoryid);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}

		return lst;

	}
	
	/**
	 * Searches products by keyword within a category and page. Only a general Exception catch is
	 * present, which still absorbs the HTTP, I/O and JSON failures other methods list separately,
	 * since all of those are Exception subclasses.
	 */
	public List<ProductInfo> searchProductsByKey(String pageindex,
			String categoryid,String keyword) {
		Product bi = new Product();

		List<ProductInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doSearchHotProduct(pageindex, categoryid,keyword);

		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Fetches details of one payment by id, or null when offline or failing.
	 */
	public PaymentDetail getPaymentDetail(String PaymentId) {

		Payments bi = new Payments();

		PaymentDetail pd = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				pd = bi.doGetPaymentDetail(PaymentId);

		} catch (Exception e) {
		}

		return pd;

	}

	/**
	 * Checks a password with Payments.doCheckPassword and returns its flag; false also covers no
	 * network and errors, so false alone does not mean the password was rejected.
	 */
	public boolean checkPassword(String password) {
		boolean bRslt = false;

		Payments p = new Payments();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doCheckPassword(password);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Confirms payment paymentno together with ver, returning the helper's flag or false.
	 */
	public boolean confirmPayment(String paymentno, String ver) {
		boolean bRslt = false;

		Payments p = new Payments();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doConfirmPayments(paymentno, ver);

		} catch (ClientProtocolException e1) {
		} catch (IOException e2) {
		} catch (JSONException e3) {
		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Reads the order summary; null when offline or when any exception occurs.
	 */
	public OrderSummary getOrderSummary() {

		Orders bi = new Orders();

		OrderSummary pd = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				pd = bi.doGetOrderSummary();

		} catch (Exception e) {
		}

		return pd;

	}

	/**
	 * Lists orders for the given status string via Orders.doGetOrderList, or null.
	 */
	public List<OrderInfo> getOrdersByStatus(String status) {

		Orders bi = new Orders();

		List<OrderInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = bi.doGetOrderList(status);

		} catch (Exception e) {
		}

		return lst;

	}

	/**
	 * Loads remarks for one order id; null on no network or error.
	 */
	public OrderDetailRemarks getOrderDetailRemarks(String orderid) {

		Orders bi = new Orders();

		OrderDetailRemarks odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetOrderDetailRemarks(orderid);

		} catch (Exception e) {
		}

		return odr;

	}

	/**
	 * Saves a new front remark on order oid, passing rid and remarktxt through unchanged; returns
	 * the helper's flag.
	 */
	public boolean saveOrderRemark(String oid, String rid, String remarktxt) {
		boolean bRslt = false;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doSaveNewOrderFrontRemark(oid, rid, remarktxt);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Cancels order oid through Orders.doCancelOrder; false means offline, an exception, or the
	 * helper returning false.
	 */
	public boolean cancelOrder(String oid) {
		boolean bRslt = false;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doCancelOrder(oid);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Calls Orders.doPutOrderToCart for order oid and returns its flag, or false when offline or
	 * failing.
	 */
	public boolean putOrderToCart(String oid) {
		boolean bRslt = false;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))

				bRslt = p.doPutOrderToCart(oid);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Calls Orders.doAgreeOrderOffsets for order oid and returns its flag; false when offline or
	 * on any error.
	 */
	public boolean agreeAllOffset(String oid) {
		boolean bRslt = false;

		Orders p = new Orders();

		try {

			if (Util.isNetworkAvailable(this.context))

				bRslt = p.doAgreeOrderOffsets(oid);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Sends edited order fields to Orders.doSaveModifiedOrder. Every value is a string forwarded
	 * in declared order, oid through IfOutOfStock, so callers must format numbers such as
	 * UnitPrice themselves.
	 */
	public boolean modifyOrderDetail(String oid, String UnitPrice,
			String DomesticShippingFee, String Quantity, String WarehouseCode,
			String ShipmentTypeId, String Remark, String IfOutOfStock) {

		boolean bRslt = false;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))

				bRslt = p.doSaveModifiedOrder(oid, UnitPrice,
						DomesticShippingFee, Quantity, WarehouseCode,
						ShipmentTypeId, Remark, IfOutOfStock);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Gets offset details for an id; the int flag is passed to the helper unchanged. Returns null
	 * offline or on error.
	 */
	public OffsetDetailRet getOffsetDetails(String id, int flag) {

		Orders bi = new Orders();

		OffsetDetailRet odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetOrderOffsetDetails(id, flag);

		} catch (Exception e) {
		}

		return odr;
	}

	// Parcels
	public List<ShipSummary> getShipSummary(String whcode) {

		// Builds an Orders helper, not Parcels, for the ship summary of warehouse code whcode;
		// returns its list or null.
		Orders bi = new Orders();

		List<ShipSummary> odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetShipSummary(whcode);

		} catch (Exception e) {
		}

		return odr;
	}

	/**
	 * Lists arrived orders for a shipment type code via Orders.doGetOrdersByShip, or null.
	 */
	public ArrivedOrderListRet getArrivedOrdersByShip(String ShipmentTypeCode) {

		Orders bi = new Orders();

		ArrivedOrderListRet odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetOrdersByShip(ShipmentTypeCode);

		} catch (Exception e) {
		}

		return odr;
	}

	/**
	 * Reads parcel summaries from Parcels.doGetParcelSummary; null offline or failing.
	 */
	public List<ParcelSummary> getParcelSummary() {

		Parcels bi = new Parcels();

		List<ParcelSummary> odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetParcelSummary();

		} catch (Exception e) {
		}

		return odr;
	}

	/**
	 * Loads parcels matching a status code through Parcels.doLoadParcel; null offline or on error.
	 */
	public List<ParcelInfo> getParclesByStatusCode(String code) {

		Parcels p = new Parcels();
		List<ParcelInfo> piLst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				piLst = p.doLoadParcel(code);

		} catch (Exception e) {
		}
		return piLst;
	}

	/**
	 * Fetches detail for package number pkgno, returning null when offline or failing.
	 */
	public ParcelDetailRet getParcelDetail(String pkgno) {
		Parcels bi = new Parcels();

		ParcelDetailRet odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetParcelDetail(pkgno);

		} catch (Exception e) {
		}

		return odr;
	}

	/**
	 * Fetches a shipment by id; unlike the other lookups, its default result is a newly built
	 * Shipment rather than null.
	 */
	public Shipment getShipment(String ShipmentId) {
		Parcels bi = new Parcels();

		// Because s starts as a blank Shipment, offline or failing calls return that object, so a
		// caller testing for null will not detect them and must inspect its contents. If the
		// helper itself returns null, that null is passed back.
		Shipment s = new Shipment();

		try {
			if (Util.isNetworkAvailable(this.context))
				s = bi.doGetShipment(ShipmentId);

		} catch (Exception e) {
		}

		return s;

	}

	// arrange
	public ArrangeParcelRet getArrangeParcelRet() {

		// Gets the parcels offered for delivery arrangement from Parcels.doGetPclForDelivery, or
		// null.
		Parcels bi = new Parcels();

		ArrangeParcelRet odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetPclForDelivery();

		} catch (Exception e) {
		}

		return odr;

	}

	/**
	 * Lists delivery dates for the subway station called name, or null when offline or failing.
	 */
	public List<SubwayDlvDate> getSubDvyDateByName(String name) {

		Parcels p = new Parcels();

		List<SubwayDlvDate> piLst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				piLst = p.doGetSubwayDlvDates(name);

		} catch (Exception e) {
		}

		return piLst;

	}

	/**
	 * Saves a new address; its eight fields are forwarded in declared order, ZipCode first and
	 * state last, and the helper's flag is returned.
	 */
	public boolean saveNewAddress(String ZipCode, String AddressToName,
			String AddressToPhone, String Region, String Address1,
			String Address2, String city, String state) {
		boolean bRslt = false;

		Addresses p = new Addresses();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doSaveNewAddress(ZipCode, AddressToName,
						AddressToPhone, Region, Address1, Address2, city, state);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Deletes address AddressId through Addresses.doDeleteAddress; false on no network or error.
	 */
	public boolean deleteAddress(String AddressId) {
		boolean bRslt = false;

		Addresses p = new Addresses();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doDeleteAddress(AddressId);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Calls Addresses.doSetDefaultAddress for AddressId and returns its flag, or false.
	 */
	public boolean setDefaultAddress(String AddressId) {
		boolean bRslt = false;

		Addresses p = new Addresses();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doSetDefaultAddress(AddressId);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Takes the same fields as saveNewAddress preceded by CustomerAddressId, all forwarded in
	 * declared order to Addresses.doUpdateAddress.
	 */
	public boolean updateAddress(String CustomerAddressId, String ZipCode,
			String AddressToName, String AddressToPhone, String Region,
			String Address1, String Address2, String city, String state) {
		boolean bRslt = false;

		Addresses p = new Addresses();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doUpdateAddress(CustomerAddressId, ZipCode,
						AddressToName, AddressToPhone, Region, Address1,
						Address2, city, state);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Requests wrap data for OrderIds with a shipment type and address through
	 * Orders.doGetOrderForWrap; null offline or on error.
	 */
	public WrapOrderRet getWrapOrderRet(String ShipmentTypeCode,
			String CustomerAddressId, String OrderIds) {
		Orders bi = new Orders();

		WrapOrderRet odr = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetOrderForWrap(ShipmentTypeCode, CustomerAddressId,
						OrderIds);

		} catch (Exception e) {
		}
		return odr;

	}

	/**
	 * Submits orders for shipping payment, forwarding all ten strings in declared order, OrderIds
	 * to promotionCouponPurchaseDiscount. The helper's PaymentInfo is passed back, or null when
	 * offline or on any exception.
	 */
	public PaymentInfo submitPayToShip(String OrderIds,
			String ShipmentTypeCode, String ChargeWeight,
			String PackageWeight, String CustomerAddressId, String CouponId,
			String CouponCode, String PackageNumbers,
			String promotionCouponCharge, String promotionCouponPurchaseDiscount) {

		PaymentInfo pmif = null;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				pmif = p.doSubmitPayToShip(OrderIds, ShipmentTypeCode,
						ChargeWeight, PackageWeight, CustomerAddressId,
						CouponId, CouponCode, PackageNumbers,
						promotionCouponCharge, promotionCouponPurchaseDiscount);

		} catch (Exception e) {
		}
		return pmif;
	}

	/**
	 * Validates a promotion coupon code through Orders.doValidateCouponCode; null means offline or
	 * failure.
	 */
	public PromoCouponInfo validateCouponCode(String PromotionCouponCode) {

		PromoCouponInfo pcpif = null;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				pcpif = p.doValidateCouponCode(PromotionCouponCode);

		} catch (Exception e) {
		}

		return pcpif;
	}

	/**
	 * Asks Orders.doGetAgentFee for the fee given coupondiscount. The default is an empty string,
	 * so offline or failing calls return "" rather than null; a null from the helper is passed
	 * back as null.
	 */
	public String getAgentFee(String coupondiscount) {

		String agentfee = "";

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				agentfee = p.doGetAgentFee(coupondiscount);

		} catch (Exception e) {
		}
		return agentfee;
	}

	/**
	 * Sets hold status for a shipment type and warehouse, forwarding HoldShipment unchanged;
	 * returns the helper's flag or false.
	 */
	public boolean setHoldStatus(String ShipmentTypeCode,
			String HoldShipment, String WarehouseCode) {
		boolean bRslt = false;

		Orders p = new Orders();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doHoldShipment(ShipmentTypeCode, HoldShipment,
						WarehouseCode);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Adds a product to the cart via Product.doAddToCart. Its trailing arguments run IfOutOfStock,
	 * Remark, Insured, while saveBItem below takes Remark, Insured, IfOutOfStock, so callers must
	 * match each signature.
	 */
	public boolean addToCart(String TopProductId, String UnitPrice,
			String DomesticShippingFee, String Quantity,
			String ShipmentTypeId, String IfOutOfStock, String Remark,
			String Insured) {
		boolean bRslt = false;

		Product r = new Product();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doAddToCart(TopProductId, UnitPrice,
						DomesticShippingFee, Quantity,
						ShipmentTypeId, IfOutOfStock, Remark, Insured);
		} catch (Exception e) {
		}
		return bRslt;

	}

	/**
	 * Loads one basket item by id, returning null when offline or on error.
	 */
	public BaskItemDetailInfo getBaskItemDetailInfo(String BasketItemId) {
		Product bi = new Product();

		BaskItemDetailInfo odr = null;
		try {
			if (Util.isNetworkAvailable(this.context))
				odr = bi.doGetBaskItemDetail(BasketItemId);
		} catch (Exception e) {
		}
		return odr;
	}

	/**
	 * BasketItemIdArray is one string handed to Product.doRemoveCartItems unchanged, so any
	 * joining of several ids happens in the caller.
	 */
	public boolean removeCartItem(String BasketItemIdArray) {
		boolean bRslt = false;

		Product r = new Product();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doRemoveCartItems(BasketItemIdArray);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Saves edits to basket item BasketItemId, forwarding nine strings in declared order, and
	 * returns the helper's flag.
	 */
	public boolean saveBItem(String BasketItemId, String UnitPrice,
			String DomesticShippingFee, String Quantity,
			 String ShipmentTypeId, String Remark,
			String Insured, String IfOutOfStock,
			String WarehouseCode) {

		boolean bRslt = false;

		Product r = new Product();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = r.doSaveBItem(BasketItemId, UnitPrice,
						DomesticShippingFee, Quantity,
						 ShipmentTypeId, Remark, Insured,
						IfOutOfStock, WarehouseCode);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Gets one page of the check-out summary, or null offline or on error.
	 */
	public CheckOutSummary getCheckOutSummary(String pageindex) {

		Product bi = new Product();

		CheckOutSummary pd = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				pd = bi.doGetCheckOutSummary(pageindex);

		} catch (Exception e) {
		}

		return pd;

	}

	/**
	 * Passes AuthorizeForBalance to Product.doPayForCheckingOut and returns its string; "" when
	 * offline or failing.
	 */
	public String payForCheckingOut(String AuthorizeForBalance) {

		String spno = "";

		Product bi = new Product();

		try {
			if (Util.isNetworkAvailable(this.context))
				spno = bi.doPayForCheckingOut(AuthorizeForBalance);

		} catch (Exception e) {
		}

		return spno;
	}

	/**
	 * Lists parcels from Parcels.doGetAckParcels, or null when offline or on error.
	 */
	public List<AckParcelInfo> getAckParcels() {

		Parcels p = new Parcels();
		List<AckParcelInfo> piLst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				piLst = p.doGetAckParcels();

		} catch (Exception e) {
		}
		return piLst;

	}

	/**
	 * Saves an acknowledgement with level, subject, comment and package ids, returning the
	 * helper's flag.
	 */
	public boolean saveAcknowledge(String Level, String Subject, String Comment,
			String PackageIds) {

		Parcels bi = new Parcels();

		boolean b = false;
		try {
			if (Util.isNetworkAvailable(this.context))
				b = bi.doSaveAcknowledge(Level, Subject, Comment, PackageIds);

		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Sets the checked status of basket item BasketItemId; CheckedStatus passes through as a
	 * string, unchanged.
	 */
	public boolean setBItemSelected(String BasketItemId, String CheckedStatus) {

		Product bi = new Product();

		boolean b = false;

		try {
			if (Util.isNetworkAvailable(this.context))
				b = bi.doSetBItemSelected(BasketItemId, CheckedStatus);

		} catch (Exception e) {
		}

		return b;

	}

	/**
	 * Records a top-up, forwarding eight strings in declared order, MobileNumber through
	 * PaymentIds, to Payments.doTopUp; returns its flag or false.
	 */
	public boolean topUp(String MobileNumber, String PaymentMethod,
			String Amount, String Bank, String TransactionNumber, String Time,
			String FromBankName, String PaymentIds) {

		Payments bi = new Payments();
		boolean b = false;
		try {
			if (Util.isNetworkAvailable(this.context))
				b = bi.doTopUp(MobileNumber, PaymentMethod, Amount, Bank,
						TransactionNumber, Time, FromBankName, PaymentIds);

		} catch (Exception e) {
		}
		return b;

	}

	/**
	 * Replies to a remark on parcel pid through Parcels.doReplyPkgRemark; false when offline or
	 * failing.
	 */
	public boolean saveParcelRemark(String pid, String remarktxt) {
		boolean bRslt = false;

		Parcels p = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doReplyPkgRemark(pid, remarktxt);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Calls Parcels.doAgreeParcelOffsets for pkgid, the parcel counterpart of agreeAllOffset, and
	 * returns its flag.
	 */
	public boolean agreePclOffset(String pkgid) {
		boolean bRslt = false;

		Parcels p = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doAgreeParcelOffsets(pkgid);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Cancels parcel pkgid through Parcels.doCancelParcel; false means offline, an exception or a
	 * false from the helper.
	 */
	public boolean cancelParcel(String pkgid) {
		boolean bRslt = false;

		Parcels p = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				bRslt = p.doCancelParcel(pkgid);

		} catch (Exception e) {
		}
		return bRslt;
	}

	/**
	 * Lists self-pick dates for station id ssid, or null.
	 */
	public List<PickDateInfo> getSelfDatesById(String ssid) {
		Parcels p = new Parcels();

		List<PickDateInfo> piLst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				piLst = p.doFindSelfPickDates(ssid);

		} catch (Exception e) {
		}

		return piLst;
	}

	/**
	 * Lists home pick dates, or null offline or on error.
	 */
	public List<PickDateInfo> getHomePickDates() {
		Parcels pcl = new Parcels();

		List<PickDateInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = pcl.doGetHomePickDates();
		} catch (Exception e) {
		}
		return lst;
	}

	/**
	 * Lists neighbourhood pick dates as plain strings for nsid, or null.
	 */
	public List<String> getNeighbourPickDates(String nsid) {
		Parcels pcl = new Parcels();

		List<String> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = pcl.doGetNeighbourPickDates(nsid);
		} catch (Exception e) {
		}
		return lst;
	}

	/**
	 * Lists neighbourhood station items for nssid on pickdate, both forwarded as given to
	 * doGetNeighbourStatsionNames; null offline or failing.
	 */
	public List<NbStationItemInfo> getNeighbourStationName(String nssid,
			String pickdate) {
		Parcels pcl = new Parcels();

		List<NbStationItemInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = pcl.doGetNeighbourStatsionNames(nssid, pickdate);
		} catch (Exception e) {
		}
		return lst;
	}

	/**
	 * Gets neighbourhood times for a station id, pick date and station name, or null.
	 */
	public NeighbourTimes getNeighbourTime(String nssid, String pickdate,
			String sname) {
		Parcels pcl = new Parcels();

		NeighbourTimes nt = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				nt = pcl.doGetNeighbourTimes(nssid, pickdate, sname);
		} catch (Exception e) {
		}
		return nt;
	}

	/**
	 * Fetches local delivery methods as a map from String keys to Serializable values, or null
	 * offline or on error.
	 */
	public HashMap<String, Serializable> getCollectMethod() {

		HashMap<String, Serializable> hm = null;

		Parcels pcl = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				hm = pcl.doFindLocalDeliveryMethod();
		} catch (Exception e) {
		}
		return hm;
	}

	/**
	 * Arranges local delivery for the parcels in PackageIds. Nineteen strings go to
	 * Parcels.doArrangeDelivery in declared order, so two swapped arguments still compile; the
	 * helper's string is returned, or "" when offline or failing.
	 */
	public String arrangeParcels(String LocalDeliveryMethod,
			String StationName, String DeliveryDate, String PeriodName,
			String ShipToAddress, String ShipToPhone, String ShipToName,
			String ShipToZip, String PackageIds, String DeliveryFee,
			String CouponId, String NeighbourhoodStationItemId,
			String SelfStationId, String BuildingType, String Block,
			String Street, String Unit1, String Unit2, String BuildingName) {

		String rslt = "";
		Parcels p = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				rslt = p.doArrangeDelivery(LocalDeliveryMethod, StationName,
						DeliveryDate, PeriodName, ShipToAddress, ShipToPhone,
						ShipToName, ShipToZip, PackageIds, DeliveryFee,
						CouponId, NeighbourhoodStationItemId, SelfStationId,
						BuildingType, Block, Street, Unit1, Unit2, BuildingName);

		} catch (Exception e) {
		}
		return rslt;
	}

	/**
	 * Takes the arrangeParcels arguments with ShipmentId appended last and sends them to
	 * Parcels.doReArrangeDelivery; returns its string or "".
	 */
	public String reArrangeParcels(String LocalDeliveryMethod,
			String StationName, String DeliveryDate, String PeriodName,
			String ShipToAddress, String ShipToPhone, String ShipToName,
			String ShipToZip, String PackageIds, String DeliveryFee,
			String CouponId, String NeighbourhoodStationItemId,
			String SelfStationId, String BuildingType, String Block,
			String Street, String Unit1, String Unit2, String BuildingName,
			String ShipmentId) {

		String rslt = "";
		Parcels p = new Parcels();

		try {
			if (Util.isNetworkAvailable(this.context))
				rslt = p.doReArrangeDelivery(LocalDeliveryMethod, StationName,
						DeliveryDate, PeriodName, ShipToAddress, ShipToPhone,
						ShipToName, ShipToZip, PackageIds, DeliveryFee,
						CouponId, NeighbourhoodStationItemId, SelfStationId,
						BuildingType, Block, Street, Unit1, Unit2, BuildingName,
						ShipmentId);

		} catch (Exception e) {
		}
		return rslt;
	}

	// Enqiuries

	public EnquiriesInfo getEnquiriesList(String PageIndex) {
		// Gets a page of enquiries through Enquiries.doGetEnquiriesList; null offline or on error.
		Enquiries pcl = new Enquiries();

		EnquiriesInfo ei = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				ei = pcl.doGetEnquiriesList(PageIndex);
		} catch (Exception e) {
		}
		return ei;
	}

	/**
	 * Loads reply details for enquiry id EnquitiesId, or null.
	 */
	public List<EnquiryReplyDetailInfo> getEnquiries(String EnquitiesId) {

		Enquiries pcl = new Enquiries();

		List<EnquiryReplyDetailInfo> ediLst = null;

		try {
			if (Util.isNetworkAvailable(this.context))

				ediLst = pcl.doGetEnquiries(EnquitiesId);
		} catch (Exception e) {
		}
		return ediLst;

	}

	/**
	 * Saves an enquiry, forwarding area, group, caption, content, type and ParentId in declared
	 * order; returns the helper's flag.
	 */
	public boolean saveEnquiry(String Area, String GroupName, String Caption,
			String Content, String Type, String ParentId) {
		boolean b = false;
		Enquiries pcl = new Enquiries();

		try {
			if (Util.isNetworkAvailable(this.context))
				b = pcl.doSaveEnquiries(Area, GroupName, Caption, Content,
						Type, ParentId);
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Returns only a flag from Login.doForgotPass for uname; no password text comes back to the
	 * caller.
	 */
	public boolean getPassword(String uname) {
		boolean b = false;
		Login pcl = new Login();

		try {
			if (Util.isNetworkAvailable(this.context))
				b = pcl.doForgotPass(uname);
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Looks up the account for a Facebook id and token, returning the helper's
	 * FacebookAccountInfo, or null offline or on error.
	 */
	public FacebookAccountInfo getLoginByFacebook(String facebookId,
			String facebookAccessToken) {

		FacebookAccountInfo fbai = null;
		Login lg = new Login();

		try {
			if (Util.isNetworkAvailable(this.context))

				fbai = lg.doGetLoginByFacebook(facebookId, facebookAccessToken);

		} catch (Exception e) {
		}
		return fbai;
	}

	/**
	 * Lists coupons through Parcels.doFindCoupon, or null.
	 */
	public List<CouponInfo> getCouponByCustome() {

		Parcels pcl = new Parcels();

		List<CouponInfo> lst = null;

		try {
			if (Util.isNetworkAvailable(this.context))
				lst = pcl.doFindCoupon();
		} catch (Exception e) {
		}
		return lst;

	}

	/**
	 * Gets domestic shipping data for url through Product.doGetDomesticShipping; null offline or
	 * failing.
	 */
	public DomesticShipRet getDomesticShipRet(String url) {

		Product pcl = new Product();

		DomesticShipRet ei = null;
		try {
			if (Util.isNetworkAvailable(this.context))
				ei = pcl.doGetDomesticShipping(url);
		} catch (Exception e) {
		}
		return ei;
	}

	/**
	 * Adds remark to order oid via Orders.doReplyOffsetInOrderRemark and returns its flag.
	 */
	public boolean replayOffsetOrder(String oid, String remark) {

		boolean b = false;

		Orders pcl = new Orders();
		try {
			if (Util.isNetworkAvailable(this.context))
				b = pcl.doReplyOffsetInOrderRemark(oid, remark);

		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Sends an exception report by message, date, extra text, ver and type via
	 * Messages.doSendExceptin. Its own failures are swallowed too, so a report that cannot be sent
	 * leaves no trace beyond false.
	 */
	public boolean sendException(String excpmessage, String exceptiondate,
			String additionalmessage, String ver, String exceptiontype) {

		boolean b = false;

		Messages pcl = new Messages();
		try {
			if (Util.isNetworkAvailable(this.context))
				b = pcl.doSendExceptin(excpmessage, exceptiondate,
						additionalmessage, ver, exceptiontype);

		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Lists state names from Addresses.doGetStateListByMY, or null offline or on error.
	 */
	public List<String> getStateListByMY(){
		List<String> liststr = null;
		Addresses adr = new Addresses();
		try {
			if (Util.isNetworkAvailable(this.context))
				liststr = adr.doGetStateListByMY();
		} catch (Exception e) {
		}
		return liststr;
	}
}
