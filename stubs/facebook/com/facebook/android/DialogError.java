/*
 * Stand-in for the Facebook Android SDK 3.x sign-in service (local, no network), with only the
 * members the app calls.
 */
package com.facebook.android;

/** An error of the sign-in dialog (e.g. no network). */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
