/*
 * Wraps the address web calls for the logged-in customer. Each public method stores its API name
 * in the inherited apiCode field, fills a ParametersData with the cached customer name and session
 * id plus its own arguments, and posts to the URL that makeupUrlByParams builds from it. Every
 * reply must be a JSON object whose ResponseStatus holds a StatusCode. On any code other than
 * "200" the Message is only logged. Address objects are copied by setJson2AddressInfo, which reads
 * apiCode to decide whether city and state are present, so apiCode must be set before parsing and
 * it stays set between calls on the same instance.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ParametersData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Addresses extends BizBase{
	/**
	 * Log tag for the raw reply and the server messages written by every method.
	 */
	private static String TAG="Addresses";
	
	/**
	 * 获取地址列表
	 * @return 地址列表
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public List<AddressInfo> doGetAddressList(String user) throws ClientProtocolException, IOException, JSONException
	{
		// Set before parsing: setJson2AddressInfo sees "GetAddressList" here, so list entries
		// never get ShipToCity or ShipToState filled.
		apiCode="GetAddressList";
		ParametersData p = new ParametersData();
		ArrayList<AddressInfo> msgLst=new ArrayList<AddressInfo>();
		// Unlike the other methods, the customer name comes from the argument, not from the cached
		// login; the session id is still the cached one, which is an empty string when no login is
		// cached.
		p.setCustomerName(user);
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		// No entity is attached, so the parameters reach the server only through the URL that
		// makeupUrlByParams builds from p.
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		
		// A new client is made on each call. This is the only method in the file that sets
		// timeouts: 15 * 1000 ms = 15 s both for connecting and for waiting on data. The other
		// methods keep the client defaults.
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		
		// Network failures propagate as ClientProtocolException or IOException; the HTTP status
		// line is never checked, only the JSON status below.
		HttpResponse httprep = httpclient.execute(httpreq); 
		// The whole body is read into one string and logged before parsing.
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		
		Log.i(TAG, "==retSrc="+retSrc);
		// nextValue must yield a JSONObject; a reply that is a JSON array or a bare value fails
		// the cast with ClassCastException, which is not among the declared exceptions.
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		// A missing ResponseStatus or StatusCode, or a missing Message on failure, throws
		// JSONException to the caller.
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		// The code is compared as text, so only exactly "200" counts as success.
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			// Each element must be an object; for example, a three-element AddressList gives a
			// three-item list in the server's order.
			JSONArray jarray=rsp.getJSONArray("AddressList");
	        for (int i=0;i<jarray.length();i++)
	        {
	        	JSONObject jmsg = (JSONObject) jarray.get(i);
	        	AddressInfo mr=new AddressInfo();
	        	this.setJson2AddressInfo(jmsg,mr);
	        	msgLst.add(mr);
	        }
		}else
		{
			// Failure is only logged, so the caller gets an empty list and cannot tell it apart
			// from an account with no addresses.
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return (List<AddressInfo>) msgLst;
	}

	/**
	 * 地址详情
	 * @param AddressId 
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public AddressInfo doGetAddressDetail(String AddressId) throws ClientProtocolException, IOException, JSONException
	{
		apiCode="GetAddressDetail";
		// Returned even when the server reports failure, then holding whatever AddressInfo's
		// constructor sets, so a null check cannot detect an error.
		AddressInfo ai=new AddressInfo();
		ParametersData p = new ParametersData();
		// Customer name and session id both come from the cached login and are empty strings when
		// none is cached.
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setAddressId(AddressId);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		// No timeouts are set on this client, so the call waits as long as the client defaults
		// allow.
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			// The detail is a single object, not an array. Because apiCode is "GetAddressDetail"
			// here, setJson2AddressInfo also requires ShipToCity and ShipToState.
			JSONObject address=rsp.getJSONObject("AddressDetail");
        	this.setJson2AddressInfo(address,ai);
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return ai;
	}
	
	
	/**
	 * 删除地址
	 * @param AddressId 
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean doDeleteAddress(String AddressId) throws ClientProtocolException, IOException, JSONException
	{
		// Stays false unless the reply's StatusCode is "200"; transport or parse errors throw
		// instead of returning false.
		boolean bRslt=false;
		apiCode="DeleteAddress";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		// The address to remove is sent through the same AddressId field that doGetAddressDetail
		// and doSetDefaultAddress use.
		p.setAddressId(AddressId);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			bRslt=true;
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return bRslt;
	}
	
	/**
	 * 新增地址
	 * @param ZipCode 邮编
	 * @param AddressToName
	 * @param AddressToPhone
	 * @param Region
	 * @param Address1
	 * @param Address2
	 * @param city
	 * @param state
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean doSaveNewAddress(String ZipCode,String AddressToName,String AddressToPhone,String Region,String Address1,String Address2,String city,String state) throws ClientProtocolException, IOException, JSONException
	{
		boolean bRslt=false;
		// No address id is sent, and only the status is read from the reply, so the id of the new
		// address is not available to the caller.
		apiCode="SaveNewAddress";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setZipCode(ZipCode);
		p.setAddressToName(AddressToName);
		p.setAddressToPhone(AddressToPhone);
		p.setRegion(Region);
		p.setAddress1(Address1);
		p.setAddress2(Address2);
		p.setCity(city);
		p.setState(state);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			bRslt=true;
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return bRslt;
	}
	
	/**
	 * 设置默认地址
	 * @param AddressId 
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean doSetDefaultAddress(String AddressId) throws ClientProtocolException, IOException, JSONException
	{
		boolean bRslt=false;
		// Same request shape as doDeleteAddress, differing only in the API name; the result is
		// true only for StatusCode "200".
		apiCode="SetDefaultAddress";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setAddressId(AddressId);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			bRslt=true;
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return bRslt;
	}

	/**
	 * 修改地址
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean doUpdateAddress(String CustomerAddressId,String ZipCode,String AddressToName,String AddressToPhone,String Region,String Address1,String Address2,String city,String state
	) throws ClientProtocolException, IOException, JSONException
	{
		boolean bRslt=false;
		apiCode="UpdateAddress";
		ParametersData p = new ParametersData();
		// The address being changed is passed as CustomerAddressId, not through setAddressId as in
		// the delete, detail and default calls.
		p.setCustomerAddressId(CustomerAddressId);
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setZipCode(ZipCode);
		p.setAddressToName(AddressToName);
		p.setAddressToPhone(AddressToPhone);
		p.setRegion(Region);
		p.setAddress1(Address1);
		p.setAddress2(Address2);
		p.setCity(city);
		p.setState(state);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			bRslt=true;
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return bRslt;
	}
	
	/**
	 * 获取省市列表
	 * @return 省
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public List<String> doGetStateListByMY() throws ClientProtocolException, IOException, JSONException
	{
		List<String> liststr=new ArrayList<String>();;
		// Only the cached customer name and session id are sent; no country or other filter is set
		// here.
		apiCode="GetStateListByMY";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httprep = httpclient.execute(httpreq); 
		
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			// The state names come from this reply's AddressList key. Each element is turned into
			// text with toString: strings pass through as they are, and a nested object would
			// appear as its JSON text.
			JSONArray jsary=rsp.getJSONArray("AddressList");
			for(int i=0;i<jsary.length();i++)
			{
				liststr.add(jsary.get(i).toString());
			}
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        // Empty when the server reports failure.
        return liststr;
	}
	
	
	/**
	 * 读JSON 到  AddressInfo
	 * @param jmsg
	 * @param mr
	 * @throws JSONException
	 */
	private void setJson2AddressInfo(JSONObject jmsg, AddressInfo mr) throws JSONException
	{
		// getString throws JSONException when a key is absent. An address missing any of these ten
		// fields aborts the whole call, discarding every address already parsed in a list.
		mr.setCustomerAddressId(jmsg.getString("CustomerAddressId"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setZipCode(jmsg.getString("ZipCode"));
		mr.setAddress(jmsg.getString("Address"));
		mr.setShipToAddress1(jmsg.getString("ShipToAddress1"));
		mr.setShipToAddress2(jmsg.getString("ShipToAddress2"));
		mr.setIsMajor(jmsg.getString("IsMajor"));
		mr.setAddressToName(jmsg.getString("AddressToName"));
		mr.setAddressToPhone(jmsg.getString("AddressToPhone"));					
		mr.setRegion(jmsg.getString("Region"));
		// Keyed on the shared apiCode rather than a parameter: city and state are read only while
		// apiCode equals "GetAddressDetail", so the same JSON parsed after another method set
		// apiCode leaves them unset.
		if("GetAddressDetail".equals(apiCode))
		{
			mr.setShipToCity(jmsg.getString("ShipToCity"));
			mr.setShipToState(jmsg.getString("ShipToState"));
		}
	}
}
