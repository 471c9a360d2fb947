/*
 * Shows one order's details and its list of notes, and lets the user answer a note or open a
 * note's attachment images. Data loads off the UI thread through initData, first from the
 * constructor's thread and later from refreshNotes. Handlers then rebuild views on the UI thread:
 * handlerMain rebuilds the whole body and handler_refresh rebuilds only the note list. Each note
 * row and each attachment image gets a numeric view id that also keys hmrmk, which is how click
 * listeners find their note. Tapping an image sets selori and selid, downloads that note's
 * attachments behind a progress dialog, then media-scans the files and opens the tapped one in a
 * viewer.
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
import com.fenrevan.my.activity.MsgsCenterActivity;
import com.fenrevan.my.activity.order.OffsetActivity;
import com.fenrevan.my.activity.order.PendingActivity;
import com.fenrevan.my.activity.order.ReplyActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class ReplyOrderDetailView extends BizBaseView implements MediaScannerConnection.MediaScannerConnectionClient,Runnable {
	
	LinearLayout llBody;
	LinearLayout[] tvrid;
	LinearLayout llNote;
	int SelNoteNo;
	OrderRemarksInfo selori;
	// Maps a view id, as a string, to its note. Row ids (0, 1, 2, …) and image ids (2001 and up)
	// share this one map, and showNotes refills it on every rebuild.
	HashMap<String,OrderRemarksInfo> hmrmk = new HashMap<String,OrderRemarksInfo>();
	String oid;
	int selid;
	
	// Loaded by initData on a background thread and read by the UI-thread builders. While it is
	// null, the body and the note list stay empty.
	OrderDetailRemarks odr;
	String srcui;
	
	
	ScrollView sc ;
	
	// Local file paths of the selected note's attachments, indexed by attachment position. It is
	// null when no download has finished or when folder creation failed.
	private String[] SCAN_PATHS = null;
	private String SCAN_PATH ;
	ProgressDialog pd ;
	public String [] allFiles;
	private View.OnClickListener tvListen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The row's id is its note index, so it is also the hmrmk key put there by showNotes.
			// Only rows whose note needs a reply get this listener.
			toReplyActivity( hmrmk.get(String.valueOf(v.getId())) );
			SelNoteNo = v.getId();
			
		}

        
	};
	
	// Handles the message sent by refreshNotes. It is created during construction on the UI
	// thread, so it also runs there even though the message comes from a worker thread.
	private Handler handler_refresh = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			if(msg.what == 0)
			{

				// llNote is created by initNote, so this expects the body to have been built at
				// least once before refreshNotes is called.
				llNote.removeAllViews();
				
				
				// The map is cleared before showNotes runs because showNotes puts the same
				// index-based keys again for the reloaded notes.
				hmrmk.clear();
				
				if (odr != null)
					showNotes();
				
			}
		}
	};
	
	// Receives the end-of-download message from downPics on the UI thread, so the dialog can be
	// dismissed and the scan started from here.
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
        	
        	pd.dismiss(); // 隐藏ProgressDialog
            
        	// Both values are needed: SCAN_PATHS is left null by downfiles when the folder could
        	// not be created, and then no scan starts.
        	if (selori != null && SCAN_PATHS != null) {
	    		SCAN_PATH = makeupScanPath(selori);
	    		startScan();
            }
        
        }

        
    };	
	
	// Posted by run once initData has finished, so the view tree is built on the UI thread with
	// the data already loaded.
	@SuppressLint("HandlerLeak") 
	private Handler handlerMain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	refreshBody();
        }

    };
	
	
	Context context ;
	
	// The worker thread started by initController loads the data. The body stays empty until
	// handlerMain runs refreshBody.
	public ReplyOrderDetailView(Activity act)
	{
		super(act);
		this.act = act;
		this.context = act;
		
		initController();
	}
	

	// Reads the order id and the source screen from the launching intent, then loads the order and
	// its notes. It runs only on worker threads, both from run and from refreshNotes.
	private void initData() {
		
		Intent intent = act.getIntent();
		
		oid = intent.getStringExtra("oid");
		srcui= intent.getStringExtra("src");
		
		if (oid != null) {
			odr = bf.getOrderDetailRemarks(intent.getStringExtra("oid"));
		
			if (odr != null) {
				
				// canEdit becomes true when the server flag is "Y" or when the status is one of
				// the two pay codes. Nothing shown here sets it back to false, and it starts false
				// by field default.
				if ("Y".equals(odr.getOdi().getCanEdit()))
					canEdit = true;
				else
					if ("ProductPayConfirmed".equals(odr.getOdi().getOrderStatusCode()) || "PendingProductPay".equals(odr.getOdi().getOrderStatusCode()))
						canEdit = true;
				
			}
		}
	}
	
	boolean canEdit;

	// Nests llBody inside a ScrollView that fills llMain. It then starts this object's run on a
	// new thread, so the data fetch never blocks the UI thread.
	private void initController() {
		
		initLeftRight();
			
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);		
		llMain.addView(sc,llp);
		
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);
				
		Thread thread = new Thread(this);
		
		thread.start();
			
	}

	// Wires the title-bar icon as a back button whose target depends on the "src" extra read by
	// initData.
	private void initLeftRight() {
		
		tvTitle.setText("Order Detail");
		
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();

				// Coming from the message centre returns there. Any other source, including none,
				// goes to the pending list filtered to "PendingReply".
				if ("MsgsCenter".equals(srcui)) {

					intent.setClass(act, MsgsCenterActivity.class);

				} else {
					
					intent.setClass(act, PendingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("status", "PendingReply");
					intent.putExtras(bundle);
				}
					
				act.startActivity(intent);
				// The current screen is finished, so the back icon replaces this screen rather
				// than stacking a new one on top of it.
				act.finish();
			}
		});
		
	}

	// Adds the sections top to bottom in display order. Nothing is drawn when odr is null.
	private void initBody() {
		
		if (odr != null) {
			
			initProInfo();
			initRemark();
			showLine(llBody);
			initTotalInfo();
			initNote();
			
		}
		
	}

	// Clears and rebuilds the whole body, so calling it again does not duplicate sections.
	private void refreshBody() {
		
		llBody.removeAllViews();
		
		initBody();
		
	}
	
	// Builds the header block: the product image, the order number beside a shipping-type badge,
	// the status label with an optional insurance icon, and then the product name.
	private void initProInfo() {
		
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo,llp);
		
		/* Order Image Panle 1st Line*/
		LinearLayout llOnePro1 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llOnePro1.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro1,llp);
		
		/* Order Image */
		ImageView ivPro = new ImageView(act); 
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0), Util.getPxSizeFromStandDp(80, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro1.addView(ivPro,llp);
		ivPro.setImageResource(R.drawable.defaultimg);
		
		// The loader may return a drawable at once, handled below, or later through the callback.
		// The callback receives the same ImageView passed as the last argument.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(odr.getOdi().getProductImage(), new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl,
					ImageView iv) {
				
				if(imageDrawable != null)
					iv.setImageDrawable(imageDrawable);
				else
					iv.setImageResource(R.drawable.defaultimg);
				
			}
		}, ivPro);
		
		// A drawable returned right away replaces the placeholder without waiting for the
		// callback.
		if (drawable != null)
			ivPro.setImageDrawable(drawable);
		
		/* Order Image Panel */
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llOnePro1.addView(ll02,llp);
		
		/* Order Number + Shipping Type */
		LinearLayout llOnePro21 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(210, 0), Util.getPxSizeFromStandDp(40, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro21,llp);
		
		/* Order Number */
		TextView tvdes = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.LEFT |Gravity.CENTER;
		tvdes.setText(this.odr.getOdi().getOrderNumber());
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llOnePro21.addView(tvdes,llp);
		
		/* Shipping Type */
		LinearLayout llship = new LinearLayout(act);
		llship.setOrientation(LinearLayout.HORIZONTAL);
		llship.setBackgroundResource(R.drawable.bggraybtn);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.RIGHT |Gravity.CENTER;
		llOnePro21.addView(llship,llp);
		
		ImageView ivship = new ImageView(act);
		
		String shiptxt = this.odr.getOdi().getAltShipmentTypeName();
		
		// Any name other than the three matched here, including null, gets the express-air icon.
		if("Sea".equals(shiptxt))
			ivship.setBackgroundResource(R.drawable.iconsea);
		else
			if("Economy Air".equals(shiptxt))
				ivship.setBackgroundResource(R.drawable.iconecnmair);
			else
				if("Special Air".equals(shiptxt))
					ivship.setBackgroundResource(R.drawable.iconspecair);
				else
					ivship.setBackgroundResource(R.drawable.iconexpair);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0), Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(ivship,llp);
		
		showVLine(llship);

		
		TextView tvnameval = new TextView(act);
		tvnameval.setText(shiptxt);
		tvnameval.setTextColor(Color.GRAY);
		tvnameval.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
		tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(20, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llship.addView(tvnameval,llp);		

		
		/* Order Image Panle 2nd Line*/
		LinearLayout llOnePro22 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(210, 0), Util.getPxSizeFromStandDp(40, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		ll02.addView(llOnePro22,llp);	
		
		/* Order Status */
		TextView tvotype = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(90, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		tvotype.setBackgroundResource(R.drawable.bggreenbtn2);
		tvotype.setText(odr.getOdi().getOrderStatusCode());
		tvotype.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(8, 0));
		tvotype.setGravity(Gravity.CENTER);
		tvotype.setTextColor(Color.WHITE);
		llOnePro22.addView(tvotype,llp);		
		
		
		/* Insurance */
		ImageView ivInsure = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0), Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llOnePro22.addView(ivInsure,llp);
		
		// The insurance icon slot is always added so the layout keeps its size. It only gets an
		// image when the order is flagged "Y".
		if("Y".equals(odr.getOdi().getInsured()))
			ivInsure.setBackgroundResource(R.drawable.insurance);		

		
		
		/* Product Name Panle 3rd Line*/
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2,llp);
		
		/* Product Name */
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02.setText(odr.getOdi().getProductName());
		tv02.setTextColor(act.getResources().getColor(R.drawable.black));
		llOnePro2.addView(tv02,llp);
		
		
	}
	
	// Adds five label and value rows with a divider after each: unit price, domestic shipping,
	// quantity, offset and subtotal.
	private void initTotalInfo() {

		LinearLayout llTotal = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llTotal.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llTotal,llp);
		
		/* Total Panle 1st Line*/
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll01,llp);
		
		TextView tv01 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01.setText("Unit price");
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(Color.GRAY);
		ll01.addView(tv01,llp);
		
		TextView tv01val = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv01val.setText("￥" + odr.getOdi().getUnitPrice());
		tv01val.setGravity(Gravity.RIGHT);
		tv01val.setTextColor(Color.GRAY);
		ll01.addView(tv01val,llp);
		
		showLine(llTotal);
		
		/* Total Panle 2nd Line*/
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll02,llp);
		
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText("Domestic Shipping");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextColor(Color.GRAY);
		ll02.addView(tv02,llp);		
		
		TextView tv02val = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02val.setText("￥" + odr.getOdi().getInternalShipmentFee());
		tv02val.setGravity(Gravity.RIGHT);
		tv02val.setTextColor(Color.GRAY);
		ll02.addView(tv02val,llp);
		
		showLine(llTotal);
		
		/* Total Panle 3rd Line*/
		LinearLayout ll03 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll03,llp);
		
		TextView tv03 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03.setText("Qty");
		tv03.setGravity(Gravity.LEFT);
		tv03.setTextColor(Color.GRAY);
		ll03.addView(tv03,llp);		
		
		TextView tv03val = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv03val.setText(odr.getOdi().getQty());
		tv03val.setGravity(Gravity.RIGHT);
		tv03val.setTextColor(Color.GRAY);
		ll03.addView(tv03val,llp);		
		
		showLine(llTotal);
		
		/* Total Panle 4th Line*/
		LinearLayout ll04 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll04,llp);
		
		TextView tv04 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04.setText("Offset");
		tv04.setGravity(Gravity.LEFT);
		tv04.setTextColor(Color.GRAY);
		ll04.addView(tv04,llp);		
		
		TextView tv04val = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv04val.setText("￥" + odr.getOdi().getOffset());
		tv04val.setGravity(Gravity.RIGHT);
		tv04val.setTextColor(Color.GRAY);
		ll04.addView(tv04val,llp);		
		
		showLine(llTotal);
		
		/* Total Panle 5th Line*/
		LinearLayout ll05 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llTotal.addView(ll05,llp);
		
		TextView tv05 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv05.setText("Sub Total");
		tv05.setTextColor(getResources().getColor(R.color.txtblue));
		tv05.setGravity(Gravity.LEFT);
		ll05.addView(tv05,llp);		
		
		TextView tv05val = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// The subtotal uses the "RM" prefix and the blue text colour, while the other money rows
		// above use "￥" and grey.
		tv05val.setText("RM" + odr.getOdi().getTotalPrice());
		tv05val.setTextColor(getResources().getColor(R.color.txtblue));
		tv05val.setGravity(Gravity.RIGHT);
		ll05.addView(tv05val,llp);		
		
		showLine(llTotal);
		
	}
	
	// Shows the order-level remark in a fixed-size box of 300 by 20 scaled units, centred
	// horizontally.
	private void initRemark() {
		
		LinearLayout llRemark = new LinearLayout(act);
		llRemark.setBackgroundResource(R.layout.shap_bg_list);
		llRemark.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llRemark.setOrientation(LinearLayout.HORIZONTAL);
		llBody.addView(llRemark,llp);
		
		/* Remark: label */
		TextView tv01 = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		tv01.setText("Remark:");
		tv01.setTextColor(Color.GRAY);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		llRemark.addView(tv01,llp);
		
		/* Remark: detail */
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv02.setText(odr.getOdi().getRemark());
		tv02.setTextColor(Color.BLACK);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tv02.setGravity(Gravity.LEFT);
		llRemark.addView(tv02,llp);		
		
		
	}

	// Adds the "Note" title bar and a nested scroll area, then fills it through showNotes.
	private void initNote() {
		showLine(llBody);
		
		LinearLayout llTitle = new LinearLayout(act);
		
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llBody.addView(llTitle,llp);
		
		TextView tvsm = new TextView(act);
		tvsm.setText("Note");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm,llp);	
		
		
		ScrollView sc2 = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.addView(sc2,llp);
		
		// A new llNote replaces the old one on each body rebuild, so handler_refresh always clears
		// the container that is currently on screen.
		llNote = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llNote.setOrientation(LinearLayout.VERTICAL);
		sc2.addView(llNote,llp);			
		showNotes();
	}

	// Adds one row per note to llNote. Each row shows the creator, the remark, a grid of
	// attachment images, a reply arrow when needed, and the date. It also registers the row and
	// image ids in hmrmk.
	private void showNotes() {
		
		ArrayList<OrderRemarksInfo> al = (ArrayList<OrderRemarksInfo>) odr.getOriLst();
		
		// A null or empty list adds nothing, and tvrid keeps its previous contents.
		if (al != null) {
			if(al.size()>0)
			{

				int iRows = 1;
				int iCols = 1;
				int iNum = 0;
				// iRows, iCols and askattaches live outside the loop, but they are reassigned for
				// every note that has attachments before they are used.
				String[] askattaches = {};
				tvrid = new LinearLayout[al.size()];
			
				Iterator<OrderRemarksInfo> ite = al.iterator();  
		        
		        while (ite.hasNext()) {
		        	OrderRemarksInfo ori = ite.next();
		        	
		        	LinearLayout ll02 = new LinearLayout(act);
		    		ll02.setOrientation(LinearLayout.HORIZONTAL);
		    		
		    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		    		
		    		llNote.addView(ll02,llp);
		    		
		    		// The row id equals iNum, counting from 0. tvListen uses that id to look up
		    		// the note.
		    		tvrid[iNum] = ll02;
		    		tvrid[iNum].setId(iNum);

		    		hmrmk.put( String.valueOf(iNum), ori);
		    		
		    		LinearLayout ll021 = new LinearLayout(act);
		    		ll021.setOrientation(LinearLayout.VERTICAL);
		    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		ll02.addView(ll021,llp);

		    		LinearLayout ll0211 = new LinearLayout(act);
		    		ll0211.setOrientation(LinearLayout.HORIZONTAL);
		    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		    		ll021.addView(ll0211,llp);
		    		
		    		TextView tv02 = new TextView(act);
		    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		tv02.setText(ori.getCreator());
		    		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		    		tv02.setGravity(Gravity.LEFT);
		    		ll0211.addView(tv02,llp);	
		    		
		    		TextView tv03 = new TextView(act);
		    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		    		tv03.setText(ori.getRemark());
		    		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		    		tv03.setTextColor(Color.BLACK);
		    		tv03.setGravity(Gravity.LEFT);
		    		ll021.addView(tv03,llp);	

		    		if (ori.getAttachment() != null)
		    			if (ori.getAttachment().length() > 0) {
				    		// The regex escapes the pipe. Java's split drops trailing empty
				    		// strings, so "a|b|" yields two attachments.
				    		askattaches = ori.getAttachment().split("\\|");
				    		
				    		// The imgcnt resource must parse as a positive integer. A non-numeric
				    		// value throws here, and zero would divide by zero in the row count
				    		// below.
				    		int showNum = Integer.parseInt(act.getResources().getString(R.string.imgcnt));
				    		
				    		// When everything fits on one row, that row is only as wide as the
				    		// attachment count. For example, with imgcnt 4 and 3 attachments,
				    		// iRows is 1 and iCols is 3.
				    		if (showNum >= askattaches.length) {
				    			
				    			iRows = 1;
				    			iCols = showNum = askattaches.length; 
				    			
				    		} else {
				    			
				    			// This is the ceiling of length divided by the per-row count. For
				    			// example, 7 attachments with imgcnt 3 gives 7 % 3 = 1, so iRows =
				    			// 2 + 1 = 3 and iCols = 3.
				    			if (askattaches.length % showNum > 0)
				    				iRows = askattaches.length / showNum + 1;
				    			else
				    				iRows = askattaches.length / showNum;
				    			
				    			iCols = showNum;
				    		}
				    		
			    			LinearLayout llAtt = new LinearLayout(act);
				    		llAtt.setOrientation(LinearLayout.VERTICAL);
				    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    		ll021.addView(llAtt,llp);	
				    		
				    		
				    		for(int ir =1; ir < iRows+1; ir++) {
				    			
				    			LinearLayout llImgs = new LinearLayout(act);
				    			llImgs.setOrientation(LinearLayout.HORIZONTAL);
				    			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    			llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				    			llAtt.addView(llImgs,llp);
				    			
				    			for(int j =1; j < iCols+1; j++) {
				    				
				    				// This is a 1-based position across the grid. With 7
				    				// attachments and 3 columns, row 3 column 1 gives (3-1)*3+1 =
				    				// 7, the last one.
				    				int iindex = (ir-1)*iCols+j;
				    				
				    				// This ends the last, partial row. In the example above, row 3
				    				// column 2 gives 8, which is more than 7, so the inner loop
				    				// stops.
				    				if (iindex > askattaches.length)
				    					break;
				    				
						    		ImageView ivNote = new ImageView(act);
						    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0), Util.getPxSizeFromStandDp(80, 1) );
						    		llp.gravity = Gravity.CENTER_VERTICAL;
						    		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
						    		llImgs.addView(ivNote,llp);
						    		String txt = askattaches[iindex-1];
						    		
						    		ivNote.setImageResource(R.drawable.defaultimg);
						    		
						    		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(txt, new AsyncImageLoader.ImageCallback() {
						    			
						    			@Override
						    			public void imageLoaded(Drawable imageDrawable, String imageUrl,ImageView iv) {
						    				
						    				if(imageDrawable != null)
						    					iv.setImageDrawable(imageDrawable);
						    				else
						    					iv.setImageResource(R.drawable.defaultimg);
						    				
						    			}
						    		}, ivNote);
						    		
						    		if (drawable != null)
						    			ivNote.setImageDrawable(drawable);
						    		
						    		// image id: note number in the thousands, attachment index in the last three digits
				    			    ivNote.setId((iNum+1+1)*1000 + iindex);
					    			// For example, the first note (iNum 0) with attachment 2 gets
					    			// id 2002. That is above every row id as long as there are
					    			// fewer than 2001 notes.
					    			hmrmk.put( String.valueOf((iNum+1+1)*1000 + iindex), ori);
					    			
						    		
						    		ivNote.setOnClickListener(new View.OnClickListener() {
						    			
						    			@Override
						    			public void onClick(View v) {
						    				// The tapped image's note and id are stored in fields
						    				// because the download thread, the handler and the
						    				// scan callbacks all read them later.
						    				selori = hmrmk.get(String.valueOf(v.getId()));
						    				selid = v.getId();
						    				downPics();
						    			}
						    		});
				    				
				    			}
				    			
				    		}
				    		

		    			}
		    		
		    		// Only notes flagged "Y" get the arrow and a row click handler. Other rows are
		    		// not clickable, although their images still are.
		    		if ("Y".equals(ori.getNeedReply())) {
		    			
		    			ImageButton ibArr = new ImageButton(act);
		    			ibArr.setBackgroundResource(R.drawable.arrow3);
			    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
			    		llp.gravity = Gravity.CENTER;
			    		ll02.addView(ibArr,llp);
		    			
		    			tvrid[iNum].setOnClickListener(tvListen);
		    			
		    		}
		    		
		    		TextView tvdate = new TextView(act);
		    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		tvdate.setText(ori.getCreateDate());
		    		tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		    		tvdate.setGravity(Gravity.LEFT);
		    		ll021.addView(tvdate,llp);		
		    		
		    		showLine(ll021);
		    		
		    		iNum++;
		        }
			}
		}
	}
	
	// Opens the answer screen for a note. Both branches use request code 0, so the result goes
	// back to the host activity.
	private void toReplyActivity(OrderRemarksInfo ori) {
		
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		bdl.putString("rid", ori.getOrderRemarkId());
		bdl.putString("orderstatus", odr.getOdi().getOrderStatusCode());

		intent.putExtras(bdl);
		
		Log.i("reply order = ",ori.getOffsetId());
		
		// Offset confirmation takes precedence over a plain reply. A null offset id also passes
		// the non-empty test, because "".equals(null) is false.
		if ("Y".equals(odr.getOdi().getNeedConfirmOffset()) && !"".equals(ori.getOffsetId())) {
			
			intent.setClass(act, OffsetActivity.class);
			
			act.startActivityForResult(intent, 0);
			
		} else {
			
			if ("Y".equals(ori.getNeedReply())) {
				
				intent.setClass(act, ReplyActivity.class);
				
				act.startActivityForResult(intent, 0);
				
			}
	
		}
	}
	
	// Called from outside to reload the notes. On a worker thread it marks the linked message as
	// "r" when a "msgid" extra is present, reloads the order, and then asks handler_refresh to
	// redraw the note list.
	public void refreshNotes() {
		
		new Thread(new Runnable() {
				public void run() {
					if (act.getIntent().getStringExtra("msgid") != null)
						bf.setMessageStatus(act.getIntent().getStringExtra("msgid"), "r");
					
					
					// initData replaces odr before the message is sent, so the UI thread rebuilds
					// the list from the new data.
					initData();
					
					
					
					Message msg = new Message();
					msg.what = 0;
					handler_refresh.sendMessage(msg);
					
				}}).start();
		
	}
	
	
	// Asks FileOperate to create the per-order, per-remark folder under the app's image base
	// directory. The method returns whatever result flag FileOperate reports.
	private boolean createDirs(OrderRemarksInfo ori) {
		
		String path = "orders|";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();
		
		path = path + oid + "|" + rid +"|";
	
		FileOperate fo= new FileOperate();
		
		fo.createFolders(DgApplication.getInstance().getImageBaseDir() + "/", path);
		
		
		
		if(fo.getRslt()) 
			return true;
		else
			return false;
	}
	

	
	// Downloads each attachment of the note into orders/<order id>/<remark id> under the image
	// base directory. Each resulting path goes into SCAN_PATHS at the attachment's own index. This
	// runs on the downPics worker thread.
	private void downfiles(OrderRemarksInfo ori) {
		
		// The reset comes first so that a failed folder creation leaves SCAN_PATHS null, and the
		// handler then skips scanning any earlier note's files.
		SCAN_PATHS = null;
		if (createDirs(ori)) {
			String path = DgApplication.getInstance().getImageBaseDir() +"/orders";
			String oid = odr.getOdi().getOrderId();
			String rid = ori.getOrderRemarkId();
			
			String[] askattaches = ori.getAttachment().split("\\|");
			
			SCAN_PATHS = new String[askattaches.length]; 
			
			// The loop walks backward, but every path is stored at index j, so the array still
			// follows attachment order.
			for(int j = askattaches.length - 1; j >=0 ; j--) {
				String attname = askattaches[j];
				// The index is hashed together with the URL, so the same URL appearing twice in a
				// note gets two different file names.
				String filename = path + "/" + oid +"/" + rid +"/" + MD532.getMD5(attname+ String.valueOf(j))+".jpg";	
				FileOperate fo = new FileOperate(act);
				fo.saveUrlImag2File(attname, filename);
				
				
				// When a download fails, the slot holds whatever path saveDefalutImgToLocal
				// returns for that folder instead of the intended file name.
				if (!fo.getRslt()) {
					String path_Temp = path + "/" + oid +"/" + rid;
					SCAN_PATHS[j] = fo.saveDefalutImgToLocal(path_Temp);
				} else {
					SCAN_PATHS[j] = filename;
					
				}

			}

		}
	}
	
	// Shows a progress dialog that the user cannot cancel, downloads the selected note's files on
	// a worker thread, and leaves the rest of the work to handler.
	private void downPics() {
		
		pd = ProgressDialog.show(act, "", "Downloading....");

		pd.setCancelable(false);				
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (selori != null) {
					downfiles(selori);
				}
				// The message is sent even when selori is null, so the dialog is always dismissed
				// once the thread finishes its work.
				handler.sendEmptyMessage(0);
			}
		});

		thread.start();
	}
	
	// Lists the note's local folder and returns the path of the file at the tapped attachment
	// position. It returns the folder path if the folder is empty and "" if the folder cannot be
	// listed.
	private String makeupScanPath(OrderRemarksInfo ori) {
		
		String s = "";
		String path = DgApplication.getInstance().getImageBaseDir() +"/orders";
		String oid = odr.getOdi().getOrderId();
		String rid = ori.getOrderRemarkId();
		
		path = path + "/" + oid +"/" + rid +"/";

		File folder = new File(path);
		allFiles = folder.list();
		
		int i;
		
		if (allFiles != null) {

			i = allFiles.length;

			// getNumFromId is 1-based, hence the -1. For example, id 2002 gives 2, which selects
			// allFiles[1].
			if (i > 0) 
				s = path + allFiles[(getNumFromId()-1)];
			else
				s = path;

		}

		return  s;
	
	}
	
	// Any earlier connection is disconnected first, so at most one connection made here is active.
	// Connecting leads to onMediaScannerConnected.
	public void startScan() {
		
		if (conn != null) {
			conn.disconnect();
		}
		
		conn = new MediaScannerConnection(context, this);
		conn.connect();
		
	}
	
	private MediaScannerConnection conn;
	
	// Scans every downloaded path. The static scanFile reports each path to the listener passed
	// here rather than to this class's onScanCompleted.
	public void onMediaScannerConnected() {
		
		
		String[] SCAN_PATHS_NEW = new String[ SCAN_PATHS.length ];
		
		// scan the downloaded files in reverse order
		for (int i = 0; i < SCAN_PATHS.length; i++) {
			SCAN_PATHS_NEW[SCAN_PATHS.length - i - 1] = SCAN_PATHS[i];
		}
		
		MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW, null,new MediaScannerConnection.OnScanCompletedListener() {
			
			@Override
			public void onScanCompleted(String path, Uri uri) {
				
				// Only the scan of the tapped attachment's file, with a content URI returned,
				// opens the viewer. For example, tapping image 2 matches SCAN_PATHS[1].
				if (path.equals( SCAN_PATHS[getNumFromId()-1]) && uri != null) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					act.startActivity(intent);
					
				}
			}
		});
	
	}
	
	// Required by the scanner-client interface. Scan results are handled by the listener given in
	// onMediaScannerConnected.
	public void onScanCompleted(String path, Uri uri) {

	}

	// the last three digits of the selected image id hold the attachment index
	private int getNumFromId() {
		
		String s;
		String sid = String.valueOf(selid);
		
		// For example, 2015 yields "015", which is 15. Ids of three digits or fewer are parsed
		// whole.
		if (sid.length() > 3) {
			
			s = sid.substring(sid.length() - 3, sid.length());
			
		} else s = sid;
		
		return Integer.parseInt(s);
	}

	// This is the body of the thread started by initController. It loads the data and then posts
	// to handlerMain, which builds the body on the UI thread.
	@Override
	public void run() {

		initData();
		
		handlerMain.sendEmptyMessage(0);
		
	}
	
	

}
