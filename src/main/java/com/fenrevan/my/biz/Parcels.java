/*
 * Client for a parcel-delivery web API. Each public do* method names one operation through the
 * inherited apiCode field and fills a ParametersData with the session id, usually the customer
 * name and device UDID from CacheFacade, and its own arguments. It then posts to the URL that
 * makeupUrlByParams builds, logs the raw body and parses it as a JSON object whose
 * ResponseStatus.StatusCode must be the string "200" before any payload is read. On success the
 * private setJson2* helpers copy named JSON fields one by one into the data classes. On any other
 * status the server's Message is logged and the method returns an empty collection, null, false or
 * "error", depending on its return type; network and parse failures are not caught and reach the
 * caller as exceptions.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.data.AckParcelInfo;
import com.fenrevan.my.data.ArrangeParcelInfo;
import com.fenrevan.my.data.ArrangeParcelRet;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.data.DeliveryMethodInfo;
import com.fenrevan.my.data.NbStationItemInfo;
import com.fenrevan.my.data.NeighbourMethodInfo;
import com.fenrevan.my.data.NeighbourTimes;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.ParcelDetailInfo;
import com.fenrevan.my.data.ParcelDetailRet;
import com.fenrevan.my.data.ParcelInfo;
import com.fenrevan.my.data.ParcelSummary;
import com.fenrevan.my.data.PickDateInfo;
import com.fenrevan.my.data.SelfMethodInfo;
import com.fenrevan.my.data.SelfStationInfo;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.data.StationInfo;
import com.fenrevan.my.data.SubwayDlvDate;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every public method assigns apiCode first and only then calls makeupUrlByParams, so the
 * operation name is in place when the request URL is built; keep that order in any new operation.
 * Each call runs a synchronous HTTP exchange, so callers must run these methods off the Android
 * main thread.
 */
public class Parcels extends BizBase {

	/**
	 * Shared by every method, both for logging the complete response body and for logging the
	 * server's Message when the status is not "200".
	 */
	private static String TAG = "Parcels";

	/**
	 * Lists the customer's parcels in the given status. The result is empty both when the server
	 * reports a non-200 status and when ParcelList is empty, so the return value alone does not
	 * tell the two apart.
	 */
	public List<ParcelInfo> doLoadParcel(String StatusCode)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "LoadParcelByStatusCode";
		ParametersData p = new ParametersData();
		// Created before the request so the same empty list is what a failed status returns.
		ArrayList<ParcelInfo> msgLst = new ArrayList<ParcelInfo>();

		// Customer name and session id are read from CacheFacade, so the cache must already hold
		// them; this operation sends no UDID.
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setStatusCode(StatusCode);

		// The POST below gets no entity, so whatever makeupUrlByParams puts into this URL is
		// everything the server receives.
		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		// A new DefaultHttpClient is made for each call and is not reused between methods.
		HttpClient httpclient = new DefaultHttpClient();
		// Blocks until the server answers; connection and protocol failures surface as IOException
		// or ClientProtocolException.
		HttpResponse httprep = httpclient.execute(httpreq);
		// Reads the whole response body into memory as one string before any parsing starts.
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		// nextValue returns whatever top-level value the body holds; the cast assumes an object,
		// so a top-level array or bare string fails with an unchecked ClassCastException rather
		// than a JSONException.
		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		// getJSONObject throws JSONException when ResponseStatus is missing, so even a failure
		// response must carry it.
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		// Success is a string comparison; Android's getString coerces a numeric 200 to "200", so
		// either form in the JSON passes, while any other code falls to the else branch.
		if ("200".equals(rspStatus.getString("StatusCode")))
		{

			// On success ParcelList must exist even when empty; a missing key throws JSONException
			// instead of returning an empty list.
			JSONArray jarray = rsp.getJSONArray("ParcelList");

			for (int i = 0; i < jarray.length(); i++) {

				// A non-object element makes this cast throw ClassCastException.
				JSONObject jmsg = (JSONObject) jarray.get(i);

				ParcelInfo mr = new ParcelInfo();

				// Any missing field in an entry throws, and the method exits with the exception,
				// so entries already parsed are never returned.
				setJson2ParcelInfo(jmsg, mr);

				msgLst.add(mr);
			}

		} else {

			// Message must be present on the failure path too; without it getString throws
			// JSONException instead of the empty list being returned.
			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}

	/**
	 * Loads the parcels that can be arranged for delivery together with arrived and not-arrived
	 * counts. The returned object is never null; on a non-200 status it is returned as freshly
	 * constructed, with no counts or list set.
	 */
	public ArrangeParcelRet doGetPclForDelivery() throws ClientProtocolException, IOException,
			JSONException {
		this.apiCode = "FindForDelivery";
		ParametersData p = new ParametersData();
		ArrayList<ArrangeParcelInfo> msgLst = new ArrayList<ArrangeParcelInfo>();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		// Unlike doLoadParcel, this request also carries the cached UDID.
		p.setUDID(CacheFacade.getUDIDFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		ArrangeParcelRet apr = new ArrangeParcelRet();
		if ("200".equals(rspStatus.getString("StatusCode")))
		{
			// Both counts are read, as strings, before the list, so a response missing either one
			// fails before any parcel is parsed.
			apr.setArrivedCount(rsp.getString("ArrivedCount"));
			apr.setNotArrivedCount(rsp.getString("NotArrivedCount"));

			// Each entry carries its fee breakdown, mapped by setJson2ArrangeParcelInfo.
			JSONArray jarray = rsp.getJSONArray("ParcelList");

			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jmsg = (JSONObject) jarray.get(i);

				ArrangeParcelInfo mr = new ArrangeParcelInfo();

				setJson2ArrangeParcelInfo(jmsg, mr);

				msgLst.add(mr);
			}
			// The list is attached only after every entry has parsed; a failure midway throws
			// before it is set.
			apr.setArrangeParList(msgLst);
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return apr;
	}

	/**
	 * Sends a reply text for a package remark. Returns true only for status "200"; the rest of the
	 * response body is not read.
	 */
	public boolean doReplyPkgRemark(String pkgid, String remark)
			throws ClientProtocolException, IOException, JSONException {
		// Starts false so the non-200 path needs no assignment.
		boolean bRslt = false;

		this.apiCode = "ReplyPackageInPackageRemark";
		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		// Package id and remark text are passed through unchanged; no check is made for null or
		// empty values here.
		p.setPackageId(pkgid);
		p.setRemark(remark);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode")))
		{
			bRslt = true;
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}


	/**
	 * Records agreement to a parcel's offsets for the given package id; true only when the status
	 * is "200", and nothing else in the response is read.
	 */
	public boolean doAgreeParcelOffsets(String pkgid)
			throws ClientProtocolException, IOException, JSONException {
		boolean bRslt = false;

		this.apiCode = "AgreeParcelOffsets";
		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setPackageId(pkgid);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode")))
		{
			bRslt = true;
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}

	/**
	 * Cancels the parcel with the given package id and reports success as a boolean. Unlike
	 * doReplyPkgRemark and doAgreeParcelOffsets, this request sends no UDID.
	 */
	public boolean doCancelParcel(String pkgid)
			throws ClientProtocolException, IOException, JSONException {
		boolean bRslt = false;

		this.apiCode = "CancelParcel";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setPackageId(pkgid);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode")))
		{
			bRslt = true;
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}


	/**
	 * Loads per-status parcel counts for the customer; an empty list means either a non-200 status
	 * or no summary rows.
	 */
	public List<ParcelSummary> doGetParcelSummary()
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "LoadParcelSummary";
		ParametersData p = new ParametersData();
		ArrayList<ParcelSummary> msgLst = new ArrayList<ParcelSummary>();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// The array sits under the key "ParcelSummary", the same name as the element type, not
			// under ParcelList.
			JSONArray jarray = rsp.getJSONArray("ParcelSummary");

			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jmsg = (JSONObject) jarray.get(i);

				ParcelSummary mr = new ParcelSummary();

				// Each row keeps its status name, code and package count as strings.
				setJson2ParcelSummary(jmsg, mr);

				msgLst.add(mr);
			}

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}


	/**
	 * Loads one parcel by package number together with its orders and remarks. Returns null on a
	 * non-200 status, so callers must check for null before reading any part.
	 */
	public ParcelDetailRet doGetParcelDetail(String pkgno)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "LoadParcelDetail";
		ParametersData p = new ParametersData();

		// Stays null unless the status is "200"; this null is the failure signal.
		ParcelDetailRet pdr = null;

		// Both lists are created up front but are attached to the result only on the success path.
		ArrayList<OrderInfo> odrLst = new ArrayList<OrderInfo>();
		ArrayList<OrderRemarksInfo> pclremarkLst = new ArrayList<OrderRemarksInfo>();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setPackageNumber(pkgno);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			pdr = new ParcelDetailRet();
			JSONArray jarray = rsp.getJSONArray("ParcelDetail");
			// Only the first ParcelDetail element is used and any further ones are ignored; an
			// empty array makes JSONArray.get throw JSONException for the out-of-range index.
			JSONObject jmsg = (JSONObject) jarray.get(0);
			ParcelDetailInfo pdi = new ParcelDetailInfo();
			setJson2ParcelDetailInfo(jmsg, pdi);

			pdr.setPdi(pdi);    // 放入ParcelDetailRet的对象

			// The same variable is reused for each array in turn; OrderList and RemarkList must
			// both be present or the call throws after the detail has already been parsed.
			jarray = rsp.getJSONArray("OrderList");   // 获取对应的订单列表

			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jool = (JSONObject) jarray.get(i);
				OrderInfo mr = new OrderInfo();
				setJson2OrderInfo(jool, mr);
				odrLst.add(mr);

			}

			pdr.setOdrLst(odrLst);
			// 放入ParcelDetailRet的订单列表
			jarray = rsp.getJSONArray("RemarkList");

			for (int i = 0; i < jarray.length(); i++) {
				JSONObject joprl = (JSONObject) jarray.get(i);
				OrderRemarksInfo mr = new OrderRemarksInfo();
				// Each remark is mapped by setJson2PclRemarkInfo, which requires all eight of its
				// keys.
				setJson2PclRemarkInfo(joprl, mr);
				pclremarkLst.add(mr);
			}
			pdr.setPclRemarkLst(pclremarkLst);

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return pdr;
	}


	/**
	 * Loads one shipment by id; null on a non-200 status, otherwise a Shipment filled from the
	 * response's single Shipment object.
	 */
	public Shipment doGetShipment(String ShipmentId)
			throws ClientProtocolException, IOException, JSONException {

		ParametersData p = new ParametersData();

		Shipment s = null;

		// Assigned here after ParametersData is created, but still ahead of makeupUrlByParams as
		// in the other methods.
		this.apiCode = "LoadShipmentAction";
		p.setShipmentId(ShipmentId);
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			s = new Shipment();

			// Shipment is a single JSON object rather than an array, and every key read by
			// setJson2Shipment must be present.
			JSONObject jobject = rsp.getJSONObject("Shipment");

			setJson2Shipment(jobject, s);

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return s;
	}


	/**
	 * Lists delivery dates for the named subway station, each date with its own list of period
	 * strings.
	 */
	public List<SubwayDlvDate> doGetSubwayDlvDates(String StationName)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "FindSubwayDeliveryDates";
		ParametersData p = new ParametersData();
		ArrayList<SubwayDlvDate> msgLst = new ArrayList<SubwayDlvDate>();


		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setStationName(StationName);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// Every entry needs Date, DayOfWeek and a PeriodList array, as read by
			// setJson2SubwayDlvDate.
			JSONArray jarray = rsp.getJSONArray("SubwayDeliveryDates");

			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jmsg = (JSONObject) jarray.get(i);
				SubwayDlvDate mr = new SubwayDlvDate();
				setJson2SubwayDlvDate(jmsg, mr);
				msgLst.add(mr);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}

	/**
	 * Returns the subway station names as plain strings, in the order the server lists them.
	 */
	public List<String> doFindSubwayStations()
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "FindSubwayStations";
		ParametersData p = new ParametersData();
		ArrayList<String> msgLst = new ArrayList<String>();


		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());


		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			JSONArray jarray = rsp.getJSONArray("SubwayStations");

			for (int i = 0; i < jarray.length(); i++) {
				// JSONArray.get returns the raw element without coercion, so a non-string entry
				// such as a number makes this cast throw ClassCastException.
				String jmsg = (String) jarray.get(i);
				msgLst.add(jmsg);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}


	/**
	 * Lists pick-up dates for the given self-pickup station, each date with the periods offered on
	 * it.
	 */
	public List<PickDateInfo> doFindSelfPickDates(String SelfStationId)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "FindSelfPickDates";
		ParametersData p = new ParametersData();
		ArrayList<PickDateInfo> msgLst = new ArrayList<PickDateInfo>();


		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSelfStationId(SelfStationId);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			JSONArray jarray = rsp.getJSONArray("SelfPickDates");

			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jmsg = (JSONObject) jarray.get(i);

				PickDateInfo mr = new PickDateInfo();

				// setJson2PickDateInfo also reads PeriodList, so each entry needs that array
				// besides Date and DayOfWeek.
				setJson2PickDateInfo(jmsg, mr);

				msgLst.add(mr);
			}

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;

	}


	/**
	 * Lists self-pickup stations; unlike the other methods, the customer name comes from the
	 * argument, not from CacheFacade.
	 */
	public List<SelfStationInfo> doFindSelfStations(String user)
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "FindSelfStations";
		ParametersData p = new ParametersData();
		ArrayList<SelfStationInfo> msgLst = new ArrayList<SelfStationInfo>();


		// The caller-supplied name replaces the cached one; session id and UDID still come from
		// the cache.
		p.setCustomerName(user);
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			JSONArray jarray = rsp.getJSONArray("SelfStations");

			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jmsg = (JSONObject) jarray.get(i);

				SelfStationInfo mr = new SelfStationInfo();

				setJson2SelfStationInfo(jmsg, mr);

				msgLst.add(mr);
			}

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}


	/**
	 * Loads the four local delivery methods and returns them in a map under fixed keys. The map is
	 * empty when the status is not "200".
	 */
	public HashMap<String, Serializable> doFindLocalDeliveryMethod()
			throws ClientProtocolException, IOException, JSONException {

		// Serializable as the value type lets one map hold DeliveryMethodInfo, SelfMethodInfo and
		// NeighbourMethodInfo together.
		HashMap<String, Serializable> hmmi = new HashMap<String, Serializable>();
		this.apiCode = "FindLocalDeliveryMethod";

		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// The kind of each method is decided by its position in this array, not by any field
			// inside the entry; fewer than four entries make JSONArray.get throw JSONException,
			// and extra entries are ignored.
			JSONArray jarray = rsp.getJSONArray("LocalDeliveryMethodList");

			// 家居配送方式
			JSONObject jmsg = (JSONObject) jarray.get(0);
			// Positions 0 and 1 share one type and one mapper; only the map key tells home and
			// subway apart.
			DeliveryMethodInfo home = new DeliveryMethodInfo();
			setJson2DeliveryMethodInfo(jmsg, home);
			hmmi.put("homedelivery", home);

			// 地铁站配送方式
			JSONObject josubway = (JSONObject) jarray.get(1);
			DeliveryMethodInfo subway = new DeliveryMethodInfo();
			setJson2DeliveryMethodInfo(josubway, subway);
			hmmi.put("subwaydelivery", subway);

			// 自提货的方式
			JSONObject joself = (JSONObject) jarray.get(2);
			SelfMethodInfo self = new SelfMethodInfo();
			setJson2SelfMethodInfo(joself, self);
			// Readers of this map must use the key spellings exactly as written here, including
			// "selfdelivry".
			hmmi.put("selfdelivry", self);

			// 附属住宅区的方式
			JSONObject jonbh = (JSONObject) jarray.get(3);
			NeighbourMethodInfo nbh = new NeighbourMethodInfo();
			// The neighbourhood entry carries a station list with CatalogCode and Status, parsed
			// by its own mapper.
			setJson2NeibourMethodInfo(jonbh, nbh);
			// As with "selfdelivry", the key "neibourdelivry" must be matched character for
			// character by callers.
			hmmi.put("neibourdelivry", nbh);

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return hmmi;

	}


	/**
	 * Loads parcels that are waiting for the customer's acknowledgement; empty on a non-200 status
	 * or when none are returned.
	 */
	public List<AckParcelInfo> doGetAckParcels()
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "GetAcknowledgeParcels";
		ParametersData p = new ParametersData();
		ArrayList<AckParcelInfo> msgLst = new ArrayList<AckParcelInfo>();


		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// The response key is spelled "DeliveriedParcels"; the lookup must match the server's
			// spelling exactly.
			JSONArray jarray = rsp.getJSONArray("DeliveriedParcels");

			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jmsg = (JSONObject) jarray.get(i);
				AckParcelInfo mr = new AckParcelInfo();
				setJson2AckParcelInfo(jmsg, mr);
				msgLst.add(mr);
			}

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;

	}


	/**
	 * Saves an acknowledgement with level, subject and comment for one or more packages; true only
	 * on status "200".
	 */
	public boolean doSaveAcknowledge(String Level, String Subject, String Comment, String PackageIds)
			throws ClientProtocolException, IOException, JSONException {

		boolean bRslt = false;
		this.apiCode = "SaveAcknowledge";
		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setLevel(Level);
		p.setSubject(Subject);
		p.setComment(Comment);
		// PackageIds is one string passed through as given; no splitting or joining happens here.
		p.setPackageIds(PackageIds);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			bRslt = true;

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}


	/**
	 * Lists home-delivery dates. Entries are parsed inline rather than by setJson2PickDateInfo, so
	 * PeriodList is neither read nor set on these PickDateInfo objects.
	 */
	public List<PickDateInfo> doGetHomePickDates()
			throws ClientProtocolException, IOException, JSONException {
		this.apiCode = "FindHomePickDates";
		ArrayList<PickDateInfo> msgLst = new ArrayList<PickDateInfo>();

		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {
			JSONArray jarray = rsp.getJSONArray("HomePickDates");

			for (int i = 0; i < jarray.length(); i++) {
				PickDateInfo pdi = new PickDateInfo();
				JSONObject jo = (JSONObject) jarray.get(i);
				// Only Date and DayOfWeek are required per entry here, unlike self-pickup dates,
				// which also need PeriodList.
				pdi.setDate(jo.getString("Date"));
				pdi.setDayOfWeek(jo.getString("DayOfWeek"));
				msgLst.add(pdi);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return msgLst;

	}


	/**
	 * Lists pick-up dates for a neighbourhood station as plain strings.
	 */
	public List<String> doGetNeighbourPickDates(String nsid)
			throws ClientProtocolException, IOException, JSONException {
		this.apiCode = "FindNeighbourhoodPickDates";
		ArrayList<String> msgLst = new ArrayList<String>();

		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setNeighbourhoodStationId(nsid);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// The dates are read from an array keyed "SelfPickDates", the same key used by the
			// self-pickup responses.
			JSONArray jarray = rsp.getJSONArray("SelfPickDates");

			for (int i = 0; i < jarray.length(); i++) {
				// Each element must be a JSON string; any other type throws ClassCastException
				// here.
				String tmp = (String) jarray.get(i);
				msgLst.add(tmp);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return msgLst;

	}

	/**
	 * Lists the station items at a neighbourhood station for a chosen date, pairing each item id
	 * with its display name.
	 */
	public List<NbStationItemInfo> doGetNeighbourStatsionNames(String nssid, String pickdate)
			// Neighbourhood StationId and pickdate
			throws ClientProtocolException, IOException, JSONException {
		this.apiCode = "FindNeighbourhoodStationName";
		ArrayList<NbStationItemInfo> msgLst = new ArrayList<NbStationItemInfo>();

		ParametersData p = new ParametersData();

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setNeighbourhoodStationId(nssid);
		p.setPickDate(pickdate);


		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			// The array is again keyed "SelfPickDates", but here its elements are objects holding
			// NeighbourhoodStationItemId and StationItemName.
			JSONArray jarray = rsp.getJSONArray("SelfPickDates");

			for (int i = 0; i < jarray.length(); i++) {
				NbStationItemInfo nsii = new NbStationItemInfo();
				JSONObject jo = (JSONObject) jarray.get(i);
				nsii.setNeighbourhoodStationItemId(jo.getString("NeighbourhoodStationItemId"));
				nsii.setStationItemName(jo.getString("StationItemName"));
				msgLst.add(nsii);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return msgLst;

	}


	/**
	 * Loads the period for a neighbourhood station, date and station name. Returns null on a
	 * non-200 status, otherwise a NeighbourTimes holding one time string.
	 */
	public NeighbourTimes doGetNeighbourTimes(String nssid, String pickdate, String StationName)
			// Neighbourhood StationId and pickdate
			throws ClientProtocolException, IOException, JSONException {
		this.apiCode = "FindNeighbourhoodPeriodList";
		ParametersData p = new ParametersData();

		NeighbourTimes nt = null;

		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setNeighbourhoodStationId(nssid);
		p.setPickDate(pickdate);
		p.setStationName(StationName);


		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			nt = new NeighbourTimes();

			// SelfPickDates is a single-entry object; its value is cut out of the JSON text
			String s = rsp.getJSONObject("SelfPickDates").toString();

			// The slice starts two characters after the first colon, skipping the colon and the
			// opening quote, and ends one before the first closing brace, dropping the closing
			// quote; for {"A":"9-12"} it is substring(6, 10), giving 9-12. The key must contain no
			// colon and the value no closing brace. An empty object {} gives substring(1, 0),
			// which throws StringIndexOutOfBoundsException here, before setTime runs.
			Log.i(TAG, "=========Substring SelfPickDates=========" + s.toString().substring(s.indexOf(":") + 2, s.indexOf("}") - 1));
			// Repeats the same slice for the stored value; keep it in step with the logged one if
			// the extraction ever changes.
			nt.setTime(s.substring(s.indexOf(":") + 2, s.indexOf("}") - 1));

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return nt;

	}


	/**
	 * Books local delivery for the listed packages with the chosen method, slot, address and
	 * building fields. Returns the server's PaymentNumber on success and the literal "error"
	 * otherwise, so callers test the result against "error".
	 */
	public String doArrangeDelivery(
			String LocalDeliveryMethod,
			String StationName,
			String DeliveryDate,
			String PeriodName,
			String ShipToAddress,
			String ShipToPhone,
			String ShipToName,
			String ShipToZip,
			String PackageIds,
			String DeliveryFee,
			String CouponId,
			String NeighbourhoodStationItemId,
			String SelfStationId,
			String BuildingType,
			String Block,
			String Street,
			String Unit1,
			String Unit2,
			String BuildingName)
			throws ClientProtocolException, IOException, JSONException {
		// The failure value stays in place unless the status is "200".
		String rslt = "error";
		this.apiCode = "ArrangeDelivery";

		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setLocalDeliveryMethod(LocalDeliveryMethod);
		p.setStationName(StationName);
		p.setDeliveryDate(DeliveryDate);
		p.setPeriodName(PeriodName);
		p.setShipToAddress(ShipToAddress);
		p.setShipToPhone(ShipToPhone);
		p.setShipToName(ShipToName);
		p.setShipToZip(ShipToZip);
		p.setPackageIds(PackageIds);
		p.setDeliveryFee(DeliveryFee);
		p.setCouponId(CouponId);
		// The NeighbourhoodStationItemId argument is sent as the NeighbourhoodStationId parameter.
		p.setNeighbourhoodStationId(NeighbourhoodStationItemId);
		p.setSelfStationId(SelfStationId);
		p.setBuildingType(BuildingType);
		p.setBlock(Block);
		p.setStreet(Street);
		p.setUnit1(Unit1);
		p.setUnit2(Unit2);
		p.setBuildingName(BuildingName);


		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {
			// PaymentNumber is read from the top level of the response, beside ResponseStatus, and
			// must be present whenever the status is "200".
			rslt = rsp.getString("PaymentNumber");

		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return rslt;
	}


	/**
	 * Changes an existing delivery, identified by ShipmentId, using the same fields as
	 * doArrangeDelivery. Returns "Successful" or "error" rather than a payment number, and sends
	 * no UDID.
	 */
	public String doReArrangeDelivery(
			String LocalDeliveryMethod,
			String StationName,
			String DeliveryDate,
			String PeriodName,
			String ShipToAddress,
			String ShipToPhone,
			String ShipToName,
			String ShipToZip,
			String PackageIds,
			String DeliveryFee,
			String CouponId,
			String NeighbourhoodStationItemId,
			String SelfStationId,
			String BuildingType,
			String Block,
			String Street,
			String Unit1,
			String Unit2,
			String BuildingName,
			String ShipmentId)
			throws ClientProtocolException, IOException, JSONException {
		String rslt = "error";

		this.apiCode = "ReArrangeDelivery";

		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setLocalDeliveryMethod(LocalDeliveryMethod);
		p.setStationName(StationName);
		p.setDeliveryDate(DeliveryDate);
		p.setPeriodName(PeriodName);
		p.setShipToAddress(ShipToAddress);
		p.setShipToPhone(ShipToPhone);
		p.setShipToName(ShipToName);
		p.setShipToZip(ShipToZip);
		p.setPackageIds(PackageIds);
		p.setDeliveryFee(DeliveryFee);
		p.setCouponId(CouponId);
		// As in doArrangeDelivery, the item id argument goes into the NeighbourhoodStationId
		// parameter.
		p.setNeighbourhoodStationId(NeighbourhoodStationItemId);
		p.setSelfStationId(SelfStationId);
		p.setBuildingType(BuildingType);
		p.setBlock(Block);
		p.setStreet(Street);
		p.setUnit1(Unit1);
		p.setUnit2(Unit2);
		p.setBuildingName(BuildingName);
		// ShipmentId is the only parameter that doArrangeDelivery does not send.
		p.setShipmentId(ShipmentId);

		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {
			// Nothing beyond the status is read from a successful response.
			rslt = "Successful";
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}

		return rslt;
	}


	/**
	 * Lists the customer's coupons; the CouponId of an entry is the kind of value
	 * doArrangeDelivery takes as its CouponId argument.
	 */
	public List<CouponInfo> doFindCoupon()
			throws ClientProtocolException, IOException, JSONException {

		this.apiCode = "FindCouponByCustomer";
		ArrayList<CouponInfo> msgLst = new ArrayList<CouponInfo>();
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());


		String apirequestulr = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(apirequestulr);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);

		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rsp = (JSONObject) jsonParser.nextValue();

		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");

		if ("200".equals(rspStatus.getString("StatusCode"))) {

			JSONArray jarray = rsp.getJSONArray("CouponList");

			for (int i = 0; i < jarray.length(); i++) {

				JSONObject jmsg = (JSONObject) jarray.get(i);

				CouponInfo ci = new CouponInfo();

				setJson2CouponInfo(jmsg, ci);

				msgLst.add(ci);
			}
		} else {

			String message = rspStatus.getString("Message");

			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}

	/**
	 * Copies the six fields of one acknowledgement entry; any missing key throws JSONException and
	 * aborts doGetAckParcels.
	 */
	private void setJson2AckParcelInfo(JSONObject jmsg, AckParcelInfo mr)
			throws JSONException {
		mr.setPackageNumber(jmsg.getString("PackageNumber"));
		mr.setPackageId(jmsg.getString("PackageId"));
		mr.setArrivedDate(jmsg.getString("ArrivedDate"));
		mr.setShippedDate(jmsg.getString("ShippedDate"));

		mr.setLocalDeliveryMethod(jmsg.getString("LocalDeliveryMethod"));
		mr.setShipmentMethod(jmsg.getString("ShipmentMethod"));

	}

	/**
	 * Maps a ParcelList entry; every value, weights and dates included, is kept as a string with
	 * no parsing or validation.
	 */
	private void setJson2ParcelInfo(JSONObject jmsg, ParcelInfo mr)
			throws JSONException {

		mr.setPackageNumber(jmsg.getString("PackageNumber"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setShippedDate(jmsg.getString("ShippedDate"));
		mr.setPackageEtaDate(jmsg.getString("PackageEtaDate"));
		mr.setChargeWeight(jmsg.getString("ChargeWeight"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setWarehouseCode(jmsg.getString("WarehouseCode")); //仓库码

	}

	/**
	 * PackageCount stays a string, so callers that need a number must convert it themselves.
	 */
	private void setJson2ParcelSummary(JSONObject jmsg, ParcelSummary mr)
			throws JSONException {

		mr.setStatusName(jmsg.getString("StatusName"));
		mr.setStatusCode(jmsg.getString("StatusCode"));
		mr.setPackageCount(jmsg.getString("PackageCount"));
	}

	/**
	 * Fills date, weekday and a fresh period list; a non-string period element throws
	 * ClassCastException.
	 */
	private void setJson2PickDateInfo(JSONObject jmsg, PickDateInfo mr)
			throws JSONException {

		mr.setDate(jmsg.getString("Date"));
		mr.setDayOfWeek(jmsg.getString("DayOfWeek"));


		JSONArray peirods = jmsg.getJSONArray("PeriodList");

		ArrayList<String> peirodLst = new ArrayList<String>();

		for (int i = 0; i < peirods.length(); i++) {

			String str = (String) peirods.get(i);
			peirodLst.add(str);
		}
		mr.setPeriodList(peirodLst);

	}

	/**
	 * All seven station fields are required, and AheadOfDay and EndOfHour are kept as raw strings.
	 */
	private void setJson2SelfStationInfo(JSONObject jmsg, SelfStationInfo mr)
			throws JSONException {

		mr.setSelfStationId(jmsg.getString("SelfStationId"));
		mr.setStationName(jmsg.getString("StationName"));
		mr.setStationAddress(jmsg.getString("StationAddress"));
		mr.setTelephone(jmsg.getString("Telephone"));
		mr.setMaxWeight(jmsg.getString("MaxWeight"));
		mr.setAheadOfDay(jmsg.getString("AheadOfDay"));
		mr.setEndOfHour(jmsg.getString("EndOfHour"));

	}

	/**
	 * Used for both the home and subway entries of doFindLocalDeliveryMethod; fee and weight
	 * bounds are copied as strings without range checks.
	 */
	private void setJson2DeliveryMethodInfo(JSONObject jmsg, DeliveryMethodInfo mr)
			throws JSONException {

		mr.setDeliveryMethodCode(jmsg.getString("DeliveryMethodCode"));
		mr.setDeliveryMethodName(jmsg.getString("DeliveryMethodName"));
		mr.setDescription(jmsg.getString("Description"));
		mr.setMinFee(jmsg.getString("MinFee"));
		mr.setMinWeight(jmsg.getString("MinWeight"));
		mr.setMaxFee(jmsg.getString("MaxFee"));
		mr.setMaxWeight(jmsg.getString("MaxWeight"));
	}

	/**
	 * Same shape as PickDateInfo parsing, but it fills the separate SubwayDlvDate type used by
	 * doGetSubwayDlvDates.
	 */
	private void setJson2SubwayDlvDate(JSONObject jmsg, SubwayDlvDate mr)
			throws JSONException {

		mr.setDate(jmsg.getString("Date"));
		mr.setDayOfWeek(jmsg.getString("DayOfWeek"));

		JSONArray jarray = jmsg.getJSONArray("PeriodList");
		ArrayList<String> al = new ArrayList<String>();

		for (int i = 0; i < jarray.length(); i++) {

			String priod = (String) jarray.get(i);
			al.add(priod);
		}

		mr.setPeriodList(al);


	}

	/**
	 * Copies the full fee breakdown of an arrangeable parcel; no totals are computed or checked
	 * against the parts here.
	 */
	private void setJson2ArrangeParcelInfo(JSONObject jmsg, ArrangeParcelInfo mr)
			throws JSONException {
		mr.setPackageNumber(jmsg.getString("PackageNumber"));
		mr.setPackageId(jmsg.getString("PackageId"));
		mr.setArrivedDate(jmsg.getString("ArrivedDate"));
		mr.setChargeWeight(jmsg.getString("ChargeWeight"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setPaymentNumber(jmsg.getString("PaymentNumber"));
		mr.setTotal(jmsg.getString("Total"));
		mr.setShipmentFee(jmsg.getString("ShipmentFee"));
		mr.setPurchaseFee(jmsg.getString("PurchaseFee"));
		mr.setInsuranceFee(jmsg.getString("InsuranceFee"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setDiscount(jmsg.getString("Discount"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setAgentFeeDiscount(jmsg.getString("AgentFeeDiscount"));
		mr.setWarehouseCode(jmsg.getString("WarehouseCode"));

	}

	/**
	 * Maps one order of a parcel detail; Insured and GstFee stay as the server's strings.
	 */
	private void setJson2OrderInfo(JSONObject jmsg, OrderInfo mr)
			throws JSONException {

		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));

	}

	/**
	 * Maps one remark of a parcel detail; the reply and offset flags are copied as strings without
	 * interpretation.
	 */
	private void setJson2PclRemarkInfo(JSONObject jmsg, OrderRemarksInfo mr)
			throws JSONException {

		mr.setOrderRemarkId(jmsg.getString("OrderRemarkId"));
		mr.setRemark(jmsg.getString("Remark"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setRemarkFlag(jmsg.getString("RemarkFlag"));
		mr.setNeedReply(jmsg.getString("NeedReply"));
		mr.setCreator(jmsg.getString("Creator"));
		mr.setAttachment(jmsg.getString("Attachment"));
		mr.setOffsetId(jmsg.getString("OffsetId"));

	}


	/**
	 * Maps the single ParcelDetail entry; NeedConfirmOffset and ShipmentId are kept as strings,
	 * like every other field.
	 */
	private void setJson2ParcelDetailInfo(JSONObject jmsg, ParcelDetailInfo mr)
			throws JSONException {

		mr.setPackageId(jmsg.getString("PackageId"));
		mr.setPackageNumber(jmsg.getString("PackageNumber"));
		mr.setPackageWeight(jmsg.getString("PackageWeight"));
		mr.setChargeWeight(jmsg.getString("ChargeWeight"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setArrivedDate(jmsg.getString("ArrivedDate"));
		mr.setTotal(jmsg.getString("Total"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
		mr.setNeedConfirmOffset(jmsg.getString("NeedConfirmOffset"));
		mr.setWarehouseCode(jmsg.getString("WarehouseCode"));
		mr.setInsured(jmsg.getString("Insured"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setShipmentId(jmsg.getString("ShipmentId"));


	}


	/**
	 * Fills the self-pickup method's shared fields plus DeliveryFee, then builds its station list
	 * from CollectionList.
	 */
	private void setJson2SelfMethodInfo(JSONObject jmsg, SelfMethodInfo mr)
			throws JSONException {
		mr.setDeliveryMethodCode(jmsg.getString("DeliveryMethodCode"));
		mr.setDeliveryMethodName(jmsg.getString("DeliveryMethodName"));
		mr.setDescription(jmsg.getString("Description"));
		mr.setMinFee(jmsg.getString("MinFee"));
		mr.setMinWeight(jmsg.getString("MinWeight"));
		mr.setMaxFee(jmsg.getString("MaxFee"));
		mr.setMaxWeight(jmsg.getString("MaxWeight"));
		mr.setDeliveryFee(jmsg.getString("DeliveryFee"));

		JSONArray jarray = jmsg.getJSONArray("CollectionList");

		ArrayList<StationInfo> al = new ArrayList<StationInfo>();
		for (int i = 0; i < jarray.length(); i++) {

			StationInfo ai = new StationInfo();

			// getJSONObject is used rather than a cast, so a non-object element throws
			// JSONException here instead of ClassCastException.
			JSONObject job = jarray.getJSONObject(i);

			// The station id comes from the SelfStationId key; the neighbourhood mapper fills the
			// same field from a different key.
			ai.setStationId(job.getString("SelfStationId"));
			ai.setStationName(job.getString("StationName"));
			ai.setStationAddress(job.getString("StationAddress"));
			ai.setTelephone(job.getString("Telephone"));
			ai.setMaxWeight(job.getString("MaxWeight"));
			ai.setAheadOfDay(job.getString("AheadOfDay"));
			ai.setEndOfHour(job.getString("EndOfHour"));

			al.add(ai);

		}

		mr.setCollectionList(al);
	}

	/**
	 * Fills the neighbourhood method without fee or weight bounds; its stations carry CatalogCode
	 * and Status instead of StationAddress.
	 */
	private void setJson2NeibourMethodInfo(JSONObject jmsg, NeighbourMethodInfo mr)
			throws JSONException {

		mr.setDeliveryMethodCode(jmsg.getString("DeliveryMethodCode"));
		mr.setDeliveryMethodName(jmsg.getString("DeliveryMethodName"));
		mr.setDescription(jmsg.getString("Description"));
		mr.setDeliveryFee(jmsg.getString("DeliveryFee"));

		JSONArray jarray = jmsg.getJSONArray("CollectionList");

		ArrayList<StationInfo> al = new ArrayList<StationInfo>();
		for (int i = 0; i < jarray.length(); i++) {

			StationInfo ai = new StationInfo();

			JSONObject job = jarray.getJSONObject(i);

			// The same stationId field holds a NeighbourhoodStationId here, so a StationInfo's id
			// means different things depending on which list it came from.
			ai.setStationId(job.getString("NeighbourhoodStationId"));
			ai.setStationName(job.getString("StationName"));
			ai.setCatalogCode(job.getString("CatalogCode"));
			ai.setTelephone(job.getString("Telephone"));
			ai.setMaxWeight(job.getString("MaxWeight"));
			ai.setAheadOfDay(job.getString("AheadofDay"));  // key spelled with a lower-case "of" here
			ai.setEndOfHour(job.getString("EndOfHour"));
			ai.setStatus(job.getString("Status")); // 本类独有的字段


			al.add(ai);

		}

		mr.setCollectionList(al);

	}


	/**
	 * Maps one coupon; FaceValue is kept as a string and is not used in any fee arithmetic in this
	 * class.
	 */
	private void setJson2CouponInfo(JSONObject jmsg, CouponInfo mr)
			throws JSONException {

		mr.setCouponId(jmsg.getString("CouponId"));
		mr.setCouponNumber(jmsg.getString("CouponNumber"));
		mr.setAltCouponName(jmsg.getString("AltCouponName"));
		mr.setFaceValue(jmsg.getString("FaceValue"));

	}

	/**
	 * Every key listed below must be present; a single missing one makes doGetShipment throw
	 * instead of returning its null failure value.
	 */
	private void setJson2Shipment(JSONObject jmsg, Shipment s)
			throws JSONException {

		s.setDeliveryWeekday(jmsg.getString("DeliveryWeekday"));
		s.setChargeWeight(jmsg.getString("ChargeWeight"));
		s.setPackageWeight(jmsg.getString("PackageWeight"));
		s.setNeighbourhoodStationItemStationItemName(jmsg.getString("NeighbourhoodStationItemStationItemName"));
		s.setNeighbourhoodStationStationName(jmsg.getString("NeighbourhoodStationStationName"));
		s.setShipmentId(jmsg.getString("ShipmentId"));
		s.setCustomerId(jmsg.getString("CustomerId"));
		s.setLocalDeliveryMethod(jmsg.getString("LocalDeliveryMethod"));
		s.setStationName(jmsg.getString("StationName"));
		s.setPeriodName(jmsg.getString("PeriodName"));
		s.setDeliveryDate(jmsg.getString("DeliveryDate"));
		s.setShipToAddress(jmsg.getString("ShipToAddress"));
		s.setShipToPhone(jmsg.getString("ShipToPhone"));
		s.setShipToZip(jmsg.getString("ShipToZip"));
		s.setShipToName(jmsg.getString("ShipToName"));
		s.setIsPicked(jmsg.getString("IsPicked"));
		s.setIsCancelled(jmsg.getString("IsCancelled"));
		s.setIsProcessing(jmsg.getString("IsProcessing"));
		s.setDeliveryRemark(jmsg.getString("DeliveryRemark"));
		s.setShipmentTypeRegionId(jmsg.getString("ShipmentTypeRegionId"));
		s.setSelfStationId(jmsg.getString("SelfStationId"));
		s.setIsLocked(jmsg.getString("IsLocked"));
		s.setNeighbourhoodStationItemId(jmsg.getString("NeighbourhoodStationItemId"));
		s.setShipToAddress1(jmsg.getString("ShipToAddress1"));
		s.setShipToAddress2(jmsg.getString("ShipToAddress2"));
		s.setShipToCity(jmsg.getString("ShipToCity"));
		s.setShipToState(jmsg.getString("ShipToState"));
		s.setMrtStationItemId(jmsg.getString("MrtStationItemId"));
		s.setIsModifyed(jmsg.getString("IsModifyed"));
		s.setBuildingType(jmsg.getString("BuildingType"));
		s.setBlock(jmsg.getString("Block"));
		s.setStreet(jmsg.getString("Street"));
		s.setUnitStart(jmsg.getString("UnitStart"));
		s.setUnitEnd(jmsg.getString("UnitEnd"));
		s.setBuildingName(jmsg.getString("BuildingName"));

	}


}
