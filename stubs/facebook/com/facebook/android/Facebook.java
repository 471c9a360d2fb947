/*
 * Stand-in for the Facebook Android SDK 3.x sign-in service (local, no network), with only the
 * members the app calls. It signs in one local test user: authorize succeeds at once and
 * request("me") returns that user. Tests may pick the user with setTestUser.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

public class Facebook {

	/** The token issued to a user is this prefix followed by the user's id. */
	public static final String TOKEN_PREFIX = "localfbtoken.";
	private static final long EXPIRES_IN_SECONDS = 60L * 24 * 3600;

	private static String testUserId = "100000000000001";
	private static String testUserName = "Local Test User";
	private static String testUserEmail = "fbtester@example.com";

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private String accessToken;
	private long accessExpires;

	/**
	 * The app id is ignored in this stub, unlike the real constructor, which throws
	 * IllegalArgumentException when it is null.
	 */
	public Facebook(String appId) {
	}

	/** For tests only: the user the next sign-in returns. */
	public static synchronized void setTestUser(String id, String name, String email) {
		testUserId = id;
		testUserName = name;
		testUserEmail = email;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/** Signs the local test user in at once and hands the token to the listener. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		String id;
		synchronized (Facebook.class) {
			id = testUserId;
		}
		accessToken = TOKEN_PREFIX + id;
		accessExpires = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}

	/** Nothing is pending here: authorize finishes without another activity. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** The "me" request returns the signed-in user as JSON, or an error object. */
	public String request(String graphPath, Bundle parameters)
			throws MalformedURLException, IOException {
		String token = parameters == null ? null : parameters.getString("access_token");
		if (token == null)
			token = accessToken;
		else
			token = URLDecoder.decode(token, "UTF-8");
		try {
			synchronized (Facebook.class) {
				if ("me".equals(graphPath) && (TOKEN_PREFIX + testUserId).equals(token))
					return new JSONObject().put("id", testUserId).put("name", testUserName)
							.put("email", testUserEmail).toString();
			}
			return new JSONObject().put("error", new JSONObject()
					.put("type", "OAuthException")
					.put("message", "Invalid OAuth access token.")).toString();
		} catch (JSONException e) {
			throw new IOException(e.toString());
		}
	}
}
