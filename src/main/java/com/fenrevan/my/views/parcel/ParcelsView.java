/*
 * Builds the parcels overview screen: a header with a home icon and a refresh button, then a body
 * of rows, each showing one parcel status and its package count. Construction sets up the header
 * and an empty body. A worker thread then loads the status summaries into psLst and posts a
 * message, and its handler rebuilds the body from that list on the thread that built the view.
 * Each row looks up its summary by status code, and tapping a row opens the activity for that
 * status, passes the code as the "statuscode" extra, and finishes this screen.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.parcel.AckPclActivity;
import com.fenrevan.my.activity.parcel.ArrangeDvyActivity;
import com.fenrevan.my.activity.parcel.OthersPclActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.activity.parcel.PendingPclActivity;
import com.fenrevan.my.data.ParcelSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.Iterator;
import java.util.List;

/**
 * Parcels overview with the package count per status
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak", "DefaultLocale" })
public class ParcelsView extends BizBaseView{
	
	private LinearLayout llBody;
	
	// Status summaries loaded off the UI thread. The list stays null until the worker finishes,
	// and while it is null every row shows an empty count.
	List<ParcelSummary> psLst;
	// Scratch slot shared by the row builders. Each row overwrites it with its own lookup before
	// reading it, so after the body is built it only holds the last row's summary.
	ParcelSummary ps;
	// spend and sarrange hold the status codes of the pending reply and arrange delivery rows. The
	// click handlers read them at tap time, so they must be set before those rows are built.
	String spend,spendarr,sarrange,spack,sship,sack,soutfor;
	
	public ParcelsView(Activity activity) {
		super(activity);
		this.act = activity;
		// Runs after the super constructor because it fills the header and main containers the
		// base view supplies.
		initController();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Runs on the worker thread started in initController, never on the UI thread.
		psLst = bf.getParcelSummary();
	}
	
	/**
	 * 初始化控件
	 */
	private void initController(){
		initLeftRight();
		
		llBody = new LinearLayout(act);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The body is attached only once, here. refreshBody swaps only its children, so the header
		// stays in place.
		llMain.addView(llBody,llp);
		
		Thread thread = new Thread(new Runnable() {
			@SuppressLint("HandlerLeak")
			private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					refreshBody();
				}
			};
			@Override
			public void run() {
				initData();
				// The message carries no data; it only signals that psLst is ready for refreshBody
				// to read.
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Parcels");
		// The head icon returns to MainActivity and finishes this activity, so it is not left on
		// the back stack.
		ivIcon.setOnClickListener(new View.OnClickListener(){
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
	
	private void initBtnRight(){
		ivRightBtn = new TextView(act);
		ivRightBtn.setBackgroundResource(R.drawable.btnrefresh);
		ivRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 1));
		// The gravity flags are added rather than OR-ed, which gives the same result only because
		// the two constants share no bits.
		llp.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(40, 0);
		llHead.addView(ivRightBtn,llp);
	}
	
	private void initBody(){
		initPending();
		initPpo2();
	}
	
	private void refreshBody(){
		// Clearing first keeps repeated rebuilds from stacking duplicate rows.
		llBody.removeAllViews();
		initBody();
	}
	
	/**
	 * 显示 Pending reply 的商品数量
	 */
	private void initPending(){
		spend = "PendingReply";
		// Looked up before drawing so that the count cell at the end of the row can show it; a
		// null result leaves the count blank.
		ps = getParcelSummaryFromList(spend);
		LinearLayout llPend = new LinearLayout(act);
		llPend.setBackgroundResource(R.layout.shap_bg_list);
		llPend.setPadding(1, 1, 1, 1);
		llPend.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llPend,llp);
		
		LinearLayout llPur = new LinearLayout(act);
		llPur.setOrientation(LinearLayout.HORIZONTAL);
		llPur.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(40, 1));
		llPend.addView(llPur, llp);
		llPur.setClickable(true);
		// Swaps the row background on press, drag and release to give touch feedback.
		llPur.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){  
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		llPur.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toPendingReply();
			}
		});
		
		ImageView ivreply = new ImageView(act);
		ivreply.setBackgroundResource(R.drawable.iconreplyorder);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(ivreply,llp);
		showVLine(llPur);
		
		TextView tvreply = new TextView(act);
		tvreply.setText("Pending Reply");
		tvreply.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
		tvreply.setGravity(Gravity.LEFT);
		tvreply.setTextColor(act.getResources().getColor(R.drawable.black));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(190, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(tvreply,llp);
		
		TextView tvpendcnt = new TextView(act);
		if (null != ps) {
			tvpendcnt.setText(ps.getPackageCount());
		}
		tvpendcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
		tvpendcnt.setTextColor(getResources().getColor(R.color.txtred));
		tvpendcnt.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(tvpendcnt,llp);
	}
	
	/**
	 * 显示 Pending Payment,Packing,Acknowledge 的商品数量
	 */
	private void initPpo2(){
		LinearLayout llCenter = new LinearLayout(act);
		llCenter.setBackgroundResource(R.layout.shap_bg_list);
		llCenter.setPadding(1, 1, 1, 1);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llBody.addView(llCenter,llp);
		
		// Rows are added in a fixed order with a divider after each one, including the last. Each
		// code must match a loaded summary's status code, ignoring case, or that row's count stays
		// blank.
		showParcleCntByCode(llCenter,"Pending2ndPayment","Pending Payment",R.drawable.iconorders_11);
		showLine(llCenter);
		// Stored in the field before the row is built, because the click handler compares against
		// sarrange to send this row to ArrangeDvyActivity.
		sarrange = "PendingDelivery";
		showParcleCntByCode(llCenter,sarrange,"Arrange Delivery",R.drawable.iconarrsh);
		showLine(llCenter);
		showParcleCntByCode(llCenter,"Packing","Packing",R.drawable.iconprocess);
		showLine(llCenter);
		showParcleCntByCode(llCenter,"Acknowledge","Acknowledge",R.drawable.iconack);
		showLine(llCenter);
	}
	
	/**
	 * 根据status显示 Pending Payment,Packing,Acknowledge 的商品数量
	 */
	private void showParcleCntByCode(LinearLayout llB,String tcode,String title,int img){
		 // Copied into a final local so the anonymous click listener can capture it.
		 final String scode = tcode;
		ps = getParcelSummaryFromList(scode);
		LinearLayout llPac = new LinearLayout(act);
		llPac.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(40, 1));
		llB.addView(llPac,llp);
		llPac.setClickable(true);
		llPac.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llPac.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes by code: "Acknowledge" opens AckPclActivity, the arrange delivery code
				// opens ArrangeDvyActivity, and every other code, such as "Packing" or
				// "Pending2ndPayment", opens OthersPclActivity.
				if ("Acknowledge".equals(scode)) {
					toActivity(AckPclActivity.class, scode);
				}else if (scode.equals(sarrange)) {
					toActivity(ArrangeDvyActivity.class, scode);
				}else {
					toActivity(OthersPclActivity.class, scode);
				}
			}
		});
		
		ImageView ivreply = new ImageView(act);
		ivreply.setBackgroundResource(img);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),Util.getPxSizeFromStandDp(24, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPac.addView(ivreply,llp);
		showVLine(llPac);
		
		TextView tvreply = new TextView(act);
		tvreply.setText(title);
		tvreply.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
		tvreply.setGravity(Gravity.LEFT);
		tvreply.setTextColor(act.getResources().getColor(R.drawable.black));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(190, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPac.addView(tvreply,llp);
		
		TextView tvprocnt = new TextView(act);
		if (null != ps) {
			tvprocnt.setText(ps.getPackageCount());
		}
		tvprocnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16,0));
		tvprocnt.setTextColor(getResources().getColor(R.color.txtblue));
		tvprocnt.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPac.addView(tvprocnt,llp);
	}
	
	// Reloads by finishing and relaunching ParcelsActivity, so a new view and a new worker thread
	// fetch fresh summaries instead of this view refreshing in place.
	private void refresh() {
		act.finish();
		Intent intent = new Intent(act, ParcelsActivity.class);
		act.startActivity(intent);
	}
	
	/**
	 * 根据 statusCode 获取对应的parcelSummary
	 * @param code
	 * @return	parcelSummary
	 */
	@SuppressLint("DefaultLocale")
	private ParcelSummary getParcelSummaryFromList(String code){
		// Linear scan that returns the first summary whose status code equals code ignoring case;
		// for example "packing" matches a summary with "Packing". It returns null when the list is
		// null or nothing matches.
		ParcelSummary pstmp = null;
		if (null != psLst) {
			Iterator<ParcelSummary> ite = psLst.iterator();
			while (ite.hasNext()) {
				ParcelSummary tmp = ite.next();
				if (code.toLowerCase().equals(tmp.getStatusCode().toLowerCase())) {
					pstmp = tmp;
					break;
				}
			}
		}
		return pstmp;
	}
	
	/**
	 * 根据状态打开对应的Activity
	 */
	private void toPendingReply(){
		// Passes spend, which initPending sets to "PendingReply"; PendingPclView reads it back
		// from the "statuscode" extra.
		toActivity(PendingPclActivity.class, spend);
	}
	
	private void toActivity(Class<?> cls,String code) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		// The target screens read the status from this "statuscode" key.
		bdl.putString("statuscode", code);
		intent.putExtras(bdl);
		intent.setClass(act, cls);
		act.startActivity(intent);
		// Finishing lets the target replace this screen, so this screen does not stay beneath it
		// on the back stack.
		act.finish();
	}
}
