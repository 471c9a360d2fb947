/*
 * Builds a registration form in code, adding rows for email, user ID, a three-part mobile number
 * and a password with confirmation to the inherited llMain. Pressing Register runs the checks in
 * order and stops at the first failure. If all pass, a worker thread reads the fields, calls bf
 * and posts a boolean to handler. The intent extra "from" picks both the call on bf and how
 * handler reacts: "facebook" saves the in-memory LoginRet and the credentials to preferences and
 * opens MainActivity, while any other value shows a result dialog that leads back to
 * LoginActivity.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.LoginRet;

/**
 * The Class RegisterView.
 */
@SuppressLint("ViewConstructor")
public class RegisterView extends BizBaseView {

	/** The et mail. */
	EditText etMail;

	/** The et uid. */
	EditText etUid;

	/** The mobile number parts, the password and its confirmation. */
	EditText etMobileval1, etMobileval2, etMobileval3, etPassword, etCfmPass;

	/** The from. */
	private String from;

	/**
	 * Instantiates a new register view.
	 * 
	 * @param activity
	 *            the activity
	 */
	public RegisterView(Activity activity) {
		super(activity);
		// act is stored before initController runs, because every builder method and listener
		// below uses it as the Context and as the activity to finish.
		act = activity;
		// This is null when the launching intent has no "from" extra. The later comparisons call
		// "facebook".equals(from), so a null value simply selects the plain registration path.
		from = act.getIntent().getStringExtra("from");
		initController();
	}

	/**
	 * Inits the controller.
	 */
	private void initController() {
		initLeftRight();
		initBody();
	}

	/**
	 * Inits the left right.
	 */
	private void initLeftRight() {
		tvTitle.setText("Register");
		// 返回
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back builds a fresh explicit intent to LoginActivity and finishes this activity,
				// so the register screen does not stay on the back stack.
				Intent intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				act.startActivity(intent);
				act.finish();

			}
		});
	}

	/**
	 * Inits the body.
	 */
	private void initBody() {
		initEdit();
	}

	/**
	 * Inits the edit.
	 */
	private void initEdit() {
		// Rows are appended to llMain in call order, so this sequence is the top-to-bottom order
		// on screen. The submit button must come last to sit below the fields.
		showEmail();
		showUserId();
		showMobile();
		showPassword();
		showSubmitBtn();
	}

	/**
	 * Show email.
	 */
	private void showEmail() {
		LinearLayout llB = new LinearLayout(act);
		// llp is a shared field that is reassigned before each addView. A new LayoutParams object
		// is built each time because the parent keeps the object it was given, so changing one
		// already passed in would also change that earlier child.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.setOrientation(LinearLayout.HORIZONTAL);
		// The row is attached to llMain before its children are added, and its fixed height holds
		// one label and one input side by side.
		llMain.addView(llB, llp);
		
		// e-mail
		TextView tv01 = new TextView(act);
		tv01.setText("Email address");
		tv01.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(getResources().getColor(R.color.txtgray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llB.addView(tv01, llp);

		etMail = new EditText(act);
		etMail.setSingleLine(true);
		etMail.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(36, 1));
		etMail.setGravity(Gravity.CENTER_VERTICAL);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		// With select-all on focus, tapping a filled field highlights its whole content so that
		// typing replaces it.
		etMail.setSelectAllOnFocus(true);
		llB.addView(etMail, llp);

	}

	/**
	 * Show email info.
	 */
	@SuppressWarnings("unused")
	private void showEmailInfo() {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(ll01, llp);
		TextView tv01 = new TextView(act);
		tv01.setText("Login ID, all emails from shop.example will be sent to this email address. ");
		tv01.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

	}

	/**
	 * Show user id.
	 */
	private void showUserId() {
		LinearLayout llB = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.setOrientation(LinearLayout.HORIZONTAL);
		llMain.addView(llB, llp);
		
		TextView tv01 = new TextView(act);
		tv01.setText("User ID");
		tv01.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(getResources().getColor(R.color.txtgray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llB.addView(tv01, llp);

		etUid = new EditText(act);
		etUid.setSingleLine(true);
		etUid.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(36, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etUid.setSelectAllOnFocus(true);
		llB.addView(etUid, llp);

	}

	/**
	 * Show mobile.
	 */
	private void showMobile() {
		// Unlike the single-line rows, this container is vertical and twice as tall, so the label
		// sits above an inner row that holds the three number fields.
		LinearLayout llB = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(80, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llB, llp);
		TextView tv01 = new TextView(act);
		tv01.setText("Mobile Phone No.");
		tv01.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(getResources().getColor(R.color.txtgray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llB.addView(tv01, llp);

		// 第二行
		LinearLayout llrow2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(40, 1));
		llrow2.setOrientation(LinearLayout.HORIZONTAL);
		// The inner row wraps its content. Its three fields and two dash labels sum to
		// 60+5+60+5+150 = 280 in the units passed to getPxSizeFromStandDp, which fits within the
		// outer row's 300.
		llB.addView(llrow2, llp);
		// 电话值1
		etMobileval1 = new EditText(act);
		etMobileval1.setBackgroundResource(R.drawable.grayunderline3);
		etMobileval1.setSingleLine(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(36, 1));
		// The phone input class asks the keyboard for a dial-pad layout. The content is still
		// checked later by checkNumber.
		etMobileval1.setInputType(InputType.TYPE_CLASS_PHONE);
		etMobileval1.setSelectAllOnFocus(true);
		// The first part starts prefilled, and select-all on focus highlights that text for
		// replacement on a tap. checkAllInputed still requires the part to be non-empty after
		// trimming.
		etMobileval1.setText("60");
		llrow2.addView(etMobileval1, llp);

		// -
		TextView tvPhoneCross1 = new TextView(act);
		// The dash labels are for display only; the submitted number is rebuilt from the three
		// fields with its own "-" separators.
		tvPhoneCross1.setText("-");
		tvPhoneCross1.setTextColor(getResources().getColor(R.color.txtgray));
		tvPhoneCross1.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(12, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				Util.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llrow2.addView(tvPhoneCross1, llp);

		// 电话值2
		etMobileval2 = new EditText(act);
		etMobileval2.setBackgroundResource(R.drawable.grayunderline3);
		etMobileval2.setSingleLine(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(36, 1));
		etMobileval2.setInputType(InputType.TYPE_CLASS_PHONE);
		etMobileval2.setSelectAllOnFocus(true);
		llrow2.addView(etMobileval2, llp);

		// -
		TextView tvPhoneCross2 = new TextView(act);
		tvPhoneCross2.setText("-");
		tvPhoneCross2.setTextColor(getResources().getColor(R.color.txtgray));
		tvPhoneCross2.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(12, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				Util.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llrow2.addView(tvPhoneCross2, llp);

		// 电话值3
		etMobileval3 = new EditText(act);
		etMobileval3.setBackgroundResource(R.drawable.grayunderline3);
		etMobileval3.setSingleLine(true);
		// The third part gets the wider 150 slot, the same width as the other single-line inputs.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(36, 1));
		etMobileval3.setInputType(InputType.TYPE_CLASS_PHONE);
		etMobileval3.setSelectAllOnFocus(true);
		llrow2.addView(etMobileval3, llp);
	}

	/**
	 * Show password.
	 */
	private void showPassword() {
		LinearLayout llB = new LinearLayout(act);
		// The height wraps its content because this block stacks two fixed-height rows, one for
		// the password and one for the confirmation.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llB.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llB, llp);

		// layout01
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llB.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Password");
		tv01.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(getResources().getColor(R.color.txtgray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etPassword = new EditText(act);
		etPassword.setSingleLine(true);
		etPassword.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(36, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etPassword.setSelectAllOnFocus(true);
		ll01.addView(etPassword, llp);
		// 对密码的键盘初始化
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The field is created without a password input type, and the first keystroke
				// switches it to masked text, so characters are hidden once typing starts. Later
				// changes set the same value again.
				etPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// layout02
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llB.addView(ll02, llp);

		TextView tv02 = new TextView(act);
		tv02.setText("Confirm password");
		tv02.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextColor(getResources().getColor(R.color.txtgray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tv02, llp);

		etCfmPass = new EditText(act);
		etCfmPass.setBackgroundResource(R.drawable.grayunderline3);
		etCfmPass.setSingleLine(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(36, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etCfmPass.setSelectAllOnFocus(true);
		ll02.addView(etCfmPass, llp);
		etCfmPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The same masking as the password field, applied on the first edit of the
				// confirmation.
				etCfmPass.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Show submit btn.
	 */
	private void showSubmitBtn() {
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		// The blue background sits on the container, so the whole strip looks like the button,
		// while only the inner text view takes touches and clicks.
		ll03.setBackgroundResource(R.drawable.bgbluebtn2);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER;
		llMain.addView(ll03, llp);
		TextView tvviewpay = new TextView(act);
		tvviewpay.setText("Register");
		tvviewpay.setTextColor(Color.WHITE);
		tvviewpay.setTextSize(TypedValue.TYPE_NULL, Util.getPxSizeFromStandDp(14, 0));
		tvviewpay.setGravity(Gravity.CENTER);
		llp.gravity = Gravity.CENTER;
		ll03.addView(tvviewpay, llp);
		// 响应单击
		tvviewpay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the text colour changes: yellow while pressed, then back to white on
				// release or on any movement, so dragging off the label clears the highlight.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					((TextView) v).setTextColor(Color.YELLOW);
					break;
				case MotionEvent.ACTION_UP:
					((TextView) v).setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_MOVE:
					((TextView) v).setTextColor(Color.WHITE);
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs and the click listener below fires on release.
				return false;
			}
		});
		tvviewpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkInput shows its own dialog when a check fails, so nothing more happens
				// here. The worker thread starts only for a form that passed every check.
				if (checkInput()) {
					// 发往服务器发起申请，成功后迁晚页面
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each value is trimmed before it is sent.
							String strMail = etMail.getText().toString().trim();
							String strUid = etUid.getText().toString().trim();
							// The parts are trimmed and joined with dashes, so "12", "345" and
							// "6789" become "12-345-6789".
							String strMobile = etMobileval1.getText().toString().trim() + "-"
									+ etMobileval2.getText().toString().trim() + "-"
									+ etMobileval3.getText().toString().trim();
							String strPassword = etPassword.getText().toString().trim();
							// token
							String access_token_str = act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
									.getString("access_token", "");
							// facebook_id
							String facebook_userid = act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE)
									.getString("facebook_id", "");
							// b stays false unless the chosen call returns true, and that boolean
							// is the only result handler receives.
							boolean b = false;
							// The token and id read above are used only on this path. When their
							// keys are missing, the defaults given to getString are passed
							// instead.
							if ("facebook".equals(from)) {
								b = bf.facebookOperationCreate(facebook_userid, access_token_str, strMail, strPassword, strUid, strMobile);
								if (b) {
									// On success, both paths keep the user ID in the application's
									// in-memory map under "regname".
									DgApplication.getInstance().setMemMap("regname", strUid);
									// Only this path copies the in-memory LoginRet to preferences.
									// It does so before the message is posted, so those fields are
									// written before handler runs.
									saveLoginRetToLocal();
								}
							} else {
								b = bf.register(strMail, strPassword, strUid, strMobile);
								if (b) {
									DgApplication.getInstance().setMemMap("regname", strUid);
								}
							}

							// The result goes through handler instead of touching views here. This
							// code runs on the worker thread, while the dialog, toast and activity
							// changes must run on the thread that owns handler.
							if (act != null) {
								Message msg = new Message();
								// what 0 is the only value handleMessage acts on, and the outcome
								// travels in the bundle under "rsl".
								msg.what = 0;
								Bundle bdl = new Bundle();
								bdl.putBoolean("rsl", b);
								msg.setData(bdl);
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
			}
		});

	}

	/**
	 * 将内存中的LoginRet存入本地的loginstatus
	 */
	private void saveLoginRetToLocal() {
		// The object is fetched from the application's in-memory map by a resource id, and the
		// cast expects whatever was stored there to be a LoginRet.
		LoginRet ret = (LoginRet) DgApplication.getInstance().getMemMapByKey(R.string.keyloginret);

		// With no LoginRet in memory, nothing is written and the existing "loginstatus" entries
		// stay as they were.
		if (ret != null) {
			SharedPreferences.Editor editor = act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit();
			editor.putString("CustomerId", ret.getCustomerId());
			editor.putString("CustomerName", ret.getCustomerName());
			editor.putString("SessionId", ret.getSessionId());
	        editor.putString("UDID", ret.getUDID());
	        editor.putString("Latitude", ret.getLatitude());
	        editor.putString("DeviceToken", ret.getDeviceToken());
	        editor.putString("NickName", ret.getNickName());
	        editor.putString("Longitude", ret.getLongitude());
			// commit writes synchronously, and here it runs on the worker thread that called this
			// method.
			editor.commit();
		}
	}

	/**
	 * Show reg result.
	 * 
	 * @param b
	 *            the b
	 */
	private void showRegResult(boolean b) {
		// The text starts as the failure message and switches to success only when b is true, so
		// one dialog serves both outcomes.
		String strShow = act.getResources().getString(R.string.optfail);
		if (b) {
			strShow = act.getResources().getString(R.string.optsuccess);
		}

		// 消息对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it and the user
		// must pick a button.
		builder.setTitle("Register").setMessage(strShow).setCancelable(false)
				.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					// Confirm leads to LoginActivity and finishes this activity, on success and on
					// failure alike.
					public void onClick(DialogInterface dialog, int id) {
						// 确认后去登录页面
						Intent intent = new Intent();
						intent.setClass(act, LoginActivity.class);
						act.startActivity(intent);
						act.finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog, which leaves the filled form in place for
					// another attempt.
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		// 显示提示
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Check input.
	 * 
	 * @return true, if successful
	 */
	private boolean checkInput() {
		boolean b = false;
		// && stops at the first failing check, so exactly one error dialog appears. For example, a
		// fully filled form with a bad email shows only the checkmail message, and the user ID is
		// never examined.
		if (this.checkAllInputed() && this.checkMailId() && this.checkUserId() && this.checkCfmPwd()
				&& this.checkNumber()) {
			b = true;
		}

		return b;
	}

	/**
	 * Check all inputed.
	 * 
	 * @return true, if successful
	 */
	private boolean checkAllInputed() {
		boolean b = false;

		// Every field must hold at least one non-space character. The password fields are trimmed
		// too, so a password of spaces alone counts as empty.
		if (etMail.getText().toString().trim().length() > 0 && etUid.getText().toString().trim().length() > 0
				&& etMobileval1.getText().toString().trim().length() > 0
				&& etMobileval2.getText().toString().trim().length() > 0
				&& etMobileval3.getText().toString().trim().length() > 0
				&& etPassword.getText().toString().trim().length() > 0
				&& etCfmPass.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b;
	}

	/**
	 * Check user id.
	 * 
	 * @return true, if successful
	 */
	private boolean checkUserId() {
		// Util.checkUserId decides which user IDs are valid; this method only adds the error
		// dialog.
		boolean b = Util.checkUserId(etUid.getText().toString().trim());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkuser));
		}
		return b;
	}

	/**
	 * Check cfm pwd.
	 * 
	 * @return true, if successful
	 */
	private boolean checkCfmPwd() {
		boolean b = false;

		// The comparison uses trimmed text, so "abc " and "abc" count as matching.
		if (etPassword.getText().toString().trim().equals(etCfmPass.getText().toString().trim())) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkcfmpwd));
		}

		return b;
	}

	/**
	 * Check mail id.
	 * 
	 * @return true, if successful
	 */
	private boolean checkMailId() {
		// This follows the same pattern as checkUserId and leaves the format rule to
		// Util.checkMail.
		boolean b = Util.checkMail(etMail.getText().toString().trim());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkmail));
		}
		return b;
	}

	/**
	 * Check number.
	 * 
	 * @return true, if successful
	 */
	private boolean checkNumber() {
		// Each of the three parts must pass Util.checkPhoneNo on its own. The raw text is checked,
		// while the text later sent is trimmed.
		boolean b = false;
		// 校验电话各段
		if (Util.checkPhoneNo(etMobileval1.getText().toString()) && Util.checkPhoneNo(etMobileval2.getText().toString())
				&& Util.checkPhoneNo(etMobileval3.getText().toString())) {
			b = true;
		}
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkphone));
		}

		return b;

	}

	/**
	 * The handler.
	 */
	private Handler handler = new Handler() {
		// The handler is created along with the field initializers, on the thread that builds this
		// view, so handleMessage runs on that thread; the worker thread only posts to it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other what value are ignored.
			if (msg.what == 0) {
				boolean b = msg.getData().getBoolean("rsl");

				// from is the same value read in the constructor, so handler and the worker thread
				// always take matching branches.
				if ("facebook".equals(from)) {
					// 保存登录后的登录人
					if (b) {
						String strUid = etUid.getText().toString().trim();
						String strPassword = etPassword.getText().toString().trim();
						// On success, the password is stored in the "passwordFile" preferences
						// with the user ID as key, and login_status is set to "logined" before
						// leaving.
						act.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit()
								.putString(strUid, strPassword).commit();
						act.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit()
								.putString("login_status", "logined").commit();
						// 登录成功后到主页面
						Intent intent = new Intent();
						// A successful registration on this path skips both the result dialog and
						// the login screen, going straight to MainActivity and finishing this
						// activity.
						intent.setClass(act, MainActivity.class);
						act.startActivity(intent);
						act.finish();
					} else {
						// A failure on this path shows only a toast and keeps the form open,
						// unlike the plain path, which always shows the dialog.
						Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
					}
				} else {
					// Plain registration reports both outcomes through the dialog in
					// showRegResult.
					showRegResult(b);
				}
			}
		}
	};
}
