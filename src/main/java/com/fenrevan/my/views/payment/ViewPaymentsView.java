/*
 * Builds a payments screen with Unpaid, Product and Service tabs. It fetches the payment list for
 * the chosen tab on a worker thread and rebuilds the rows on the main thread. The constructor
 * shows a progress dialog and starts run(), which loads the data and posts to handler; tab taps go
 * through refreshList and handler_sub message 0 instead. Each row's view id is its list index,
 * which keys hmpid, hmptype and hmpno so a tap can open the matching detail screen. On the Unpaid
 * tab, Pay All leads to a password check (message 1), then a dialog comparing the amount due with
 * the prepaid balance, then either a payment (message 3) or a payment followed by the top-up
 * screen (message 2).
 */
package com.fenrevan.my.views.payment;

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
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.activity.payment.ProductDetailActivity;
import com.fenrevan.my.activity.payment.ServiceDetailActivity;
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.activity.payment.UnpaidDetailActivity;
import com.fenrevan.my.activity.payment.ViewPaymentsActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ViewConstructor", "DefaultLocale", "HandlerLeak" })
public class ViewPaymentsView extends BizBaseView implements Runnable {
	ImageButton ibunpaid, ibproduct, ibservice;
	private LinearLayout llBankBtns, llBody;
	// Selected tab name, passed as-is to getPaymentListByStatus. It also decides which tab
	// changeBtns highlights, whether Pay All appears and which detail screen a row tap opens.
	String bankSel = "Unpaid";
	// Payment list for the current tab, replaced by initData on a worker thread. A null or empty
	// list produces no rows and no Pay All button.
	List<PaymentInfo> lst;
	LinearLayout llEdit;
	ScrollView sc;
	// Row containers indexed by list position, reallocated to lst.size() on every rebuild.
	private LinearLayout tv_pn[];
	TextView tvunpaid, tvproduct, tvservice;
	EditText etPwd;
	// These three maps are keyed by the row index as a string, the same number given to the row's
	// setId. initList clears all three before a rebuild, so the keys run from 0 to n-1 for the
	// current list only.
	HashMap<String, String> hmpid = new HashMap<String, String>();
	HashMap<String, String> hmptype = new HashMap<String, String>();
	HashMap<String, String> hmpno = new HashMap<String, String>();
	// Sum of the unpaid totals on the Unpaid tab, built row by row in showProduct. It is sent to
	// the top-up screen as unpaidamnt.
	double damount;
	// Set by handler_sub message 1: true when the prepaid balance is below the amount due.
	// ConfirmPayListener then goes to top-up instead of paying.
	boolean bTop;

	// Shared by every row. The tapped view's id is turned back into the string key to find its
	// payment id and type; an id that was never put yields null for both.
	private OnClickListener tvListen = new OnClickListener() {
		public void onClick(View v) {
			String pid = hmpid.get(String.valueOf(v.getId()));
			String ptype = hmptype.get(String.valueOf(v.getId()));
			toDetailActivity(pid, ptype);
		}
	};

	public ViewPaymentsView(final Activity activity) {
		super(activity);
		act = activity;
		initController();
	}

	// The worker thread starts before llBody is created. handler is bound to the looper of the
	// constructing thread, so its initBody call cannot run before this method returns and llBody
	// exists.
	private void initController() {
		initLeftRight();
		showSuperDialog();
		Thread t = new Thread(this);
		t.start();

		llBody = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);
	}

	// Tapping the header icon opens PaymentActivity and finishes this activity, so it is not left
	// underneath.
	private void initLeftRight() {
		tvTitle.setText("Payments");// payment

		ivIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, PaymentActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}

	// The tab bar is added to llBody before the list so it sits above the scrolling rows.
	private void initBody() {
		initBankBtns();
		initList();
	}

	/**
	 * 初始化银行按钮组
	 */
	private void initBankBtns() {
		// The three tab cells are built the same way, each inside a wrapper with the bgbtnsel
		// background. A click only sets bankSel and reloads; the highlight is reapplied by
		// changeBtns when the body is rebuilt.
		llBankBtns = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBankBtns.setOrientation(LinearLayout.HORIZONTAL);
		llBody.addView(llBankBtns, llp);

		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bgbtnsel);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBankBtns.addView(ll01, llp);
		tvunpaid = new TextView(act);
		tvunpaid.setBackgroundResource(R.drawable.bgsel);
		tvunpaid.setText("Unpaid");
		tvunpaid.setTextColor(android.graphics.Color.BLACK);
		tvunpaid.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvunpaid.setGravity(Gravity.CENTER);
		// Cell widths of 106, 107 and 107 units add up to 320 across the 40-unit-high bar.
		llp = new LayoutParams(Util.getPxSizeFromStandDp(106, 0),
				Util.getPxSizeFromStandDp(40, 1));
		ll01.addView(tvunpaid, llp);
		tvunpaid.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bankSel = "Unpaid";
				refreshList();
			}
		});

		LinearLayout ll02 = new LinearLayout(act);
		ll02.setBackgroundResource(R.layout.bgbtnsel);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBankBtns.addView(ll02, llp);

		tvproduct = new TextView(act);
		tvproduct.setBackgroundResource(R.drawable.bgsel);
		tvproduct.setText("Product");
		tvproduct.setTextColor(android.graphics.Color.BLACK);
		tvproduct.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvproduct.setGravity(Gravity.CENTER);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(107, 0),
				Util.getPxSizeFromStandDp(40, 1));
		ll02.addView(tvproduct, llp);
		tvproduct.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bankSel = "Product";
				refreshList();
			}
		});

		LinearLayout ll03 = new LinearLayout(act);
		ll03.setBackgroundResource(R.layout.bgbtnsel);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBankBtns.addView(ll03, llp);

		tvservice = new TextView(act);
		tvservice.setBackgroundResource(R.drawable.bgsel);
		tvservice.setText("Service");
		tvservice.setTextColor(android.graphics.Color.BLACK);
		tvservice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvservice.setGravity(Gravity.CENTER);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(107, 0),
				Util.getPxSizeFromStandDp(40, 1));
		ll03.addView(tvservice, llp);
		tvservice.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bankSel = "Service";
				refreshList();
			}
		});

		// Every tab was given bgsel above; this call switches two of them to bgunsel so only
		// bankSel's tab looks selected.
		changeBtns();
	}

	// Adds the Pay All button under the Unpaid rows. Each tap creates a new password field stored
	// in etPwd, and ConfirmPayPwdListener later reads it on a worker thread.
	private void initPayBtns(LinearLayout llB) {
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		ll03.setBackgroundResource(R.drawable.bgbluebtn2);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER;
		llB.addView(ll03, llp);
		TextView tvviewpay = new TextView(act);
		tvviewpay.setText("Pay All");
		tvviewpay.setTextColor(Color.WHITE);
		tvviewpay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvviewpay.setGravity(Gravity.CENTER);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llp.gravity = Gravity.CENTER;
		ll03.addView(tvviewpay, llp);
		tvviewpay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				etPwd = new EditText(act);
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				etPwd.setFocusable(true);
				etPwd.setFocusableInTouchMode(true);
				etPwd.requestFocus();

				InputMethodManager inputManager = (InputMethodManager) etPwd
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etPwd, 0);

				// The first showSoftInput runs before etPwd is placed in the dialog. This timer
				// asks for the keyboard again after 300 ms, on the Timer's own thread, once the
				// dialog has been shown.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) act
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(etPwd, 2);
						inputManager.toggleSoftInput(2, 1);
					}

				}, 300);
				// 65daigou ID password 为前缀
				new AlertDialog.Builder(act)
						.setMessage(
								"65daigou "
										+ "ID password"
										+ " "
										+ "\n ID:"
										+ CacheFacade.getNickNameFromCache())
						.setView(etPwd).setPositiveButton("Confirm",
								new ConfirmPayPwdListener())
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
	}

	// Rebuilds the list inside a new ScrollView. The id maps are cleared first so their keys
	// describe only the list being drawn. Pay All is added only on the Unpaid tab and only when
	// there is at least one row.
	private void initList() {
		sc = new ScrollView(act);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llBody.addView(sc, llp);
		LinearLayout llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llBack.setBackgroundColor(act.getResources().getColor(R.color.bgproducts));
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		sc.addView(llBack, llp);
		hmpid.clear();
		hmpno.clear();
		hmptype.clear();
		damount = 0;
		if (lst != null && lst.size() > 0) {
			int iNum = 0;
			tv_pn = new LinearLayout[lst.size()];
			// Each row is followed by a separator from showLine; iNum is the row's index, used as
			// its view id and map key.
			for (PaymentInfo pi : lst) {
				showProduct(llBack, pi, iNum);
				iNum++;

				showLine(llBack);
			}
			if ("Unpaid".equals(bankSel))
				initPayBtns(llBack);
		}
	}

	// A row has a 150-unit left column with the payment number, the type label and the creation
	// time, then a 120-unit right column with the total, then an empty trailing container. For
	// example, a total of "12.5" is shown as "RM12.50". A null or non-numeric total makes
	// parseDouble throw here, which stops the whole rebuild.
	private void showProduct(LinearLayout llBack, PaymentInfo pi, int i) {
		LinearLayout llPro = new LinearLayout(act);
		llPro.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llBack.addView(llPro, llp);
		// setId(i) gives the rows ids 0 to n-1, matching the keys put into the maps just below.
		tv_pn[i] = llPro;
		tv_pn[i].setId(i);
		tv_pn[i].setOnClickListener(tvListen);
		hmpid.put(String.valueOf(i), pi.getPaymentId());
		hmpno.put(String.valueOf(i), pi.getParentNumber());
		hmptype.put(String.valueOf(i), pi.getPaymentType());
		// damount is reset in initList before each rebuild of the body, so each row counts once.
		if ("Unpaid".equals(bankSel) && "N".equals(pi.getIsPayed())) { // 如果是Unpaid未支付页面，汇总
			damount += Double.parseDouble(pi.getTotal());
		}
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPro.addView(ll01, llp);
		TextView tv01 = new TextView(act);
		tv01.setText(pi.getPaymentNumber());
		tv01.setTextColor(android.graphics.Color.BLACK);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll01.addView(tv01, llp);
		TextView tv02 = new TextView(act);
		tv02.setText(Util.changeTypeName(pi.getPaymentType()) + " Payment");
		tv02.setTextColor(android.graphics.Color.BLACK);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll01.addView(tv02, llp);
		TextView tv03 = new TextView(act);
		tv03.setText(Util.getShowTimeNoSec(pi.getCreateDate()));
		tv03.setTextColor(act.getResources().getColor(
				R.drawable.gray));
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll01.addView(tv03, llp);
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(120, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPro.addView(ll02, llp);
		TextView tv04 = new TextView(act);
		tv04.setGravity(Gravity.RIGHT);
		tv04.setText("RM"
				+ String.format("%.2f",
						Double.parseDouble(pi.getTotal())));
		// The color parts are parsed from hex: 00, 99 and CC give rgb(0, 153, 204).
		tv04.setTextColor(Color.rgb(Integer.parseInt("00", 16),
				Integer.parseInt("99", 16), Integer.parseInt("CC", 16)));
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		llp = new LayoutParams(Util.getPxSizeFromStandDp(120, 0),
				LayoutParams.WRAP_CONTENT);
		ll02.addView(tv04, llp);
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		llPro.addView(ll03, llp);
	}

	// Any bankSel other than Service or Product highlights the Unpaid tab.
	private void changeBtns() {
		if ("Service".equals(bankSel)) {
			tvservice.setBackgroundResource(R.drawable.bgsel);
			tvproduct.setBackgroundResource(R.drawable.bgunsel);
			tvunpaid.setBackgroundResource(R.drawable.bgunsel);
		} else if ("Product".equals(bankSel)) {
			tvservice.setBackgroundResource(R.drawable.bgunsel);
			tvproduct.setBackgroundResource(R.drawable.bgsel);
			tvunpaid.setBackgroundResource(R.drawable.bgunsel);
		} else {
			tvservice.setBackgroundResource(R.drawable.bgunsel);
			tvproduct.setBackgroundResource(R.drawable.bgunsel);
			tvunpaid.setBackgroundResource(R.drawable.bgsel);
		}
	}

	// Runs off the main thread; damount is left to initList, which clears it on the main thread
	// before showProduct adds the rows again.
	private void initData() {
		bf.getUserInfo();
		lst = bf.getPaymentListByStatus(bankSel);
	}

	// Loads on a worker thread and posts message 0, so handler_sub clears llBody and runs initBody
	// on the main thread. Unlike run(), this path shows no progress dialog.
	private void refreshList() {
		new Thread(new Runnable() {
			public void run() {
				initData();
				Message msg = new Message();
				msg.what = 0;
				handler_sub.sendMessage(msg);
			}
		}).start();
	}

	// On the Unpaid tab every row opens UnpaidDetailActivity. On the other tabs, a type ending in
	// "Production" opens ProductDetailActivity and any other type opens ServiceDetailActivity.
	// Only pid is passed along; a null ptype on those tabs throws NullPointerException.
	private void toDetailActivity(String pid, String ptype) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("pid", pid);
		intent.putExtras(bdl);
		if (!"Unpaid".equals(bankSel)) {
			if (ptype.endsWith("Production"))
				intent.setClass(act, ProductDetailActivity.class);
			else
				intent.setClass(act, ServiceDetailActivity.class);
		} else
			intent.setClass(act, UnpaidDetailActivity.class);
		act.startActivity(intent);
	}

	// Main-thread receiver for worker results, where each result arrives as a boolean under "rsl".
	// Message 0 rebuilds the body, 1 carries the password check, 2 the payment made before top-up,
	// and 3 the plain payment.
	private Handler handler_sub = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				llBody.removeAllViews();
				initBody();
			} else if (1 == msg.what) {
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					// The amount due is recomputed from lst by getPayAmount, as a two-decimal
					// string, rather than read from damount.
					String amnt = getPayAmount();
					String prepay = (String) DgApplication.getInstance()
							.getMemMapByKey("PrepayBalance");
					String sgoto = "";
					// Example: a balance of 50.00 and an amount of 80.00 give -30, so the button
					// reads Top Up and bTop is true. A balance of 100 gives 20 and Confirm. An
					// equal balance gives 0, which counts as enough.
					if ((Double.valueOf(prepay) - Double.valueOf(amnt)) < 0) {
						sgoto = "Top Up";
						bTop = true;
					} else {
						sgoto = "Confirm";
						bTop = false;
					}
					String message = act.getResources().getString(
							R.string.amountinfo)
							+ "    "
							+ "RM"
							+ amnt
							+ "\n"
							+ act.getResources().getString(R.string.prepayinfo)
							+ "   " + "RM" + prepay;

					new AlertDialog.Builder(act)
							.setMessage(message)
							.setPositiveButton(sgoto, new ConfirmPayListener())
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					Toast.makeText(act,
							act.getResources().getString(R.string.verifypassword),
							Toast.LENGTH_LONG).show();
				}
			} else if (2 == msg.what) {
				String s;
				boolean b = msg.getData().getBoolean("rsl");
				if (b)
					s = act.getResources().getString(R.string.optsuccess);
				else
					s = act.getResources().getString(R.string.optfail);
				Toast.makeText(act, s, Toast.LENGTH_LONG).show();
			} else if (3 == msg.what) {
				// On success, the OK button restarts ViewPaymentsActivity and finishes this one,
				// so the list is loaded from scratch.
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					new AlertDialog.Builder(act)
							.setMessage(
									act.getResources().getString(
											R.string.paysucc))
							.setPositiveButton("OK", new OkListener()).show();
				} else {
					Toast.makeText(act,
							act.getResources().getString(R.string.optfail),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private class OkListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setClass(act, ViewPaymentsActivity.class);
			act.startActivity(intent);
			act.finish();
		}
	}

	// When bTop is set, this starts the same confirmPayment call as pay() but reports through
	// message 2. It then finishes this activity and opens TopupActivity with damount, the flag "Y"
	// and every payment id from getAllPids. Otherwise it runs pay().
	private class ConfirmPayListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			if (bTop) {
				justpay();
				act.finish();
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				bdl.putDouble("unpaidamnt", damount);
				bdl.putString("unpaidflag", "Y");
				bdl.putString("pids", getAllPids());
				intent.putExtras(bdl);
				intent.setClass(act, TopupActivity.class);
				act.startActivity(intent);
			} else
				pay();
		}
	}

	// The password check runs on a worker thread, like every other bf call in this class, and
	// hands its result back to handler_sub as message 1.
	private class ConfirmPayPwdListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// 验证密码是否正确
			new Thread(new Runnable() {
				public void run() {
					// etPwd is the field created by the most recent Pay All tap.
					String pwd = etPwd.getText().toString().trim();
					boolean b = bf.checkPassword(pwd);
					Message msg = new Message();
					msg.what = 1;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					handler_sub.sendMessage(msg);
				}
			}).start();
		}
	}

	// Sends the unpaid payment numbers together with the app's version string. The result comes
	// back as message 2, which only shows a success or failure toast.
	private void justpay() {
		new Thread(new Runnable() {
			public void run() {
				String pno = getPaymentNumbers();
				boolean b = bf.confirmPayment(pno,
						act.getResources().getString(R.string.version));
				Message msg = new Message();
				msg.what = 2;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler_sub.sendMessage(msg);
			}
		}).start();
	}

	// Same request as justpay, but the result comes back as message 3, which shows the
	// payment-success dialog or a failure toast.
	private void pay() {
		new Thread(new Runnable() {
			public void run() {
				String pno = getPaymentNumbers();
				boolean b = bf.confirmPayment(pno,
						act.getResources().getString(R.string.version));
				Message msg = new Message();
				msg.what = 3;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler_sub.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取支付总额，仅针对Unpaid列表
	 */
	@SuppressLint("DefaultLocale")
	private String getPayAmount() {
		// Sums the totals of the rows whose isPayed is "N" and formats the sum with two decimals.
		// For example, 10.5 and 4.25 give "14.75"; a null or empty list gives "0.00".
		double damnt = 0;
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				PaymentInfo pi = lst.get(i);
				if ("N".equals(pi.getIsPayed())) {
					damnt += Double.valueOf(pi.getTotal());
				}
			}
		}
		return String.format("%.2f", damnt);
	}

	// Joins the payment numbers of the unpaid rows, each followed by a comma, so two rows P1 and
	// P2 give "P1,P2,". No unpaid rows gives an empty string.
	private String getPaymentNumbers() {
		String s = "";
		if (lst != null && lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				PaymentInfo pi = lst.get(i);
				if ("N".equals(pi.getIsPayed())) {
					s += pi.getPaymentNumber() + ",";
				}
			}
		}
		return s;
	}

	// Target of the thread started in initController. It loads the first list while the progress
	// dialog is showing.
	public void run() {
		initData();
		handler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeSuperDialog();
			initBody();
		}
	};

	// Joins the payment ids of every row in hmpid, paid or not, and strips the final comma.
	// HashMap iteration order is unspecified, so the ids need not follow row order.
	private String getAllPids() {
		String s = "";
		Iterator<?> iter = hmpid.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			s += hmpid.get(key) + ",";
		}
		// With no rows, s stays empty and is returned unchanged; otherwise "a,b," becomes "a,b".
		if (s.length() > 0) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
