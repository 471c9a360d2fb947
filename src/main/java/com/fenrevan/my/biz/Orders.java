/*
 * Wraps the server calls for orders, shipments, offsets, coupons and payment behind blocking
 * methods that each return plain data objects. Each public do-method fills a fresh ParametersData
 * with the cached customer name and session id, usually the device UDID, and its own arguments,
 * sets the inherited apiCode, posts to a URL built from those parameters, and parses the JSON
 * reply. A reply counts as successful only when ResponseStatus.StatusCode reads "200"; only then
 * are payload keys copied into data objects through the private setJson2 helpers. Failure statuses
 * come back as false, an unfilled object, an empty list or null, depending on the method, while
 * network and JSON errors are thrown.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ArrivedOrderInfo;
import com.fenrevan.my.data.ArrivedOrderListRet;
import com.fenrevan.my.data.OffsetDetailInfo;
import com.fenrevan.my.data.OffsetDetailRet;
import com.fenrevan.my.data.OrderDetailInfo;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.data.OrderSummary;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.data.PendingSummary;
import com.fenrevan.my.data.PromoCouponInfo;
import com.fenrevan.my.data.ShipSummary;
import com.fenrevan.my.data.WrapOrderInfo;
import com.fenrevan.my.data.WrapOrderRet;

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

public class Orders extends BizBase{
	/**
	 * Tag for every Log call in this class, so request and reply logs can be filtered together.
	 */
	private static String TAG = "Orders";
	
	public Orders(){
		
	}
	
	
	/**
	 * Returns true only for a "200" status. Any other status logs the server Message and returns
	 * false. Network, protocol and JSON failures are not turned into false; they leave as the
	 * declared exceptions, so callers must handle both outcomes.
	 */
	public boolean doSaveNewOrderFrontRemark(String orderid, String orderremarkid, String remarktext)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		// apiCode is instance state written first in every method, before the URL is built from
		// it, so two calls on one Orders object should not interleave.
		apiCode = "SaveNewOrderFrontRemark";
		ParametersData p = new ParametersData();
		
		// Identity values are read from CacheFacade on each call rather than kept in this object,
		// so a session renewed between calls is picked up without creating a new Orders.
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		p.setOrderRemarkId(orderremarkid);
		p.setRemarkText(remarktext);;
		
		// All parameters travel in the URL that makeupUrlByParams returns; no entity body is
		// attached to the POST.
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		// A new DefaultHttpClient is created per call and execute blocks on network I/O, so on
		// Android this has to run off the main thread.
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		// nextValue returns whatever JSON value opens the body; an array or bare text fails the
		// cast with ClassCastException, an empty body throws JSONException, and a reply lacking
		// ResponseStatus also throws JSONException.
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		// The status is compared as text. getString also turns a numeric 200 into "200", so a
		// quoted or unquoted code both count as success; "201" or any other value takes the
		// failure branch.
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			// Message is a required key on failure: a non-200 reply without it throws
			// JSONException instead of returning false.
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * Same request, status check and result rules as doSaveNewOrderFrontRemark; beyond identity it
	 * sends the order id and the reply text under Remark.
	 */
	public boolean doReplyOffsetInOrderRemark(String orderid, String remark)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "ReplyOffsetInOrderRemark";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		p.setRemark(remark);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * Sends only the order id beyond identity. True means a "200" status; a failure status logs
	 * Message and gives false.
	 */
	public boolean doCancelOrder(String orderid)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "CancelOrder";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * Same shape as doCancelOrder with only the endpoint name changed: identity plus order id,
	 * true on "200", false with the Message logged otherwise.
	 */
	public boolean doAgreeOrderOffsets(String orderid)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "AgreeOrderOffsets";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * Every edit value is passed through as a string without parsing or range checks, so an empty
	 * or malformed value reaches the request unchanged. The order of the setters below does not
	 * have to follow the parameter order.
	 */
	public boolean doSaveModifiedOrder(final String orderid, final String UnitPrice, final String DomesticShippingFee,
									   final String Quantity, final String WarehouseCode, final String ShipmentTypeId, 
									   final String Remark, final String IfOutOfStock)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "SaveModifiedOrder";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		p.setUnitPrice(UnitPrice);
		p.setDomesticShippingFee(DomesticShippingFee);
		p.setQuantity(Quantity);
		p.setShipmentTypeId(ShipmentTypeId);
		p.setRemark(Remark);
		p.setIfOutOfStock(IfOutOfStock);
		p.setWarehouseCode(WarehouseCode);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * The result list is empty both on a failure status and when OrderList has no elements, so an
	 * empty list alone does not tell the caller which case happened.
	 */
	public List<OrderInfo> doGetOrderList(String Status)throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetOrderListByStatus";
		
		ParametersData p = new ParametersData();
		ArrayList<OrderInfo> msgLst = new ArrayList<OrderInfo>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setStatus(Status);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// OrderList is required on success; a "200" reply without it throws JSONException
			// rather than returning an empty list.
			JSONArray jarray = rsp.getJSONArray("OrderList");
			
			// Elements are converted in array order, so the list keeps the server's order. One
			// element missing a required key throws, and the partly built list is discarded with
			// the exception.
			for (int i=0; i<jarray.length(); i++) {
				// Each element must be a JSON object; a string or number in the array fails this
				// cast with ClassCastException.
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				OrderInfo mr = new OrderInfo();
				// only pending-reply orders carry their own status; others take the requested one
				if("PendingReply".equals(Status)){
					setJson2OrderInfo(jmsg, mr);
				}else{
					setJson2OrderInfoOthers(jmsg, mr);
					// The status comes from the argument because setJson2OrderInfoOthers never
					// reads OrderStatus. Example: Status "Processing" gives every returned
					// OrderInfo the status "Processing".
					mr.setOrderStatus(Status);
				}
				
				
				msgLst.add(mr);
			}
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		return msgLst;
	}
	
	/**
	 * Returns a fresh OrderSummary whether or not the call succeeded; on a failure status it is
	 * returned with no setter called, so a non-null result is not proof of success.
	 */
	public OrderSummary doGetOrderSummary()throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetOrderSummaryByStatus";
		
		ParametersData p = new ParametersData();
		OrderSummary ps = new OrderSummary();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONObject jmsg = rsp.getJSONObject("Summary");
			
			setJson2OrderSummary(jmsg, ps);
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return ps;
	}

	/**
	 * Sends customer name, session id and warehouse code with no UDID. Each element of the reply's
	 * OrderSummary array becomes one ShipSummary, in array order; a failure status gives an empty
	 * list.
	 */
	public List<ShipSummary> doGetShipSummary(String WarehouseCode)throws ClientProtocolException, IOException, JSONException{
		apiCode = "LoadShipmentListByOrderStatus";
		
		ParametersData p = new ParametersData();
		ArrayList<ShipSummary> msgLst = new ArrayList<ShipSummary>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setWarehouseCode(WarehouseCode);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONArray jarray = rsp.getJSONArray("OrderSummary");
			
			for (int i=0; i<jarray.length(); i++) {
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				ShipSummary mr = new ShipSummary();
				setJson2ShipSummary(jmsg, mr);
				
				msgLst.add(mr);
			}
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return msgLst;
	}
	
	/**
	 * Same pattern as doGetOrderSummary: an unfilled PendingSummary on a failure status, otherwise
	 * the PendingSummary object's seven counts copied as strings.
	 */
	public PendingSummary doGetPendingSummary()throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetPendingSummary";
		
		ParametersData p = new ParametersData();
		PendingSummary ps = new PendingSummary();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONObject jmsg = rsp.getJSONObject("PendingSummary");
			
			setJson2PendingSummary(jmsg, ps);
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return ps;
	}
	
	/**
	 * Unlike the list and summary methods, this returns null on a failure status, so callers must
	 * check for null before reading the shipment code, coupon, orders or address.
	 */
	public ArrivedOrderListRet doGetOrdersByShip(String ShipmentTypeCode)throws ClientProtocolException, IOException, JSONException{
		apiCode = "LoadOrderByOrderStatus";
		
		ParametersData p = new ParametersData();
		ArrivedOrderListRet aor = null;
		ArrayList<ArrivedOrderInfo> msgLst = new ArrayList<ArrivedOrderInfo>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setShipmentTypeCode(ShipmentTypeCode);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// The result is created only after the status check; that placement is what makes a
			// failure return null.
			aor = new ArrivedOrderListRet();
			// ShipmentTypeCode and Coupon are required top-level keys on success; a missing one
			// throws before any order is read.
			aor.setShipmentTypeCode(rsp.getString("ShipmentTypeCode"));
			aor.setCoupon(rsp.getString("Coupon"));
			
			JSONArray jarray = rsp.getJSONArray("OrderList");
			
			for (int i=0; i<jarray.length(); i++) {
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				ArrivedOrderInfo mr = new ArrivedOrderInfo();
				setJson2ArrivedOrderInfo(jmsg, mr);
				
				msgLst.add(mr);
			}
			
			aor.setAoiLst(msgLst);
			
			// an empty string means no address is attached
			if(!"".equals(rsp.getString("Address"))){
				// Reached only when Address is not the empty string. getJSONObject then requires
				// an object, so any other non-empty value, such as plain text, throws
				// JSONException. When skipped, the result simply has no address set.
				JSONObject joaddress = rsp.getJSONObject("Address");
				AddressInfo ai = new AddressInfo();
				setJson2AddressInfo(joaddress, ai);
				aor.setAddress(ai);
			}
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return aor;
	}
	
	/**
	 * On success fills both the order detail and its remarks; on a failure status odr comes back
	 * with neither setter called.
	 */
	public OrderDetailRemarks doGetOrderDetailRemarks(String orderid) throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetOrderDetailWithRemarks";
		
		OrderDetailRemarks odr = new OrderDetailRemarks();
		ParametersData p = new ParametersData();
		ArrayList<OrderRemarksInfo> msgLst = new ArrayList<OrderRemarksInfo>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setOrderId(orderid);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// OrderDetail and Remarks are both required on success; either missing throws
			// JSONException before odr is touched.
			JSONObject jod = rsp.getJSONObject("OrderDetail");
			OrderDetailInfo odi = new OrderDetailInfo();
			setJson2OrderDetailInfo(jod, odi);
			
			JSONArray jarray = rsp.getJSONArray("Remarks");
			
			for (int i=0; i<jarray.length(); i++) {
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				OrderRemarksInfo mr = new OrderRemarksInfo();
				setJson2OrderRemarksInfo(jmsg, mr);
				
				msgLst.add(mr);
			}
			
			// Detail and remarks are attached together only after every remark has parsed, so odr
			// never holds a detail without its list.
			odr.setOdi(odi);
			odr.setOriLst(msgLst);
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return odr;
	}
	
	/**
	 * Same request and result rules as doCancelOrder; only the endpoint name differs. Failures are
	 * logged at error level here.
	 */
	public boolean doPutOrderToCart(String orderid)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "AddProductBackToCartIfCancelOrder";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderId(orderid);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	/**
	 * The only method that builds its URL with makeupOrderOffsetDetailUrl, which puts exactly one
	 * of OrderId or PackageId in the query. Any non-zero flag, negative values included, selects
	 * the package branch.
	 */
	public OffsetDetailRet doGetOrderOffsetDetails(String id, int flag)throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetUnconfirmedOffsetDetails";
		
		OffsetDetailRet odr = new OffsetDetailRet();
		ParametersData p = new ParametersData();
		ArrayList<OffsetDetailInfo> msgLst = new ArrayList<OffsetDetailInfo>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		// flag 0: id is an order id, otherwise a package id
		if(flag==0){
			p.setOrderId(id);
		}else{
			p.setPackageId(id);
		}
		
		
		// flag is passed on so the URL branch matches the setter branch above. Example: flag 1
		// with id "P7" calls setPackageId and appends "&PackageId=P7", never an OrderId.
		HttpPost httpreq = new HttpPost(makeupOrderOffsetDetailUrl(p, flag));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// The three Can values stay as strings exactly as sent; a JSON boolean true becomes
			// "true". All three are required on success, and a missing one throws before the list
			// is read.
			odr.setCanAgree(rsp.getString("CanAgree"));
			odr.setCanReply(rsp.getString("CanReply"));
			odr.setCanCancelOrder(rsp.getString("CanCancelOrder"));
			JSONArray jarray = rsp.getJSONArray("OffsetDetailList");
			
			for (int i=0; i<jarray.length(); i++) {
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				OffsetDetailInfo mr = new OffsetDetailInfo();
				setJson2OffsetDetailInfo(jmsg, mr);
				
				msgLst.add(mr);
			}
			
			odr.setOsdiLst(msgLst);
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return odr;
	}
	
	/**
	 * Sends the shipment type code, address id and OrderIds string as given; this method does not
	 * split or check the id list. A failure status returns an unfilled WrapOrderRet.
	 */
	public WrapOrderRet doGetOrderForWrap(String ShipmentTypeCode, String  CustomerAddressId, String OrderIds)throws ClientProtocolException, IOException, JSONException{
		apiCode = "SelectForWrap";
		
		WrapOrderRet odr = new WrapOrderRet();
		ParametersData p = new ParametersData();
		ArrayList<WrapOrderInfo> msgLst = new ArrayList<WrapOrderInfo>(); 
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setCustomerAddressId(CustomerAddressId);
		p.setShipmentTypeCode(ShipmentTypeCode);
		p.setOrderIds(OrderIds);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// Every totals key below is required on success; one missing key throws JSONException
			// before the order list is read. Numbers keep their string form, for example 12.5
			// becomes "12.5".
			odr.setArrived(rsp.getString("Arrived"));
			odr.setNotArrived(rsp.getString("NotArrived"));
			odr.setInsurance(rsp.getString("Insurance"));
			odr.setGstFee(rsp.getString("GstFee"));
			odr.setTotalWeight(rsp.getString("TotalWeight"));
			odr.setEstimatedTotalWeight(rsp.getString("EstimatedTotalWeight"));
			odr.setPackingWeight(rsp.getString("PackingWeight"));
			odr.setShippingFee(rsp.getString("ShippingFee"));
			odr.setDiscount(rsp.getString("Discount"));
			odr.setAgentFee(rsp.getString("AgentFee"));
			odr.setActualAgentFee(rsp.getString("ActualAgentFee"));
			odr.setDeliveryFee(rsp.getString("DeliveryFee"));
			odr.setShippingFeeDiscount(rsp.getString("ShippingFeeDiscount"));
			odr.setEstimatedTotalAmount(rsp.getString("EstimatedTotalAmount"));
			
			JSONArray jarray = rsp.getJSONArray("OrderList");
			
			for (int i=0; i<jarray.length(); i++) {
				JSONObject jmsg = (JSONObject)jarray.get(i);
				
				WrapOrderInfo mr = new WrapOrderInfo();
				setJson2WrapOrderInfo(jmsg, mr);
				
				msgLst.add(mr);
			}
			
			// The order list is attached last, after all totals and every element have parsed.
			odr.setWoiLst(msgLst);
			
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return odr;
	}
	
	/**
	 * On a failure status the Message is neither read nor logged, and the caller gets an unfilled
	 * PromoCouponInfo. A "200" reply only means the call went through; the coupon's own fields are
	 * copied from PromoCoupon for the caller to inspect.
	 */
	public PromoCouponInfo doValidateCouponCode(String PromotionCouponCode)throws ClientProtocolException, IOException, JSONException{
		apiCode = "ValidateCouponCode";
		
		PromoCouponInfo pcpif = new PromoCouponInfo();
		ParametersData p = new ParametersData();
		
		p.setPromotionCouponCode(PromotionCouponCode);
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONObject jmsg = rsp.getJSONObject("PromoCoupon");
			setJson2PromoCouponInfo(jmsg, pcpif);
		}
		
		return pcpif;
	}
	
	/**
	 * The argument is sent under the Total parameter. Returns "" on a failure status, so an empty
	 * string signals failure rather than a fee; the Message is not logged.
	 */
	public String doGetAgentFee(String coupondiscount)throws ClientProtocolException, IOException, JSONException{
		apiCode = "GetAgentFee";
		
		String agentfee = "";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setTotal(coupondiscount);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// AgentFee is required on success and returned as text, with no numeric parsing here.
			agentfee = rsp.getString("AgentFee");
		}
		
		return agentfee;
	}

	/**
	 * Returns null unless the status is "200". All ten arguments go into the request as given,
	 * together with identity and UDID.
	 */
	public PaymentInfo doSubmitPayToShip(String OrderIds,String ShipmentTypeCode, String ChargeWeight, String PackageWeight, String CustomerAddressId,
										 String CouponId,String CouponCode, String PackageNumbers, 
										 String promotionCouponCharge, String promotionCouponPurchaseDiscount)throws ClientProtocolException, IOException, JSONException{
		apiCode = "PayToShip";
		
		PaymentInfo pmif = null;
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setOrderIds(OrderIds);
		p.setChargeWeight(ChargeWeight);
		p.setShipmentTypeCode(ShipmentTypeCode);
		p.setPackageWeight(PackageWeight);
		p.setCustomerAddressId(CustomerAddressId);
		p.setCouponId(CouponId);
		p.setCouponCode(CouponCode);
		p.setPackageNumbers(PackageNumbers);
		p.setPromotionCouponCharge(promotionCouponCharge);
		p.setPromotionCouponPurchaseDiscount(promotionCouponPurchaseDiscount);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		
		if("200".equals(rspStatus.getString("StatusCode"))){
			// IsPayed, PaymentNumber and PaymentId must all be present on success, or
			// JSONException is thrown before the result is returned.
			pmif = new PaymentInfo();
			pmif.setIsPayed(rsp.getString("IsPayed"));
			pmif.setPaymentNumber(rsp.getString("PaymentNumber"));
			pmif.setPaymentId(rsp.getString("PaymentId"));
		}
		
		return pmif;
	}
	
	/**
	 * Sends shipment type code, the HoldShipment value and warehouse code as given. Returns true
	 * on "200"; otherwise logs Message and returns false.
	 */
	public boolean doHoldShipment(String ShipmentTypeCode, String HoldShipment, String WarehouseCode)throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "HoldShipment";
		ParametersData p = new ParametersData();
		
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setShipmentTypeCode(ShipmentTypeCode);
		p.setHoldShipment(HoldShipment);
		p.setWarehouseCode(WarehouseCode);
		
		HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc==="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue()).getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.e(TAG, "===message==="+message);
		}
		
		return bRslt;
	}
	
	
	
	/**
	 * Copies sixteen keys, each required. A missing key throws JSONException and leaves mr holding
	 * only the keys read before it; a JSON null value is stored as the text "null".
	 */
	private void setJson2OrderInfo(JSONObject jmsg, OrderInfo mr)throws JSONException{
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setOrderStatus(jmsg.getString("OrderStatus"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderDate(jmsg.getString("OrderDate"));
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setAgentProductId(jmsg.getString("AgentProductId"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));
	}
	
	/**
	 * Same as setJson2OrderInfo without OrderStatus, which the caller fills from the requested
	 * status; the other fifteen keys are required.
	 */
	private void setJson2OrderInfoOthers(JSONObject jmsg, OrderInfo mr)throws JSONException{
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderDate(jmsg.getString("OrderDate"));
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setAgentProductId(jmsg.getString("AgentProductId"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));
	}
	
	/**
	 * Five required keys. The counts stay strings, for example a numeric 3 is stored as "3", so
	 * callers parse them if they need arithmetic.
	 */
	private void setJson2ShipSummary(JSONObject jmsg, ShipSummary mr)throws JSONException{
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setArrivedCount(jmsg.getString("ArrivedCount"));
		mr.setNotArrivedCount(jmsg.getString("NotArrivedCount"));
		mr.setHoldStatus(jmsg.getString("HoldStatus"));
	}
	
	/**
	 * Nine required keys, one count per status bucket, each kept as a string.
	 */
	private void setJson2OrderSummary(JSONObject jmsg, OrderSummary mr)throws JSONException{
		mr.setPendingReply(jmsg.getString("PendingReply"));
		mr.setProcessing(jmsg.getString("Processing"));
		mr.setPurchasing(jmsg.getString("Purchasing"));
		mr.setOrderPlaced(jmsg.getString("OrderPlaced"));
		mr.setArrivedInShanghai(jmsg.getString("ArrivedInShanghai"));
		mr.setArrivedInGuangzhou(jmsg.getString("ArrivedInGuangzhou"));
		mr.setOrderInParcel(jmsg.getString("OrderInParcel"));
		mr.setCancelled(jmsg.getString("Cancelled"));
		mr.setCompleted(jmsg.getString("Completed"));
	}
	
	/**
	 * Seven required keys, each copied as a string; a missing key throws and leaves the summary
	 * partly filled.
	 */
	private void setJson2PendingSummary(JSONObject jmsg, PendingSummary mr)throws JSONException{
		mr.setNotPayedPayment(jmsg.getString("NotPayedPayment"));
		mr.setNotCompletedOrder(jmsg.getString("NotCompletedOrder"));
		mr.setArrivedShanghaiOrder(jmsg.getString("ArrivedShanghaiOrder"));
		mr.setPendingDeliveryOrder(jmsg.getString("PendingDeliveryOrder"));
		mr.setPendingConfirmOrder(jmsg.getString("PendingConfirmOrder"));
		mr.setNotCompletedPackage(jmsg.getString("NotCompletedPackage"));
		mr.setItemsInCart(jmsg.getString("ItemsInCart"));
	}
	
	/**
	 * Twenty required keys per arrived order; weights, balance and prices are copied as strings
	 * without conversion.
	 */
	private void setJson2ArrivedOrderInfo(JSONObject jmsg, ArrivedOrderInfo mr)throws JSONException{
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderStatusId(jmsg.getString("OrderStatusId"));
		mr.setBasketItemId(jmsg.getString("BasketItemId"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setProductUrl(jmsg.getString("ProductUrl"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setPriceType(jmsg.getString("PriceType"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setWeight(jmsg.getString("Weight"));
		mr.setBalance(jmsg.getString("Balance"));
		mr.setPoNumber(jmsg.getString("PoNumber"));
		mr.setVolumeWeight(jmsg.getString("VolumeWeight"));
		mr.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setAgentProductId(jmsg.getString("AgentProductId"));
		mr.setProductImage(jmsg.getString("ProductImage"));
	}
	
	/**
	 * Twelve required keys per remark. ParentId and OffsetId are copied as given, so any tie
	 * between remarks or to an offset is left to the caller.
	 */
	private void setJson2OrderRemarksInfo(JSONObject jmsg, OrderRemarksInfo mr)throws JSONException{
		mr.setRemarkType(jmsg.getString("RemarkType"));
		mr.setRemark(jmsg.getString("Remark"));
		mr.setNeedReply(jmsg.getString("NeedReply"));
		mr.setOrderRemarkId(jmsg.getString("OrderRemarkId"));
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setParentId(jmsg.getString("ParentId"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setRemarkFlag(jmsg.getString("RemarkFlag"));
		mr.setCreator(jmsg.getString("Creator"));
		mr.setAttachment(jmsg.getString("Attachment"));
		mr.setOffsetId(jmsg.getString("OffsetId"));
	}
	
	/**
	 * Copies every detail key as a string; all are required, so an order missing any one of them
	 * throws and fails the whole doGetOrderDetailRemarks call.
	 */
	private void setJson2OrderDetailInfo(JSONObject jmsg, OrderDetailInfo mr)throws JSONException{
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderStatusCode(jmsg.getString("OrderStatusCode"));
		mr.setOrderStatus(jmsg.getString("OrderStatus"));
		mr.setOrderDate(jmsg.getString("OrderDate"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setProductUrl(jmsg.getString("ProductUrl"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setActualQty(jmsg.getString("ActualQty"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setUpdateDate(jmsg.getString("UpdateDate"));
		mr.setDropOrder(jmsg.getString("DropOrder"));
		mr.setIfOutOfStock(jmsg.getString("IfOutOfStock"));
		mr.setOffset(jmsg.getString("Offset"));
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
		mr.setRemark(jmsg.getString("Remark"));
		mr.setNeedConfirmOffset(jmsg.getString("NeedConfirmOffset"));
		mr.setCanEdit(jmsg.getString("CanEdit"));
		mr.setTotalPrice(jmsg.getString("TotalPrice"));
		mr.setAgentProductId(jmsg.getString("AgentProductId"));
		mr.setOrderStatusId(jmsg.getString("OrderStatusId"));
		mr.setPendingReply(jmsg.getString("PendingReply"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));
		mr.setInsurance(jmsg.getString("Insurance"));
		mr.setWarehouseCode(jmsg.getString("WarehouseCode"));
	}
	
	/**
	 * Ten required keys per offset entry; amounts such as Total, ReplenishAmount and RefundAmount
	 * are stored as strings without conversion.
	 */
	private void setJson2OffsetDetailInfo(JSONObject jmsg, OffsetDetailInfo mr)throws JSONException{
		mr.setOffsetId(jmsg.getString("OffsetId"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOffsetType(jmsg.getString("OffsetType"));
		mr.setTotal(jmsg.getString("Total"));
		mr.setNote(jmsg.getString("Note"));
		mr.setReplenishAmount(jmsg.getString("ReplenishAmount"));
		mr.setRefundAmount(jmsg.getString("RefundAmount"));
		mr.setBalanceType(jmsg.getString("BalanceType"));
		mr.setPayDate(jmsg.getString("PayDate"));
	}
	
	/**
	 * Ten required keys read from the nested address object. The inner Address key holds text,
	 * distinct from the outer Address object passed in here.
	 */
	private void setJson2AddressInfo(JSONObject jmsg, AddressInfo mr)throws JSONException{
		mr.setCustomerAddressId(jmsg.getString("CustomerAddressId"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setZipCode(jmsg.getString("ZipCode"));
		mr.setAddress(jmsg.getString("Address"));
		mr.setIsMajor(jmsg.getString("IsMajor"));
		mr.setAddressToName(jmsg.getString("AddressToName"));
		mr.setAddressToPhone(jmsg.getString("AddressToPhone"));
		mr.setRegion(jmsg.getString("Region"));
		mr.setShipToCity(jmsg.getString("ShipToCity"));
		mr.setShipToState(jmsg.getString("ShipToState"));
	}
	
	/**
	 * Copies every per-order key for the wrap screen as a string; any missing key throws and
	 * aborts doGetOrderForWrap.
	 */
	private void setJson2WrapOrderInfo(JSONObject jmsg, WrapOrderInfo mr)throws JSONException{
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setOrderNumber(jmsg.getString("OrderNumber"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setProductUrl(jmsg.getString("ProductUrl"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setActualQty(jmsg.getString("ActualQty"));
		mr.setWeight(jmsg.getString("Weight"));
		mr.setVolumeWeight(jmsg.getString("VolumeWeight"));
		mr.setChargeWeight(jmsg.getString("ChargeWeight"));
		mr.setBalance(jmsg.getString("Balance"));
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setOrderStatusId(jmsg.getString("OrderStatusId"));
		mr.setOrderStatusCode(jmsg.getString("OrderStatusCode"));
		mr.setOrderStatusName(jmsg.getString("OrderStatusName"));
		mr.setAltOrderStatusName(jmsg.getString("AltOrderStatusName"));
		mr.setNewBalance(jmsg.getString("NewBalance"));
		mr.setFirstPaymentExchange(jmsg.getString("FirstPaymentExchange"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));
		mr.setInsurance(jmsg.getString("Insurance"));
		mr.setFrontRemark(jmsg.getString("FrontRemark"));
		mr.setTotalPrice(jmsg.getString("TotalPrice"));
		mr.setTotalBalance(jmsg.getString("TotalBalance"));
	}
	
	/**
	 * Eight required keys taken from the PromoCoupon object; the values are stored as given
	 * without checks.
	 */
	private void setJson2PromoCouponInfo(JSONObject jmsg, PromoCouponInfo mr)throws JSONException{
		mr.setIsCanUse(jmsg.getString("IsCanUse"));
		mr.setMsg(jmsg.getString("Msg"));
		mr.setPercent(jmsg.getString("Percent"));
		mr.setCouponTitle(jmsg.getString("CouponTitle"));
		mr.setShipmentType(jmsg.getString("ShipmentType"));
		mr.setUpperLimit(jmsg.getString("UpperLimit"));
		mr.setIsExclusiveness(jmsg.getString("IsExclusiveness"));
		mr.setOriginCode(jmsg.getString("OriginCode"));
	}
	
	/**
	 * Builds uriAPI followed directly by apiCode and the query pairs, so apiCode must already be
	 * set. Example: apiCode "GetUnconfirmedOffsetDetails", flag 0 and order "5" end with
	 * "GetUnconfirmedOffsetDetails&CustomerName=...&UDID=...&SessionId=...&OrderId=5".
	 */
	private String makeupOrderOffsetDetailUrl(ParametersData p, int flag){
		StringBuffer sb = new StringBuffer();
		
		sb.append(uriAPI);
		sb.append(apiCode);
		// Values are concatenated as the getters return them; a null value becomes the text "null"
		// in the query.
		sb.append("&CustomerName="+p.getCustomerName());
		sb.append("&UDID="+p.getUDID());
		sb.append("&SessionId="+p.getSessionId());
		// This branch must use the same flag as the setter branch in doGetOrderOffsetDetails, or
		// the URL would read an id field that was never set.
		if(flag==0){
			sb.append("&OrderId="+p.getOrderId());
		}else{
			sb.append("&PackageId="+p.getPackageId());
		}
		String purl = sb.toString();
		// log only the endpoint, the query carries the session id
		Log.e(TAG, "===purl==="+uriAPI+apiCode);
		
		return purl;
	}
}
