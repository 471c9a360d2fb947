/*
 * Runs shopping flows through the screens and the stub server: browsing hot categories and paged
 * product lists, adding an item with options, selecting and deleting cart items, editing one
 * basket item, checking out with the payment password, and arranging shipment with a coupon code.
 * Tests fill the basket directly through a fresh BizFacade rather than the screens, then open the
 * screen under test and wait for its background loads before tapping. Expected RM figures are yuan
 * amounts times 0.65, as the comments beside them trace. Helpers find views inside dialogs and
 * rows, pick list entries by name, and call a list's touch listener to page it.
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.cart.BaskItemDetailActivity;
import com.fenrevan.my.activity.cart.CartActivity;
import com.fenrevan.my.activity.cart.EditCartActivity;
import com.fenrevan.my.activity.cart.PayCartActivity;
import com.fenrevan.my.activity.hot.HotActivity;
import com.fenrevan.my.activity.hot.ProductHotDetailActivity;
import com.fenrevan.my.activity.hot.ProductInfoActivity;
import com.fenrevan.my.activity.hot.ProductsActivity;
import com.fenrevan.my.activity.order.ArrangeShipActivity;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.SelectOrderToShipActivity;
import com.fenrevan.my.activity.order.SelectVoucherActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.biz.BizFacade;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Hot products, product detail, cart, basket item detail and check-out against the stub server. */
public class ShopTest extends AppTestBase {

	@Test
	public void findsProductsByCategoryPageByPageAndBySearch() throws Exception {
		MainActivity home = startLoggedIn("demo", "demo123");
		click(home, "Hot");
		final Activity hot = next(home, HotActivity.class);
		// The wait covers both the category text and an image from the server, since the images
		// load separately.
		waitFor("categories with their images", () -> withText(hot, "Electronics") != null && imageLoaded(hot));
		click(hot, "Clothing");
		final Activity list = next(hot, ProductsActivity.class);
		waitFor("the first page with its images", () -> withText(list, "Cotton T-shirt") != null && imageLoaded(list));
		// The second page is not loaded until the list is dragged to its bottom.
		assertNull(withText(list, "Canvas belt"));
		dragToBottom(list);
		waitFor("the second page", () -> withText(list, "Canvas belt") != null);
		// Paging replaces this list: once the second page shows, the first page's item is gone.
		assertNull(withText(list, "Cotton T-shirt"));

		// Field 0 of the hot screen is the search box, and its button is the second child of the
		// box's parent.
		type(hot, 0, "shirt");
		EditText search = find(hot, EditText.class);
		ImageButton go = (ImageButton) ((android.view.ViewGroup) search.getParent()).getChildAt(1);
		go.performClick();
		final Activity found = next(hot, ProductsActivity.class);
		waitFor("the search result", () -> withText(found, "Linen shirt") != null);
		// The search for shirt finds both shirts and leaves out the jeans.
		assertNotNull(withText(found, "Cotton T-shirt"));
		assertNull(withText(found, "Denim jeans"));
	}

	@Test
	public void addsAProductWithQuantityOptionsAndRemarkThenShowsTheCart() throws Exception {
		startLoggedIn("demo", "demo123");
		// A categoryid extra is enough to open a product list directly.
		final Activity list = open(ProductsActivity.class, new Intent().putExtra("categoryid", "3"));
		waitFor("the products", () -> withText(list, "Ceramic tea set") != null);
		click(list, "Ceramic tea set");
		final Activity d = next(list, ProductHotDetailActivity.class);
		waitFor("the form", () -> withText(d, "Unit Price") != null);
		// the Guangzhou warehouse fee of GetDomesticShipping replaces the product's own
		assertEquals("20.00", editText(d, 1));
		// Field 2 is the quantity.
		type(d, 2, "2");
		clickAfter(d, "Shipment Method");
		pick("Sea");
		clickAfter(d, "Your remark");
		dialogEdit().setText("gift box please");
		press(DialogInterface.BUTTON_POSITIVE);
		// The insurance line shows RM 0 until it is tapped; the tap turns insurance on, which is
		// stored as Insured Y.
		clickAfter(d, "Insurance(3%):  RM 0");
		click(d, "Add");
		waitFor("the added dialog", () -> message().startsWith("Item added to cart!"));
		// The negative button of the added alert goes on to the cart instead of staying on the
		// product.
		press(DialogInterface.BUTTON_NEGATIVE);
		final Activity cart = next(d, CartActivity.class);
		waitFor("the cart", () -> withText(cart, "Ceramic tea set") != null);
		JSONObject b = server.arr("basket").getJSONObject(0);
		// Joining the stored fields into one string shows every mismatched option at once.
		assertEquals("2 Sea Y 20.00 gift box please", b.getString("Qty") + " " + b.getString("AltShipmentTypeName")
				+ " " + b.getString("Insured") + " " + b.getString("InternalShipmentPrice") + " " + b.getString("Remark"));
		// (168 x 2 + 20) x 0.65 = 231.40, and 3% insurance
		assertNotNull(screenText(cart), withText(cart, "RM238.34"));
	}

	@Test
	public void aTapOnAProductWithoutLoginOpensLogin() throws Exception {
		startApp();
		final Activity list = open(ProductsActivity.class, new Intent().putExtra("categoryid", "2"));
		waitFor("the products", () -> withText(list, "Bluetooth earphones") != null);
		click(list, "Bluetooth earphones");
		next(list, LoginActivity.class);
		// The list finishes when login opens, so a product is never shown to a user who has not
		// logged in.
		assertTrue(list.isFinishing());
	}

	@Test
	public void selectsUnselectsAndRemovesCartItems() throws Exception {
		startLoggedIn("demo", "demo123");
		// Arguments are product id, price, fee, quantity and shipment choice, each as the server
		// stores them.
		addToCart("101", "39.00", "8.00", "2", "2");
		addToCart("202", "199.00", "8.00", "1", "1");
		final Activity cart = open(CartActivity.class, null);
		waitFor("the cart", () -> withText(cart, "Bluetooth earphones") != null);
		// 1 x 199 + 8 = 207 CNY and 2 x 39 + 8 = 86 CNY, at 0.65
		assertNotNull(screenText(cart), withText(cart, "RM190.45"));
		// Unticking the earphones leaves only 86 x 0.65 = RM55.90.
		checkBoxOf(cart, "Bluetooth earphones").performClick();
		waitFor("the new total", () -> "RM55.90".equals(textAfter(cart, "Total Amount")));
		// The selection is saved on the server, not only on the screen.
		assertEquals("N", basketItem("202").getString("SelectStatus"));
		click(cart, "Select All");
		waitFor("all selected", () -> "RM190.45".equals(textAfter(cart, "Total Amount")));
		assertEquals("Y", basketItem("202").getString("SelectStatus"));

		click(cart, "Edit");
		final Activity edit = next(cart, EditCartActivity.class);
		waitFor("the edit list", () -> withText(edit, "Cotton T-shirt") != null);
		checkBoxOf(edit, "Cotton T-shirt").performClick();
		click(edit, "Delete");
		// Delete finishes this edit screen and starts a new one, which next picks up.
		waitFor("the deletion", () -> edit.isFinishing());
		next(edit, EditCartActivity.class);
		// Only the T-shirt is left after the earphones were deleted.
		JSONArray left = server.arr("basket");
		assertEquals(1, left.length());
		assertEquals("Cotton T-shirt", left.getJSONObject(0).getString("ProductName"));
	}

	@Test
	public void theCartGoesPageByPageAndEditsThePageOnScreen() throws Exception {
		startLoggedIn("demo", "demo123");
		// Eleven items fill one page of the cart plus one item on a second page.
		fillCart();
		final Activity cart = open(CartActivity.class, null);
		waitFor("the first page", () -> withText(cart, "Cotton T-shirt") != null);
		// The eleventh item sits on the second page and is not loaded yet.
		assertNull(withText(cart, "Canvas belt"));
		dragToBottom(cart);
		waitFor("the second page", () -> withText(cart, "Canvas belt") != null);
		click(cart, "Edit");
		final Activity edit = next(cart, EditCartActivity.class);
		// Edit lists the page now on screen, the second one.
		waitFor("the page on screen", () -> withText(edit, "Canvas belt") != null);
	}

	@Test
	public void selectAllOnAPagedCartShowsTheWholeCartsTotal() throws Exception {
		startLoggedIn("demo", "demo123");
		fillCart();
		// Everything starts unselected, so Select All has to change all eleven items, including
		// the one not yet loaded.
		bf().setBItemSelected("All", "N");
		final Activity cart = open(CartActivity.class, null);
		waitFor("the first page", () -> withText(cart, "Cotton T-shirt") != null);
		click(cart, "Select All");
		// eleven items of 15 CNY at 0.65, the one on the second page included
		waitFor("the whole cart's total", () -> "RM107.25".equals(textAfter(cart, "Total Amount")));
	}

	@Test
	public void changesABasketItemInItsDetail() throws Exception {
		startLoggedIn("demo", "demo123");
		addToCart("301", "168.00", "15.00", "1", "1");
		final Activity cart = open(CartActivity.class, null);
		waitFor("the cart", () -> withText(cart, "Ceramic tea set") != null);
		click(cart, "Ceramic tea set");
		final Activity d = next(cart, BaskItemDetailActivity.class);
		waitFor("the item", () -> withText(d, "Shipment Method") != null);
		// A shipment choice of 1 in addToCart shows as Priority Air.
		assertEquals("Priority Air", textAfter(d, "Shipment Method"));
		// GetDomesticShipping gives the Guangzhou fee for it
		assertEquals("20.00", editText(d, 1));
		// Quantity goes from 1 to 3.
		type(d, 2, "3");
		clickAfter(d, "Shipment Method");
		pick("Economy Air");
		click(d, "Save");
		waitFor("the save", () -> d.isFinishing());
		next(d, CartActivity.class);
		JSONObject b = server.arr("basket").getJSONObject(0);
		// The Guangzhou warehouse code is saved along with its fee.
		assertEquals("3 Economy Air 20.00 Guangzhou", b.getString("Qty") + " " + b.getString("AltShipmentTypeName")
				+ " " + b.getString("InternalShipmentPrice") + " " + b.getString("WarehouseCode"));
	}

	@Test
	public void aBasketItemKeepsItsOutOfStockTextWhenSaved() throws Exception {
		startLoggedIn("demo", "demo123");
		// The sixth argument is the out-of-stock text, and saving without changes must keep it.
		assertTrue(bf().addToCart("301", "168.00", "15.00", "1", "1", "A similar teapot", "", "N"));
		final Activity cart = open(CartActivity.class, null);
		waitFor("the cart", () -> withText(cart, "Ceramic tea set") != null);
		click(cart, "Ceramic tea set");
		final Activity d = next(cart, BaskItemDetailActivity.class);
		waitFor("the item", () -> withText(d, "Shipment Method") != null);
		click(d, "Save");
		waitFor("the save", () -> d.isFinishing());
		assertEquals("A similar teapot", server.arr("basket").getJSONObject(0).getString("IfOutOfStock"));
	}

	@Test
	public void checksOutTheSelectedItemsAndPaysFromThePrepayBalance() throws Exception {
		startLoggedIn("demo", "demo123");
		addToCart("101", "39.00", "8.00", "1", "1");
		addToCart("202", "199.00", "8.00", "1", "1");
		// Only 202 stays selected: (199 + 8) x 0.65 = RM134.55.
		bf().setBItemSelected(basketItem("101").getString("BasketItemId"), "N");
		// The count before check-out is the index at which the new order will appear.
		int before = server.arr("orders").length();
		final Activity pay = toPayCart();
		pay(pay, "demo123");
		waitFor("the amount dialog", () -> message().contains("RM134.55"));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("the result", () -> pay.isFinishing());
		// A paid check-out returns to the hot screen.
		next(pay, HotActivity.class);
		assertEquals(before + 1, server.arr("orders").length());
		JSONObject o = server.arr("orders").getJSONObject(before);
		assertEquals("Bluetooth earphones Processing 1001", o.getString("ProductName") + " "
				+ o.getString("OrderStatus") + " " + o.getString("CustomerId"));
		JSONObject p = server.find("payments", "PaymentNumber", o.getString("PaymentNumber"));
		assertEquals("134.55 Production Y", p.getString("Total") + " " + p.getString("PaymentType") + " "
				+ p.getString("IsPayed"));
		// 5000.00 - 134.55 = 4865.45, and the unselected T-shirt stays in the basket.
		assertEquals("4865.45", server.find("customers", "CustomerName", "demo").getString("PrepayBalance"));
		assertEquals("Cotton T-shirt", server.arr("basket").getJSONObject(0).getString("ProductName"));
	}

	@Test
	public void theCheckOutListGoesPageByPage() throws Exception {
		startLoggedIn("demo", "demo123");
		fillCart();
		final Activity pay = toPayCart();
		assertNull(withText(pay, "Canvas belt"));
		dragToBottom(pay);
		waitFor("the second page below the first", () -> withText(pay, "Canvas belt") != null);
		// Check-out pages are appended, so the first page stays above the second.
		assertNotNull(withText(pay, "Cotton T-shirt"));
	}

	@Test
	public void aShortBalanceLeavesThePaymentUnpaidAndOpensUnpaid() throws Exception {
		startLoggedIn("poor", "poor123");
		// (25 + 6) x 0.65 = RM20.15, more than the poor user can pay.
		addToCart("105", "25.00", "6.00", "1", "1");
		final Activity pay = toPayCart();
		pay(pay, "poor123");
		waitFor("the amount dialog", () -> message().contains("RM20.15"));
		assertEquals("Top Up", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("unpaid", () -> pay.isFinishing());
		// The started intent carries the new payment's number as spno.
		Intent i = shadowOf(pay).getNextStartedActivity();
		assertEquals(UnpaidActivity.class.getName(), i.getComponent().getClassName());
		JSONObject p = server.find("payments", "PaymentNumber", i.getStringExtra("spno"));
		assertEquals("20.15 N", p.getString("Total") + " " + p.getString("IsPayed"));
		// The order is still made, exactly once, for customer 1003 while its payment stays unpaid.
		assertEquals(1, server.where("orders", "CustomerId", "1003").size());
	}

	@Test
	public void aWrongPaymentPasswordMakesNoOrder() throws Exception {
		startLoggedIn("demo", "demo123");
		addToCart("101", "39.00", "8.00", "1", "1");
		int before = server.arr("orders").length();
		final Activity pay = toPayCart();
		pay(pay, "wrong");
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		// The refusal toast is the app's verifypassword string.
		assertEquals(pay.getString(R.string.verifypassword), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.arr("orders").length());
		// The basket keeps its one item.
		assertEquals(1, server.arr("basket").length());
	}

	@Test
	public void checkOutWithNothingSelectedIsRefused() throws Exception {
		startLoggedIn("demo", "demo123");
		addToCart("101", "39.00", "8.00", "1", "1");
		bf().setBItemSelected("All", "N");
		final Activity cart = open(CartActivity.class, null);
		waitFor("the cart", () -> withText(cart, "Cotton T-shirt") != null);
		click(cart, "Submit to Buy");
		// The message includes its trailing space.
		assertEquals("Please select at least one. ", dialogMessage());
		assertNull(shadowOf(cart).getNextStartedActivity());
		// the server refuses it too
		assertEquals("error", bf().payForCheckingOut("N"));
	}

	@Test
	public void shipsArrivedOrdersWithACouponCode() throws Exception {
		final Activity ship = arrangeShip();
		coupon(ship, "SHIP10");
		waitFor("the coupon discount", () -> withText(ship, "Coupon discount") != null);
		// The total is read after the discount has been applied.
		String total = textAfter(ship, "Total Amount");
		click(ship, "Submit to ship all");
		// The first press confirms the shipment, and the second confirms the password prompt that
		// follows.
		press(DialogInterface.BUTTON_POSITIVE);
		dialogEdit().setText("demo123");
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("shipped", ship::isFinishing);
		JSONArray pays = server.arr("payments");
		JSONObject p = pays.getJSONObject(pays.length() - 1);
		// The stored payment total matches the discounted total that was shown.
		assertEquals(total, "RM" + p.getString("Total"));
		// GetAgentFee is called in this valid-coupon flow and never with the refused codes below.
		assertTrue(server.calls.contains("GetAgentFee"));
	}

	@Test
	public void anInvalidOrExpiredCouponCodeIsRefused() throws Exception {
		final Activity ship = arrangeShip();
		coupon(ship, "NOPE");
		// Each refusal alert must be dismissed before the next code is tried.
		waitFor("the refusal", () -> "Coupon code is invalid.".equals(message()));
		press(DialogInterface.BUTTON_POSITIVE);
		coupon(ship, "OLD5");
		waitFor("the refusal", () -> "This coupon code has expired.".equals(message()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(withText(ship, "Coupon discount"));
		assertFalse(server.calls.contains("GetAgentFee"));
	}

	@Test
	public void aPromotionAdOpensItsPageInTheProductInfoView() throws Exception {
		MainActivity home = startApp();
		// The first clickable ImageView on the home screen is taken as the promotion ad.
		for (View v : views(home))
			if (v instanceof ImageView && v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
		Activity info = next(home, ProductInfoActivity.class);
		// The WebView loads the HyperLink of the first promotion ad.
		assertEquals(server.arr("promotionAds").getJSONObject(0).getString("HyperLink"),
				shadowOf(find(info, WebView.class)).getLastLoadedUrl());
	}

	// ---- helpers ----

	private static BizFacade bf() {
		// A new facade for each call, given the app context before it is used.
		BizFacade bf = new BizFacade();
		bf.setContext(app());
		return bf;
	}

	private void addToCart(String product, String price, String fee, String qty, String ship) {
		// Drop, an empty string and N fill the remaining arguments; the test fails if the server
		// refuses the item.
		assertTrue(bf().addToCart(product, price, fee, qty, ship, "Drop", "", "N"));
	}

	/** Eleven items: one page and one more. */
	private void fillCart() {
		// Products 101 to 111, each 10 + 5 = 15 yuan.
		for (int i = 101; i <= 111; i++)
			addToCart(String.valueOf(i), "10.00", "5.00", "1", "1");
	}

	private JSONObject basketItem(String product) throws Exception {
		// Basket rows are found by their AgentProductId.
		return server.find("basket", "AgentProductId", product);
	}

	/** From the cart, Submit to Buy opens the check-out list. */
	private Activity toPayCart() {
		final Activity cart = open(CartActivity.class, null);
		// The button appears once the cart has loaded.
		waitFor("the cart", () -> withText(cart, "Submit to Buy") != null);
		click(cart, "Submit to Buy");
		final Activity pay = next(cart, PayCartActivity.class);
		// Sub Total shows once the check-out list has loaded.
		waitFor("the check-out list", () -> withText(pay, "Sub Total") != null);
		return pay;
	}

	/** Orders, Arrived in China Warehouse, Sea, next: the shipping quote with its coupon field. */
	private Activity arrangeShip() throws Exception {
		MainActivity home = startLoggedIn("demo", "demo123");
		click(home, "Orders");
		final Activity cat = next(home, OrdersCatalogActivity.class);
		waitFor("the counts", () -> withText(cat, "Arrived in China Warehouse") != null);
		click(cat, "Arrived in China Warehouse");
		final Activity arr = next(cat, ArrivedActivity.class);
		waitFor("the shipment types", () -> withText(arr, "Sea") != null);
		click(arr, "Sea");
		final Activity sel = next(arr, SelectOrderToShipActivity.class);
		waitFor("the orders", () -> withText(sel, "V-0071") != null);
		// no voucher: the coupon code alone
		click(sel, "V-0071");
		Activity v = next(sel, SelectVoucherActivity.class);
		click(v, "Not Choose");
		// Robolectric does not pass the voucher screen's result back on its own, so its result
		// intent is handed to the order screen as if it had returned.
		shadowOf(sel).receiveResult(new Intent(sel, SelectVoucherActivity.class), Activity.RESULT_OK,
				shadowOf(v).getResultIntent());
		click(sel, "next");
		final Activity ship = next(sel, ArrangeShipActivity.class);
		waitFor("the quote", () -> withText(ship, "Submit to ship all") != null);
		return ship;
	}

	/** Pay, then the payment password and Confirm. */
	private void pay(Activity pay, String pwd) {
		click(pay, "Pay");
		// The password goes into the prompt's field, and the positive button confirms it.
		dialogEdit().setText(pwd);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Picks the named entry of the list dialog shown last. */
	private static void pick(String name) {
		// Items are read from the list dialog shown last; an entry that is not there fails with
		// its name.
		CharSequence[] items = shadowOf(dialog()).getItems();
		for (int i = 0; i < items.length; i++)
			if (name.equals(items[i].toString())) {
				shadowOf(dialog()).clickOnItem(i);
				return;
			}
		throw new AssertionError("no " + name);
	}

	private static String message() {
		AlertDialog d = dialog();
		CharSequence m = d == null ? null : shadowOf(d).getMessage();
		// Gives an empty string, never null, so callers can use startsWith or contains inside
		// waitFor directly.
		return m == null ? "" : m.toString();
	}

	private static EditText dialogEdit() {
		return findIn(dialog().getWindow().getDecorView(), EditText.class);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T findIn(View v, Class<T> cls) {
		// Depth-first, checking the view itself first; gives null when no view matches.
		if (cls.isInstance(v))
			return (T) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = findIn(((android.view.ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Counts only shown EditTexts in view order, so n is a position among visible fields; gives
	 * null when there are fewer.
	 */
	private static String editText(Activity a, int n) {
		int i = 0;
		for (View v : views(a))
			if (v instanceof EditText && v.isShown() && i++ == n)
				return ((EditText) v).getText().toString();
		return null;
	}

	private static void clickAfter(Activity a, String label) {
		after(a, label).performClick();
		idle();
	}

	/** The check box on the row that shows the product. */
	private static CheckBox checkBoxOf(Activity a, String product) {
		// Climbs from the product's text to the first ancestor that holds a CheckBox, which is
		// that row.
		View v = withText(a, product);
		while (findIn(v, CheckBox.class) == null)
			v = (View) v.getParent();
		return findIn(v, CheckBox.class);
	}

	/** True once an image from the server shows (not a placeholder from the app's resources). */
	private static boolean imageLoaded(Activity a) {
		for (View v : views(a))
			if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
					&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() <= 0)
				return true;
		return false;
	}

	/** A drag on the product list that ends at its bottom. */
	private static void dragToBottom(Activity a) {
		ScrollView sc = find(a, ScrollView.class);
		// A very large offset scrolls to the bottom.
		sc.scrollTo(0, 100000);
		// scrollTo raises no touch event, so the list's own listener is called directly; a move
		// and an up at the bottom make it load the next page.
		View.OnTouchListener l = shadowOf(sc).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		l.onTouch(sc, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		l.onTouch(sc, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
	}
}
