/*
 * Static helpers with no state of their own. Screen scaling reads the pixel size stored in
 * DgApplication's memMap and falls back to the display metrics. The storage helpers fall back from
 * external storage to the app's files directory, then to the JVM temp directory. Most formatting
 * and checking helpers return a default or false on null instead of throwing.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the views and biz classes: layout scaling, network check, dialogs,
 * date and amount formatting, input checks, URL encoding, device id and storage paths.
 */
public class Util {

	/** The layouts are designed for a 320 x 480 screen. */
	private static final int STAND_WIDTH = 320;
	private static final int STAND_HEIGHT = 480;

	/**
	 * Group 1 is the date, with "-" or "/" separators, and group 2 is the hours and minutes.
	 * Seconds and anything after them are optional and are dropped.
	 */
	private static final Pattern SERVER_TIME = Pattern
			.compile("^(\\d{4}[-/]\\d{1,2}[-/]\\d{1,2})[ T](\\d{1,2}:\\d{2})(:\\d{2}.*)?$");

	/**
	 * Scales a size given in design units to screen pixels: axis 0 against the 320-unit width,
	 * axis 1 against the 480-unit height. The screen size comes from what MainActivity stored in
	 * memMap, or from the display metrics when start-up has not run. A non-zero size never
	 * becomes 0.
	 */
	public static int getPxSizeFromStandDp(int size, int axis) {
		int px = getScreenPx(axis);
		// Example: size 10 on axis 0 with a 720-pixel-wide screen gives 10 x 720 / 320 = 22.5,
		// rounded to 23.
		int rslt = Math.round(size * (float) px
				/ (axis == 0 ? STAND_WIDTH : STAND_HEIGHT));
		// Size 1 against a 100-pixel axis rounds to 0 and is raised to 1; the sign of size is
		// kept.
		if (rslt == 0 && size != 0)
			rslt = size > 0 ? 1 : -1;
		return rslt;
	}

	/**
	 * A stored value that is missing, unreadable or not positive falls through to the display
	 * metrics. If those are also zero, the design size itself is returned, so the scale factor
	 * becomes 1.
	 */
	private static int getScreenPx(int axis) {
		DgApplication app = DgApplication.getInstance();
		if (app != null) {
			Object o = app.getMemMapByKey(axis == 0 ? R.string.keypxUsrX
					: R.string.keypxUsrY);
			if (o != null) {
				try {
					int px = Integer.parseInt(o.toString());
					if (px > 0)
						return px;
				} catch (NumberFormatException e) {
				}
			}
		}
		DisplayMetrics dm = app != null ? app.getResources().getDisplayMetrics()
				: android.content.res.Resources.getSystem().getDisplayMetrics();
		int px = axis == 0 ? dm.widthPixels : dm.heightPixels;
		return px > 0 ? px : (axis == 0 ? STAND_WIDTH : STAND_HEIGHT);
	}

	/**
	 * Reports only whether the active network is connected. A null context, a missing service or
	 * no active network all give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static void showMessageByDialog(Activity act, String msg) {
		// A dialog needs a live activity window, so nothing is shown for a missing or finishing
		// activity.
		if (act == null || act.isFinishing())
			return;
		new AlertDialog.Builder(act).setMessage(msg)
				.setPositiveButton("OK", null).show();
	}

	/** "2026-12-15 10:30:00" (or with a "T") becomes "2026-12-15 10:30"; other text is kept. */
	public static String getShowTimeNoSec(String s) {
		if (s == null)
			return "";
		// Matching uses the trimmed text, but a text that does not match is returned untrimmed.
		Matcher m = SERVER_TIME.matcher(s.trim());
		if (m.matches())
			return m.group(1) + " " + m.group(2);
		return s;
	}

	/** The current time as "yyyy-MM-dd HH:mm", the form the top-up time picker writes. */
	public static String getNowString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	/**
	 * US symbols keep "." as the decimal separator in any device locale. DecimalFormat rounds
	 * half-even, so 0.125 gives "0.12".
	 */
	private static String format2(double d) {
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
				.format(d);
	}

	/** A number text with two decimals ("12.5" gives "12.50"); unreadable text gives "0.00". */
	public static String parseDoubleFormat(String s) {
		try {
			return format2(Double.parseDouble(s.trim()));
		} catch (Exception e) {
			return "0.00";
		}
	}

	/** An amount for display, with two decimals; unreadable text is shown as it is. */
	public static String getFormateAmount(String s) {
		try {
			return format2(Double.parseDouble(s.trim()));
		} catch (Exception e) {
			// Unlike parseDoubleFormat, an unreadable amount is kept for display instead of
			// becoming "0.00". Only null becomes empty.
			return s == null ? "" : s;
		}
	}

	/** A CNY amount converted with the exchange rate (amount x rate), with two decimals. */
	public static String getSGDFromRMB(String amount, String rate) {
		// Example: amount "100" and rate "0.19" give "19.00". If either text is null or
		// unreadable, the result is "0.00".
		try {
			return format2(Double.parseDouble(amount.trim())
					* Double.parseDouble(rate.trim()));
		} catch (Exception e) {
			return "0.00";
		}
	}

	/** A non-negative amount with at most two decimals, e.g. "12", "12.5", "0.99". */
	public static boolean checkAmount(String s) {
		// Allows at most nine integer digits, no sign, and no leading or trailing point, so "12."
		// and ".5" are rejected.
		return s != null && s.matches("^\\d{1,9}(\\.\\d{1,2})?$");
	}

	/** Digits, optionally split by "-" (one part such as "012", or "012-345-6789"). */
	public static boolean checkPhoneNo(String s) {
		// One leading "+" is also allowed. Separators must sit between digits, so "012--3" and
		// "-012" fail. The whole text, separators included, is limited to 20 characters.
		return s != null && s.length() <= 20 && s.matches("^\\+?\\d+(-\\d+)*$");
	}

	public static boolean checkMail(String s) {
		return s != null
				&& s.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/** A login id: 4 to 20 letters, digits or underscores. */
	public static boolean checkUserId(String s) {
		return s != null && s.matches("^[A-Za-z0-9_]{4,20}$");
	}

	private static int postal(String s) {
		// Anything other than exactly five digits gives -1, which lies outside every range, so
		// both postal checks return false. Leading zeros are allowed: "01000" parses to 1000.
		if (s == null || !s.matches("^\\d{5}$"))
			return -1;
		return Integer.parseInt(s);
	}

	/** East Malaysia: Labuan 87000-87999, Sabah 88000-91999, Sarawak 93000-98999. */
	public static boolean checkEastMyPostal(String s) {
		int p = postal(s);
		// Codes from 92000 to 92999 fall in neither range and are rejected.
		return (p >= 87000 && p <= 91999) || (p >= 93000 && p <= 98999);
	}

	/** West (Peninsular) Malaysia: 01000-86999. */
	public static boolean checkWestMyPostal(String s) {
		int p = postal(s);
		return p >= 1000 && p <= 86999;
	}

	/** Cuts the text to len characters, marking a cut with "...". */
	public static String getSubStringByLen(String s, int len) {
		if (s == null)
			return "";
		if (s.length() <= len)
			return s;
		// A cut result is len + 3 characters long: "abcdefgh" with len 5 gives "abcde...".
		return s.substring(0, len) + "...";
	}

	/** Form-encodes one value (UTF-8, space as "+"); the server decodes it once. */
	public static String getUrlEncoding(String s) {
		if (s == null)
			return "";
		try {
			// Example: "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** Like getUrlEncoding but a space becomes "%20", so URLs and remarks keep no "+". */
	public static String getUrlEncoding2(String s) {
		// A literal "+" in the input has already been encoded as "%2B", so this replace changes
		// only spaces.
		return getUrlEncoding(s).replace("+", "%20");
	}

	/** The server's payment type "Production" is shown as "Product"; others are kept. */
	public static String changeTypeName(String s) {
		if (s == null)
			return "";
		if ("Production".equals(s))
			return "Product";
		return s;
	}

	public static String getLocaldeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		// Without an ANDROID_ID, a name-based UUID of brand, model and build fingerprint is used
		// with its dashes removed. That gives 32 hex characters, the same on every device of an
		// identical build.
		if (id == null || id.length() == 0)
			id = UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.FINGERPRINT)
					.getBytes()).toString().replace("-", "");
		return id;
	}

	@SuppressWarnings("deprecation")
	public static String getSerialNumber() {
		String s = null;
		try {
			s = Build.SERIAL;
		} catch (Exception e) {
		}
		if (s == null || Build.UNKNOWN.equals(s))
			return "";
		return s;
	}

	/** The external storage directory, ending with "/". */
	@SuppressWarnings("deprecation")
	public static String getSdCardDir() {
		java.io.File f = null;
		// Tries mounted external storage, then the app's files directory, then the JVM temp
		// directory. The trailing "/" lets callers append file names directly.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			f = Environment.getExternalStorageDirectory();
		if (f == null && DgApplication.getInstance() != null)
			f = DgApplication.getInstance().getFilesDir();
		String s = f == null ? System.getProperty("java.io.tmpdir") : f.getAbsolutePath();
		return s.endsWith("/") ? s : s + "/";
	}

	/** The app's own storage directory (no trailing separator), for appconfig.ini. */
	public static String getAppStoreDir() {
		DgApplication app = DgApplication.getInstance();
		if (app != null)
			return app.getFilesDir().getAbsolutePath();
		// Without the application object, the shared directory is used with its trailing "/"
		// removed.
		String s = getSdCardDir();
		return s.substring(0, s.length() - 1);
	}

	/** Scales the bitmap to fit within size x size pixels, keeping its proportions. */
	public static Bitmap generatorBmBySize(Bitmap bm, int size) {
		if (bm == null || size <= 0)
			return bm;
		// The smaller ratio makes both sides fit. A 200 x 100 bitmap with size 50 gives 0.25 and
		// is scaled to 50 x 25; each side is kept at least 1.
		float f = Math.min((float) size / bm.getWidth(), (float) size / bm.getHeight());
		return generatorBmByXY(bm, Math.max(1, Math.round(bm.getWidth() * f)),
				Math.max(1, Math.round(bm.getHeight() * f)));
	}

	public static Bitmap generatorBmByXY(Bitmap bm, int x, int y) {
		if (bm == null || x <= 0 || y <= 0)
			return bm;
		return Bitmap.createScaledBitmap(bm, x, y, true);
	}

	/** Downloads and decodes an image; null when the GET fails or is not HTTP 200. */
	public static Bitmap getBitmapByUrlForHighVer(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// BitmapFactory also returns null when the body is not a decodable image.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Sets the text colour of a TextView, or of every TextView inside a view group. */
	public static void setTextViewColor(View v, int color) {
		if (v instanceof TextView) {
			((TextView) v).setTextColor(color);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++)
				setTextViewColor(vg.getChildAt(i), color);
		}
	}
}
