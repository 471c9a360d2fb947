/*
 * Wraps the server's account calls (login, session renewal, logout, password reset, Facebook login
 * and Facebook binding) for callers that want a plain result. Each public do-method sets the
 * shared apiCode, fills a ParametersData, POSTs to the URL built from it and parses the JSON
 * reply. On status code "200" it reads the body; otherwise it records the server's messages. The
 * login-style calls copy SessionAuthentication into a LoginRet through setJson2LoginRet and store
 * it in DgApplication's memory map under R.string.keyloginret, where later code can find the
 * current session.
 */
package com.fenrevan.my.biz;

import android.net.Uri;
import android.util.Log;

import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.FacebookAccountInfo;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.data.ParametersData;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login extends BizBase{
	
	private static String TAG = "Login";

	
	
	/**
	 * Unlike the other calls, this one returns false instead of failing when the response, its
	 * entity or its body is null or empty. It parses only when the tokener's text form contains
	 * ResponseStatus. If the status is not 200, Message and MessageChs are saved under SvrMessage
	 * and SvrMessageChs for the UI, and a missing key there throws JSONException.
	 */
	public boolean doLogin(String uname,String password,String UDID) throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "Login";
		ParametersData p = new ParametersData();
		p.setCustomerName(uname);
		p.setPassword(password);
		p.setUDID(UDID);

		//make up url with parameters
		String purl = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = "";
		if(httprep != null){
			if( httprep.getEntity() != null){
				retSrc = EntityUtils.toString(httprep.getEntity());
			}
		}
		// EntityUtils may return null for an entity with no content, so null and empty are both
		// checked before parsing.
		if(retSrc != null && retSrc.length() > 0){
			Log.i(TAG,"==retSrc length="+retSrc.length());
			JSONTokener jsonParser = new JSONTokener(retSrc);
			if(jsonParser.toString().contains("ResponseStatus")){
				// The cast throws ClassCastException if the body is a JSON array rather than an
				// object.
				JSONObject rsp = (JSONObject)jsonParser.nextValue();
				JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
				if("200".equals(rspStatus.getString("StatusCode"))){
					bRslt = true;
					JSONObject rspAuth = rsp.getJSONObject("SessionAuthentication");
					//set session and keep it
					LoginRet ret = new LoginRet();
					setJson2LoginRet(rspAuth,ret);
					
					// Stored only after setJson2LoginRet returns, so a reply that lacks an auth
					// field throws first and leaves the previous LoginRet in place.
					DgApplication.getInstance().setMemMap(R.string.keyloginret, ret);
				}
				else{
					String message = rspStatus.getString("Message");
					String messagechs = rspStatus.getString("MessageChs");
					DgApplication.getInstance().setMemMap("SvrMessage", message);
					DgApplication.getInstance().setMemMap("SvrMessageChs", messagechs);
					Log.i(TAG,"===message==="+ message);
				}
			}
		}
		
		return bRslt;
	}
	
	/**
	 * Renews the cached session for uname. Success needs both status 200 and Successful equal to
	 * "true". getString coerces a JSON boolean, so {"Successful": true} reads as "true". A 200
	 * reply with any other value stores ErrorMessage. There are no null guards here: an empty
	 * entity or a non-object body surfaces as an exception.
	 */
	public boolean doRenewSession(String uname) throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "RenewSession";
		ParametersData p = new ParametersData();
		p.setCustomerName(uname);
		p.setSessionId(CacheFacade.getSessionIdFromCache());

		//make up url with parameters
		String purl = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG,"===retSrc==="+retSrc);
		
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			String rslt = rsp.getString("Successful");
			if(rslt != null && "true".equals(rslt) ){
				bRslt = true;
			}else{
				String errorMessage = rsp.getString("ErrorMessage");
				DgApplication.getInstance().setMemMap("ErrorMessage", errorMessage);
			}
		}
		else{
			String message = rspStatus.getString("Message");
			Log.i(TAG,"===message==="+ message);
		}
		
		return bRslt;
	}
	/**
	 * Both the status code and a Logout value of exactly "Successful" are required. A 200 reply
	 * without the Logout key throws JSONException instead of returning false. The cached UDID and
	 * session id identify which session to end.
	 */
	public boolean doLogout(String uname) throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "Logout";
		ParametersData p = new ParametersData();
		p.setCustomerName(uname);
		p.setUDID(CacheFacade.getUDIDFromCache());
		p.setSessionId(CacheFacade.getSessionIdFromCache());
		

		//make up url with parameters
		String purl = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG,"===retSrc==="+retSrc);
		
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode")) && "Successful".equals( rsp.getString("Logout"))){
			bRslt = true;
		}
		else{
			String message = rspStatus.getString("Message");
			Log.i(TAG,"===message==="+ message);
		}
		
		return bRslt;
	}
	
	/**
	 * Only the status code decides the result, and the body beyond ResponseStatus is ignored.
	 */
	public boolean doForgotPass(String uname) throws ClientProtocolException, IOException, JSONException{
		boolean bRslt = false;
		apiCode = "ForgetPassword";
		ParametersData p = new ParametersData();
		p.setCustomerName(uname);

		//make up url with parameters
		String purl = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG,"===retSrc==="+retSrc);
		
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			bRslt = true;
		}
		else{
			String message = rspStatus.getString("Message");
			Log.i(TAG,"===message==="+ message);
		}
		
		return bRslt;
	}
	
	/**
	 * Returns null when the status is not 200. Otherwise it returns an object whose login status
	 * is always set, and whose LoginRet is set and also stored in memory only when LoginStatus is
	 * "Success". Callers must check for null before reading LoginStatus. The failing status code
	 * is saved under StatusCode as well as the message.
	 */
	public FacebookAccountInfo doGetLoginByFacebook(String facebookId,String facebookAccessToken) throws ClientProtocolException, IOException, JSONException{
		apiCode = "LoginByFacebook";
		FacebookAccountInfo fbai = null;
		
		ParametersData p = new ParametersData();
		p.setFacebookId(facebookId);
		p.setFacebookAccessToken(facebookAccessToken);
		// The device token is sent empty, so makeupUrlByParams receives "" rather than null.
		p.setDeviceToken("");

		//make up url with parameters
		String purl = makeupUrlByParams(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG,"===retSrc length==="+retSrc.length());
		
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			fbai = new FacebookAccountInfo();
			String loginStatus = rsp.getString("LoginStatus");
			if("Success".equals(loginStatus)){
				JSONObject rspAuth = rsp.getJSONObject("SessionAuthentication");
				//set session and keep it
				LoginRet ret = new LoginRet();
				setJson2LoginRet(rspAuth,ret);
				
				DgApplication.getInstance().setMemMap(R.string.keyloginret, ret);
				
				fbai.setRet(ret);
			}
			fbai.setLoginStatus(loginStatus);
		}
		else{
			String message = rspStatus.getString("Message");
			DgApplication.getInstance().setMemMap("StatusCode", rspStatus.getString("StatusCode"));
			DgApplication.getInstance().setMemMap("SvrMessage", message);
			Log.i(TAG,"===message==="+ message);
		}
		
		return fbai;
	}
	/**
	 * Uses makeupUrlByParamsBind rather than makeupUrlByParams, so apiCode must be set first: that
	 * method reads it to build the URL. On success the reply's SessionAuthentication replaces the
	 * stored LoginRet just as a normal login would.
	 */
	public boolean doFacebookOperationBind(String facebookId,String facebookAccessToken,String uname,String password,String uid) throws ClientProtocolException, IOException, JSONException{
		apiCode = "FacebookOperation";
		boolean bRslt = false;
		ParametersData p = new ParametersData();
		p.setFacebookId(facebookId);
		p.setFacebookAccessToken(facebookAccessToken);
		p.setCustomerName(uname);
		p.setPassword(password);
		p.setUserId(uid);
		p.setDeviceInfo("");
		p.setDeviceToken("");
		
		//make up url with parameters
		String purl = makeupUrlByParamsBind(p);
		HttpPost httpreq = new HttpPost(purl);
		HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
		String retSrc = EntityUtils.toString(httprep.getEntity());
		Log.i(TAG,"===retSrc length==="+retSrc.length());
		
		JSONTokener jsonParser = new JSONTokener(retSrc);
		JSONObject rsp = (JSONObject)jsonParser.nextValue();
		JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
		if("200".equals(rspStatus.getString("StatusCode"))){
			
			JSONObject jsnAuthent = rsp.getJSONObject("SessionAuthentication");
			
			LoginRet ret = new LoginRet();
			setJson2LoginRet(jsnAuthent, ret);
			
			DgApplication.getInstance().setMemMap(R.string.keyloginret, ret);
			
			bRslt = true;
		}
		else{
			String message = rspStatus.getString("Message");
			String messagechs = rspStatus.getString("MessageChs");
			DgApplication.getInstance().setMemMap("StatusCode", rspStatus.getString("StatusCode"));
			DgApplication.getInstance().setMemMap("SvrMessage", message);
			DgApplication.getInstance().setMemMap("SvrMessageChs", messagechs);
			Log.i(TAG,"===message==="+ message);
		}
		
		return bRslt;
	}
	
	/**
	 * Bind Facebook Account
	 * */
	public String makeupUrlByParamsBind(ParametersData p){
		StringBuffer sb = new StringBuffer();
		sb.append(uriAPI);
		sb.append(apiCode);
		sb.append("&Operation=bind");
		sb.append("&FacebookId=" + encodeParam(p.getFacebookId()));
		sb.append("&FacebookAccessToken=" + encodeParam(p.getFacebookAccessToken()));
		sb.append("&CustomerName="+ encodeParam(p.getCustomerName()));
		sb.append("&Password="+encodeParam(p.getPassword()) );
		sb.append("&UserId="+encodeParam(p.getUserId()));
		sb.append("&DeviceInfo="+encodeParam(p.getDeviceInfo()));
		sb.append("&DeviceToken="+encodeParam(p.getDeviceToken()));
		
		String purl =sb.toString();
		purl = purl.replace(" ", "+").replace("\r\n", "%0D%0A").replace("\n", "%0D%0A");
		
		purl += "&area=my";
		// the url carries the password and access token, so only the api code is logged
		Log.i(TAG,"===purl=="+apiCode);

		return purl;
	}
	
	/**
	 * String.valueOf turns a null value into the text "null" instead of failing. Line endings are
	 * first folded to \n and then expanded, so both "a\nb" and "a\r\nb" become "a\r\nb" without
	 * doubling, before Uri.encode percent-encodes the result.
	 */
	private static String encodeParam(String value){
		String v = String.valueOf(value).replace("\r\n", "\n").replace("\n", "\r\n");
		return Uri.encode(v);
	}
	
	/**
	 * Overwritten on every getUri call, so it holds only the most recently parsed URI.
	 */
	Uri uri;
	
	public Uri getUri(){
		uri = Uri.parse(uriAPI);
		
		return uri;
	}
	
	public Uri getUri(String url){
		uri = Uri.parse(url);
		
		return uri;
	}
	
	
	/**
	 * Every listed key is required: getString throws JSONException on the first missing one,
	 * leaving mr partly filled. Non-string values are coerced, so a numeric CustomerId such as 42
	 * becomes "42".
	 */
	private void setJson2LoginRet(JSONObject jmsg, LoginRet mr) throws JSONException{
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
