/*
 * Checks the start-up path against the stub server: the calls a normal launch makes, the home
 * entries, the quit question, the two services that home starts and that quitting stops, and the
 * two server answers that keep the app off home. The two negative tests edit server.db's "more"
 * object before building the activity, so the changed value is the one start-up reads.
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.app.AppControl;
import com.fenrevan.my.services.MonitorService;
import com.fenrevan.my.services.PushDataService;
import com.fenrevan.my.views.MainView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: handshake, version and service checks, init info, home and its quit question. */
public class StartTest extends AppTestBase {

	@Test
	public void startsToHomeWithTheAdsAndAsksBeforeQuitting() {
		MainActivity a = startApp();
		// containsAll ignores order and any extra calls, so this proves only that each call was
		// made at least once.
		assertTrue(server.calls.containsAll(Arrays.asList("GetApiUrl", "GetMoreParameters",
				"GetExchangeRate", "GetPromotionAdList", "GetShippingMethod")));
		String text = screenText(a);
		for (String entry : new String[] { "Hot", "My Cart", "Orders", "Parcels", "Payment", "Enquiries",
				"Msgs Center", "More" })
			assertTrue(entry + " on home:\n" + text, text.contains(entry));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The expected text keeps its trailing space because assertEquals compares exactly.
		assertEquals("Quit program? ", dialogMessage());
	}

	@Test
	public void homeStartsTheTwoServicesAndQuittingStopsThemAndFinishesTheScreens() {
		MainActivity a = startApp();
		List<String> started = new ArrayList<String>();
		// getNextStartedService takes the recorded startService intents one at a time and gives
		// null once none are left, which ends the loop.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;)
			started.add(i.getComponent().getClassName());
		assertTrue(started.toString(), started.containsAll(Arrays.asList(MonitorService.class.getName(),
				PushDataService.class.getName())));
		// New service instances are created here, because the starts above are only recorded
		// intents and create no service objects.
		MonitorService ms = Robolectric.buildService(MonitorService.class).create().get();
		PushDataService ps = Robolectric.buildService(PushDataService.class).create().get();
		AppControl.getInstance().quitClient(); // what Quit's AppControl.clear runs before stop ends the process
		AppControl.getInstance().quitMain();
		// isStoppedBySelf is true only after a service has called stopSelf, so the quit calls must
		// reach these two instances.
		assertTrue(shadowOf(ms).isStoppedBySelf() && shadowOf(ps).isStoppedBySelf());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anOlderVersionThanTheLeastKeepsTheAppOffHome() throws Exception {
		// The test relies on "9.5" being newer than the app's own version.
		server.db.getJSONObject("more").put("LeastVersion", "9.5");
		assertStaysOffHome("Please update the app to the newest version.");
	}

	@Test
	public void aServiceThatIsNotRunningKeepsTheAppOffHome() throws Exception {
		server.db.getJSONObject("more").put("IsApiRunning", "N");
		assertStaysOffHome("The service is down for maintenance.");
	}

	private void assertStaysOffHome(String notice) {
		// setup() runs create, start and resume in one call; the notice may appear later, which is
		// why waitFor polls for it.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the notice", () -> notice.equals(dialogMessage()));
		// Home counts as never shown when find returns no MainView.
		assertNull(find(a, MainView.class));
	}
}
