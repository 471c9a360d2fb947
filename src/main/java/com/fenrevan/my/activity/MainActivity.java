/*
 * Startup activity that prepares device and server information, checks that the app may run, then
 * shows the main view. On first creation a worker thread measures the screen, posts message 0 so
 * the main thread shows a placeholder layout and progress dialog, fetches port info, device id,
 * folders and more-host parameters, then posts to handler_main. handler_main dismisses the dialog
 * and, only if the network is up and canRunApp passes, loads any cached login and shows MainView.
 * Results travel through the fields apinfo and mhp and DgApplication's memory map.
 */
package com.fenrevan.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.common.FileOperate;
import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.app.AppControl;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.BizFacade;
import com.fenrevan.my.data.AppPortInfo;
import com.fenrevan.my.data.LoginRet;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.views.MainView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
public class MainActivity extends BizBaseActivity {

	/**
	 * Baseline dpi that the measured xdpi and ydpi are divided by; see initPixelsInfo.
	 */
	int iStandarddpi = 160;

	// device pixels
	int iUsrPx;
	int iUsrPy;

	// users devices dpi
	float fUsrxDpi;
	float fUsryDpi;

	// x,y rate
	float fxProportion;
	float fyProportion;

	ProgressDialog pd;
	/**
	 * Stays null when initPortInf ran without a network, which makes checkVersion return false.
	 */
	AppPortInfo apinfo;
	/**
	 * Set by the worker from bf.getMorePara; null here means canRunApp shows the network dialog
	 * instead of running its checks.
	 */
	MoreHostParam mhp;
	BizFacade bf;

	final int INITHOSTINFO_SUCCESS = 0;
	final int INITPROMOTIONAd_SUCCESS = 1;

	MainView v = null;
	private String TAG = "MainActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");

		bf = new BizFacade();
		bf.setContext(this);
		AppControl.getInstance().setMainAct(this);

		// Once setMainView has set the flag, later creations skip the startup sequence and show
		// MainView at once.
		if (AppControl.getInstance().isInMain()) {
			v = new MainView(this);
			setContentView(v);
		} else {

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					initPixelsInfo();

					Message msg = new Message();
					msg.what = 0;
					setMainView_handler.sendMessage(msg);

					initHostInfo();

					// mhp must be set before initPromotionAd, which uses it as its guard, and
					// before handler_main runs canRunApp.
					mhp = bf.getMorePara();

					initPromotionAd();

					handler_main.sendEmptyMessage(INITHOSTINFO_SUCCESS);

				}
			});

			thread.start();

		}
	}

	private void setMainView() {

		setContentView(R.layout.premain);
		pd = ProgressDialog.show(MainActivity.this, "", "Initializing...");

		AppControl.getInstance().setInMain(true);
	}

	private Handler setMainView_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				setMainView();
				break;

			// carries a login result with the user id and password to store
			case 1: {
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				String lastuid = bdl.getString("lastuid");
				String pwd = bdl.getString("pwd");

				// On failure the login screen starts in a new task and this activity finishes, so
				// nothing below runs.
				if (!b) {
					Intent login_intent = new Intent(MainActivity.this,
							LoginActivity.class);
					login_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(login_intent);
					finish();
					break;
				}

				v = new MainView(MainActivity.this);
				setContentView(v);

				// The password is stored with the user id as key, so each user id keeps one entry
				// and a repeat login overwrites it.
				getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
						.edit().putString(lastuid, pwd).commit();
				getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
						.edit().putString("login_status", "logined").commit();
				break;
			}

			default:
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler handler_main = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Both handlers belong to the main looper and message 0 is queued first, so pd is
			// normally set by now; the check avoids dismissing a null dialog.
			if (pd != null) {// progressdialog needs one time block.
				pd.dismiss();
			}

			// checkNetwork runs first, so when offline only its dialog appears and canRunApp's
			// checks and dialogs are skipped by short-circuit evaluation.
			if (checkNetwork() && canRunApp()) {

				login();

			}
		}

	};

	private void login() {

		SharedPreferences settings = getSharedPreferences("loginstatus",
				Context.MODE_PRIVATE);

		String loginstatus = settings.getString("login_status", "logouted");
		// Only a stored logined status restores the cached login result; MainView is built either
		// way.
		if (loginstatus.equals("logined")) {

			readLoginRetToCache();
		}

		v = new MainView(this);
		setContentView(v);

	}

	@SuppressWarnings("static-access")
	private void readLoginRetToCache() {

		SharedPreferences tSp = getSharedPreferences("loginstatus",
				Activity.MODE_PRIVATE);
		LoginRet ret = new LoginRet();

		ret.setCustomerId(tSp.getString("CustomerId", ""));
		ret.setCustomerName(tSp.getString("CustomerName", ""));
		ret.setSessionId(tSp.getString("SessionId", ""));
		ret.setUDID(tSp.getString("UDID", ""));
		ret.setLatitude(tSp.getString("Latitude", ""));
		ret.setDeviceToken(tSp.getString("DeviceToken", ""));
		ret.setNickName(tSp.getString("NickName", ""));
		ret.setLongitude(tSp.getString("Longitude", ""));

		DgApplication.getInstance().setMemMap(R.string.keyloginret, ret);
	}

	private void initHostInfo() {

		initPortInf();
		DgApplication.getInstance().setMemMap("UDID",
				Util.getLocaldeviceId(this) + Util.getSerialNumber());
		initDir();

	}

	private void initDir() {
		// make the image folder
		String path = getResources().getString(R.string.appdir) + "|"
				+ getResources().getString(R.string.imgdir);
		FileOperate fo = new FileOperate();

		// Deletion runs before creation, so the folder path is rebuilt on every startup.
		fo.delFolder(DgApplication.getInstance().getImageBaseDir());

		fo.createFolders(Util.getSdCardDir(), path);
	}

	private void initPromotionAd() {
		// Skipped when mhp is null, which also means canRunApp will stop the startup.
		if (mhp != null)
			bf.getInitInfo();
	}

	private void initPortInf() {

		// Without a network nothing is requested, and apinfo and the portinfo entry stay unset.
		if (Util.isNetworkAvailable(this)) {

			String apiUrl = "";

			String serverurl_dps_apiprename_apicode = getResources().getString(
					R.string.serverurl_dps_apiprename_apicode);
			String serverurl_evn = getResources().getString(
					R.string.serverurl_evn);
			String serverurl_area = getResources().getString(
					R.string.serverurl_area);
			// The request URL is the API base string followed by env and area query parameters
			// taken from resources.
			String url = serverurl_dps_apiprename_apicode + "&env="
					+ serverurl_evn + "&area=" + serverurl_area;

			if (getResources().getString(R.string.debug_string).equals(
					getResources().getString(R.string.serverurl_evn))) {
			}

			HttpPost httpreq = new HttpPost(url);

			try {

				HttpResponse httprep = new DefaultHttpClient()
						.execute(httpreq);

				String retSrc = EntityUtils.toString(httprep.getEntity());

				if (getResources().getString(R.string.debug_string).equals(
						getResources().getString(R.string.serverurl_evn))) {
				}

				// apiUrl is set only when the body holds a ResponseStatus whose StatusCode is the
				// string 200; a StatusCode of 500, an empty body or any caught exception leaves it
				// empty.
				if (retSrc != null && retSrc.length() > 0) {
					JSONTokener jsonParser = new JSONTokener(retSrc);

					String rspstr = jsonParser.nextValue().toString();

					if (rspstr.contains("ResponseStatus")) {

						JSONObject rsp = new JSONObject(rspstr);

						if ("200".equals(rsp.getJSONObject("ResponseStatus")
								.getString("StatusCode")))
							apiUrl = rsp.getString("ApiUrl");

					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Built even after a failed request, so apinfo then carries the local version with an
			// empty server URL.
			apinfo = new AppPortInfo();
			apinfo.setVersion(getResources().getString(R.string.version));
			apinfo.setServerurl(apiUrl);

			DgApplication.getInstance().setMemMap("portinfo", apinfo);
		}
	}

	private void initPixelsInfo() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		iUsrPx = displayMetrics.widthPixels;
		iUsrPy = displayMetrics.heightPixels;
		fUsrxDpi = displayMetrics.xdpi;
		fUsryDpi = displayMetrics.ydpi;

		// For example xdpi 320 gives 320 / 160 = 2.0, stored in the memory map as the string 2.0.
		fxProportion = fUsrxDpi / iStandarddpi;
		fyProportion = fUsryDpi / iStandarddpi;

		DgApplication.getInstance().setMemMap(R.string.keypxUsrX,
				String.valueOf((iUsrPx)));
		DgApplication.getInstance().setMemMap(R.string.keypxUsrY,
				String.valueOf((iUsrPy)));

		DgApplication.getInstance().setMemMap(R.string.keyrateX,
				String.valueOf((fxProportion)));
		DgApplication.getInstance().setMemMap(R.string.keyrateY,
				String.valueOf((fyProportion)));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Back always opens a non-cancelable quit dialog; Quit calls quitApp and Cancel only
		// closes it.
		case KeyEvent.KEYCODE_BACK: // Back key.
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setCancelable(false)
					.setMessage("Quit program? ")
					.setPositiveButton("Quit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									quitApp();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							}).show();

			break;
		}

		// super.onKeyDown is never called, and every key, back included, is reported unhandled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void quitApp() {
		AppControl.getInstance().clear();
		AppControl.getInstance().stop();
	}

	private boolean canRunApp() {
		boolean b = false;

		// With mhp present, && stops at checkVersion, so a failed version check shows only its
		// update dialog and not the notice dialog.
		if (mhp != null) {

			if (checkVersion() && checkNotice()) {

				b = true;
			}

		} else {
			// A null mhp is treated as a network failure; this dialog's OK quits the app.
			new AlertDialog.Builder(this)
					.setMessage("The network is not working,please check it.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface d,
										int which) {

									quitApp();

								}
							}).show();
		}

		return b;
	}

	private boolean checkVersion() {

		boolean bRslt = false;

		// Returns false without any dialog when apinfo is null, the version is empty, or either
		// string fails to parse as a double.
		if (apinfo != null) {
			if (apinfo.getVersion().length() > 0) {
				double dlocv = 0;
				double dleast = 0;
				try {
					dlocv = Double.parseDouble(apinfo.getVersion());
					dleast = Double.parseDouble(mhp.getLeastVersion());
					// Compared numerically: local 1.5 against least 1.2 gives 0.3, which passes;
					// local 1.2 against least 1.5 shows the update notice.
					if ((dlocv - dleast) >= 0) {
						bRslt = true;
					} else {
						new AlertDialog.Builder(this)
								.setMessage(mhp.getLeastVersionNotice())
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {

												toGooglePlay();
											}
										}).show();
					}
				} catch (Exception e) {

				}
			}
		}

		return bRslt;
	}

	private boolean checkNotice() {
		boolean bRslt = false;

		// Only the exact string Y passes; null, y or any other value shows the service-down
		// notice, whose OK quits.
		if ("Y".equals(mhp.getIsApiRunning())) {
			bRslt = true;
		} else {
			new AlertDialog.Builder(this)
					.setMessage(mhp.getServiceDownNotice())
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									quitApp();

								}
							}).show();
		}
		return bRslt;
	}

	private boolean checkNetwork() {

		boolean bRslt = false;

		if (Util.isNetworkAvailable(this)) {
			bRslt = true;
		} else {
			// Unlike BizBaseActivity's private check, this one warns when offline; its OK button
			// only closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage("The network is not working. ")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}

		return bRslt;

	}

	private void toGooglePlay() {

		try {

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.fenrevan.my"));

			// Targets the store app's activity directly; if it cannot be started, the exception is
			// caught and a toast is shown instead.
			browserIntent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");

			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(browserIntent);

		} catch (Exception e) {

			Toast.makeText(MainActivity.this, "Google Play should be installed correct. ",
					Toast.LENGTH_LONG).show();

		}

		// Runs whether or not the store opened, so the app quits in both cases.
		quitApp();

	}

	@Override
	protected void onRestart() {
		// super.onRestart runs first, starting BizBaseActivity's session renewal before the
		// message count reloads.
		super.onRestart();
		Log.i(TAG, "onRestart");
		if (v != null)
			v.loadMsgCnt();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

}
