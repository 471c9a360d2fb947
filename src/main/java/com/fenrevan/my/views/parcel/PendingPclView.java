/*
 * Shows the parcels of one status as a scrolling list, one tappable row per parcel. Each row holds
 * the package number, shipment type, created, ship-out and ETA times, and chargeable weight. The
 * constructor builds the header and an empty body inside a ScrollView, then starts a thread on
 * this object. Its run loads the parcels for the status code from the launching intent and signals
 * handlerMain, which rebuilds the body on the thread that created the view. Each row's view id is
 * its list index, and hmpno maps that index to the package number, so one shared listener can open
 * the detail screen for whichever row was tapped.
 */
package com.fenrevan.my.views.parcel;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.activity.parcel.PendingPclDetailActivity;
import com.fenrevan.my.data.ParcelInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Parcles - Pending  Reply
 */
@SuppressLint("ViewConstructor")
public class PendingPclView extends BizBaseView implements Runnable{
	
	/**
	 * Parcels for pclstatus, filled by the worker thread; a null or empty list leaves the body
	 * blank.
	 */
	List<ParcelInfo> piLst;
	LinearLayout llBody;
	String pclstatus;
	/**
	 * Row containers indexed by list position, sized anew each time the body is built.
	 */
	LinearLayout[] tvPkgno;
	/**
	 * Maps a row index, as a string, to that row's package number; tvListen reads it using the
	 * tapped view's id.
	 */
	HashMap<String, String> hmpno = new HashMap<String, String>();
	
	public PendingPclView(Activity activity) {
		super(activity);
		this.act = activity;
		initController();
	}
	
	private void initData(){
		// Reads the "statuscode" extra; when this screen is opened from the parcels overview, the
		// value is "PendingReply".
		pclstatus = act.getIntent().getStringExtra("statuscode");
		// Runs on the worker thread, so the fetch never blocks the UI thread.
		piLst = bf.getParclesByStatusCode(pclstatus);
	}
	
	private void initController(){
		initLeftRight();
		
		ScrollView sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(sc,llp);
		
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);
		
		// Runs this object's run method on a new thread. handlerMain already exists here because
		// field initializers run before the constructor body.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Pending Reply");
		ivIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Returns to the parcels overview by relaunching ParcelsActivity and finishing
				// this screen.
				Intent intent = new Intent();
				intent.setClass(act, ParcelsActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	private void initBody(){
		if (null != piLst && piLst.size() > 0) {
			tvPkgno = new LinearLayout[piLst.size()];
			// iNum advances once per parcel, so it always equals i; for example, the row at
			// position 2 gets id 2 and key "2".
			int iNum = 0;
			for (int i=0;i<piLst.size();i++) {
				final ParcelInfo pi = piLst.get(i);
				
				LinearLayout llOnePcl = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				llOnePcl.setOrientation(LinearLayout.HORIZONTAL);
				llBody.addView(llOnePcl,llp);
				
				llOnePcl.setClickable(true);
				tvPkgno[iNum] = llOnePcl;
				// The id is the only link between a tapped row and its package number, so it must
				// match the key stored in hmpno on the next line.
				tvPkgno[iNum].setId(iNum);
				hmpno.put(String.valueOf(iNum), pi.getPackageNumber());
				tvPkgno[iNum].setOnClickListener(tvListen);
				
				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePcl.addView(ll01,llp);
				
				LinearLayout ll011 = new LinearLayout(act);
				ll011.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(ll011,llp);
				
				TextView tvname = new TextView(act);
				tvname.setText(pi.getPackageNumber());
				tvname.setGravity(Gravity.LEFT);
				tvname.setTextColor(Color.BLACK);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll011.addView(tvname,llp);
				
				LinearLayout llship = new LinearLayout(act);
				llship.setOrientation(LinearLayout.HORIZONTAL);
				llship.setBackgroundResource(R.drawable.bggraybtn);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(24, 0));
				llp.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(50, 0);
				ll011.addView(llship,llp);
				
				ImageView ivship = new ImageView(act);
				// Picks the shipment icon by exact type name; any other name, including null,
				// falls back to iconexpair.
				if ("Sea".equals(pi.getAltShipmentTypeName())) {
					ivship.setBackgroundResource(R.drawable.iconsea);
				}else if ("Economy Air".equals(pi.getAltShipmentTypeName())){
					ivship.setBackgroundResource(R.drawable.iconecnmair);
				}else if ("Special Air".equals(pi.getAltShipmentTypeName())){
					ivship.setBackgroundResource(R.drawable.iconspecair);
				}else {
					ivship.setBackgroundResource(R.drawable.iconexpair);
				}
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(16, 0), Util.getPxSizeFromStandDp(16, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(8, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llship.addView(ivship,llp);
				showVLine(llship);
				
				TextView tvnameval = new TextView(act);
				tvnameval.setText(pi.getAltShipmentTypeName());
				tvnameval.setTextColor(Color.GRAY);
				tvnameval.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
				tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(20, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llship.addView(tvnameval,llp);
				
				LinearLayout ll012 = new LinearLayout(act);
				ll012.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(2, 1);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll01.addView(ll012,llp);
				
				TextView tvcr = new TextView(act);
				tvcr.setText("Created");
				tvcr.setGravity(Gravity.LEFT);
				tvcr.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcr,llp);
				TextView tvcrval = new TextView(act);
				// Each date field is formatted for display through Util.getShowTimeNoSec.
				tvcrval.setText(Util.getShowTimeNoSec(pi.getCreateDate()));
				tvcrval.setGravity(Gravity.RIGHT);
				tvcrval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcrval,llp);
				
				LinearLayout ll013 = new LinearLayout(act);
				ll013.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll01.addView(ll013,llp);
				TextView tvsho = new TextView(act);
				tvsho.setText("Ship Out");
				tvsho.setGravity(Gravity.LEFT);
				tvsho.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvsho,llp);
				TextView tvshoval = new TextView(act);
				tvshoval.setText(Util.getShowTimeNoSec(pi.getShippedDate()));
				tvshoval.setGravity(Gravity.RIGHT);
				tvshoval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvshoval,llp);
				
				LinearLayout ll014 = new LinearLayout(act);
				ll014.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll01.addView(ll014,llp);
				TextView tveta = new TextView(act);
				tveta.setText("ETA");
				tveta.setGravity(Gravity.LEFT);
				tveta.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll014.addView(tveta,llp);
				TextView tvetaval = new TextView(act);
				tvetaval.setText(Util.getShowTimeNoSec(pi.getPackageEtaDate()));
				tvetaval.setGravity(Gravity.RIGHT);
				tvetaval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll014.addView(tvetaval,llp);
				
				LinearLayout ll015 = new LinearLayout(act);
				ll015.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll01.addView(ll015,llp);
				TextView tvcw = new TextView(act);
				tvcw.setText("Chargeable Weight");
				tvcw.setGravity(Gravity.LEFT);
				tvcw.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll015.addView(tvcw,llp);
				TextView tvcwval = new TextView(act);
				// The weight is shown with "KG" appended, so 2.5 becomes "2.5KG".
				tvcwval.setText(pi.getChargeWeight()+"KG");
				tvcwval.setGravity(Gravity.RIGHT);
				tvcwval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				ll015.addView(tvcwval,llp);
				iNum = iNum + 1;
				// A divider follows every row, including the last.
				showLine(llBody);
			}
		}
	}
	
	private void refreshBody(){
		// Clearing first keeps a rebuild from duplicating rows; hmpno entries are overwritten
		// under the same index keys.
		llBody.removeAllViews();
		initBody();
	}
	
	/**
	 * Opens the detail screen with the package number under "pkgno". This screen is not finished,
	 * so it stays beneath the detail screen on the back stack.
	 */
	private void toDetailActivity(String oid){
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("pkgno", oid);
		intent.putExtras(bdl);
		intent.setClass(act, PendingPclDetailActivity.class);
		act.startActivity(intent);
	}
	
	private View.OnClickListener tvListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Recovers the package number from the tapped row's id, which initBody set to the
			// row's index.
			String pno = hmpno.get(String.valueOf(v.getId()));
			toDetailActivity(pno);
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}

}
