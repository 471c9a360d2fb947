/*
 * Stand-in for the Facebook Android SDK 3.x sign-in service (local, no network), with only the
 * members the app calls.
 */
package com.facebook;

/** The state a Session reports to its StatusCallback. */
public enum SessionState {
	/**
	 * The real SDK enum has more states than these two, such as CREATED and OPENING.
	 */
	OPENED, CLOSED
}
