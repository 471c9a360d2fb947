/*
 * Stand-in for the Facebook Android SDK 3.x sign-in service (local, no network), with only the
 * members the app calls.
 */
package com.facebook;

/**
 * The app only declares a StatusCallback and asks isOpened; sign-in itself goes through
 * com.facebook.android.Facebook, so no Session is ever opened here.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private SessionState state = SessionState.CLOSED;

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}
}
