/*
 * Part of the local replacement of the app's server (see StubServer): the address book, state list and enquiry calls.
 * An address keeps every key of api.md's AddrA and AddrB (the orders and parcels areas read them too); IsMajor is
 * "true" or "false", as the address book compares it. An enquiry thread keeps its messages under "Items"; the
 * customer's have UserId "0", staff answers another UserId. Types arrive as the Chinese labels and are kept and
 * sent back as the English labels that the reply screen turns back into Chinese.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handlers for the state list, the customer's address book and enquiry threads, all kept in the
 * server's db. address and thread fail with 404 when an id belongs to another customer. The first
 * address saved becomes the major one, and SetDefaultAddress clears IsMajor on all the others.
 * fill checks all eight form fields and the region before it writes any of them, then rebuilds the
 * one-line Address. An enquiry item counts as replied when any later item has a UserId other than
 * "0". Lists are sorted newest first by UpdateDate and paged with a 0-based PageIndex.
 */
class MoreApi {

	static final String[] TYPES_CHS = { "售前咨询", "售中咨询", "售后咨询", "台湾咨询" };
	static final String[] TYPES_ENG = { "Pre-sale consulting", "In-sale consulting", "After-sale consulting",
			"Taiwan consulting" };

	static void register(final StubServer s) {
		s.apis.put("GetStateListByMY", c -> new JSONObject().put("AddressList", s.arr("states")));
		s.apis.put("GetAddressList", c -> {
			JSONArray a = new JSONArray();
			for (JSONObject ad : s.where("addresses", "CustomerId", c.customer().getString("CustomerId")))
				a.put(new JSONObject(ad.toString()));
			return new JSONObject().put("AddressList", a);
		});
		s.apis.put("GetAddressDetail", c -> new JSONObject().put("AddressDetail", address(c, c.p("AddressId"))));
		s.apis.put("SaveNewAddress", c -> {
			String cid = c.customer().getString("CustomerId");
			JSONObject ad = new JSONObject().put("CustomerAddressId", s.newId()).put("CustomerId", cid)
					.put("IsMajor", s.where("addresses", "CustomerId", cid).isEmpty() ? "true" : "false");
			s.arr("addresses").put(fill(c, ad));
			return new JSONObject();
		});
		s.apis.put("UpdateAddress", c -> {
			fill(c, address(c, c.p("CustomerAddressId")));
			return new JSONObject();
		});
		s.apis.put("SetDefaultAddress", c -> {
			JSONObject ad = address(c, c.p("AddressId"));
			for (JSONObject o : s.where("addresses", "CustomerId", ad.getString("CustomerId")))
				o.put("IsMajor", o == ad ? "true" : "false");
			return new JSONObject();
		});
		s.apis.put("DeleteAddress", c -> {
			JSONObject ad = address(c, c.p("AddressId"));
			JSONArray a = s.arr("addresses");
			for (int i = 0; i < a.length(); i++)
				if (a.get(i) == ad)
					a.remove(i);
			return new JSONObject();
		});

		s.apis.put("GetEnquiriesList", c -> {
			JSONObject cu = c.customer();
			List<JSONObject> all = s.where("enquiries", "CustomerId", cu.getString("CustomerId"));
			Collections.sort(all, (x, y) -> y.optString("UpdateDate").compareTo(x.optString("UpdateDate")));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : all) {
				JSONArray items = t.getJSONArray("Items");
				JSONObject first = items.getJSONObject(0);
				rows.add(new JSONObject().put("RowNumber", String.valueOf(rows.size() + 1))
						.put("CustomerServiceId", t.getString("CustomerServiceId")).put("ParentId", "0")
						.put("Caption", t.getString("Caption")).put("Content", first.getString("Content"))
						.put("IsActive", t.getString("IsActive")).put("CreateBy", first.getString("CreateBy"))
						.put("NickName", cu.getString("NickName")).put("UpdateBy", last(items).getString("CreateBy"))
						.put("CreateDate", t.getString("CreateDate")).put("UpdateDate", t.getString("UpdateDate"))
						.put("Type", t.getString("Type")).put("AskAttachment", first.optString("AskAttachment"))
						.put("ConsultCount", String.valueOf(items.length())));
			}
			int p = c.p("PageIndex").length() == 0 ? 0 : Integer.parseInt(c.p("PageIndex"));
			return new JSONObject().put("EnquiriesList", s.page(rows, String.valueOf(p + 1)))
					.put("TotalCount", String.valueOf(rows.size()));
		});
		s.apis.put("GetEnquiries", c -> {
			JSONObject t = thread(c, c.p("EnquitiesId"));
			JSONArray items = t.getJSONArray("Items"), a = new JSONArray();
			for (int i = 0; i < items.length(); i++) {
				JSONObject it = items.getJSONObject(i);
				boolean replied = false;
				for (int j = i + 1; j < items.length(); j++)
					replied |= !"0".equals(items.getJSONObject(j).getString("UserId"));
				a.put(new JSONObject().put("CustomerServiceId", t.getString("CustomerServiceId"))
						.put("CustomerServiceItemId", it.getString("CustomerServiceItemId"))
						.put("CustomerId", t.getString("CustomerId")).put("UserId", it.getString("UserId"))
						.put("Caption", t.getString("Caption")).put("Content", it.getString("Content"))
						.put("IsActive", t.getString("IsActive")).put("CreateBy", it.getString("CreateBy"))
						.put("UpdateBy", it.getString("CreateBy")).put("CreateDate", it.getString("CreateDate"))
						.put("UpdateDate", it.getString("CreateDate")).put("Type", t.getString("Type"))
						.put("CatalogCode", "MY").put("AskAttachment", it.optString("AskAttachment"))
						.put("IsViewed", "Y").put("IsReplied", replied ? "Y" : "N"));
			}
			return new JSONObject().put("Enquiries", a);
		});
		s.apis.put("SaveEnquiries", c -> {
			JSONObject cu = c.customer();
			String content = c.p("Content").trim();
			if (content.length() == 0)
				throw new StubServer.Fail("400", "Please write your enquiry.");
			int type = Arrays.asList(TYPES_CHS).indexOf(c.p("Type"));
			if (type < 0)
				throw new StubServer.Fail("400", "Unknown enquiry type: " + c.p("Type"));
			JSONObject t;
			if ("0".equals(c.p("ParentId"))) {
				if (c.p("Caption").trim().length() == 0)
					throw new StubServer.Fail("400", "Please give your enquiry a title.");
				t = new JSONObject().put("CustomerServiceId", s.newId()).put("CustomerId", cu.getString("CustomerId"))
						.put("Caption", c.p("Caption").trim()).put("Type", TYPES_ENG[type]).put("IsActive", "Y")
						.put("CreateDate", StubServer.now()).put("Items", new JSONArray());
				s.arr("enquiries").put(t);
			} else {
				t = thread(c, c.p("ParentId"));
			}
			t.put("UpdateDate", StubServer.now());
			t.getJSONArray("Items").put(new JSONObject().put("CustomerServiceItemId", s.newId()).put("UserId", "0")
					.put("CreateBy", cu.getString("CustomerName")).put("CreateDate", StubServer.now())
					.put("Content", content));
			return new JSONObject();
		});
	}

	/** The customer's own address with that id, or a Fail. */
	private static JSONObject address(StubServer.Call c, String id) throws Exception {
		JSONObject ad = c.s.find("addresses", "CustomerAddressId", id);
		if (ad == null || !ad.getString("CustomerId").equals(c.customer().getString("CustomerId")))
			throw new StubServer.Fail("404", "No such address.");
		return ad;
	}

	/** Writes the form's fields into the address, and its one-line text. */
	private static JSONObject fill(StubServer.Call c, JSONObject ad) throws Exception {
		String[] f = { "AddressToName", "AddressToPhone", "ZipCode", "ShipToAddress1", "ShipToAddress2", "ShipToCity",
				"ShipToState", "Region" };
		for (String k : f)
			if (c.p(k).trim().length() == 0)
				throw new StubServer.Fail("400", k + " is required.");
		if (!c.p("Region").equals("East Malaysia") && !c.p("Region").equals("West Malaysia"))
			throw new StubServer.Fail("400", "Unknown region " + c.p("Region"));
		for (String k : f)
			ad.put(k, c.p(k).trim());
		return ad.put("Address", ad.getString("ShipToAddress1") + ", " + ad.getString("ShipToAddress2") + ", "
				+ ad.getString("ZipCode") + " " + ad.getString("ShipToCity") + ", " + ad.getString("ShipToState"));
	}

	/** The customer's own enquiry thread with that id, or a Fail. */
	private static JSONObject thread(StubServer.Call c, String id) throws Exception {
		JSONObject t = c.s.find("enquiries", "CustomerServiceId", id);
		if (t == null || !t.getString("CustomerId").equals(c.customer().getString("CustomerId")))
			throw new StubServer.Fail("404", "No such enquiry.");
		return t;
	}

	private static JSONObject last(JSONArray a) throws Exception {
		return a.getJSONObject(a.length() - 1);
	}
}
