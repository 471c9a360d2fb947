/*
 * Part of the local replacement of the app's server (see StubServer): the Facebook log-in calls (LoginByFacebook, FacebookOperation).
 * "facebookAccounts" keeps which account (CustomerId) each Facebook id is bound to. The sign-in service is the
 * local stand-in in stubs/facebook, whose token for a user is Facebook.TOKEN_PREFIX + the user's id.
 */
package stubserver;

import org.json.JSONArray;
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
			return new JSONObject().put("LoginStatus", "Success")
					.put("SessionAuthentication", AccountApi.logIn(s, cu, "", ""));
		});
		// bind: UserId carries the device UDID (api.md 5.9); create: UserId is the new login id, CustomerName the e-mail
		s.apis.put("FacebookOperation", c -> {
			String fid = checkToken(c);
			JSONObject cu;
			String udid = "";
			if ("bind".equals(c.p("Operation"))) {
				cu = AccountApi.byNameOrEmail(s, c.p("CustomerName").trim());
				if (cu == null || !cu.getString("Password").equals(c.p("Password")))
					throw new StubServer.Fail("300101", "The user id or password is incorrect.");
				udid = c.p("UserId");
			} else if ("create".equals(c.p("Operation"))) {
				if (s.find("facebookAccounts", "FacebookId", fid) != null)
					throw new StubServer.Fail("300204", "This Facebook account is already bound to an account.");
				// signed in through Facebook, so the new account counts as verified, as a registered one does
				cu = AccountApi.newCustomer(s, c);
			} else
				throw new StubServer.Fail("300200", "Unknown operation " + c.p("Operation") + ".");
			JSONObject auth = AccountApi.logIn(s, cu, udid, "");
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
}
