/*
 * Builds a parcel detail screen in code: header facts, the parcel's orders, and its notes with
 * attachment thumbnails. The constructor creates an empty scroll container and starts a thread
 * whose run loads the parcel named by the "pkgno" extra, then posts to handlerMain so initBody
 * draws the views on the handlers' thread. Order rows open order details, note rows needing a
 * reply open a reply or offset screen, and refreshNotes reloads and redraws only the notes.
 * Tapping a note image downloads that note's attachments, media-scans them and opens the tapped
 * file; selori, selid and SCAN_PATHS carry that tap across threads.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader.ImageCallback;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.parcel.OffsetPclActivity;
import com.fenrevan.my.activity.parcel.PendingPclActivity;
import com.fenrevan.my.activity.parcel.ReplyPclActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.data.ParcelDetailRet;
import com.fenrevan.my.views.BizBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own Runnable for the initial load and as its own MediaScannerConnectionClient for
 * the scan connection. The handlers below are field initialisers, so they exist before the
 * constructor starts the loading thread.
 */
@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class PendingPclDetailView extends BizBaseView implements MediaScannerConnectionClient, Runnable{
	//parcelinfo
	ParcelDetailRet pdr;
	// Set by initData from pdr; stays null when the parcel lookup fails, and then initOrders draws
	// only its title.
	List<OrderInfo> odrLst;
	List<OrderRemarksInfo> pclRemarkLst;
	//body
	LinearLayout llBody;
	LinearLayout llNote;
	ScrollView sc;
	
	// Maps an order row's view id (its index, as a string) to the order id that is opened when
	// that row is tapped.
	HashMap<String, String> hmoid=new HashMap<String, String>();
	// Every order id shown, in list order; passed whole as "oids" to the reply and offset screens.
	ArrayList<String> aloids=new ArrayList<String>(); //order ids
	// Keyed by view id as a string. Note rows use their index (0, 1, …) and note images use
	// (row+1)*1000 plus the attachment number, so both kinds share the map without clashing while
	// rows stay below 1000.
	HashMap<String, OrderRemarksInfo> hmrmk = new HashMap<String, OrderRemarksInfo>();
	// Remark and view id of the last tapped note image; read later by the download thread, by
	// makeupScanPath and by getNumFromId.
	OrderRemarksInfo selori;
	Context context;
	// Rows created for the orders and the notes, indexed like their lists and replaced each time a
	// section is drawn.
	private LinearLayout tv_ono[]; //for orders
	LinearLayout tvrid[]; //for remarks
	String oid;
	int selid;
	ProgressDialog pd;
	// One local file path per attachment, in attachment order, filled by downfiles; null until a
	// download has created the folders.
	String SCAN_PATHS[]=null;
	private String SCAN_PATH;
	public String[] allFiles;
    private MediaScannerConnection conn;
	
	public PendingPclDetailView(Activity act) {
		super(act);
		this.act=act;
		// Kept for the media scanner, which needs a Context both to connect and to scan.
		context=act;
		initController();
	}
	// Runs off the UI thread (from run and from refreshNotes) and only fills fields, leaving view
	// work to the handlers. Without the extra, or when getParcelDetail returns null, the lists
	// keep their previous values.
	private void initData() {
		Intent intent=this.act.getIntent();
		if (intent.getStringExtra("pkgno") != null) {
			String pkgno = intent.getStringExtra("pkgno");
			pdr = bf.getParcelDetail(pkgno);
			if (pdr != null) {
				this.odrLst = pdr.getOdrLst();
				this.pclRemarkLst = pdr.getPclRemarkLst();
			}
		}
	}
	private void initController() {
		//head
		initLeftRight();
		//body
		sc=new ScrollView(act);
		llp=new LayoutParams(LayoutParams.FILL_PARENT,
		           LayoutParams.FILL_PARENT);
		llMain.addView(sc,llp);
		llBody=new LinearLayout(act);
		llp=new LayoutParams(LayoutParams.FILL_PARENT,
		           LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);
		// Started last, so the container already exists when handlerMain calls refreshBody.
		Thread thread = new Thread(this);
		thread.start();
	}
	private void initLeftRight() {
		// header
		this.tvTitle.setText("Parcel Detail");
		// The back icon reopens the pending list with "PendingReply" as the status and finishes
		// this activity, instead of relying on the back stack.
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				bdl.putString("statuscode", "PendingReply" );	
				intent.putExtras(bdl);
				intent.setClass(act,PendingPclActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	// Draws the header: number, warehouse code and a shipment-type pill on one row, then the
	// Created, Arrived, Total Weight and Chargeable Weight rows, followed by the orders and notes
	// sections. Does nothing when pdr is null.
	private void initBody() {
		if (this.pdr != null) {
			LinearLayout llOnePcl = new LinearLayout(act);
			llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			llOnePcl.setOrientation(LinearLayout.VERTICAL);
			llBody.addView(llOnePcl, llp);
			LinearLayout ll011 = new LinearLayout(act);
			ll011.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					Util.getPxSizeFromStandDp(30, 0));
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llOnePcl.addView(ll011, llp);

			TextView tvname = new TextView(act);

			tvname.setText(this.pdr.getPdi().getPackageNumber());
			tvname.setGravity(Gravity.LEFT);
			tvname.setTextColor(Color.BLACK);
			tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(100, 0),
					LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			ll011.addView(tvname, llp);
			TextView tvwh = new TextView(act);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(100, 0),
					Util.getPxSizeFromStandDp(20, 1));
			tvwh.setText(this.pdr.getPdi().getWarehouseCode());
			tvwh.setGravity(Gravity.CENTER);
			tvwh.setTextColor(Color.GRAY);
			llp.gravity = Gravity.CENTER;
			ll011.addView(tvwh, llp);
			LinearLayout llship = new LinearLayout(act);
			llship.setOrientation(LinearLayout.HORIZONTAL);
			llship.setBackgroundResource(R.drawable.bggraybtn);
			llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					Util.getPxSizeFromStandDp(24, 0));
			llp.gravity = Gravity.CENTER;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			ll011.addView(llship, llp);
			ImageView ivship = new ImageView(act);
			// The icon is picked by exact shipment type name; any other name, including null, gets
			// the express air icon.
			if ("Sea".equals(this.pdr.getPdi().getShipmentTypeName()))
				ivship.setBackgroundResource(R.drawable.iconsea);
			else if ("Economy Air".equals(this.pdr.getPdi()
					.getShipmentTypeName()))
				ivship.setBackgroundResource(R.drawable.iconecnmair);
			else if ("Special Air".equals(this.pdr.getPdi()
					.getShipmentTypeName()))
				ivship.setBackgroundResource(R.drawable.iconspecair);
			else
				ivship.setBackgroundResource(R.drawable.iconexpair);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(16, 0),
					Util.getPxSizeFromStandDp(16, 0));
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
			llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
			llship.addView(ivship, llp);
			showVLine(llship);
			TextView tvnameval = new TextView(act);
			tvnameval.setText(this.pdr.getPdi().getShipmentTypeName());
			tvnameval.setTextColor(Color.BLACK);
			tvnameval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(100, 0),
					Util.getPxSizeFromStandDp(20, 0));
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(2, 0);
			llship.addView(tvnameval, llp);
			showLine(llOnePcl);
			LinearLayout ll012 = new LinearLayout(act);
			ll012.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll012, llp);
			TextView tvcr = new TextView(act);
			tvcr.setText("Created");
			tvcr.setGravity(Gravity.LEFT);
			tvcr.setTextColor(Color.GRAY);
			tvcr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(120, 0),
					LayoutParams.WRAP_CONTENT);
			ll012.addView(tvcr, llp);
			TextView tvcrval = new TextView(act);
			tvcrval.setText(Util.getShowTimeNoSec(this.pdr.getPdi()
					.getCreateDate()));
			tvcrval.setGravity(Gravity.RIGHT);
			tvcrval.setTextColor(Color.GRAY);
			tvcrval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll012.addView(tvcrval, llp);
			LinearLayout ll013 = new LinearLayout(act);
			ll013.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll013, llp);
			TextView tvsho = new TextView(act);
			tvsho.setText("Arrived");
			tvsho.setGravity(Gravity.LEFT);
			tvsho.setTextColor(Color.GRAY);
			tvsho.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(120, 0),
					LayoutParams.WRAP_CONTENT);
			ll013.addView(tvsho, llp);
			TextView tvshoval = new TextView(act);
			tvshoval.setText(Util.getShowTimeNoSec(this.pdr.getPdi()
					.getArrivedDate()));
			tvshoval.setGravity(Gravity.RIGHT);
			tvshoval.setTextColor(Color.GRAY);
			tvshoval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll013.addView(tvshoval, llp);
			LinearLayout ll014 = new LinearLayout(act);
			ll014.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll014, llp);
			TextView tveta = new TextView(act);
			tveta.setText("Total Weight");
			tveta.setGravity(Gravity.LEFT);
			tveta.setTextColor(Color.GRAY);
			tveta.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(120, 0),
					LayoutParams.WRAP_CONTENT);
			ll014.addView(tveta, llp);
			TextView tvetaval = new TextView(act);
			// The weight is shown in its string form with "KG" appended; for example, a weight of
			// 2.5 shows as "2.5KG".
			tvetaval.setText(this.pdr.getPdi().getPackageWeight() + "KG");
			tvetaval.setGravity(Gravity.RIGHT);
			tvetaval.setTextColor(Color.GRAY);
			tvetaval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll014.addView(tvetaval, llp);
			LinearLayout ll015 = new LinearLayout(act);
			ll015.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
			llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll015, llp);
			TextView tvcw = new TextView(act);
			tvcw.setText("Chargeable Weight");
			tvcw.setGravity(Gravity.LEFT);
			tvcw.setTextColor(Color.GRAY);
			tvcw.setTypeface(this.face);
			tvcw.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(Util.getPxSizeFromStandDp(160, 0),
					LayoutParams.WRAP_CONTENT);
			ll015.addView(tvcw, llp);
			TextView tvcwval = new TextView(act);
			tvcwval.setText(this.pdr.getPdi().getChargeWeight() + "KG");
			tvcwval.setGravity(Gravity.RIGHT);
			tvcwval.setTextColor(Color.GRAY);
			tvcwval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
			llp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			ll015.addView(tvcwval, llp);
			// orders
			this.initOrders();
			// notes
			this.initNote();
		}
	}
	private void refreshBody() {
		// Clears llBody first so that a rebuild replaces the sections instead of stacking a second
		// copy below them.
		llBody.removeAllViews();
		initBody();
	}
	private void initOrdersTitle() {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(20, 1));
		llBody.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Orders");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
	}

	// Adds one white row per order, in list order: a thumbnail, the order number and the product
	// name, then a divider. The row's view id is its index, which tvListen turns back into an
	// order id through hmoid.
	private void initOrders() {
		this.initOrdersTitle();
		LinearLayout llOnePro2;
		int iNum = 0;
		if (this.odrLst != null) {
			tv_ono = new LinearLayout[this.odrLst.size()];
			for (int i = 0; i < this.odrLst.size(); i++) {
				final OrderInfo oi = this.odrLst.get(i);
				llOnePro2 = new LinearLayout(act);
				llp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				llOnePro2.setBackgroundColor(Color.WHITE);

				llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
				tv_ono[iNum] = llOnePro2;
				tv_ono[iNum].setId(iNum);
				hmoid.put(String.valueOf(iNum), oi.getOrderId());
				aloids.add(oi.getOrderId());
				tv_ono[iNum].setOnClickListener(tvListen);
				llBody.addView(llOnePro2, llp);
				ImageView ivPro = new ImageView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(70, 0),
						Util.getPxSizeFromStandDp(70, 1));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePro2.addView(ivPro, llp);
				// The default image is set first so the row shows something while the image loads.
				// A drawable returned directly by loadDrawable replaces it at once, and the
				// callback fills the view later, falling back to the default when it gets null.
				ivPro.setImageResource(R.drawable.defaultimg);
				Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(oi
						.getProductImage(), new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, ImageView iv) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						} else {
							iv.setImageResource(R.drawable.defaultimg);
						}
					}
				}, ivPro);
				if (drawable != null) {
					ivPro.setImageDrawable(drawable);
				}
				LinearLayout llOnePro21M = new LinearLayout(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePro21M.setOrientation(LinearLayout.VERTICAL);
				llOnePro2.addView(llOnePro21M, llp);
				TextView tvdes = new TextView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(130, 0),
						LayoutParams.WRAP_CONTENT);
				tvdes.setText(oi.getOrderNumber());
				tvdes.setTextColor(Color.BLACK);
				tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				llOnePro21M.addView(tvdes, llp);
				TextView tv02 = new TextView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(220, 0),
						LayoutParams.WRAP_CONTENT);
				tv02.setText(oi.getProductName());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
				llOnePro21M.addView(tv02, llp);
				this.showLine(this.llBody);
				iNum++;
			}
		}
	}
	private OnClickListener tvListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Order rows reuse ids 0, 1, … like the note rows, so the lookup is unambiguous only
			// because each section has its own listener and map.
			String oid = hmoid.get(String.valueOf(v.getId()));
			// goto ordersact
			toDetailActivity(oid);
		}
	};
	// Creates the container that handler_refresh clears and refills, so the notes can be redrawn
	// without rebuilding the header and orders.
	private void initNote() {
		llNote=new LinearLayout(act);
		llNote.setBackgroundColor(Color.WHITE);
		llp=new LayoutParams(LayoutParams.FILL_PARENT,
	           LayoutParams.WRAP_CONTENT);
		llNote.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llNote,llp);
		showNotes();
	}
	// Draws the "Note" title and one row per remark: the creator, the text, the attachment
	// thumbnails in a grid and the creation date. With no remarks, only the title is drawn.
	private void showNotes() {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(20, 1));
		llNote.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Note");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
		if (this.pclRemarkLst != null
				&& this.pclRemarkLst.size() > 0) {
			LinearLayout ll02;
			int iNum = 0;
			this.tvrid = new LinearLayout[this.pclRemarkLst.size()];
			for (int i = 0; i < this.pclRemarkLst.size(); i++) {
				final OrderRemarksInfo ori = this.pclRemarkLst.get(i);
				ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.topMargin = Util.getPxSizeFromStandDp(2, 1);
				llNote.addView(ll02, llp);
				this.showLine(this.llNote);
				this.tvrid[iNum] = ll02;
				tvrid[iNum].setId(iNum);
				hmrmk.put(String.valueOf(iNum), ori);
				LinearLayout ll021 = new LinearLayout(act);
				ll021.setOrientation(LinearLayout.VERTICAL);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				ll02.addView(ll021, llp);
				LinearLayout llnamedate = new LinearLayout(act);
				llnamedate.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(270, 0),
						LayoutParams.WRAP_CONTENT);
				ll021.addView(llnamedate, llp);
				TextView tv02 = new TextView(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv02.setText(ori.getCreator());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				tv02.setGravity(Gravity.LEFT);
				llnamedate.addView(tv02, llp);
				TextView tv03 = new TextView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(280, 0),
						LayoutParams.WRAP_CONTENT);
				tv03.setText(ori.getRemark());
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
				tv03.setTextColor(Color.BLACK);
				tv03.setGravity(Gravity.LEFT);
				ll021.addView(tv03, llp);
				if (ori.getAttachment() != null
						&& ori.getAttachment().length() > 0) {
					// Attachments are URLs joined by '|'. The grid width W comes from the imgcnt
					// string resource. With N attachments, N ≤ W gives one row of N; otherwise
					// there are ceil(N / W) rows, so 7 attachments with width 3 give 3 rows of 3
					// slots.
					String[] askattaches = ori.getAttachment().split("\\|");
					int iRows, iCols;
					// Integer.parseInt throws NumberFormatException if the resource text is not a
					// plain integer.
					int showNum = Integer.parseInt(act.getResources()
							.getString(R.string.imgcnt));
					if (showNum >= askattaches.length) {
						iRows = 1;
						iCols = askattaches.length;
						showNum = askattaches.length;
					} else {
						if ((askattaches.length % showNum) > 0)
							iRows = (askattaches.length / showNum + 1);
						else
							iRows = (askattaches.length / showNum);
						iCols = showNum;
					}
					LinearLayout llAtt = new LinearLayout(act);
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ll021.addView(llAtt, llp);

					for (int ir = 1; ir < iRows + 1; ir++) {
						LinearLayout llImgs = new LinearLayout(act);
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs, llp);
						for (int j = 1; j < iCols + 1; j++) {
							// Attachment numbers are 1-based and run across rows. In the 7-by-3
							// example, the third row places number 7 and then breaks, leaving one
							// image in that row.
							int iindex = (ir - 1) * iCols + j;
							if (iindex > askattaches.length)
								break;
							ImageView ivNote = new ImageView(act);
							llp = new LayoutParams(Util.getPxSizeFromStandDp(
									80, 0), Util.getPxSizeFromStandDp(80, 1));
							llp.gravity = Gravity.CENTER_VERTICAL;
							llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
							llImgs.addView(ivNote, llp);
							String txt = askattaches[iindex - 1];
							ivNote.setImageResource(R.drawable.defaultimg);
							Drawable drawable = NetUtil.asyncImageLoader
									.loadDrawable(txt, new ImageCallback() {
										public void imageLoaded(
												Drawable imageDrawable,
												String imageUrl, ImageView iv) {
											if (imageDrawable != null) {
												iv
														.setImageDrawable(imageDrawable);
											} else {
												iv
														.setImageResource(R.drawable.defaultimg);
											}
										}
									}, ivNote);
							if (drawable != null) {
								ivNote.setImageDrawable(drawable);
							}
							// id encodes the remark row (thousands) and the attachment index (last three digits)
							ivNote.setId((iNum + 1) * 1000 + iindex);
							// Registering the image id as a key lets the click handler recover the
							// remark. The second remark's third attachment gets 2003, which
							// getNumFromId later reads back as 3.
							hmrmk.put(String.valueOf((iNum + 1) * 1000 + iindex), ori);
							
							ivNote.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Records the tapped remark and attachment before downloading,
									// because the download, scan and viewer steps run later on
									// other threads and read these fields.
									selori = hmrmk.get(String.valueOf(v.getId()));
									selid=v.getId();
									downPics();
								}
							});
						}
					}
				}
				TextView tv04 = new TextView(act);
				llp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				tv04.setText(ori.getCreateDate());
				tv04.setGravity(Gravity.LEFT);
				tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				ll021.addView(tv04, llp);
				// Only remarks marked "Y" get the arrow and the click listener, so tvRmkListen
				// only ever sees remarks that need a reply.
				if ("Y".equals(ori.getNeedReply())) {
					ImageButton ibArr = new ImageButton(act);
					ibArr.setBackgroundResource(R.drawable.arrow3);
					llp = new LayoutParams(Util.getPxSizeFromStandDp(10, 0),
							Util.getPxSizeFromStandDp(10, 1));
					llp.gravity = Gravity.CENTER;
					ll02.addView(ibArr, llp);
					ll02.setOnClickListener(tvRmkListen);
				}
				iNum++;
			}
		}
	}
	private OnClickListener tvRmkListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's id is its index, matching the key put into hmrmk when the row was drawn.
			OrderRemarksInfo ri = hmrmk.get(String
					.valueOf(v.getId()));
			toReplyActivity(ri);
		}
	};
	
	// Runs on the creating thread after refreshNotes has reloaded the data. It clears the note
	// views and their id map, then redraws from the new pclRemarkLst. Only what 0 is handled.
	@SuppressLint("HandlerLeak")
	private Handler handler_refresh=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0){
				llNote.removeAllViews();
				hmrmk.clear();
				showNotes();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if(selori!=null && SCAN_PATHS!=null){
				SCAN_PATH=makeupScanPath(selori);
				startScan();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	// Opens the offset screen when the parcel needs offset confirmation and this remark has a
	// non-empty offset id, and the reply screen otherwise. Callers only come from rows needing a
	// reply, so one of the two classes is set. Both screens get the package id and all order ids,
	// with request code 0.
	private void toReplyActivity(OrderRemarksInfo ori) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("pid", pdr.getPdi().getPackageId());
		bdl.putStringArrayList("oids", aloids);
		intent.putExtras(bdl);
		Log.i("pending pacel = ", ori.getOffsetId());	
		if ("Y".equals(pdr.getPdi().getNeedConfirmOffset()) && !"".equals(ori.getOffsetId()))
			intent.setClass(act, OffsetPclActivity.class);
		else if("Y".equals(ori.getNeedReply()))
			intent.setClass(act, ReplyPclActivity.class);
		act.startActivityForResult(intent,0);
	}
	// Reloads the parcel on a new thread, then asks handler_refresh to redraw only the notes; the
	// header and orders keep their current views.
	public void refreshNotes() {
		new Thread(new Runnable() {
			public void run() {
				initData();
				Message msg=new Message();
				msg.what=0;
				handler_refresh.sendMessage(msg);
			}
		}).start();
	}
	// Opens the order detail for the given id on top of this screen, without finishing it.
	private void toDetailActivity(String oid) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		intent.setClass(act,OtherOrderDetailActivity.class);
		act.startActivity(intent);
	}
	// download pics
	private boolean createDirs(OrderRemarksInfo ori) {
		String path = "parcels|";
		String pid = pdr.getPdi().getPackageId();
		String rid = ori.getOrderRemarkId();
		path = path + pid + "|" + rid + "|";
		FileOperate fo = new FileOperate();
		fo.createFolders(DgApplication.getInstance().getImageBaseDir() + "/",
				path);
		return fo.getRslt();
	}

	// Downloads every attachment of the remark into base/parcels/<package id>/<remark id>/, naming
	// each file by the MD5 of its URL plus its 0-based index, so two equal URLs still get two
	// files. A failed download stores the default image's path instead. Returns the result for
	// attachment 0, the last one handled because the loop runs backward, or false when the folders
	// could not be made.
	private boolean downfiles(OrderRemarksInfo ori) {
		boolean b=false;
		// Reset first, so that a failed folder step leaves null and the handler skips the scan
		// rather than reusing paths from an earlier tap.
		SCAN_PATHS=null;
		if (createDirs(ori)) {
			// attachments
			String path = DgApplication.getInstance().getImageBaseDir() + "/parcels";
			String pid = pdr.getPdi().getPackageId();
			String rid = ori.getOrderRemarkId();
			String askattaches[] = ori.getAttachment().split("\\|");
			SCAN_PATHS=new String[askattaches.length];
			for (int j = askattaches.length - 1; j >= 0; j--) {
				String attname = askattaches[j];
				String filename = path + "/" + pid + "/" + rid + "/"
						+ MD532.getMD5(attname+String.valueOf(j)) + ".jpg";
				FileOperate fo = new FileOperate(act);
				fo.saveUrlImag2File(attname, filename);
				b = fo.getRslt();
				if(!b){
					String path_Temp=path + "/" + pid + "/" + rid;					
					SCAN_PATHS[j]=fo.saveDefalutImgToLocal(path_Temp);					
				}else{
					SCAN_PATHS[j]=filename;
				}
			}
		}
		return b;
	}
	private void downPics(){
		// The dialog cannot be cancelled, so the user waits until the handler dismisses it. That
		// message is sent even when selori is null or the download fails.
		pd = ProgressDialog.show(act, "", "Downloading....");
		pd.setCancelable(false);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				if(selori!=null)
					downfiles(selori);
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	// Lists the remark's folder and picks the entry at the tapped attachment number minus one; for
	// example, 3 gives allFiles[2]. An empty folder yields the folder path, an unlistable one
	// yields "", and the result is stored only in SCAN_PATH.
	private String makeupScanPath(OrderRemarksInfo ori) {
		String s = "";
		String path = DgApplication.getInstance().getImageBaseDir() +"/parcels";
		String pid = pdr.getPdi().getPackageId();
		String rid = ori.getOrderRemarkId();
		path = path + "/" + pid + "/" + rid + "/";
		File folder = new File(path);
		allFiles = folder.list();
		if(allFiles!=null){
			int i=allFiles.length;
			if (i > 0) {
				s = path+allFiles[getNumFromId()-1];
			}
			else
				s = path;
		}
		return s;
	}
	// Replaces any earlier connection before connecting; onMediaScannerConnected runs once the
	// scanner service is bound.
	public void startScan() {
		if (conn != null) {
			conn.disconnect();
		}
		conn = new MediaScannerConnection(context, this);
		conn.connect();
	}
	@Override
	public void onMediaScannerConnected() {
		String SCAN_PATHS_NEW[]=new String[SCAN_PATHS.length];
		for(int i=0;i<SCAN_PATHS.length;i++){
			SCAN_PATHS_NEW[SCAN_PATHS.length-i-1]=SCAN_PATHS[i];
		}
		MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW, null,
				new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(final String path, final Uri uri) {
							if((path.equals(SCAN_PATHS[getNumFromId()-1]))&&(uri != null)){
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(uri);
								act.startActivity(intent);
							}
					}
				});
	}
	
	// The scans are started through the static scanFile with their own listener, so the results
	// arrive there and this client callback has nothing to do.
	@Override
	public void onScanCompleted(String path, Uri uri) {
		
	}
	// Reads the attachment number from the last three digits of selid: 2003 becomes "003", which
	// parses to 3. Ids of three digits or fewer are parsed whole. Only attachment numbers from 1
	// to 999 come back out this way.
	private int getNumFromId() {
		int iNum=0;
		String sid = String.valueOf(this.selid);
		String s=sid;
		if (sid.length() > 3) {
			s = sid.substring(sid.length() - 3, sid.length());
		} 
		iNum=Integer.parseInt(s);
		return iNum;
	}
	@Override
	public void run() {
		initData();
		this.handlerMain.sendEmptyMessage(0);
	}
}
