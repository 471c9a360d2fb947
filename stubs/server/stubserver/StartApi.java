/*
 * Part of the local replacement of the app's server (see StubServer): the start-up calls, the
 * handshake that hands out the ApiUrl, and the reference data that MainActivity loads.
 */
package stubserver;

import org.json.JSONObject;

/**
 * Registers five start-up handlers on the server's table; GetMoreParameters answers with a copy of
 * the seed's "more" object, not the object itself.
 */
class StartApi {

	static void register(final StubServer s) {
		// the handshake that R.string.serverurl_dps_apiprename_apicode names
		s.apis.put("GetApiUrl", c -> new JSONObject().put("ApiUrl", StubServer.BASE + "/android.api"));
		s.apis.put("GetMoreParameters", c -> new JSONObject(s.db.getJSONObject("more").toString()));
		s.apis.put("GetExchangeRate", c -> new JSONObject().put("ExchangeRate", s.db.getString("exchangeRate")));
		s.apis.put("GetPromotionAdList", c -> new JSONObject().put("PromotionAdList", s.arr("promotionAds")));
		s.apis.put("GetShippingMethod", c -> new JSONObject().put("ShippingMethodList", s.arr("shippingMethods")));
	}
}
