/*
 * Drives the app's account flows end to end under Robolectric against the stub server: register,
 * log in, forgotten password, log out, session renewal and expiry, the messages centre and the
 * crash report. Every test first starts the app's home screen, directly or through loginScreen or
 * startLoggedIn. It then moves between screens by clicking shown text and opening whatever
 * activity the last screen started. Server-driven results arrive from worker threads through the
 * main looper, so those checks go through waitFor. Each test checks both what the screen shows and
 * the stub's database, its call log, the app's in-memory map and the "loginstatus" preferences.
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.MsgsCenterActivity;
import com.fenrevan.my.activity.RegisterActivity;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.activity.order.ReplyOrderDetailActivity;
import com.fenrevan.my.activity.parcel.ArrangeDvyActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.views.MainView;
import com.fenrevan.my.views.MsgsCenterView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password, log out, session renewal, the messages centre and the crash report. */
public class AccountTest extends AppTestBase {

	@Test
	public void aNewUserRegistersAndLogsInWithTheNewId() throws Exception {
		// A guest tapping an entry that needs a login lands on the login screen, so the test
		// starts as a new user would.
		Activity login = loginScreen();
		click(login, "Register");
		Activity reg = next(login, RegisterActivity.class);
		// fillRegister types the area code "12" and the number into separate fields, which the
		// stub ends up storing as "60-12-3456789".
		fillRegister(reg, "ann@mail.example", "ann_lee", "3456789", "sea&sun+1", "sea&sun+1");
		// Registration answers on a worker thread, so waitFor keeps idling the main looper until
		// the success dialog shows.
		waitFor("the result", () -> str(R.string.optsuccess).equals(dialogMessage()));
		// The stub's customers array is searched by CustomerName. The next checks prove each field
		// arrived unchanged, including the '&' and '+' in the password.
		JSONObject cu = server.find("customers", "CustomerName", "ann_lee");
		assertEquals("ann@mail.example", cu.getString("Email"));
		assertEquals("60-12-3456789", cu.getString("Telephone"));
		assertEquals("sea&sun+1", cu.getString("Password"));
		// Confirming the success dialog makes the register screen start the login screen, which
		// next() then opens from that intent.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// the login screen offers the new id; the stub sends no mail, so the account is verified
		Activity back = next(reg, LoginActivity.class);
		assertEquals("ann_lee", find(back, AutoCompleteTextView.class).getText().toString());
		type(back, 1, "sea&sun+1");
		click(back, "Log In");
		// peekNextStartedActivity leaves the intent queued, so started() can still take it on the
		// next line.
		waitFor("home", () -> shadowOf(back).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), started(back).getComponent().getClassName());
		assertEquals("ann_lee", CacheFacade.getCustomerNameFromCache());
	}

	@Test
	public void theRegisterFormShowsItsOwnChecks() {
		Activity login = loginScreen();
		click(login, "Register");
		Activity reg = next(login, RegisterActivity.class);
		// Each call presses Register again on the same screen. These checks show their dialog
		// before idle() returns, so no waitFor is needed: a mail without '@', a two-letter id, a
		// mismatched confirmation, and a letter in the phone number.
		fillRegister(reg, "ann.mail.example", "ann_lee", "3456789", "secret1", "secret1");
		assertEquals(str(R.string.checkmail), dialogMessage());
		fillRegister(reg, "ann@mail.example", "an", "3456789", "secret1", "secret1");
		assertEquals(str(R.string.checkuser), dialogMessage());
		fillRegister(reg, "ann@mail.example", "ann_lee", "3456789", "secret1", "secret2");
		assertEquals(str(R.string.checkcfmpwd), dialogMessage());
		fillRegister(reg, "ann@mail.example", "ann_lee", "34x6789", "secret1", "secret1");
		assertEquals(str(R.string.checkphone), dialogMessage());
		// The call log has no Register, so none of the four refused forms reached the stub.
		assertFalse(server.calls.contains("Register"));
	}

	@Test
	public void aTakenUserIdOrEmailIsRefusedWithTheServersMessage() {
		Activity login = loginScreen();
		click(login, "Register");
		Activity reg = next(login, RegisterActivity.class);
		// "demo" already exists on the stub. The screen shows the generic optfail text, while the
		// server's own wording is kept in the in-memory map under "SvrMessage".
		fillRegister(reg, "ann@mail.example", "demo", "3456789", "secret1", "secret1");
		waitFor("the refusal", () -> str(R.string.optfail).equals(dialogMessage()));
		assertEquals("The user id demo is already taken.", DgApplication.getInstance().getMemMapByKey("SvrMessage"));
		// The negative button dismisses the refusal and leaves the register screen open for the
		// second try.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		fillRegister(reg, "demo@mail.example", "ann_lee", "3456789", "secret1", "secret1");
		waitFor("the refusal", () -> "The e-mail demo@mail.example is already registered."
				.equals(DgApplication.getInstance().getMemMapByKey("SvrMessage")));
		// Both attempts were refused, so the customers array keeps its starting length of four.
		assertEquals(4, server.arr("customers").length());
	}

	@Test
	public void logsInFromMoreAndKeepsTheSession() throws Exception {
		MainActivity home = startApp();
		click(home, "More");
		Activity more = next(home, MoreCatalogActivity.class);
		// A guest sees a Login entry on More.
		click(more, "Login");
		Activity login = next(more, LoginActivity.class);
		type(login, 0, "demo");
		type(login, 1, "demo123");
		click(login, "Log In");
		waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		// After login, the cached LoginRet, the stub's sessions object (session id mapped to user
		// name) and the saved preferences must all agree on the session.
		LoginRet ret = CacheFacade.getLoginRetFromCache();
		assertEquals("demo", ret.getCustomerName());
		assertEquals("demo", server.db.getJSONObject("sessions").getString(ret.getSessionId()));
		assertEquals("logined", prefs().getString("login_status", ""));
		assertEquals(ret.getSessionId(), prefs().getString("SessionId", ""));
	}

	@Test
	public void aWrongPasswordIsNotLoggedIn() {
		Activity login = loginScreen();
		type(login, 0, "demo");
		type(login, 1, "wrong");
		click(login, "Log In");
		// A failed login shows infologinfail, and the stub's explanation goes to "SvrMessage".
		waitFor("the failure", () -> str(R.string.infologinfail).equals(dialogMessage()));
		assertEquals("The user id or password is incorrect.", DgApplication.getInstance().getMemMapByKey("SvrMessage"));
		// Nothing is cached, and login_status is still absent, so the "" default comes back.
		assertNull(CacheFacade.getLoginRetFromCache());
		assertEquals("", prefs().getString("login_status", ""));
	}

	@Test
	public void anAccountNotVerifiedGetsItsOwnDialog() {
		Activity login = loginScreen();
		// The stub refuses this account as unverified, and the app answers with a message distinct
		// from infologinfail.
		type(login, 0, "newbie");
		type(login, 1, "newbie123");
		click(login, "Log In");
		waitFor("the failure", () -> str(R.string.infologinfail_account_unverified).equals(dialogMessage()));
		assertNull(CacheFacade.getLoginRetFromCache());
	}

	@Test
	public void aForgottenPasswordIsAskedForFromTheLoginScreen() throws Exception {
		Activity login = loginScreen();
		type(login, 0, "demo");
		// The dialog's view is an EditText already filled with the id typed into field 0.
		click(login, "Forgot your password?");
		assertEquals("demo", ((EditText) shadowOf(dialog()).getView()).getText().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Success is reported as a toast here, not as a dialog.
		waitFor("the answer", () -> str(R.string.optsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The stub records the reset request under the account's e-mail, not its id.
		assertEquals("demo@mail.example", server.arr("passwordResets").getJSONObject(0).getString("Email"));
	}

	@Test
	public void logsOutFromMore() throws Exception {
		MainActivity home = startLoggedIn("demo", "demo123");
		// The session id is taken before logout, so the test can check afterwards that the stub
		// dropped it.
		String sid = CacheFacade.getSessionIdFromCache();
		click(home, "More");
		Activity more = next(home, MoreCatalogActivity.class);
		// Waits until More has asked the stub for the customer's default values before pressing
		// Logout.
		waitFor("More's body", () -> server.calls.contains("GetCustomerDefaultValues"));
		click(more, "Logout");
		waitFor("home", () -> shadowOf(more).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), started(more).getComponent().getClassName());
		// Logout removes the session on the stub, clears the cache and stores "logouted".
		assertFalse(server.db.getJSONObject("sessions").has(sid));
		assertNull(CacheFacade.getLoginRetFromCache());
		assertEquals("logouted", prefs().getString("login_status", ""));
	}

	@Test
	public void theSessionIsRenewedWhenAScreenComesBack() throws Exception {
		startLoggedIn("demo", "demo123");
		// The last dialog is remembered so the test can show that renewal opened no new one.
		Dialog before = ShadowDialog.getLatestDialog();
		comeBackHome();
		// comeBackHome returns once the stub has seen RenewSession. Its answer still has to be
		// posted, so the sleep gives the worker time before idle() runs it.
		Thread.sleep(500); // the renewal's answer reaches the screen's handler
		idle();
		// The same dialog object means renewal showed nothing, such as an expiry message.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals("logined", prefs().getString("login_status", ""));
	}

	@Test
	public void aSessionTheServerForgotLogsTheUserOut() throws Exception {
		startLoggedIn("demo", "demo123");
		// Replacing sessions with an empty object makes the stub forget every session, so the
		// renewal fails.
		server.db.put("sessions", new JSONObject());
		Activity home = comeBackHome();
		// On the failed renewal the app logs out locally: the cache is cleared and login_status
		// becomes "logouted".
		waitFor("the message", () -> "Your session has expired, please login again.".equals(dialogMessage()));
		assertNull(CacheFacade.getLoginRetFromCache());
		assertEquals("logouted", prefs().getString("login_status", ""));
		// Confirming the expiry message must start the login screen; next() fails if home started
		// anything else.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		next(home, LoginActivity.class);
	}

	@Test
	public void theMessagesCentreShowsTheInboxPageByPage() {
		MainActivity home = startLoggedIn("demo", "demo123");
		click(home, "Msgs Center");
		Activity mc = next(home, MsgsCenterActivity.class);
		// Page one shows messages 112 and 103 but not 102, which comes on a later page.
		waitFor("page 1", () -> screenText(mc).contains(message("112")));
		assertTrue(screenText(mc).contains(message("103")));
		assertFalse(screenText(mc).contains(message("102")));
		// scrolled to the bottom, the next page replaces the rows
		ScrollView sv = find(mc, ScrollView.class);
		// The view is scrolled to the end of its content so the following drag counts as a pull
		// past the bottom.
		sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight());
		// Touch down at y=300, then moves at 250, 200, 150 and 100, then release: a 200-pixel
		// upward drag that asks for the next page.
		touch(sv, MotionEvent.ACTION_DOWN, 10, 300);
		for (int y = 250; y >= 100; y -= 50)
			touch(sv, MotionEvent.ACTION_MOVE, 10, y);
		touch(sv, MotionEvent.ACTION_UP, 10, 100);
		waitFor("page 2", () -> screenText(mc).contains(message("101")));
		// The next page replaces the rows instead of appending, so 112 is no longer shown.
		assertFalse(screenText(mc).contains(message("112")));
	}

	@Test
	public void eachMessageOpensItsScreenAndReadingLowersTheUnreadCount() throws Exception {
		startLoggedIn("demo", "demo123");
		// Home is opened again after login, so it loads the unread count for the logged-in user.
		MainActivity home = open(MainActivity.class, null);
		waitFor("the unread count", () -> "10".equals(unreadOnHome(home)));
		click(home, "Msgs Center");
		Activity mc = next(home, MsgsCenterActivity.class);
		waitFor("page 1", () -> screenText(mc).contains(message("112")));
		// A TopUp message is marked read on the stub without leaving the screen. The other types
		// open their own screens.
		click(mc, message("110")); // TopUp: read in place
		assertEquals("Y", server.find("messages", "CustomerMessageId", "110").getString("IsRead"));
		click(mc, message("109"));
		assertEquals(EnquiriesActivity.class.getName(), started(mc).getComponent().getClassName());
		assertEquals("Y", server.find("messages", "CustomerMessageId", "109").getString("IsRead"));
		// An order reply passes the order id and message id as intent extras.
		click(mc, message("108"));
		Intent i = started(mc);
		assertEquals(ReplyOrderDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2005", i.getStringExtra("oid"));
		assertEquals("108", i.getStringExtra("msgid"));
		click(mc, message("107"));
		assertEquals(ArrangeDvyActivity.class.getName(), started(mc).getComponent().getClassName());
		// Arranging delivery gets its message id through the in-memory map, not through an extra.
		assertEquals("107", DgApplication.getInstance().getMemMapByKey("msgid"));
		// The title bar's icon returns to home, which reloads the count: it falls from 10 to 8.
		find(mc, MsgsCenterView.class).ivIcon.performClick();
		MainActivity back = (MainActivity) next(mc, MainActivity.class);
		waitFor("the lower count", () -> "8".equals(unreadOnHome(back)));
	}

	@Test
	public void homeShowsTheServersUnreadCountWhenItComesBack() throws Exception {
		startLoggedIn("demo", "demo123");
		// The controller is kept so the same home can be cycled through restart instead of a new
		// one being built.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = c.get();
		waitFor("the unread count", () -> "10".equals(unreadOnHome(home)));
		click(home, "Msgs Center");
		Activity mc = next(home, MsgsCenterActivity.class);
		waitFor("page 1", () -> screenText(mc).contains(message("112")));
		click(mc, message("110"));
		// A full pause-to-resume cycle makes home fetch the count again; with one message read, 10
		// becomes 9.
		c.pause().stop().restart().start().resume();
		waitFor("the lower count", () -> "9".equals(unreadOnHome(home)));
		// Every message is marked read directly on the stub. After the next restart the count view
		// is empty rather than showing "0".
		for (int i = 0; i < server.arr("messages").length(); i++)
			server.arr("messages").getJSONObject(i).put("IsRead", "Y");
		c.pause().stop().restart().start().resume();
		waitFor("no count", () -> "".equals(unreadOnHome(home)));
	}

	@Test
	public void aSwipedMessageIsDeleted() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity mc = open(MsgsCenterActivity.class, null);
		waitFor("page 1", () -> screenText(mc).contains(message("112")));
		View row = withText(mc, message("111"));
		// The text view takes no touches of its own, so the loop climbs to the clickable row that
		// holds it.
		while (!row.isClickable())
			row = (View) row.getParent();
		// A horizontal swipe from x=200 to x=100 on the row asks to delete the message.
		touch(row, MotionEvent.ACTION_DOWN, 200, 10);
		touch(row, MotionEvent.ACTION_UP, 100, 10);
		assertEquals("Delete the message? ", dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(server.find("messages", "CustomerMessageId", "111"));
		// After a delete the messages screen starts itself again. With 111 gone, the reloaded
		// first page now reaches 102, which it did not show before.
		Activity again = next(mc, MsgsCenterActivity.class);
		waitFor("page 1", () -> screenText(again).contains(message("112")));
		assertTrue(screenText(again).contains(message("102")));
	}

	@Test
	public void anUncaughtExceptionIsReportedToTheServer() throws Exception {
		startApp();
		// The exception is thrown on a separate thread and never caught there, so the app's
		// default handler is what reports it to the stub.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		t.start();
		t.join();
		waitFor("the report", () -> server.arr("exceptions").length() > 0);
		JSONObject e = server.arr("exceptions").getJSONObject(0);
		assertEquals("java.lang.IllegalStateException", e.getString("exceptiontype"));
		assertTrue(e.getString("message").contains("boom in a worker"));
	}

	// ---- helpers ----

	private static String str(int id) {
		// Resolves a string resource through the Robolectric application.
		return app().getString(id);
	}

	private static SharedPreferences prefs() {
		// The same preferences file that loginAs writes and the assertions read.
		return app().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
	}

	/** Fills RegisterView's form (phone 60-12-number) and presses its Register button. */
	private static void fillRegister(Activity reg, String mail, String uid, String number, String pwd, String cfm) {
		// Index 2 is not typed; the area code goes into field 3 and the number into field 4.
		type(reg, 0, mail);
		type(reg, 1, uid);
		type(reg, 3, "12");
		type(reg, 4, number);
		type(reg, 5, pwd);
		type(reg, 6, cfm);
		// button stays null, and performClick throws, if no view reads Register.
		TextView button = null;
		for (View v : views(reg))
			if (v instanceof TextView && "Register".equals(((TextView) v).getText().toString()))
				button = (TextView) v; // the last one: the title says Register too
		button.performClick();
		// idle() runs what the click posted, so a validation dialog is already up when this
		// returns.
		idle();
	}

	/** The text of a seed message (also read inside waitFor's conditions). */
	private String message(String id) {
		try {
			// The checked JSONException is rethrown unchecked so the method can be called inside
			// waitFor's BooleanSupplier lambdas, which cannot throw it.
			return server.find("messages", "CustomerMessageId", id).getString("Message");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The home screen as a new user reaches the login screen: a tap on an entry that needs it. */
	private Activity loginScreen() {
		MainActivity home = startApp();
		// Msgs Center needs a login, so a guest's tap starts the login screen.
		click(home, "Msgs Center");
		return next(home, LoginActivity.class);
	}

	/** The count next to home's Msgs Center entry. */
	private static String unreadOnHome(Activity home) {
		TextView title = withText(home, "Msgs Center");
		ViewGroup row = (ViewGroup) title.getParent();
		// The count is the view that sits right after the "Msgs Center" title in the same parent
		// row.
		return ((TextView) row.getChildAt(row.indexOfChild(title) + 1)).getText().toString();
	}

	private static Intent started(Activity a) {
		// Unlike peek, getNextStartedActivity consumes the intent, so repeated calls return the
		// screens in the order they were started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	/** Home goes to another screen and comes back (onRestart); waits for the server's renewal. */
	private MainActivity comeBackHome() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for MainView so home is fully built before it is paused and stopped.
		waitFor("home", () -> find(c.get(), MainView.class) != null);
		c.pause().stop();
		// The restart triggers onRestart, where home asks the stub to renew the session.
		c.restart().start().resume();
		waitFor("the renewal", () -> server.calls.contains("RenewSession"));
		return c.get();
	}
}
