/*
 * Builds the arrange-delivery screen: a header with arrived and not-arrived counts, Select All and
 * Arrange Delivery buttons, and a scrollable list of parcels, each with a checkbox. The
 * constructor sets up the title bar and an empty body, then starts a worker thread. That thread's
 * run method reads the screen's source and the arrange result, then messages the handler, which
 * rebuilds the body on the handler's thread. While the list is built, three maps share the same
 * string index keys ("0", "1", ...), so a checkbox, its parcel and its package number can be
 * matched later. Submitting collects the parcels whose boxes are checked, puts them in the
 * application memory map and opens the collection-method screen.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MsgsCenterActivity;
import com.fenrevan.my.activity.parcel.CollMethodActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.ArrangeParcelInfo;
import com.fenrevan.my.data.ArrangeParcelRet;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Runnable so the constructor can hand the view itself to a worker thread for loading
 * the data.
 */
@SuppressLint("ViewConstructor")
public class ArrangeDvyView extends BizBaseView implements Runnable {
	LinearLayout	llBody;
	LinearLayout	llBtns;
	ScrollView		sc;
	String sTitle;
	TextView[] tvPkgno;
	TextView tvsel;
	/**
	 * Checkbox for each parcel, keyed by the parcel's list index as a string; selectAll,
	 * hasItemChecked and getCheckedPcls all scan this map.
	 */
	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();
	/**
	 * Toggle state for the Select All button; only selectAll flips it, so checking or clearing
	 * boxes one by one leaves it unchanged.
	 */
	boolean checkedall = false;
	/**
	 * Parcel for each index string, filled in showInfo with the same keys as hmcb, so
	 * getCheckedPcls can find the parcel behind a checked box.
	 */
	HashMap<String, ArrangeParcelInfo> hmapi = new HashMap<String, ArrangeParcelInfo>();
	/**
	 * Package number for each index string, written in showInfo alongside hmapi under the same
	 * key.
	 */
	HashMap<String, String> hmpno = new HashMap<String, String>();
	String srcui;
	ArrangeParcelRet apr;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so
	 * refreshBody runs there and not on the worker thread; the message's content is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	
	/**
	 * Only the title bar and the empty body container are built synchronously; the counts, buttons
	 * and parcel rows appear after the worker thread posts back.
	 */
	public ArrangeDvyView(Activity activity) {
		super(activity);
		act = activity;
		initController();// 初始化
	}
	
	private void initData() {
		// The "src" extra decides where the back icon returns; if the extra is absent this is
		// null, and the back icon then leads to the parcels list.
		srcui = act.getIntent().getStringExtra("src");// 初始化界面的来源
		// If this is null, initBody draws nothing, so the screen keeps only its title bar and an
		// empty body.
		apr = bf.getArrangeParcelRet();
	}
	
	// 初始化曾
	private void initController() {
		initLeftRight();// 初始化左右功能区
		// 以下为body 
		llBody = new LinearLayout(act);
		// llp is a shared layout-params field that is reassigned before every addView call in this
		// class, so each child gets its own fresh parameters.
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);//设置布局的为垂直的
		llMain.addView(llBody, llp);//将llBody添加到llMain中
		// 在后台线程加载数据，完成后通过handler刷新界面
		Thread thread = new Thread(this);
		// Loading runs off the constructing thread; run sends a message to handlerMain when it
		// finishes, and that message triggers the first refreshBody.
		thread.start();
	}
	
	// 初始化头 模拟标题栏
	private void initLeftRight() {
		tvTitle.setText("Arrange Delivery");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Calling equals on the constant copes with a null srcui: any value other than
				// "MsgsCenter", including null, leads back to ParcelsActivity.
				if ("MsgsCenter".equals(srcui)) {
					intent.setClass(act, MsgsCenterActivity.class);
				} else {
					intent.setClass(act, ParcelsActivity.class);
				}
				act.startActivity(intent);
				// Finishing after starting the target replaces this screen, so pressing back from
				// the target does not return here.
				act.finish();
			}
		});
	}
	
	// 初始化body
	private void initBody() {
		// The sections are added in this order because llBody is vertical: counts row, divider,
		// button row, "Parcels" title bar, then the scrolling list.
		if (apr != null) {
			initArrive();
			showLine(llBody);
			initBtns();
			initParcelsTitle();
			showParcels();
		}
	}
	
	private void refreshBody() {
		// Clearing first means a repeated refresh replaces the earlier views instead of appending
		// a second copy below them.
		llBody.removeAllViews();
		initBody();
	}
	
	// 第一行
	private void initArrive() {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setBackgroundColor(0xFFFFFFFF);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llBody.addView(ll01, llp);
		
		TextView tvarr = new TextView(act);
		tvarr.setText("Arrived:");
		tvarr.setTextColor(act.getResources().getColor(R.drawable.black));
		tvarr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvarr.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
		ll01.addView(tvarr, llp);
		TextView tvarrval = new TextView(act);
		tvarrval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// The arrived and not-arrived counts are shown exactly as the result returns them, with no
		// formatting.
		tvarrval.setText(apr.getArrivedCount());
		tvarrval.setTextColor(getResources().getColor(R.color.txtblue));
		tvarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(2, 0);
		ll01.addView(tvarrval, llp);
		
		TextView tvnotarr = new TextView(act);
		tvnotarr.setText("Not Arrived:");
		tvnotarr.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvnotarr.setTextColor(act.getResources().getColor(R.drawable.black));
		tvnotarr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvnotarr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		// The wide left margin separates the not-arrived pair from the arrived pair on the same
		// row.
		llp.leftMargin=Util.getPxSizeFromStandDp(70, 0);
		ll01.addView(tvnotarr, llp);
		TextView tvnotarrval = new TextView(act);
		tvnotarrval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvnotarrval.setText(apr.getNotArrivedCount());
		tvnotarrval.setTextColor(getResources().getColor(R.color.txtblue));
		tvnotarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(2, 0);
		ll01.addView(tvnotarrval, llp);
	}
	
	private void initBtns() {
		llBtns = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(50, 1));
		llBtns.setOrientation(LinearLayout.HORIZONTAL);//设置布局的为水平的
		llBody.addView(llBtns, llp);//将llBtns添加到llBody中
		initBtnSel();
		initBtnSubmit();
	}
	
	private void initBtnSel() {
		tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Select All");
		tvsel.setTextColor(0xffffffff);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), Util.getPxSizeFromStandDp(30, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llBtns.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectAll();
			}
		});
	}
	
	/**
	 * Toggles every registered box. The first click checks all of them and relabels the button
	 * "Deselect All"; the next click clears them all and restores "Select All". With an empty
	 * list, only the flag and the label change.
	 */
	private void selectAll() {
		Iterator<?> iter = hmcb.entrySet().iterator(); 
		if (checkedall == false) {
			while (iter.hasNext()) { 
				Map.Entry entry = (Map.Entry) iter.next(); 
				CheckBox val = (CheckBox) entry.getValue();
				val.setChecked(true);
			}
			checkedall = true;
		}
		else {
			while (iter.hasNext()) { 
				Map.Entry entry = (Map.Entry) iter.next(); 
				CheckBox val = (CheckBox) entry.getValue();
				val.setChecked(false);
			}
			checkedall = false;
		}
		// The label is derived from the flag after the loop, so it always matches the state the
		// boxes were just set to.
		if (checkedall) {
			tvsel.setText("Deselect All");
		}
		else {
			tvsel.setText("Select All");
		}
	}
	
	private void initBtnSubmit() {
		// This local tvsel shadows the field, so the field still points at the Select All button,
		// and selectAll's label changes never reach this Arrange Delivery button.
		TextView tvsel = new TextView(act);
		tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Arrange Delivery");
		tvsel.setTextColor(0xffffffff);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0), Util.getPxSizeFromStandDp(30, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llBtns.addView(tvsel, llp);
		tvsel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toArrange();
			}
		});
	}
	
	private void initParcelsTitle() {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llBody.addView(llTitle, llp);
		
		TextView tvsm = new TextView(act);
		tvsm.setText("Parcels");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(0xffffffff);
		tvsm.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
	}
	
	// 显示包裹列表
	private void showParcels() {
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llBody.addView(sc, llp);
		LinearLayout llPclBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llPclBody.setOrientation(LinearLayout.VERTICAL);//设置布局的为垂直的
		sc.addView(llPclBody, llp);//将llPclBody添加到sc中
		List<ArrangeParcelInfo> pclLst = apr.getArrangeParList();
		int iNum = 0;
		// The array is sized to the list. Each row stores its package-number TextView at its own
		// index in showInfo and also uses that index as the view id.
		tvPkgno = new TextView[pclLst.size()];
		// Example: three parcels yield the keys "0", "1" and "2" in hmcb, hmapi and hmpno, and
		// fill tvPkgno[0] through tvPkgno[2].
		for (int i = 0; i < pclLst.size(); i++) {
			ArrangeParcelInfo api = pclLst.get(i);
			// iNum is incremented alongside i, so it always equals the list index passed as the
			// row's key.
			showOneParcel(llPclBody, iNum, api);
			iNum++;
		}
	}
	
	// 显示一个包裹
	private void showOneParcel(LinearLayout llPclBody, int i, ArrangeParcelInfo api) {
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llOnePro2.setBackgroundColor(0xffffffff);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llPclBody.addView(llOnePro2, llp);
		
		CheckBox cb = new CheckBox(act);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		llOnePro2.addView(cb, llp);
		// The checkbox is registered under the row index before showInfo stores the parcel under
		// the same key; the two lookups depend on these keys matching.
		hmcb.put(String.valueOf(i), cb);
		cb.setChecked(false);
		// The click listener does nothing; a box's state is read only when submitting, through
		// isChecked.
		cb.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
			}
		});
		
		showInfo(llOnePro2, api, i);
		showLine(llPclBody);
	}
	
	// 显示包裹信息
	private void showInfo(LinearLayout llOnePro2, ArrangeParcelInfo api, int i) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.VERTICAL);
		// Fixed 270-unit column; its first row splits into package number (90), warehouse code
		// (70) and the shipment badge (100).
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llOnePro2.addView(ll01, llp);
		
		// 包裹号行
		LinearLayout ll011 = new LinearLayout(act);
		ll011.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll01.addView(ll011, llp);
		
		// 包裹号
		TextView tvname = new TextView(act);
		tvname.setText(api.getPackageNumber());//包裹号
		tvname.setGravity(Gravity.LEFT);
		tvname.setTextColor(0xff000000);
		tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvPkgno[i]=tvname;
		tvPkgno[i].setId(i);
		hmpno.put(String.valueOf(i), api.getPackageNumber());
		hmapi.put(String.valueOf(i), api);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(90, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		ll011.addView(tvname, llp);
		
		TextView tvwh = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(70, 0), Util.getPxSizeFromStandDp(20, 1));
		tvwh.setText(api.getWarehouseCode());//仓库代码
		tvwh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvwh.setGravity(Gravity.CENTER);
		tvwh.setTextColor(0xff888888);
		llp.gravity=Gravity.CENTER;
		ll011.addView(tvwh, llp);
		
		// 运输方式
		LinearLayout llship = new LinearLayout(act);
		llship.setOrientation(LinearLayout.HORIZONTAL);
		llship.setBackgroundResource(R.drawable.bggraybtn);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(24, 0));
		llp.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		ll011.addView(llship, llp);
		ImageView ivship = new ImageView(act);
		// 海运
		if ("Sea".equals(api.getAltShipmentTypeName())) {
			ivship.setBackgroundResource(R.drawable.iconsea);
		}
		else if ("Economy Air".equals(api.getAltShipmentTypeName())) {// 经济空运
			ivship.setBackgroundResource(R.drawable.iconecnmair);
		}
		else if ("Special Air".equals(api.getAltShipmentTypeName())) {// 特价空运
			ivship.setBackgroundResource(R.drawable.iconspecair);
		}
		else {// 其他
			ivship.setBackgroundResource(R.drawable.iconexpair);
		}
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(16, 0), Util.getPxSizeFromStandDp(16, 0));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(8, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(5, 0);
		llship.addView(ivship, llp);
		// Draws a vertical divider inside the badge between the icon and the shipment name.
		showVLine(llship);
		TextView tvnameval = new TextView(act);
		tvnameval.setText(api.getAltShipmentTypeName());//运送方式
		tvnameval.setTextColor(0xff888888);
		tvnameval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(20, 0));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
		llship.addView(tvnameval, llp);
		
		// 第二行
		LinearLayout ll012 = new LinearLayout(act);
		ll012.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll01.addView(ll012, llp);
		//到达
		TextView tvcr = new TextView(act);
		tvcr.setText("Arrived");
		tvcr.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvcr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll012.addView(tvcr, llp);
		//到达日期
		TextView tvcrval = new TextView(act);
		tvcrval.setText(api.getArrivedDate());
		tvcrval.setGravity(Gravity.RIGHT);
		tvcrval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll012.addView(tvcrval, llp);
		
		// 第三行
		LinearLayout ll013 = new LinearLayout(act);
		ll013.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		ll01.addView(ll013, llp);
		//总金额
		TextView tvsho = new TextView(act);
		tvsho.setText("Total Amount");
		tvsho.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvsho.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll013.addView(tvsho, llp);
		//总金额值
		TextView tvshoval = new TextView(act);
		tvshoval.setText(api.getTotal());
		tvshoval.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvshoval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll013.addView(tvshoval, llp);
		
		// 第四行
		LinearLayout ll014 = new LinearLayout(act);
		ll014.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		ll01.addView(ll014, llp);
		//计费重量
		TextView tveta = new TextView(act);
		tveta.setText("Chargeable Weight");
		tveta.setTextColor(act.getResources().getColor(R.drawable.gray));
		tveta.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll014.addView(tveta, llp);
		//计费重量值
		TextView tvetaval = new TextView(act);
		tvetaval.setText(api.getChargeWeight());
		tvetaval.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvetaval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll014.addView(tvetaval, llp);
	}
	
	private void toArrange() {
		// The checkboxes themselves are scanned, so boxes cleared by hand after Select All count too.
		if (hasItemChecked() == false) {
			String s = "Please select at least one.";
			// Also shown when the list is empty, because hasItemChecked then finds no boxes; the
			// null listener means Continue only dismisses the dialog.
			new AlertDialog.Builder(act).setMessage(s).setPositiveButton("Continue", null).show();
		}
		else {
			Intent intent = new Intent();
			intent.setClass(act, CollMethodActivity.class);
			// The checked parcels are stored under "arrangepcls" in application memory before
			// CollMethodActivity starts, so that screen reads them from there. This activity is
			// not finished, so pressing back returns here with the selections intact.
			DgApplication.getInstance().setMemMap("arrangepcls", getCheckedPcls());
			act.startActivity(intent);
		}
	}
	
	private List<ArrangeParcelInfo> getCheckedPcls() {
		List<ArrangeParcelInfo> al = new ArrayList<ArrangeParcelInfo>();
		// The loop follows HashMap order, which is not guaranteed to match the list index order,
		// so the returned parcels may not appear in their on-screen order.
		Iterator<?> iter = hmcb.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry entry = (Map.Entry) iter.next(); 
			Object key = entry.getKey(); 
			CheckBox val = (CheckBox) entry.getValue();
			if (val.isChecked()) {
				// The checkbox's key is the same index string under which showInfo stored the
				// parcel, so this lookup returns that row's parcel.
				al.add(hmapi.get(key));     
			}
		}
		return al;
	}
	
	/**
	 * Stops at the first checked box found; an empty map leaves b false.
	 */
	private boolean hasItemChecked() {
		boolean b = false;
		Iterator<?> iter = hmcb.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry entry = (Map.Entry) iter.next(); 
			CheckBox val = (CheckBox) entry.getValue();
			if (val.isChecked()) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	
	@Override
	public void run() {
		// Runs on the worker thread; initData finishes before the message is sent, so apr and
		// srcui are set before refreshBody reads apr.
		initData();
		handlerMain.sendEmptyMessage(0);
	}
}
