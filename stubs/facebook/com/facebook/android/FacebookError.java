/*
 * Stand-in for the Facebook Android SDK 3.x sign-in service (local, no network), with only the
 * members the app calls.
 */
package com.facebook.android;

/** An error reported by the sign-in service. */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
