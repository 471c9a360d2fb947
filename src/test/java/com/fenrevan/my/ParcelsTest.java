/*
 * Drives the parcel screens under Robolectric: the hub with its counts, pending and other parcels,
 * offsets, acknowledgement and the four local delivery methods. After each flow it checks the
 * records held by the inherited server object. Delivery tests reach a method screen through demo()
 * and collect(), which tick every parcel on Arrange Delivery, so parcels 3006 and 3007 go in one
 * delivery. Screens that return a result finish themselves, and handBack() passes their result to
 * the screen that started them. Paying follows a fixed chain of dialogs: PayNow, a confirmation,
 * the password, then Confirm or Top Up. Demo's balance starts at 5000.00.
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.parcel.AckPclActivity;
import com.fenrevan.my.activity.parcel.AcknowledgeActivity;
import com.fenrevan.my.activity.parcel.ArrangeDvyActivity;
import com.fenrevan.my.activity.parcel.CollMethodActivity;
import com.fenrevan.my.activity.parcel.HomeAddrListActivity;
import com.fenrevan.my.activity.parcel.HomeCollectActivity;
import com.fenrevan.my.activity.parcel.MtrCollectActivity;
import com.fenrevan.my.activity.parcel.MtrDatesActivity;
import com.fenrevan.my.activity.parcel.NeighbourCollectActivity;
import com.fenrevan.my.activity.parcel.OffsetPclActivity;
import com.fenrevan.my.activity.parcel.OthersPclActivity;
import com.fenrevan.my.activity.parcel.OthersPclDetailActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.activity.parcel.PendingPclActivity;
import com.fenrevan.my.activity.parcel.PendingPclDetailActivity;
import com.fenrevan.my.activity.parcel.ReplyPclActivity;
import com.fenrevan.my.activity.parcel.SelfCollectActivity;
import com.fenrevan.my.activity.parcel.SelfDatesActivity;
import com.fenrevan.my.activity.parcel.SubDeliveryActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The parcels hub, pending and other parcels, offsets, acknowledge and the four local deliveries. */
public class ParcelsTest extends AppTestBase {

	@Test
	public void homeOpensTheHubWithTheCountsAndItsArrangeDeliveryEntry() {
		MainActivity home = startLoggedIn("demo", "demo123");
		click(home, "Parcels");
		// hub() waits until the Acknowledge row is drawn before any count is read.
		Activity hub = hub(next(home, ParcelsActivity.class));
		assertEquals("2", count(hub, "Pending Reply"));
		assertEquals("1", count(hub, "Pending Payment"));
		assertEquals("2", count(hub, "Arrange Delivery"));
		assertEquals("1", count(hub, "Packing"));
		assertEquals("1", count(hub, "Acknowledge"));
		click(hub, "Arrange Delivery");
		Activity arrange = next(hub, ArrangeDvyActivity.class);
		waitFor("parcels to deliver", () -> withText(arrange, "PK3007") != null);
	}

	@Test
	public void aPendingParcelShowsItsNotesOpensItsOrderAndTakesAReply() throws Exception {
		Activity det = pendingDetail("PK3001", "The lamp box is crushed. Shall we repack it?");
		// 1001 and 1002 are the view ids of the note's two attachments.
		assertNotNull("two attachments", det.findViewById(1001));
		assertNotNull(det.findViewById(1002));
		// The order number opens that order's detail. The test then keeps using det to click the
		// note.
		click(det, "OD2101");
		next(det, OtherOrderDetailActivity.class);
		click(det, "The lamp box is crushed. Shall we repack it?");
		Activity reply = next(det, ReplyPclActivity.class);
		type(reply, 0, "Yes please repack it");
		click(reply, "Reply");
		// The reply screen finishes itself, and handBack passes its result so the detail shows the
		// new reply.
		handBack(det, reply);
		waitFor("the reply in the notes", () -> withText(det, "Yes please repack it") != null);
		// Replying to this note moves parcel 3001 to Packing.
		assertEquals("Packing", parcel("3001").getString("StatusCode"));
	}

	@Test
	public void anOffsetIsAgreedWithThePaymentPassword() throws Exception {
		Activity offset = offset();
		passwordDialog(offset, "Agree", "demo123");
		waitFor("the offset screen to close", offset::isFinishing);
		// The RM 12.00 offset comes off 5000.00, leaving 4988.00, and parcel 3002 moves to
		// Packing.
		assertEquals("4988.00", server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
		assertEquals("Y", server.find("offsets", "OffsetId", "OF3002").getString("Confirmed"));
		assertEquals("Packing", parcel("3002").getString("StatusCode"));
	}

	@Test
	public void anOtherParcelShowsItsDetailAndIsCancelled() throws Exception {
		startLoggedIn("demo", "demo123");
		// open() starts the hub directly instead of going through home.
		Activity hub = hub(open(ParcelsActivity.class, null));
		click(hub, "Pending Payment");
		Activity list = next(hub, OthersPclActivity.class);
		waitFor("the list", () -> withText(list, "PK3003") != null);
		click(list, "PK3003");
		Activity det = next(list, OthersPclDetailActivity.class);
		waitFor("the detail", () -> withText(det, "Cancel Package") != null);
		assertTrue(screenText(det).contains("OD2103"));
		click(det, "Cancel Package");
		// Polls the server's record of parcel 3003 until its status reads Cancelled.
		waitFor("the cancel", () -> "Cancelled".equals(parcel("3003").optString("StatusCode")));
		// its unpaid second payment (RM 33.00) is no longer due
		Activity pay = open(PaymentActivity.class, null);
		waitFor("the unpaid total", () -> withText(pay, "RM 136.50") != null);
	}

	@Test
	public void aDeliveredParcelIsAcknowledgedWithARatingAndAComment() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity hub = hub(open(ParcelsActivity.class, null));
		click(hub, "Acknowledge");
		Activity ack = next(hub, AckPclActivity.class);
		waitFor("the delivered parcels", () -> withText(ack, "PK3005") != null);
		// Ticks the first checkbox found on the screen.
		find(ack, CheckBox.class).setChecked(true);
		click(ack, "Review");
		Activity form = next(ack, AcknowledgeActivity.class);
		click(form, "satisfied");
		// Item 2 of the satisfaction list is saved as Level Normal.
		shadowOf(dialog()).clickOnItem(2);
		// Field 0 takes the short remark and field 1 the comment, which is stored as the
		// acknowledgement's Comment.
		type(form, 0, "Fast");
		type(form, 1, "Arrived in good shape");
		click(form, "Submit");
		waitFor("the acknowledgement", () -> "Completed".equals(parcel("3005").optString("StatusCode")));
		JSONObject a = parcel("3005").getJSONObject("Acknowledgement");
		assertEquals("Normal", a.getString("Level"));
		assertEquals("Arrived in good shape", a.getString("Comment"));
	}

	@Test
	public void twoParcelsGoHomeToAnAddressFromTheBookAndArePaid() throws Exception {
		Activity home = demo("Home Delivery", HomeCollectActivity.class);
		click(home, "Recipient Name");
		Activity book = next(home, HomeAddrListActivity.class);
		// Waits until the list has rows. Clicking row 0 then picks the first saved address, which
		// must become the delivery's ShipToAddress.
		waitFor("the addresses", () -> find(book, ListView.class).getCount() > 0);
		ListView lv = find(book, ListView.class);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		handBack(home, book);
		// The date is picked through the arrow button in its row; item 0 is the first date
		// offered.
		arrow(home, "Pick Date").performClick();
		shadowOf(dialog()).clickOnItem(0);
		payAndCheck(home, "Home", "82.00");
		assertEquals(server.where("addresses", "CustomerId", "1001").get(0).getString("Address"),
				server.arr("deliveries").getJSONObject(0).getString("ShipToAddress"));
	}

	@Test
	public void twoParcelsAreCollectedAtAnMrtStationAndPaid() throws Exception {
		Activity mtr = demo("MRT Collection", MtrCollectActivity.class);
		pickSlot(mtr, MtrDatesActivity.class, "10:00-12:00");
		type(mtr, 1, "012-3456789");
		payAndCheck(mtr, "MRT", "77.00");
		Activity hub = hub(open(ParcelsActivity.class, null));
		// Paying moved both parcels on, so Arrange Delivery drops from 2 to 0.
		assertEquals("0", count(hub, "Arrange Delivery"));
	}

	@Test
	public void twoParcelsAreSelfCollectedAndPaid() throws Exception {
		Activity self = demo("Self Collection", SelfCollectActivity.class);
		pickSlot(self, SelfDatesActivity.class, "14:00-18:00");
		type(self, 1, "+60-19-2204471");
		payAndCheck(self, "Self", "77.00");
		assertEquals("+60-19-2204471", server.arr("deliveries").getJSONObject(0).getString("ShipToPhone"));
	}

	@Test
	public void twoParcelsAreCollectedInTheNeighbourhoodAndPaid() throws Exception {
		Activity nb = demo("Neighbourhood Collection", NeighbourCollectActivity.class);
		value(nb, "Pick Date").performClick();
		shadowOf(dialog()).clickOnItem(0);
		value(nb, "Station Name").performClick();
		shadowOf(dialog()).clickOnItem(0);
		// The app fills in Time on its own once a date and a station are chosen.
		assertEquals("18:00-21:00", value(nb, "Time").getText().toString());
		type(nb, 1, "012-3456789");
		payAndCheck(nb, "Neighbourhood", "79.00");
	}

	@Test
	public void arrangingWithNoParcelTickedAsksForOne() {
		startLoggedIn("demo", "demo123");
		Activity arrange = arrange("PK3007");
		// Select All ticks everything, then every box is unticked one by one, leaving none.
		click(arrange, "Select All");
		for (View v : views(arrange))
			if (v instanceof CheckBox)
				((CheckBox) v).setChecked(false);
		// last() picks the button, because the screen's title repeats the same text.
		last(arrange, "Arrange Delivery").performClick();
		assertEquals("Please select at least one.", dialogMessage());
		assertNull(shadowOf(arrange).getNextStartedActivity());
	}

	@Test
	public void goingOnWithNoDatePickedIsRefused() throws Exception {
		Activity mtr = demo("MRT Collection", MtrCollectActivity.class);
		type(mtr, 1, "012-3456789");
		// Only the phone number is filled. Without a date slot, Next shows the required fields
		// message and starts nothing.
		click(mtr, "Next");
		assertEquals("Please fill in all required fields.", dialogMessage());
		assertNull(shadowOf(mtr).getNextStartedActivity());
	}

	@Test
	public void aWrongPaymentPasswordArrangesNothing() throws Exception {
		Activity self = demo("Self Collection", SelfCollectActivity.class);
		pickSlot(self, SelfDatesActivity.class, "10:00-13:00");
		type(self, 1, "012-3456789");
		Activity sub = submit(self);
		click(sub, "PayNow");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		passwordAndConfirm("wrong");
		// A wrong password shows only the verifypassword toast. No delivery row is made and parcel
		// 3006 stays PendingDelivery.
		assertEquals(app().getString(R.string.verifypassword), ShadowToast.getTextOfLatestToast());
		assertTrue(server.arr("deliveries").length() == 0);
		assertEquals("PendingDelivery", parcel("3006").getString("StatusCode"));
	}

	@Test
	public void aShortBalanceLeavesTheDeliveryUnpaidForATopUp() throws Exception {
		startLoggedIn("poor", "poor123");
		Activity mtr = collect("PK3101", "MRT Collection", MtrCollectActivity.class);
		pickSlot(mtr, MtrDatesActivity.class, "10:00-12:00");
		type(mtr, 1, "014-2222222");
		Activity sub = submit(mtr);
		click(sub, "PayNow");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		passwordAndConfirm("poor123");
		// When the balance is too short, the dialog after the password offers Top Up where a paid
		// delivery shows Confirm.
		assertEquals("Top Up", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// Top Up starts UnpaidActivity, passing the payment number as extra spno. That payment of
		// 33.00 stays unpaid and the balance stays 1.00.
		Intent i = shadowOf(sub).getNextStartedActivity();
		assertEquals(UnpaidActivity.class.getName(), i.getComponent().getClassName());
		JSONObject pay = server.find("payments", "PaymentNumber", i.getStringExtra("spno"));
		assertEquals("33.00", pay.getString("Total"));
		assertEquals("N", pay.getString("IsPayed"));
		assertEquals("1.00", server.find("customers", "CustomerName", "poor").getString("PrepayBalance"));
	}

	@Test
	public void anOffsetWithAWrongPasswordStaysUnagreed() throws Exception {
		Activity offset = offset();
		passwordDialog(offset, "Agree", "wrong");
		waitFor("the refusal", () -> app().getString(R.string.verifypassword).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("N", server.find("offsets", "OffsetId", "OF3002").getString("Confirmed"));
	}

	// ---- the way through the screens ----

	private Activity hub(Activity hub) {
		waitFor("the counts", () -> withText(hub, "Acknowledge") != null);
		return hub;
	}

	/** The count shown at the end of the hub row titled title. */
	private static String count(Activity hub, String title) {
		// Unlike the order catalogue, the count here is the last child of the title's direct
		// parent.
		ViewGroup row = (ViewGroup) withText(hub, title).getParent();
		return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
	}

	private Activity pendingDetail(String pkgno, String note) {
		startLoggedIn("demo", "demo123");
		Activity hub = hub(open(ParcelsActivity.class, null));
		click(hub, "Pending Reply");
		Activity list = next(hub, PendingPclActivity.class);
		waitFor("the list", () -> withText(list, pkgno) != null);
		click(list, pkgno);
		Activity det = next(list, PendingPclDetailActivity.class);
		waitFor("the note", () -> withText(det, note) != null);
		return det;
	}

	private Activity offset() {
		// The note text is both what is awaited and what is clicked to open the offset screen.
		String note = "The parcel weighs 1 kg more than quoted.";
		Activity det = pendingDetail("PK3002", note);
		click(det, note);
		Activity offset = next(det, OffsetPclActivity.class);
		waitFor("the offset", () -> withText(offset, "Agree") != null);
		assertTrue(screenText(offset).contains("RM 12.00"));
		return offset;
	}

	private static void passwordDialog(Activity a, String button, String pwd) {
		click(a, button);
		((EditText) shadowOf(dialog()).getView()).setText(pwd);
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	private static void clickButton(int which) {
		// idle() after each click runs the work that the click posted.
		dialog().getButton(which).performClick();
		idle();
	}

	private Activity arrange(String pkgno) {
		// Started directly, so the caller must already be logged in.
		Activity arrange = open(ArrangeDvyActivity.class, null);
		waitFor("parcels to deliver", () -> withText(arrange, pkgno) != null);
		return arrange;
	}

	/** From Arrange Delivery with all parcels ticked to the screen of the collection method. */
	private Activity collect(String pkgno, String method, Class<? extends Activity> cls) {
		Activity arrange = arrange(pkgno);
		// Select All ticks every parcel. last() is needed because the title also reads Arrange
		// Delivery.
		click(arrange, "Select All");
		last(arrange, "Arrange Delivery").performClick();
		Activity coll = next(arrange, CollMethodActivity.class);
		waitFor("the methods", () -> withText(coll, method) != null);
		click(coll, method);
		return next(coll, cls);
	}

	private Activity demo(String method, Class<? extends Activity> cls) {
		startLoggedIn("demo", "demo123");
		// Waiting for PK3007 makes sure the list has loaded before Select All.
		return collect("PK3007", method, cls);
	}

	private static void pickSlot(Activity a, Class<? extends Activity> dates, String slot) {
		// The value view of the Date Time row opens the slot screen. After the result is handed
		// back, the field must end with the chosen slot.
		value(a, "Date Time").performClick();
		Activity d = next(a, dates);
		waitFor("the slots", () -> withText(d, slot) != null);
		click(d, slot);
		handBack(a, d);
		assertTrue(value(a, "Date Time").getText().toString().endsWith(slot));
	}

	private static Activity submit(Activity collect) {
		click(collect, "Next");
		Activity sub = next(collect, SubDeliveryActivity.class);
		waitFor("the amounts", () -> withText(sub, "Total Amount") != null);
		return sub;
	}

	private static void passwordAndConfirm(String pwd) {
		((EditText) shadowOf(dialog()).getView()).setText(pwd);
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Pays the delivery with the payment password and checks what the server made of it. */
	private void payAndCheck(Activity collect, String method, String total) throws Exception {
		Activity sub = submit(collect);
		// The submit screen must show "RM" joined with the total, for example RM82.00 for home
		// delivery.
		assertTrue(screenText(sub), screenText(sub).contains("RM" + total));
		click(sub, "PayNow");
		// The first dialog after PayNow is confirmed, and then the password dialog takes the
		// password.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		passwordAndConfirm("demo123");
		assertEquals("Confirm", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.paysucc), dialogMessage());
		// Reads the first delivery row, which must be the one this payment made.
		JSONObject d = server.arr("deliveries").getJSONObject(0);
		assertEquals(method, d.getString("LocalDeliveryMethod"));
		JSONObject pay = server.find("payments", "PaymentNumber", d.getString("PaymentNumber"));
		assertEquals(total, pay.getString("Total"));
		assertEquals("Y", pay.getString("IsPayed"));
		// For example, a total of 82.00 leaves 4918.00, compared as the server's two-decimal
		// string.
		double left = 5000 - Double.parseDouble(total);
		assertEquals(String.format("%.2f", left),
				server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
		// Both ticked parcels, 3006 and 3007, go out in the same delivery.
		assertEquals("OutForDelivery", parcel("3006").getString("StatusCode"));
		assertEquals("OutForDelivery", parcel("3007").getString("StatusCode"));
	}

	/** Hands the result of the finished screen back to the screen that started it. */
	private static void handBack(Activity from, Activity child) {
		waitFor("the screen to close", child::isFinishing);
		// The child's own start intent, result code and result data are delivered together. idle()
		// then runs whatever the parent does with them.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** The value view right of the label in a form row. */
	private static TextView value(Activity a, String label) {
		ViewGroup row = (ViewGroup) withText(a, label).getParent();
		// The value is the second child of the label's row.
		return (TextView) row.getChildAt(1);
	}

	private static View arrow(Activity a, String label) {
		ViewGroup row = (ViewGroup) withText(a, label).getParent();
		// Returns the first ImageButton in the label's row, or null if the row has none.
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof ImageButton)
				return row.getChildAt(i);
		return null;
	}

	/** The last shown view with the text (a button that repeats the screen's title). */
	private static TextView last(Activity a, String text) {
		List<TextView> l = new ArrayList<TextView>();
		// Only shown views count. If nothing matches, the list is empty and get(-1) throws.
		for (View v : views(a))
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
				l.add((TextView) v);
		return l.get(l.size() - 1);
	}

	private JSONObject parcel(String id) {
		// Wraps the checked JSONException so this helper can be used in wait conditions and
		// assertions without a throws clause.
		try {
			return server.find("parcels", "PackageId", id);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
