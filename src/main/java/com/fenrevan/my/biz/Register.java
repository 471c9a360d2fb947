/*
 * Creates customer accounts on the server, either directly or through a Facebook-linked create
 * operation, and records the outcome in DgApplication's in-memory map. Both calls set the
 * inherited apiCode, fill a ParametersData from the caller's arguments, POST the built URL and
 * treat ResponseStatus.StatusCode "200" as success. On failure both store the server's Message and
 * MessageChs under "SvrMessage" and "SvrMessageChs" for later display. The Facebook path on
 * success also stores a LoginRet built from SessionAuthentication under R.string.keyloginret, and
 * builds its URL itself through makeupUrlByParamsCreate and encodeParam.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.data.ParametersData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Register extends BizBase {
	private static String TAG = "Register";

	/**
	 * Register
	 * 
	 * @param uname
	 *            the login name
	 * @param password
	 *            the login password
	 * @return boolean
	 * 
	 */
	public boolean doRegister(String uname, String password, String uid,
			String Telephone) throws ClientProtocolException, IOException,
			JSONException {

		this.apiCode = "Register";
		HttpPost httpreq;
		boolean bRslt=false;
		ParametersData p = new ParametersData();
		// Takes the name from the caller, not from CacheFacade as the payment calls do, and sends
		// no session id or UDID.
		p.setCustomerName(uname);
		p.setPassword(password);
		p.setUserId(uid);
		p.setTelephone(Telephone);
		httpreq = new HttpPost(makeupUrlByParams(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		android.util.Log.i(TAG, "===retSrc===" + retSrc);
		JSONTokener jsonParser = new JSONTokener(retSrc);

		JSONObject rspStatus = ((JSONObject) jsonParser.nextValue())
				.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");
		if ("200".equals(statusCode)) {
			bRslt=true;
		} else {
			String message = rspStatus.getString("Message");
			// Both messages are read before either is stored, so a missing MessageChs throws and
			// leaves the map's message entries unchanged.
			String messagechs = rspStatus.getString("MessageChs");
			DgApplication.getInstance().setMemMap("SvrMessage", message);
			DgApplication.getInstance().setMemMap("SvrMessageChs", messagechs);
			android.util.Log.i(TAG, "===message===" + message);
		}

		return bRslt;

	}

	/**
	 * create account through FacebookOperation
	 * 
	 * @param facebookId
	 * @param facebookAccessToken
	 * @param uname
	 * @param password
	 * @return boolean
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public boolean doFacebookOperationCreate(String facebookId,
			String facebookAccessToken, String uname, String password,
			String uid, String Telephone) throws ClientProtocolException,
			IOException, JSONException {

		this.apiCode = "FacebookOperation";
		HttpPost httpreq;
		boolean bRslt = false;
		ParametersData p = new ParametersData();
		p.setFacebookId(facebookId);
		p.setFacebookAccessToken(facebookAccessToken);
		p.setCustomerName(uname);
		p.setPassword(password);
		p.setUserId(uid);
		p.setTelephone(Telephone);
		p.setDeviceToken("");
		p.setDeviceInfo("");
		// Uses makeupUrlByParamsCreate rather than the inherited builder, so the Operation,
		// Facebook and device fields are placed in the URL.
		httpreq = new HttpPost(makeupUrlByParamsCreate(p));
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject) jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		String statusCode = rspStatus.getString("StatusCode");

		if ("200".equals(statusCode)) {
			// get SessionAuthentication
			JSONObject jsnAuthent = rsp.getJSONObject("SessionAuthentication");
			LoginRet ret = new LoginRet();
			// If any SessionAuthentication field is missing, the JSONException propagates before
			// setMemMap, so a half-filled LoginRet is never stored.
			setJson2LoginRet(jsnAuthent, ret);
			DgApplication.getInstance().setMemMap(R.string.keyloginret, ret);
			bRslt = true;
		} else {
			String message = rspStatus.getString("Message");
			String messagechs = rspStatus.getString("MessageChs");
			DgApplication.getInstance().setMemMap("SvrMessage", message);
			DgApplication.getInstance().setMemMap("SvrMessageChs", messagechs);
			android.util.Log.i(TAG, "===message===" + message);
		}
		return bRslt;
	}

	/**
	 * make up get url by params
	 * 
	 * @param p
	 * @return String
	 */
	public String makeupUrlByParamsCreate(ParametersData p) {
		StringBuffer sb = new StringBuffer();
		// uriAPI and apiCode are appended unencoded; only the parameter values below go through
		// encodeParam.
		sb.append(uriAPI).append(apiCode);
		sb.append("&Operation=create");
		sb.append("&FacebookId=" + encodeParam(p.getFacebookId()));
		sb.append("&FacebookAccessToken=" + encodeParam(p.getFacebookAccessToken()));
		sb.append("&CustomerName=" + encodeParam(p.getCustomerName()));
		sb.append("&Password=" + encodeParam(p.getPassword()));
		sb.append("&UserId=" + encodeParam(p.getUserId()));
		sb.append("&DeviceInfo=" + encodeParam(p.getDeviceInfo()));
		sb.append("&Telephone=" + encodeParam(p.getTelephone()));
		sb.append("&DeviceToken=" + encodeParam(p.getDeviceToken()));
		// Values are already percent-encoded, with URLEncoder turning spaces into "+" and CR/LF
		// into %0D/%0A, so these replacements only touch raw text from uriAPI and apiCode; "\r\n"
		// is replaced before "\n" so a CRLF pair becomes one %0D%0A rather than a stray CR
		// followed by %0D%0A.
		String purl = sb.toString().replace(" ", "+").replace("\r\n", "%0D%0A")
				.replace("\n", "%0D%0A");
		// add area
		purl += "&area=my";
		// the full url carries the password and access token, so only the endpoint is logged
		android.util.Log.i(TAG, "===purl==" + uriAPI + apiCode);
		return purl;
	}

	/**
	 * String.valueOf turns null into the text "null", so an unset field is sent as that word
	 * rather than omitted; UTF-8 is always supported, so the checked exception is only rewrapped
	 * as unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * All eight keys must be present; values are kept as strings, including Longitude and
	 * Latitude.
	 */
	private void setJson2LoginRet(JSONObject jmsg, LoginRet mr)
			throws JSONException {
		mr.setCustomerId(jmsg.getString("CustomerId"));
		mr.setCustomerName(jmsg.getString("CustomerName"));
		mr.setSessionId(jmsg.getString("SessionId"));
		mr.setUDID(jmsg.getString("UDID"));
		mr.setLongitude(jmsg.getString("Longitude"));
		mr.setLatitude(jmsg.getString("Latitude"));
		mr.setDeviceToken(jmsg.getString("DeviceToken"));
		mr.setNickName(jmsg.getString("NickName"));
	}

}
