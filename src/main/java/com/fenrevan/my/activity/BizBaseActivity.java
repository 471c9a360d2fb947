/*
 * Base activity that renews the server session on a worker thread each time an activity is
 * restarted while stored as logged in and online. The worker reads the stored customer name, calls
 * BizFacade.renewsession, and posts the boolean result to session_handler on the main thread. A
 * false result flips the stored login_status to logouted, drops the cached login result, and shows
 * a non-cancelable dialog whose OK opens LoginActivity.
 */
package com.fenrevan.my.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.BizFacade;

public class BizBaseActivity extends Activity {
	public Activity act;

	@Override
	protected void onRestart() {

		super.onRestart();
		Log.i("BizBaseActivity", "onRestart");

		this.act = this;

		SharedPreferences loginPerf = getSharedPreferences("loginstatus",
				Activity.MODE_PRIVATE);
		String loginstatus = loginPerf.getString("login_status", "logouted");

		// Only a stored value of exactly logined triggers renewal; a missing key defaults to
		// logouted, so with nothing stored renewal is skipped.
		if (loginstatus.equals("logined") && checkNetwork()) {

			Thread renewsession_thread = new Thread(new Runnable() {
				@Override
				public void run() {

					SharedPreferences loginPerf = getSharedPreferences(
							"loginstatus", Activity.MODE_PRIVATE);

					String lastuid = loginPerf.getString("CustomerName", "");

					String lastSessionId = loginPerf
							.getString("SessionId", "");

					BizFacade bf = new BizFacade();
					bf.setContext(BizBaseActivity.this);

					boolean b = bf.renewsession(lastuid);

					if (BizBaseActivity.this.act != null) {
						Message msg = session_handler.obtainMessage();
						Bundle bdl = new Bundle();
						bdl.putBoolean("rslt", b);
						msg.setData(bdl);
						msg.sendToTarget();
					}
					
				}
			});

			renewsession_thread.start();

		}
	}

	/**
	 * Created on the main thread with the no-argument constructor, so its messages run on the main
	 * looper, where showing the dialog is allowed.
	 */
	private Handler session_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			
			boolean b = msg.getData().getBoolean("rslt");

			if (b == false) {

				SharedPreferences loginPerf = BizBaseActivity.this
						.getSharedPreferences("loginstatus",
								Activity.MODE_PRIVATE);

				Editor shareData = loginPerf.edit();
				shareData.putString("login_status", "logouted");
				shareData.commit();

				DgApplication.getInstance()
						.delMemMap(R.string.keyloginret);

				new AlertDialog.Builder(BizBaseActivity.this.act).setCancelable(
						false)
						.setMessage(
								(String) DgApplication.getInstance().getMemMapByKey(
										"ErrorMessage"))
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface d,
											int which) {
										Intent intent = new Intent();

										intent.setClass(BizBaseActivity.this,
												LoginActivity.class);

										startActivity(intent);
									}
								}).show();

			}
		}

	};
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		 // Replaces the stored intent so later getIntent calls return this newer one rather than
		 // the intent that created the activity.
		 setIntent(intent);
		 
		super.onNewIntent(intent);
	}


	/**
	 * Private, so subclasses' own checkNetwork methods do not replace it; onRestart always uses
	 * this silent check.
	 */
	private boolean checkNetwork() {

		boolean bRslt = false;

		if (Util.isNetworkAvailable(this)) {
			bRslt = true;
		}

		return bRslt;

	}
}
