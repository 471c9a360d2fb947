package com.fenrevan.my;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.app.AppControl;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.BizFacade;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.views.MainView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stub server with its seed state and drives the app's screens under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.reset();
		// the app keeps these singletons for the life of its process: each test is a new process
		for (Class<?> c : new Class<?>[] { AppControl.class, com.common.ConfigData.class,
				com.common.async.ImageLoaderUtil.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		for (String list : new String[] { "activityList", "mainActList", "serviceList" }) {
			for (Class<?> c : new Class<?>[] { AppControl.class, DgApplication.class }) {
				Field f = c.getDeclaredField(list);
				f.setAccessible(true);
				((List<?>) f.get(null)).clear();
			}
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Dispatches one touch event at (x, y) to v and runs what it posts. */
	protected static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** Runs the main looper until cond holds, as the app's worker threads post their results. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the app as the launcher does and waits for the home screen. */
	protected MainActivity startApp() {
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("home", () -> find(a, MainView.class) != null);
		return a;
	}

	/** Starts the app (its handshake gives the server's address), then logs in. */
	protected MainActivity startLoggedIn(String user, String pwd) {
		MainActivity home = startApp();
		loginAs(user, pwd);
		return home;
	}

	/** Logs in through the app's own facade and keeps the session as LoginView does. */
	protected void loginAs(String user, String pwd) {
		BizFacade bf = new BizFacade();
		bf.setContext(app());
		DgApplication.getInstance().setMemMap("UDID", "test-device");
		assertTrue("login " + user, bf.login(user, pwd, "test-device"));
		LoginRet ret = (LoginRet) DgApplication.getInstance().getMemMapByKey(R.string.keyloginret);
		app().getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit()
				.putString("CustomerId", ret.getCustomerId()).putString("CustomerName", ret.getCustomerName())
				.putString("SessionId", ret.getSessionId()).putString("UDID", ret.getUDID())
				.putString("NickName", ret.getNickName()).putString("login_status", "logined").commit();
	}

	/** Opens a screen as another screen would. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (intent == null)
			intent = new Intent();
		intent.setClass(app(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that from has started last, and checks its class. */
	protected static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen was started from " + from, i);
		if (!expected.getName().equals(i.getComponent().getClassName()))
			fail("started " + i.getComponent().getClassName() + ", not " + expected.getName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	/** Every view under the activity's window, depth first. */
	protected static List<View> views(Activity a) {
		List<View> l = new ArrayList<View>();
		collect(a.getWindow().getDecorView(), l);
		return l;
	}

	private static void collect(View v, List<View> l) {
		l.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), l);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity a, Class<T> cls) {
		for (View v : views(a))
			if (cls.isInstance(v))
				return (T) v;
		return null;
	}

	/** The texts on the screen, one line each. */
	protected static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (View v : views(a))
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
				sb.append(((TextView) v).getText()).append('\n');
		return sb.toString();
	}

	/** The shown text view whose text is exactly text (trimmed), or null. */
	protected static TextView withText(Activity a, String text) {
		for (View v : views(a))
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim()))
				return (TextView) v;
		return null;
	}

	/** Clicks the view that shows text, or its nearest clickable parent. */
	protected static void click(Activity a, String text) {
		View v = withText(a, text);
		assertNotNull("no '" + text + "' on " + a.getClass().getSimpleName() + ":\n" + screenText(a), v);
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/** Types into the n-th shown EditText of the screen. */
	protected static void type(Activity a, int n, String text) {
		int i = 0;
		for (View v : views(a))
			if (v instanceof EditText && v.isShown() && i++ == n) {
				((EditText) v).setText(text);
				return;
			}
		fail("no EditText " + n + " on " + a.getClass().getSimpleName());
	}

	/** Types the code and presses the calculator next to it. */
	protected static void coupon(Activity ship, String code) {
		for (View v : views(ship))
			if (v instanceof EditText && "Coupon code".equals(String.valueOf(((EditText) v).getHint()))) {
				((EditText) v).setText(code);
				ViewGroup row = (ViewGroup) v.getParent();
				View calc = ((ViewGroup) row.getChildAt(row.indexOfChild(v) + 1)).getChildAt(0);
				calc.performClick();
				return;
			}
		throw new AssertionError("no coupon code field");
	}

	/** The control that follows the label on the screen (the label's own value or button). */
	protected static View after(Activity a, String label) {
		List<View> l = views(a);
		int i = l.indexOf(withText(a, label));
		assertTrue("no " + label, i >= 0);
		for (View v : l.subList(i + 1, l.size()))
			if (v instanceof TextView || v instanceof ImageView)
				return v;
		return null;
	}

	protected static String textAfter(Activity a, String label) {
		return ((TextView) after(a, label)).getText().toString();
	}

	/** The dialog shown last, or null. */
	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected static String dialogMessage() {
		AlertDialog d = dialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}
}
