/*
 * Shows the offset details for one order and lets the user agree to the offset, cancel the order
 * or reply. The constructor builds the title and an empty body, then starts a worker thread that
 * runs run(). That thread calls initData to fetch details through bf and then signals handlerMain,
 * which builds the info panel and buttons on the UI thread. Button actions call bf on their own
 * worker threads and post the boolean outcome to handler under codes 0 to 3. On success, handler
 * toasts where needed and finishes the activity with RESULT_OK.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.ReplyActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.OffsetDetailInfo;
import com.fenrevan.my.data.OffsetDetailRet;
import com.fenrevan.my.views.BizBaseView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class OffsetView extends BizBaseView implements Runnable {
	LinearLayout llBody;
	LinearLayout llBtns;
	/**
	 * odr holds the whole fetched result and odi its first entry; the body is built only when odi
	 * is non-null.
	 */
	OffsetDetailRet odr;
	OffsetDetailInfo odi;
	
	/**
	 * Replaced with a new EditText on every Agree tap; ConfirmPayPwdListener reads whichever
	 * instance is current, from a worker thread.
	 */
	EditText etPwd;
	EditText etReply;
	
	/**
	 * oid, orderstatus and rid come from the launching Intent's extras and are filled in by
	 * initData on the worker thread.
	 */
	String oid;
	String orderstatus;
	String rid;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the view, and
	 * toasts and finish() run there rather than on the worker threads. Codes: 0 agree, 1 cancel
	 * order, 2 put into cart, 3 password rejected. Codes 0 and 1 toast success before finishing,
	 * code 2 finishes silently, and a false result shows the failure toast and leaves the screen
	 * open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Bundle.getBoolean yields false when the key is absent, so a missing result
				// counts as failure.
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					String s = OffsetView.this.act.getResources().getString(R.string.optsuccess);
					Toast.makeText(OffsetView.this.act, s, Toast.LENGTH_LONG).show();

					Intent i = new Intent();
					act.setResult(Activity.RESULT_OK, i);
					act.finish();
				} else {
					String s = OffsetView.this.act.getResources().getString(R.string.optfail);
					Toast.makeText(OffsetView.this.act, s, Toast.LENGTH_LONG).show();
				}
			} else if (1 == msg.what) {
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					String s = OffsetView.this.act.getResources().getString(R.string.optsuccess);
					Toast.makeText(OffsetView.this.act, s, Toast.LENGTH_LONG).show();

					Intent i = new Intent();
					act.setResult(Activity.RESULT_OK, i);
					act.finish();
				} else {
					String s = OffsetView.this.act.getResources().getString(R.string.optfail);
					Toast.makeText(OffsetView.this.act, s, Toast.LENGTH_LONG).show();
				}
			} else if (2 == msg.what) {
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					Intent i = new Intent();
					act.setResult(Activity.RESULT_OK, i);
					act.finish();
				} else {
					Toast.makeText(OffsetView.this.act, OffsetView.this.act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
				}
			} else if (3 == msg.what) {
				// Code 3 messages carry no Bundle, which is why this branch reads none.
				Toast.makeText(OffsetView.this.act, OffsetView.this.act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
			}
		}
	};

	public OffsetView(Activity activity) {
		super(activity);
		// act must be set before initController, because the title, body and listeners all use it.
		this.act = activity;
		initController();
	}

	/**
	 * Runs on the worker thread. When the list is null or empty, odi stays null and initBody adds
	 * nothing, so the screen shows only the title.
	 */
	private void initData() {
		Intent i = act.getIntent();
		oid = i.getStringExtra("oid");
		rid = i.getStringExtra("rid");
		// The second argument 0 is passed as is.
		odr = bf.getOffsetDetails(oid, 0);
		
		orderstatus = i.getStringExtra("orderstatus");
		if (odr != null && odr.getOsdiLst() != null
				&& odr.getOsdiLst().size() > 0) {
			odi = odr.getOsdiLst().get(0);
		}
	}

	private void initController() {
		initLeftRight();
		
		llBody = new LinearLayout(act);
		// llBody is attached empty here and filled later by refreshBody once the data arrives.
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		this.llMain.addView(llBody, llp);
		
		// Load the data off the UI thread; the body is built once it arrives
		Thread thread = new Thread(this);
		thread.start();
	}

	private void initLeftRight() {
		tvTitle.setText("Offset");
		// The back icon reports RESULT_OK too, the same result as a successful operation.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				act.setResult(Activity.RESULT_OK, i);
				act.finish();
			}
		});
	}

	private void initBody() {
		if (odi != null) {
			initInfo();
			initBtns();
		}
	}
	
	/**
	 * Clearing first keeps a repeated refresh from stacking a second panel and button row.
	 */
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	/**
	 * Builds five label/value rows separated by showLine. The two amounts are prefixed with a yuan
	 * sign, and the pay date is formatted by Util.getShowTimeNoSec.
	 */
	private void initInfo() {
		LinearLayout llInfo = new LinearLayout(act);
		llInfo.setBackgroundResource(R.layout.shap_bg_list);
		llInfo.setPadding(1, 1, 1, 1);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300 , 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20 , 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10 , 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10 , 0);
		llBody.addView(llInfo, llp);
		showInfos(llInfo, "Type", odi.getOffsetType());
		showLine(llInfo);
		showInfos(llInfo, "Topup Amount", "￥"+odi.getReplenishAmount());
		showLine(llInfo);
		showInfos(llInfo, "Refund Amount", "￥"+odi.getRefundAmount());
		showLine(llInfo);
		showInfos(llInfo, "Offset Remark", odi.getNote());
		showLine(llInfo);
		showInfos(llInfo, "Pay Date", Util.getShowTimeNoSec(odi.getPayDate()));
	}

	/**
	 * The buttons are added left to right: the cancel/reply button first, then Agree.
	 */
	private void initBtns() {
		llBtns = new LinearLayout(act);
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20 , 0);
		llBody.addView(llBtns, llp);
		
		initBtnCancel();
		initBtnAgree();
	}
	
	private void initBtnCancel() {
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgorgbtn);
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16 , 0));
		tvsel.setShadowLayer(1f, -2.0f, 0, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30 , 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20 , 0);
		llBtns.addView(tvsel, llp);
		
		// Calling equals on the literal makes a null orderstatus fall through to the Reply branch,
		// as does any status other than these two.
		if ("Purchasing".equals(orderstatus) || "Processing".equals(orderstatus)) {
			tvsel.setText("No,Cancel Order");
			tvsel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrder();
				}
			});
		} else {
			tvsel.setText("Reply");
			tvsel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toReplyActivity();
				}
			});
		}
	}

	private void initBtnAgree() {
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn);
		tvsel.setText("Agree");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16 , 0));
		tvsel.setShadowLayer(1f, -2.0f, 0, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30 , 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20 , 0);
		llBtns.addView(tvsel, llp);
		
		tvsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The new field value is what the Confirm listener later reads, so each dialog
					// checks the text typed into its own field.
					etPwd = new EditText(act);
					etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etPwd.setFocusable(true);
					etPwd.setFocusableInTouchMode(true);
					etPwd.requestFocus();
					final InputMethodManager inputManager = (InputMethodManager) etPwd
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(etPwd, 0);

					// Force the soft keyboard up once the dialog is showing
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) act
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(etPwd,
									InputMethodManager.SHOW_FORCED);
							inputManager.toggleSoftInput(
									InputMethodManager.SHOW_FORCED,
									InputMethodManager.HIDE_IMPLICIT_ONLY);
						}
					}, 300);

					// Confirm hands off to ConfirmPayPwdListener; Cancel only dismisses, with no
					// call to bf.
					new AlertDialog.Builder(act)
							.setMessage(
									"65daigou ID password \n ID:"
											+ CacheFacade
													.getNickNameFromCache())
							.setView(etPwd)
							.setPositiveButton("Confirm",
									new ConfirmPayPwdListener())
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
			}
		});
		
	}
	
	/**
	 * Any message, whatever its what, rebuilds the body. run() posts one after initData, so the
	 * views are built here on this handler's thread, never on the worker.
	 */
	@SuppressLint("HandlerLeak") private Handler handlerMain = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
        	refreshBody();
        }
    };
	
	/**
	 * Adds one row to llBack: the bold gray title sits in a 130-unit column and the value in a
	 * 150-unit column. The value is left-aligned only for "Offset Remark", which can be long text;
	 * other values are right-aligned.
	 */
	private void showInfos(LinearLayout llBack, String title, String sval) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText(title);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16 , 0));
		TextPaint tp = tv01.getPaint(); 
        tp.setFakeBoldText(true); 
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130 , 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10 , 0);
		llp.topMargin = Util.getPxSizeFromStandDp(5 , 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5 , 1);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		TextView tvType = new TextView(act);
		tvType.setText(sval);
		tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14 , 0));
		tvType.setTextColor(Color.BLACK);
		if( "Offset Remark".equals(title) ){
			tvType.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			tvType.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150 , 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(10 , 0);
		ll01.addView(tvType, llp);
	}

	/**
	 * "Put Into Cart" leads to putintoCart (code 2) and "OK" leads to doOk (code 1); both run bf
	 * calls off the UI thread.
	 */
	private void cancelOrder() {
		AlertDialog.Builder build = new AlertDialog.Builder(act);
		build.setMessage(act.getResources().getString(R.string.cancelorderinfo))
				.setPositiveButton("Put Into Cart",  
	                new android.content.DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        putintoCart();  
	                    }
	                })
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doOk();
					}
				}).show();
	}

	/**
	 * Passes oid, rid and src "offset" to ReplyActivity with request code 0; this screen stays
	 * open underneath.
	 */
	private void toReplyActivity() {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		bdl.putString("rid", this.rid);
		bdl.putString("src", "offset");
		intent.putExtras(bdl);
		intent.setClass(act, ReplyActivity.class);
		act.startActivityForResult(intent, 0);
	}

	/**
	 * Called from ConfirmPayPwdListener's worker thread, so the blocking bf.agreeAllOffset call
	 * stays off the UI thread; the outcome goes to handler as code 0.
	 */
	private void agreeOffset() {
		boolean b = bf.agreeAllOffset(oid);
		Message msg = new Message();
		msg.what = 0;
		Bundle bdl = new Bundle();
		bdl.putBoolean("rsl", b);
		msg.setData(bdl);
		handler.sendMessage(msg);
	}

	/**
	 * Cancels the order on a new thread and reports the result as code 1.
	 */
	private void doOk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean b = bf.cancelOrder(oid);
				Message msg = new Message();
				msg.what = 1;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Moves the order to the cart on a new thread and reports the result as code 2.
	 */
	private void putintoCart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean b = bf.putOrderToCart(oid);
				Message msg = new Message();
				msg.what = 2;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	
	/**
	 * Reads and trims the password on a new thread and checks it through bf.checkPassword. On
	 * success it runs agreeOffset on that same thread, so the agree call happens only after a
	 * passed check. On failure it posts code 3 and the dialog's entry is discarded.
	 */
	private class ConfirmPayPwdListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int i) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String pwd = etPwd.getText().toString().trim();
					boolean b = bf.checkPassword(pwd);
					if (b) {
						agreeOffset();
					} else {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	} 
}
