/*
 * Part of the local replacement of the app's server (see StubServer): the payment and top-up calls.
 * Check-out, shipping and delivery make their payments through newPayment and pay them through pay.
 * State: "payments" (PaymentInfo keys with IsPayed "Y", "N" or "Cancelled" (its parcel was cancelled: neither
 * due nor listed), plus CustomerId, Bucket "Product"|"Service", OrderIds, PackageIds,
 * the detail fees and "OrdersInPayment" lines where the seed has them; a payment without lines shows
 * the "orders" of its OrderIds), "banks" (the company accounts a top-up is paid into) and "topups"
 * (bank transfers made outside the app: Status "Pending" until the staff verify them, then "Verified";
 * nothing in the app verifies one, so the seed holds a verified one behind the demo balance and a
 * pending one of the poor customer, whose balance it has not raised).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentApi {

	static final String[] INFO_KEYS = { "PaymentId", "PaymentNumber", "IsPayed", "PayDate", "CreateDate", "Total",
			"PaymentType", "ShipmentFee", "PurchaseFee", "ServiceFee", "DeliveryFee", "ActualPay", "Exchange",
			"AdditionalCharge", "InsuranceFee", "GstFee", "AgentFee", "SpecialDiscount", "TotalWeight", "ChargeWeight" };
	static final String[] LINE_KEYS = { "PaymentId", "OrderId", "OrderNumber", "AgentProductId", "ProductName",
			"ProductUrl", "Qty", "UnitPrice", "InternalShipmentFee", "SubTotal", "PriceType", "Balance", "PtNumber",
			"VendorName", "Weight", "VolumeWeight", "FirstPaymentExchange", "SecondPaymentExchange", "Insured",
			"GstFee", "ProductImage" };

	static void register(final StubServer s) {
		s.apis.put("GetPaymentSummary", c -> {
			JSONObject cu = c.customer();
			double pending = 0;
			for (JSONObject t : s.where("topups", "CustomerId", cu.getString("CustomerId")))
				if ("Pending".equals(t.getString("Status")))
					pending += Double.parseDouble(t.getString("Amount"));
			double unpaid = 0;
			for (JSONObject p : list(s, cu, "Unpaid"))
				unpaid += Double.parseDouble(p.getString("Total"));
			return new JSONObject().put("AmountAvailable", cu.getString("PrepayBalance"))
					.put("AmountPendingVerification", StubServer.money(pending))
					.put("UnpaidOrdersAmount", StubServer.money(unpaid));
		});
		s.apis.put("GetPaymentListByStatus", c -> {
			JSONObject cu = c.customer();
			if (!"Unpaid".equals(c.p("PaymentStatus")) && !"Product".equals(c.p("PaymentStatus"))
					&& !"Service".equals(c.p("PaymentStatus")))
				throw new StubServer.Fail("400", "Unknown payment status " + c.p("PaymentStatus") + ".");
			JSONArray a = new JSONArray();
			for (JSONObject p : list(s, cu, c.p("PaymentStatus"))) {
				JSONObject r = new JSONObject().put("RowNumber", String.valueOf(a.length() + 1));
				for (String k : new String[] { "PaymentId", "PaymentNumber", "PayDate", "CreateDate", "OriginalTotal",
						"Total", "PaymentType", "LocalDeliveryMethod", "ParentNumber", "IsPayed" })
					r.put(k, p.optString(k));
				a.put(r);
			}
			return new JSONObject().put("PaymentList", a);
		});
		s.apis.put("GetPaymentDetail", c -> {
			JSONObject cu = c.customer();
			JSONObject p = payment(s, cu, "PaymentId", c.p("PaymentId"));
			JSONObject info = new JSONObject();
			for (String k : INFO_KEYS)
				info.put(k, p.optString(k, k.endsWith("Weight") ? "0.0" : "0.00"));
			if (!p.has("ActualPay"))
				info.put("ActualPay", "Y".equals(p.getString("IsPayed")) ? p.getString("Total") : "0.00");
			if (!p.has("Exchange"))
				info.put("Exchange", s.db.getString("exchangeRate"));
			JSONArray lines = new JSONArray();
			for (JSONObject l : lines(s, p)) {
				JSONObject r = new JSONObject();
				for (String k : LINE_KEYS)
					r.put(k, l.optString(k, "Insured".equals(k) ? "N" : ""));
				r.put("PaymentId", p.getString("PaymentId"));
				lines.put(r);
			}
			return new JSONObject().put("PaymentDetail",
					new JSONObject().put("PaymentInfo", info).put("OrdersInPayment", lines));
		});
		// The client confirms a payment also when the balance is short (check-out, delivery and view
		// payments then go on to Unpaid / Top Up on success): each one the balance covers is paid, the
		// others stay unpaid until a top-up is verified.
		s.apis.put("ConfirmPayments", c -> {
			JSONObject cu = c.customer();
			List<JSONObject> ps = new ArrayList<JSONObject>();
			for (String no : c.p("PaymentNumbers").split(","))
				if (!no.trim().isEmpty())
					ps.add(payment(s, cu, "PaymentNumber", no.trim()));
			if (ps.isEmpty())
				throw new StubServer.Fail("400", "Please choose the payments to pay.");
			for (JSONObject p : ps)
				pay(s, cu, p);
			return new JSONObject();
		});
		s.apis.put("GetAllBanks", c -> {
			JSONArray a = new JSONArray();
			for (int i = 0; i < s.arr("banks").length(); i++) {
				JSONObject b = s.arr("banks").getJSONObject(i);
				a.put(new JSONObject().put("PaymentAccountId", b.getString("PaymentAccountId"))
						.put("BankName", b.getString("BankName")).put("AccountInfo", b.getString("AccountInfo"))
						.put("AccountHolder", b.getString("AccountHolder")));
			}
			return new JSONObject().put("BankList", a);
		});
		s.apis.put("TopUp", c -> {
			JSONObject cu = c.customer();
			double amount;
			try {
				amount = Double.parseDouble(c.p("Amount"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (!(amount > 0))
				throw new StubServer.Fail("400", "Please enter a valid amount.");
			if (s.find("banks", "BankName", c.p("Bank")) == null)
				throw new StubServer.Fail("400", "Please choose the bank you paid into.");
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				f.setLenient(false);
				f.parse(c.p("Time"));
			} catch (java.text.ParseException e) {
				throw new StubServer.Fail("400", "Please enter the time of the transfer.");
			}
			// the payments the transfer is meant for: paid from it once the staff verify it
			JSONArray ids = new JSONArray();
			for (String id : c.p("PaymentIds").split(","))
				if (!id.trim().isEmpty())
					ids.put(payment(s, cu, "PaymentId", id.trim()).getString("PaymentId"));
			String id = s.newId();
			s.arr("topups").put(new JSONObject().put("TopUpId", id).put("CustomerId", cu.getString("CustomerId"))
					.put("MobileNumber", c.p("MobileNumber")).put("PaymentMethod", c.p("PaymentMethod"))
					.put("Amount", StubServer.money(amount)).put("Bank", c.p("Bank"))
					.put("TransactionNumber", c.p("TransactionNumber")).put("Time", c.p("Time"))
					.put("FromBankName", c.p("FromBankName")).put("PaymentIds", ids).put("Status", "Pending")
					.put("CreateDate", StubServer.now()));
			s.message(cu, "TopUp", "Your top-up of RM" + StubServer.money(amount) + " to " + c.p("Bank")
					+ " is waiting for verification.", "", "").put("TopUpId", id);
			return new JSONObject();
		});
	}

	/** The customer's payments of a bucket ("Unpaid": every unpaid one; "Product"/"Service": the paid ones), newest first. */
	static List<JSONObject> list(StubServer s, JSONObject cu, String status) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : s.where("payments", "CustomerId", cu.getString("CustomerId")))
			if ("Unpaid".equals(status) ? "N".equals(p.getString("IsPayed"))
					: "Y".equals(p.getString("IsPayed")) && status.equals(p.getString("Bucket")))
				l.add(p);
		Collections.sort(l, (a, b) -> b.optString("CreateDate").compareTo(a.optString("CreateDate")));
		return l;
	}

	/** The customer's payment whose field is value, or a Fail. */
	static JSONObject payment(StubServer s, JSONObject cu, String field, String value) throws Exception {
		for (JSONObject p : s.where("payments", field, value))
			if (cu.getString("CustomerId").equals(p.getString("CustomerId")))
				return p;
		throw new StubServer.Fail("404", "Payment " + value + " not found.");
	}

	/** The lines of a payment: its own OrdersInPayment, or else the orders it pays for. */
	static List<JSONObject> lines(StubServer s, JSONObject p) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = p.optJSONArray("OrdersInPayment");
		if (a != null) {
			for (int i = 0; i < a.length(); i++)
				l.add(a.getJSONObject(i));
			return l;
		}
		JSONArray ids = p.optJSONArray("OrderIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject o = s.find("orders", "OrderId", ids.getString(i));
			if (o == null)
				continue;
			JSONObject r = new JSONObject(o.toString());
			double sub = Double.parseDouble(o.optString("UnitPrice", "0")) * Double.parseDouble(o.optString("Qty", "0"))
					+ Double.parseDouble(o.optString("InternalShipmentFee", "0"));
			r.put("SubTotal", r.optString("SubTotal", StubServer.money(sub)));
			l.add(r);
		}
		return l;
	}

	/**
	 * A new unpaid payment of the customer. bucket is "Product" (check-out) or "Service" (shipping
	 * and delivery); orderIds and packageIds are what it pays for.
	 */
	static JSONObject newPayment(StubServer s, JSONObject customer, String bucket, String paymentType,
			double total, JSONArray orderIds, JSONArray packageIds) throws JSONException {
		String id = s.newId();
		JSONObject p = new JSONObject().put("PaymentId", id).put("PaymentNumber", "P" + id)
				.put("CustomerId", customer.getString("CustomerId")).put("Bucket", bucket)
				.put("PayDate", "").put("CreateDate", StubServer.now())
				.put("OriginalTotal", StubServer.money(total)).put("Total", StubServer.money(total))
				.put("PaymentType", paymentType).put("LocalDeliveryMethod", "").put("ParentNumber", "")
				.put("IsPayed", "N").put("OrderIds", orderIds).put("PackageIds", packageIds);
		s.arr("payments").put(p);
		return p;
	}

	/**
	 * Pays the payment from the customer's prepay balance when that covers it; true when paid. The
	 * orders and parcels it pays for get Paid "Y" (a parcel waiting for its second payment goes on to
	 * Packing), and the inbox a message.
	 */
	static boolean pay(StubServer s, JSONObject customer, JSONObject payment) throws JSONException {
		if ("Y".equals(payment.getString("IsPayed")))
			return true;
		double balance = Double.parseDouble(customer.getString("PrepayBalance"));
		double total = Double.parseDouble(payment.getString("Total"));
		if (balance < total)
			return false;
		customer.put("PrepayBalance", StubServer.money(balance - total));
		payment.put("IsPayed", "Y").put("PayDate", StubServer.now()).put("ActualPay", payment.getString("Total"));
		String oid = "", pno = "";
		for (JSONObject l : lines(s, payment)) {
			JSONObject o = s.find("orders", "OrderId", l.optString("OrderId"));
			if (o != null)
				o.put("Paid", "Y");
			oid = oid.isEmpty() ? l.optString("OrderId") : oid;
		}
		JSONArray pids = payment.optJSONArray("PackageIds");
		for (int i = 0; pids != null && i < pids.length(); i++) {
			JSONObject pc = s.find("parcels", "PackageId", pids.getString(i));
			if (pc != null) {
				pc.put("Paid", "Y");
				if ("Pending2ndPayment".equals(pc.optString("StatusCode")))
					pc.put("StatusCode", "Packing");
				pno = pno.isEmpty() ? pc.optString("PackageNumber") : pno;
			}
		}
		s.message(customer, "TopUp", "Payment " + payment.getString("PaymentNumber") + " of RM"
				+ payment.getString("Total") + " has been paid from your prepaid balance.", oid, pno);
		return true;
	}
}
