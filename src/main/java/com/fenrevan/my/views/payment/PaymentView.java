/*
 * Builds the payment screen for an activity. The constructor sets up the header with a title, a
 * back icon and a refresh button, then shows a progress dialog and starts a worker thread. That
 * thread runs `run`, which loads the payment summary, the user info and the unpaid payment list
 * through `bf`, then posts an empty message to `handler`. The handler closes the dialog and builds
 * the body: a card with available and pending amounts plus a Top Up button, then a card with the
 * unpaid amount plus a View & Pay button. `pysm` and `bUnpaidFlag` are written on the worker
 * thread and read later, when the body is built and when buttons are clicked.
 */
package com.fenrevan.my.views.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.payment.PaymentActivity;
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.activity.payment.ViewPaymentsActivity;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.data.PaymentSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.List;

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class PaymentView extends BizBaseView implements Runnable {

	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();

	boolean checkedall = false;

	// Set to true by `initData` when the unpaid list holds at least one entry, and never cleared
	// here. It chooses where the Top Up button leads.
	boolean bUnpaidFlag = false;

	private LinearLayout llTopups, llviewpay;
	PaymentSummary pysm;

	List<PaymentInfo> lst;

	// Field initializers, including `handler`, run right after `super` returns. So the handler
	// exists before `initController` starts the worker thread that sends it a message.
	public PaymentView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}

	// A `Handler` built with no arguments is bound to the looper of the thread that constructs the
	// view. `initBody` therefore runs there, and only after `initData` has filled `pysm` and
	// `bUnpaidFlag`.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeSuperDialog();
			initBody();
		}
	};

	/**
	 * Loads the payment summary, the user info and the unpaid payments.
	 */
	private void initData() {
		// Runs on the worker thread, so it must not touch views. The UI is built later from these
		// fields.
		pysm = bf.getPaymentSummary();
		bf.getUserInfo();
		// Example: a list of two unpaid payments sets the flag, so Top Up opens `UnpaidActivity`.
		// A null or empty list leaves it false, so Top Up opens `TopupActivity`.
		lst = bf.getPaymentListByStatus("Unpaid");
		if (lst != null && lst.size() > 0) {
			bUnpaidFlag = true;
		}
	}

	// The header is set up first and the dialog is shown before the thread starts, so the dialog
	// covers the whole load. The thread runs this view's `run` method.
	private void initController() {
		initLeftRight();
		showSuperDialog();
		Thread thread = new Thread(this);
		thread.start();
	}

	private void initLeftRight() {
		tvTitle.setText("Payment");
		// The back icon opens `MainActivity` and finishes the current activity, so it is not left
		// on the back stack.
		ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});

		initBtnRight();
	}

	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setBackgroundResource(R.drawable.btnrefresh);
		ivRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// `llp` is a shared layout-params field. Each block assigns a new instance before adding a
		// view, so earlier views keep their own params.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(40, 0);
		llHead.addView(ivRightBtn, llp);
	}

	// The call order fixes the vertical order inside `llMain`: the top-up card and its button
	// first, then the unpaid card and its button.
	private void initBody() {
		initTopups();
		initViewpay();
	}

	// Builds a bordered vertical card holding two white 60-unit-high rows, each with a gray label
	// over a black amount. Below the card it adds a separate blue Top Up button.
	private void initTopups() {
		llTopups = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(15, 1);
		llp.gravity = Gravity.CENTER;
		llTopups.setOrientation(LinearLayout.VERTICAL);
		llTopups.setBackgroundResource(R.layout.shap_bg_list);
		llTopups.setPadding(1, 1, 1, 1);
		llMain.addView(llTopups, llp);

		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llTopups.addView(ll01, llp);

		LinearLayout ll0101 = new LinearLayout(act);
		ll0101.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(ll0101, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Amount Available");
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		ll0101.addView(tv01);

		TextView tv01val = new TextView(act);
		// When the summary failed to load, the value text stays empty. Without the check it would
		// read "RM null".
		if (pysm != null) {
			tv01val.setText("RM " + pysm.getAmountAvailable());
		}
		tv01val.setTextColor(Color.BLACK);
		tv01val.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		ll0101.addView(tv01val);

		showLine(llTopups);

		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		ll02.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llTopups.addView(ll02, llp);

		LinearLayout ll0201 = new LinearLayout(act);
		ll0201.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll02.addView(ll0201, llp);

		TextView tv02 = new TextView(act);
		tv02.setText("Amount Pending Verification");
		tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		ll0201.addView(tv02);

		TextView tv02val = new TextView(act);
		if (pysm != null) {
			tv02val.setText("RM " + pysm.getAmountPendingVerification());
		}
		tv02val.setTextColor(Color.BLACK);
		tv02val.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		ll0201.addView(tv02val);

		showLine(llTopups);
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		ll03.setBackgroundResource(R.drawable.bgbluebtn2);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER;
		// The button is added to `llMain`, not to the card, so it sits below the card and spans
		// the full width.
		llMain.addView(ll03, llp);

		TextView tvviewpay = new TextView(act);
		tvviewpay.setText("Top Up");
		tvviewpay.setTextColor(Color.WHITE);
		tvviewpay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		tvviewpay.setGravity(Gravity.CENTER);
		// The label is added with the same `MATCH_PARENT` params object used for `ll03`. It fills
		// the button strip, and `setGravity` centers the text within it.
		llp.gravity = Gravity.CENTER;
		ll03.addView(tvviewpay, llp);
		tvviewpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time and reflects the last completed load. With unpaid
				// payments present, the user is sent to `UnpaidActivity` with `src` set to
				// "Payment" instead of the top-up screen.
				if (bUnpaidFlag) {
					Intent intent = new Intent();
					Bundle bdl = new Bundle();
					bdl.putString("src", "Payment");
					intent.putExtras(bdl);
					intent.setClass(act, UnpaidActivity.class);
					act.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(act, TopupActivity.class);
					act.startActivity(intent);
				}

			}
		});
	}

	// Builds the second card in the same pattern as `initTopups`: one white row showing the unpaid
	// orders amount, then a green View & Pay button below the card in `llMain`.
	private void initViewpay() {
		llviewpay = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER;
		llviewpay.setBackgroundResource(R.layout.shap_bg_list);
		llviewpay.setPadding(1, 1, 1, 1);
		llviewpay.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llviewpay, llp);

		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llviewpay.addView(ll01, llp);

		LinearLayout ll0101 = new LinearLayout(act);
		ll0101.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(ll0101, llp);

		TextView tv03 = new TextView(act);
		tv03.setText("Unpaid payment");
		tv03.setTextColor(act.getResources().getColor(R.drawable.gray));
		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0101.addView(tv03, llp);

		TextView tv03val = new TextView(act);
		if (pysm != null) {
			tv03val.setText("RM " + pysm.getUnpaidOrdersAmount());
		}
		tv03val.setTextColor(Color.BLACK);
		tv03val.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0101.addView(tv03val, llp);

		// The separator goes after the only row, so it lines the bottom edge of the card above the
		// green button.
		showLine(llviewpay);
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		ll02.setBackgroundResource(R.drawable.bggreenbtn2);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llMain.addView(ll02, llp);

		TextView tvviewpay = new TextView(act);
		tvviewpay.setText("View & Pay");
		tvviewpay.setTextColor(Color.WHITE);
		tvviewpay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		tvviewpay.setGravity(Gravity.CENTER);
		// As with Top Up, the label reuses the button strip's `MATCH_PARENT` params, and the whole
		// strip area is clickable text.
		llp.gravity = Gravity.CENTER;
		ll02.addView(tvviewpay, llp);
		tvviewpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, ViewPaymentsActivity.class);
				act.startActivity(intent);
			}
		});
	}

	// Rather than reloading in place, this finishes the activity and starts a new
	// `PaymentActivity`. A fresh view is constructed, which shows the dialog, reloads the data on
	// a new thread and rebuilds the body.
	private void refresh() {
		act.finish();
		Intent intent = new Intent(act, PaymentActivity.class);
		act.startActivity(intent);
	}

	@Override
	public void run() {
		initData();
		handler.sendEmptyMessage(0);
	}

}
