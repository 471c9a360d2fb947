/*
 * Shows one payment's details and lets the user start paying it. The constructor sets up the
 * header, then a worker thread loads the payment named by the activity's "pid" extra into pd and
 * posts message 0. The Handler then builds the summary, the "Detail" bar and the scrolling order
 * list on its own thread, so none of them runs before pd is loaded. The Pay button opens a
 * password dialog, and its Confirm listener passes the password, total and payment number to
 * ConfirmPayActivity.
 */
package com.fenrevan.my.views.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.payment.ConfirmPayActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.OrdersInPaymentInfo;
import com.fenrevan.my.data.PaymentDetail;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ViewConstructor")
public class UnpaidDetailView extends BizBaseView {
	LinearLayout llEdit;
	ImageButton ibunpaid;
	ImageButton ibproduct;
	ImageButton ibservice;
	/**
	 * Written on the loader thread and read on the thread that builds views and handles the Pay
	 * dialog; volatile makes the loader's write visible there.
	 */
	volatile PaymentDetail pd;
	ScrollView sc;
	/**
	 * Replaced on every Pay tap, so the Confirm listener always reads the field from the dialog
	 * currently showing.
	 */
	EditText etPwd;
	String amnt;
	boolean checkedall = false;
	String bankSel;

	public UnpaidDetailView(Activity activity) {
		super(activity);
		act = activity;
		initLeftRight();
		// load the payment detail off the UI thread, then build the body
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fills pd before the message is sent, so the handler never builds the body ahead
				// of the data.
				initData();
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread constructing this
	 * view, so handleMessage and the view building it triggers run on that thread rather than the
	 * loader thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message 0, sent once by the loader thread, builds the body; any other code is
			// ignored.
			case 0:
				initBody();
				break;
			}
		}
	};

	private void initData() {
		Intent intent = act.getIntent();
		// With no "pid" extra, pd stays null and the Confirm listener returns without doing
		// anything.
		if (intent.getStringExtra("pid") != null) {
			pd = bf.getPaymentDetail(intent.getStringExtra("pid"));
		}
	}

	private void initController() {
		initLeftRight();
		initBody();
	}

	private void initLeftRight() {
		tvTitle.setText("Payment Detail");
		tvLeft.setText("Back  ");
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		tvRight.setText("Pay");
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh EditText is needed each time because a view can have only one parent,
				// and the previous dialog may still hold the old one.
				etPwd = new EditText(act);
				// The prompt shows the nickname read from CacheFacade, so the user knows which ID
				// the password is for.
				new AlertDialog.Builder(act)
				.setMessage("65daigou ID password \n ID:"+ CacheFacade.getNickNameFromCache())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(etPwd)
				.setPositiveButton("Confirm",
						new ConfirmPayPwdListener())
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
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
	 * Each builder appends to llMain, so this call order is the on-screen order: summary, then
	 * title bar, then the scrolling list.
	 */
	private void initBody() {
		initSummary();
		initDetailTitle();
		initDetail();
	}

	private void initSummary() {
		LinearLayout llSum = new LinearLayout(act);
		llSum.setOrientation(LinearLayout.VERTICAL);
		// llp is a shared field reused for every child, so it is reassigned right before each
		// addView; reusing a stale one would give a child another child's size and margins.
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.addView(llSum, llp);
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llSum.addView(ll01, llp);
		TextView tv01 = new TextView(act);
		tv01.setText(pd.getPaymentdetailinfo().getPaymentNumber());
		tv01.setTextColor(Color.BLACK);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		// The fixed 220 dp width keeps the unpaid icon at the same horizontal spot whatever the
		// payment number's length.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(220, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tv01, llp);

		ImageView iv01 = new ImageView(act);
		iv01.setBackgroundResource(R.drawable.icnunpaid);
		ll01.addView(iv01);

		// 2
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llSum.addView(ll02, llp);
		TextView tv02 = new TextView(act);
		tv02.setText(pd.getPaymentdetailinfo().getPaymentType());
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(160, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll02.addView(tv02, llp);
		TextView tv03 = new TextView(act);
		tv03.setText(pd.getPaymentdetailinfo().getCreateDate());
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll02.addView(tv03, llp);

		// 3
		LinearLayout ll03 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llSum.addView(ll03, llp);
		TextView tv04 = new TextView(act);
		tv04.setText("Total amount");
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tv04.setTextColor(Color.BLUE);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll03.addView(tv04, llp);
		TextView tv05 = new TextView(act);
		tv05.setText(pd.getPaymentdetailinfo().getTotal());
		// Keeps the same total string that tv05 shows.
		amnt = pd.getPaymentdetailinfo().getTotal();
		tv05.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tv05.setTextColor(Color.BLUE);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll03.addView(tv05, llp);
	}

	private void initDetailTitle() {
		LinearLayout ll04 = new LinearLayout(act);
		ll04.setBackgroundResource(R.drawable.bgproname);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.addView(ll04, llp);
		TextView tv06 = new TextView(act);
		tv06.setText("Detail");
		tv06.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tv06.setTextColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		ll04.addView(tv06, llp);
	}

	private void initDetail() {
		// MATCH_PARENT height lets the list take the space below the summary and title; a
		// ScrollView holds only one direct child, so all order rows go into llPros.
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(sc, llp);
		LinearLayout llPros = new LinearLayout(act);
		llPros.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		sc.addView(llPros, llp);

		ArrayList<OrdersInPaymentInfo> oiplst = (ArrayList<OrdersInPaymentInfo>) pd
				.getOrdersinpayment();
		// A null order list leaves the scroll area empty rather than failing.
		if (oiplst != null) {
			Iterator<OrdersInPaymentInfo> ite = oiplst.iterator();
			while (ite.hasNext()) {
				OrdersInPaymentInfo oipi = ite.next();
				// Each order becomes a vertical block of four rows: order number with subtotal,
				// product name, column labels, then column values.
				LinearLayout llPro = new LinearLayout(act);
				llPro.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(300, 0),
						LinearLayout.LayoutParams.MATCH_PARENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
				llPros.addView(llPro, llp);

				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llPro.addView(ll01, llp);
				TextView tv01 = new TextView(act);
				tv01.setText(oipi.getOrderNumber());
				tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Util.getPxSizeFromStandDp(16, 0));
				tv01.setTextColor(Color.BLACK);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(200, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv01, llp);
				TextView tv02 = new TextView(act);
				tv02.setText(oipi.getSubTotal());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Util.getPxSizeFromStandDp(16, 0));
				tv02.setTextColor(Color.BLUE);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv02, llp);

				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llPro.addView(ll02, llp);
				TextView tv03 = new TextView(act);
				tv03.setText(oipi.getProductName());
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(tv03, llp);

				LinearLayout ll03 = new LinearLayout(act);
				ll03.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llPro.addView(ll03, llp);
				// The label widths of 100, 140 and 60 dp match the value row below, so each value
				// lines up under its label.
				TextView tv04 = new TextView(act);
				tv04.setText("Unit Price");
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(100, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll03.addView(tv04, llp);
				TextView tv05 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(140, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv05.setText("Domenstic Shipping");
				ll03.addView(tv05, llp);
				TextView tv06 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(60, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv06.setText("Qty");
				ll03.addView(tv06, llp);
				LinearLayout ll04 = new LinearLayout(act);
				ll04.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llPro.addView(ll04, llp);
				TextView tv07 = new TextView(act);
				tv07.setText(oipi.getUnitPrice());
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(100, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll04.addView(tv07, llp);
				TextView tv08 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(140, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the shipping fee gets a currency sign here; unit price, subtotal and
				// quantity are shown as returned.
				tv08.setText("￥"+oipi.getInternalShipmentFee());
				ll04.addView(tv08, llp);
				TextView tv09 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(60, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv09.setText(oipi.getQty());
				ll04.addView(tv09, llp);
			}
		}
	}

	/**
	 * Handles the dialog's Confirm button and starts the confirmation screen with the entered
	 * password.
	 */
	private class ConfirmPayPwdListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	// A local copy lets the null check and the two getters below all use the same
        	// PaymentDetail.
        	PaymentDetail detail = pd;
        	if (detail == null) {
        		return;
        	}
        	// Leading and trailing spaces are trimmed; an empty password is still passed on.
        	String pwd = etPwd.getText().toString().trim();
        	Intent intent = new Intent();
        	intent.setClass(act, ConfirmPayActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("password", pwd);
    		bundle.putString("amount", detail.getPaymentdetailinfo().getTotal());
    		bundle.putString("prepay", "100");
    		bundle.putString("paymentno", detail.getPaymentdetailinfo().getPaymentNumber());
    		intent.putExtras(bundle);
    		act.startActivity(intent);
        }
    }
}
