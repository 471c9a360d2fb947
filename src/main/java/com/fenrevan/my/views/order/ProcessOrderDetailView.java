/*
 * Builds a scrolling order detail screen for the order whose id arrives in the activity intent's
 * "oid" extra. A background thread loads the order and its notes, then posts to handlerMain, which
 * builds the header and body on the UI thread. The body shows the product summary, the remark, the
 * price rows and a list of notes. Tapping a note's thumbnail downloads all of that note's
 * attachments on a worker thread, runs them through the media scanner, and opens the tapped one in
 * a viewer. Tapping a row that needs a reply opens an offset or reply page, and refreshNotes
 * reloads the data and rebuilds only the note list. The fields odr, hmrmk, selid, selori and
 * SCAN_PATHS are shared by these threads, handlers and callbacks.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.ModifyOrderActivity;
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

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class ProcessOrderDetailView extends BizBaseView implements Runnable, MediaScannerConnection.MediaScannerConnectionClient {

	// Container for the note rows. It stays null until initBody runs with a loaded order, and
	// handler_refresh uses that to choose between a full rebuild and refilling only the notes.
	private LinearLayout llNote;
	// One row per note, indexed by its position in the note list. Each row's view id is set to
	// that position so that its click listener can find the note in hmrmk.
	private LinearLayout[] tvrid;
	ProgressDialog pd;
	// Local file path for each attachment of the selected note, in attachment order. downfiles
	// fills it on the worker thread, and handler and the scanner callback read it on later
	// callbacks.
	String[] SCAN_PATHS;
	private String SCAN_PATH;
	private MediaScannerConnection conn;
	public String[] allFiles;
	
	
	
	ScrollView sc;
	String orderid;
	LinearLayout llBody;
	OrderDetailRemarks odr;
	// View id of the tapped thumbnail, in the form (note index + 1) * 1000 + attachment number,
	// which getNumFromId reads back.
	int selid;
	// Note that owns the tapped thumbnail. It is set on the UI thread before downPics starts the
	// worker that reads it.
	OrderRemarksInfo selori;
	// Maps a decimal string key to its note. A key is either a row id (the note index, such as
	// "0") or a thumbnail id (such as "1002"). It is cleared before the notes are rebuilt, so old
	// keys do not point at earlier data.
	HashMap<String, OrderRemarksInfo> hmrmk = new HashMap<String, OrderRemarksInfo>();
	// Only ever set to true in the shown code, so once the order is editable it stays editable
	// across refreshNotes reloads.
	boolean canEdit;
	
	
	// Runs on the thread that created the view after the downPics worker finishes, whether or not
	// the download succeeded. It always dismisses the dialog. It starts a scan only when a note is
	// selected and downfiles produced paths; SCAN_PATHS stays null if the folders could not be
	// created.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if(selori != null && SCAN_PATHS != null){
				SCAN_PATH = makeupScanPath(selori);
				startScan();
			}
		}
	};
	
	// Receives the message from run() once the first load is done. It must run on the UI thread
	// because it adds and removes views.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initLeftRight();
			refreshBody();
		}
	};

	// Handles the reload posted by refreshNotes; it acts only on what == 0. If llNote is null, the
	// body was never built (for example, the first load returned no order), so the whole body is
	// built. Otherwise only the notes are rebuilt from the freshly loaded odr, and the product and
	// price rows from the earlier load stay as they are.
	private Handler handler_refresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == 0){
				if(llNote == null){
					refreshBody();
				}else{
					llNote.removeAllViews();
					hmrmk.clear();
					initNote();
				}
			}
		}
	};
	
	// Stores the activity both as act and as context, then builds the empty scroll container and
	// starts the background load. The header and body are filled in later, through handlerMain.
	public ProcessOrderDetailView(Activity act) {
		super(act);
		this.act = act;
		this.context = act;
		initController();
	}
	// Same object as act. It is kept as a Context for MediaScannerConnection and scanFile.
	Context context;
	
	
	
	// Runs off the UI thread, from run() and from refreshNotes. If the load returns null, odr
	// keeps its earlier value, so a failed refresh still redraws the old notes. The order counts
	// as editable when its CanEdit flag is "Y" or its status is one of the two payment statuses.
	private void initData() {
		
		orderid = act.getIntent().getStringExtra(
				"oid");
		if (orderid != null) {
			OrderDetailRemarks loaded = bf.getOrderDetailRemarks(orderid);
			if(loaded != null){
				odr = loaded;
				if("Y".equals(odr.getOdi().getCanEdit())){
					canEdit = true;
				}else if(
					("ProductPayConfirmed".equals(odr.getOdi().getOrderStatusCode()))
					|| ("PendingProductPay".equals(odr.getOdi().getOrderStatusCode()))
					){
					canEdit = true;
				}
			}
		}
	}
	
	// A ScrollView takes only one direct child, so every section goes into the vertical llBody
	// inside it. The thread runs this class's run(), which loads the data and then posts to
	// handlerMain.
	private void initController() {
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		Thread thread = new Thread(this);
		thread.start();
	}
	
	
	// The header icon closes the activity. The Edit button is added only when initData found the
	// order editable.
	private void initLeftRight() {
		//head
		tvTitle.setText("Order Detail");
		ivIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		if(canEdit){
			initBtnRight();
		}
	}
	
	
	// Builds a custom Edit button in the header: a background layout holding an icon and a label.
	// The icon and label are not clickable, so touches fall through to the layout, which handles
	// both the pressed look and the click.
	private void initBtnRight() {
		LinearLayout llBtnBack = new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		llHead.addView(llBtnBack, llp);

		//add icon
		ImageView icon = new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconedit);
		icon.setClickable(false);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(icon, llp);
		
		//text
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Edit");
		ivRightBtn.setClickable(false);
		llBtnBack.setClickable(true);
		// Swaps the background to the pressed image on touch down and back to normal on up or
		// move. Returning false leaves the event unconsumed, so the click listener below still
		// fires.
		llBtnBack.setOnTouchListener(new OnTouchListener() {
					
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		llBtnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toEditActivity();
			}
		});
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);
		
	}


	
	// Does nothing while odr is null. Sections are added in order: product, remark, totals, then a
	// "Note" title bar and the llNote container. llNote is created here so that handler_refresh
	// can later refill only that container.
	private void initBody() {
		
		if(odr != null){
			
			initProInfo();
			
			initRemark();
			
			showLine(llBody);
			
			initTotalInfo();
			
			showLine(llBody);
			
			LinearLayout llTitle = new LinearLayout(act);
			llTitle.setBackgroundResource(R.drawable.bgtitle);	
			llTitle.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					Util.getPxSizeFromStandDp(20, 1));
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llBody.addView(llTitle, llp);
			//add text
	        TextView tvsm = new TextView(act);
	        tvsm.setText("Note");
	        tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
	        tvsm.setTextColor(Color.WHITE);
	        tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	        llp = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
	        llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llTitle.addView(tvsm, llp);
			
			llNote = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llNote.setOrientation(LinearLayout.VERTICAL);
			llBody.addView(llNote, llp);
			
			initNote();
		}
	}
	// Removes every section before building again. Without this, each rebuild would add a second
	// copy of the body below the old one.
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	// Lays out the product image on the left. To its right go two 40dp rows: the order number with
	// the shipment method, and the status with an insurance mark. The product name sits
	// underneath.
	private void initProInfo() {
		
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);
		
		LinearLayout llOnePro1 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro1.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro1, llp);
		//pro img
		ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(80, 0),
				Util.getPxSizeFromStandDp(80, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro1.addView(ivPro, llp);
		ivPro.setImageResource(R.drawable.defaultimg);
		// The placeholder is shown first. A non-null return from loadDrawable is applied at once;
		// otherwise the callback later sets the loaded image, or the placeholder if loading
		// failed.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
				odr.getOdi().getProductImage(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, ImageView iv) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						}else{
							iv.setImageResource(R.drawable.defaultimg);
						}
					}
				}, ivPro);
		if (drawable != null) {
			ivPro.setImageDrawable(drawable);
		}
		

		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llOnePro1.addView(ll02, llp);
		
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(210, 0),
				Util.getPxSizeFromStandDp(40, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro21, llp);
		//order number
		TextView tvdes = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(110, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		tvdes.setText(odr.getOdi().getOrderNumber());
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llOnePro21.addView(tvdes, llp);
		
		//add ship method
		LinearLayout llship = new LinearLayout(act);
		llship.setOrientation(LinearLayout.HORIZONTAL);
		llship.setBackgroundResource(R.drawable.bggraybtn);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(100, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		llOnePro21.addView(llship, llp);
		ImageView ivship = new ImageView(act);
		String shiptxt = odr.getOdi().getAltShipmentTypeName();
		
		     // Only exact matches for "Sea", "Economy Air" and "Special Air" get their own icons;
		     // any other name, including null, gets the express-air icon.
		     if("Sea".equals(shiptxt)){
			ivship.setBackgroundResource(R.drawable.iconsea);
		}else if("Economy Air".equals(shiptxt)){
			ivship.setBackgroundResource(R.drawable.iconecnmair);
		}else if("Special Air".equals(shiptxt)){
			ivship.setBackgroundResource(R.drawable.iconspecair);
		}else{
			ivship.setBackgroundResource(R.drawable.iconexpair);
		}
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(ivship, llp);
		showVLine(llship);
		//text
		TextView tvnameval = new TextView(act);
		tvnameval.setText(shiptxt);
		tvnameval.setTextColor(Color.GRAY);
		tvnameval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(tvnameval, llp);
		
		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(210, 0),
				Util.getPxSizeFromStandDp(40, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro22, llp);
		
		//order status
		TextView tvotype = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(90, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		tvotype.setBackgroundResource(R.drawable.bggreenbtn2);
		tvotype.setText(odr.getOdi().getOrderStatusCode());
		tvotype.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(8, 0));
		tvotype.setGravity(Gravity.CENTER);
		tvotype.setTextColor(Color.WHITE);
		llOnePro22.addView(tvotype, llp);
		ImageView ivInsure = new ImageView(act);
		
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llOnePro22.addView(ivInsure, llp);
		// The 15dp image slot is always added, so the row keeps the same layout when the order is
		// not insured and the slot stays blank.
		if("Y".equals(odr.getOdi().getInsured())){
			ivInsure.setBackgroundResource(R.drawable.insurance);
		}
		
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);
		//product name
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02.setText(odr.getOdi().getProductName());
		tv02.setTextColor(act.getResources().getColor(R.drawable.black));
		llOnePro2.addView(tv02, llp);
	}
	
	// Adds five label and value rows, each followed by a divider line: unit price, domestic
	// shipping, quantity, offset and subtotal. Values are joined as strings, so a null from a
	// getter would show as "null" after the currency prefix.
	private void initTotalInfo() {
		
		LinearLayout llTotal = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llTotal.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llTotal, llp);
		//unit price
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll01, llp);
		
		TextView tv01 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01.setText("Unit price");
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(Color.GRAY);
		ll01.addView(tv01, llp);
		TextView tv01val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01val.setText("￥" + odr.getOdi().getUnitPrice());
		tv01val.setGravity(Gravity.RIGHT);
		tv01val.setTextColor(Color.GRAY);
		ll01.addView(tv01val, llp);
		
		showLine(llTotal);
		//domestic shipping
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll02, llp);
		
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText("Domestic Shipping");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextColor(Color.GRAY);
		ll02.addView(tv02, llp);
		TextView tv02val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02val.setText("￥" + odr.getOdi().getInternalShipmentFee());
		tv02val.setGravity(Gravity.RIGHT);
		tv02val.setTextColor(Color.GRAY);
		ll02.addView(tv02val, llp);
		
		showLine(llTotal);
		//qty
		LinearLayout ll03 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll03, llp);
		
		TextView tv03 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03.setText("Qty");
		tv03.setGravity(Gravity.LEFT);
		tv03.setTextColor(Color.GRAY);
		ll03.addView(tv03, llp);
		
		TextView tv03val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03val.setText(odr.getOdi().getQty());
		tv03val.setGravity(Gravity.RIGHT);
		tv03val.setTextColor(Color.GRAY);
		ll03.addView(tv03val, llp);
		
		showLine(llTotal);
		//offset
		LinearLayout ll04 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll04, llp);
		
		TextView tv04 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04.setText("Offset");
		tv04.setGravity(Gravity.LEFT);
		tv04.setTextColor(Color.GRAY);
		ll04.addView(tv04, llp);
		
		TextView tv04val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04val.setText("￥" + odr.getOdi().getOffset());
		tv04val.setGravity(Gravity.RIGHT);
		tv04val.setTextColor(Color.GRAY);
		ll04.addView(tv04val, llp);
		
		showLine(llTotal);
		//sub total
		LinearLayout ll05 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll05, llp);

		TextView tv05 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv05.setText("Sub Total");
		tv05.setTextColor(getResources().getColor(R.color.txtblue));
		tv05.setGravity(Gravity.LEFT);
		ll05.addView(tv05, llp);

		TextView tv05val = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// The subtotal uses the "RM" prefix while the other money rows use "￥". Both are fixed
		// text added in front of the value.
		tv05val.setText("RM" + odr.getOdi().getTotalPrice());
		tv05val.setTextColor(getResources().getColor(R.color.txtblue));
		tv05val.setGravity(Gravity.RIGHT);
		ll05.addView(tv05val, llp);
		
		showLine(llTotal);
	}


	// Shows the order's remark in a single row with a fixed height of 20dp beneath the product
	// summary.
	private void initRemark() {
		
		LinearLayout llRemark = new LinearLayout(act);
		llRemark.setBackgroundResource(R.layout.shap_bg_list);
		llRemark.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llRemark.setOrientation(LinearLayout.HORIZONTAL);
		llBody.addView(llRemark, llp);
		
		TextView tv01 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv01.setText("Remark:");
		tv01.setTextColor(Color.GRAY);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		llRemark.addView(tv01, llp);
		
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText(odr.getOdi().getRemark());
		tv02.setTextColor(Color.BLACK);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tv02.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llRemark.addView(tv02, llp);
		
	}
	
	
	private void initNote() {
		// Assumes getOriLst returns an ArrayList. Any other List type would make this cast throw.
		// An empty or null list builds no rows.
		ArrayList<OrderRemarksInfo> al = (ArrayList<OrderRemarksInfo>) odr.getOriLst();
		if(al != null && al.size()>0){
			
			int iNum = 0;
			// Sized to the note count, so the row for note iNum can be reached again when its
			// click listener is set after the attachments are added.
			tvrid = new LinearLayout[al.size()];
			for(Iterator<OrderRemarksInfo> ite = al.iterator(); ite.hasNext();){
				
				OrderRemarksInfo ori = ite.next();
				LinearLayout ll02 = new LinearLayout(act);
				//title
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.topMargin = Util.getPxSizeFromStandDp(2, 1);
				llNote.addView(ll02, llp);
				
				// The row id equals the note index, matching the hmrmk key added below, which is
				// how the reply click finds its note.
				tvrid[iNum] = ll02;
				tvrid[iNum].setId(iNum);
				
				LinearLayout ll021 = new LinearLayout(act);
				ll021.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(ll021, llp);
				
				LinearLayout ll0211 = new LinearLayout(act);
				ll0211.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll021.addView(ll0211, llp);
				
				TextView tv02 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv02.setText(ori.getCreator());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tv02.setGravity(Gravity.LEFT);
				ll0211.addView(tv02, llp);
				
				TextView tv03 = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv03.setText(ori.getRemark());
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				tv03.setTextColor(Color.BLACK);
				tv03.setGravity(Gravity.LEFT);
				ll021.addView(tv03, llp);
				
				hmrmk.put(String.valueOf(iNum), ori);
				
				// Attachments are a single "|"-separated string. String.split drops trailing empty
				// parts, so a trailing "|" adds no thumbnail.
				if(ori.getAttachment() != null && ori.getAttachment().length() > 0){
					//attachments
					String[] askattaches = ori.getAttachment().split("\\|");
					
					//one line attachment count
					int showNum = Integer.parseInt(act.getResources().getString(R.string.imgcnt));
					// The per-row count comes from the imgcnt string resource and must parse to a
					// positive integer. Example: with 3 per row and 7 attachments, 7 % 3 = 1, so
					// iRows = 7 / 3 + 1 = 3 and iCols = 3, giving rows of 3, 3 and 1. With 2
					// attachments, there is one row of 2.
					int iRows, iCols;
					if(showNum >= askattaches.length){
						iRows = 1;
						showNum = askattaches.length;
						iCols = showNum;
					}else{
						if(askattaches.length % showNum > 0){
							iRows = askattaches.length / showNum + 1;
						}else{
							iRows = askattaches.length / showNum;
						}
						iCols = showNum;
					}
					
					LinearLayout llAtt = new LinearLayout(act);
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll021.addView(llAtt, llp);
					
					// Rows and columns count from 1, so iindex is a 1-based attachment number
					// across the whole note.
					for(int i = 1; i < iRows+1; i++){
						LinearLayout llImgs = new LinearLayout(act);
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs, llp);
						
						//real each row attachments
						for(int j = 1; j < iCols + 1; j++){
							
							int iindex = (i-1) * iCols + j;
							// Stops the last, partly filled row. In the 7-attachment example, row
							// 3 places index 7 and breaks at 8.
							if(iindex > askattaches.length){
								int aaa = askattaches.length;
								break;
								
							}
							
							ImageView ivNote = new ImageView(act);
							llp = new LinearLayout.LayoutParams(
									Util.getPxSizeFromStandDp(80, 0),
									Util.getPxSizeFromStandDp(80, 1));
							llp.gravity = Gravity.CENTER_VERTICAL;
							llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
							llImgs.addView(ivNote, llp);
							// Converts the 1-based number back to a 0-based array index.
							String txt = askattaches[iindex - 1];
							ivNote.setImageResource(R.drawable.defaultimg);
							Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
									txt, new AsyncImageLoader.ImageCallback() {
										@Override
										public void imageLoaded(Drawable imageDrawable,
												String imageUrl, ImageView iv) {
											if (imageDrawable != null) {
												iv.setImageDrawable(imageDrawable);
											}else{
												iv.setImageResource(R.drawable.defaultimg);
											}
										}
									}, ivNote);
							if (drawable != null) {
								ivNote.setImageDrawable(drawable);
							}
							//id = (note index + 1) * 1000 + attachment index
							ivNote.setId((iNum+1)*1000 + iindex);
							// Example: the second note (iNum 1) with its third attachment gives id
							// and key 2003. Every thumbnail of a note maps to the same note; the
							// attachment number is recovered from the id itself.
							hmrmk.put(String.valueOf((iNum+1)*1000 + iindex), ori);
							ivNote.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Records which note and which attachment were tapped before
									// the download starts. downfiles and the scanner callback read
									// these fields later, on other threads.
									selori = hmrmk.get(String.valueOf(v.getId()));
									selid = v.getId();
									downPics();
								}
							});
						}
						
					}
				}
				
				
				//arrow
				if("Y".equals(ori.getNeedReply())){
					// Only notes that need a reply get the arrow and a row click listener. As a
					// result, toReplyActivity is reached only for such notes.
					ImageButton ibArr = new ImageButton(act);
					ibArr.setBackgroundResource(R.drawable.arrow3);
					llp = new LinearLayout.LayoutParams(
							Util.getPxSizeFromStandDp(10, 0),
							Util.getPxSizeFromStandDp(10, 1));
					llp.gravity = Gravity.CENTER;
					ll02.addView(ibArr, llp);
					
					tvrid[iNum].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The row id is the note index, so the lookup returns the note that
							// was put into hmrmk under that index.
							toReplyActivity(hmrmk.get(String.valueOf(v.getId())));
						}
					});
				}
				//create time
				TextView tvdate = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tvdate.setText(ori.getCreateDate());
				tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tvdate.setGravity(Gravity.LEFT);
				ll021.addView(tvdate, llp);
				
				showLine(ll021);
				
				iNum++;			
			}
			
		}
	}
	
	// Opens the offset page when the order needs a confirmed offset and the note's offset id is
	// not an empty string. Otherwise it opens the reply page when the note needs a reply, which is
	// always the case for the shown caller. Both pages receive the order id, the note id and the
	// order status, and are started with request code 0.
	private void toReplyActivity(OrderRemarksInfo ori){
		
		//goto reply or offset page
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid",
				orderid);
		bdl.putString("rid",
				ori.getOrderRemarkId());
		bdl.putString("orderstatus",
				odr.getOdi().getOrderStatusCode());
		intent.putExtras(bdl);
		Log.i("process order = ", ori.getOffsetId());
		if("Y".equals(odr.getOdi().getNeedConfirmOffset())
				&& (!"".equals(ori.getOffsetId()))){
			intent.setClass(act, OffsetActivity.class);
			act.startActivityForResult(intent, 0);
		}else if("Y".equals(ori.getNeedReply())){
			intent.setClass(act, ReplyActivity.class);
			act.startActivityForResult(intent, 0);
		}
	}
	
	private void toEditActivity(){
		//goto edit page
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		// The whole order object is passed as a Serializable extra, so the edit page gets the
		// loaded values along with the order id.
		bdl.putSerializable("order", odr.getOdi());
		bdl.putString("orderid", orderid);
		intent.putExtras(bdl);
		intent.setClass(act, ModifyOrderActivity.class);
		act.startActivity(intent);
	}
	
	// Builds the relative path orders|orderId|noteId| with "|" between the folder names and hands
	// it to FileOperate with the image base directory. It returns the result flag FileOperate
	// reports for that call.
	private boolean createDirs(OrderRemarksInfo ori){
		String path = "orders|";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();

		path = path + oid + "|" + rid + "|";
		FileOperate fo = new FileOperate();
		fo.createFolders(DgApplication.getInstance().getImageBaseDir() + "/",path);
		return fo.getRslt();
	}
	
	//download all attachments of the note, return result of the last download
	private boolean downfiles(OrderRemarksInfo ori){
		boolean b = false;
		// Cleared first so that paths from a previously selected note are never scanned when
		// folder creation fails.
		SCAN_PATHS = null;
		if(createDirs(ori)){
			String path = DgApplication.getInstance().getImageBaseDir() + "/orders";
			String oid = odr.getOdi().getOrderId();
			String rid = ori.getOrderRemarkId();

			//create real note attachments
			String[] askattaches = ori.getAttachment().split("\\|");
			SCAN_PATHS = new String[askattaches.length];
			// Walks the attachments backwards, but each path is stored at its own index j, so
			// SCAN_PATHS keeps attachment order. The returned flag therefore comes from index 0,
			// the last one processed. If createDirs fails, nothing is downloaded and SCAN_PATHS
			// stays null.
			for(int j = askattaches.length-1; j>=0; j--){
				String attname = askattaches[j];
				
				// Each file name is the MD5 of the attachment URL plus its position, with a .jpg
				// ending. Example: the same URL at positions 0 and 2 gets two different names, and
				// a repeated tap on the same note produces the same names again.
				String filename = path + "/" + oid + "/" + rid + "/" +
				MD532.getMD5(attname + String.valueOf(j))+".jpg";
				FileOperate fo = new FileOperate(act);
				fo.saveUrlImag2File(attname, filename);
				b = fo.getRslt();
				
				// When a download fails, the path returned by saveDefalutImgToLocal is stored
				// instead, so each index of SCAN_PATHS still names a file for the scanner.
				if(b == false){
					String path_Temp = path + "/" + oid + "/" + rid;
					SCAN_PATHS[j] = fo.saveDefalutImgToLocal(path_Temp);
				}
				else{
					SCAN_PATHS[j] = filename;
				}
			}
		}
		
		return b;
	}
	
	// Shows a dialog that cannot be cancelled and runs the download on a separate thread so the UI
	// thread is not blocked. The worker always sends message 0, so the handler dismisses the
	// dialog even when the download fails.
	private void downPics() {
 		pd = ProgressDialog.show(act, "", "Downloading....");
 		pd.setCancelable(false);
 		Thread thread = new Thread(new Runnable(){
 			public void run() {
 				if(selori != null)
 				downfiles(selori);
 				handler.sendEmptyMessage(0);

 			}
 		});
 		thread.start();
 	}
	
	// Builds the note's folder as base/orders/orderId/noteId/, the same layout that createDirs and
	// downfiles use. The file is then picked from that folder's listing by the tapped attachment
	// number.
	private String makeupScanPath(OrderRemarksInfo ori){
		String s = "";
		String path = DgApplication.getInstance().getImageBaseDir() + "/orders";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();
		path = path + "/" + oid + "/" + rid + "/";
		
		File folder = new File(path);
		
		if(allFiles != null){
			allFiles = folder.list();
			int i = allFiles.length;
			if(i > 0)
			    s = path + allFiles[getNumFromId()-1];
			else
				s = path;
		}
		
		return s;
	}
	
	public void startScan() {
		
		// Any earlier connection is closed first, so that only one scanner connection is held by
		// this view at a time.
		if (conn != null) {
		
			conn.disconnect();
		
		}
		
		conn = new MediaScannerConnection(context, this);
		
		// Connecting is asynchronous. The scan itself starts in onMediaScannerConnected once the
		// connection is up.
		conn.connect();
	
	}
	
	// Copies SCAN_PATHS in reverse order before scanning. Example: [a, b, c] becomes [c, b, a].
	// The completion listener still compares each path against the original SCAN_PATHS, so the
	// order of the copy does not change which file is opened.
	@Override
	public void onMediaScannerConnected() {
		//reverse array
		String[] SCAN_PATHS_NEW = new String[SCAN_PATHS.length];
		for(int i = 0; i < SCAN_PATHS.length; i++){
			SCAN_PATHS_NEW[SCAN_PATHS.length-i-1] = SCAN_PATHS[i];
		}
		MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW, null, 
				new MediaScannerConnection.OnScanCompletedListener(){
					@Override
					public void onScanCompleted(String path, Uri uri) {
						// Only the tapped attachment opens a viewer. Example: selid 2003 gives
						// number 3, so the path must equal SCAN_PATHS[2]. Scans that complete with
						// a null URI are ignored.
						if (path.equals(SCAN_PATHS[getNumFromId()-1])){
							if (uri != null) {
								
								// Opens the content URI returned by the scanner with ACTION_VIEW,
								// so any app that handles that URI can display the image.
								Intent intent = new Intent(Intent.ACTION_VIEW);
			                    intent.setData(uri);
			                    act.startActivity(intent);
							}
						}
					}
			
				});
	}
	
	// Completion is handled by the listener passed to scanFile in onMediaScannerConnected, so this
	// client callback stays empty.
	@Override
	public void onScanCompleted(String path, Uri uri) { }

	
	// Entry point of the load thread started in initController. It reads data off the UI thread
	// and hands the view work back to the UI thread through handlerMain.
	@Override
	public void run() {
		initData();

		handlerMain.sendEmptyMessage(0);
	}
	
	
	// Reloads the order and rebuilds the notes on a new thread. If the intent carries a "msgid"
	// extra, that message is first marked with status "r". The view update is posted to
	// handler_refresh with what = 0, the only code it acts on.
	public void refreshNotes(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if(act.getIntent().getStringExtra("msgid") != null){
				//set read
				bf.setMessageStatus(act.getIntent().getStringExtra("msgid"), "r");
				}
				// The reload overwrites odr only when it succeeds, so handler_refresh redraws
				// either the new notes or the previous ones.
				initData();
				
				Message msg = new Message();
				msg.what = 0;
				handler_refresh.sendMessage(msg);
			}
		}).start();
	}
	
	// Returns the last three decimal digits of selid, which hold the 1-based attachment number.
	// Example: 2003 becomes "003", then 3; an id of three digits or fewer, such as 12, is parsed
	// whole. This works only while a note has at most 999 attachments.
	private int getNumFromId(){
		String sid = String.valueOf(selid);
		String s;
		if(sid.length() > 3){
			s = sid.substring(sid.length()-3, sid.length());
		}else{
			s = sid;
		}
		return Integer.parseInt(s);
	}
	
}
