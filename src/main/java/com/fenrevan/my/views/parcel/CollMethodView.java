/*
 * Shows the collection methods available for the parcels being arranged and opens the matching
 * collect screen when one is tapped. The constructor builds the title bar and an empty body, then
 * starts a worker thread that runs this class's run(). run() calls initData, which loads the four
 * method infos from bf.getCollectMethod, reads the parcel list from the application memory map and
 * sums their charge weights into dchw. It then signals handlerMain, which clears and rebuilds the
 * body on the thread that built the view. Weight rules pick the rows: subway up to its own
 * maximum, neighbour up to 10, self always, and home whenever its info exists.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.HomeCollectActivity;
import com.fenrevan.my.activity.parcel.MtrCollectActivity;
import com.fenrevan.my.activity.parcel.NeighbourCollectActivity;
import com.fenrevan.my.activity.parcel.SelfCollectActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.ArrangeParcelInfo;
import com.fenrevan.my.data.DeliveryMethodInfo;
import com.fenrevan.my.data.NeighbourMethodInfo;
import com.fenrevan.my.data.SelfMethodInfo;
import com.fenrevan.my.data.StationInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class CollMethodView extends BizBaseView implements Runnable {

	/**
	 * initData fills the home, subway, self and neighbour infos from the map returned by
	 * getCollectMethod. Each one stays null if the map is null or its key is missing, and a null
	 * info hides its row.
	 */
	DeliveryMethodInfo hmi;
	DeliveryMethodInfo submi;
	SelfMethodInfo smi;
	/**
	 * These are the parcels being arranged, read from the application memory map under
	 * "arrangepcls". Their charge weights are summed into dchw.
	 */
	ArrayList<ArrangeParcelInfo> alPcl;
	/** 父容器 */
	LinearLayout llBody;
	/** 信息容器1 */
	LinearLayout llInfo;
	NeighbourMethodInfo nmi;
	ScrollView sc;
	/**
	 * These station names are passed to SelfCollectActivity as "stations". canSelf fills the
	 * array, so it is null until canSelf has run.
	 */
	String[] selfcoll;
	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();
	boolean checkedall = false;
	/**
	 * Holds the total charge weight of alPcl and is compared against each method's weight limit.
	 * It starts at 0 and judgeWeight only adds to it, so it is the real total only because run,
	 * and with it judgeWeight, is started just once, from the constructor.
	 */
	double dchw = 0;
	/**
	 * When the constructor returns, the body is still empty. Rows appear only after the worker
	 * thread has loaded data and handlerMain has rebuilt the body.
	 */
	public CollMethodView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}

	private void initData() {
		 // If the whole map is null, all four infos stay null and initBody adds only the empty
		 // llInfo container.
		 HashMap<String, Serializable> hmmi = bf.getCollectMethod();
		if (hmmi != null) {
			hmi = (DeliveryMethodInfo) hmmi.get("homedelivery");
			submi = (DeliveryMethodInfo) hmmi.get("subwaydelivery");
			smi = (SelfMethodInfo) hmmi.get("selfdelivry");
			nmi = (NeighbourMethodInfo) hmmi.get("neibourdelivry");
		}
		bf.getDefaultValues();
		// This is an unchecked cast. A value of another type stored under this key fails here, on
		// the worker thread.
		alPcl = (ArrayList<ArrangeParcelInfo>) DgApplication.getInstance()
				.getMemMapByKey("arrangepcls");
		// This call must come after alPcl is assigned, because the weight total is built from that
		// list.
		judgeWeight();
	}

	/**
	 * 初始化界面
	 */
	private void initController() {
		initLeftRight();
		llBody = new LinearLayout(act);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(llBody, llp);
		// initData runs on this worker thread. All view changes wait for handlerMain's message, so
		// views are only touched on the thread that created them.
		Thread thread = new Thread(this);
		thread.start();
	}

	private void initLeftRight() {
		tvTitle.setText("Collection Method");
			ivIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
				}
			});
	}

	/**
	 * 初始化Body
	 */
	private void initBody() {
		llInfo = new LinearLayout(act);
		llInfo.setBackgroundResource(R.layout.shap_bg_list);
		llInfo.setPadding(1, 1, 1, 1);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = Util.getPxSizeFromStandDp(20, 0);
		llBody.addView(llInfo, llp);
		// Rows are added in a fixed order: subway, self, home, neighbour. Each is followed by a
		// divider except neighbour. The null checks must come first and short-circuit, because
		// canMrt reads submi.
		if (!(submi == null) && canMrt()) {
			showMrt();
			showLine(llInfo);
		}
		// canSelf always returns true, but it must run before showSelf because it fills selfcoll,
		// which the self row's click passes on.
		if (!(smi==null) && canSelf()) {
			showSelf();
			showLine(llInfo);
		}
		// Home has no weight check, so its row appears whenever hmi is non-null.
		if (!(hmi==null)) {
			showHome();
			showLine(llInfo);
		}

		if (!(nmi==null)&&canNeighbor()) {
			showNeighbour();
		}
	}
	/**
	 * Clearing llBody first keeps rows from stacking if the body is rebuilt more than once.
	 */
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	private void showMrt() {
		LinearLayout llmrt = new LinearLayout(act);
		llmrt.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llInfo.addView(llmrt, llp);
		llmrt.setClickable(true);
		// Returning false leaves the event unconsumed, so the click listener below still fires.
		// The background changes only while the row is pressed.
		llmrt.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llmrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The fee is stored in the shared memory map under "deliveryfee" before launching
				// the next screen. Each row's click overwrites this same key.
				DgApplication.getInstance().setMemMap("deliveryfee",submi.getDeliveryFee());
				intent.setClass(act,MtrCollectActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("submi", submi);
				intent.putExtras(bdl);
				intent.putExtra("from", "arrange");
				act.startActivity(intent);
			}
		});
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llmrt.addView(ll01, llp);
		TextView tvMrt = new TextView(act);
		tvMrt.setText(submi.getDeliveryMethodName());
		tvMrt.setTextColor(Color.BLACK);
		tvMrt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvMrt, llp);

		TextView tvMrtDesc = new TextView(act);
		tvMrtDesc.setText(submi.getDescription());
		tvMrtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvMrtDesc.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvMrtDesc.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvMrtDesc, llp);
	}

	/**
	 * Builds the home row with the same layout and press feedback as showMrt. Tapping it launches
	 * HomeCollectActivity with hmi under "hmi".
	 */
	private void showHome() {
		LinearLayout llmrt = new LinearLayout(act);
		llmrt.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llInfo.addView(llmrt, llp);
		llmrt.setClickable(true);
		llmrt.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llmrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				DgApplication.getInstance().setMemMap("deliveryfee", hmi.getDeliveryFee());
				intent.setClass(act,HomeCollectActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("hmi", hmi);
				intent.putExtras(bdl);
				intent.putExtra("from", "arrange");
				act.startActivity(intent);
			}
		});
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llmrt.addView(ll01, llp);
		TextView tvSelf = new TextView(act);
		tvSelf.setText(hmi.getDeliveryMethodName());
		tvSelf.setTextColor(Color.BLACK);
		tvSelf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvSelf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvSelf, llp);

		TextView tvMrtDesc = new TextView(act);
		tvMrtDesc.setText(hmi.getDescription());
		tvMrtDesc.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvMrtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvMrtDesc.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvMrtDesc, llp);
	}

	/**
	 * Builds the self-collect row. Its click also passes selfcoll as "stations", so it depends on
	 * canSelf having run first.
	 */
	private void showSelf() {
		LinearLayout llmrt = new LinearLayout(act);
		llmrt.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 1));
		llInfo.addView(llmrt, llp);
		llmrt.setClickable(true);
		llmrt.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llmrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				DgApplication.getInstance().setMemMap("deliveryfee", smi.getDeliveryFee());
				intent.setClass(act, SelfCollectActivity.class);
				
				Bundle bdl = new Bundle();
				bdl.putSerializable("smi", smi);
				bdl.putStringArray("stations", selfcoll);
				intent.putExtras(bdl);
				intent.putExtra("from", "arrange");
				act.startActivity(intent);
			}
		});
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llmrt.addView(ll01, llp);
		TextView tvSelf = new TextView(act);
		tvSelf.setText(smi.getDeliveryMethodName());
		tvSelf.setTextColor(Color.BLACK);
		tvSelf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvSelf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvSelf, llp);

		TextView tvMrtDesc = new TextView(act);
		tvMrtDesc.setText(smi.getDescription());
		tvMrtDesc.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvMrtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvMrtDesc.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvMrtDesc, llp);
	}

	/**
	 * Builds the neighbour row, which launches NeighbourCollectActivity with nmi under "nmi".
	 */
	private void showNeighbour() {
		LinearLayout llmrt = new LinearLayout(act);
		llmrt.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(60, 0));
		llInfo.addView(llmrt, llp);
		llmrt.setClickable(true);
		llmrt.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llmrt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				DgApplication.getInstance().setMemMap("deliveryfee",nmi.getDeliveryFee());
				intent.setClass(act,NeighbourCollectActivity.class);
				
				Bundle bdl = new Bundle();
				bdl.putSerializable("nmi", nmi);
				
				intent.putExtras(bdl);
				intent.putExtra("from", "arrange");
				act.startActivity(intent);
			}
		});
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llmrt.addView(ll01, llp);
		TextView tvSelf = new TextView(act);
		tvSelf.setText(nmi.getDeliveryMethodName());
		tvSelf.setTextColor(Color.BLACK);
		tvSelf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvSelf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvSelf, llp);

		TextView tvMrtDesc = new TextView(act);
		tvMrtDesc.setText(nmi.getDescription());
		tvMrtDesc.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvMrtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvMrtDesc.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvMrtDesc, llp);
	}

	/**
	 * Sums every parcel's charge weight into dchw. For example, weights "1.5" and "2" give 3.5. A
	 * null list leaves dchw at 0, so every weight limit passes.
	 */
	private void judgeWeight() {
		
		if(alPcl!=null)
		{
		for (int i = 0; i < alPcl.size(); i++) {
			ArrangeParcelInfo pcl = alPcl.get(i);
			// parseDouble throws on a null or non-numeric weight. That exception ends run before
			// sendEmptyMessage, so no rows are built.
			dchw+=Double.parseDouble(pcl.getChargeWeight());
		}
		}
	}

	/**
	 * The subway row is allowed while the total is at most maxWeight, parsed as an int. With dchw
	 * 12.5, a maxWeight of "10" gives false and hides the row, while "15" gives true. A maxWeight
	 * such as "10.5" throws NumberFormatException.
	 */
	private boolean canMrt() {
		return !(dchw > Integer.parseInt(submi.getMaxWeight()));
	}

	/**
	 * The neighbour limit is fixed at 10. A total of 10.0 shows the row; 10.01 hides it.
	 */
	private boolean canNeighbor() {
		return !(dchw > 10);
	}

	/**
	 * Always returns true; the weight only changes the station list. At 25 or more, the list is a
	 * single fixed name. Below that, it copies every station name from smi's collection list in
	 * order, so 24.9 lists them all and 25 lists one.
	 */
	private boolean canSelf() {

		if(dchw>=25){
			selfcoll=new String[1];
			selfcoll[0]="Tai Seng Service Centre";
		}
		else
		{
			selfcoll=new String[smi.getCollectionList().size()];
			for(int i=0;i<smi.getCollectionList().size();i++)
			{
				StationInfo si=smi.getCollectionList().get(i);
				selfcoll[i]=si.getStationName();
			}
		}

		return true;
	}

	/**
	 * The handler is created while the view is constructed, so it is bound to that thread's
	 * looper. handleMessage therefore runs there, whichever thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private  Handler handlerMain=new Handler(){
		public void handleMessage(final Message msg) {
			refreshBody();
		};
	};

	@Override
	public void run() {
		// initData must finish before the message is sent, so the rebuild sees the loaded fields
		// and dchw.
		initData();
		handlerMain.sendEmptyMessage(0);
	}	
}
