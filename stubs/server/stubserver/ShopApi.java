/*
 * Part of the local replacement of the app's server (see StubServer): the hot products, cart and check-out calls.
 * The catalogue, fees and coupons come from the seed ("categories", "products", "fees", "coupons",
 * "promoCodes"); the customers' basket items live in "basket", and check-out turns the selected ones
 * into "orders" and a payment. Prices are in CNY; totals, fees and the balance are in RM (exchangeRate).
 * The list calls page from PageIndex 0, as the views ask for it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopApi {

	static void register(final StubServer s) {
		s.apis.put("GetProductCategories", c -> new JSONObject().put("Categories", s.arr("categories")));
		s.apis.put("GetHotProducts", c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : s.where("products", "Cid", c.p("ProductCatagoryId")))
				l.add(product(p));
			return new JSONObject().put("HotProductsList", page(s, l, c.p("PageIndex")));
		});
		s.apis.put("SearchHotProduct", c -> {
			String cid = c.p("CatagoryId"), kw = c.p("Keywords").trim().toLowerCase();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : list(s.arr("products")))
				if ((cid.length() == 0 || "-1".equals(cid) || cid.equals(p.getString("Cid")))
						&& p.getString("ProductName").toLowerCase().contains(kw))
					l.add(product(p));
			return new JSONObject().put("SearchResult", page(s, l, c.p("PageIndex")));
		});
		s.apis.put("GetDomesticShipping", c -> {
			JSONObject p = s.find("products", "ProductUrl", c.p("url"));
			JSONObject fees = s.db.getJSONObject("fees");
			JSONArray tops = new JSONArray();
			for (String wh : new String[] { "Shanghai", "Guangzhou" }) {
				JSONObject t = new JSONObject().put("WarehouseCode", wh).put("ExistsTopFee", false);
				for (JSONObject f : list(fees.getJSONArray("TopFees")))
					if (p != null && wh.equals(f.getString("WarehouseCode")) && p.getString("Cid").equals(f.getString("Cid")))
						t.put("ExistsTopFee", true).put("TopFee", f);
				tops.put(t);
			}
			return new JSONObject().put("TopFees", tops)
					.put("ExpressFee", p != null ? p.getString("InternalShipmentFee") : fees.getString("ExpressFee"));
		});
		s.apis.put("AddHotProductToCart", c -> {
			JSONObject cu = c.customer();
			JSONObject p = s.find("products", "TopProductId", c.p("TopProductId"));
			if (p == null)
				throw new StubServer.Fail("404", "The product is no longer on sale.");
			String id = s.newId();
			JSONObject b = new JSONObject().put("BasketItemId", id).put("OrderById", id)
					.put("CustomerId", cu.getString("CustomerId")).put("AgentProductId", p.getString("TopProductId"))
					.put("PurchaseType", "HotProduct").put("PriceType", "Hot").put("ProductName", p.getString("ProductName"))
					.put("ProductUrl", p.getString("ProductUrl")).put("VendorName", p.getString("VendorName"))
					.put("ProductImage", p.getString("ProductImage")).put("OriginCode", p.optString("OriginCode", "CN"))
					.put("SelectStatus", "Y").put("WarehouseCode", "Guangzhou");
			edit(s, b, c);
			s.arr("basket").put(b);
			return new JSONObject();
		});
		s.apis.put("GetCartSummary", c -> summary(s, c, false).put("SelectedItemCount",
				String.valueOf(selected(s, c.customer()).size())));
		s.apis.put("GetCheckOutSummary", c -> summary(s, c, true));
		s.apis.put("SetBasketItemSelected", c -> {
			String st = c.p("CheckedStatus");
			if (!"Y".equals(st) && !"N".equals(st))
				throw new StubServer.Fail("400", "CheckedStatus must be Y or N.");
			if ("All".equals(c.p("BasketItemId"))) {
				for (JSONObject b : basket(s, c.customer()))
					b.put("SelectStatus", st);
			} else
				item(s, c, c.p("BasketItemId")).put("SelectStatus", st);
			return new JSONObject();
		});
		s.apis.put("RemoveCartItems", c -> {
			List<JSONObject> gone = new ArrayList<JSONObject>();
			for (String id : c.p("BasketItemIdArray").split(","))
				if (id.trim().length() > 0)
					gone.add(item(s, c, id.trim()));
			if (gone.isEmpty())
				throw new StubServer.Fail("400", "Please select at least one.");
			remove(s.arr("basket"), gone);
			return new JSONObject();
		});
		s.apis.put("GetBaskItemDetail", c -> {
			JSONObject b = item(s, c, c.p("BasketItemId"));
			JSONObject d = new JSONObject();
			for (String k : new String[] { "ProductImage", "ProductName", "VendorName", "UnitPrice", "Qty",
					"ShipmentTypeId", "AltShipmentTypeName", "ShipmentTypeCode", "Remark", "Alternative",
					"IfOutOfStock", "GstFee", "Insured", "WarehouseCode", "ProductUrl" })
				d.put(k, b.getString(k));
			return new JSONObject().put("BasketItemDetail", d.put("InternalShipmentFee", b.getString("InternalShipmentPrice")));
		});
		s.apis.put("SaveModifiedBasketItem", c -> {
			JSONObject b = item(s, c, c.p("BasketItemId"));
			String wh = c.p("WarehouseCode");
			if (!"Guangzhou".equals(wh) && !"Shanghai".equals(wh))
				throw new StubServer.Fail("400", "Unknown warehouse " + wh + ".");
			edit(s, b, c);
			b.put("WarehouseCode", wh);
			return new JSONObject();
		});
		s.apis.put("PayForCheckingOut", c -> {
			JSONObject cu = c.customer();
			List<JSONObject> sel = selected(s, cu);
			if (sel.isEmpty())
				throw new StubServer.Fail("400", "Please select at least one item to check out.");
			String auth = c.p("AuthorizeForBalance");
			if (!"Y".equals(auth) && !"N".equals(auth))
				throw new StubServer.Fail("400", "AuthorizeForBalance must be Y or N.");
			double rate = rate(s), total = 0, buy = 0, ship = 0, ins = 0;
			JSONArray ids = new JSONArray();
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (JSONObject b : sel) {
				JSONObject o = order(s, b, cu, auth);
				s.arr("orders").put(o);
				orders.add(o);
				ids.put(o.getString("OrderId"));
				total += d(b, "Total");
				buy += d(b, "UnitPrice") * d(b, "Qty") * rate;
				ship += d(b, "InternalShipmentPrice") * rate;
				ins += d(b, "Insurance");
			}
			remove(s.arr("basket"), sel);
			JSONObject pay = PaymentApi.newPayment(s, cu, "Product", "Production", total, ids, new JSONArray());
			pay.put("PurchaseFee", StubServer.money(buy)).put("ShipmentFee", StubServer.money(ship))
					.put("InsuranceFee", StubServer.money(ins)).put("GstFee", "0.00").put("AgentFee", "0.00")
					.put("Exchange", s.db.getString("exchangeRate")).put("AuthorizeForBalance", auth);
			for (JSONObject o : orders)
				o.put("PaymentId", pay.getString("PaymentId")).put("PaymentNumber", pay.getString("PaymentNumber"));
			s.message(cu, "OrderPlaced", orders.size() + " order(s) placed; payment " + pay.getString("PaymentNumber")
					+ " of RM" + pay.getString("Total") + " is waiting to be paid.", orders.get(0).getString("OrderId"), "");
			return new JSONObject().put("PaymentNumber", pay.getString("PaymentNumber"));
		});
		s.apis.put("FindCouponByCustomer", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject v : s.where("coupons", "CustomerId", c.customer().getString("CustomerId")))
				if (!"Y".equals(v.optString("IsUsed")))
					a.put(v);
			return new JSONObject().put("CouponList", a);
		});
		s.apis.put("ValidateCouponCode", c -> {
			c.customer();
			JSONObject p = s.find("promoCodes", "PromotionCouponCode", c.p("PromotionCouponCode").trim());
			JSONObject r = new JSONObject().put("IsCanUse", "false").put("Msg", "Coupon code is invalid.")
					.put("Percent", "0").put("CouponTitle", "").put("ShipmentType", "").put("UpperLimit", "0.0")
					.put("IsExclusiveness", "false").put("OriginCode", "");
			if (p != null) {
				for (String k : new String[] { "Percent", "CouponTitle", "ShipmentType", "UpperLimit", "IsExclusiveness", "OriginCode" })
					r.put(k, p.getString(k));
				boolean ok = p.getString("ExpireDate").compareTo(StubServer.date(0, "yyyy-MM-dd")) >= 0;
				r.put("IsCanUse", String.valueOf(ok)).put("Msg", ok ? "" : "This coupon code has expired.");
			}
			return new JSONObject().put("PromoCoupon", r);
		});
		s.apis.put("GetAgentFee", c -> {
			c.customer();
			double cut;
			try {
				cut = Double.parseDouble(c.p("Total"));
			} catch (NumberFormatException e) {
				throw new StubServer.Fail("400", "Total is not an amount.");
			}
			double r = Double.parseDouble(s.db.getJSONObject("fees").getString("AgentFeeRate"));
			return new JSONObject().put("AgentFee", StubServer.money(cut * r));
		});
	}

	/** A catalogue product with every key the client reads. */
	private static JSONObject product(JSONObject p) throws Exception {
		return new JSONObject(p.toString()).put("CreateBy", "admin").put("UpdateBy", "admin")
				.put("CreateDate", "2026-11-01 10:00:00").put("UpdateDate", "2026-11-01 10:00:00")
				.put("CatalogCodes", p.getString("Cid")).put("OriginCode", p.optString("OriginCode", "CN"));
	}

	/** One page of a list; the views count pages from 0. */
	private static JSONArray page(StubServer s, List<JSONObject> l, String index) throws Exception {
		int i = index.length() == 0 ? 0 : Integer.parseInt(index);
		return s.page(l, String.valueOf(i + 1));
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static void remove(JSONArray a, List<JSONObject> gone) throws Exception {
		for (int i = a.length() - 1; i >= 0; i--)
			if (gone.contains(a.get(i)))
				a.remove(i);
	}

	private static List<JSONObject> basket(StubServer s, JSONObject cu) throws Exception {
		return s.where("basket", "CustomerId", cu.getString("CustomerId"));
	}

	private static List<JSONObject> selected(StubServer s, JSONObject cu) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject b : basket(s, cu))
			if ("Y".equals(b.getString("SelectStatus")))
				l.add(b);
		return l;
	}

	/** The caller's basket item with that id, or a Fail. */
	private static JSONObject item(StubServer s, StubServer.Call c, String id) throws Exception {
		JSONObject cu = c.customer();
		for (JSONObject b : s.where("basket", "BasketItemId", id))
			if (b.getString("CustomerId").equals(cu.getString("CustomerId")))
				return b;
		throw new StubServer.Fail("404", "The item is not in your cart.");
	}

	private static double rate(StubServer s) throws Exception {
		return Double.parseDouble(s.db.getString("exchangeRate"));
	}

	private static double d(JSONObject o, String k) throws Exception {
		return Double.parseDouble(o.getString(k));
	}

	/** Sets what the customer chose (add or modify) on a basket item and works out its money. */
	private static void edit(StubServer s, JSONObject b, StubServer.Call c) throws Exception {
		String price = c.p("UnitPrice"), fee = c.p("DomesticShippingFee"), qty = c.p("Quantity");
		if (!price.matches("\\d+(\\.\\d+)?") || !fee.matches("\\d+(\\.\\d+)?"))
			throw new StubServer.Fail("400", "Please enter the price and the domestic shipping fee.");
		if (!qty.matches("\\d+") || Integer.parseInt(qty) < 1)
			throw new StubServer.Fail("400", "The quantity must be at least 1.");
		JSONObject m = s.find("shippingMethods", "ShipmentTypeId", c.p("ShipmentTypeId"));
		if (m == null)
			throw new StubServer.Fail("400", "Please choose a shipment method.");
		String ifos = c.p("IfOutOfStock");
		b.put("UnitPrice", StubServer.money(Double.parseDouble(price))).put("Qty", qty)
				.put("InternalShipmentPrice", StubServer.money(Double.parseDouble(fee)))
				.put("ActualShipmentFee", StubServer.money(Double.parseDouble(fee)))
				.put("ShipmentTypeId", m.getString("ShipmentTypeId")).put("ShipmentTypeCode", m.getString("ShipmentTypeCode"))
				.put("ShipmentTypeName", m.getString("ShipmentTypeName")).put("AltShipmentTypeName", m.getString("AltShipmentTypeName"))
				.put("Remark", c.p("Remark")).put("IfOutOfStock", ifos)
				.put("Alternative", "".equals(ifos) || "Drop".equals(ifos) ? "" : ifos)
				.put("Insured", "Y".equals(c.p("Insured")) ? "Y" : "N").put("GstFee", "0.00");
		double sub = d(b, "UnitPrice") * Integer.parseInt(qty) + d(b, "InternalShipmentPrice");
		double rm = sub * rate(s);
		double ins = "Y".equals(b.getString("Insured"))
				? rm * Double.parseDouble(s.db.getJSONObject("fees").getString("InsuranceRate")) : 0;
		b.put("SubTotal", StubServer.money(sub)).put("Insurance", StubServer.money(ins))
				.put("Total", StubServer.money(rm + ins));
	}

	/** Cart or check-out summary: the balance, the totals of the selected items and one page of items by vendor. */
	private static JSONObject summary(StubServer s, StubServer.Call c, boolean selectedOnly) throws Exception {
		JSONObject cu = c.customer();
		List<JSONObject> all = selectedOnly ? selected(s, cu) : basket(s, cu);
		double total = 0;
		for (JSONObject b : selected(s, cu))
			total += d(b, "Total");
		JSONArray items = page(s, all, c.p("PageIndex"));
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject b = new JSONObject(items.getJSONObject(i).toString()).put("RowNumber", String.valueOf(i + 1));
			String key = b.getString("WarehouseCode") + "||" + b.getString("VendorName");
			if (!groups.containsKey(key))
				groups.put(key, new JSONArray());
			groups.get(key).put(b);
		}
		JSONArray g = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet())
			g.put(new JSONObject().put("Key", e.getKey()).put("Value", e.getValue()));
		return new JSONObject().put("Prepay", cu.getString("PrepayBalance")).put("TotalAmount", StubServer.money(total))
				.put("ItemCount", String.valueOf(all.size())).put("GstFee", "0.00").put("BasketItems", g);
	}

	/** A new order (status Processing, awaiting the product payment) made from a basket item. */
	private static JSONObject order(StubServer s, JSONObject b, JSONObject cu, String auth) throws Exception {
		String id = s.newId();
		JSONObject o = new JSONObject().put("OrderId", id).put("OrderNumber", "O" + id).put("OrderStatus", "Processing")
				.put("OrderStatusCode", "PendingProductPay").put("OrderStatusId", "1").put("CustomerId", cu.getString("CustomerId"))
				.put("OrderDate", StubServer.now()).put("CreateDate", StubServer.now()).put("UpdateDate", StubServer.now())
				.put("InternalShipmentFee", b.getString("InternalShipmentPrice")).put("ActualQty", b.getString("Qty"))
				.put("TotalPrice", b.getString("Total")).put("DropOrder", "N").put("Offset", "0.00")
				.put("NeedConfirmOffset", "N").put("CanEdit", "Y").put("PendingReply", "N").put("BasketItemId", b.getString("BasketItemId"))
				.put("AuthorizeForBalance", auth);
		for (String k : new String[] { "ProductImage", "ProductName", "ProductUrl", "AgentProductId", "VendorName",
				"UnitPrice", "Qty", "ShipmentTypeId", "ShipmentTypeCode", "ShipmentTypeName", "AltShipmentTypeName",
				"GstFee", "Insured", "Insurance", "Remark", "IfOutOfStock", "WarehouseCode", "SubTotal", "PriceType" })
			o.put(k, b.getString(k));
		return o;
	}
}
