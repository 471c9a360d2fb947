/*
 * Drives More and its sub-screens (about, intro, quick guide, contact, address book) and the
 * enquiries under Robolectric against the stub server. Tests check both the screen and the records
 * the stub keeps. Most flows log in with startLoggedIn, open a list screen with open() or through
 * More, and then move between screens with next(). Screens that close with a result pass it to
 * their parent through handBack, since Robolectric does not deliver results by itself. The helpers
 * find form fields by their position among shown EditTexts and read address rows as adapter maps
 * keyed "ItemTitle", "ItemText" and "ItemImage".
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.enquiries.AddEnquiryActivity;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.activity.enquiries.ReplyEnquiryActivity;
import com.fenrevan.my.activity.more.AboutActivity;
import com.fenrevan.my.activity.more.AddrBookActivity;
import com.fenrevan.my.activity.more.AppIntroActivity;
import com.fenrevan.my.activity.more.ContactActivity;
import com.fenrevan.my.activity.more.EditAddressActivity;
import com.fenrevan.my.activity.more.MoreCatalogActivity;
import com.fenrevan.my.activity.more.NewAddressActivity;
import com.fenrevan.my.activity.more.QuickGuideActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.ShipmentHoldInfo;
import com.fenrevan.my.data.UserDefaultVal;
import com.fenrevan.my.views.BizBaseView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** More (the catalogue, about, intro, quick guide, contact, address book) and the enquiries. */
public class MoreTest extends AppTestBase {

	@Test
	public void moreShowsTheUserAndItsEntriesAndLogsOut() throws Exception {
		// Gives demo one shipment hold before login, so the defaults More fetches include it.
		server.find("customers", "CustomerId", "1001").put("ShipmentHolds",
				new JSONArray().put(new JSONObject().put("ShipmentTypeCode", "SEA").put("WarehouseCode", "GZ")));
		startLoggedIn("demo", "demo123");
		Activity more = more();
		for (String entry : new String[] { "Demo", "Address Book", "Quick Guide", "App Introduction", "Contact Us",
				"About" })
			assertNotNull(entry, withText(more, entry));
		// More keeps the fetched defaults in the in-memory map under "UserDefaultVal".
		ShipmentHoldInfo hold = ((UserDefaultVal) DgApplication.getInstance().getMemMapByKey("UserDefaultVal"))
				.getCustomerShipmentHoldStatus().get(0);
		assertEquals("SEA GZ", hold.getShipmentTypeCode() + " " + hold.getWarehouseCode());
		click(more, "Logout");
		// Logout finishes More and starts home.
		waitFor("home again", more::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		// The stub's sessions object is empty after logout.
		assertEquals(0, server.db.getJSONObject("sessions").length());
	}

	@Test
	public void moreAsksAGuestToLogin() {
		// For a guest, More offers "Please Login" and hides the Address Book entry.
		Activity more = more();
		assertNotNull(withText(more, "Please Login"));
		assertNull(withText(more, "Address Book"));
	}

	@Test
	public void aboutIntroAndQuickGuideOpenFromHomeAndGoBack() {
		Activity more = fromHome();
		// back() checks that the title-bar icon finishes each page and starts More again.
		back(page(more, "About", AboutActivity.class));
		back(page(more, "App Introduction", AppIntroActivity.class));
		Activity guide = page(more, "Quick Guide", QuickGuideActivity.class);
		// The quick guide is an image that the WebView loads from the stub's base URL.
		assertEquals(StubServer.BASE + "/img/quickguide.png", shadowOf(find(guide, WebView.class)).getLastLoadedUrl());
		back(guide);
	}

	@Test
	public void contactShowsHotlineMailAddressAndTheMap() {
		Activity more = fromHome();
		click(more, "Contact Us");
		Activity c = next(more, ContactActivity.class);
		for (String t : new String[] { "03-1234 5678", "service@shop.example", "12 Jalan Example, 50000 Kuala Lumpur" })
			assertNotNull(t, withText(c, t));
		// The map arrives asynchronously; it counts as shown once any ImageView on the screen
		// holds a BitmapDrawable.
		waitFor("the map", () -> {
			for (View v : views(c))
				if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable)
					return true;
			return false;
		});
		back(c);
	}

	@Test
	public void theHotlineRowOpensTheDialerWithTheFirstNumber() {
		Activity more = fromHome();
		click(more, "Contact Us");
		Activity c = next(more, ContactActivity.class);
		click(c, "03-1234 5678");
		Intent dial = shadowOf(c).getNextStartedActivity();
		// Tapping the hotline row starts a dial intent whose data carries the first number, shown
		// in the URI's scheme-specific part.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("03-1234 5678", dial.getData().getSchemeSpecificPart());
	}

	@Test
	public void theAddressBookListsTheAddressesByRegion() {
		Activity book = book();
		// The book opens on East Malaysia with one address, drawn with bgnone because it is not
		// the default. West Malaysia's single address is the default and uses arrdefault.
		assertEquals(1, rows(book).getCount());
		assertEquals("Demo Lim", item(book, 0).get("ItemTitle"));
		assertEquals(R.drawable.bgnone, item(book, 0).get("ItemImage"));
		click(book, "West Malaysia");
		assertEquals("Demo Tan", item(book, 0).get("ItemTitle"));
		assertEquals(R.drawable.arrdefault, item(book, 0).get("ItemImage"));
	}

	@Test
	public void aNewEastAndANewWestAddressGoIntoTheirRegions() throws Exception {
		Activity book = book();
		// Postcode 93050 with Sarawak is accepted as East, and the new row follows the existing
		// one at index 1.
		addAddress(book, "Ali Ahmad", "93050", "Kuching", "Sarawak");
		click(book, "West Malaysia");
		addAddress(book, "Mei Wong", "10200", "George Town", "Pulau Pinang");
		assertEquals("Mei Wong", item(book, 1).get("ItemTitle"));
		// ItemText joins the two lines, "postcode city" and the state with ", ".
		assertEquals("1 Jalan Baru, Unit 2, 10200 George Town, Pulau Pinang", item(book, 1).get("ItemText"));
		click(book, "East Malaysia");
		assertEquals("Ali Ahmad", item(book, 1).get("ItemTitle"));
		JSONObject a = server.find("addresses", "AddressToName", "Mei Wong");
		assertEquals("West Malaysia", a.getString("Region"));
		// fill types "12" into field 2 and the number into field 3. The stub stores them as
		// "60-12-7654321".
		assertEquals("60-12-7654321", a.getString("AddressToPhone"));
		// A new address is not the default; IsMajor is kept as the string "false".
		assertEquals("false", a.getString("IsMajor"));
	}

	@Test
	public void anEditedEastAddressKeepsItsRegion() throws Exception {
		Activity book = book();
		// Row 0 of the East list is address 9002.
		Activity edit = edit(book, 0);
		type(edit, 0, "Demo Lim Jr");
		click(edit, "Save");
		// Without handBack the book would never see the edit screen's result, and its rows would
		// not change.
		handBack(book, edit);
		assertEquals("Demo Lim Jr", item(book, 0).get("ItemTitle"));
		JSONObject a = server.find("addresses", "CustomerAddressId", "9002");
		assertEquals("Demo Lim Jr", a.getString("AddressToName"));
		assertEquals("East Malaysia", a.getString("Region"));
	}

	@Test
	public void anAddressBecomesTheDefault() throws Exception {
		Activity book = book();
		Activity edit = edit(book, 0);
		// Making 9002 the default clears IsMajor on 9001, the West default, so there is only one
		// default across both regions.
		click(edit, "Set as Default");
		handBack(book, edit);
		assertEquals(R.drawable.arrdefault, item(book, 0).get("ItemImage"));
		assertEquals("false", server.find("addresses", "CustomerAddressId", "9001").getString("IsMajor"));
	}

	@Test
	public void anAddressIsDeleted() throws Exception {
		Activity book = book();
		// West holds only 9001, so deleting it empties the list.
		click(book, "West Malaysia");
		Activity edit = edit(book, 0);
		click(edit, "Delete");
		handBack(book, edit);
		assertEquals(0, rows(book).getCount());
		assertNull(server.find("addresses", "CustomerAddressId", "9001"));
	}

	@Test
	public void aPostcodeOutsideTheRegionIsRefused() {
		Activity form = newAddress(book());
		// The state and city match the accepted East case, but postcode 50450 is refused on the
		// device, before any SaveNewAddress call.
		fill(form, "Ali Ahmad", "50450", "Kuching", "Sarawak");
		click(form, "Save");
		assertEquals("Please enter a valid postcode.", dialogMessage());
		assertFalse(server.calls.contains("SaveNewAddress"));
	}

	@Test
	public void anEmptyAddressFieldIsRefused() {
		Activity form = newAddress(book());
		fill(form, "Ali Ahmad", "93050", "Kuching", "Sarawak");
		// Field 6 is the second address line, which fill sets to "Unit 2"; blanking it must block
		// saving.
		type(form, 6, "");
		click(form, "Save");
		assertEquals("Please fill in all required fields.", dialogMessage());
		assertFalse(server.calls.contains("SaveNewAddress"));
	}

	@Test
	public void anEnquiryIsAddedFromHome() throws Exception {
		MainActivity home = startLoggedIn("demo", "demo123");
		click(home, "Enquiries");
		Activity list = enquiries(next(home, EnquiriesActivity.class));
		click(list, "Add");
		Activity add = next(list, AddEnquiryActivity.class);
		type(add, 0, "Sizes & fit");
		// The '&', '%' and '#' in the caption and content must reach the stub unchanged.
		type(add, 1, "Can I use the 10% voucher and coupon #A12 on one order?");
		click(add, "Submit");
		waitFor("the form to close", add::isFinishing);
		JSONObject t = server.find("enquiries", "Caption", "Sizes & fit");
		// The test never picks a type, and the stored enquiry has "Pre-sale consulting".
		assertEquals("Pre-sale consulting", t.getString("Type"));
		assertEquals("Can I use the 10% voucher and coupon #A12 on one order?", t.getJSONArray("Items").getJSONObject(0).getString("Content"));
		// A freshly opened list reloads from the stub and shows the new caption.
		Activity again = enquiries(open(EnquiriesActivity.class, null));
		assertNotNull(withText(again, "Sizes & fit"));
	}

	@Test
	public void anEnquiryShowsItsThreadAndTakesAReply() throws Exception {
		Activity thread = thread();
		assertNotNull(withText(thread, "How long does Priority Air take to Sabah?"));
		type(thread, 0, "Thanks, and to Sarawak?");
		click(thread, "Reply");
		waitFor("the thread to close", thread::isFinishing);
		JSONArray items = server.find("enquiries", "CustomerServiceId", "9101").getJSONArray("Items");
		// The thread had two items; the reply becomes the third.
		assertEquals(3, items.length());
		assertEquals("Thanks, and to Sarawak?", items.getJSONObject(2).getString("Content"));
	}

	@Test
	public void aRowStillOpensItsThreadAfterAnEmptyNextPage() throws Exception {
		// With one enquiry per page, "Refund" fills page 1, "Delivery times" page 2, and page 3 is
		// empty.
		server.db.getJSONObject("more").put("CountInEachPage", "1");
		startLoggedIn("demo", "demo123");
		Activity list = enquiries(open(EnquiriesActivity.class, null));
		// A 50-pixel upward drag on the last row asks for the next page.
		drag(withText(list, "Refund"), -50);
		waitFor("page 2", () -> withText(list, "Delivery times") != null);
		drag(withText(list, "Delivery times"), -50);
		// Waits for the loading dialog of the empty page 3 to close before tapping.
		waitFor("the empty page 3", () -> !dialog().isShowing());
		// A drag of 0 is a plain tap, and it must still open thread 9101, passed as the "eqid"
		// extra.
		drag(withText(list, "Delivery times"), 0);
		assertEquals("9101", shadowOf(list).getNextStartedActivity().getStringExtra("eqid"));
	}

	@Test
	public void anEnquiryWithoutContentIsRefused() {
		startLoggedIn("demo", "demo123");
		Activity list = enquiries(open(EnquiriesActivity.class, null));
		click(list, "Add");
		Activity add = next(list, AddEnquiryActivity.class);
		type(add, 0, "Shoe sizes");
		click(add, "Submit");
		// The content field is left empty, so the dialog appears before any SaveEnquiries call.
		assertEquals("Please fill in all required fields.", dialogMessage());
		assertFalse(server.calls.contains("SaveEnquiries"));
	}

	@Test
	public void anEmptyReplyIsRefused() {
		Activity thread = thread();
		click(thread, "Reply");
		// The reply screen reports this check as a toast, not as a dialog.
		assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
		assertFalse(server.calls.contains("SaveEnquiries"));
	}

	// ---- helpers ----

	private Activity more() {
		Activity more = open(MoreCatalogActivity.class, null);
		// The "About" entry appears once More has built its entries, logged in or not.
		waitFor("the entries", () -> withText(more, "About") != null);
		return more;
	}

	private Activity fromHome() {
		MainActivity home = startApp();
		click(home, "More");
		Activity more = next(home, MoreCatalogActivity.class);
		waitFor("the entries", () -> withText(more, "About") != null);
		return more;
	}

	/** Opens the entry titled title from More, and checks that the screen shows that title. */
	private static Activity page(Activity more, String title, Class<? extends Activity> cls) {
		click(more, title);
		Activity a = next(more, cls);
		assertNotNull(withText(a, title));
		return a;
	}

	/** The back icon of the title bar, which reopens More. */
	private static void back(Activity a) {
		// The icon belongs to the title bar of BizBaseView.
		find(a, BizBaseView.class).ivIcon.performClick();
		assertTrue(a.isFinishing());
		assertEquals(MoreCatalogActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private Activity book() {
		startLoggedIn("demo", "demo123");
		Activity more = more();
		click(more, "Address Book");
		Activity book = next(more, AddrBookActivity.class);
		// rows() is null until the ListView exists, so the condition checks for null before
		// counting.
		waitFor("the addresses", () -> rows(book) != null && rows(book).getCount() > 0);
		return book;
	}

	private static ListView rows(Activity book) {
		return find(book, ListView.class);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> item(Activity book, int i) {
		ListAdapter ad = rows(book).getAdapter();
		// Each adapter item is a map of the row's fields.
		return (Map<String, Object>) ad.getItem(i);
	}

	private static Activity edit(Activity book, int i) {
		// A click is simulated with no view, using position i as both position and id.
		rows(book).performItemClick(null, i, i);
		Activity edit = next(book, EditAddressActivity.class);
		waitFor("the address", () -> withText(edit, "Set as Default") != null);
		return edit;
	}

	private static Activity newAddress(Activity book) {
		click(book, "Add");
		Activity form = next(book, NewAddressActivity.class);
		// The "State" label shows that the form has been built.
		waitFor("the form", () -> withText(form, "State") != null);
		return form;
	}

	/** Fills the new-address form: name, phone, postcode, two lines, city, and the state from its list. */
	private static void fill(Activity form, String name, String zip, String city, String state) {
		type(form, 0, name);
		type(form, 2, "12");
		type(form, 3, "7654321");
		type(form, 4, zip);
		type(form, 5, "1 Jalan Baru");
		type(form, 6, "Unit 2");
		type(form, 7, city);
		// The shown EditText at index 8 is the state picker. Clicking it opens a list dialog
		// instead of taking typed text.
		int n = 0;
		for (View v : views(form))
			if (v instanceof EditText && v.isShown() && n++ == 8)
				v.performClick();
		AlertDialog d = dialog();
		// The item equal to state is clicked. If no item matches, nothing is chosen and the dialog
		// stays.
		for (int i = 0; i < d.getListView().getCount(); i++)
			if (state.equals(d.getListView().getItemAtPosition(i)))
				shadowOf(d).clickOnItem(i);
		idle();
	}

	private static void addAddress(Activity book, String name, String zip, String city, String state) {
		Activity form = newAddress(book);
		fill(form, name, zip, city, state);
		click(form, "Save");
		handBack(book, form);
	}

	private static void handBack(Activity from, Activity child) {
		waitFor("the screen to close", child::isFinishing);
		// receiveResult hands the child's result code and intent to the parent's onActivityResult.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** A drag by dy across the row that shows v; 0 is a tap. */
	private static void drag(View v, int dy) {
		// Climbs from the text to its clickable row, as in AccountTest's swipe.
		while (!v.isClickable())
			v = (View) v.getParent();
		// Touch down at (10, 60) and release at y=60+dy; with dy=-50 the release is at y=10.
		touch(v, MotionEvent.ACTION_DOWN, 10, 60);
		touch(v, MotionEvent.ACTION_UP, 10, 60 + dy);
	}

	private static Activity enquiries(Activity list) {
		// "Refund" is an enquiry the stub starts with; it marks the list as loaded.
		waitFor("the enquiries", () -> withText(list, "Refund") != null);
		return list;
	}

	private Activity thread() {
		startLoggedIn("demo", "demo123");
		Activity list = enquiries(open(EnquiriesActivity.class, null));
		click(list, "Delivery times");
		Activity thread = next(list, ReplyEnquiryActivity.class);
		// The thread is ready once the stub's earlier answer is shown.
		waitFor("the answer", () -> withText(thread,
				"About 6 working days after the parcel leaves our warehouse.") != null);
		return thread;
	}
}
