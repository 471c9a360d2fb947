/*
 * Fetches app-wide reference data from the server: the exchange rate, promotion ads, shipping
 * methods, general host parameters and the bank list. Each public method sets the inherited
 * apiCode and builds a ParametersData. It posts to the URL from makeupUrlByParams, parses the body
 * as a JSON object and checks ResponseStatus.StatusCode against "200". On success the private
 * setJson2 helpers copy string fields into data objects, and the result goes into DgApplication's
 * memory map under a fixed key; otherwise the Message is logged. Calls block the calling thread,
 * and network or JSON errors propagate to the caller as exceptions.
 */
package com.fenrevan.my.biz;

import android.util.Log;

import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.BankInfo;
import com.fenrevan.my.data.MapImgInfo;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.ParametersData;
import com.fenrevan.my.data.PromotionAdInfo;
import com.fenrevan.my.data.ShippingMethodInfo;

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

public class GetInitInfo extends BizBase {

    private static String TAG = "GetInitInfo";

    /**
     * 获取汇率
     *
     * @throws IOException
     * @throws ClientProtocolException
     */
    public boolean doGetExchangeRate() throws ClientProtocolException,
            IOException, JSONException {
        boolean bRslt = false;
        // Set before makeupUrlByParams is called; apiCode is an inherited instance field, so each
        // request made on the same object overwrites it.
        apiCode = "GetExchangeRate";
        ParametersData p = new ParametersData();
        p.setUDID(CacheFacade.getUDIDFromCache());
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        // A fresh DefaultHttpClient is created per call with no timeouts set, unlike
        // doGetMoreParameters, so this call waits as long as the client's defaults allow.
        HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        // The cast throws ClassCastException if the body parses to anything other than a JSON
        // object, such as an array or a bare string; a missing ResponseStatus throws
        // JSONException.
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        // StatusCode is compared as a string, so
        // {"ResponseStatus":{"StatusCode":"200"},"ExchangeRate":"3.2"} stores "3.2" under
        // ExchangeRate and returns true; any other code leaves the memory map untouched, so a
        // previously cached rate stays.
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            bRslt = true;
            String exrate = rsp.getString("ExchangeRate");
            Log.e(TAG, "===ExchangeRate===" + exrate);
            DgApplication.getInstance().setMemMap("ExchangeRate", exrate);
        } else {
            // The failure path only logs, and the caller sees nothing but false.
            String message = rspStatus.getString("Message");
            Log.e(TAG, "message" + message);
        }
        return bRslt;
    }

    /**
     * 获取广告信息列表
     *
     * @throws IOException
     * @throws ClientProtocolException
     */
    public boolean doGetPromotionAdList() throws ClientProtocolException,
            IOException, JSONException {
        boolean bRslt = false;
        apiCode = "GetPromotionAdList";
        ParametersData p = new ParametersData();
        p.setUDID(CacheFacade.getUDIDFromCache());
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            ArrayList<PromotionAdInfo> msgLst = new ArrayList<PromotionAdInfo>();
            bRslt = true;
            // getJSONArray throws if PromotionAdList is absent, while an empty array yields an
            // empty list that is still stored.
            JSONArray jarray = rsp.getJSONArray("PromotionAdList");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jmsg = (JSONObject) jarray.get(i);
                PromotionAdInfo smi = new PromotionAdInfo();
                // If any element lacks a field, the JSONException escapes mid-loop and the partly
                // filled list is never stored, because setMemMap runs only after the loop.
                setJson2PADInfo(jmsg, smi);
                msgLst.add(smi);
            }
            DgApplication.getInstance().setMemMap("PromotionAdList", msgLst);
        } else {
            String message = rspStatus.getString("Message");
            Log.e(TAG, "message" + message);
        }
        return bRslt;
    }

    /**
     * 获取交付方式
     *
     * @throws IOException
     * @throws ClientProtocolException
     */
    public boolean doGetShippingMethod() throws ClientProtocolException,
            IOException, JSONException {
        boolean bRslt = false;
        apiCode = "GetShippingMethod";
        ParametersData p = new ParametersData();
        // Built before the request but only published on a 200 status; on failure it is dropped.
        ArrayList<ShippingMethodInfo> msgLst = new ArrayList<ShippingMethodInfo>();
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
            JSONArray jarray = rsp.getJSONArray("ShippingMethodList");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jmsg = (JSONObject) jarray.get(i);
                ShippingMethodInfo smi = new ShippingMethodInfo();
                setJson2SMInfo(jmsg, smi);
                msgLst.add(smi);
            }
            DgApplication.getInstance().setMemMap("ShippingMethodList", msgLst);
        } else {
            String message = rspStatus.getString("Message");
            Log.e(TAG, "message" + message);
        }
        return bRslt;
    }

    /**
     * 获取通用参数
     *
     * @throws Exception
     * @throws IOException
     * @throws ClientProtocolException
     */
    public MoreHostParam doGetMoreParameters() throws ClientProtocolException,
            IOException, JSONException, Exception {
        apiCode = "GetMoreParameters";
        ParametersData p = new ParametersData();
        MoreHostParam mhp = null;
        p.setUDID(CacheFacade.getUDIDFromCache());
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        // Only this request sets 15000 ms connect and socket read timeouts on its client; the
        // other methods use the client's defaults.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        HttpResponse httprep = httpclient.execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            // mhp stays null unless the status is 200, so a null return is this method's failure
            // signal.
            mhp = new MoreHostParam();
            // The fields are read from the top level of the response, the same object that carries
            // ResponseStatus, not from a nested element.
            setJson2MoreParam(rsp, mhp);
            DgApplication.getInstance().setMemMap("MoreHostParam", mhp);
        } else {
            String message = rspStatus.getString("Message");
            Log.e(TAG, "message" + message);
        }
        return mhp;
    }

    /**
     * 获取全部银行
     *
     * @throws IOException
     * @throws ClientProtocolException
     */
    public List<BankInfo> doGetAllBanks() throws ClientProtocolException,
            IOException, JSONException {
        apiCode = "GetAllBanks";
        // Unlike the other requests, no UDID is set, so the parameters object stays empty.
        ParametersData p = new ParametersData();
        ArrayList<BankInfo> msgLst = null;
        HttpPost httpreq = new HttpPost(makeupUrlByParams(p));
        HttpResponse httprep = new DefaultHttpClient().execute(httpreq);
        String retSrc = EntityUtils.toString(httprep.getEntity());
        Log.i(TAG, "==retSrc=" + retSrc);
        JSONTokener jsonParser = new JSONTokener(retSrc);
        JSONObject rsp = (JSONObject) jsonParser.nextValue();
        JSONObject rspStatus = rsp.getJSONObject("ResponseStatus");
        if ("200".equals(rspStatus.getString("StatusCode"))) {
            // Created only on success: a null return means a non-200 status, while an empty list
            // means a 200 with an empty BankList.
            msgLst = new ArrayList<BankInfo>();
            JSONArray jarray = rsp.getJSONArray("BankList");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jmsg = (JSONObject) jarray.get(i);
                BankInfo mr = new BankInfo();
                setJson2BankInfo(jmsg, mr);
                msgLst.add(mr);
            }
            DgApplication.getInstance().setMemMap("AllBanks", msgLst);
        } else {
            String message = rspStatus.getString("Message");
            Log.e(TAG, "message" + message);
        }
        return msgLst;
    }

    /**
     * Copies eight shipping method fields as strings, fees and day counts included; no numeric
     * parsing happens here, and getString throws JSONException for any absent key.
     */
    private void setJson2SMInfo(JSONObject jmsg, ShippingMethodInfo mr)
            throws JSONException {
        mr.setShipmentTypeId(jmsg.getString("ShipmentTypeId"));
        mr.setShipmentTypeCode(jmsg.getString("ShipmentTypeCode"));
        mr.setShipmentTypeName(jmsg.getString("ShipmentTypeName"));
        mr.setMinimumWeightFee(jmsg.getString("MinimumWeightFee"));
        mr.setContinueWeightFee(jmsg.getString("ContinueWeightFee"));
        mr.setAltShipmentTypeName(jmsg.getString("AltShipmentTypeName"));
        mr.setEstimatedEtaDays(jmsg.getString("EstimatedEtaDays"));
        mr.setActualEtaDays(jmsg.getString("ActualEtaDays"));
    }

    /**
     * Maps one PromotionAdList element; all four keys are required and values stay strings.
     */
    private void setJson2PADInfo(JSONObject jmsg, PromotionAdInfo mr)
            throws JSONException {
        mr.setPromotionId(jmsg.getString("PromotionId"));
        mr.setImagePath(jmsg.getString("ImagePath"));
        mr.setHyperLink(jmsg.getString("HyperLink"));
        mr.setPromotionName(jmsg.getString("PromotionName"));
    }

    /**
     * Besides twelve flat string fields, this requires a nested Map object whose Description,
     * SmallMap and BigMap form a MapImgInfo attached via setMii; an absent Map throws
     * JSONException before setMii, and the caller then discards the partly filled object.
     */
    private void setJson2MoreParam(JSONObject jmsg, MoreHostParam mr)
            throws JSONException {
        mr.setCustomerServiceEmail(jmsg.getString("CustomerServiceEmail"));
        mr.setHotline(jmsg.getString("Hotline"));
        mr.setAddress(jmsg.getString("Address"));
        mr.setGoogleMapImage(jmsg.getString("GoogleMapImage"));
        mr.setQuickGuideUrl(jmsg.getString("QuickGuideUrl"));
        mr.setCountInEachPage(jmsg.getString("CountInEachPage"));
        mr.setIsApiRunning(jmsg.getString("IsApiRunning"));
        mr.setServiceDownNotice(jmsg.getString("ServiceDownNotice"));
        mr.setLeastVersion(jmsg.getString("LeastVersion"));
        mr.setLeastVersionNotice(jmsg.getString("LeastVersionNotice"));
        mr.setGstStandard(jmsg.getString("GstStandard"));
        mr.setGstPercentage(jmsg.getString("GstPercentage"));
        JSONObject rspmii = jmsg.getJSONObject("Map");
        MapImgInfo mii = new MapImgInfo();
        mii.setDescription(rspmii.getString("Description"));
        mii.setSmallMap(rspmii.getString("SmallMap"));
        mii.setBigMap(rspmii.getString("BigMap"));
        mr.setMii(mii);
    }

    /**
     * Maps one BankList element; all four keys are required.
     */
    private void setJson2BankInfo(JSONObject jmsg, BankInfo mr)
            throws JSONException {
        mr.setPaymentAccountId(jmsg.getString("PaymentAccountId"));
        mr.setBankName(jmsg.getString("BankName"));
        mr.setAccountInfo(jmsg.getString("AccountInfo"));
        mr.setAccountHolder(jmsg.getString("AccountHolder"));
    }
}
