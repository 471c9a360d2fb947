/*
 * Shows, for the warehouse code in the launching intent's "whcode" extra, a card with arrived and
 * not-arrived counts for each shipping method. The constructor builds the header and an empty
 * body, then starts a worker thread that loads the summaries through bf and posts an empty
 * message. handlerMain receives that message on the UI thread and rebuilds the body from the
 * loaded list. initInfo makes one row per fixed method name, matched case-insensitively in the
 * list, and stores each row's summary and type code at the row's view id, so tapping a row opens
 * SelectOrderToShipActivity for that method.
 */
package com.fenrevan.my.views.order;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.SelectOrderToShipActivity;
import com.fenrevan.my.data.ShipSummary;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "DefaultLocale", "ViewConstructor", "HandlerLeak" })
public class ArrivedView extends BizBaseView implements Runnable {
	EditText etReply;
	LinearLayout llBody,llArrv;
	// Filled by initData on the worker thread; a null or empty list leaves the body blank.
	List<ShipSummary> ssLst;
	// Parallel arrays with five slots, one per method row built in initInfo: slot i holds the row,
	// its summary and its type code, and the row's view id is i.
	ShipSummary[] ssAry;
	LinearLayout[] tvship;
	String[] shiptypecode;
	HashMap<String, String> hmholds = new HashMap<String, String>();
	// The constructor replaces this with the intent extra, which is null if the extra is absent;
	// it is passed to the data call and forwarded to the next screen.
	String whcode = "";

	public ArrivedView(Activity activity) {
		super(activity);
		this.act = activity;
		// Must be read before initController, because the worker thread started there passes
		// whcode to getShipSummary.
		whcode = act.getIntent().getStringExtra("whcode");
		initController();
	}

	private void initData() {
		ssLst = bf.getShipSummary(whcode);
	}

	private void initController() {
		initLeftRight();

		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		// llBody is the container that refreshBody clears and refills once the data arrives.
		llMain.addView(llBody, llp);
		
		// data is loaded off the UI thread; the body is built once handlerMain is notified
		Thread thread = new Thread(this);
		// handlerMain is already assigned here, because field initializers run before the
		// constructor body even though the field is declared further down.
		thread.start();
	}

	private void initLeftRight() {
		// reinitTitle swaps in a fresh title view with a 20-unit size, which is then overridden
		// here with a 15-unit single-line title.
		reinitTitle();
		tvTitle.setText("Arrived in China Warehouse");
		tvTitle.setSingleLine(true);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(15, 0));

		// The header icon opens the orders catalog and finishes this activity, so going back does
		// not return to this screen.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, OrdersCatalogActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	private void initBody() {
		// With a null or empty list nothing is built, and llBody stays empty after refreshBody
		// cleared it.
		if (ssLst == null || ssLst.size() <= 0) { return; }
		initInfo();
	}

	private void reinitTitle() {
		// The old title is removed and the new one appended, so the title ends up as the last
		// child of llHead.
		llHead.removeView(tvTitle);
		tvTitle = new TextView(act);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(20, 0));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setShadowLayer(1, -2, 0, Color.BLACK);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTypeface(face);

		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		llHead.addView(tvTitle, llp);
	}

	// Builds the white row for shipping method sshipm in slot i; if no summary matches the name,
	// no row is added and slot i stays null.
	private void initInfoByShip(final String sshipm,final int i) {
		ShipSummary ss = getSummaryByNameFromList(sshipm);
		if (null!=ss){
			final String scnt=ss.getArrivedCount();
			LinearLayout llBack = new LinearLayout(act);
			llBack.setBackgroundColor(Color.WHITE);
			llBack.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llArrv.addView(llBack, llp);
			
			// Stored by index so the listener below can find this row's data through v.getId().
			shiptypecode[i]=ss.getShipmentTypeCode();
			ssAry[i]=ss;
			tvship[i] = llBack;
			tvship[i].setId(i);
			// Only rows whose arrived count is exactly the string "0" get no click listener; any
			// other string, including "00", makes the row clickable.
			if ("0".equals(scnt)){
			}else{
				tvship[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						toSelectOrderToShipActivity(sshipm,shiptypecode[v.getId()],ssAry[v.getId()]);
					}
				});
			}

			ImageView ivIcon = new ImageView(act);
			// The icon is picked by exact, case-sensitive name; any other name falls back to the
			// express-air icon.
			if ("Express Air".equals(sshipm)){
				ivIcon.setBackgroundResource(R.drawable.iconexpair);
			} else if ("Economy Air".equals(sshipm)){
				ivIcon.setBackgroundResource(R.drawable.iconecnmair);
			} else if ("Special Air".equals(sshipm)){
				ivIcon.setBackgroundResource(R.drawable.iconspecair);
			} else if ("Sea".equals(sshipm)){
				ivIcon.setBackgroundResource(R.drawable.iconsea);
			} else {
				ivIcon.setBackgroundResource(R.drawable.iconexpair);
			}
			
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
			llBack.addView(ivIcon, llp);

			showVLine(llBack);
			// Text column: the method name on the first line, then the Arrived and Not Arrived
			// labels, each followed by its count, on the second.
			LinearLayout ll01 = new LinearLayout(act);
			ll01.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(190, 0),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.bottomMargin = Util.getPxSizeFromStandDp(10, 1);
			llBack.addView(ll01, llp);

			LinearLayout ll011 = new LinearLayout(act);
			ll011.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			ll01.addView(ll011, llp);

			TextView tvsea = new TextView(act);
			tvsea.setText(sshipm);
			tvsea.setTextColor(Color.BLACK);
			tvsea.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
			tvsea.setGravity(Gravity.LEFT);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll011.addView(tvsea, llp);
			
			LinearLayout ll012 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			ll01.addView(ll012, llp);

			TextView tvarr = new TextView(act);
			tvarr.setText("Arrived");
			tvarr.setTextColor(act.getResources().getColor(R.drawable.gray));
			tvarr.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			tvarr.setGravity(Gravity.LEFT);
			ll012.addView(tvarr);
			
			TextView tvarrval = new TextView(act);
			tvarrval.setText(ss.getArrivedCount());
			tvarrval.setTextColor(Color.BLACK);
			tvarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			ll012.addView(tvarrval, llp);
			
			TextView tvnotarr = new TextView(act);
			tvnotarr.setText("Not Arrived");
			tvnotarr.setTextColor(act.getResources().getColor(R.drawable.gray));
			tvnotarr.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			tvnotarr.setGravity(Gravity.LEFT);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
			ll012.addView(tvnotarr, llp);
			
			TextView tvnotarrval = new TextView(act);
			tvnotarrval.setText(ss.getNotArrivedCount());
			tvnotarrval.setTextColor(Color.BLACK);
			tvnotarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			ll012.addView(tvnotarrval, llp);
		}
	}

	private void initInfo() {
		// The five slots match the five initInfoByShip calls below, indices 0 to 4; adding another
		// method row needs larger arrays.
		tvship=new LinearLayout[5];
		shiptypecode=new String[5];
		ssAry = new ShipSummary[5];
		llArrv = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llArrv.setOrientation(LinearLayout.VERTICAL);
		llArrv.setBackgroundResource(R.layout.shap_bg_list);
		llArrv.setPadding(1, 1, 1, 1);
		llBody.addView(llArrv, llp);

		// The call order sets the on-screen order of the rows; a separator is added between calls
		// even when a neighbouring row was skipped for lack of a summary.
		initInfoByShip("Priority Air",0);
		showLine(llArrv);
		initInfoByShip("DHL Express",1);
		showLine(llArrv);
		initInfoByShip("Economy Air",2);
		showLine(llArrv);
		initInfoByShip("Sea",3);
		showLine(llArrv);
		initInfoByShip("Special Air",4);

	}

	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};

	private void refreshBody() {
		// Clearing first stops a repeated message from stacking a second card under the first.
		llBody.removeAllViews();
		initBody();
	}
	// Passes the method's type code, its hold status, the display name as the title and the
	// warehouse code; this activity stays open underneath.
	private void toSelectOrderToShipActivity(String sshipm,String sshipcode,ShipSummary ss) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("shiptypecode", sshipcode);
		bdl.putString("curhstatus", ss.getHoldStatus());
		bdl.putString("title", sshipm);
		bdl.putString("whcode", whcode);
		intent.putExtras(bdl);
		intent.setClass(act, SelectOrderToShipActivity.class);
		act.startActivity(intent);
	}
	
	// Reopens ArrivedActivity for the same warehouse by finishing this instance and launching a
	// new one with the whcode extra.
	private void refresh() {
		Bundle bdl = new Bundle();
		bdl.putString("whcode", whcode);
		act.finish();
		Intent intent = new Intent(act, ArrivedActivity.class);
		intent.putExtras(bdl);
		act.startActivity(intent);
	}
	// Returns the first summary whose alternate type name equals sname ignoring case, so "Sea"
	// matches "SEA", or null if none does; ssLst must be non-null, which initBody checks before
	// any row is built.
	private ShipSummary getSummaryByNameFromList(String sname) {
		ShipSummary ss = null;
		Iterator<ShipSummary> ite = ssLst.iterator();
		while (ite.hasNext()) {
			ShipSummary tmp = ite.next();
			if (sname.toLowerCase().equals(tmp.getAltShipmentTypeName().toLowerCase())){

				ss = tmp;
				break;
			}
		}

		return ss;
	}
	@Override
	public void run() {
		// The blocking load runs on the worker thread, and only the empty message crosses back to
		// the UI thread.
		initData();		
		handlerMain.sendEmptyMessage(0);
	}
}
