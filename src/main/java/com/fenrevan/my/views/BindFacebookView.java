/*
 * Builds a screen that links a Facebook identity to an existing account, made of the BizBaseView
 * header, a user id field, a password field and a Bind button. Pressing Bind first checks both
 * fields and network availability. A background thread then reads the stored Facebook id and
 * access token from the "loginstatus" preferences and calls bf.facebookOperationBind; on success
 * it saves session data and the password. The thread posts the boolean result to handler, which
 * runs on the thread that built the view and either opens MainActivity or reports the failure. The
 * constructor creates etUserId, etPassword and sp before any click can reach them.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.LoginRet;

@SuppressLint("NewApi")
public class BindFacebookView extends BizBaseView {
	private TextView tvsel;
	
	private LinearLayout llBtn, llEdit;
	private EditText etUserId, etPassword;
	private SharedPreferences sp;
	
	// receives the bind result posted by the worker thread
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled, which is the only code the bind thread sends, with the
			// result stored under the key "rsl".
			if (msg.what == 0) {
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					// save password to local
					String strUid = etUserId.getText().toString().trim();
					String strPassword = etPassword.getText().toString().trim();
					// On success the activity is finished after starting MainActivity, so the back
					// button does not return to this bind screen.
					act.getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
					.edit().putString(strUid, strPassword).commit();
					// save login status to shared preferences
					act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
					.edit().putString("login_status", "logined").commit();
					
					Intent intent = new Intent();
					intent.setClass(act, MainActivity.class);
					act.startActivity(intent);
					act.finish();

				} else if("300103".equals(DgApplication.getInstance()
				.getMemMapByKey("StatusCode"))){
					// A failure whose "StatusCode" entry in DgApplication's memory map equals
					// "300103" gets a dialog instead of the toast; setCancelable(false) means only
					// the Ok button closes it.
					AlertDialog.Builder build = new AlertDialog.Builder(act);
					build.setCancelable(false)
					.setMessage("It is suspected that your account is at risk, to protect your information, we have temporarily blocked your account. Please contact customer service for assistance.")
					.setPositiveButton("Ok",
							new android.content.DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}}).show();
				}else {
					// Every other failed bind falls through to this generic toast.
					Toast.makeText(act,
							"Binding failed. Please check your user id or password.",
							Toast.LENGTH_LONG).show();
				}
				
			}
		}
	};


	public BindFacebookView(Activity activity) {
		// The super constructor runs first so act, bf, llMain, tvTitle and ivIcon exist before
		// initController uses them.
		super(activity);

		initController();
	}

	private void initController() {
		initLeftRight();
		initBody();
	}

	private void initLeftRight() {
		tvTitle.setText("Binding");
		// The header icon acts as back navigation: it starts LoginActivity and finishes this
		// activity instead of relying on the back stack.
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		
	}

	private void initBody() {
		// initEdit must run before initBtn and before requestFocus, because both rely on etUserId
		// and etPassword already existing.
		initEdit();
		initBtn();
		
		etUserId.requestFocus();
	}

	private void initEdit() {
		llEdit = new LinearLayout(act);
		llEdit.setFocusable(true);
		llEdit.setFocusableInTouchMode(true);

		// The code passes 0 to Util.getPxSizeFromStandDp for widths and horizontal margins and 1
		// for heights and top margins; here the edit block is 300 standard dp wide.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin= Util.getPxSizeFromStandDp(10, 0);

		llEdit.setOrientation(VERTICAL);
		llEdit.setPadding(1, 1, 1, 1);
		llMain.addView(llEdit, llp);

		// Rows stack vertically in this order: user id, separator, password, separator.
		showUserId(llEdit);
		showBottomLine(llEdit);
		
		showPassword(llEdit);
		showBottomLine(llEdit);
	

	}

	private void showUserId(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		// sp is assigned here, so showUserId must run before showPassword reads from sp and before
		// the bind thread writes to it.
		sp = act.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);

		etUserId = new EditText(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.BOTTOM;
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		// With the default background removed, the txtbline row added by showBottomLine is the
		// only visual outline under the field.
		etUserId.setBackgroundDrawable(null);
		etUserId.setHint(R.string.strUsername);
		etUserId.setHintTextColor(R.drawable.darkgray);
		ll01.addView(etUserId, llp); 
	}
	
	private void showPassword(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(50, 1));
		
		llBack.addView(ll01, llp);

		etPassword = new EditText(act);
		etPassword.setHint(R.string.strPassword);
		etPassword.setHintTextColor(R.drawable.darkgray);
		etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etPassword.setBackgroundDrawable(null);

		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.BOTTOM;
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		etPassword.setSelectAllOnFocus(true);
		ll01.addView(etPassword, llp);
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Uses the user id field's current text as the key into "passwordFile"; if that key has no
		// entry, the field stays empty.
		etPassword.setText(sp.getString(etUserId.getText().toString(),""));
		
	}

 
	/**
	 * Adds a full-width txtbline image in its own horizontal row, serving as the underline drawn
	 * beneath each input row.
	 */
	private void showBottomLine(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.TOP;
		llBack.addView(ll01, llp);

		ImageView ivLine = new ImageView(act);
		ivLine.setBackgroundResource(R.drawable.txtbline);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll01.addView(ivLine, llp);
	  
	}


	private void initBtn() {
		llBtn = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llBtn.setOrientation(VERTICAL);
		llMain.addView(llBtn, llp);

		
		initBindBtn();
	}
	

	private void initBindBtn() {
		tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Bind");
		tvsel.setTextColor(Color.WHITE);
		// The size is given in raw pixels because getPxSizeFromStandDp already returns a pixel
		// value.
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				Util.getPxSizeFromStandDp(40, 1));
		
		llp.gravity = Gravity.CENTER;
		llBtn.addView(tvsel, llp);
		tvsel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs on the UI thread before any thread starts; checkAllInputed shows
				// its own dialog for empty fields, so only the network failure needs the toast
				// below.
				if (checkInput()) {
					if (checkNetwork()) {
						
						// The bind request runs off the UI thread, and the field values are read
						// inside run() when the thread starts.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String uid = etUserId.getText().toString().trim();
								String pwd = etPassword.getText().toString().trim();
								String udid = (String) DgApplication.getInstance()
										.getMemMapByKey("UDID");
								// Missing access_token or facebook_id entries come back as empty
								// strings and are passed to facebookOperationBind unchanged.
								String access_token_str=act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
										.getString("access_token", "");
								String facebook_userid = act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
										.getString("facebook_id", "");
				
								boolean b = bf.facebookOperationBind(facebook_userid, access_token_str,uid,pwd,udid);
										
								
								// commit() writes synchronously, so the session fields and
								// password are stored before the result is posted and before the
								// handler opens MainActivity.
								if (b) {
									saveLoginRetToLocal();
									sp.edit().putString(uid, pwd).commit();
									// save login status to shared preferences
									act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
									.edit().putString("login_status", "logined").commit();
								}
								// The result goes through handler so the dialog, toast and
								// activity switch all happen on the thread that created the
								// handler.
								if (act != null) {
									Message msg = new Message();
									msg.what = 0;
									Bundle bdl = new Bundle();
									bdl.putBoolean("rsl", b);
									msg.setData(bdl);
									handler.sendMessage(msg);
								}
							}
						}).start();
					} else {
						Toast.makeText(act,act.getResources().getString(R.string.networkinfo),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Turns the label yellow while pressed and white on release or move; returning false
		// leaves the event unconsumed so the click listener still fires.
		tvsel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvsel.setTextColor(Color.YELLOW);
					break;
				case MotionEvent.ACTION_UP:
					tvsel.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_MOVE:
					tvsel.setTextColor(Color.WHITE);
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Returns exactly the result of checkAllInputed.
	 */
	private boolean checkInput() {
		boolean b = false;
		if (checkAllInputed()) {
			b = true;
		}
		return b;

	}

	/**
	 * Both fields must be non-blank after trimming, otherwise the R.string.checkregall dialog is
	 * shown and false is returned; for example, a user id of "  " trims to length 0 and fails.
	 */
	private boolean checkAllInputed() {
		boolean b = false;
		if (etUserId.getText().toString().trim().length() > 0
				&& etPassword.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}

		return b;
	}

	private void saveLoginRetToLocal() {

		// Reads the LoginRet held in DgApplication's map under R.string.keyloginret; when it is
		// null nothing is written, otherwise all eight values go into "loginstatus" in a single
		// commit.
		LoginRet ret = (LoginRet) DgApplication.getInstance().getMemMapByKey(R.string.keyloginret);

		if (ret != null) {
			Editor editor = act.getSharedPreferences("loginstatus",Context.MODE_PRIVATE).edit();
			editor.putString("CustomerId", ret.getCustomerId());
			editor.putString("CustomerName", ret.getCustomerName());
			editor.putString("SessionId", ret.getSessionId());
			editor.putString("UDID", ret.getUDID());
			editor.putString("Latitude", ret.getLatitude());
			editor.putString("DeviceToken", ret.getDeviceToken());
			editor.putString("NickName", ret.getNickName());
			editor.putString("Longitude", ret.getLongitude());
			editor.commit();
		}
	}

	/**
	 * Performs the same navigation to MainActivity that the handler performs after a successful
	 * bind.
	 */
	private void toMainAfterLogin() {
		Intent intent = new Intent();
		intent.setClass(act, MainActivity.class);
		act.startActivity(intent);
		act.finish();
	}
  
}
