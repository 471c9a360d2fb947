/*
 * Part of the local replacement of the app's server (see StubServer): the order calls.
 * State: "orders" (OrderA keys + OrderStatus + CustomerId; other keys read with defaults, so the
 * orders that check-out adds work too), "remarks" (RemarkO), "offsets" (price differences to confirm,
 * by OrderId or PackageId). Order statuses: Processing, Purchasing, OrderPlaced, Arrived (at the
 * warehouse, ready to ship), OrderInParcel, Cancelled, Completed. "PendingReply" is not a status:
 * it is an order with a staff remark that waits for the customer's reply.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handlers for order summaries, details, remarks, price offsets, cancelling, and packing arrived
 * orders into parcels, all working on arrays in the server's db. order and cancel check the
 * OrderId against the calling customer. cancel refunds goods(o) × exchangeRate to PrepayBalance
 * when the order is paid. In quote, chargeable weight is the sum of each order's max(weight,
 * volume weight), plus 0.2, rounded up to 0.5; for example, 0.5 + 0.8 gives 1.5, and shipping is
 * MinimumWeightFee + 1 × ContinueWeightFee. PayToShip then creates the payment and the parcel,
 * moves the orders to OrderInParcel and tries to pay.
 */
class OrderApi {

	static final String[] LISTED = { "Processing", "Purchasing", "OrderPlaced", "OrderInParcel", "Cancelled",
			"Completed" };

	static void register(final StubServer s) {
		s.apis.put("GetOrderSummaryByStatus", c -> {
			JSONObject cu = c.customer();
			JSONObject sum = new JSONObject().put("PendingReply", String.valueOf(pending(s, cu).size()));
			for (String st : LISTED)
				sum.put(st, String.valueOf(byStatus(s, cu, st).size()));
			sum.put("ArrivedInShanghai", String.valueOf(byStatus(s, cu, "Arrived").size()));
			int gz = 0;
			for (JSONObject o : byStatus(s, cu, "Arrived"))
				gz += "Guangzhou".equals(o.optString("WarehouseCode", "Guangzhou")) ? 1 : 0;
			return new JSONObject().put("Summary", sum.put("ArrivedInGuangzhou", String.valueOf(gz)));
		});
		s.apis.put("GetOrderListByStatus", c -> {
			JSONObject cu = c.customer();
			String st = c.p("Status");
			JSONArray a = new JSONArray();
			for (JSONObject o : "PendingReply".equals(st) ? pending(s, cu) : byStatus(s, cu, st)) {
				JSONObject r = new JSONObject();
				for (String k : new String[] { "OrderId", "OrderNumber", "CustomerId", "OrderDate", "ProductImage",
						"ProductName", "AgentProductId", "VendorName", "UnitPrice", "Qty", "InternalShipmentFee",
						"ShipmentTypeCode", "AltShipmentTypeName", "GstFee", "Insured" })
					r.put(k, o.optString(k, ""));
				if ("PendingReply".equals(st))
					r.put("OrderStatus", o.getString("OrderStatus"));
				a.put(r);
			}
			return new JSONObject().put("OrderList", a);
		});
		s.apis.put("GetPendingSummary", c -> {
			JSONObject cu = c.customer();
			String id = cu.getString("CustomerId");
			int unpaid = 0, pcl = 0, dlv = 0, open = 0;
			for (JSONObject p : s.where("payments", "CustomerId", id))
				unpaid += "N".equals(p.optString("IsPayed")) ? 1 : 0;
			for (JSONObject p : s.where("parcels", "CustomerId", id)) {
				String st = p.optString("StatusCode");
				pcl += "Completed".equalsIgnoreCase(st) || "Cancelled".equalsIgnoreCase(st) ? 0 : 1;
				dlv += "PendingDelivery".equalsIgnoreCase(st) ? 1 : 0;
			}
			for (JSONObject o : s.where("orders", "CustomerId", id))
				open += done(o) ? 0 : 1;
			return new JSONObject().put("PendingSummary", new JSONObject().put("NotPayedPayment", "" + unpaid)
					.put("NotCompletedOrder", "" + open)
					.put("ArrivedShanghaiOrder", "" + byStatus(s, cu, "Arrived").size())
					.put("PendingDeliveryOrder", "" + dlv).put("PendingConfirmOrder", "" + pending(s, cu).size())
					.put("NotCompletedPackage", "" + pcl)
					.put("ItemsInCart", "" + s.where("basket", "CustomerId", id).size()));
		});
		s.apis.put("GetOrderDetailWithRemarks", c -> {
			JSONObject o = order(s, c);
			double rate = Double.parseDouble(s.db.optString("exchangeRate", "1"));
			JSONObject d = new JSONObject();
			for (String k : new String[] { "OrderId", "OrderNumber", "CustomerId", "OrderDate", "ProductName",
					"VendorName", "UnitPrice", "Qty", "InternalShipmentFee", "ProductImage", "AltShipmentTypeName",
					"ShipmentTypeCode", "AgentProductId", "GstFee", "Insured" })
				d.put(k, o.optString(k, ""));
			String st = o.getString("OrderStatus");
			JSONObject sm = s.find("shippingMethods", "ShipmentTypeCode", o.optString("ShipmentTypeCode"));
			d.put("OrderStatusCode", o.optString("OrderStatusCode", st)).put("OrderStatus", statusName(st))
					.put("OrderStatusId", "" + (Arrays.asList(LISTED).indexOf(st) + 1))
					.put("ProductUrl", o.optString("ProductUrl", "")).put("ActualQty", o.optString("Qty", "1"))
					.put("CreateDate", o.optString("OrderDate", "")).put("UpdateDate", o.optString("UpdateDate", ""))
					.put("DropOrder", "Drop".equals(o.optString("IfOutOfStock")) ? "Y" : "N")
					.put("IfOutOfStock", o.optString("IfOutOfStock", "")).put("Offset", o.optString("Offset", "0.00"))
					.put("ShipmentTypeName", sm == null ? "" : sm.getString("ShipmentTypeName"))
					.put("ShipmentTypeId", sm == null ? "" : sm.getString("ShipmentTypeId"))
					.put("Remark", o.optString("Remark", ""))
					.put("NeedConfirmOffset", offsets(s, "OrderId", o.getString("OrderId")).isEmpty() ? "N" : "Y")
					.put("CanEdit", "Processing".equals(st) ? "Y" : "N")
					.put("TotalPrice", StubServer.money(goods(o) * rate))
					.put("PendingReply", needsReply(s, o) ? "Y" : "N").put("Insurance", o.optString("Insurance", "0.00"))
					.put("WarehouseCode", o.optString("WarehouseCode", "Guangzhou"));
			JSONArray rs = new JSONArray();
			for (JSONObject r : s.where("remarks", "OrderId", o.getString("OrderId")))
				rs.put(r);
			return new JSONObject().put("OrderDetail", d).put("Remarks", rs);
		});
		s.apis.put("SaveNewOrderFrontRemark", c -> {
			JSONObject o = order(s, c);
			JSONObject parent = s.find("remarks", "OrderRemarkId", c.p("OrderRemarkId"));
			if (parent != null && o.getString("OrderId").equals(parent.getString("OrderId")))
				parent.put("NeedReply", "N");
			remark(s, c, o, c.p("RemarkText"), parent == null ? "" : parent.getString("OrderRemarkId"));
			return new JSONObject();
		});
		s.apis.put("ReplyOffsetInOrderRemark", c -> {
			JSONObject o = order(s, c);
			remark(s, c, o, c.p("Remark"), "");
			return new JSONObject();
		});
		s.apis.put("GetUnconfirmedOffsetDetails", c -> {
			c.customer();
			boolean pcl = c.params.containsKey("PackageId");
			JSONArray a = new JSONArray();
			for (JSONObject f : offsets(s, pcl ? "PackageId" : "OrderId", c.p(pcl ? "PackageId" : "OrderId"))) {
				JSONObject r = new JSONObject();
				for (String k : new String[] { "OffsetId", "CustomerId", "OrderId", "OffsetType", "Total", "Note",
						"ReplenishAmount", "RefundAmount", "BalanceType", "PayDate" })
					r.put(k, f.optString(k, ""));
				a.put(r);
			}
			return new JSONObject().put("CanAgree", "Y").put("CanReply", "Y").put("CanCancelOrder", pcl ? "N" : "Y")
					.put("OffsetDetailList", a);
		});
		s.apis.put("AgreeOrderOffsets", c -> {
			JSONObject cu = c.customer();
			JSONObject o = order(s, c);
			List<JSONObject> fs = offsets(s, "OrderId", o.getString("OrderId"));
			if (fs.isEmpty())
				throw new StubServer.Fail("400", "There is no offset to confirm.");
			double due = 0, off = Double.parseDouble(o.optString("Offset", "0"));
			for (JSONObject f : fs) {
				due += num(f.optString("ReplenishAmount")) - num(f.optString("RefundAmount"));
				off += num(f.optString("Total"));
			}
			double bal = Double.parseDouble(cu.getString("PrepayBalance"));
			if (bal < due)
				throw new StubServer.Fail("400", "Your prepay balance is not enough, please top up.");
			cu.put("PrepayBalance", StubServer.money(bal - due));
			for (JSONObject f : fs)
				f.put("Confirmed", "Y").put("PayDate", StubServer.now());
			for (JSONObject r : s.where("remarks", "OrderId", o.getString("OrderId")))
				if (!"".equals(r.optString("OffsetId")))
					r.put("NeedReply", "N");
			o.put("Offset", StubServer.money(off)).put("UpdateDate", StubServer.now());
			s.message(cu, "OrderPending", "The offset of order " + o.getString("OrderNumber") + " is confirmed.",
					o.getString("OrderId"), "");
			return new JSONObject();
		});
		s.apis.put("CancelOrder", c -> {
			JSONObject o = cancel(s, c);
			s.message(c.customer(), "OrderPending", "Order " + o.getString("OrderNumber") + " is cancelled.",
					o.getString("OrderId"), "");
			return new JSONObject();
		});
		s.apis.put("AddProductBackToCartIfCancelOrder", c -> {
			JSONObject o = cancel(s, c);
			JSONObject sm = s.find("shippingMethods", "ShipmentTypeCode", o.optString("ShipmentTypeCode"));
			double sub = num(o.optString("UnitPrice")) * num(o.optString("Qty")) + num(o.optString("InternalShipmentFee"));
			double rm = sub * Double.parseDouble(s.db.optString("exchangeRate", "1"));
			double ins = "Y".equals(o.optString("Insured")) ? rm * num(s.db.getJSONObject("fees").optString("InsuranceRate")) : 0;
			String id = s.newId();
			JSONObject b = new JSONObject().put("RowNumber", "1").put("OrderById", id).put("BasketItemId", id)
					.put("PurchaseType", "HotProduct").put("PriceType", "Hot").put("SelectStatus", "Y")
					.put("SubTotal", StubServer.money(sub)).put("Insurance", StubServer.money(ins))
					.put("Total", StubServer.money(rm + ins)).put("ActualShipmentFee", o.optString("InternalShipmentFee", "0.00"))
					.put("InternalShipmentPrice", o.optString("InternalShipmentFee", "0.00")).put("OriginCode", "CN")
					.put("ShipmentTypeId", sm == null ? "" : sm.getString("ShipmentTypeId"))
					.put("ShipmentTypeName", sm == null ? "" : sm.getString("ShipmentTypeName"))
					.put("Alternative", "Drop".equals(o.optString("IfOutOfStock")) ? "" : o.optString("IfOutOfStock", ""));
			for (String k : new String[] { "CustomerId", "AgentProductId", "ProductName", "ProductUrl", "VendorName", "Qty",
					"UnitPrice", "Remark", "ShipmentTypeCode", "AltShipmentTypeName", "ProductImage", "GstFee", "Insured",
					"WarehouseCode", "IfOutOfStock" })
				b.put(k, o.optString(k, "WarehouseCode".equals(k) ? "Guangzhou" : ""));
			s.arr("basket").put(b);
			s.message(c.customer(), "OrderPending", "Order " + o.getString("OrderNumber")
					+ " is cancelled and its product is back in your cart.", o.getString("OrderId"), "");
			return new JSONObject();
		});
		s.apis.put("SaveModifiedOrder", c -> {
			JSONObject o = order(s, c);
			if (!"Processing".equals(o.getString("OrderStatus")))
				throw new StubServer.Fail("400", "This order can no longer be changed.");
			JSONObject sm = s.find("shippingMethods", "ShipmentTypeId", c.p("ShipmentTypeId"));
			if (sm == null)
				throw new StubServer.Fail("400", "Please choose a shipment method.");
			o.put("UnitPrice", c.p("UnitPrice")).put("InternalShipmentFee", c.p("DomesticShippingFee"))
					.put("Qty", c.p("Quantity")).put("WarehouseCode", c.p("WarehouseCode"))
					.put("ShipmentTypeCode", sm.getString("ShipmentTypeCode"))
					.put("AltShipmentTypeName", sm.getString("AltShipmentTypeName")).put("Remark", c.p("Remark"))
					.put("IfOutOfStock", c.p("IfOutOfStock")).put("UpdateDate", StubServer.now());
			return new JSONObject();
		});
		s.apis.put("LoadShipmentListByOrderStatus", c -> {
			JSONObject cu = c.customer();
			JSONArray a = new JSONArray();
			JSONArray ms = s.arr("shippingMethods");
			for (int i = 0; i < ms.length(); i++) {
				String code = ms.getJSONObject(i).getString("ShipmentTypeCode");
				int arr = 0, not = 0;
				for (JSONObject o : s.where("orders", "CustomerId", cu.getString("CustomerId")))
					if (code.equals(o.optString("ShipmentTypeCode"))) {
						String st = o.getString("OrderStatus");
						arr += "Arrived".equals(st) ? 1 : 0;
						not += "Purchasing".equals(st) || "OrderPlaced".equals(st) ? 1 : 0;
					}
				a.put(new JSONObject().put("ShipmentTypeCode", code)
						.put("AltShipmentTypeName", ms.getJSONObject(i).getString("AltShipmentTypeName"))
						.put("ArrivedCount", "" + arr).put("NotArrivedCount", "" + not).put("HoldStatus", "N"));
			}
			return new JSONObject().put("OrderSummary", a);
		});
		s.apis.put("LoadOrderByOrderStatus", c -> {
			JSONObject cu = c.customer();
			JSONArray a = new JSONArray();
			for (JSONObject o : arrived(s, cu, c.p("ShipmentTypeCode"), null)) {
				JSONObject r = new JSONObject();
				for (String k : new String[] { "OrderId", "OrderNumber", "CustomerId", "ProductName", "ProductUrl",
						"VendorName", "UnitPrice", "Qty", "InternalShipmentFee", "ShipmentTypeCode", "AgentProductId",
						"ProductImage" })
					r.put(k, o.optString(k, ""));
				JSONObject sm = s.find("shippingMethods", "ShipmentTypeCode", o.optString("ShipmentTypeCode"));
				a.put(r.put("OrderStatusId", "4").put("BasketItemId", "").put("PriceType", "￥")
						.put("Weight", o.optString("Weight", "0.5")).put("Balance", "0.00").put("PoNumber", "")
						.put("VolumeWeight", o.optString("VolumeWeight", "0.0"))
						.put("ShipmentTypeId", sm == null ? "" : sm.getString("ShipmentTypeId")));
			}
			Object addr = "";
			List<JSONObject> as = s.where("addresses", "CustomerId", cu.getString("CustomerId"));
			for (JSONObject ad : as)
				if (addr.equals("") && Arrays.asList("true", "1", "Y").contains(ad.optString("IsMajor")))
					addr = addrB(ad);
			if (addr.equals("") && !as.isEmpty())
				addr = addrB(as.get(0));
			return new JSONObject().put("ShipmentTypeCode", c.p("ShipmentTypeCode")).put("Coupon", "")
					.put("OrderList", a).put("Address", addr);
		});
		s.apis.put("SelectForWrap", c -> {
			JSONObject cu = c.customer();
			Quote q = quote(s, cu, c.p("ShipmentTypeCode"), c.p("OrderIds"));
			JSONArray a = new JSONArray();
			double rate = Double.parseDouble(s.db.optString("exchangeRate", "1"));
			for (JSONObject o : q.orders) {
				JSONObject r = new JSONObject();
				for (String k : new String[] { "CustomerId", "OrderId", "OrderNumber", "ProductName", "ProductUrl",
						"UnitPrice", "ShipmentTypeCode", "AltShipmentTypeName", "Qty", "ProductImage", "VendorName",
						"InternalShipmentFee", "GstFee", "Insured", "Insurance" })
					r.put(k, o.optString(k, ""));
				String w = o.optString("Weight", "0.5");
				a.put(r.put("ShipmentTypeName", q.method.getString("ShipmentTypeName"))
						.put("ShipmentTypeId", q.method.getString("ShipmentTypeId")).put("ActualQty", o.optString("Qty", "1"))
						.put("Weight", w).put("VolumeWeight", o.optString("VolumeWeight", "0.0")).put("ChargeWeight", w)
						.put("Balance", "0.00").put("OrderStatusId", "4").put("OrderStatusCode", "Arrived")
						.put("OrderStatusName", "Arrived").put("AltOrderStatusName", "Arrived in Warehouse")
						.put("NewBalance", "0.00").put("FirstPaymentExchange", s.db.optString("exchangeRate", "1"))
						.put("FrontRemark", o.optString("Remark", "")).put("TotalPrice", StubServer.money(goods(o) * rate))
						.put("TotalBalance", "0.00"));
			}
			return new JSONObject().put("Arrived", "" + q.orders.size()).put("NotArrived", "" + q.notArrived)
					.put("Insurance", StubServer.money(q.insurance)).put("GstFee", "0.00")
					.put("TotalWeight", String.format("%.1f", q.weight))
					.put("EstimatedTotalWeight", String.format("%.1f", q.charge)).put("PackingWeight", "0.2")
					.put("ShippingFee", StubServer.money(q.shipping)).put("Discount", "0.0")
					.put("AgentFee", StubServer.money(q.agent)).put("ActualAgentFee", StubServer.money(q.agent))
					.put("DeliveryFee", "0.00").put("ShippingFeeDiscount", "0.00")
					.put("EstimatedTotalAmount", StubServer.money(q.total())).put("OrderList", a);
		});
		s.apis.put("PayToShip", c -> {
			JSONObject cu = c.customer();
			Quote q = quote(s, cu, c.p("ShipmentTypeCode"), c.p("OrderIds"));
			if (q.orders.isEmpty())
				throw new StubServer.Fail("400", "Please select the orders to ship.");
			if (s.find("addresses", "CustomerAddressId", c.p("CustomerAddressId")) == null)
				throw new StubServer.Fail("400", "Please select an address.");
			double total = q.total();
			JSONObject cp = null;
			if (c.p("CouponId").length() > 0) {
				cp = s.find("coupons", "CouponId", c.p("CouponId"));
				if (cp == null || !cu.getString("CustomerId").equals(cp.optString("CustomerId"))
						|| "Y".equals(cp.optString("IsUsed")))
					throw new StubServer.Fail("400", "This voucher can not be used.");
				total -= Math.min(num(cp.optString("FaceValue")), q.agent - num(c.p("promotionCouponPurchaseDiscount")));
			}
			if (c.p("CouponCode").length() > 0)
				total -= num(c.p("promotionCouponCharge")) + num(c.p("promotionCouponPurchaseDiscount"));
			total = Math.max(0, total);
			JSONArray ids = new JSONArray();
			for (JSONObject o : q.orders)
				ids.put(o.getString("OrderId"));
			String pid = s.newId();
			JSONObject pay = PaymentApi.newPayment(s, cu, "Service", "Shipping", total, ids,
					new JSONArray().put(pid));
			if (cp != null)
				cp.put("IsUsed", "Y");
			for (JSONObject o : q.orders)
				o.put("OrderStatus", "OrderInParcel").put("OrderStatusCode", "OrderInParcel").put("PackageId", pid).put("UpdateDate", StubServer.now());
			String pno = "PK" + pid;
			s.arr("parcels").put(new JSONObject().put("PackageId", pid).put("PackageNumber", pno)
					.put("CustomerId", cu.getString("CustomerId")).put("StatusCode", "Packing")
					.put("CreateDate", StubServer.now()).put("ShippedDate", "").put("PackageEtaDate", "")
					.put("ArrivedDate", "").put("PackageWeight", String.format("%.1f", q.weight + 0.2))
					.put("ChargeWeight", String.format("%.1f", q.charge))
					.put("ShipmentTypeCode", q.method.getString("ShipmentTypeCode"))
					.put("ShipmentTypeName", q.method.getString("ShipmentTypeName"))
					.put("AltShipmentTypeName", q.method.getString("AltShipmentTypeName"))
					.put("WarehouseCode", "Guangzhou").put("Total", StubServer.money(total))
					.put("NeedConfirmOffset", "N").put("Insured", q.insurance > 0 ? "Y" : "N").put("GstFee", "0.00")
					.put("ShipmentId", "").put("CustomerAddressId", c.p("CustomerAddressId")).put("OrderIds", ids)
					.put("PaymentId", pay.getString("PaymentId")).put("PaymentNumber", pay.getString("PaymentNumber"))
					.put("LocalDeliveryMethod", "").put("Remarks", new JSONArray()));
			boolean paid = PaymentApi.pay(s, cu, pay);
			s.message(cu, "Shipping", "Parcel " + pno + " is being packed.", "", pno);
			return new JSONObject().put("IsPayed", paid ? "Y" : "N").put("PaymentNumber", pay.getString("PaymentNumber"))
					.put("PaymentId", pay.getString("PaymentId"));
		});
	}

	/** What packing the orders costs: shipping by chargeable weight, agent fee, insurance. */
	static class Quote {
		List<JSONObject> orders;
		JSONObject method;
		int notArrived;
		double weight, charge, shipping, agent, insurance;

		double total() {
			return shipping + agent + insurance;
		}
	}

	static Quote quote(StubServer s, JSONObject cu, String code, String orderIds) throws Exception {
		Quote q = new Quote();
		q.method = s.find("shippingMethods", "ShipmentTypeCode", code);
		if (q.method == null)
			throw new StubServer.Fail("400", "Unknown shipment type " + code);
		q.orders = arrived(s, cu, code, Arrays.asList(orderIds.split(",")));
		double rate = Double.parseDouble(s.db.optString("exchangeRate", "1")), value = 0;
		JSONObject fees = s.db.getJSONObject("fees");
		for (JSONObject o : q.orders) {
			double w = num(o.optString("Weight", "0.5"));
			q.weight += w;
			q.charge += Math.max(w, num(o.optString("VolumeWeight", "0")));
			value += goods(o) * rate;
			if ("Y".equals(o.optString("Insured")))
				q.insurance += goods(o) * rate * num(fees.getString("InsuranceRate"));
		}
		for (JSONObject o : s.where("orders", "CustomerId", cu.getString("CustomerId")))
			if (code.equals(o.optString("ShipmentTypeCode"))
					&& Arrays.asList("Purchasing", "OrderPlaced").contains(o.getString("OrderStatus")))
				q.notArrived++;
		q.charge = Math.ceil((q.charge + 0.2) * 2) / 2;
		if (!q.orders.isEmpty()) {
			q.shipping = num(q.method.getString("MinimumWeightFee"))
					+ Math.ceil(Math.max(0, q.charge - 1)) * num(q.method.getString("ContinueWeightFee"));
			q.agent = value * num(fees.getString("AgentFeeRate"));
		}
		return q;
	}

	/** The customer's arrived orders of that shipment type; only those in ids when ids is given. */
	static List<JSONObject> arrived(StubServer s, JSONObject cu, String code, List<String> ids) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : byStatus(s, cu, "Arrived"))
			if (code.equals(o.optString("ShipmentTypeCode")) && (ids == null || ids.contains(o.getString("OrderId"))))
				l.add(o);
		return l;
	}

	static List<JSONObject> byStatus(StubServer s, JSONObject cu, String status) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.where("orders", "CustomerId", cu.getString("CustomerId")))
			if (status.equals(o.optString("OrderStatus")))
				l.add(o);
		return l;
	}

	/** Orders with a staff remark that waits for the customer. */
	static List<JSONObject> pending(StubServer s, JSONObject cu) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.where("orders", "CustomerId", cu.getString("CustomerId")))
			if (!done(o) && needsReply(s, o))
				l.add(o);
		return l;
	}

	static boolean needsReply(StubServer s, JSONObject o) throws Exception {
		for (JSONObject r : s.where("remarks", "OrderId", o.getString("OrderId")))
			if ("Y".equals(r.optString("NeedReply")))
				return true;
		return false;
	}

	static boolean done(JSONObject o) {
		return Arrays.asList("Cancelled", "Completed").contains(o.optString("OrderStatus"));
	}

	/** Unconfirmed offsets of an order (field OrderId) or parcel (PackageId). */
	static List<JSONObject> offsets(StubServer s, String field, String id) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject f : s.where("offsets", field, id))
			if (!"Y".equals(f.optString("Confirmed")))
				l.add(f);
		return l;
	}

	/** The customer's order named by the OrderId parameter, or a Fail. */
	static JSONObject order(StubServer s, StubServer.Call c) throws Exception {
		JSONObject cu = c.customer();
		JSONObject o = s.find("orders", "OrderId", c.p("OrderId"));
		if (o == null || !cu.getString("CustomerId").equals(o.optString("CustomerId")))
			throw new StubServer.Fail("404", "Order not found.");
		return o;
	}

	/** Cancels a Processing or Purchasing order and refunds what its paid product payment holds. */
	static JSONObject cancel(StubServer s, StubServer.Call c) throws Exception {
		JSONObject cu = c.customer();
		JSONObject o = order(s, c);
		if (!Arrays.asList("Processing", "Purchasing").contains(o.getString("OrderStatus")))
			throw new StubServer.Fail("400", "This order can no longer be cancelled.");
		boolean paid = "Y".equals(o.optString("Paid"));
		for (JSONObject p : s.where("payments", "CustomerId", cu.getString("CustomerId")))
			if ("Y".equals(p.optString("IsPayed")) && "Product".equals(p.optString("Bucket"))
					&& p.optJSONArray("OrderIds") != null && p.getJSONArray("OrderIds").toString().contains("\"" + o.getString("OrderId") + "\""))
				paid = true;
		if (paid) {
			double rate = Double.parseDouble(s.db.optString("exchangeRate", "1"));
			double refund = goods(o) * rate;
			cu.put("PrepayBalance", StubServer.money(Double.parseDouble(cu.getString("PrepayBalance")) + refund));
		}
		for (JSONObject f : offsets(s, "OrderId", o.getString("OrderId")))
			f.put("Confirmed", "Cancelled");
		for (JSONObject r : s.where("remarks", "OrderId", o.getString("OrderId")))
			r.put("NeedReply", "N");
		o.put("OrderStatus", "Cancelled").put("OrderStatusCode", "Cancelled").put("UpdateDate", StubServer.now());
		return o;
	}

	static void remark(StubServer s, StubServer.Call c, JSONObject o, String text, String parent) throws Exception {
		if (text.trim().length() == 0)
			throw new StubServer.Fail("400", "Please enter your remark.");
		JSONObject cu = c.customer();
		s.arr("remarks").put(new JSONObject().put("RemarkType", "Customer").put("Remark", text).put("NeedReply", "N")
				.put("OrderRemarkId", s.newId()).put("OrderId", o.getString("OrderId"))
				.put("CustomerId", cu.getString("CustomerId")).put("ParentId", parent)
				.put("CreateDate", StubServer.now()).put("RemarkFlag", "Front")
				.put("Creator", cu.getString("CustomerName")).put("Attachment", "").put("OffsetId", ""));
	}

	/** Price of the goods in CNY: unit price times quantity, domestic shipping and offsets. */
	static double goods(JSONObject o) {
		return num(o.optString("UnitPrice")) * num(o.optString("Qty", "1")) + num(o.optString("InternalShipmentFee"))
				+ num(o.optString("Offset"));
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String statusName(String st) {
		if ("OrderPlaced".equals(st))
			return "Order Placed";
		if ("Arrived".equals(st))
			return "Arrived in Warehouse";
		if ("OrderInParcel".equals(st))
			return "Order in Parcel";
		return st;
	}

	static JSONObject addrB(JSONObject a) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : new String[] { "CustomerAddressId", "CustomerId", "ZipCode", "Address", "IsMajor",
				"AddressToName", "AddressToPhone", "Region", "ShipToCity", "ShipToState" })
			r.put(k, a.optString(k, ""));
		return r;
	}
}
