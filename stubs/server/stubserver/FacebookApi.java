/*
 * Part of the local replacement of the app's server (see StubServer): the Facebook log-in calls (LoginByFacebook, FacebookOperation).
 * "facebookAccounts" keeps which account (CustomerId) each Facebook id is bound to. The sign-in service is the
 * local stand-in in stubs/facebook, whose token for a user is Facebook.TOKEN_PREFIX + the user's id.
 */
package stubserver;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.android.Facebook;

class FacebookApi {

	static void register(final StubServer s) {
		// LoginStatus "Success" with a session for a bound id; any other status makes the app ask to bind or create
		s.apis.put("LoginByFacebook", c -> {
			String fid = checkToken(c);
			JSONObject bound = s.find("facebookAccounts", "FacebookId", fid);
			if (bound == null)
				return new JSONObject().put("LoginStatus", "NotBound");
			JSONObject cu = s.find("customers", "CustomerId", bound.getString("CustomerId"));
			return new JSONObject().put("LoginStatus", "Success").put("SessionAuthentication", logIn(s, cu, ""));
		});
		// bind: UserId carries the device UDID (api.md 5.9); create: UserId is the new login id, CustomerName the e-mail
		s.apis.put("FacebookOperation", c -> {
			String fid = checkToken(c);
			JSONObject cu;
			String udid = "";
			if ("bind".equals(c.p("Operation"))) {
				String name = c.p("CustomerName").trim();
				cu = s.find("customers", "CustomerName", name);
				if (cu == null)
					cu = s.find("customers", "Email", name);
				if (cu == null || !cu.getString("Password").equals(c.p("Password")))
					throw new StubServer.Fail("300101", "The user id or password is incorrect.");
				udid = c.p("UserId");
			} else if ("create".equals(c.p("Operation"))) {
				String email = c.p("CustomerName").trim(), uid = c.p("UserId").trim();
				if (email.length() == 0 || uid.length() == 0 || c.p("Password").length() == 0)
					throw new StubServer.Fail("300201", "E-mail, user id and password are required.");
				if (s.find("customers", "CustomerName", uid) != null)
					throw new StubServer.Fail("300202", "The user id " + uid + " is already taken.");
				if (s.find("customers", "Email", email) != null)
					throw new StubServer.Fail("300203", "The e-mail " + email + " is already registered.");
				if (s.find("facebookAccounts", "FacebookId", fid) != null)
					throw new StubServer.Fail("300204", "This Facebook account is already bound to an account.");
				// signed in through Facebook, so the new account counts as verified
				cu = new JSONObject().put("CustomerId", s.newId()).put("CustomerName", uid).put("Email", email)
						.put("Password", c.p("Password")).put("Telephone", c.p("Telephone")).put("Verified", "Y")
						.put("Blocked", "N").put("NickName", uid).put("PrepayBalance", "0.00")
						.put("CustomerLevel", "Normal").put("CurrentVoucher", "0").put("CreateDate", StubServer.now());
				s.arr("customers").put(cu);
			} else
				throw new StubServer.Fail("300200", "Unknown operation " + c.p("Operation") + ".");
			JSONObject auth = logIn(s, cu, udid);
			JSONArray a = s.arr("facebookAccounts");
			for (int i = a.length() - 1; i >= 0; i--)
				if (fid.equals(a.getJSONObject(i).getString("FacebookId")))
					a.remove(i);
			a.put(new JSONObject().put("FacebookId", fid).put("CustomerId", cu.getString("CustomerId"))
					.put("BindDate", StubServer.now()));
			return new JSONObject().put("SessionAuthentication", auth);
		});
	}

	/** The Facebook id of the call, when its access token is the one the sign-in service gave that id. */
	private static String checkToken(StubServer.Call c) throws StubServer.Fail {
		String fid = c.p("FacebookId");
		if (fid.length() == 0 || !(Facebook.TOKEN_PREFIX + fid).equals(c.p("FacebookAccessToken")))
			throw new StubServer.Fail("300105", "The Facebook sign-in is not valid. Please try again.");
		return fid;
	}

	/** Opens a session for the account as Login does, after its checks; returns the SessionAuthentication. */
	private static JSONObject logIn(StubServer s, JSONObject cu, String udid) throws JSONException, StubServer.Fail {
		if (!"Y".equals(cu.getString("Verified")))
			throw new StubServer.Fail("300102", "Account has NOT been verified.");
		if ("Y".equals(cu.getString("Blocked")))
			throw new StubServer.Fail("300103", "Your account has been blocked. Please contact customer service.");
		String sid = UUID.randomUUID().toString().replace("-", "");
		s.db.getJSONObject("sessions").put(sid, cu.getString("CustomerName"));
		cu.put("LastLoginDate", StubServer.now());
		return new JSONObject().put("CustomerId", cu.getString("CustomerId"))
				.put("CustomerName", cu.getString("CustomerName")).put("SessionId", sid).put("UDID", udid)
				.put("Longitude", "0").put("Latitude", "0").put("DeviceToken", "")
				.put("NickName", cu.getString("NickName"));
	}
}
