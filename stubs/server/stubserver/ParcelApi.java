/*
 * Part of the local replacement of the app's server (see StubServer): the parcel and local delivery calls.
 * Parcels (seed key "parcels", also made by OrderApi's PayToShip) have a StatusCode: PendingReply,
 * Pending2ndPayment, Packing, Shipping, PendingDelivery (arrived, waiting for a local delivery),
 * OutForDelivery, Acknowledge (delivered), Completed, Cancelled. Their orders are the "orders" with their
 * PackageId; parcel offsets are in "offsets" (field PackageId, see OrderApi.offsets).
 * The delivery methods are in "deliveryMethods" (in the order the client reads them), MRT, self and
 * neighbourhood stations in "stations", arranged local deliveries in "deliveries".
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ParcelApi {

	static final String[] STATUSES = { "PendingReply", "Pending2ndPayment", "PendingDelivery", "Packing", "Shipping",
			"OutForDelivery", "Acknowledge" };
	static final String[] LIST_KEYS = { "PackageNumber", "CreateDate", "ShippedDate", "PackageEtaDate", "ChargeWeight",
			"ShipmentTypeCode", "ShipmentTypeName", "AltShipmentTypeName", "WarehouseCode" };
	static final String[] DETAIL_KEYS = { "PackageId", "PackageNumber", "PackageWeight", "ChargeWeight", "CreateDate",
			"ArrivedDate", "Total", "ShipmentTypeCode", "ShipmentTypeName", "NeedConfirmOffset", "WarehouseCode",
			"Insured", "GstFee", "ShipmentId" };
	static final String[] ARRANGE_KEYS = { "PackageNumber", "PackageId", "ArrivedDate", "ChargeWeight",
			"ShipmentTypeCode", "PaymentNumber", "Total", "ShipmentFee", "PurchaseFee", "InsuranceFee", "GstFee",
			"Discount", "AltShipmentTypeName", "AgentFeeDiscount", "WarehouseCode" };

	static void register(final StubServer s) {
		s.apis.put("LoadParcelSummary", c -> {
			JSONObject cu = c.customer();
			JSONArray a = new JSONArray();
			for (String st : STATUSES)
				a.put(new JSONObject().put("StatusName", st.replaceAll("(\\p{Ll})(\\p{Lu})", "$1 $2"))
						.put("StatusCode", st).put("PackageCount", String.valueOf(parcels(s, cu, st).size())));
			return new JSONObject().put("ParcelSummary", a);
		});
		s.apis.put("LoadParcelByStatusCode", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject p : parcels(s, c.customer(), c.p("StatusCode")))
				a.put(pick(p, LIST_KEYS));
			return new JSONObject().put("ParcelList", a);
		});
		s.apis.put("LoadParcelDetail", c -> {
			JSONObject p = parcel(s, c.customer(), "PackageNumber", c.p("PackageNumber"));
			JSONObject d = pick(p, DETAIL_KEYS).put("Total", money(total(p)));
			return new JSONObject().put("ParcelDetail", new JSONArray().put(d)).put("OrderList", orders(s, p))
					.put("RemarkList", remarks(p));
		});
		s.apis.put("ReplyPackageInPackageRemark", c -> {
			JSONObject cu = c.customer();
			JSONObject p = parcel(s, cu, "PackageId", c.p("PackageId"));
			if (c.p("Remark").trim().isEmpty())
				throw new StubServer.Fail("400", "Please enter your reply.");
			JSONArray rs = remarks(p);
			for (int i = 0; i < rs.length(); i++)
				if (rs.getJSONObject(i).optString("OffsetId").isEmpty())
					rs.getJSONObject(i).put("NeedReply", "N");
			rs.put(new JSONObject().put("OrderRemarkId", s.newId()).put("Remark", c.p("Remark"))
					.put("CreateDate", StubServer.now()).put("RemarkFlag", "C").put("NeedReply", "N")
					.put("Creator", cu.getString("NickName")).put("Attachment", "").put("OffsetId", ""));
			settle(s, p);
			return new JSONObject();
		});
		s.apis.put("AgreeParcelOffsets", c -> {
			JSONObject cu = c.customer();
			JSONObject p = parcel(s, cu, "PackageId", c.p("PackageId"));
			List<JSONObject> offs = new ArrayList<JSONObject>();
			double due = 0;
			for (JSONObject o : OrderApi.offsets(s, "PackageId", p.getString("PackageId"))) {
				offs.add(o);
				due += num(o, "ReplenishAmount") - num(o, "RefundAmount");
			}
			if (offs.isEmpty())
				throw new StubServer.Fail("400", "This parcel has no offset to agree.");
			if (due > num(cu, "PrepayBalance"))
				throw new StubServer.Fail("400", "Your prepaid balance is not enough, please top up first.");
			if (due > 0)
				PaymentApi.pay(s, cu, PaymentApi.newPayment(s, cu, "Service", "Offset", due, new JSONArray(),
						new JSONArray().put(p.getString("PackageId"))));
			else
				cu.put("PrepayBalance", money(num(cu, "PrepayBalance") - due));
			for (JSONObject o : offs)
				o.put("Confirmed", "Y").put("PayDate", StubServer.now());
			JSONArray rs = remarks(p);
			for (int i = 0; i < rs.length(); i++)
				if (!rs.getJSONObject(i).optString("OffsetId").isEmpty())
					rs.getJSONObject(i).put("NeedReply", "N");
			p.put("NeedConfirmOffset", "N");
			settle(s, p);
			s.message(cu, "ParcelPending", "You agreed the offset of parcel " + p.getString("PackageNumber") + ".", "",
					p.getString("PackageNumber"));
			return new JSONObject();
		});
		s.apis.put("CancelParcel", c -> {
			JSONObject cu = c.customer();
			JSONObject p = parcel(s, cu, "PackageId", c.p("PackageId"));
			if (!p.getString("StatusCode").matches("PendingReply|Pending2ndPayment"))
				throw new StubServer.Fail("400", "This parcel can no longer be cancelled.");
			p.put("StatusCode", "Cancelled");
			JSONArray os = orders(s, p);
			for (int i = 0; i < os.length(); i++) {
				JSONObject o = s.find("orders", "OrderId", os.getJSONObject(i).getString("OrderId"));
				if (o != null)
					o.put("OrderStatus", "Arrived").put("PackageId", "").put("UpdateDate", StubServer.now());
			}
			// an unpaid payment for the parcel is no longer due
			for (JSONObject pay : s.where("payments", "CustomerId", cu.getString("CustomerId"))) {
				JSONArray ids = pay.optJSONArray("PackageIds");
				for (int i = 0; ids != null && "N".equals(pay.optString("IsPayed")) && i < ids.length(); i++)
					if (p.getString("PackageId").equals(ids.getString(i)))
						pay.put("IsPayed", "Cancelled");
			}
			s.message(cu, "ParcelPending", "Parcel " + p.getString("PackageNumber") + " was cancelled.", "",
					p.getString("PackageNumber"));
			return new JSONObject();
		});
		s.apis.put("GetAcknowledgeParcels", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject p : parcels(s, c.customer(), "Acknowledge"))
				a.put(pick(p, "PackageNumber", "PackageId", "ArrivedDate", "ShippedDate", "LocalDeliveryMethod")
						.put("ShipmentMethod", p.getString("AltShipmentTypeName")));
			return new JSONObject().put("DeliveriedParcels", a);
		});
		s.apis.put("SaveAcknowledge", c -> {
			JSONObject cu = c.customer();
			if (!c.p("Level").matches("(?i)satisfied|unsatisfied|normal"))
				throw new StubServer.Fail("400", "Please rate our service.");
			List<JSONObject> ps = new ArrayList<JSONObject>();
			for (String id : c.p("PackageIds").split(",")) {
				JSONObject p = parcel(s, cu, "PackageId", id.trim());
				if (!"Acknowledge".equals(p.getString("StatusCode")))
					throw new StubServer.Fail("400", "Parcel " + p.getString("PackageNumber") + " is not delivered yet.");
				ps.add(p);
			}
			for (JSONObject p : ps)
				p.put("Acknowledgement", new JSONObject().put("Level", c.p("Level")).put("Subject", c.p("Subject"))
						.put("Comment", c.p("Comment")).put("Date", StubServer.now())).put("StatusCode", "Completed");
			return new JSONObject();
		});
		s.apis.put("FindForDelivery", c -> {
			JSONObject cu = c.customer();
			JSONArray a = new JSONArray();
			for (JSONObject p : parcels(s, cu, "PendingDelivery"))
				a.put(pick(p, ARRANGE_KEYS).put("Total", money(total(p))));
			int notArrived = parcels(s, cu, "Packing").size() + parcels(s, cu, "Shipping").size();
			return new JSONObject().put("ArrivedCount", String.valueOf(a.length()))
					.put("NotArrivedCount", String.valueOf(notArrived)).put("ParcelList", a);
		});
		s.apis.put("FindLocalDeliveryMethod", c -> {
			c.customer();
			JSONArray a = new JSONArray(s.arr("deliveryMethods").toString());
			a.getJSONObject(2).put("CollectionList", stations(s, "Self", "SelfStationId", "StationName",
					"StationAddress", "Telephone", "MaxWeight", "AheadOfDay", "EndOfHour"));
			a.getJSONObject(3).put("CollectionList", stations(s, "Neighbourhood", "NeighbourhoodStationId",
					"StationName", "CatalogCode", "Telephone", "MaxWeight", "AheadofDay", "EndOfHour", "Status"));
			return new JSONObject().put("LocalDeliveryMethodList", a);
		});
		s.apis.put("FindSubwayStations", c -> {
			c.customer();
			JSONArray a = new JSONArray();
			for (JSONObject st : s.where("stations", "Type", "MRT"))
				a.put(st.getString("StationName"));
			return new JSONObject().put("SubwayStations", a);
		});
		s.apis.put("FindSubwayDeliveryDates", c -> {
			c.customer();
			JSONObject st = station(s, "MRT", "StationName", c.p("StationName"));
			return new JSONObject().put("SubwayDeliveryDates", dates(1, 4, st.getJSONArray("Periods")));
		});
		s.apis.put("FindSelfPickDates", c -> {
			c.customer();
			JSONObject st = station(s, "Self", "SelfStationId", c.p("SelfStationId"));
			return new JSONObject().put("SelfPickDates",
					dates(st.getInt("AheadOfDay"), 4, st.getJSONArray("Periods")));
		});
		s.apis.put("FindHomePickDates", c -> {
			c.customer();
			return new JSONObject().put("HomePickDates", dates(1, 5, new JSONArray()));
		});
		s.apis.put("FindNeighbourhoodPickDates", c -> {
			c.customer();
			JSONArray a = new JSONArray();
			for (String d : pickDates(station(s, "Neighbourhood", "NeighbourhoodStationId",
					c.p("NeighbourhoodStationId"))))
				a.put(d);
			return new JSONObject().put("SelfPickDates", a);
		});
		s.apis.put("FindNeighbourhoodStationName", c -> {
			c.customer();
			JSONObject st = station(s, "Neighbourhood", "NeighbourhoodStationId", c.p("NeighbourhoodStationId"));
			if (!pickDates(st).contains(c.p("PickDate")))
				throw new StubServer.Fail("400", "No collection on " + c.p("PickDate") + ".");
			JSONArray a = new JSONArray();
			JSONArray items = st.getJSONArray("Items");
			for (int i = 0; i < items.length(); i++)
				a.put(pick(items.getJSONObject(i), "NeighbourhoodStationItemId", "StationItemName"));
			return new JSONObject().put("SelfPickDates", a);
		});
		s.apis.put("FindNeighbourhoodPeriodList", c -> {
			c.customer();
			JSONObject it = item(s, "StationItemName", c.p("StationName"));
			if (!pickDates(station(s, "Neighbourhood", "NeighbourhoodStationId", c.p("NeighbourhoodStationId")))
					.contains(c.p("PickDate")))
				throw new StubServer.Fail("400", "No collection on " + c.p("PickDate") + ".");
			// one key only: the client cuts the value out of this object's text
			return new JSONObject().put("SelfPickDates", new JSONObject().put("Period", it.getString("Period")));
		});
		s.apis.put("ArrangeDelivery", c -> {
			JSONObject cu = c.customer();
			List<JSONObject> ps = new ArrayList<JSONObject>();
			double weight = 0, sum = 0, agent = 0;
			for (String id : c.p("PackageIds").split(",")) {
				if (id.trim().isEmpty())
					throw new StubServer.Fail("400", "Please select at least one parcel.");
				JSONObject p = parcel(s, cu, "PackageId", id.trim());
				if (!"PendingDelivery".equals(p.getString("StatusCode")))
					throw new StubServer.Fail("400", "Parcel " + p.getString("PackageNumber") + " is not waiting for delivery.");
				ps.add(p);
				weight += num(p, "ChargeWeight");
				sum += total(p);
				agent += num(p, "PurchaseFee");
			}
			JSONObject d = delivery(s, c, null);
			String m = d.getString("LocalDeliveryMethod");
			double fee = "Home".equals(m) ? (weight >= 8 ? 8 : 5) : 0;
			for (JSONObject dm : s.where("deliveryMethods", "DeliveryMethodCode", m))
				if (!"Home".equals(m) && dm.optString("DeliveryFee").matches("\\d+(\\.\\d+)?"))
					fee = num(dm, "DeliveryFee");
			double off = 0;
			JSONObject cp = s.find("coupons", "CouponId", c.p("CouponId"));
			if (!c.p("CouponId").isEmpty()) {
				if (cp == null || !cu.getString("CustomerId").equals(cp.optString("CustomerId"))
						|| "Y".equals(cp.optString("IsUsed")))
					throw new StubServer.Fail("400", "This voucher can not be used.");
				off = Math.min(num(cp, "FaceValue"), agent);
				cp.put("IsUsed", "Y");
			}
			JSONArray ids = new JSONArray();
			for (JSONObject p : ps) {
				ids.put(p.getString("PackageId"));
				p.put("StatusCode", "OutForDelivery").put("ShipmentId", d.getString("ShipmentId")).put("LocalDeliveryMethod", m);
			}
			d.put("CustomerId", cu.getString("CustomerId")).put("PackageIds", ids).put("DeliveryFee", money(fee));
			s.arr("deliveries").put(d);
			JSONObject pay = PaymentApi.newPayment(s, cu, "Service", "LocalDelivery", sum + fee - off, new JSONArray(), ids);
			pay.put("LocalDeliveryMethod", m);
			d.put("PaymentNumber", pay.getString("PaymentNumber"));
			s.message(cu, "ParcelPending", "Your delivery (" + m + ") is arranged, payment " + pay.getString("PaymentNumber")
					+ ".", "", ps.get(0).getString("PackageNumber"));
			return new JSONObject().put("PaymentNumber", pay.getString("PaymentNumber"));
		});
		s.apis.put("ReArrangeDelivery", c -> {
			JSONObject cu = c.customer();
			JSONObject d = s.find("deliveries", "ShipmentId", c.p("ShipmentId"));
			if (d == null || !cu.getString("CustomerId").equals(d.getString("CustomerId")))
				throw new StubServer.Fail("404", "No such delivery.");
			if ("Y".equals(d.optString("IsPicked")))
				throw new StubServer.Fail("400", "This delivery is already on its way.");
			delivery(s, c, d);
			return new JSONObject();
		});
	}

	/** Checks the delivery fields of an (re)arrangement and writes them into d (a new one when null). */
	private static JSONObject delivery(StubServer s, StubServer.Call c, JSONObject d) throws Exception {
		String m = c.p("LocalDeliveryMethod");
		if (s.find("deliveryMethods", "DeliveryMethodCode", m) == null)
			throw new StubServer.Fail("400", "Please choose a collection method.");
		if (c.p("DeliveryDate").trim().isEmpty())
			throw new StubServer.Fail("400", "Please choose a date.");
		if (c.p("ShipToName").trim().isEmpty() || !c.p("ShipToPhone").matches("\\+?\\d+(-\\d+)*"))
			throw new StubServer.Fail("400", "Please enter the recipient and a valid contact number.");
		String station = c.p("StationName");
		if ("Home".equals(m) && d == null && c.p("ShipToAddress").trim().isEmpty())
			throw new StubServer.Fail("400", "Please choose an address.");
		if ("MRT".equals(m) && !station(s, "MRT", "StationName", station).getJSONArray("Periods").toString()
				.contains("\"" + c.p("PeriodName") + "\""))
			throw new StubServer.Fail("400", "Please choose a time.");
		if ("Self".equals(m))
			station = station(s, "Self", "SelfStationId", c.p("SelfStationId")).getString("StationName");
		if ("Neighbourhood".equals(m))
			station = item(s, "NeighbourhoodStationItemId", c.p("NeighbourhoodStationItemId")).getString("StationItemName");
		if (d == null)
			d = new JSONObject().put("ShipmentId", s.newId()).put("IsPicked", "N").put("IsCancelled", "N")
					.put("CreateDate", StubServer.now());
		for (String k : new String[] { "StationName", "DeliveryDate", "PeriodName", "ShipToAddress", "ShipToPhone",
				"ShipToName", "ShipToZip", "SelfStationId", "BuildingType", "Block", "Street", "Unit1", "Unit2",
				"BuildingName" })
			if (d.isNull(k) || !c.p(k).isEmpty())
				d.put(k, "null".equals(c.p(k)) ? "" : c.p(k));
		return d.put("LocalDeliveryMethod", m).put("StationName", station)
				.put("NeighbourhoodStationItemId", c.p("NeighbourhoodStationItemId"));
	}

	/** The customer's parcels in a status. */
	private static List<JSONObject> parcels(StubServer s, JSONObject cu, String status) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : s.where("parcels", "CustomerId", cu.getString("CustomerId")))
			if (p.getString("StatusCode").equalsIgnoreCase(status))
				l.add(p);
		return l;
	}

	private static JSONObject parcel(StubServer s, JSONObject cu, String field, String value) throws Exception {
		for (JSONObject p : s.where("parcels", field, value))
			if (p.getString("CustomerId").equals(cu.getString("CustomerId")))
				return p;
		throw new StubServer.Fail("404", "No such parcel.");
	}

	/** The parcel's orders (OrderApi keeps the PackageId on the orders it packs). */
	private static JSONArray orders(StubServer s, JSONObject p) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : s.where("orders", "PackageId", p.getString("PackageId")))
			a.put(pick(o, "OrderId", "OrderNumber", "ProductName", "ProductImage", "GstFee", "Insured"));
		return a;
	}

	private static JSONArray remarks(JSONObject p) throws Exception {
		if (!p.has("Remarks"))
			p.put("Remarks", new JSONArray());
		return p.getJSONArray("Remarks");
	}

	/** After a reply or an agreed offset: a parcel with nothing left to answer goes on to packing. */
	private static void settle(StubServer s, JSONObject p) throws Exception {
		JSONArray rs = remarks(p);
		for (int i = 0; i < rs.length(); i++)
			if ("Y".equals(rs.getJSONObject(i).getString("NeedReply")))
				return;
		if ("PendingReply".equals(p.getString("StatusCode")) && !"Y".equals(p.getString("NeedConfirmOffset")))
			p.put("StatusCode", "Packing");
	}

	/** What the parcel still costs: fees less the discount (or the Total of a parcel packed by PayToShip). */
	private static double total(JSONObject p) throws Exception {
		if (!p.has("ShipmentFee"))
			return num(p, "Total");
		return num(p, "ShipmentFee") + num(p, "PurchaseFee") + num(p, "InsuranceFee") + num(p, "GstFee")
				- num(p, "Discount");
	}

	private static JSONObject station(StubServer s, String type, String field, String value) throws Exception {
		for (JSONObject st : s.where("stations", field, value))
			if (type.equals(st.getString("Type")))
				return st;
		throw new StubServer.Fail("404", "No such station.");
	}

	private static JSONObject item(StubServer s, String field, String value) throws Exception {
		for (JSONObject st : s.where("stations", "Type", "Neighbourhood"))
			for (int i = 0; i < st.getJSONArray("Items").length(); i++)
				if (value.equals(st.getJSONArray("Items").getJSONObject(i).getString(field)))
					return st.getJSONArray("Items").getJSONObject(i);
		throw new StubServer.Fail("404", "No such collection point.");
	}

	private static JSONArray stations(StubServer s, String type, String... keys) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject st : s.where("stations", "Type", type))
			a.put(pick(st, keys));
		return a;
	}

	/** count pick dates from today + ahead days on, Sundays left out, each with the periods. */
	private static JSONArray dates(int ahead, int count, JSONArray periods) throws Exception {
		JSONArray a = new JSONArray();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, ahead);
		while (a.length() < count) {
			if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				a.put(new JSONObject().put("Date", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()))
						.put("DayOfWeek", new SimpleDateFormat("EEEE", Locale.US).format(cal.getTime()))
						.put("PeriodList", periods));
			cal.add(Calendar.DATE, 1);
		}
		return a;
	}

	private static List<String> pickDates(JSONObject st) throws Exception {
		List<String> l = new ArrayList<String>();
		JSONArray a = dates(st.getInt("AheadofDay"), 3, new JSONArray());
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i).getString("Date"));
		return l;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, o.optString(k));
		return r;
	}

	private static double num(JSONObject o, String k) throws Exception {
		String v = o.optString(k);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static String money(double d) throws Exception {
		return StubServer.money(d);
	}
}
