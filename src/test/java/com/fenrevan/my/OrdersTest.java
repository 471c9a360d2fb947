/*
 * Drives the order screens end to end under Robolectric against the server object inherited from
 * AppTestBase. Each test reads and edits that server's JSON tables, taps through the screens, and
 * then checks the tables again. Nearly every test enters through catalogue(), which logs in and
 * opens the order catalogue. The private helpers chain screens with next(), wait for text to
 * arrive with waitFor(), and answer dialogs in the order the app shows them. Where a child screen
 * returns a result, the test passes it to the parent by hand with receiveResult. Balances are
 * checked against the 5000.00 that customer 1001 starts with.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.my.activity.order.ArrangeShipActivity;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.ModifyOrderActivity;
import com.fenrevan.my.activity.order.OffsetActivity;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.OrdersListActivity;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.order.PendingActivity;
import com.fenrevan.my.activity.order.ProcessOrderDetailActivity;
import com.fenrevan.my.activity.order.ReplyActivity;
import com.fenrevan.my.activity.order.ReplyOrderDetailActivity;
import com.fenrevan.my.activity.order.SelectOrderToShipActivity;
import com.fenrevan.my.activity.order.SelectVoucherActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Orders: catalogue, lists, details, replies, offsets, cancel, modify and shipping of arrived orders. */
public class OrdersTest extends AppTestBase {

	@Test
	public void homeOpensTheCatalogueWithTheCountsAndRefreshShowsNewOnes() throws Exception {
		// The seed data gives these counts. The steps below move order 2001 from Processing to
		// Purchasing on the server, so Processing goes from 1 to 0 and Purchasing from 3 to 4.
		Activity cat = catalogue();
		assertEquals("4", count(cat, "Pending Reply"));
		assertEquals("1", count(cat, "Processing"));
		assertEquals("3", count(cat, "Purchasing"));
		assertEquals("1", count(cat, "Order Placed"));
		assertEquals("5", count(cat, "Arrived in China Warehouse"));
		assertEquals("1", count(cat, "Cancelled"));
		server.find("orders", "OrderId", "2001").put("OrderStatus", "Purchasing");
		// The refresh control is the last child of the row holding the "Orders" title. Clicking it
		// starts a new catalogue screen instead of updating this one, which is why next() fetches
		// it.
		TextView refresh = (TextView) lastChild(((View) withText(cat, "Orders").getParent()));
		refresh.performClick();
		Activity again = next(cat, OrdersCatalogActivity.class);
		waitFor("new counts", () -> withText(again, "Pending Reply") != null);
		assertEquals("0", count(again, "Processing"));
		assertEquals("4", count(again, "Purchasing"));
	}

	@Test
	public void pendingListPagesAndOpensTheDetailWithItsNotes() throws Exception {
		// Copies order 2005 and its note 4105 as ids 290 to 297, with numbers MYP290 to MYP297.
		// This raises Pending Reply from 4 to 12.
		for (int i = 0; i < 8; i++) { // more orders waiting for a reply than one page holds
			String id = "29" + i;
			// new JSONObject(toString()) parses a separate object, so the puts change only the
			// copy and leave seed record 2005 as it was.
			server.arr("orders").put(new JSONObject(server.find("orders", "OrderId", "2005").toString())
					.put("OrderId", id).put("OrderNumber", "MYP" + id));
			server.arr("remarks").put(new JSONObject(server.find("remarks", "OrderRemarkId", "4105").toString())
					.put("OrderRemarkId", "49" + i).put("OrderId", id));
		}
		Activity cat = catalogue();
		assertEquals("12", count(cat, "Pending Reply"));
		click(cat, "Pending Reply");
		Activity pend = next(cat, PendingActivity.class);
		waitFor("page 1", () -> withText(pend, "MY26122002") != null);
		// MYP297 is absent from the first load, which shows the list is paged.
		assertNull(withText(pend, "MYP297"));
		ScrollView sc = find(pend, ScrollView.class);
		// The list is scrolled to its end first so that the swipe counts as a drag past the end.
		// That drag loads page 2, which replaces page 1: MY26122002 disappears.
		sc.scrollTo(0, 100000);
		swipe(sc);
		waitFor("page 2", () -> withText(pend, "MYP297") != null);
		assertNull(withText(pend, "MY26122002"));
		click(pend, "MYP297");
		Activity d = next(pend, ReplyOrderDetailActivity.class);
		waitFor("the detail", () -> withText(d, "Which colour do you want? See the photos.") != null);
		String text = screenText(d);
		assertTrue(text, text.contains("Phone case") && text.contains("RM" + "52.00"));
		// 2002 is the view id the detail gives the note's second picture.
		assertNotNull("the note's second picture", d.findViewById(2002));
	}

	@Test
	public void anOrderListPagesAndOpensTheDetailOfAnOrder() throws Exception {
		// Copies order 2101 as ids 280 to 285, with numbers MYC280 to MYC285. This takes Orders in
		// Parcel from 7 to 13.
		for (int i = 0; i < 6; i++) { // more orders in parcels than one page holds
			String id = "28" + i;
			server.arr("orders").put(new JSONObject(server.find("orders", "OrderId", "2101").toString())
					.put("OrderId", id).put("OrderNumber", "MYC" + id));
		}
		Activity cat = catalogue();
		assertEquals("13", count(cat, "Orders in Parcel"));
		click(cat, "Orders in Parcel");
		Activity l = next(cat, OrdersListActivity.class);
		waitFor("page 1", () -> withText(l, "OD2101") != null);
		assertNull(withText(l, "MYC285"));
		ScrollView sc = find(l, ScrollView.class);
		sc.scrollTo(0, 100000);
		swipe(sc);
		waitFor("page 2", () -> withText(l, "MYC285") != null);
		click(l, "MYC285");
		Activity d = next(l, OtherOrderDetailActivity.class);
		waitFor("the detail", () -> withText(d, "MYC285") != null);
		String text = screenText(d);
		assertTrue(text, text.contains("Desk lamp") && text.contains("RM35.75"));
	}

	@Test
	public void aReplyToANoteIsSavedAndTheOrderLeavesPendingReply() throws Exception {
		Activity d = detail("Order Placed", "MY26122005", OtherOrderDetailActivity.class);
		// The icon has no text to match, so it is found by the drawable resource its background
		// was built from.
		assertTrue("the Priority Air icon", views(d).stream().anyMatch(v -> v instanceof ImageView
				&& v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.iconexpair));
		click(d, "Which colour do you want? See the photos.");
		Activity r = next(d, ReplyActivity.class);
		// Index 0 is the first text field on the reply screen.
		type(r, 0, "Grey & black stripes, #3 pairs");
		lastWithText(r, "Reply").performClick(); // the button, not the title
		waitFor("the reply saved", r::isFinishing);
		// The reply is the newest remark row. Its ParentId ties it to note 4105, and that note's
		// NeedReply turns N, which drops Pending Reply from 4 to 3.
		JSONObject mine = last("remarks");
		assertEquals("Grey & black stripes, #3 pairs", mine.getString("Remark"));
		assertEquals("4105", mine.getString("ParentId"));
		assertEquals("N", server.find("remarks", "OrderRemarkId", "4105").getString("NeedReply"));
		// The detail shows the reply only after it receives RESULT_OK from ReplyActivity. The
		// result is handed over here, once the server already holds the reply.
		shadowOf(d).receiveResult(new Intent(d, ReplyActivity.class), Activity.RESULT_OK, new Intent());
		waitFor("the reply on the detail", () -> withText(d, "Grey & black stripes, #3 pairs") != null);
		// catalogue() logs in again from the start, so this count reflects the server's current
		// state.
		assertEquals("3", count(catalogue(), "Pending Reply"));
	}

	@Test
	public void anOffsetIsAgreedWithThePaymentPassword() throws Exception {
		Activity off = offset("MY26122002");
		waitFor("the offset", () -> withText(off, "￥15.00") != null);
		click(off, "Agree");
		password("demo123");
		waitFor("agreed", off::isFinishing);
		// Agreeing takes the 15.00 offset off the 5000.00 balance, giving 4985.00. It also
		// confirms offset 3101 and clears the reply flag of its note 4102.
		assertEquals("4985.00", server.find("customers", "CustomerId", "1001").getString("PrepayBalance"));
		assertEquals("Y", server.find("offsets", "OffsetId", "3101").getString("Confirmed"));
		assertEquals("N", server.find("remarks", "OrderRemarkId", "4102").getString("NeedReply"));
	}

	@Test
	public void aWrongPaymentPasswordLeavesTheOffsetUnagreed() throws Exception {
		Activity off = offset("MY26122002");
		waitFor("the offset", () -> withText(off, "Agree") != null);
		click(off, "Agree");
		password("wrong");
		// The refusal appears as a toast of the verifypassword string. The screen stays open, and
		// neither the offset nor the balance changes.
		waitFor("the toast", () -> app().getString(R.string.verifypassword).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(off.isFinishing());
		assertEquals("N", server.find("offsets", "OffsetId", "3101").getString("Confirmed"));
		assertEquals("5000.00", server.find("customers", "CustomerId", "1001").getString("PrepayBalance"));
	}

	@Test
	public void anOrderIsCancelledFromItsOffsetAndRefunded() throws Exception {
		// this offset note has an attachment: it must still open the offset screen
		Activity off = offset("MY26122003");
		waitFor("the offset", () -> withText(off, "No,Cancel Order") != null);
		click(off, "No,Cancel Order");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "OK" cancels
		waitFor("cancelled", off::isFinishing);
		// The refund of 59.80 lifts the balance from 5000.00 to 5059.80. The order moves from
		// Purchasing to Cancelled, so those counts go from 3 to 2 and from 1 to 2.
		assertEquals("Cancelled", server.find("orders", "OrderId", "2003").getString("OrderStatus"));
		assertEquals("5059.80", server.find("customers", "CustomerId", "1001").getString("PrepayBalance"));
		Activity cat = catalogue();
		assertEquals("2", count(cat, "Cancelled"));
		assertEquals("2", count(cat, "Purchasing"));
	}

	@Test
	public void anOrderIsPutBackIntoTheCartFromItsOffset() throws Exception {
		Activity cat = catalogue();
		click(cat, "Pending Reply");
		Activity pend = next(cat, PendingActivity.class);
		waitFor("the list", () -> withText(pend, "MY26122004") != null);
		click(pend, "MY26122004");
		Activity d = next(pend, ReplyOrderDetailActivity.class);
		waitFor("the note", () -> withText(d, "The scarf costs 10.00 more now.") != null);
		click(d, "The scarf costs 10.00 more now.");
		Activity off = next(d, OffsetActivity.class);
		waitFor("the offset", () -> withText(off, "No,Cancel Order") != null);
		click(off, "No,Cancel Order");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Put Into Cart"
		waitFor("put back", off::isFinishing);
		assertEquals("Cancelled", server.find("orders", "OrderId", "2004").getString("OrderStatus"));
		// Putting the order back cancels order 2004 and appends a basket row for the same product
		// and customer; that row is read as the table's last.
		JSONObject item = last("basket");
		assertEquals("Wool scarf", item.getString("ProductName"));
		assertEquals("1001", item.getString("CustomerId"));
	}

	@Test
	public void aProcessingOrderIsModifiedAndKeepsItsOutOfStockChoice() throws Exception {
		Activity d = detail("Processing", "MY26122001", ProcessOrderDetailActivity.class);
		click(d, "Edit");
		Activity m = next(d, ModifyOrderActivity.class);
		waitFor("the form", () -> withText(m, "Size M") != null);
		click(m, "Priority Air");
		// The choice is saved on the server as ShipmentTypeCode SEA.
		shadowOf(dialog()).clickOnItem(3); // Sea
		click(m, "Size M");
		AlertDialog rd = dialog();
		((EditText) find(rd.getWindow().getDecorView(), EditText.class)).setText("Size L");
		rd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle() lets the remark dialog's button handler update the form before Save reads it.
		idle();
		click(m, "Save");
		waitFor("saved", m::isFinishing);
		JSONObject o = server.find("orders", "OrderId", "2001");
		assertEquals("SEA", o.getString("ShipmentTypeCode"));
		assertEquals("Size L", o.getString("Remark"));
		// The out-of-stock choice was never touched on the form, so the save must send it back
		// unchanged.
		assertEquals("Send the white one instead", o.getString("IfOutOfStock"));
		// Saving closes the form and starts a fresh detail screen, which must show the new remark.
		Activity back = next(m, ProcessOrderDetailActivity.class);
		waitFor("the new detail", () -> withText(back, "Size L") != null);
	}

	@Test
	public void arrivedOrdersAreShippedWithAVoucherAndPaid() throws Exception {
		// Waits for both Economy Air orders and the voucher V-0071 before going on.
		Activity sel = selectToShip("Economy Air", "MY26122006", "MY26122007");
		// Clicking the chosen voucher opens the voucher list. "Not Choose" clears the choice, and
		// its result is handed back to sel by hand.
		click(sel, "V-0071");
		Activity v = next(sel, SelectVoucherActivity.class);
		click(v, "Not Choose");
		shadowOf(sel).receiveResult(new Intent(sel, SelectVoucherActivity.class), Activity.RESULT_OK,
				shadowOf(v).getResultIntent());
		click(sel, "Not Choose"); // the voucher can be chosen again
		Activity v2 = next(sel, SelectVoucherActivity.class);
		click(v2, "V-0071");
		shadowOf(sel).receiveResult(new Intent(sel, SelectVoucherActivity.class), Activity.RESULT_OK,
				shadowOf(v2).getResultIntent());
		// After V-0071 is chosen again, the row shows the voucher's name.
		assertNotNull(withText(sel, "RM10 shipping voucher"));
		click(sel, "next");
		Activity ship = next(sel, ArrangeShipActivity.class);
		waitFor("the quote", () -> withText(ship, "Submit to ship all") != null);
		String quote = screenText(ship);
		// The RM10 voucher appears in the quote as a deduction of RM-10.00.
		assertTrue(quote, quote.contains("RM-10.00"));
		submit(ship, "demo123");
		waitFor("shipped", ship::isFinishing);
		next(ship, ArrivedActivity.class);
		// Shipping records a paid Service payment. Its Total comes off the 5000 balance: for
		// example, a Total of 120.00 would leave "4880.00", the two-decimal string the server
		// stores.
		JSONObject pay = last("payments");
		assertEquals("Service", pay.getString("Bucket"));
		assertEquals("Y", pay.getString("IsPayed"));
		assertEquals("OrderInParcel", server.find("orders", "OrderId", "2006").getString("OrderStatus"));
		assertEquals("Y", server.find("coupons", "CouponId", "71").getString("IsUsed"));
		double paid = Double.parseDouble(pay.getString("Total"));
		assertEquals(String.format("%.2f", 5000 - paid),
				server.find("customers", "CustomerId", "1001").getString("PrepayBalance"));
		Activity cat = catalogue();
		// Both Economy Air orders, 2006 and 2007, have left Arrived, so the count drops from 5 to
		// 3.
		assertEquals("3", count(cat, "Arrived in China Warehouse"));
	}

	@Test
	public void anArrivedOrderOfEachListedMethodIsShippedFromItsRow() throws Exception {
		Activity cat = catalogue();
		click(cat, "Arrived in China Warehouse");
		Activity arr = next(cat, ArrivedActivity.class);
		// One pass per listed method. "next" ships every order of that method, so no order is
		// still Arrived once the loop ends.
		for (String[] row : new String[][] { { "Priority Air", "MY26122009" }, { "Economy Air", "MY26122006" },
				{ "Sea", "MY26122008" }, { "Special Air", "MY26122012" } }) {
			// arr is reassigned at the end of each pass, so the lambdas capture this effectively
			// final copy instead.
			Activity a = arr;
			waitFor(row[0], () -> withText(a, row[0]) != null);
			click(a, row[0]);
			Activity sel = next(a, SelectOrderToShipActivity.class);
			waitFor(row[1], () -> withText(sel, row[1]) != null);
			click(sel, "next");
			Activity ship = next(sel, ArrangeShipActivity.class);
			waitFor("the quote", () -> withText(ship, "Submit to ship all") != null);
			submit(ship, "demo123");
			waitFor("shipped", ship::isFinishing);
			assertEquals("OrderInParcel", server.find("orders", "OrderNumber", row[1]).getString("OrderStatus"));
			// Shipping returns to a new Arrived screen, from which the next pass starts.
			arr = next(ship, ArrivedActivity.class);
		}
		assertEquals(0, server.where("orders", "OrderStatus", "Arrived").size());
	}

	@Test
	public void aVoucherWithACouponCodeIsChargedTheTotalShown() throws Exception {
		// Priority Air's agent fee is below the RM10 voucher, so the coupon's share of it lowers the voucher
		Activity sel = selectToShip("Priority Air", "MY26122009", "V-0071");
		click(sel, "next");
		Activity ship = next(sel, ArrangeShipActivity.class);
		waitFor("the quote", () -> withText(ship, "Submit to ship all") != null);
		coupon(ship, "SHIP10");
		waitFor("the coupon discount", () -> withText(ship, "Coupon discount") != null);
		// The total shown is read before submitting and then compared with what the server
		// charged.
		String total = textAfter(ship, "Total Amount");
		submit(ship, "demo123");
		waitFor("shipped", ship::isFinishing);
		assertEquals(total, "RM" + last("payments").getString("Total"));
		assertEquals("Y", server.find("coupons", "CouponId", "71").getString("IsUsed"));
	}

	@Test
	public void aWrongPaymentPasswordShipsNothing() throws Exception {
		Activity sel = selectToShip("Economy Air", "MY26122006", "MY26122007");
		click(sel, "next");
		Activity ship = next(sel, ArrangeShipActivity.class);
		waitFor("the quote", () -> withText(ship, "Submit to ship all") != null);
		submit(ship, "wrong");
		waitFor("the toast", () -> app().getString(R.string.verifypassword).equals(ShadowToast.getTextOfLatestToast()));
		// server.calls records the names of requests made. A wrong password must stop the flow
		// before any PayToShip request.
		assertFalse(server.calls.contains("PayToShip"));
		assertEquals("Arrived", server.find("orders", "OrderId", "2006").getString("OrderStatus"));
	}

	@Test
	public void nothingSelectedToShipGoesNowhere() throws Exception {
		Activity sel = selectToShip("Economy Air", "MY26122006", "MY26122007");
		// Unticking every box on the screen leaves nothing to ship, so "next" must start no
		// screen.
		for (View c : views(sel))
			if (c instanceof CheckBox)
				((CheckBox) c).setChecked(false);
		click(sel, "next");
		assertNull(shadowOf(sel).getNextStartedActivity());
	}

	// ---- the way to each screen ----

	private Activity catalogue() {
		// Logs in from the start on every call, so a second call within one test sees the counts
		// as they are now.
		Activity home = startLoggedIn("demo", "demo123");
		click(home, "Orders");
		Activity cat = next(home, OrdersCatalogActivity.class);
		waitFor("the counts", () -> withText(cat, "Pending Reply") != null);
		return cat;
	}

	/**
	 * Opens a status list from the catalogue and then one order in it. cls is the detail screen
	 * that list opens, and the wait ends once the order number shows there.
	 */
	private Activity detail(String list, String number, Class<? extends Activity> cls) {
		Activity cat = catalogue();
		click(cat, list);
		Activity l = next(cat, OrdersListActivity.class);
		waitFor("the list", () -> withText(l, number) != null);
		click(l, number);
		Activity d = next(l, cls);
		waitFor("the detail", () -> withText(d, number) != null);
		return d;
	}

	private Activity offset(String number) throws Exception {
		Activity d = detail("Purchasing", number, OtherOrderDetailActivity.class);
		JSONObject o = server.find("orders", "OrderNumber", number);
		// Clicks the text of the first remark the server holds for the order, so for these orders
		// the offset note must come first.
		String note = server.where("remarks", "OrderId", o.getString("OrderId")).get(0).getString("Remark");
		click(d, note);
		return next(d, OffsetActivity.class);
	}

	/** The orders to ship of that method, once the texts shown have come. */
	private Activity selectToShip(String method, String... shown) throws Exception {
		Activity cat = catalogue();
		click(cat, "Arrived in China Warehouse");
		Activity arr = next(cat, ArrivedActivity.class);
		waitFor("the shipment types", () -> withText(arr, method) != null);
		click(arr, method);
		Activity sel = next(arr, SelectOrderToShipActivity.class);
		// Waits until every given text is on screen, so order rows and voucher names can be
		// awaited together.
		waitFor("the orders", () -> Arrays.stream(shown).allMatch(t -> withText(sel, t) != null));
		return sel;
	}

	// ---- small helpers ----

	/** Submit to ship all, confirmed, then the payment password. */
	private static void submit(Activity ship, String pwd) {
		// A confirmation dialog comes first. idle() lets it open the password dialog before
		// password() takes the latest dialog.
		click(ship, "Submit to ship all");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		password(pwd);
	}

	/** Types the password into the dialog shown last and confirms it. */
	private static void password(String pwd) {
		// The EditText is found by depth-first search of the dialog's decor view. idle() then runs
		// the work the confirm click posted.
		AlertDialog d = dialog();
		((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(pwd);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The count shown at the end of the catalogue row with that title. */
	private static String count(Activity a, String title) {
		View row = withText(a, title);
		assertNotNull(title + " in:\n" + screenText(a), row);
		// Climbs from the title through vertical LinearLayouts up to the first horizontal one,
		// which is the catalogue row; its last child holds the count. An ancestor that is not a
		// LinearLayout makes the cast throw.
		do
			row = (View) row.getParent();
		while (((LinearLayout) row).getOrientation() == LinearLayout.VERTICAL);
		return ((TextView) lastChild(row)).getText().toString();
	}

	private static View lastChild(View v) {
		// Throws ClassCastException when v is not a ViewGroup.
		ViewGroup g = (ViewGroup) v;
		return g.getChildAt(g.getChildCount() - 1);
	}

	private static View find(View root, Class<?> cls) {
		// Searches depth-first, checking a parent before its children, and returns the first match
		// in child order. Returns null when nothing in the tree matches.
		if (cls.isInstance(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null)
					return v;
			}
		return null;
	}

	/** A press and release on the list, as a drag past its end. */
	private static void swipe(ScrollView sc) {
		// The events go straight to the list's own touch listener. The finger moves from y 10 to y
		// 5 over 100 ms, a short upward drag.
		View.OnTouchListener l = shadowOf(sc).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		l.onTouch(sc, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouch(sc, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 5, 0));
		l.onTouch(sc, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 5, 0));
		idle();
	}

	private static View lastWithText(Activity a, String text) {
		// found is overwritten on every match, so the last match in views() order wins. The result
		// is null when nothing has the text.
		View found = null;
		for (View v : views(a))
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
				found = v;
		return found;
	}

	private JSONObject last(String key) throws Exception {
		JSONArray a = server.arr(key);
		// The newest row is the last one. On an empty array getJSONObject(-1) throws
		// JSONException.
		return a.getJSONObject(a.length() - 1);
	}
}
