/*
 * Builds an Android order-detail screen: a product header, the order's remark, a price summary,
 * and a list of notes with attachment thumbnails. The constructor starts a worker thread (run)
 * that loads the order from the intent's "oid" through bf and works out canEdit, then posts to
 * handlerMain, which rebuilds the body on the thread that created the view. Tapping a thumbnail
 * records the note and the view id, downloads that note's attachments into a per-order, per-note
 * folder on another worker, and then has the media scanner index them so the tapped one opens in a
 * viewer. Tapping a note's text opens OffsetActivity or ReplyActivity, and refreshNotes reloads
 * the data and rebuilds only the notes list. The field hmrmk maps view ids back to notes, and
 * selori, selid and SCAN_PATHS carry the current selection across threads.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.OffsetActivity;
import com.fenrevan.my.activity.order.ReplyActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements MediaScannerConnectionClient so startScan can receive the connection callback, and
 * Runnable so the view itself can be the first data-loading task started by initController.
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class OtherOrderDetailView extends BizBaseView implements
		MediaScannerConnection.MediaScannerConnectionClient, Runnable {
	// Vertical container inside the scroll view; refreshBody empties it and initBody appends every
	// section to it.
	LinearLayout llBody;
	ScrollView sc;
	String srcui;
	// Id of the last tapped thumbnail, in the form (note index + 1) * 1000 + 1-based attachment
	// index; getNumFromId recovers the attachment index from it.
	int selid;
	// Entry names listed from the selected note's folder by makeupScanPath.
	public String[] allFiles;
	private String SCAN_PATH;
	private LinearLayout llNote;
	private MediaScannerConnection conn;
	// Local file paths for the selected note's attachments, kept in the same order as the note's
	// '|' list. downfiles fills it on a worker thread, and both handler and the scan callback read
	// it afterwards.
	String[] SCAN_PATHS;
	// Note whose thumbnail was tapped last; it is read by the download worker and by handler.
	OrderRemarksInfo selori;
	Context context;
	OrderDetailRemarks odr;
	boolean canEdit;
	// Maps String view ids to notes. Note text views use ids 0..n-1 and thumbnails use 1001 and
	// up, so the two sets stay apart while there are fewer than 1001 notes and fewer than 1000
	// attachments per note.
	HashMap<String, OrderRemarksInfo> hmrmk = new HashMap<String, OrderRemarksInfo>();
	// Order id from the intent's "oid" extra; it is passed on to the reply and offset screens.
	String oid;
	// Progress dialog that downPics shows and handler dismisses.
	ProgressDialog pd;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is always dismissed here, because the worker posts this message even when
			// selori is null. The scan starts only when a note was selected and its files were
			// prepared.
			pd.dismiss();
			if (selori != null && SCAN_PATHS != null) {
				// Records the folder entry chosen for the tapped attachment before the scan
				// starts; onMediaScannerConnected itself works from SCAN_PATHS.
				SCAN_PATH = makeupScanPath(selori);
				startScan();
			}
		}
	};

	// act and context are assigned before initController because that method starts the loading
	// thread, and that thread reads act's intent.
	public OtherOrderDetailView(Activity a) {
		super(a);
		act = a;
		context = a;
		initController();
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	// Handles the message from refreshNotes. For what == 0 it clears the notes container and hmrmk
	// together, so that old view ids cannot map to notes from the previous load, and then rebuilds
	// only the notes; the header and totals are kept.
	private Handler handler_refresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				llNote.removeAllViews();
				hmrmk.clear();
				initNote();
			}
		}
	};

	// Runs on a worker thread. odr stays as it was when there is no "oid" extra, and becomes null
	// when bf returns null, in which case initBody builds nothing. canEdit becomes true when the
	// order's CanEdit is "Y" or its status is ProductPayConfirmed or PendingProductPay. This
	// method never sets canEdit back to false, so once true it stays true across refreshNotes
	// reloads.
	private void initData() {
		Intent intent = act.getIntent();
		srcui = intent.getStringExtra("src");
		oid = intent.getStringExtra("oid");
		if (intent.getStringExtra("oid") != null) {
			odr = bf.getOrderDetailRemarks(intent.getStringExtra("oid"));
			if (odr != null) {
				if ("Y".equals(odr.getOdi().getCanEdit()))
					canEdit = true;
				else {
					if ("ProductPayConfirmed".equals(odr.getOdi()
							.getOrderStatusCode())
							|| "PendingProductPay".equals(odr.getOdi()
									.getOrderStatusCode()))
						canEdit = true;
				}
			}
		}
	}

	// Places a ScrollView in llMain that holds the vertical llBody. The body is left empty until
	// the loader thread posts to handlerMain.
	private void initController() {
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llMain.addView(sc, llp);

		llBody = new LinearLayout(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);

		// order data is loaded off the UI thread, then the body is built
		Thread thread = new Thread(this);
		thread.start();

	}

	// Sets the title and makes the icon close the hosting activity.
	private void initLeftRight() {
		tvTitle.setText("Order Detail");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}

	// Does nothing when odr is null. Sections are added in this order: product info, remark,
	// totals, a "Note" header bar, then llNote. llNote is created here, so initNote and
	// handler_refresh depend on this method having run first.
	private void initBody() {
		if (odr != null) {
			initProInfo();
			initRemark();
			showLine(llBody);
			initTotalInfo();
			showLine(llBody);
			LinearLayout llTitle = new LinearLayout(act);
			llTitle.setBackgroundResource(R.drawable.bgtitle);
			llTitle.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					Util.getPxSizeFromStandDp(20, 1));
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llBody.addView(llTitle, llp);
			TextView tvsm = new TextView(act);
			tvsm.setText("Note");
			tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Util.getPxSizeFromStandDp(12, 0));
			tvsm.setTextColor(Color.WHITE);
			tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llTitle.addView(tvsm, llp);
			llNote = new LinearLayout(act);
			llNote.setOrientation(LinearLayout.VERTICAL);
			llp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			llBody.addView(llNote, llp);
			initNote();
		}
	}

	// Removes every existing section before rebuilding, so repeated posts to handlerMain do not
	// stack copies of the body.
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	// Header row with an 80dp product image beside two rows: order number with a shipment badge,
	// and status with an insurance icon. The product name goes on its own row below.
	private void initProInfo() {
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);
		LinearLayout llOnePro1 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llOnePro1.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro1, llp);
		ImageView ivPro = new ImageView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(80, 0),
				Util.getPxSizeFromStandDp(80, 0)
		);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro1.addView(ivPro, llp);
		ivPro.setImageResource(R.drawable.defaultimg);
		// The placeholder is set first. If the loader returns a drawable right away it is used at
		// once; otherwise the callback later sets the loaded image, or sets the placeholder again
		// when loading fails.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
				odr.getOdi().getProductImage(),
				new AsyncImageLoader.ImageCallback() {
					@Override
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

		LinearLayout ll02 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llOnePro1.addView(ll02, llp);
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(210, 0),
				Util.getPxSizeFromStandDp(40, 0)
		);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro21, llp);
		TextView tvdes = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(110, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		tvdes.setText(odr.getOdi().getOrderNumber());
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		llOnePro21.addView(tvdes, llp);

		LinearLayout llship = new LinearLayout(act);
		llship.setOrientation(LinearLayout.HORIZONTAL);
		llship.setBackgroundResource(R.drawable.bggraybtn);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(100, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		llOnePro21.addView(llship, llp);
		ImageView ivship = new ImageView(act);
		String shiptxt = odr.getOdi().getAltShipmentTypeName();
		// A null or unknown shipment name falls back to the express air icon.
		if ("Sea".equals(shiptxt)) {
			ivship.setBackgroundResource(R.drawable.iconsea);
		} else if ("Economy Air".equals(shiptxt))
			ivship.setBackgroundResource(R.drawable.iconecnmair);
		else if ("Special Air".equals(shiptxt))
			ivship.setBackgroundResource(R.drawable.iconspecair);
		else
			ivship.setBackgroundResource(R.drawable.iconexpair);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0)
		);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(ivship, llp);
		showVLine(llship);

		TextView tvnameval = new TextView(act);
		tvnameval.setText(shiptxt);
		tvnameval.setTextColor(Color.GRAY);
		tvnameval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(10, 0));
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(tvnameval, llp);

		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(210, 0),
				Util.getPxSizeFromStandDp(40, 0)
		);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro22, llp);
		TextView tvotype = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(90, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		tvotype.setBackgroundResource(R.drawable.bggreenbtn2);
		tvotype.setText(odr.getOdi().getOrderStatusCode());
		tvotype.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(8, 0));
		tvotype.setGravity(Gravity.CENTER);
		tvotype.setTextColor(Color.WHITE);
		llOnePro22.addView(tvotype, llp);
		ImageView ivInsure = new ImageView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0)
		);
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		// The insurance ImageView is always added, so its space is kept; it only gets a picture
		// when Insured is "Y".
		llOnePro22.addView(ivInsure, llp);
		if ("Y".equals(odr.getOdi().getInsured()))
			ivInsure.setBackgroundResource(R.drawable.insurance);

		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);
		TextView tv02 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		tv02.setText(odr.getOdi().getProductName());
		tv02.setTextColor(act.getResources().getColor(R.drawable.black));
		llOnePro2.addView(tv02, llp);

	}

	// Five label/value rows separated by lines. Unit price, domestic shipping and offset are
	// prefixed "￥", quantity is shown raw, and the sub total is prefixed "RM" and drawn in blue.
	private void initTotalInfo() {
		LinearLayout llTotal = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llTotal.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llTotal, llp);

		LinearLayout ll01 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll01, llp);
		TextView tv01 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01.setText("Unit price");
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(Color.GRAY);
		ll01.addView(tv01, llp);
		TextView tv01val = new TextView(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01val.setText("￥" + odr.getOdi().getUnitPrice());
		tv01val.setGravity(Gravity.RIGHT);
		tv01val.setTextColor(Color.GRAY);
		ll01.addView(tv01val, llp);

		showLine(llTotal);
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll02, llp);
		TextView tv02 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText("Domestic Shipping");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextColor(Color.GRAY);
		ll02.addView(tv02, llp);
		TextView tv02val = new TextView(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02val.setText("￥" + odr.getOdi().getInternalShipmentFee());
		tv02val.setGravity(Gravity.RIGHT);
		tv02val.setTextColor(Color.GRAY);
		ll02.addView(tv02val, llp);

		showLine(llTotal);
		LinearLayout ll03 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll03, llp);
		TextView tv03 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03.setText("Qty");
		tv03.setGravity(Gravity.LEFT);
		tv03.setTextColor(Color.GRAY);
		ll03.addView(tv03, llp);
		TextView tv03val = new TextView(act);
		llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03val.setText(odr.getOdi().getQty());
		tv03val.setGravity(Gravity.RIGHT);
		tv03val.setTextColor(Color.GRAY);
		ll03.addView(tv03val, llp);

		showLine(llTotal);
		LinearLayout ll04 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll04, llp);
		TextView tv04 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04.setText("Offset");
		tv04.setGravity(Gravity.LEFT);
		tv04.setTextColor(Color.GRAY);
		ll04.addView(tv04, llp);
		TextView tv04val = new TextView(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04val.setText("￥" + odr.getOdi().getOffset());
		tv04val.setGravity(Gravity.RIGHT);
		tv04val.setTextColor(Color.GRAY);
		ll04.addView(tv04val, llp);

		showLine(llTotal);
		LinearLayout ll05 = new LinearLayout(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll05, llp);
		TextView tv05 = new TextView(act);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv05.setText("Sub Total");
		tv05.setTextColor(getResources().getColor(R.color.txtblue));
		tv05.setGravity(Gravity.LEFT);
		ll05.addView(tv05, llp);
		TextView tv05val = new TextView(act);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv05val.setText("RM" + odr.getOdi().getTotalPrice());
		tv05val.setTextColor(getResources().getColor(R.color.txtblue));
		tv05val.setGravity(Gravity.RIGHT);
		ll05.addView(tv05val, llp);
		showLine(llTotal);

	}

	// Single-line box of fixed height holding a "Remark:" label and the order's remark text.
	private void initRemark() {
		LinearLayout llRemark = new LinearLayout(act);
		llRemark.setBackgroundResource(R.layout.shap_bg_list);
		llRemark.setPadding(1, 1, 1, 1);
		llp = new LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(20, 1)
		);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llRemark.setOrientation(LinearLayout.HORIZONTAL);
		llBody.addView(llRemark, llp);
		TextView tv01 = new TextView(act);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv01.setText("Remark:");
		tv01.setTextColor(Color.GRAY);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(12, 0));
		llRemark.addView(tv01, llp);
		TextView tv02 = new TextView(act);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText(odr.getOdi().getRemark());
		tv02.setTextColor(Color.BLACK);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(12, 0));
		tv02.setGravity(Gravity.LEFT);
		llRemark.addView(tv02, llp);
	}

	// Remark text views indexed by note position; each one's id equals its index, so click
	// handlers can find their note in hmrmk.
	TextView[] tvrid;

	// For each note it builds a creator line, the remark text, an optional grid of thumbnails, an
	// optional reply arrow and the creation date, with a separator line under each note. An empty
	// or missing note list adds nothing.
	private void initNote() {
		ArrayList<OrderRemarksInfo> al = null;
		if (odr != null)
			al = (ArrayList<OrderRemarksInfo>) odr.getOriLst();
		if (al != null && al.size() > 0) {
			int iNum = 0;
			tvrid = new TextView[al.size()];
			for (Iterator ite = al.iterator(); ite.hasNext();) {
				OrderRemarksInfo ori = (OrderRemarksInfo) ite.next();
				LinearLayout ll0 = new LinearLayout(act);
				ll0.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llNote.addView(ll0, llp);
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.VERTICAL);
				llp = new LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LayoutParams.WRAP_CONTENT);
				ll0.addView(ll02, llp);
				showLine(llNote);

				LinearLayout ll0211 = new LinearLayout(act);
				ll0211.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LayoutParams.WRAP_CONTENT);
				ll02.addView(ll0211, llp);

				TextView tv02 = new TextView(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv02.setText(ori.getCreator());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Util.getPxSizeFromStandDp(12, 0));
				tv02.setGravity(Gravity.LEFT);
				ll0211.addView(tv02, llp);
				TextView tv03 = new TextView(act);
				llp = new LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LayoutParams.WRAP_CONTENT);
				tv03.setText(ori.getRemark());
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Util.getPxSizeFromStandDp(14, 0));
				tv03.setTextColor(Color.BLACK);
				tv03.setGravity(Gravity.LEFT);
				ll02.addView(tv03, llp);

				// The text view's id is the 0-based note index, and the same string key maps to
				// the note in hmrmk for the reply click handler.
				tvrid[iNum] = tv03;
				tvrid[iNum].setId(iNum);
				hmrmk.put(String.valueOf(iNum), ori);
				if (ori.getAttachment() != null
						&& ori.getAttachment().length() > 0) {
					// Attachments are URLs joined by '|'. The imgcnt string resource gives the
					// maximum number of thumbnails per row and must parse as an integer.
					String[] askattaches = ori.getAttachment().split("\\|");
					int showNum = Integer.parseInt(act.getResources()
							.getString(R.string.imgcnt));
					int iRows;
					int iCols;
					// Grid size example: with 5 attachments and 3 per row, 5 % 3 = 2 > 0 gives 2
					// rows of 3 columns, and in row 2 the index 6 is past the end, so the inner
					// loop breaks after indices 4 and 5. With 2 attachments and 3 per row, the
					// grid is one row of 2.
					if (showNum >= askattaches.length) {
						iRows = 1;
						showNum = askattaches.length;
						iCols = showNum;
					} else {
						if (askattaches.length % showNum > 0)
							iRows = askattaches.length / showNum + 1;
						else
							iRows = askattaches.length / showNum;
						iCols = showNum;
					}

					LinearLayout llAtt = new LinearLayout(act);
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					ll02.addView(llAtt, llp);
					for (int ir = 1; ir < iRows + 1; ir++) {
						LinearLayout llImgs = new LinearLayout(act);
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs, llp);
						for (int j = 1; j < iCols + 1; j++) {
							// 1-based position in the attachment list, so askattaches[iindex - 1]
							// is this cell's URL.
							int iindex = (ir - 1) * iCols + j;
							if (iindex <= askattaches.length) {
								ImageView ivNote = new ImageView(act);
								llp = new LayoutParams(
										Util.getPxSizeFromStandDp(80, 0),
										Util.getPxSizeFromStandDp(80, 1)
								);
								llp.gravity = Gravity.CENTER_VERTICAL;
								llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
								llImgs.addView(ivNote, llp);
								String txt = askattaches[iindex - 1];
								ivNote.setImageResource(R.drawable.defaultimg);
								Drawable drawable = NetUtil.asyncImageLoader
										.loadDrawable(txt,
												new AsyncImageLoader.ImageCallback() {
													@Override
													public void imageLoaded(
															Drawable imageDrawable,
															String imageUrl,
															ImageView iv) {
														if (imageDrawable != null) {
															iv.setImageDrawable(imageDrawable);
														} else {
															iv.setImageResource(R.drawable.defaultimg);
														}
													}
												}, ivNote);
								if (drawable != null) {
									ivNote.setImageDrawable(drawable);
								}

								// id encodes the note (thousands) and the attachment index (last digits)
								ivNote.setId((iNum + 1) * 1000 + iindex);
								hmrmk.put(String
										.valueOf((iNum + 1) * 1000 + iindex),
										ori);
								// Stores the tapped note and its encoded id before starting the
								// download, because the worker and getNumFromId read these fields,
								// not the view.
								ivNote.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										selori = hmrmk
												.get(String.valueOf(v.getId()));
										selid = v.getId();
										downPics();
									}
								});
							} else
								break;
						}
					}
				}
				// Only notes whose NeedReply is "Y" get the arrow and a click listener on their
				// text; the other notes' text is not clickable.
				if ("Y".equals(ori.getNeedReply())) {
					ImageButton ibArr = new ImageButton(act);
					ibArr.setBackgroundResource(R.drawable.arrow3);
					llp = new LayoutParams(
							Util.getPxSizeFromStandDp(10, 0),
							Util.getPxSizeFromStandDp(10, 1)
					);
					llp.gravity = Gravity.CENTER;
					ll0.addView(ibArr, llp);

					tvrid[iNum].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toReplyActivity(hmrmk.get(String.valueOf(v.getId())));
						}
					});
				}

				TextView tv04 = new TextView(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tv04.setText(ori.getCreateDate());
				tv04.setGravity(Gravity.LEFT);
				ll02.addView(tv04, llp);

				iNum++;
			}
		}
	}

	// The offset screen takes priority when the order's NeedConfirmOffset is "Y" and the note's
	// offset id is not the empty string; a null offset id also passes that check. Otherwise the
	// reply screen opens when the note's NeedReply is "Y", and if neither holds nothing starts.
	private void toReplyActivity(OrderRemarksInfo ori) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		bdl.putString("rid", ori.getOrderRemarkId());
		bdl.putString("orderstatus", odr.getOdi().getOrderStatusCode());
		intent.putExtras(bdl);
		// Both screens use request code 0.
		if ("Y".equals(odr.getOdi().getNeedConfirmOffset())
				&& !"".equals(ori.getOffsetId())) {
			intent.setClass(act, OffsetActivity.class);
			act.startActivityForResult(intent, 0);
		} else if ("Y".equals(ori.getNeedReply())) {
			intent.setClass(act, ReplyActivity.class);
			act.startActivityForResult(intent, 0);
		}
	}

	// Passes the '|'-separated segments orders, order id and remark id to FileOperate under the
	// image base directory, and returns whatever result FileOperate reports. downfiles writes into
	// base/orders/orderId/remarkId.
	private boolean createDirs(OrderRemarksInfo ori) {
		String path = "orders" + "|";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();
		path = path + oid + "|" + rid + "|";
		FileOperate fo = new FileOperate();
		fo.createFolders(DgApplication.getInstance().getImageBaseDir() + "/",
				path);
		return fo.getRslt();
	}

	// Runs on the download worker. SCAN_PATHS is cleared first, so if folder creation fails
	// handler sees null and skips the scan. Each file name is the MD5 of the URL plus its index,
	// so the same URL appearing twice gets two files. A failed download stores the path of a
	// default image instead. The returned flag reflects only the last attachment processed, which
	// is index 0, because the loop runs backwards.
	private boolean downfiles(OrderRemarksInfo ori) {
		boolean b = false;
		SCAN_PATHS = null;
		if (createDirs(ori)) {
			String path = DgApplication.getInstance().getImageBaseDir()
					+ "/orders";
			String oid = odr.getOdi().getOrderId();
			String rid = ori.getOrderRemarkId();
			String attname = "";
			String[] askattaches = ori.getAttachment().split("\\|");
			SCAN_PATHS = new String[askattaches.length];
			for (int j = askattaches.length - 1; j >= 0; j--) {
				attname = askattaches[j];
				String filename = path + "/" + oid + "/" + rid + "/"
						+ MD532.getMD5(attname + String.valueOf(j)) + ".jpg";
				FileOperate fo = new FileOperate(act);
				fo.saveUrlImag2File(attname, filename);
				b = fo.getRslt();
				if (!b) {
					String path_Temp = path + "/" + oid + "/" + rid;
					SCAN_PATHS[j] = fo.saveDefalutImgToLocal(path_Temp);
				} else {
					SCAN_PATHS[j] = filename;
				}
			}
		}
		return b;
	}

	// The dialog cannot be cancelled. The worker posts to handler even when selori is null, so the
	// dialog is dismissed in every case.
	private void downPics() {
		pd = ProgressDialog.show(act, "", "Downloading....");
		pd.setCancelable(false);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (selori != null)
					downfiles(selori);
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	// Returns "" when the folder cannot be listed and the folder path when it is empty; otherwise
	// it picks the entry at the tapped attachment's position, taken from getNumFromId.
	private String makeupScanPath(OrderRemarksInfo ori) {
		String s = "";
		String path = DgApplication.getInstance().getImageBaseDir()
				+ "/orders";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();
		path = path + "/" + oid + "/" + rid + "/";
		File folder = new File(path);
		allFiles = folder.list();
		if (allFiles != null) {
			int i = allFiles.length;
			if (i > 0)
				s = path + allFiles[getNumFromId() - 1];
			else
				s = path;
		}
		return s;
	}

	// Drops any earlier scanner connection before opening a new one. connect() leads to
	// onMediaScannerConnected, where the scan request is made.
	public void startScan() {
		if (conn != null)
			conn.disconnect();
		conn = new MediaScannerConnection(context, this);
		conn.connect();
	}

	// Submits the paths in reverse order. The completion listener opens a viewer only for the path
	// equal to the tapped attachment's entry, and only when the scanner returned a URI. For
	// example, selid 3002 gives index 2, so it matches SCAN_PATHS[1].
	@Override
	public void onMediaScannerConnected() {
		String[] SCAN_PATHS_NEW = new String[SCAN_PATHS.length];
		for (int i = 0; i < SCAN_PATHS.length; i++) {
			SCAN_PATHS_NEW[SCAN_PATHS.length - i - 1] = SCAN_PATHS[i];
		}
		MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						if (path.equals(SCAN_PATHS[getNumFromId() - 1])) {
							if (uri != null) {
								Intent intent = new Intent(
										"android.intent.action.VIEW");
								intent.setData(uri);
								act.startActivity(intent);
							}
						}
					}
				});
	}

	// Keeps the last three digits of selid as the 1-based attachment index. For example, 3002
	// becomes "002" and then 2. Ids of three digits or fewer are parsed whole.
	private int getNumFromId() {
		String sid = String.valueOf(selid);
		String s = "";
		if (sid.length() > 3) {
			s = sid.substring(sid.length() - 3, sid.length());
		} else {
			s = sid;
		}
		return Integer.parseInt(s);
	}

	// Required by the client interface; scan results are handled by the per-call listener in
	// onMediaScannerConnected instead.
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}

	// Loader task started by initController: it loads the order off the view's thread, then asks
	// handlerMain to build the body.
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}

	// Marks the intent's "msgid" message with status "r" when that extra is present, reloads the
	// order on a worker thread, and then lets handler_refresh rebuild only the notes list.
	public void refreshNotes() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (act.getIntent().getStringExtra("msgid") != null)
					bf.setMessageStatus(act.getIntent()
							.getStringExtra("msgid"), "r");
				initData();
				Message msg = new Message();
				msg.what = 0;
				handler_refresh.sendMessage(msg);
			}
		}).start();
	}
}
