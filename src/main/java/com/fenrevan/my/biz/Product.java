/*
 * Wraps a set of shop and basket web-service calls and turns their JSON replies into the app's
 * data objects. Every public method follows the same sequence: set the inherited apiCode, fill a
 * fresh ParametersData, build the URL with makeupUrlByParams, POST it with a new
 * DefaultHttpClient, then parse the body as one JSON object. Each reply carries a ResponseStatus
 * object, and only a StatusCode of "200" leads to parsing the payload. On any other status the
 * server Message is logged and a fallback value is returned: an empty list, false, "error", null
 * or an unfilled summary. The private setJson2 helpers copy named JSON keys into setters, and any
 * missing key aborts the whole call with a JSONException.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.common.Util;
import com.fenrevan.my.data.BItemInfo;
import com.fenrevan.my.data.BaskItemDetailInfo;
import com.fenrevan.my.data.CartSummary;
import com.fenrevan.my.data.CategoryInfo;
import com.fenrevan.my.data.CheckOutSummary;
import com.fenrevan.my.data.DomesticShipRet;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.ProductInfo;
import com.fenrevan.my.data.TopFeeInfo;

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

/**
 * Holds no state of its own apart from the inherited apiCode field, which every method overwrites
 * before building its request URL.
 */
public class Product extends BizBase{
	/**
	 * Log tag shared by all the raw-response and failure-message log lines below.
	 */
	private static String TAG="Product";
	
	/**
	 * Fetches the category list using an empty ParametersData, so, unlike most calls here, no
	 * customer name, UDID or session id is copied from CacheFacade. Returns an empty list when the
	 * status is not "200".
	 */
	public List<CategoryInfo> doGetProductCategories() throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetProductCategories";
		ParametersData p = new ParametersData();
		List<CategoryInfo> msgLst = new ArrayList<CategoryInfo>();
		
	    // The blocking execute and the full body read mean callers must run this off the Android
	    // UI thread.
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		// Reads the whole response entity into one string, so the full body is held in memory
		// before parsing starts.
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		// The cast assumes the top-level JSON value is an object, and a bare array or string reply
		// fails here with a ClassCastException.
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		// The literal comes first in the comparison, so a null from getString cannot throw here; a
		// missing StatusCode key throws JSONException from getString instead.
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONArray jarray = rsp.getJSONArray("Categories");
	        // Keeps the server's order; each element must be a JSON object or the cast on the next
	        // line fails.
	        for (int i = 0; i < jarray.length(); i++) {
	            JSONObject jmsg = (JSONObject)jarray.get(i);
                CategoryInfo mr = new CategoryInfo();
                //set value
                setJson2CategoryInfo(jmsg,mr);
                msgLst.add(mr);
	        }
		}else{
			// Failure is only logged and the caller receives the still-empty list, so "no
			// categories" and "request refused" look the same to the caller.
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}

	/**
	 * Returns one page of hot products for a category. Both arguments are passed through as
	 * strings without validation, and session fields are read from CacheFacade at call time.
	 */
	public List<ProductInfo> doGetHotProducts(String pageindex,String categoryid
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetHotProducts";
		ParametersData p = new ParametersData();
		List<ProductInfo> msgLst = new ArrayList<ProductInfo>();
    	// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setPageIndex(pageindex);
    	// The category goes through setProductCatagoryId here, while the search call below uses
    	// setCatagoryId, so the two requests carry it through different ParametersData fields.
    	p.setProductCatagoryId(categoryid);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			// Products sit under the HotProductsList key in this reply, whereas the search reply
			// uses SearchResult, and both go through the same ProductInfo mapper.
			JSONArray jarray = rsp.getJSONArray("HotProductsList");
	        for (int i = 0; i < jarray.length(); i++) {
	            JSONObject jmsg = (JSONObject)jarray.get(i);
                ProductInfo mr = new ProductInfo();
                //set value
                setJson2ProductInfo(jmsg,mr);
                msgLst.add(mr);
	        }
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}
	
	/**
	 * Keyword search within a category, paged by pageindex. The reply shape matches the
	 * hot-products call apart from the array key, so a non-200 status likewise yields an empty
	 * list.
	 */
	public List<ProductInfo> doSearchHotProduct(String pageindex,String categoryid,String keyword
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "SearchHotProduct";
		ParametersData p = new ParametersData();
		List<ProductInfo> msgLst = new ArrayList<ProductInfo>();
		
    	//自动填充用户名、标示码、sessonId
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setPageIndex(pageindex);
    	p.setCatagoryId(categoryid);
    	p.setKeywords(keyword);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			JSONArray jarray = rsp.getJSONArray("SearchResult");
	        for (int i = 0; i < jarray.length(); i++) {
	            JSONObject jmsg = (JSONObject)jarray.get(i);
                ProductInfo mr = new ProductInfo();
                //set value
                setJson2ProductInfo(jmsg,mr);
                msgLst.add(mr);
	        }
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return msgLst;
	}
	
	/**
	 * Adds a hot product to the basket and reports only success (true) or any non-200 status
	 * (false). All eight values are positional strings, and their order differs from doSaveBItem,
	 * where Remark and Insured come before IfOutOfStock.
	 */
	public boolean doAddToCart(String TopProductId,String UnitPrice,String DomesticShippingFee,String Quantity,
			String ShipmentTypeId,String IfOutOfStock,String Remark,String Insured
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "AddHotProductToCart";
		ParametersData p = new ParametersData();
		boolean rslt = false;
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setTopProductId(TopProductId);
    	p.setUnitPrice(UnitPrice);
    	p.setDomesticShippingFee(DomesticShippingFee);
    	p.setQuantity(Quantity);
    	p.setShipmentTypeId(ShipmentTypeId);
    	p.setIfOutOfStock(IfOutOfStock);
    	p.setRemark(Remark);
    	p.setInsured(Insured);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		// No payload is read on success, so the new basket item's id is not returned to the
		// caller.
		if("200".equals(rspStatus.getString("StatusCode"))){
			rslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return rslt;
	}
	
	/**
	 * Loads one page of the basket with its totals. When the status is not "200", the returned
	 * CartSummary is the freshly constructed object with no setters called and no basket list
	 * assigned.
	 */
	public CartSummary doGetCartSummary(String PageIndex
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetCartSummary";
		ParametersData p = new ParametersData();
		CartSummary cs = new CartSummary();
		List<BItemInfo> msgLst = new ArrayList<BItemInfo>();
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setPageIndex(PageIndex);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		// All summary fields below are required keys, so a reply without, for example, GstFee
		// throws instead of returning a partial summary.
		if("200".equals(rspStatus.getString("StatusCode"))){
			// set value
			cs.setPrepay(Util.parseDoubleFormat(rsp.getString("Prepay")));
			cs.setTotalAmount(Util.parseDoubleFormat(rsp.getString("TotalAmount")));
			cs.setItemCount(rsp.getString("ItemCount"));
			cs.setSelectedItemCount(rsp.getString("SelectedItemCount"));
			cs.setGstFee(rsp.getString("GstFee"));
			// set basketItems
			JSONArray jarray = rsp.getJSONArray("BasketItems");
	        for (int i = 0; i < jarray.length(); i++) {
	            JSONObject jmsgobject = (JSONObject)jarray.get(i);
	            // A group without a Value array throws JSONException and discards everything
	            // parsed so far.
	            JSONArray jmsgArray = jmsgobject.getJSONArray("Value");
	            for (int j = 0; j < jmsgArray.length(); j++) {
	            	JSONObject jmsg = (JSONObject)jmsgArray.get(j);
	            	
	                BItemInfo mr = new BItemInfo();
	                // set mr value
	                setJson2BItemInfo(jmsg, mr);
	                msgLst.add(mr);
	            }
	        }
	        // set basketItems array
	        cs.setBasketItems(msgLst);
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return cs;
	}
	
	/**
	 * Removes basket items in a single request. BasketItemIdArray is one string handed to
	 * ParametersData as is, so any list formatting the server expects must already be applied by
	 * the caller.
	 */
	public boolean doRemoveCartItems(String BasketItemIdArray
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "RemoveCartItems";
		ParametersData p = new ParametersData();
		boolean bRslt = false;
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setBasketItemIdArray(BasketItemIdArray);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		// Only the status is checked, so true means the server accepted the request, not that each
		// listed id existed.
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}
	
	/**
	 * Sets the selection flag of one basket item to CheckedStatus, passed as a string. Returns
	 * true only when the status is "200".
	 */
	public boolean doSetBItemSelected(String BasketItemId,String CheckedStatus
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "SetBasketItemSelected";
		ParametersData p = new ParametersData();
		boolean bRslt = false;
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setBasketItemId(BasketItemId);
    	p.setCheckedStatus(CheckedStatus);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}
	
	/**
	 * Saves an edited basket item, identified by BasketItemId, with the same fields as adding,
	 * plus WarehouseCode. Arguments are positional strings, so swapping two of them still compiles
	 * but sends the wrong values.
	 */
	public boolean doSaveBItem(String BasketItemId,String UnitPrice,String DomesticShippingFee,
			String Quantity,String ShipmentTypeId,String Remark,String Insured,String IfOutOfStock,String WarehouseCode
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "SaveModifiedBasketItem";
		ParametersData p = new ParametersData();
		boolean bRslt = false;
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setBasketItemId(BasketItemId);
    	p.setUnitPrice(UnitPrice);
    	p.setDomesticShippingFee(DomesticShippingFee);
    	p.setQuantity(Quantity);
    	p.setShipmentTypeId(ShipmentTypeId);
    	p.setRemark(Remark);
    	p.setInsured(Insured);
    	p.setIfOutOfStock(IfOutOfStock);
    	p.setWarehouseCode(WarehouseCode);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}
	
	/**
	 * Same request and parsing flow as doGetCartSummary, but SelectedItemCount is not read, so the
	 * CheckOutSummary never has it set. A non-200 status again returns an unfilled object.
	 */
	public CheckOutSummary doGetCheckOutSummary(String PageIndex
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetCheckOutSummary";
		ParametersData p = new ParametersData();
		CheckOutSummary cos = new CheckOutSummary();
		List<BItemInfo> msgLst = new ArrayList<BItemInfo>();
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setPageIndex(PageIndex);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			// set value
			cos.setPrepay(Util.parseDoubleFormat(rsp.getString("Prepay")));
			cos.setTotalAmount(Util.parseDoubleFormat(rsp.getString("TotalAmount")));
			cos.setItemCount(rsp.getString("ItemCount"));
			cos.setGstFee(rsp.getString("GstFee"));
			// set basketItems
			JSONArray jarray = rsp.getJSONArray("BasketItems");
	        for (int i = 0; i < jarray.length(); i++) {
	            JSONObject jmsgobject = (JSONObject)jarray.get(i);
	            JSONArray jmsgArray = jmsgobject.getJSONArray("Value");
	            for (int j = 0; j < jmsgArray.length(); j++) {
	            	JSONObject jmsg = (JSONObject)jmsgArray.get(j);
	            	
	                BItemInfo mr = new BItemInfo();
	                // set mr value
	                setJson2BItemInfo(jmsg, mr);
	                msgLst.add(mr);
	            }
	        }
	        // set basketItems array
	        cos.setBasketItems(msgLst);
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return cos;
	}
	
	/**
	 * Submits payment for the checkout. AuthorizeForBalance is passed through unchanged, and the
	 * result is the server's PaymentNumber on success.
	 */
	public String doPayForCheckingOut(String AuthorizeForBalance
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "PayForCheckingOut";
		ParametersData p = new ParametersData();
		// The literal "error" is returned for every non-200 status, so callers compare against
		// this exact string to detect failure.
		String rslt = "error";
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setAuthorizeForBalance(AuthorizeForBalance);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" +retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			// Throws JSONException if a "200" reply lacks PaymentNumber, rather than falling back
			// to "error".
			rslt = rsp.getString("PaymentNumber");
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return rslt;
	}
	
	/**
	 * Fetches the full detail of one basket item. Returns null on a non-200 status, so callers
	 * must null-check before use.
	 */
	public BaskItemDetailInfo doGetBaskItemDetail(String BasketItemId
			) throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetBaskItemDetail";
		ParametersData p = new ParametersData();
		BaskItemDetailInfo bid = null;
		// set value
    	p.setCustomerName(CacheFacade.getCustomerNameFromCache());
    	p.setUDID(CacheFacade.getUDIDFromCache());
    	p.setSessionId(CacheFacade.getSessionIdFromCache());
    	p.setBasketItemId(BasketItemId);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			// The detail sits in a nested BasketItemDetail object, unlike the domestic shipping
			// reply, whose fields are read from the top level.
			JSONObject jmsg = rsp.getJSONObject("BasketItemDetail");
			
            bid = new BaskItemDetailInfo();
            // set value
            setJson2BaskItemDetail(jmsg, bid);
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return bid;
	}
	
	/**
	 * Requests shipping fees for a product page address. Only the url parameter is set, so no
	 * cached customer or session values are sent. Returns null on a non-200 status.
	 */
	public DomesticShipRet doGetDomesticShipping(String url) throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetDomesticShipping";
		ParametersData p = new ParametersData();
		DomesticShipRet bid = null;
		// set value
    	p.setUrl(url);
	    HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
            bid = new DomesticShipRet();
            // set value
            setJson2DomesticShipRet(rsp, bid);
		}else{
			String message = rspStatus.getString("Message");
			Log.i(TAG, "===message===" + message);
		}
		return bid;
	}
	/**
	 * Copies ExpressFee and builds one TopFeeInfo per TopFees element, in reply order, each tagged
	 * with its WarehouseCode.
	 */
	private void setJson2DomesticShipRet(JSONObject jmsg,DomesticShipRet mr) throws JSONException{
		mr.setExpressFee(jmsg.getString("ExpressFee"));
		JSONArray jarray = jmsg.getJSONArray("TopFees");
		ArrayList<TopFeeInfo> blst = new ArrayList<TopFeeInfo>();
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jobj = (JSONObject)jarray.get(i);
            TopFeeInfo bii=  new TopFeeInfo();
            bii.setWarehouseCode(jobj.getString("WarehouseCode"));
            // getBoolean fails with JSONException if ExistsTopFee is missing or not readable as a
            // boolean.
            boolean b = jobj.getBoolean("ExistsTopFee");
            // The TopFee object is read only when the flag is true, so entries without a fee can
            // omit it, and their six fee fields stay at TopFeeInfo's defaults.
            if(b){
            	JSONObject jdfi = jobj.getJSONObject("TopFee");
            	bii.setAddFee(jdfi.getString("AddFee"));
            	bii.setAddStandard(jdfi.getString("AddStandard"));
            	bii.setDestination(jdfi.getString("Destination"));
            	bii.setServiceType(jdfi.getString("ServiceType"));
            	bii.setStartFee(jdfi.getString("StartFee"));
            	bii.setStartStandard(jdfi.getString("StartStandard"));
            }
            // The flag is stored on every entry so that callers can tell a real fee from the unset
            // defaults.
            bii.setExistsTopFee(b);
        	blst.add(bii);
        }
		// An empty TopFees array still sets an empty list, never null.
		mr.setTopfees(blst);
	}

	/**
	 * Every one of the five keys is required, and all values, including OrderBy, are kept as
	 * strings with no conversion.
	 */
	private void setJson2CategoryInfo(JSONObject jmsg,CategoryInfo mr) throws JSONException{
		mr.setProductCategoryId(jmsg.getString("ProductCategoryId"));
	    mr.setCategoryName(jmsg.getString("CategoryName"));
	    mr.setOrderBy(jmsg.getString("OrderBy"));
	    mr.setAltCategoryName(jmsg.getString("AltCategoryName"));
	    mr.setImageUrl(jmsg.getString("ImageUrl"));
	}
	
	/**
	 * Fills all fifteen ProductInfo fields as raw strings, so prices, counts and dates are neither
	 * parsed nor formatted here. Any absent key throws and ends the whole list call.
	 */
	private void setJson2ProductInfo(JSONObject jmsg,ProductInfo mr) throws JSONException{
		mr.setTopProductId(jmsg.getString("TopProductId"));
	    mr.setVendorName(jmsg.getString("VendorName"));
	    mr.setProductName(jmsg.getString("ProductName"));
	    mr.setProductUrl(jmsg.getString("ProductUrl"));
	    mr.setUnitPrice(jmsg.getString("UnitPrice"));
	    mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
	    mr.setBuyCount(jmsg.getString("BuyCount"));
	    mr.setProductImage(jmsg.getString("ProductImage"));
	    mr.setCid(jmsg.getString("Cid"));
	    mr.setCreateBy(jmsg.getString("CreateBy"));
	    mr.setUpdateBy(jmsg.getString("UpdateBy"));
	    mr.setCreateDate(jmsg.getString("CreateDate"));
	    mr.setUpdateDate(jmsg.getString("UpdateDate"));
	    mr.setCatalogCodes(jmsg.getString("CatalogCodes"));
	    mr.setOriginCode(jmsg.getString("OriginCode"));					
	}
	
	/**
	 * Maps one basket item of twenty-six fields, shared by the cart and checkout summaries. Money
	 * fields such as UnitPrice, SubTotal and Total stay as strings, unlike the summary's Prepay
	 * and TotalAmount.
	 */
	private void setJson2BItemInfo(JSONObject jmsg,BItemInfo bii) throws JSONException{
		bii.setRowNumber(jmsg.getString("RowNumber"));
		bii.setOrderById(jmsg.getString("OrderById"));
		bii.setBasketItemId(jmsg.getString("BasketItemId"));
		bii.setCustomerId(jmsg.getString("CustomerId"));
		bii.setAgentProductId(jmsg.getString("AgentProductId"));
		bii.setPurchaseType(jmsg.getString("PurchaseType"));
		bii.setProductName(jmsg.getString("ProductName"));
		bii.setProductUrl(jmsg.getString("ProductUrl"));
		bii.setVendorName(jmsg.getString("VendorName"));
		bii.setQty(jmsg.getString("Qty"));
		bii.setUnitPrice(jmsg.getString("UnitPrice"));
		bii.setInternalShipmentPrice(jmsg.getString("InternalShipmentPrice"));
		bii.setActualShipmentFee(jmsg.getString("ActualShipmentFee"));
		bii.setSubTotal(jmsg.getString("SubTotal"));
		bii.setTotal(jmsg.getString("Total"));
		bii.setPriceType(jmsg.getString("PriceType"));
		bii.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
		bii.setRemark(jmsg.getString("Remark"));
		bii.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
		bii.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		bii.setProductImage(jmsg.getString("ProductImage"));
		bii.setSelectStatus(jmsg.getString("SelectStatus"));
		bii.setOriginCode(jmsg.getString("OriginCode"));	
		bii.setGstFee(jmsg.getString("GstFee"));	
		bii.setInsured(jmsg.getString("Insured"));
		bii.setWarehouseCode(jmsg.getString("WarehouseCode"));					
	}
	
	/**
	 * Maps the nested detail object, including IfOutOfStock, Insured and WarehouseCode, which
	 * doSaveBItem sends back when the item is edited. All values are stored as received strings.
	 */
	private void setJson2BaskItemDetail(JSONObject jmsg,BaskItemDetailInfo mr) throws JSONException{
		mr.setProductImage(jmsg.getString("ProductImage"));
		mr.setProductName(jmsg.getString("ProductName"));
		mr.setVendorName(jmsg.getString("VendorName"));
		mr.setUnitPrice(jmsg.getString("UnitPrice"));
		mr.setInternalShipmentFee(jmsg.getString("InternalShipmentFee"));
		mr.setQty(jmsg.getString("Qty"));
		mr.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
		mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
		mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
		mr.setRemark(jmsg.getString("Remark"));
		mr.setAlternative(jmsg.getString("Alternative"));
		mr.setIfOutOfStock(jmsg.getString("IfOutOfStock"));
		mr.setGstFee(jmsg.getString("GstFee"));
		mr.setInsured(jmsg.getString("Insured"));
		mr.setWarehouseCode(jmsg.getString("WarehouseCode"));
		mr.setProductUrl(jmsg.getString("ProductUrl"));						
	}
}
