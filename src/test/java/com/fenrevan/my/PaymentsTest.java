/*
 * Drives the payment screens against the stub server: each test logs in, walks from the hub or the
 * payments list through the detail, password and confirm screens, then checks both what the
 * screens show and the records the server holds. Private helpers handle the dialogs: shown waits
 * for a screen's background load, message and positive read and press the last alert, password
 * fills the password prompt, and pickBank and pickTime work the bank list and the date-time
 * wheels. The expected balances follow from the demo user's RM 5000.00 prepay balance and RM
 * 169.50 in unpaid payments.
 */
package com.fenrevan.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.wheelview.WheelView;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.payment.ConfirmPayActivity;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.activity.payment.ProductDetailActivity;
import com.fenrevan.my.activity.payment.ServiceDetailActivity;
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.activity.payment.UnpaidDetailActivity;
import com.fenrevan.my.activity.payment.ViewPaymentsActivity;

import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payments: the hub, unpaid, view payments and their details, confirm pay, top up. */
public class PaymentsTest extends AppTestBase {

	@Test
	public void topUpFromTheHubForTheUnpaidPaymentsWithTheWheelPicker() throws Exception {
		MainActivity main = startLoggedIn("demo", "demo123");
		click(main, "Payment");
		Activity hub = shown(next(main, PaymentActivity.class), "RM 169.50");
		// The trailing newline pins the balance as a whole text, so a longer figure that starts
		// the same way cannot match.
		assertTrue(screenText(hub).contains("RM 5000.00\n"));
		click(hub, "Top Up");
		Activity unpaid = shown(next(hub, UnpaidActivity.class), "P9002");
		click(unpaid, "Next");
		Activity top = shown(next(unpaid, TopupActivity.class), "Submit");
		assertNotNull("the unpaid total is proposed", withText(top, "169.50"));
		// Fields 0 to 2 get fixed digits and field 4 the transaction number; field 3, the amount,
		// keeps the unpaid total the screen proposed.
		type(top, 0, "012");
		type(top, 1, "345");
		type(top, 2, "6789");
		type(top, 4, "TX1234");
		// Entry 1 of the bank list is the one the server later stores as CIMB Bank.
		pickBank(top, 1);
		// The time view is kept so that the Time stored by the server can be compared with the
		// text the picker wrote.
		TextView time = pickTime(top);
		click(top, "Submit");
		// message() returns null while the last dialog is not an alert, so the null check must
		// come before startsWith.
		waitFor("top-up sent", () -> message() != null && message().startsWith("Top-up has been"));
		JSONObject t = server.find("topups", "TransactionNumber", "TX1234");
		assertEquals("Pending", t.getString("Status"));
		assertEquals("169.50", t.getString("Amount"));
		assertEquals("CIMB Bank", t.getString("Bank"));
		assertEquals(time.getText().toString(), t.getString("Time"));
		// The single top-up is tied to both unpaid payments, P9001 and P9002, which make up 136.50
		// + 33.00 = 169.50.
		assertEquals(2, t.getJSONArray("PaymentIds").length());
		positive();
		// Pressing the positive button of the success alert leads back to a new hub screen.
		Activity again = shown(next(top, PaymentActivity.class), "RM 169.50");
		// pending until the staff verify it: the balance stays
		assertTrue(screenText(again).contains("RM 5000.00\nAmount Pending Verification\nRM 169.50"));
	}

	@Test
	public void anUnpaidPaymentOpensItsDetailAndIsPaidWithThePassword() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "P9001");
		click(list, "P9001");
		Activity detail = shown(next(list, UnpaidDetailActivity.class), "Bluetooth speaker");
		// Screen text joins view texts with newlines, so this pins 150.00, the fee and the
		// quantity 1 as consecutive texts.
		assertTrue(screenText(detail).contains("150.00\n\uffe510.00\n1\n"));
		click(detail, "Pay");
		password("demo123");
		Activity confirm = shown(next(detail, ConfirmPayActivity.class), "Confirm");
		// P9001 alone costs RM 136.50 of the RM 169.50 unpaid total.
		assertTrue(screenText(confirm).contains("Amount to pay RM 136.50\nPrepay balance is RM 5000.00"));
		click(confirm, "Confirm");
		click(confirm, "Confirm"); // a second tap while the payment is on its way
		waitFor("paid", confirm::isFinishing);
		// 5000.00 - 136.50 = 4863.50, so the double tap took the amount only once; the call count
		// at the end checks the same thing.
		assertEquals("4863.50", server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
		Activity after = shown(open(ViewPaymentsActivity.class, null), "P9002");
		// A paid payment leaves the unpaid list and shows again under the Product tab, together
		// with the already paid P9003.
		assertTrue(withText(after, "P9001") == null);
		click(after, "Product");
		waitFor("product payments", () -> withText(after, "P9001") != null && withText(after, "P9003") != null);
		assertEquals(1, Collections.frequency(server.calls, "ConfirmPayments"));
	}

	@Test
	public void payAllInViewPaymentsPaysEveryUnpaidOneAndMovesTheParcelOn() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "Pay All");
		click(list, "Pay All");
		password("demo123");
		// String.valueOf turns a null message into "null", so startsWith cannot throw while the
		// amounts are still loading.
		waitFor("the amounts", () -> String.valueOf(message()).startsWith("Amount to pay:"));
		assertEquals("Amount to pay:    RM169.50\nPrepay balance:   RM5000.00", message());
		positive();
		waitFor("paid", () -> "Payment successful.".equals(message()));
		// 5000.00 - 169.50 = 4830.50.
		assertEquals("4830.50", server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
		// Paying P9002 also moves parcel 3003 to Packing and posts a message for package PK3003.
		assertEquals("Packing", server.find("parcels", "PackageId", "3003").getString("StatusCode"));
		assertTrue(server.where("messages", "PackageNumber", "PK3003").stream()
				.anyMatch(m -> m.optString("Message").contains("P9002 of RM33.00 has been paid")));
		positive();
		// After the success alert the list is started again, and now nothing is unpaid.
		Activity again = shown(next(list, ViewPaymentsActivity.class), "Unpaid");
		assertFalse(screenText(again).contains("P900"));
		click(again, "Service");
		waitFor("service payments", () -> withText(again, "P9002") != null);
	}

	@Test
	public void aPaidProductPaymentShowsItsOrders() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "P9001");
		click(list, "Product");
		waitFor("product payments", () -> withText(list, "P9003") != null);
		click(list, "P9003");
		Activity detail = shown(next(list, ProductDetailActivity.class), "Notebook");
		String text = screenText(detail);
		// Order number, RM amount and the price with its currency sign must all appear on the
		// product detail.
		assertTrue(text, text.contains("MY26122011") && text.contains("RM41.60") && text.contains("\uffe564.00"));
	}

	@Test
	public void aPaidServicePaymentShowsItsFees() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "P9001");
		click(list, "Service");
		waitFor("service payments", () -> withText(list, "P9004") != null);
		click(list, "P9004");
		Activity detail = shown(next(list, ServiceDetailActivity.class), "Delivery Fee");
		String text = screenText(detail);
		assertTrue(text, text.contains("LocalDelivery") && text.contains("Delivery Fee\nRM8.00"));
	}

	@Test
	public void aWrongPasswordPaysNothing() throws Exception {
		startLoggedIn("demo", "demo123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "P9001");
		click(list, "P9001");
		Activity detail = shown(next(list, UnpaidDetailActivity.class), "Bluetooth speaker");
		click(detail, "Pay");
		password("wrong");
		Activity confirm = next(detail, ConfirmPayActivity.class);
		// On a wrong password the confirm screen finishes instead of paying, and the toast gives
		// the reason.
		waitFor("refused", confirm::isFinishing);
		assertEquals("Incorrect password. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals("5000.00", server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
	}

	@Test
	public void aShortBalanceLeadsToTopUpForWhatIsMissing() throws Exception {
		// The poor user's balance is too small for the unpaid total, which is what the test needs.
		startLoggedIn("poor", "poor123");
		Activity list = shown(open(ViewPaymentsActivity.class, null), "Pay All");
		click(list, "Pay All");
		password("poor123");
		waitFor("the amounts", () -> String.valueOf(message()).startsWith("Amount to pay:"));
		// With the balance short, the positive button reads Top Up instead of paying.
		assertEquals("Top Up", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		positive();
		Activity top = shown(next(list, TopupActivity.class), "Submit");
		// 18.50 is the part of the unpaid total that the balance does not cover, proposed as the
		// amount.
		assertTrue(withText(top, "18.50") != null);
		// The top-up screen confirms a background step with this toast, and payment 9005 must
		// still be unpaid afterwards.
		waitFor("confirmed", () -> "Done successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("N", server.find("payments", "PaymentId", "9005").getString("IsPayed"));
		// 10.00 is below the 18.50 shortfall, so Submit is refused on the screen itself.
		fill(top, "10.00");
		pickBank(top, 0);
		click(top, "Submit");
		assertEquals("The top-up amount must cover the unpaid amount not covered by your prepay balance.",
				message());
	}

	@Test
	public void aTopUpWithoutAmountIsNotSent() throws Exception {
		assertTopUpRefused("", 0, "Please fill in all required fields.");
	}

	@Test
	public void aTopUpWithAnInvalidAmountIsNotSent() throws Exception {
		// An amount with three decimals counts as invalid.
		assertTopUpRefused("12.345", 0, "Please enter a valid amount (greater than zero).");
	}

	@Test
	public void aTopUpWithoutBankIsNotSent() throws Exception {
		// A bank of -1 skips the bank pick altogether.
		assertTopUpRefused("50.00", -1, "Please fill in all required fields.");
	}

	/**
	 * Fills a fresh top-up screen, submits it and expects the given alert; the server still holds
	 * exactly two top-ups, so nothing was sent.
	 */
	private void assertTopUpRefused(String amount, int bank, String message) {
		startLoggedIn("demo", "demo123");
		Activity top = shown(open(TopupActivity.class, null), "Submit");
		fill(top, amount);
		if (bank >= 0)
			pickBank(top, bank);
		click(top, "Submit");
		assertEquals(message, message());
		assertEquals(2, server.arr("topups").length());
	}

	/**
	 * Sets the three fixed fields and puts the amount in field 3, leaving the bank and the
	 * transaction number unset.
	 */
	private static void fill(Activity top, String amount) {
		type(top, 0, "012");
		type(top, 1, "345");
		type(top, 2, "6789");
		type(top, 3, amount);
	}

	/** Waits for the screen's worker to post its data, until text shows. */
	private static Activity shown(Activity a, String text) {
		waitFor(text + " on " + a.getClass().getSimpleName(), () -> withText(a, text) != null);
		return a;
	}

	/** The message of the alert shown last (not of the wheel picker), or null. */
	private static String message() {
		// A null latest dialog also fails instanceof, so this gives null before any dialog has
		// been shown.
		return ShadowDialog.getLatestDialog() instanceof AlertDialog ? dialogMessage() : null;
	}

	/** Presses the positive button of the alert shown last. */
	private static void positive() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the work the click posted, so its effects are visible to the next step.
		idle();
	}

	/** Types the payment password into the dialog that asks for it and confirms. */
	private static void password(String pwd) {
		AlertDialog d = dialog();
		// The prompt must be the latest alert, and its custom view is the password field.
		assertNotNull(d);
		((EditText) shadowOf(d).getView()).setText(pwd);
		positive();
	}

	private static void pickBank(Activity top, int i) {
		// The view after the Bank label opens a list dialog, and idle lets it show before an item
		// is clicked.
		after(top, "Bank").performClick();
		idle();
		shadowOf(dialog()).clickOnItem(i);
		idle();
	}

	/** Opens the wheel picker, drags the year back by one and the hour on by two, and confirms. */
	private static TextView pickTime(Activity top) {
		TextView time = (TextView) after(top, "Time");
		time.performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = d.findViewById(R.id.year), hour = d.findViewById(R.id.hour);
		drag(year, 1);
		drag(hour, -2);
		// The year wheel's index counts from 1990, so after being dragged back by one it must sit
		// at last year minus 1990.
		int y = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertEquals(y - 1990, year.getCurrentItem());
		d.findViewById(R.id.btn_datetime_sure).performClick();
		idle();
		assertTrue(time.getText().toString().startsWith(y + "-"));
		// Characters 11 and 12 of the time text are the hour, zero-padded to match the hour
		// wheel's index.
		assertEquals(String.format("%02d", hour.getCurrentItem()), time.getText().toString().substring(11, 13));
		return time;
	}

	/** Drags the wheel by items (down shows the earlier items). */
	private static void drag(WheelView w, int items) {
		long t = SystemClock.uptimeMillis();
		// One item is taken as two TEXT_SIZE high, so y1 lies that many rows below y0, or above it
		// when the count is negative.
		float y0 = 100, y1 = y0 + items * w.TEXT_SIZE * 2;
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		// Ten moves 100 ms apart spread the distance evenly, and the up event 100 ms after the
		// last move ends the drag at y1.
		for (int i = 1; i <= 10; i++)
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, y0 + (y1 - y0) * i / 10, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, y1, 0));
	}
}
