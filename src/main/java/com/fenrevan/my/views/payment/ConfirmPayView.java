/*
 * Shows a payment confirmation screen with the amount due, the stored prepaid balance, and a
 * Cancel button next to either Confirm or Top Up. The constructor sets the title and starts a
 * thread that checks the password extra through bf and reads the amount, payment number and the
 * "PrepayBalance" entry. Message 0 on handler then either closes the screen with a toast when the
 * check fails or picks the button mode and builds the body. Confirm runs bf.confirmPayment on
 * another thread and reports back as message 1, carrying the boolean result under "rsl".
 */
package com.fenrevan.my.views.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint("ViewConstructor")
public class ConfirmPayView extends BizBaseView {
	// 页面控制
	ImageButton				ibCancel, ibGoto;
	// 业务数据
	boolean					bAuth, bTop, bPaying;
	String					amnt, prepay, paymentno;
	
	/**
	 * handler is a field initializer, so it is ready before the thread below can post to it.
	 */
	public ConfirmPayView(Activity _activity) {
		super(_activity);
		this.act = _activity;
		initLeftRight();
		Thread t1 = new Thread(new Runnable(){
			public void run() {
				// 读取数据
				initData();
				// 刷新界面
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		t1.start();
	}
	
	// 数据初始化
	private void initData() {
		// Runs on the worker thread; the four fields it sets are read later by handler message 0
		// and by the views built after it.
		Intent i = act.getIntent();
		bAuth=bf.checkPassword(i.getStringExtra("password"));
		amnt = i.getStringExtra("amount");
		prepay = (String) DgApplication.getInstance().getMemMapByKey("PrepayBalance");
		paymentno = i.getStringExtra("paymentno");
	}
	
	// 画面初始化
	private void initControler() {
		initLeftRight();
		initBody();
	}

	// 左右侧边栏初始化
	private void initLeftRight() {
		// 中间标题
		tvTitle.setText("Pay Confirm");
		// 图标点击关闭页面
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.finish();
			}
		});
	}

	// 画面主体
	private void initBody() {
		// Called only from message 0 after the password check passed, so amnt and prepay are
		// already loaded when their text is built.
		initPayInfo();
		initBtns();
	}
	
	private void initPayInfo()
	{
		LinearLayout llInfo=new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llInfo,llp);
		TextView tvType=new TextView(act);
		tvType.setText("Amount to pay RM "+amnt);
		tvType.setTextColor(Color.BLACK);
		tvType.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llInfo.addView(tvType,llp);
		TextView tvtTpAmnt=new TextView(act);
		tvtTpAmnt.setText("Prepay balance is RM "+prepay);
		tvtTpAmnt.setTextColor(Color.BLACK);
		tvtTpAmnt.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llInfo.addView(tvtTpAmnt,llp);
	}
	
	private void initBtns() {
		LinearLayout llBtns=new LinearLayout(act);
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llBtns,llp);
		initCancel(llBtns);
		String tmp;
		// bTop is set by message 0 before initBody runs, so the label matches what the click
		// listener will do.
		if(bTop)
			tmp="Top Up";
		else
			tmp="Confirm";
		initGoto(llBtns,tmp);
	}
	
	private void initCancel(LinearLayout llB)
	{
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgorgbtn);
		tvsel.setText("Cancel");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvsel.setShadowLayer(1, -2, 0, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(120, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llB.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.finish();
			}
		});
	}
	
	private void initGoto(LinearLayout llB,String title)
	{
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn);
		tvsel.setText(title);
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvsel.setShadowLayer(1, -2, 0, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(120, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llB.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In top-up mode this screen closes and TopupActivity opens instead of paying;
				// otherwise the payment request is sent.
				if(bTop)
				{
					act.finish();
					Intent intent=new Intent();
					intent.setClass(act, TopupActivity.class);
					act.startActivity(intent);
				}
				else
					pay();
			}
		});
	}
	
	private void pay(){
		// bPaying blocks repeat taps while a request is running; only a failed result in message 1
		// clears it again.
		if(bPaying)
			return;
		bPaying=true;
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread; the app's version string from resources is sent along
				// with the payment number.
				boolean b = bf.confirmPayment(paymentno,act.getResources().getString(R.string.version));
				Message msg = new Message();
				msg.what = 1;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		});
		t1.start();
	}
	
	private Handler	handler	= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 comes from the constructor's loading thread, what 1 from pay().
			if(msg.what==0)
			{
				if(bAuth)
				{
					// Balance minus amount decides the mode: with prepay "50.00" and amount
					// "80.00" the difference is -30, so bTop becomes true and the button reads Top
					// Up; an exact match (difference 0) still shows Confirm.
					if(Double.valueOf(prepay)-Double.valueOf(amnt)<0)
						bTop=true;
					else
						bTop=false;
					initBody();
				}
				else
				{
					Toast.makeText(act, act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
					act.finish();
				}
			}
			else if (1==msg.what) {
				boolean b=msg.getData().getBoolean("rsl");
				// Storing the result keeps bPaying true after success, so no second request can
				// start, and resets it to false after failure so the user can retry.
				bPaying=b;
				if(b)
				{
					new AlertDialog.Builder(act).setMessage("Payment Successful!").setPositiveButton(
							"OK", null)
							.show();
					act.finish();
				}
				else
					Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
			}
		}
	};
}
