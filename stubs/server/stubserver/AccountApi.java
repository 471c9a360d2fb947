/*
 * Part of the local replacement of the app's server (see StubServer): the account, session and messages calls.
 * The login name is the customer's CustomerName (the UserId chosen at Register); its e-mail is Email.
 * The stub sends no mail, so an account registered here is verified at once.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers account, session, inbox and crash-report handlers in the server's apis map. Each
 * handler reads parameters with p and finds the logged-in customer with customer(). Customers,
 * sessions (session id to CustomerName), messages, passwordResets and exceptions all live in the
 * server's shared db, so Register, Login and Logout change what later calls see. Login and
 * FacebookApi both go through logIn, which rejects unverified or blocked accounts and stores a
 * fresh random session id. The inbox is sorted newest first by CreateDate, then by numeric id, and
 * each message is padded with default keys.
 */
class AccountApi {

	/** The keys of one inbox item, as MessageRet holds them. */
	static final String[] MESSAGE_KEYS = { "CustomerMessageId", "MessageType", "OrignialMessasgeType", "CustomerId",
			"Caption", "Message", "IsRead", "PackageId", "TopUpId", "ShipmentId", "CreateBy", "UpdateBy",
			"CreateDate", "UpdateDate", "IsHidden", "IsInformed", "OrderId", "PackageNumber" };

	static void register(final StubServer s) {
		s.apis.put("Register", c -> {
			newCustomer(s, c);
			return new JSONObject();
		});
		s.apis.put("Login", c -> {
			JSONObject cu = byNameOrEmail(s, c.p("CustomerName").trim());
			if (cu == null || !cu.getString("Password").equals(c.p("Password")))
				throw new StubServer.Fail("300101", "The user id or password is incorrect.");
			return new JSONObject().put("SessionAuthentication", logIn(s, cu, c.p("UDID"), c.p("DeviceToken")));
		});
		s.apis.put("Logout", c -> {
			c.customer();
			s.db.getJSONObject("sessions").remove(c.p("SessionId"));
			return new JSONObject().put("Logout", "Successful");
		});
		// the client reads Successful and, when it is not "true", ErrorMessage, both under StatusCode 200
		s.apis.put("RenewSession", c -> {
			try {
				c.customer();
				return new JSONObject().put("Successful", "true");
			} catch (StubServer.Fail f) {
				return new JSONObject().put("Successful", "false").put("ErrorMessage", f.getMessage());
			}
		});
		s.apis.put("ForgetPassword", c -> {
			JSONObject cu = byNameOrEmail(s, c.p("CustomerName").trim());
			if (cu == null)
				throw new StubServer.Fail("300301", "No account has this user id or e-mail.");
			// the mail the real server would send, kept as the server's outbox
			s.arr("passwordResets").put(new JSONObject().put("CustomerId", cu.getString("CustomerId"))
					.put("Email", cu.getString("Email")).put("CreateDate", StubServer.now()));
			return new JSONObject();
		});
		s.apis.put("CheckPassword", c -> {
			if (!c.customer().getString("Password").equals(c.p("Password")))
				throw new StubServer.Fail("300104", "The password is incorrect.");
			return new JSONObject();
		});
		s.apis.put("GetPrepayBalance", c -> new JSONObject().put("PrepayBalance",
				c.customer().getString("PrepayBalance")));
		s.apis.put("GetCustomerDefaultValues", c -> {
			JSONObject cu = c.customer();
			JSONObject ship = s.find("shippingMethods", "ShipmentTypeId", cu.optString("LastShipmentTypeId", "1"));
			JSONArray holds = new JSONArray();
			JSONArray h = cu.optJSONArray("ShipmentHolds");
			for (int i = 0; h != null && i < h.length(); i++) {
				JSONObject m = s.find("shippingMethods", "ShipmentTypeCode", h.getJSONObject(i).getString("ShipmentTypeCode"));
				holds.put(new JSONObject().put("ShipmentTypeId", m.getString("ShipmentTypeId"))
						.put("ShipmentTypeCode", m.getString("ShipmentTypeCode"))
						.put("ShipmentTypeName", m.getString("ShipmentTypeName"))
						.put("WarehouseCode", h.getJSONObject(i).getString("WarehouseCode")));
			}
			return new JSONObject().put("FrequentTelephone", cu.getString("Telephone"))
					.put("LastShipmentTypeId", ship.getString("ShipmentTypeId"))
					.put("LastShipmentTypeName", ship.getString("ShipmentTypeName"))
					.put("QrCode", StubServer.img("qr" + cu.getString("CustomerId")))
					.put("CustomerLevel", cu.getString("CustomerLevel"))
					.put("CurrentVoucher", cu.getString("CurrentVoucher")).put("CustomerShipmentHoldStatus", holds);
		});

		// ---- the messages centre ----
		// PageIndex counts from 0 here (MsgsCenterView asks for page 0 first)
		s.apis.put("GetMessageListWithDetail", c -> {
			List<JSONObject> all = inbox(s, c.customer());
			int p = c.p("PageIndex").length() == 0 ? 0 : Integer.parseInt(c.p("PageIndex"));
			JSONArray page = s.page(all, String.valueOf(p + 1));
			JSONArray out = new JSONArray();
			int first = p * Integer.parseInt(s.db.getJSONObject("more").getString("CountInEachPage"));
			for (int i = 0; i < page.length(); i++)
				out.put(item(page.getJSONObject(i)).put("RowNumber", String.valueOf(first + i + 1)));
			return new JSONObject().put("MessageList", out);
		});
		s.apis.put("SetCustomerMessageStatus", c -> {
			JSONObject cu = c.customer();
			JSONArray a = s.arr("messages");
			for (int i = 0; i < a.length(); i++) {
				JSONObject m = a.getJSONObject(i);
				if (m.getString("CustomerMessageId").equals(c.p("MessageId"))
						&& m.getString("CustomerId").equals(cu.getString("CustomerId"))) {
					if ("Y".equals(c.p("ToDelete")))
						a.remove(i);
					else if ("Y".equals(c.p("ToRead")))
						m.put("IsRead", "Y").put("UpdateDate", StubServer.now());
					return new JSONObject();
				}
			}
			throw new StubServer.Fail("300401", "The message does not exist.");
		});
		s.apis.put("GetUnreadMessageCount", c -> {
			int n = 0;
			for (JSONObject m : inbox(s, c.customer()))
				if (!"Y".equals(m.optString("IsRead")))
					n++;
			return new JSONObject().put("UnreadMessageCount", String.valueOf(n));
		});
		// a crash report from the app (CrashHandler); no session needed, the app may not be logged in
		s.apis.put("SaveClientException", c -> {
			JSONObject e = new JSONObject().put("ExceptionId", s.newId()).put("ReceivedDate", StubServer.now());
			for (String k : new String[] { "message", "exceptiontype", "customerid", "exceptiondate",
					"additionalmessage", "ver" })
				e.put(k, c.p(k));
			s.arr("exceptions").put(e);
			return new JSONObject();
		});
	}

	static JSONObject byNameOrEmail(StubServer s, String name) throws JSONException {
		JSONObject cu = s.find("customers", "CustomerName", name);
		return cu != null ? cu : s.find("customers", "Email", name);
	}

	/** A new verified account from CustomerName (the e-mail), UserId (the login id), Password and Telephone. */
	static JSONObject newCustomer(StubServer s, StubServer.Call c) throws JSONException, StubServer.Fail {
		String email = c.p("CustomerName").trim(), uid = c.p("UserId").trim();
		if (email.length() == 0 || uid.length() == 0 || c.p("Password").length() == 0)
			throw new StubServer.Fail("300201", "E-mail, user id and password are required.");
		if (s.find("customers", "CustomerName", uid) != null)
			throw new StubServer.Fail("300202", "The user id " + uid + " is already taken.");
		if (s.find("customers", "Email", email) != null)
			throw new StubServer.Fail("300203", "The e-mail " + email + " is already registered.");
		JSONObject cu = new JSONObject().put("CustomerId", s.newId()).put("CustomerName", uid).put("Email", email)
				.put("Password", c.p("Password")).put("Telephone", c.p("Telephone")).put("Verified", "Y")
				.put("Blocked", "N").put("NickName", uid).put("PrepayBalance", "0.00").put("CustomerLevel", "Normal")
				.put("CurrentVoucher", "0").put("CreateDate", StubServer.now());
		s.arr("customers").put(cu);
		return cu;
	}

	/** Opens a session for the account after its checks; returns the SessionAuthentication. */
	static JSONObject logIn(StubServer s, JSONObject cu, String udid, String deviceToken)
			throws JSONException, StubServer.Fail {
		if (!"Y".equals(cu.getString("Verified")))
			throw new StubServer.Fail("300102", "Account has NOT been verified.");
		if ("Y".equals(cu.getString("Blocked")))
			throw new StubServer.Fail("300103", "Your account has been blocked. Please contact customer service.");
		String sid = UUID.randomUUID().toString().replace("-", "");
		s.db.getJSONObject("sessions").put(sid, cu.getString("CustomerName"));
		cu.put("LastLoginDate", StubServer.now());
		return new JSONObject().put("CustomerId", cu.getString("CustomerId"))
				.put("CustomerName", cu.getString("CustomerName")).put("SessionId", sid).put("UDID", udid)
				.put("Longitude", "0").put("Latitude", "0").put("DeviceToken", deviceToken)
				.put("NickName", cu.getString("NickName"));
	}

	/** The customer's messages, newest first. */
	static List<JSONObject> inbox(StubServer s, JSONObject customer) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>(s.where("messages", "CustomerId", customer.getString("CustomerId")));
		l.sort((a, b) -> {
			int d = b.optString("CreateDate").compareTo(a.optString("CreateDate"));
			return d != 0 ? d : Integer.parseInt(b.optString("CustomerMessageId")) - Integer.parseInt(a.optString("CustomerMessageId"));
		});
		return l;
	}

	/** One inbox item with every key the client reads; the seed gives only the ones that matter. */
	private static JSONObject item(JSONObject m) throws JSONException {
		JSONObject o = new JSONObject().put("IsRead", "N").put("IsHidden", "N").put("IsInformed", "N")
				.put("CreateBy", "system").put("UpdateBy", "system").put("OrignialMessasgeType", m.getString("MessageType"))
				.put("Caption", m.getString("MessageType")).put("UpdateDate", m.getString("CreateDate"));
		for (String k : MESSAGE_KEYS)
			o.put(k, m.optString(k, o.optString(k)));
		return o;
	}
}
