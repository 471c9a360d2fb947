/*
 * Fetches per-customer data from the server: the prepaid balance and the customer's default
 * values. Both public methods send the cached customer name, session id and UDID through
 * makeupUrlByParams and parse the reply as a JSON object. They act only when
 * ResponseStatus.StatusCode is "200", storing the result in DgApplication's memory map under
 * "PrepayBalance" or "UserDefaultVal"; otherwise the Message is logged and false is returned. The
 * private helpers turn the CustomerShipmentHoldStatus array into ShipmentHoldInfo objects for the
 * default values.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.common.Util;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.ShipmentHoldInfo;
import com.fenrevan.my.data.UserDefaultVal;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetUserInfo extends BizBase{
    private static String TAG = "GetUserInfo";
    /**
     * 获取用户预存款余额
     * @throws IOException
     * @throws ClientProtocolException
     */
    public boolean doGetPrepayBalance() throws ClientProtocolException, IOException, JSONException{
        boolean bRslt = false;
        apiCode = "GetPrepayBalance";
        ParametersData p = new ParametersData();
        // These calls identify the customer by the cached name and session id in addition to the
        // UDID.
        p.setCustomerName(CacheFacade.getCustomerNameFromCache());
        p.setSessionId(CacheFacade.getSessionIdFromCache());
        p.setUDID(CacheFacade.getUDIDFromCache());
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            bRslt = true;
            // The raw PrepayBalance string goes through Util.parseDoubleFormat, and the formatted
            // String, not a number, is what gets cached.
            String exrate = Util.parseDoubleFormat(rsp.getString("PrepayBalance"));
            Log.i(TAG, "===PrepayBalance===" + exrate);
            DgApplication.getInstance().setMemMap("PrepayBalance" , exrate);
        } else {
            String message = rspStatus.getString("Message");
            Log.i(TAG, "==message=" + message);
        }
        return bRslt;
    }
    
    /**
     * 获取当前用户默认信息
     * @throws IOException 
     * @throws ClientProtocolException 
     */
    public boolean doGetCustomerDefaultValues() throws ClientProtocolException, IOException, JSONException{
        boolean bRslt = false;
        apiCode = "GetCustomerDefaultValues";
        ParametersData p = new ParametersData();
        p.setCustomerName(CacheFacade.getCustomerNameFromCache());
        p.setSessionId(CacheFacade.getSessionIdFromCache());
        p.setUDID(CacheFacade.getUDIDFromCache());
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            bRslt = true;
            // The six scalar fields and the hold list are all filled before setMemMap, so a
            // JSONException on any missing key leaves the previously cached UserDefaultVal in
            // place and propagates to the caller.
            UserDefaultVal udv  = new UserDefaultVal();
            udv.setFrequentTelephone(rsp.getString("FrequentTelephone"));
            udv.setLastShipmentTypeId(rsp.getString("LastShipmentTypeId"));
            udv.setLastShipmentTypeName(rsp.getString("LastShipmentTypeName"));
            udv.setQrCode(rsp.getString("QrCode"));
            udv.setCustomerLevel(rsp.getString("CustomerLevel"));
            udv.setCurrentVoucher(rsp.getString("CurrentVoucher"));
            getDefaultValFromRsp(rsp,udv);
            DgApplication.getInstance().setMemMap("UserDefaultVal" , udv);
        } else {
            String message = rspStatus.getString("Message");
            Log.i(TAG, "==message=" + message);
        }
        return bRslt;
    }
    
    /**
     * Reads the required CustomerShipmentHoldStatus array; an empty array sets an empty list
     * rather than null, and a non-object element makes the cast throw ClassCastException.
     */
    private void getDefaultValFromRsp(JSONObject rsp, UserDefaultVal udv) throws JSONException{
        JSONArray jarray = rsp.getJSONArray("CustomerShipmentHoldStatus");
        ArrayList<ShipmentHoldInfo> msgLst = new ArrayList<ShipmentHoldInfo>();
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jmsg = (JSONObject) jarray.get(i);
            ShipmentHoldInfo mr = new ShipmentHoldInfo();
            setJson2ShipmentHoldInfo(jmsg, mr);
            msgLst.add(mr);
        }
        udv.setCustomerShipmentHoldStatus(msgLst);
    }
        
    /**
     * Copies four required string fields; here the parameter named rsp is one array element, not
     * the whole response.
     */
    private void setJson2ShipmentHoldInfo(JSONObject rsp, ShipmentHoldInfo shi) throws JSONException{
        shi.setShipmentTypeId(rsp.getString("ShipmentTypeId"));
        shi.setShipmentTypeCode(rsp.getString("ShipmentTypeCode"));
        shi.setShipmentTypeName(rsp.getString("ShipmentTypeName"));
        shi.setWarehouseCode(rsp.getString("WarehouseCode"));
    }
}
