/*
 * Talks to the customer enquiry service: it lists enquiries page by page, fetches the replies of
 * one enquiry, and posts a new enquiry or reply. Each method sets the inherited apiCode and sends
 * the cached customer name, session id and UDID through the URL built by makeupUrlByParams. It
 * then reads a JSON object whose ResponseStatus.StatusCode must be "200" before any data is taken;
 * other codes only log Message. The two private mappers copy required string fields from each JSON
 * element into data objects and throw JSONException when any is missing.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.data.EnquiriesDetailInfo;
import com.fenrevan.my.data.EnquiriesInfo;
import com.fenrevan.my.data.EnquiryReplyDetailInfo;
import com.fenrevan.my.data.ParametersData;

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
 * 投诉相关
 */
public class Enquiries  extends  BizBase{
	/**
	 * Log tag for the raw replies, per-reply traces and server messages.
	 */
	private static String TAG="Enquiries";
	
	/**
	 * 获取投诉或动议列表
	 * @param PageIndex
	 * @return 投诉、动议列表
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public EnquiriesInfo doGetEnquiriesList(String PageIndex) 
							throws ClientProtocolException, IOException, JSONException
	{
		apiCode="GetEnquiriesList";
		// Stays null unless the reply succeeds, so callers must check for null; doGetEnquiries
		// returns an empty list instead.
		EnquiriesInfo ei=null;
		ParametersData p = new ParametersData(); 
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		// The page number is passed on as text; no page size is set here.
		p.setPageIndex(PageIndex);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		// A fresh client with default timeouts is made per call; network errors propagate to the
		// caller.
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq); 
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		// A reply that is not a JSON object fails this cast with ClassCastException.
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))
		{
			// Once the status is 200, EnquiriesList is required; its absence throws JSONException
			// rather than returning an empty page.
			JSONArray jarray=rsp.getJSONArray("EnquiriesList"); 
			ei= new EnquiriesInfo();
			ArrayList<EnquiriesDetailInfo> msgLst=new ArrayList<EnquiriesDetailInfo>();
	        for (int i=0;i<jarray.length();i++)
	        {
	        	JSONObject jmsg = (JSONObject) jarray.get(i);
	        	EnquiriesDetailInfo mr=new EnquiriesDetailInfo();
				this.setJson2EnquiriesDetailInfo(jmsg,mr);
	        	msgLst.add(mr); 
	        }
	        ei.setEqLst(msgLst);
	        // Read only after every row is parsed, and kept as text; a missing TotalCount throws
	        // JSONException and the parsed rows are lost with it.
	        ei.setTotalCount(rsp.getString("TotalCount"));
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return ei;
	}
	
	/**
	 * 获取本帖子回复列表
	 * @param EnquitiesId
	 * @return 回复列表
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public List<EnquiryReplyDetailInfo> doGetEnquiries(String EnquitiesId) 
							throws ClientProtocolException, IOException, JSONException
	{
		apiCode="GetEnquiries";
		// Returned empty when the server reports failure.
		ArrayList<EnquiryReplyDetailInfo> msgLst=new ArrayList<EnquiryReplyDetailInfo>();
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		// Selects the enquiry whose replies are fetched.
		p.setEnquitiesId(EnquitiesId);
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq); 
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
		JSONObject rsp = (JSONObject) jsonParser.nextValue();  
		JSONObject rspStatus=rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")))//正常返回
		{
			// Replies are kept in the order of the Enquiries array; each is logged with its index,
			// date and content as it is added.
			JSONArray jarray=rsp.getJSONArray("Enquiries");
	        for (int i=0;i<jarray.length();i++)
	        {
	        	JSONObject jmsg = (JSONObject) jarray.get(i);
	        	EnquiryReplyDetailInfo mr=new EnquiryReplyDetailInfo();
				this.setJson2EnquiriesReplyInfo(jmsg,mr);
	        	Log.i(TAG, "====Enquiry====="+i+"===createdate=="+mr.getCreateDate()+"=="+mr.getContent());
	        	msgLst.add(mr); 
	        }
		}else
		{
			String message=rspStatus.getString("Message");
			Log.i(TAG, "==message="+message);
		}
		
        return msgLst;
	}
	
	/**
	 * 保存投诉或动议
	 * @param Area 区域 
	 * @param GroupName 组名
	 * @param Caption 投诉或动议抬头
	 * @param Content 内容
	 * @param Type 类型
	 * @param ParentId 回复ID
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean doSaveEnquiries(String Area,String GroupName,String Caption,String Content,String Type,String ParentId) throws ClientProtocolException, IOException, JSONException
	{
		// True only when StatusCode is "200"; no id of the saved entry is read back.
		boolean bRslt=false;
		apiCode="SaveEnquiries";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setGroupName(GroupName);
		p.setCaption(Caption);
		p.setContent(Content);
		p.setType(Type);
		p.setParentId(ParentId);
		// All text fields are sent as given, with no trimming or length check here.
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p)); 	 	

		HttpResponse httprep = new DefaultHttpClient().execute(httpreq); 
		String retSrc = EntityUtils.toString(httprep.getEntity()); 	
		Log.i(TAG, "==retSrc="+retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc); 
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
	 * JSON数据转为EnquiriesDetailInfo
	 * @param jmsg
	 * @param mr
	 * @throws JSONException
	 */
	private void setJson2EnquiriesDetailInfo(JSONObject jmsg, EnquiriesDetailInfo mr) throws JSONException
	{
		// All fourteen fields are required. One missing key throws JSONException, so the whole
		// page is lost, not just that row.
		mr.setRowNumber(jmsg.getString("RowNumber"));
		mr.setCustomerServiceId(jmsg.getString("CustomerServiceId"));
		mr.setParentId(jmsg.getString("ParentId"));
		mr.setCaption(jmsg.getString("Caption"));
		mr.setContent(jmsg.getString("Content"));
		mr.setIsActive(jmsg.getString("IsActive"));
		mr.setCreateBy(jmsg.getString("CreateBy"));
		mr.setNickName(jmsg.getString("NickName"));
		mr.setUpdateBy(jmsg.getString("UpdateBy"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setUpdateDate(jmsg.getString("UpdateDate"));
		mr.setType(jmsg.getString("Type"));
		mr.setAskAttachment(jmsg.getString("AskAttachment"));
		mr.setConsultCount(jmsg.getString("ConsultCount"));
	}
	
	/**
	 * JSON数据转为EnquiryReplyDetailInfo
	 * @param jmsg
	 * @param mr
	 * @throws JSONException
	 */
	private void setJson2EnquiriesReplyInfo(JSONObject jmsg, EnquiryReplyDetailInfo mr) throws JSONException
	{
		// All sixteen fields are required. Unlike the list mapper, this one also requires
		// CatalogCode, IsViewed and IsReplied and does not read RowNumber, ParentId, NickName or
		// ConsultCount.
		mr.setCustomerServiceId(jmsg.getString("CustomerServiceId"));
		mr.setCustomerServiceItemId(jmsg.getString("CustomerServiceItemId"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setUserId(jmsg.getString("UserId"));
		mr.setCaption(jmsg.getString("Caption"));
		mr.setContent(jmsg.getString("Content"));
		mr.setIsActive(jmsg.getString("IsActive"));
		mr.setCreateBy(jmsg.getString("CreateBy"));
		mr.setUpdateBy(jmsg.getString("UpdateBy"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setUpdateDate(jmsg.getString("UpdateDate"));
		mr.setType(jmsg.getString("Type"));
		mr.setCatalogCode(jmsg.getString("CatalogCode"));
		mr.setAskAttachment(jmsg.getString("AskAttachment"));
		mr.setIsViewed(jmsg.getString("IsViewed"));
		mr.setIsReplied(jmsg.getString("IsReplied"));
	}
}
