/*
 * Reads session data out of the in-memory map kept by DgApplication. Most getters look up a fixed
 * key and return null when it is absent, while the login-derived getters go through the cached
 * LoginRet and fall back to an empty string. The exchange-rate getter first calls
 * GetInitInfo.doGetExchangeRate, and islogedin derives login state solely from the cached session
 * id.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.PromotionAdInfo;
import com.fenrevan.my.data.ShippingMethodInfo;
import com.fenrevan.my.data.UserDefaultVal;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 从缓存获取数据
 */
public class CacheFacade {
	private static String TAG="CacheFacade";
	/**
	 * Calls doGetExchangeRate every time before reading the map. Every exception is only logged,
	 * so the stored "ExchangeRate" value, or an empty string when none is stored, is returned
	 * either way.
	 */
	public static String getExchangeRateFromCache(){
		String rslt="";

		// 返回汇率 
		GetInitInfo gii=new GetInitInfo();
		try {
			gii.doGetExchangeRate(); 
		} catch (ClientProtocolException e) {
			Log.e(TAG,e.toString());
		} catch (IOException e) {
			Log.e(TAG,e.toString());
		} catch (JSONException e) { 
			Log.e(TAG,e.toString());
		}catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		 
		if(DgApplication.getInstance().getMemMapByKey("ExchangeRate")==null)
		  { 
			rslt="";
		  }else
		  {
			// The stored value must be a String; anything else fails with ClassCastException.
			rslt=(String) DgApplication.getInstance().getMemMapByKey("ExchangeRate"); 
		  }
		return rslt;
	} 
	
	public static ArrayList<ShippingMethodInfo> getShippingMethodInfoFromCache()
	{
		// Null when nothing is stored under the key; the unchecked cast means a wrong element type
		// only fails when elements are used.
		ArrayList<ShippingMethodInfo> msgLst = null; 
		if(DgApplication.getInstance().getMemMapByKey("ShippingMethodList")==null)
		  {
			msgLst = null;
		  }else
		  {
			  msgLst=(ArrayList<ShippingMethodInfo>) DgApplication.getInstance().getMemMapByKey("ShippingMethodList");
		  }
		return msgLst;
		
	}
	
	public static ArrayList<PromotionAdInfo> getPromotionAdInfoFromCache()
	{
		ArrayList<PromotionAdInfo> msgLst = null;  
		if(DgApplication.getInstance().getMemMapByKey("PromotionAdList")==null)
		  {
			msgLst = null;
		  }else
		  {
			  msgLst=(ArrayList<PromotionAdInfo>) DgApplication.getInstance().getMemMapByKey("PromotionAdList"); 
		  }
		return msgLst;
		
	}
	
	public static MoreHostParam getMoreHostParamFromCache()
	{
		MoreHostParam mhp = null;  
		if(DgApplication.getInstance().getMemMapByKey("MoreHostParam")==null)
		  {
			mhp = null;
		  }else
		  {
			  mhp=(MoreHostParam) DgApplication.getInstance().getMemMapByKey("MoreHostParam"); 
		  }
		return mhp;
		
	}
	
	public static LoginRet getLoginRetFromCache()
	{
		LoginRet lr;
		// Looked up by the resource id R.string.keyloginret rather than by a text key like the
		// other entries.
		if(DgApplication.getInstance().getMemMapByKey(R.string.keyloginret)==null)
		  {
			lr = null;
		  }else
		  {
			  lr=(LoginRet) DgApplication.getInstance().getMemMapByKey(R.string.keyloginret);
		  }
		return lr;
		
	}
	
	public static String getSessionIdFromCache()
	{
		// Empty when no login is cached; if the cached LoginRet holds a null id, null is returned,
		// which islogedin also treats as logged out.
		String sid="";
		LoginRet lr=getLoginRetFromCache();
		if(lr!=null)
		{
			sid=lr.getSessionId();
		}
		return sid;
		
	}
	
	public static String getCustomerNameFromCache()
	{
		String user="";
		LoginRet lr=getLoginRetFromCache();
		if(lr!=null)
		{
			user=lr.getCustomerName();
		}
		return user;
		
	}
	public static String getNickNameFromCache()
	{
		String user="";
		LoginRet lr=getLoginRetFromCache();
		if(lr!=null)
		{
			user=lr.getNickName();
		}
		return user;
		
	}
	
	public static String getUDIDFromCache()
	{
		String user="";
		LoginRet lr=getLoginRetFromCache();
		if(lr!=null)
		{
			user=lr.getUDID();
		}
		return user;
		
	}
	
	public static UserDefaultVal getUserDefaultValFromCache()
	{
		UserDefaultVal udv; 
		if(DgApplication.getInstance().getMemMapByKey("UserDefaultVal")==null)
		  {
			udv = null;
		  }else
		  {
			  udv=(UserDefaultVal) DgApplication.getInstance().getMemMapByKey("UserDefaultVal");
		  }
		
		return udv;
		
	}
	
	public static String getUnreadMessageCountFromCache()
	{
		// The count is kept as a String and is empty when absent.
		String umc="";
		if(DgApplication.getInstance().getMemMapByKey("UnreadMessageCount")!=null)
		{
			umc=(String)DgApplication.getInstance().getMemMapByKey("UnreadMessageCount");
		}
		return umc;
		
	}
	
	public static String getMessageFromCache()
	{
		String umc="";
		if(DgApplication.getInstance().getMemMapByKey("SvrMessage")!=null)
		{
			umc=(String)DgApplication.getInstance().getMemMapByKey("SvrMessage");
		}
		return umc;
		
	}
	
	
	
	/**
	 * Logged in means a cached, non-empty session id; for example, a LoginRet whose session id is
	 * "" counts as logged out.
	 */
	public static boolean islogedin()
	{
		boolean bRslt=false;
		String uid=getSessionIdFromCache();
		if(uid==null || "".equals(uid))
		{
			bRslt=false;
		}else
		{
			bRslt=true;
		}
		return bRslt;
	}
	
}
