/*
 * Wraps the payment endpoints of a remote JSON API: confirming payments, fetching one payment's
 * detail, listing payments by status, reading the account's payment summary, checking a password
 * and submitting a top-up. Every public method follows one pattern: set the inherited apiCode,
 * fill a ParametersData with the cached customer name, session id and UDID plus its own arguments,
 * build the URL with makeupUrlByParams, POST it with a fresh DefaultHttpClient and parse the body
 * as a JSON object. Success is judged only by ResponseStatus.StatusCode being "200"; otherwise the
 * server Message is logged and a method-specific fallback is returned. The private setJson2
 * helpers copy named string fields into the data objects.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.common.Util;
import com.fenrevan.my.data.OrdersInPaymentInfo;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.PaymentDetail;
import com.fenrevan.my.data.PaymentDetailInfo;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.data.PaymentSummary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Payments extends BizBase {
	private static String TAG = "Payments";

	/**
	 * confirm payments
	 * 
	 * @param PaymentNumbers
	 *            the payment numbers
	 * 
	 * @return boolean
	 * 
	 */
	public boolean doConfirmPayments(String PaymentNumbers, String ver)
			throws ClientProtocolException, IOException, JSONException {
		boolean bRslt = false;

		// apiCode is instance state from BizBase; every method here overwrites it first, before
		// the URL is built, so the value in use belongs to the call in progress.
		this.apiCode = "ConfirmPayments";
		HttpPost httpreq;
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setPaymentNumbers(PaymentNumbers);
		p.setVer(ver);
		httpreq = new HttpPost(makeupUrlByParams(p));
		// A new client is made per call and nothing is caught, so network failures reach the
		// caller as IOException or ClientProtocolException.
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		android.util.Log.i(TAG, "===retSrc===" + retSrc);
		// nextValue returns whatever value the body starts with; a body that is not a JSON object
		// makes the cast below throw ClassCastException, and a body with no value throws
		// JSONException.
		JSONTokener jsonParser = new JSONTokener(retSrc);
		// statusCode===200
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue())
				.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		// The code is compared as text; org.json getString also yields "200" when the server sends
		// the number 200, so either form counts as success.
		if ("200".equals(statusCode)) {
			bRslt = true;
		} else {
			// Message is required on failure: if the key is absent, getString throws JSONException
			// instead of the method returning false.
			String message = rspStatus.getString("Message");
			android.util.Log.i(TAG, "===message===" + message);
		}
		// false covers every answered non-200 status; transport and parse errors are thrown
		// instead.
		return bRslt;
	}

	/**
	 * GetPaymentDetail
	 * 
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public PaymentDetail doGetPaymentDetail(String PaymentId)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "GetPaymentDetail";
		HttpPost httpreq;
		ParametersData p = new ParametersData();
		// Created up front and returned even on failure, so callers never get null but an object
		// whose info and order list stay unset when the status is not 200.
		PaymentDetail ps = new PaymentDetail();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setPaymentId(PaymentId);
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject) jsonParser.nextValue();
		// get ResponseStatus
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			JSONObject jpd = rsp.getJSONObject("PaymentDetail");
			// get PaymentInfo and OrdersInPayment
			JSONObject jpdi = jpd.getJSONObject("PaymentInfo");
			// Both parts are required; a missing PaymentInfo or OrdersInPayment makes the whole
			// call throw JSONException.
			JSONArray joip = jpd.getJSONArray("OrdersInPayment");

			PaymentDetailInfo pi = new PaymentDetailInfo();
			setJson2PaymentDetailInfo(jpdi, pi);
			ArrayList<OrdersInPaymentInfo> msgLst = new ArrayList<OrdersInPaymentInfo>();
			// Each element must be a JSON object with every field setJson2OrdersInPaymentInfo
			// reads; one bad element throws out of the method, so no partially filled detail is
			// returned.
			for (int i = 0; i < joip.length(); i++) {
				JSONObject jmsg = (JSONObject) joip.get(i);
				OrdersInPaymentInfo mr = new OrdersInPaymentInfo();
				this.setJson2OrdersInPaymentInfo(jmsg, mr);
				msgLst.add(mr);
			}
			// Attached only after the loop finishes, so a returned detail has either both parts or
			// neither.
			ps.setPaymentdetailinfo(pi);
			ps.setOrdersinpayment(msgLst);
		} else {
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return ps;
	}

	/**
	 * GetPaymentListByStatus
	 * 
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public List<PaymentInfo> doGetPaymentList(String PaymentStatus)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "GetPaymentListByStatus";
		HttpPost httpreq;
		ParametersData p = new ParametersData();
		// Returned as is on failure, so a non-200 status and an empty PaymentList both reach the
		// caller as an empty list.
		ArrayList<PaymentInfo> msgLst = new ArrayList<PaymentInfo>();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setPaymentStatus(PaymentStatus);
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject) jsonParser.nextValue();
		// get ResponseStatus
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			// get PaymentList
			JSONArray jarray = rsp.getJSONArray("PaymentList");
			// Entries keep server order; three array elements give a three-item list, with
			// RowNumber copied as text rather than used for sorting.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jmsg = (JSONObject) jarray.get(i);
				PaymentInfo mr = new PaymentInfo();
				this.setJson2PaymentInfo(jmsg, mr);
				msgLst.add(mr);
			}
		} else {
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}

	/**
	 * get payment summary
	 * 
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public PaymentSummary doGetPaymentSummary()
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "GetPaymentSummary";
		HttpPost httpreq;
		ParametersData p = new ParametersData();
		// Unlike the other getters this stays null unless the status is 200, so callers must check
		// for null.
		PaymentSummary ps = null;
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject) jsonParser.nextValue();
		// get ResponseStatus
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			ps = new PaymentSummary();
			// The three amounts sit at the top level of the response beside ResponseStatus, not in
			// a nested object; each is read as text and converted by Util.parseDoubleFormat.
			ps.setAmountAvailable(Util.parseDoubleFormat(rsp.getString("AmountAvailable")));
			ps.setAmountPendingVerification(Util.parseDoubleFormat(rsp
					.getString("AmountPendingVerification")));
			ps.setUnpaidOrdersAmount(Util.parseDoubleFormat(rsp.getString("UnpaidOrdersAmount")));
		} else {
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return ps;
	}

	/**
	 * CheckPassword
	 * 
	 * @param password
	 *            the password
	 * @return boolean
	 * 
	 */
	public boolean doCheckPassword(String password)
			throws ClientProtocolException, IOException, JSONException {
		// true only for status 200; a rejected password is a non-200 answer and yields false,
		// while connection or parse problems throw.
		boolean bRslt = false;
		this.apiCode = "CheckPassword";
		HttpPost httpreq;
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setPassword(password);
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		android.util.Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		// statusCode===200
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue())
				.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			bRslt = true;
		} else {
			String message = rspStatus.getString("Message");
			android.util.Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}

	/**
	 * TopUp
	 * 
	 * @param MobileNumber
	 * @param PaymentMethod
	 * @param Amount
	 * @param Bank
	 * @param TransactionNumber
	 * @param Time
	 * @param FromBankName
	 * @param PaymentIds
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public boolean doTopUp(String MobileNumber, String PaymentMethod,
			String Amount, String Bank, String TransactionNumber, String Time,
			String FromBankName, String PaymentIds)
			throws ClientProtocolException, IOException, JSONException {

		boolean bRslt = false;
		this.apiCode = "TopUp";
		HttpPost httpreq;
		// All top-up values are passed through as strings without checks, so Amount, Time and
		// PaymentIds must already be in the form the server expects.
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setMobileNumber(MobileNumber);
		p.setPaymentMethod(PaymentMethod);
		p.setAmount(Amount);
		p.setBank(Bank);
		p.setTransactionNumber(TransactionNumber);
		p.setTime(Time);
		p.setFromBankName(FromBankName);
		p.setPaymentIds(PaymentIds);
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		android.util.Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		// statusCode===200
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue())
				.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			bRslt = true;
		} else {
			String message = rspStatus.getString("Message");
			android.util.Log.i(TAG, "===message===" + message);
		}
		return bRslt;

	}

	/**
	 * Every field is read with getString, which throws JSONException on any missing key and turns
	 * numbers into text, so Qty 2 is stored as "2".
	 */
	private void setJson2OrdersInPaymentInfo(JSONObject jmsg,
			OrdersInPaymentInfo mr) throws JSONException {
		mr.setPaymentId(jmsg.getString("PaymentId"));
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setAgentProductId(jmsg.getString("AgentProductId"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setProductUrl(jmsg.getString("ProductUrl"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setSubTotal(jmsg.getString("SubTotal"));
		mr.setPriceType(jmsg.getString("PriceType"));
		mr.setBalance(jmsg.getString("Balance"));
		mr.setPtNumber(jmsg.getString("PtNumber"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setWeight(jmsg.getString("Weight"));
		mr.setVolumeWeight(jmsg.getString("VolumeWeight"));
		mr.setFirstPaymentExchange(jmsg.getString("FirstPaymentExchange"));
		mr.setSecondPaymentExchange(jmsg.getString("SecondPaymentExchange"));
		mr.setInsured(jmsg.getString("Insured"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setProductImage(jmsg.getString("ProductImage"));
	}

	/**
	 * Same rule as the order helper: all eleven keys must be present or the whole list parse
	 * fails.
	 */
	private void setJson2PaymentInfo(JSONObject jmsg, PaymentInfo mr)
			throws JSONException {
		mr.setRowNumber(jmsg.getString("RowNumber"));
		mr.setPaymentId(jmsg.getString("PaymentId"));
		mr.setPaymentNumber(jmsg.getString("PaymentNumber"));
		mr.setPayDate(jmsg.getString("PayDate"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setOriginalTotal(jmsg.getString("OriginalTotal"));
		mr.setTotal(jmsg.getString("Total"));
		mr.setPaymentType(jmsg.getString("PaymentType"));
		mr.setLocalDeliveryMethod(jmsg.getString("LocalDeliveryMethod"));
		mr.setParentNumber(jmsg.getString("ParentNumber"));
		mr.setIsPayed(jmsg.getString("IsPayed"));
		
		
	}

	/**
	 * Reads the fee and weight breakdown of one payment as strings; no amount is parsed or summed
	 * here.
	 */
	private void setJson2PaymentDetailInfo(JSONObject jmsg,
			PaymentDetailInfo mr) throws JSONException {
		mr.setPaymentId(jmsg.getString("PaymentId"));
		mr.setPaymentNumber(jmsg.getString("PaymentNumber"));
		mr.setIsPayed(jmsg.getString("IsPayed"));
		mr.setPayDate(jmsg.getString("PayDate"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setTotal(jmsg.getString("Total"));
		mr.setPaymentType(jmsg.getString("PaymentType"));
		mr.setShipmentFee(jmsg.getString("ShipmentFee"));
		mr.setPurchaseFee(jmsg.getString("PurchaseFee"));
		mr.setServiceFee(jmsg.getString("ServiceFee"));
		mr.setDeliveryFee(jmsg.getString("DeliveryFee"));
		mr.setActualPay(jmsg.getString("ActualPay"));
		mr.setExchange(jmsg.getString("Exchange"));
		mr.setAdditionalCharge(jmsg.getString("AdditionalCharge"));
		mr.setInsuranceFee(jmsg.getString("InsuranceFee"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setAgentFee(jmsg.getString("AgentFee"));
		mr.setSpecialDiscount(jmsg.getString("SpecialDiscount"));
		mr.setTotalWeight(jmsg.getString("TotalWeight"));
		mr.setChargeWeight(jmsg.getString("ChargeWeight"));
	}

}
