package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.views.MainView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: handshake, version and service checks, init info, home and its quit question. */
public class StartTest extends AppTestBase {

	@Test
	public void startsToHomeWithTheAdsAndAsksBeforeQuitting() {
		MainActivity a = startApp();
		assertTrue(server.calls.containsAll(java.util.Arrays.asList("GetApiUrl", "GetMoreParameters",
				"GetExchangeRate", "GetPromotionAdList", "GetShippingMethod")));
		String text = screenText(a);
		for (String entry : new String[] { "Hot", "My Cart", "Orders", "Parcels", "Payment", "Enquiries",
				"Msgs Center", "More" })
			assertTrue(entry + " on home:\n" + text, text.contains(entry));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Quit program? ", dialogMessage());
	}

	@Test
	public void anOlderVersionThanTheLeastKeepsTheAppOffHome() throws Exception {
		server.db.getJSONObject("more").put("LeastVersion", "9.5");
		assertStaysOffHome("Please update the app to the newest version.");
	}

	@Test
	public void aServiceThatIsNotRunningKeepsTheAppOffHome() throws Exception {
		server.db.getJSONObject("more").put("IsApiRunning", "N");
		assertStaysOffHome("The service is down for maintenance.");
	}

	private void assertStaysOffHome(String notice) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the notice", () -> notice.equals(dialogMessage()));
		assertNull(find(a, MainView.class));
	}
}
