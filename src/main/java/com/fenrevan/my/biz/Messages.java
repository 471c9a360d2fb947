/*
 * Calls the server's message-centre operations over HTTP. Each public method first assigns
 * apiCode, then fills a ParametersData with the cached customer name, UDID and session id plus its
 * own fields, and hands it to post. post builds the URL from the parameters, sends it and parses
 * the reply body as a JSON object. A reply counts as successful only when
 * ResponseStatus.StatusCode is the string "200"; otherwise its Message is logged and the method
 * returns an empty list, "" or false. Network and JSON failures are not caught here and reach the
 * caller as exceptions.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.data.MessageRet;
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
 * 消息中心相关
 */
public class Messages extends BizBase {
	private static String TAG = "Messages";

	/**
	 * 获取消息列表
	 * @param pageIndex
	 * @return 消息列表, empty on a non-200 status
	 */
	public List<MessageRet> doGetMeesageList(String pageIndex)
			throws ClientProtocolException, IOException, JSONException {
		// apiCode is an inherited field rather than a parameter, so it must be assigned before
		// post is called for the request to name this operation.
		apiCode = "GetMessageListWithDetail";
		ArrayList<MessageRet> msgLst = new ArrayList<MessageRet>();
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setPageIndex(pageIndex);
		JSONObject rsp = post(p);
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		// A successful reply with an empty MessageList also returns an empty list, so callers
		// cannot tell "no messages" apart from a refused request.
		if ("200".equals(rspStatus.getString("StatusCode"))) {
			JSONArray jarray = rsp.getJSONArray("MessageList");
			for (int i = 0; i < jarray.length(); i++) {
				// An element that is not a JSON object makes this cast throw ClassCastException,
				// which is not one of the declared exceptions.
				JSONObject jmsg = (JSONObject) jarray.get(i);
				MessageRet mr = new MessageRet();
				// Every key read by setJson2MessageRet is required, so one message missing a field
				// throws and the whole page is lost, not just that entry.
				this.setJson2MessageRet(jmsg, mr);
				msgLst.add(mr);
			}
		} else {
			String message = rspStatus.getString("Message");
			Log.i(TAG, "==message=" + message);
		}
		return msgLst;
	}

	/**
	 * 获取未读消息数, also cached as memMap "UnreadMessageCount"
	 * @return the count as text, "" on a non-200 status
	 */
	public String doGetUnreadMessageCount(String customerName)
			throws ClientProtocolException, IOException, JSONException {
		apiCode = "GetUnreadMessageCount";
		String count = "";
		ParametersData p = new ParametersData();
		// Unlike the other calls, the customer name comes from the caller rather than the cache,
		// while the session id and UDID still come from the cache.
		p.setCustomerName(customerName);
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		JSONObject rsp = post(p);
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if ("200".equals(rspStatus.getString("StatusCode"))) {
			// The count stays the server's text and is never parsed. The memMap entry is written
			// only on success, so a failed call leaves whatever value was cached before.
			count = rsp.getString("UnreadMessageCount");
			DgApplication.getInstance().setMemMap("UnreadMessageCount", count);
		} else {
			String message = rspStatus.getString("Message");
			Log.i(TAG, "==message=" + message);
		}
		return count;
	}

	/**
	 * 设置消息状态
	 * @param id 消息ID
	 * @param opt "r" 已读, "d" 删除
	 */
	public boolean doSetCustomerMessageStatus(String id, String opt)
			throws ClientProtocolException, IOException, JSONException {
		apiCode = "SetCustomerMessageStatus";
		ParametersData p = new ParametersData();
		p.setCustomerName(CacheFacade.getCustomerNameFromCache());
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		p.setMessageId(id);
		// For example, opt "r" sends ToRead Y and ToDelete N, and "d" sends N and Y; any other
		// value, including null, sends N for both.
		p.setToRead("r".equals(opt) ? "Y" : "N");
		p.setToDelete("d".equals(opt) ? "Y" : "N");
		return isOk(post(p));
	}

	/**
	 * 上传客户端异常
	 */
	public boolean doSendExceptin(String msg, String date, String additional, String ver, String type)
			throws ClientProtocolException, IOException, JSONException {
		apiCode = "SaveClientException";
		ParametersData p = new ParametersData();
		p.setMessage(msg);
		p.setExceptiontype(type);
		// With no cached login, the report goes out without a customer id instead of failing.
		LoginRet lr = CacheFacade.getLoginRetFromCache();
		if (lr != null)
			p.setCustomerid(lr.getCustomerId());
		p.setExceptiondate(date);
		p.setAdditionalmessage(additional);
		p.setVer(ver);
		return isOk(post(p));
	}

	/**
	 * Opens a new DefaultHttpClient for each call and ignores the HTTP status; only the JSON body
	 * decides the outcome. The whole body is read into memory and logged before parsing.
	 */
	private JSONObject post(ParametersData p) throws ClientProtocolException, IOException, JSONException {
		HttpPost httpreq = new HttpPost(this.makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG, "==retSrc=" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		// nextValue returns whatever value the body holds; a body that is a JSON array or a bare
		// string makes this cast throw ClassCastException.
		return (JSONObject) jsonParser.nextValue();
	}

	/**
	 * Returns true only for StatusCode "200"; any other code is logged with the server's Message
	 * and gives false. A missing ResponseStatus throws JSONException instead.
	 */
	private boolean isOk(JSONObject rsp) throws JSONException {
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if ("200".equals(rspStatus.getString("StatusCode")))
			return true;
		String message = rspStatus.getString("Message");
		Log.i(TAG, "==message=" + message);
		return false;
	}

	/**
	 * Copies nineteen values as text from the JSON object onto the MessageRet. The keys must match
	 * the server's spelling exactly as written here, and getString throws JSONException for any
	 * key that is absent.
	 */
	private void setJson2MessageRet(JSONObject jmsg, MessageRet mr) throws JSONException {
		mr.setRowNumber(jmsg.getString("RowNumber"));
		mr.setCustomerMessageId(jmsg.getString("CustomerMessageId"));
		mr.setMessageType(jmsg.getString("MessageType"));
		mr.setOrignialMessasgeType(jmsg.getString("OrignialMessasgeType"));
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setCaption(jmsg.getString("Caption"));
		mr.setMessage(jmsg.getString("Message"));
		mr.setIsRead(jmsg.getString("IsRead"));
		mr.setPackageId(jmsg.getString("PackageId"));
		mr.setTopUpId(jmsg.getString("TopUpId"));
		mr.setShipmentId(jmsg.getString("ShipmentId"));
		mr.setCreateBy(jmsg.getString("CreateBy"));
		mr.setUpdateBy(jmsg.getString("UpdateBy"));
		mr.setCreateDate(jmsg.getString("CreateDate"));
		mr.setUpdateDate(jmsg.getString("UpdateDate"));
		mr.setIsHidden(jmsg.getString("IsHidden"));
		mr.setIsInformed(jmsg.getString("IsInformed"));
		mr.setOrderId(jmsg.getString("OrderId"));
		mr.setPackageNumber(jmsg.getString("PackageNumber"));
	}
}
