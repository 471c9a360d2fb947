/*
 * Covers signing in through the Facebook class from the login screen, with the test user's id set
 * before each flow decides where it leads. An id without a binding asks whether the user is an
 * existing member: No leads to registration and Yes to the bind screen; a bound id goes straight
 * home, and a blocked account gets a dialog. Each test reaches the login screen as a guest through
 * More, then checks the server's customers, facebookAccounts and sessions against the app's cached
 * login. The dialog answer, idle and next must run in that order, because the new screen only
 * enters the started-intent queue once the click's work has run.
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.fenrevan.my.activity.BindFacebookActivity;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.RegisterActivity;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.views.LoginView;
import com.fenrevan.my.views.MainView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in with Facebook (the local sign-in stand-in): a bound id, bind to an existing account, create one. */
public class FacebookTest extends AppTestBase {

	/**
	 * The message shown for an id with no binding; tests wait until the latest dialog's message
	 * equals it.
	 */
	private static final String MEMBER = "Are you an existing member of ExampleShop?";

	@Test
	public void aNewUserCreatesAnAccountThenComesBackStraightHome() throws Exception {
		Facebook.setTestUser("100000000000201", "Fay Lim", "fay@mail.example");
		MainActivity home = startApp();
		Activity login = loginScreen(home);
		facebookButton(login);
		waitFor("the question", () -> MEMBER.equals(dialogMessage()));
		// No, not a member: the app then starts registration.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Activity reg = next(login, RegisterActivity.class);
		// The indices count shown EditTexts in tree order; index 2 is left as the form shows it.
		type(reg, 0, "fay@mail.example");
		type(reg, 1, "fay_lim");
		type(reg, 3, "12");
		type(reg, 4, "7654321");
		type(reg, 5, "secret1");
		type(reg, 6, "secret1");
		TextView button = null;
		// The loop keeps overwriting, so the last matching TextView in tree order, the button, is
		// the one kept.
		for (View v : views(reg))
			if (v instanceof TextView && "Register".equals(((TextView) v).getText().toString()))
				button = (TextView) v; // the last one: the title says Register too
		button.performClick();
		// Registration ends by starting home; peek leaves that intent for next further down.
		waitFor("home", () -> shadowOf(reg).peekNextStartedActivity() != null);
		JSONObject cu = server.find("customers", "CustomerName", "fay_lim");
		assertEquals("fay@mail.example", cu.getString("Email"));
		// Registration must have created both the customer and the binding under one CustomerId.
		assertEquals(cu.getString("CustomerId"),
				server.find("facebookAccounts", "FacebookId", "100000000000201").getString("CustomerId"));
		assertEquals("fay_lim", CacheFacade.getCustomerNameFromCache());
		// log out from More, then Facebook again goes straight home
		MainActivity home2 = (MainActivity) next(reg, MainActivity.class);
		waitFor("home", () -> find(home2, MainView.class) != null);
		click(home2, "More");
		Activity more = next(home2, MoreCatalogActivity.class);
		// Also waiting for GetCustomerDefaultValues makes sure More has finished loading before
		// Logout is pressed.
		waitFor("More's body", () -> withText(more, "Logout") != null && server.calls.contains("GetCustomerDefaultValues"));
		click(more, "Logout");
		waitFor("home", () -> shadowOf(more).peekNextStartedActivity() != null);
		MainActivity home3 = (MainActivity) next(more, MainActivity.class);
		waitFor("home", () -> find(home3, MainView.class) != null);
		Activity login2 = loginScreen(home3);
		facebookButton(login2);
		// Now bound, the same id skips the question and home is started directly.
		waitFor("home", () -> shadowOf(login2).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login2).getNextStartedActivity().getComponent().getClassName());
		assertEquals("fay_lim", CacheFacade.getCustomerNameFromCache());
		// The server's sessions object maps the cached session id to the user name, tying the
		// server session to the app's cache.
		assertEquals("fay_lim", server.db.getJSONObject("sessions").getString(CacheFacade.getSessionIdFromCache()));
	}

	@Test
	public void anExistingMemberBindsTheIdAndLogsIn() throws Exception {
		Facebook.setTestUser("100000000000202", "Poor Guy", "poor@mail.example");
		// toBind answers Yes to the member question and returns the bind screen.
		Activity bind = toBind();
		type(bind, 0, "poor");
		type(bind, 1, "poor123");
		click(bind, "Bind");
		waitFor("home", () -> shadowOf(bind).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		// A second call returns null, so exactly one home start was queued.
		assertEquals("home is started once", null, shadowOf(bind).getNextStartedActivity());
		// The binding row now points this id at the customer id of the account that logged in.
		assertEquals("1003", server.find("facebookAccounts", "FacebookId", "100000000000202").getString("CustomerId"));
		assertEquals("poor", CacheFacade.getCustomerNameFromCache());
		// the device UDID goes as UserId and comes back as the session's UDID
		assertEquals(DgApplication.getInstance().getMemMapByKey("UDID"), CacheFacade.getUDIDFromCache());
	}

	@Test
	public void aWrongPasswordDoesNotBind() throws Exception {
		Facebook.setTestUser("100000000000203", "Some One", "one@mail.example");
		Activity bind = toBind();
		type(bind, 0, "poor");
		type(bind, 1, "wrong");
		click(bind, "Bind");
		// A refused bind shows only a toast and leaves the bind screen open.
		waitFor("the failure", () -> "Binding failed. Please check your user id or password."
				.equals(ShadowToast.getTextOfLatestToast()));
		// Neither a binding row nor a cached login remains after the wrong password.
		assertEquals(null, server.find("facebookAccounts", "FacebookId", "100000000000203"));
		assertEquals(null, CacheFacade.getLoginRetFromCache());
	}

	@Test
	public void aBlockedAccountGetsTheBlockedDialog() {
		// The server treats this id as a blocked account, so the app shows a dialog instead of
		// going home.
		Facebook.setTestUser("100000000000104", "Blocked", "blocked@mail.example");
		Activity login = loginScreen(startApp());
		facebookButton(login);
		waitFor("the dialog", () -> dialogMessage() != null && dialogMessage().contains("temporarily blocked your account"));
		// The status code the app keeps in its memory map from the server's reply.
		assertEquals("300103", DgApplication.getInstance().getMemMapByKey("StatusCode"));
		assertEquals(null, CacheFacade.getLoginRetFromCache());
		// Nothing was started from the login screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	// ---- helpers ----

	private Activity loginScreen(MainActivity home) {
		// A guest reaches login through More's Login entry.
		click(home, "More");
		Activity more = next(home, MoreCatalogActivity.class);
		click(more, "Login");
		return next(more, LoginActivity.class);
	}

	/** LoginView's Facebook button shows only its picture, so it is found by its field. */
	private static void facebookButton(Activity login) {
		try {
			// llfb is a private field of LoginView; reflection fails if it is renamed, and that
			// failure becomes the AssertionError below.
			Field f = LoginView.class.getDeclaredField("llfb");
			f.setAccessible(true);
			View b = (View) f.get(find(login, LoginView.class));
			assertNotNull(b);
			b.performClick();
			idle();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An unbound id on the login screen: "existing member?" Yes opens the bind screen. */
	private Activity toBind() {
		Activity login = loginScreen(startApp());
		facebookButton(login);
		waitFor("the question", () -> MEMBER.equals(dialogMessage()));
		// Yes, an existing member: the app then starts the bind screen.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return next(login, BindFacebookActivity.class);
	}
}
