/*
 * Local replacement of the app's own server (the real one can't be had here), for the tests and the
 * start command. Plain JDK HttpServer on 127.0.0.1; every apicode works on an in-memory state that is
 * seeded at start from stubs/server/seed.json (the warehouse side). Replies follow ../shared/api.md:
 * {"ResponseStatus":{"StatusCode":"200","Message":..,"MessageChs":..}, ...payload}. The area classes
 * (StartApi, AccountApi, ShopApi, OrderApi, ParcelApi, PaymentApi, MoreApi, FacebookApi) register
 * their apicodes here. GET /img/NAME serves a plain placeholder PNG for every image URL it names.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance runs per JVM: start() creates it the first time and returns the same one after
 * that. For each /android.api request, the server decodes the query-string parameters and ignores
 * the request body. reply() then runs under the server lock, records the apicode in calls, and
 * picks the handler from apis. If the handler set no ResponseStatus, reply() adds a 200 status. A
 * Fail becomes a reply with its own code, and any other exception becomes a 500. reset() reloads
 * the seed, empties sessions and calls, and sets ids back to 5000, so the next newId() is "5001".
 */
public class StubServer {

	/** The port that res/values/strings.xml names in serverurl_dps_apiprename_apicode. */
	public static final int PORT = 18052;
	public static final String BASE = "http://127.0.0.1:" + PORT;

	/** What an apicode does: reads the call, changes the state, returns the payload. */
	public interface Api {
		JSONObject handle(Call c) throws Exception;
	}

	/** Thrown by a handler to answer with another StatusCode and its Message. */
	public static class Fail extends Exception {
		final String code;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: its form-decoded parameters and the server it runs on. */
	public static class Call {
		public final StubServer s;
		public final Map<String, String> params;

		Call(StubServer s, Map<String, String> params) {
			this.s = s;
			this.params = params;
		}

		/** The parameter's value, "" when it was not sent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The customer whose session the call carries (CustomerName and SessionId), or a Fail. */
		public JSONObject customer() throws Fail, JSONException {
			String name = s.db.getJSONObject("sessions").optString(p("SessionId"), null);
			if (name == null || !name.equalsIgnoreCase(p("CustomerName")))
				throw new Fail("401", "Your session has expired, please login again.");
			return s.find("customers", "CustomerName", name);
		}
	}

	private static StubServer running;

	public final Map<String, Api> apis = new HashMap<String, Api>();
	public final List<String> calls = new ArrayList<String>();
	public JSONObject db;
	private final HttpServer http;
	private int ids;

	/** Starts the server once in this JVM (or returns the one that runs) with the seed state. */
	public static synchronized StubServer start() throws IOException, JSONException {
		if (running == null) {
			running = new StubServer();
		}
		return running;
	}

	private StubServer() throws IOException, JSONException {
		reset();
		StartApi.register(this);
		AccountApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		ParcelApi.register(this);
		PaymentApi.register(this);
		MoreApi.register(this);
		FacebookApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/android.api", this::api);
		http.createContext("/img/", this::image);
		http.start();
	}

	/** Puts the state back to the seed data: each test starts from the same warehouse side. */
	public synchronized void reset() throws IOException, JSONException {
		String seed = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
				StandardCharsets.UTF_8);
		db = new JSONObject(seed.replace("${BASE}", BASE));
		db.put("sessions", new JSONObject());
		calls.clear();
		ids = 5000;
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				try {
					params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException e) {
					params.put(k, v);
				}
			}
		}
		JSONObject out;
		try {
			out = reply(params);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(ex, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JSONObject reply(Map<String, String> params) throws JSONException {
		String code = params.get("apicode");
		calls.add(code);
		Api a = apis.get(code);
		try {
			if (a == null)
				throw new Fail("404", "Unknown apicode " + code);
			JSONObject out = a.handle(new Call(this, params));
			if (!out.has("ResponseStatus"))
				out.put("ResponseStatus", status("200", "Successful"));
			return out;
		} catch (Fail f) {
			return new JSONObject().put("ResponseStatus", status(f.code, f.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject().put("ResponseStatus", status("500", String.valueOf(e)));
		}
	}

	/** A plain one-colour placeholder PNG, its colour taken from the name. */
	private void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		// not image/png: on a desktop JVM URL.getContent() turns that into an AWT image source, where
		// Android (and AsyncImageLoader) gets the InputStream
		send(ex, "application/octet-stream", bo.toByteArray());
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static JSONObject status(String code, String message) throws JSONException {
		return new JSONObject().put("StatusCode", code).put("Message", message).put("MessageChs", message);
	}

	// ---- helpers on the state, for the area classes ----

	/** The array under key, made empty when the seed has none. */
	public JSONArray arr(String key) {
		JSONArray a = db.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			try {
				db.put(key, a);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return a;
	}

	/** The first element of the array whose field equals value (ignoring case), or null. */
	public JSONObject find(String key, String field, String value) throws JSONException {
		for (JSONObject o : where(key, field, value))
			return o;
		return null;
	}

	/** The elements of the array whose field equals value (ignoring case). */
	public List<JSONObject> where(String key, String field, String value) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = arr(key);
		for (int i = 0; i < a.length(); i++)
			if (value != null && value.equalsIgnoreCase(a.getJSONObject(i).optString(field)))
				l.add(a.getJSONObject(i));
		return l;
	}

	public synchronized String newId() {
		return String.valueOf(++ids);
	}

	public static String now() {
		return date(0, "yyyy-MM-dd HH:mm:ss");
	}

	/** Today plus days, in the given format. */
	public static String date(int days, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	public static String money(double v) {
		return String.format("%.2f", v);
	}

	public static String img(String name) {
		return BASE + "/img/" + name + ".png";
	}

	/** One page of a list: page is 1-based, size from GetMoreParameters' CountInEachPage. */
	public JSONArray page(List<JSONObject> all, String page) throws JSONException {
		int size = Integer.parseInt(db.getJSONObject("more").getString("CountInEachPage"));
		int p = page.length() == 0 ? 1 : Math.max(1, Integer.parseInt(page));
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++)
			a.put(all.get(i));
		return a;
	}

	/** Puts a message into the customer's inbox (read by GetMessageListWithDetail). */
	public JSONObject message(JSONObject customer, String type, String text, String orderId, String packageNumber)
			throws JSONException {
		JSONObject m = new JSONObject().put("CustomerMessageId", newId()).put("MessageType", type)
				.put("OrignialMessasgeType", type).put("CustomerId", customer.getString("CustomerId"))
				.put("Caption", type).put("Message", text).put("IsRead", "N").put("PackageId", "")
				.put("TopUpId", "").put("ShipmentId", "").put("CreateBy", "system").put("UpdateBy", "system")
				.put("CreateDate", now()).put("UpdateDate", now()).put("IsHidden", "N").put("IsInformed", "N")
				.put("OrderId", orderId).put("PackageNumber", packageNumber);
		arr("messages").put(m);
		return m;
	}

	/** Starts the server alone, for a look from outside: java -cp ... stubserver.StubServer */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on " + BASE + " since " + new Date());
	}
}
