/*
 * Lists the unpaid payments, each with a checkbox, and keeps a running total of the checked ones
 * for the Next button, which opens TopupActivity. The constructor builds the header and an empty
 * body, then runs this class as a Runnable on a new thread. run reads the "spno" and "src" extras
 * and the unpaid list, then posts to handlerMain, which rebuilds the body on the thread that
 * created the view. Three maps keyed by row index hold each row's checkbox, total and payment id,
 * and the click handler and getCheckedPids look rows up through them.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class UnpaidView extends BizBaseView implements Runnable {
	LinearLayout llBody;

	// Keyed by the row index as a string; hmtotal and hmpid use the same keys, so one index finds
	// a row's checkbox, total and payment id.
	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();
	boolean checkedall = false;
	HashMap<String, String> hmtotal = new HashMap<String, String>();
	// Sum of the totals of checked rows, raised as rows start checked and adjusted on each
	// checkbox click.
	double damount;
	List<PaymentInfo> lst;
	ScrollView sc;
	HashMap<String, String> hmpid=new HashMap<String, String>();
	// Payment numbers to preselect; getChecked tests them with a plain substring match.
	String spno; 
	String srcui;
	public UnpaidView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}

	private void initData() {
		Intent intent = act.getIntent();
		spno = intent.getStringExtra("spno");
		srcui = intent.getStringExtra("src");
		lst = bf.getPaymentListByStatus("Unpaid");
	}

	// llBody is attached before the thread starts so that refreshBody always has a container to
	// clear and fill.
	private void initController() {
		initLeftRight();
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);
		Thread thread = new Thread(this);
		thread.start();
	}

	private void initLeftRight() {
		tvTitle.setText("Unpaid");
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		initBtnRight();
	}

	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Next");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Only swaps the pressed and normal backgrounds; returning false lets the touch go on to
		// the click listener below.
		ivRightBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, TopupActivity.class);
				Bundle bdl = new Bundle();
				// Sends the running total, the "Y" flag and the comma-joined ids of the checked
				// rows.
				bdl.putDouble("unpaidamnt", damount);
				bdl.putString("unpaidflag", "Y");
				bdl.putString("pids", getCheckedPids());
				intent.putExtras(bdl);
				act.startActivity(intent);
			}
		});
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(50, 0),
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn,llp);
	}

	private void initBody() {
		initList();
	}

	// Clearing first keeps a second refresh from stacking a new list under the old one.
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	private void initList() {
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.addView(sc, llp);
		LinearLayout llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llBack.setBackgroundColor(act.getResources().getColor(
				R.color.bgproducts));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		sc.addView(llBack, llp);
		// A null or empty list leaves just the blank background inside the scroll view.
		if (lst != null && lst.size() > 0) {
			Iterator<PaymentInfo> ite = lst.iterator();
			int iNum=0;
			PaymentInfo pi;
			while (ite.hasNext()) {
				pi = ite.next();
				// iNum counts 0, 1, 2 and so on and becomes the row's checkbox id and map key.
				showProduct(llBack,pi,iNum);
				iNum=iNum+1;
				showLine(llBack);
			}
		}
	}

	private void showProduct(LinearLayout llBack,PaymentInfo pi,int index) {
		LinearLayout llPro = new LinearLayout(act);
		llPro.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llBack.addView(llPro, llp);

		// 1
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPro.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText(pi.getPaymentNumber());
		tv01.setTextColor(Color.BLACK);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tv01, llp);

		TextView tv02 = new TextView(act);
		tv02.setText(Util.changeTypeName(pi.getPaymentType())+" Payment");
		tv02.setTextColor(act.getResources()
				.getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tv02, llp);

		TextView tv03 = new TextView(act);
		tv03.setText(Util.getShowTimeNoSec(pi.getCreateDate()));
		tv03.setTextColor(act.getResources()
				.getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tv03, llp);

		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(110, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPro.addView(ll02, llp);
		TextView tv04 = new TextView(act);
		tv04.setGravity(Gravity.RIGHT);
		// The total must parse as a number or this throws; a total of "12.5" is shown as
		// "RM12.50".
		tv04.setText("RM"+String.format("%.2f",Double.parseDouble(pi.getTotal())));
		tv04.setTextColor(Color.BLUE);
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(100, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll02.addView(tv04, llp);

		// 3
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llPro.addView(ll03, llp);
		CheckBox cb = new CheckBox(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll03.addView(cb, llp);
		// Using the index as the view id lets the click listener find the row's map entries
		// through v.getId().
		cb.setId(index);
		hmcb.put(String.valueOf(index), cb);
		hmtotal.put(String.valueOf(index), pi.getTotal());
		hmpid.put(String.valueOf(index), pi.getPaymentId());
		// Rows that start checked are added to damount at once, so the total matches the boxes as
		// first shown.
		cb.setChecked(getChecked(pi.getPaymentNumber()));
		if(cb.isChecked()){
			damount = damount + Double.parseDouble(pi.getTotal());
		}
		cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the CheckBox has already toggled, so changeSelectStatus
				// reads the new state.
				changeSelectStatus(v.getId());
			}
		});
	}

	// A checked box adds its row total and a cleared one subtracts it; a row of "30.00" moves
	// damount by +30 or -30.
	private void changeSelectStatus(int id) {
		CheckBox cb = hmcb.get(String.valueOf(id));
		int para;
		if (cb.isChecked()) {
			para = 1;
		} else {
			para = -1;
		}
		updateTotal(id, para);
	}

	private void updateTotal(int id, int para) {
		String samt = hmtotal.get(String.valueOf(id));
		damount = damount + (para * Double.parseDouble(samt));
	}
	
	// Walks hmcb in HashMap order, so ids come out in no fixed row order; checked rows with ids P1
	// and P3 give "P1,P3" or "P3,P1", and none checked gives "".
	private String getCheckedPids(){
		String s="";
		Iterator<?> iter = hmcb.entrySet().iterator();
		while(iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String,CheckBox> entry = (Map.Entry<String,CheckBox>)iter.next();
			String key = entry.getKey();
			CheckBox val = entry.getValue();
			if(val.isChecked()){
				s=s+hmpid.get(key)+",";
			}
		}
		// Drops the trailing comma left by the loop.
		if(s.length()>0){
			s = s.substring(0, s.length()-1);
		}
		return s;
	}
	// When src is "Payment" every row starts checked. Otherwise a row is checked only if spno is
	// non-empty and contains its number, so spno "P10,P11" checks row "P11".
	private boolean getChecked(String pno){
		boolean b=true;
		if(!"Payment".equals(srcui)){
			if(spno==null||spno.length()<1){
				b=false;
			}else{
				b = spno.contains(pno);
			}	
		}
		return b;
	}

	// Runs on the worker thread and touches no views; the UI work is left to handlerMain.
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}

	// Bound to the Looper of the thread that created the view; it rebuilds the body for any
	// message, whatever its what value.
	private Handler handlerMain = new Handler() {
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};

}
