/*
 * Tells the customer that an order was cancelled and offers two actions on the order whose id
 * comes from the intent's "oid" extra: put it into the cart, or confirm with OK. Each button
 * starts a background thread that calls bf and posts a message whose what code marks the action
 * and whose data holds the boolean result under "rsl". handler receives it on the UI thread, shows
 * a success or failure toast and finishes the activity.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint("ViewConstructor")
public class CancelOrderView extends BizBaseView {
	ImageButton ibOk, ibPut;
	LinearLayout llBtns;
	String oid;

	public CancelOrderView(Activity activity) {
		super(activity);
		this.act = activity;
		initData();
		initControler();
	}

	private void initData() {
		// Read before the buttons exist, since both background calls pass oid to bf; if the extra
		// is missing, oid is null.
		oid = act.getIntent().getStringExtra("oid");

	}

	private void initControler() {
		initLeftRight();
		initBody();
	}


	private void initLeftRight() {
		tvTitle.setText("Message");

		// The header icon only finishes this activity and returns to whatever screen launched it.
		ivIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				act.finish();
			}
		});
	}

	private void initBody() {
		initPayInfo();
		initBtns();

	}

	private void initPayInfo() {
		LinearLayout	llInfo = new LinearLayout(act);
			llInfo.setOrientation(LinearLayout.VERTICAL);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llInfo, llp);

			TextView tvType = new TextView(act);
			tvType.setText("Dear Customer,this order has been cancelled");
			tvType.setTextColor(Color.BLACK);
			tvType.setGravity(Gravity.CENTER);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llInfo.addView(tvType, llp);
	}

	private void initBtns() {
		// Horizontal row; Put Into Cart is added first, so it sits to the left of OK.
		llBtns = new LinearLayout(act);
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llMain.addView(llBtns, llp);
		initBtnPutCart();
		initBtnOk();
	}

	private void initBtnPutCart() {
		// A TextView styled as a button with a fixed 130 by 30 size in standard dp, rather than
		// the ImageButton fields.
		TextView ibplace = new TextView(act);
		ibplace.setBackgroundResource(R.drawable.bgorgbtn);
		ibplace.setText("Put Into Cart");
		ibplace.setTextColor(Color.WHITE);
		ibplace.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		ibplace.setShadowLayer(1, -2, 0, Color.BLACK);
		ibplace.setGravity(Gravity.CENTER);
		ibplace.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llBtns.addView(ibplace, llp);
		ibplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				putintoCart();

			}
		});
	}
	private void initBtnOk() {
		TextView ibplace = new TextView(act);
		ibplace.setBackgroundResource(R.drawable.bgbluebtn);
		ibplace.setText("OK");
		ibplace.setTextColor(Color.WHITE);
		ibplace.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		ibplace.setShadowLayer(1, -2, 0, Color.BLACK);
		ibplace.setGravity(Gravity.CENTER);
		ibplace.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llBtns.addView(ibplace, llp);
		ibplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK cancels the order through bf rather than just closing the screen.
				cancelOrder();

			}
		});
	}


	private void cancelOrder() {
		// bf.cancelOrder runs off the UI thread, and its result reaches the UI only through
		// handler, tagged with what 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean b = bf.cancelOrder(oid);
				Message msg = new Message();
				msg.what = 0;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl",b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void putintoCart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The cart action is tagged with what 1, and handler treats it the same way as 0.
				boolean b = bf.putOrderToCart(oid);
				Message msg = new Message();
				msg.what = 1;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl",b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Picks the success or failure string resource for the toast, then finishes the activity on
	 * either outcome, so the user cannot retry from this screen.
	 */
	private void showResult(boolean b) {
		String s = "";
		if (b) {
			s = act.getResources().getString(R.string.optsuccess);
		} else {
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();

		act.finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than 0 and 1 are ignored: no toast is shown and the screen stays open.
			super.handleMessage(msg);
			if (msg.what == 0) {
				boolean b = msg.getData().getBoolean("rsl");
				showResult(b);

			} else if (1 == msg.what) {
				boolean b = msg.getData().getBoolean("rsl");
				showResult(b);

			}

		}
	};

}
