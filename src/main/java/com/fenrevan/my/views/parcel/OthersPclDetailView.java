/*
 * Shows the detail screen for one parcel: a header with its shipment, weight and payment figures,
 * one row per order, and a notes section whose image attachments can be downloaded and opened. The
 * constructor starts a worker thread that loads the parcel from the launching intent, then posts
 * to handlerMain, which rebuilds the layout on the UI thread. Clicks are resolved through view
 * ids: order rows use their index as a key into hmoid, and note rows and attachment images use
 * keys into hmrmk. Opening an attachment runs in a fixed order: downPics, then downfiles on a
 * worker thread, then handler, then startScan, then onMediaScannerConnected, and finally an
 * ACTION_VIEW intent for the chosen file.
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
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader.ImageCallback;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.parcel.OffsetPclActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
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

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class OthersPclDetailView extends BizBaseView implements MediaScannerConnectionClient,Runnable{


	// Maps an order row's view id, as a string ("0", "1", ...), to that order's id; tvListen reads
	// it to open the order detail.
	HashMap<String,String> hmoid=new HashMap<String,String>();
	// Order ids in list order; the whole list is passed to the reply and offset screens as "oids".
	ArrayList<String> aloids=new ArrayList<String>();
	// Maps note-row ids ("0", "1", ...) and attachment image ids ("1001", "2003", ...) to their
	// remark. The two key ranges never collide because image ids start at 1001.
	HashMap<String,OrderRemarksInfo> hmrmk=new HashMap<String,OrderRemarksInfo>();
	// Parcel detail loaded by initData; while it is null, initBody draws nothing.
	ParcelDetailRet pdr;
	LinearLayout llDeliveryInfo;
	List<OrderInfo> odrLst;
	List<OrderRemarksInfo> pclRemarkLst;
	int SelNoteNo;
	
	ScrollView sc;
	LinearLayout llBody;
	LinearLayout llNote;
	
	private String pclstatus;
	// Id of the attachment image that was last tapped, in the form (note index + 1) * 1000 +
	// 1-based image index; getNumFromId recovers the image index from it.
	int selid;
	
	// File names found in the selected note's download folder by makeupScanPath.
	public String[] allFiles;
	
	private String SCAN_PATH;
	// Local file for each attachment of the selected note, at the same index as the attachment.
	// downfiles fills it, and it is null when the folders could not be created.
	private String[] SCAN_PATHS;
	// Connection to the media scanner; startScan replaces it for each new scan.
	private MediaScannerConnection conn;
	
	Context context;
	// Note row containers, indexed by note position.
	LinearLayout tvrid[];
	ProgressDialog pd;
	// Remark whose attachment was tapped; the download thread and the handlers read it.
	OrderRemarksInfo selori;
	
	// Written by the cancel thread before it posts to handlertip, which chooses the success or
	// failure toast from it.
	private boolean cancelSucceeded = false;

	// Field initializers, including the three Handlers, run before this body, so handlerMain
	// already exists when initController starts the loading thread.
	public OthersPclDetailView(Activity a) {
		super(a);

		act = a;
		context=a;
		initController();
		
	}
	
	// Reads "pkgno" and "statuscode" from the launching intent. Without "pkgno", pdr, the order
	// list and the remark list stay unset and the screen shows no parcel content. This runs off
	// the UI thread, both from run and from refreshNotes.
	private void initData()
	{
		Intent intent=act.getIntent();
		if (null!=intent.getStringExtra("pkgno"))
		{
			pdr = bf.getParcelDetail(intent.getStringExtra("pkgno"));
			
			if (pdr!=null)
			{
				odrLst=pdr.getOdrLst();
				pclRemarkLst=pdr.getPclRemarkLst();
			}
			pclstatus=intent.getStringExtra("statuscode");
	
		}
	}
	
	// Re-reads the order and remark lists from the already loaded pdr; it does not fetch the
	// parcel again.
	public void upDateShipment()
	{
			if (pdr!=null)
			{
				odrLst=pdr.getOdrLst();
				pclRemarkLst=pdr.getPclRemarkLst();
			}
		
	}

	// Builds the empty scroll container and then loads the data on a separate thread. The content
	// is filled in later by refreshBody through handlerMain.
	private void initController(){
		initLeftRight();
		
		sc=new ScrollView(this.act);
		llp=new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llMain.addView(sc,llp);
		
		llBody = new LinearLayout(act);      	
       	llp=new LinearLayout.LayoutParams(
       			LayoutParams.FILL_PARENT,
       			LayoutParams.FILL_PARENT);   
       	llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);	 
			
		// The thread runs this view's run method: initData, then a message to handlerMain.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	// The title bar's icon acts as a back button and finishes the hosting activity.
	private void initLeftRight(){			
		tvTitle.setText("Parcel Detail");
		ivIcon.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				act.finish();
			}				   
		});		
	}
	
	
	// Builds the parcel header in llBody (package number, shipment badge, created date, total and
	// chargeable weight, service payment), then the orders and notes sections. It must run on the
	// UI thread, so it is reached only through refreshBody.
	private void initBody(){
		if (pdr!=null)
		{
			LinearLayout llOnePcl = new LinearLayout(act);
			llp=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);   
			llOnePcl.setOrientation(LinearLayout.VERTICAL);
			llBody.addView(llOnePcl,llp);
			
			LinearLayout ll011 = new LinearLayout(act);
			ll011.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300, 0),
					Util.getPxSizeFromStandDp(30, 0));  
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llOnePcl.addView(ll011,llp);
			
			TextView tvname = new TextView(act);
			tvname.setText(pdr.getPdi().getPackageNumber());
			tvname.setGravity(Gravity.LEFT);
			tvname.setTextColor(Color.BLACK);
			tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(100, 0),
					LayoutParams.WRAP_CONTENT);   		
			llp.gravity=Gravity.CENTER_VERTICAL;
			ll011.addView(tvname,llp);
			
			LinearLayout llship = new LinearLayout(act);
			llship.setOrientation(LinearLayout.HORIZONTAL);
			llship.setBackgroundResource(R.drawable.bggraybtn);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					Util.getPxSizeFromStandDp(24,1));      
			llp.gravity=Gravity.CENTER;
			llp.leftMargin=Util.getPxSizeFromStandDp(50, 0);
			ll011.addView(llship,llp);	
			
			ImageView ivship = new ImageView(act);
			// Chooses the icon by exact shipment type name. Any name other than the three listed,
			// including null, gets the express air icon.
			if ("Sea".equals(pdr.getPdi().getShipmentTypeName()))
			{
				ivship.setBackgroundResource(R.drawable.iconsea);
			}else if ("Economy Air".equals(pdr.getPdi().getShipmentTypeName()))
			{
				ivship.setBackgroundResource(R.drawable.iconecnmair);
			}else if ("Special Air".equals(pdr.getPdi().getShipmentTypeName()))
			{
				ivship.setBackgroundResource(R.drawable.iconspecair);
			}else
			{
				ivship.setBackgroundResource(R.drawable.iconexpair);
			}
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(16, 0),
					Util.getPxSizeFromStandDp(16, 1));    
			llp.gravity=Gravity.CENTER_VERTICAL;
			llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
			llp.rightMargin=Util.getPxSizeFromStandDp(2, 0);
			llship.addView(ivship,llp);
			
			showVLine(llship);
			
			TextView tvnameval = new TextView(act);
			tvnameval.setText(pdr.getPdi().getShipmentTypeName());
			tvnameval.setTextColor(Color.BLACK);
			tvnameval.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(10, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(100, 0),
					Util.getPxSizeFromStandDp(20, 1));   		
			llp.gravity=Gravity.CENTER_VERTICAL;
			llp.leftMargin=Util.getPxSizeFromStandDp(2, 0);
			llship.addView(tvnameval,llp);
			
			showLine(llOnePcl);
			
			LinearLayout ll012 = new LinearLayout(act);
			ll012.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);  
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll012,llp);
			
			TextView tvcr = new TextView(act);
			tvcr.setText("Created");
			tvcr.setGravity(Gravity.LEFT);
			tvcr.setTextColor(Color.GRAY);
			tvcr.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(120, 0),
					LayoutParams.WRAP_CONTENT);   		
			ll012.addView(tvcr,llp);
			
			TextView tvcrval = new TextView(act);
			tvcrval.setText(Util.getShowTimeNoSec(pdr.getPdi().getCreateDate()));
			tvcrval.setGravity(Gravity.RIGHT);
			tvcrval.setTextColor(Color.GRAY);
			tvcrval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);   		
			ll012.addView(tvcrval,llp);
			
			LinearLayout ll013 = new LinearLayout(act);
			ll013.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll013,llp);
			
			TextView tveta = new TextView(act);
			tveta.setText("Total Weight");
			tveta.setGravity(Gravity.LEFT);
			tveta.setTextColor(Color.GRAY);
			tveta.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(120, 0),
					LayoutParams.WRAP_CONTENT);   		
			ll013.addView(tveta,llp);
			
			TextView tvetaval = new TextView(act);
			tvetaval.setText(pdr.getPdi().getPackageWeight()+"KG");
			tvetaval.setGravity(Gravity.RIGHT);
			tvetaval.setTextColor(Color.GRAY);
			tvetaval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);   		
			ll013.addView(tvetaval,llp);
			
			LinearLayout ll014 = new LinearLayout(act);
			ll014.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
			llp.bottomMargin=Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll014,llp);
			
			TextView tvcw = new TextView(act);
			tvcw.setText("Chargeable Weight");
			tvcw.setGravity(Gravity.LEFT);
			tvcw.setTextColor(Color.GRAY);
			tvcw.setTypeface(face);
			tvcw.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(160, 0),
					LayoutParams.WRAP_CONTENT);   		
			ll014.addView(tvcw,llp);
			
			TextView tvcwval = new TextView(act);
			tvcwval.setText(pdr.getPdi().getChargeWeight()+"KG");
			tvcwval.setGravity(Gravity.RIGHT);
			tvcwval.setTextColor(Color.GRAY);
			tvcwval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);   		
			ll014.addView(tvcwval,llp);
			
			LinearLayout ll015 = new LinearLayout(act);
			ll015.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(300, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
			llp.bottomMargin=Util.getPxSizeFromStandDp(5, 1);
			llOnePcl.addView(ll015,llp);
			
			TextView tvsp = new TextView(act);
			tvsp.setText("Service Payment");
			tvsp.setGravity(Gravity.LEFT);
			tvsp.setTextColor(Color.GRAY);
			tvsp.setTypeface(face);
			tvsp.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(160, 0),
					LayoutParams.WRAP_CONTENT);   		
			ll015.addView(tvsp,llp);
			
			TextView tvspval = new TextView(act);
			tvspval.setText("RM"+pdr.getPdi().getTotal());
			tvspval.setGravity(Gravity.RIGHT);
			tvspval.setTextColor(Color.GRAY);
			tvspval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
			llp=new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);   		
			ll015.addView(tvspval,llp);
			
			// The cancel button appears only when the launching intent's status code is
			// "Pending2ndPayment".
			if("Pending2ndPayment".equals(pclstatus)){
				LinearLayout ll016 = new LinearLayout(act);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);  
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
				llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
				llp.bottomMargin=Util.getPxSizeFromStandDp(5, 0);
				llp.topMargin=Util.getPxSizeFromStandDp(5, 0);
				llOnePcl.addView(ll016,llp);
				
				TextView tvcancel = new TextView(act);
				tvcancel.setText("Cancel Package");
				tvcancel.setTextColor(Color.WHITE);
				tvcancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));	
				tvcancel.setGravity(Gravity.CENTER);
				tvcancel.setBackgroundResource(R.drawable.bgbluebtn2);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						Util.getPxSizeFromStandDp(40, 1));   		
				llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
				llp.rightMargin=Util.getPxSizeFromStandDp(20, 0);
				llp.gravity=Gravity.CENTER_VERTICAL;
				ll016.addView(tvcancel,llp);
				
				tvcancel.setOnClickListener(new View.OnClickListener() 
				{   
			     	public void onClick(View v) {
			     		
			     		Thread thread = new Thread(
								new Runnable(){
									@Override
									public void run() {		
										// The cancel request runs on this worker thread. The toast
										// is posted to handlertip because it must be shown from
										// the UI thread.
										cancelSucceeded = bf.cancelParcel(pdr.getPdi().getPackageId());
										handlertip.sendEmptyMessage(0);
										// On success the screen moves to the parcel list and this
										// activity is closed.
										if(cancelSucceeded){
											Intent intent = new Intent();
											intent.setClass(OthersPclDetailView.this.act, ParcelsActivity.class);
											OthersPclDetailView.this.act.startActivity(intent);
											OthersPclDetailView.this.act.finish();
										}
									}			
						});
						thread.start(); // 启动线程 
				     }
				});
			}
			
			initOrders(); 
			initNote();
			
		}	
	}
	// Clears everything under the scroll view and rebuilds it from the current data.
	private void refreshBody(){  
		llBody.removeAllViews();
		initBody();
	}  
	private void initOrdersTitle() {

		//title
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp=new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(20,1));
		llBody.addView(llTitle,llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Orders");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		llp=new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20,1));		
		llp.gravity=Gravity.CENTER_VERTICAL;		
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm,llp);	   
	}
	private LinearLayout tv_ono[];
	// Adds one white, clickable row per order below an "Orders" title. Each row gets its list
	// index as its view id, which is the key into hmoid. A null list leaves only the title.
	private void initOrders() {	
		initOrdersTitle();
		int iNum=0;
		if (odrLst!=null)
		{
			tv_ono=new LinearLayout[odrLst.size()];
			for (int i=0;i<odrLst.size();i++)
			{
				OrderInfo oi=odrLst.get(i);
					
				LinearLayout llOnePro2 = new LinearLayout(act); 
				
				llp=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);  
				
				llOnePro2.setBackgroundColor(Color.WHITE);
				llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
				// iNum always equals i here, so the row's id, its slot in tv_ono and its hmoid key
				// are all the order's list position.
				tv_ono[iNum]=llOnePro2;
				tv_ono[iNum].setId(iNum);
				hmoid.put(String.valueOf(iNum), oi.getOrderId());		
				aloids.add(oi.getOrderId());
		        //指定点击监听
		        tv_ono[iNum].setOnClickListener(tvListen);
				
				llBody.addView(llOnePro2,llp);   
				
				ImageView ivPro = new ImageView(act);
				llp=new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(70, 0),
						Util.getPxSizeFromStandDp(70, 1));  
				llp.gravity=Gravity.CENTER_VERTICAL;
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
				llOnePro2.addView(ivPro,llp);
				ivPro.setImageResource(R.drawable.defaultimg);
				// The thumbnail starts as the default image. A drawable returned at once is shown
				// straight away, and the callback, when it runs, sets the loaded image or restores
				// the default if loading failed.
				Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
						oi.getProductImage(), new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, ImageView iv) 
					{
						if (imageDrawable!=null)
						{
							iv.setImageDrawable(imageDrawable);	
						}else{
							iv.setImageResource(R.drawable.defaultimg);
						}
					}	
				},ivPro);
				if (drawable!=null){
					ivPro.setImageDrawable(drawable);	
				}
				
				LinearLayout llOnePro21M = new LinearLayout(act);    
				llp=new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);  
				llp.gravity=Gravity.CENTER_VERTICAL;
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);	
				llOnePro21M.setOrientation(LinearLayout.VERTICAL);
				llOnePro2.addView(llOnePro21M,llp);	
				
				TextView tvdes = new TextView(act);
				llp=new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(130, 0),
						LayoutParams.WRAP_CONTENT);  
				
				tvdes.setText(oi.getOrderNumber());
				tvdes.setTextColor(Color.BLACK);
				tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));	
				llOnePro21M.addView(tvdes,llp);
				
				 
				TextView tv02 = new TextView(act);
				llp=new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(220, 0),
						LayoutParams.WRAP_CONTENT);  
				tv02.setText(oi.getProductName());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));	
				tv02.setTextColor(act.getResources().getColor(R.drawable.gray));			
				llOnePro21M.addView(tv02,llp);
					
				showLine(llBody);
				iNum++;
			}
		}
	}
      
	// llNote is the container that refreshNotes empties and refills, so the notes can be redrawn
	// without rebuilding the header and orders.
	private void initNote(){ 
		llNote = new LinearLayout(act); 
		llNote.setBackgroundColor(Color.WHITE);
		llp=new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llNote.setOrientation(LinearLayout.VERTICAL);   
		llBody.addView(llNote,llp);
		showNotes();
	}
	// Adds the "Note" title and one row per remark to llNote. Each row shows the creator, the
	// text, any attachment thumbnails, the date, and an arrow when a reply is needed.
	private void showNotes() {
	 	//title
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);   
		llp=new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(20,1)); 
		llNote.addView(llTitle,llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Note");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);   
		tvsm.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		llp=new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20,1));		
		llp.gravity=Gravity.CENTER_VERTICAL;		
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm,llp);
		
		
		
		if (pclRemarkLst!=null && pclRemarkLst.size()>0)
		{
			int iNum=0;
			tvrid=new LinearLayout[pclRemarkLst.size()];
			
			for(int i=0;i<pclRemarkLst.size();i++)
			{
				final OrderRemarksInfo ori=pclRemarkLst.get(i);
					
				LinearLayout ll02 = new LinearLayout(act);        
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);	
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
				llp.topMargin=Util.getPxSizeFromStandDp(2, 1);
				llNote.addView(ll02,llp);
				showLine(llNote);
				
				
				
				// The row id is the note's position and is stored in hmrmk, so the row's click
				// listener can find its remark from v.getId().
				tvrid[iNum]=ll02;
				tvrid[iNum].setId(iNum);
				hmrmk.put(String.valueOf(iNum),ori);
								
				
				LinearLayout ll021 = new LinearLayout(act); 
				ll021.setOrientation(LinearLayout.VERTICAL);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);  
				ll02.addView(ll021,llp);
								
				
				LinearLayout llnamedate = new LinearLayout(act);                       
				llnamedate.setOrientation(LinearLayout.HORIZONTAL);                       
				llp=new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(270, 0),
						LayoutParams.WRAP_CONTENT);        
											
				ll021.addView(llnamedate,llp);
				
				TextView tv02 = new TextView(act);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);  
				tv02.setText(ori.getCreator());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));	
				tv02.setGravity(Gravity.LEFT);
				llnamedate.addView(tv02,llp);
				
				
				TextView tv03 = new TextView(act);
				llp=new LinearLayout.LayoutParams(
						Util.getPxSizeFromStandDp(280, 0),
						LayoutParams.WRAP_CONTENT);  
				tv03.setText(ori.getRemark());
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));	
				tv03.setTextColor(Color.BLACK);
				tv03.setGravity(Gravity.LEFT);
				ll021.addView(tv03,llp);
				
				
				if (ori.getAttachment() != null 
						&& ori.getAttachment().length() > 0) {
					// Attachments are one string of image URLs separated by "|"; the pipe is
					// escaped because split takes a regular expression.
					String[] askattaches = ori.getAttachment().split("\\|");
					int iRows=0;
					int iCols=0;
					// Number of thumbnails per row, read from a string resource. It must parse as
					// a positive integer: a non-numeric value throws NumberFormatException, and
					// zero reaches the modulo below when there are attachments.
					int showNum = Integer.parseInt(act.getResources().getString(R.string.imgcnt));
					
					// When all attachments fit in one row, they go in a single row of that length.
					// Otherwise the row count is rounded up: for 7 attachments and 3 per row, 7 %
					// 3 = 1, so there are 7 / 3 + 1 = 3 rows of 3 columns.
					if (showNum >= askattaches.length) {
						iRows = 1;
						iCols = askattaches.length;
						showNum = askattaches.length;
					} else {
						if (askattaches.length % showNum > 0) {
							iRows = askattaches.length / showNum + 1;
						} else {
							iRows = askattaches.length / showNum;
						}
						iCols=showNum;
					}
					
					LinearLayout llAtt = new LinearLayout(act);   
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp=new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);    
					ll021.addView(llAtt,llp);	
					
					// Rows and columns are counted from 1. The break stops the last partial row;
					// with 7 attachments in a 3 by 3 grid, index 8 exceeds 7, so the third row
					// holds only image 7.
					for (int ir=1; ir<iRows+1;ir++){
						LinearLayout llImgs = new LinearLayout(act);   
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp=new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);  
						llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs,llp);		
						
						for (int j = 1; j < iCols + 1; j++) {
							int iindex = (ir-1)*iCols + j;
							if (iindex > askattaches.length)
								break;
							
							ImageView ivNote=new ImageView(act);
							llp=new LinearLayout.LayoutParams(
									Util.getPxSizeFromStandDp(80, 0),
									Util.getPxSizeFromStandDp(80, 1));    
							llp.gravity=Gravity.CENTER_VERTICAL;
							llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
							llImgs.addView(ivNote,llp);	                  
							
							String txt = askattaches[iindex - 1];
							
							ivNote.setImageResource(R.drawable.defaultimg);					
							Drawable drawable = NetUtil.asyncImageLoader
									.loadDrawable(txt,
											new ImageCallback() {
												public void imageLoaded(
														Drawable imageDrawable,
														String imageUrl, ImageView iv) {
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
							// Encodes the note and image in the id: the third image of the second
							// note (iNum 1) gets 2 * 1000 + 3 = 2003. getNumFromId later keeps the
							// last three digits, so an index of 1000 or more would not survive
							// this encoding.
							ivNote.setId((iNum + 1) * 1000 + iindex);
							hmrmk.put(String.valueOf((iNum + 1)* 1000 + iindex), ori);
							
					        //指定点击监听
					        ivNote.setOnClickListener(new OnClickListener(){
					        	public void onClick(View v) {
					        		selori = hmrmk.get(String.valueOf(v.getId()));
					        		selid = v.getId();
					        		downPics();
			
					        	}
			
					        });  
						}
						
					}
					}
					
				
				//note times
				TextView tv04 = new TextView(act);
				llp=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);  
				tv04.setText(ori.getCreateDate());
				tv04.setGravity(Gravity.LEFT);
				tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				ll021.addView(tv04,llp);
				
				// Only notes marked "Y" for reply get the arrow and a row click listener.
				if ("Y".equals(ori.getNeedReply())) {
					ImageButton ibArr = new ImageButton(act);
					ibArr.setBackgroundResource(R.drawable.arrow3);
					llp = new LinearLayout.LayoutParams(
							Util.getPxSizeFromStandDp(10, 0),
							Util.getPxSizeFromStandDp(10, 1));
					llp.gravity = Gravity.CENTER;
					ll02.addView(ibArr, llp);
					
					ll02.setOnClickListener(new OnClickListener()   
					{   
				        public void onClick(View v) {
				        	toReplyActivity(hmrmk.get(String.valueOf(v.getId())));
				        	
						}

					});  

				}
				iNum++;
			}
		}
	}
     
	// Passes the package id and all order ids to the next screen. When the package needs offset
	// confirmation and this remark has a non-empty offset id, the offset screen is chosen;
	// otherwise the reply screen is chosen for remarks that need a reply. This is called only from
	// rows marked "Y", so one of the two screens is always set. It starts with request code 1.
	private void toReplyActivity(OrderRemarksInfo ori){
		Intent intent=new Intent();
		Bundle bdl=new Bundle();
		bdl.putString("pid", pdr.getPdi().getPackageId());
		bdl.putStringArrayList("oids",aloids);
		intent.putExtras(bdl);
		Log.i("other pacel = ", ori.getOffsetId());
		if(("Y".equals(pdr.getPdi().getNeedConfirmOffset()))&&!"".equals(ori.getOffsetId())){
			intent.setClass(act, OffsetPclActivity.class);
		}else{
			if ("Y".equals(ori.getNeedReply())){
				intent.setClass(act, ReplyPclActivity.class);
			}
		}
		act.startActivityForResult(intent,1);
	}
	// Opens the order detail screen for one order id, passed as "oid".
	private void toDetailActivity(String oid){
		Intent intent=new Intent();
		Bundle bdl=new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		intent.setClass(act, OtherOrderDetailActivity.class);
		act.startActivity(intent);
	}
	// Shared by every order row; the clicked view's id, as a string, is its key into hmoid.
	private View.OnClickListener tvListen = new View.OnClickListener(){   
        public void onClick(View v) {
        	String oid=hmoid.get(String.valueOf(v.getId()));
        	toDetailActivity(oid);
		}
	};  
	// Shows the result of the cancel thread. Like the other Handlers, it binds to the looper of
	// the thread that builds this view, so the view must be constructed on the UI thread for these
	// toasts and layout calls to run there.
	@SuppressLint("HandlerLeak")
	private Handler handlertip = new Handler() {
		public void handleMessage(Message msg) {
			if (cancelSucceeded) {
				Toast.makeText(
						act,
						getResources().getString(R.string.optsuccess),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(act,
						getResources().getString(R.string.optfail),
						Toast.LENGTH_LONG).show();		
			}
		}
	};
	// Asks FileOperate to create the "parcels|package id|remark id|" folder chain under the
	// application's image directory and returns whether it succeeded. downfiles writes nothing
	// unless this returns true.
	private boolean createDirs(OrderRemarksInfo ori) {
		
		
		//base path
		String path="parcels|";
		String pid=pdr.getPdi().getPackageId();
		String rid=ori.getOrderRemarkId();
		
		path = path + pid + "|" + rid +"|";

		FileOperate fo = new FileOperate();
		fo.createFolders(DgApplication.getInstance().getImageBaseDir()+"/", path);

		return fo.getRslt();
	}
	// Downloads every attachment of the remark into image dir/parcels/package id/remark id and
	// records each local path in SCAN_PATHS at the attachment's index. This runs on the download
	// thread.
	private boolean downfiles(OrderRemarksInfo ori) {
		boolean downloaded = false;
		
		// Reset first, so that a failed folder creation leaves SCAN_PATHS null and handler skips
		// the scan.
		SCAN_PATHS=null;
		if (createDirs(ori)) {
			String path = DgApplication.getInstance().getImageBaseDir()+"/parcels";
			String pid=pdr.getPdi().getPackageId();
			String rid=ori.getOrderRemarkId();
			String[] askattaches = ori.getAttachment().split("\\|");
			SCAN_PATHS=new String[askattaches.length];
			// The loop runs from the last index down to 0, so the returned flag is the result for
			// index 0.
			for(int j=askattaches.length - 1;j>=0;j--){
				String attname=askattaches[j];
				
					// The file name hashes the URL together with its index, so the same URL at
					// positions 0 and 2 is saved as two different files.
					String filename = path + "/" + pid + "/" + rid + "/" +MD532.getMD5(attname+String.valueOf(j))+".jpg";
					FileOperate fo = new FileOperate(act);
					fo.saveUrlImag2File(attname, filename);					
					downloaded = fo.getRslt();
					// When a download fails, a default image is saved into the same folder and its
					// path takes the slot, so every index still has a file to scan.
					if(!downloaded){
						String path_Temp = path + "/" + pid + "/" + rid;
						SCAN_PATHS[j] = fo.saveDefalutImgToLocal(path_Temp);
					}else{
						SCAN_PATHS[j] = filename;
					}
		    }
		}

		return downloaded;
	}
	// Shows a blocking progress dialog, downloads the selected remark's attachments off the UI
	// thread, and then posts to handler, which dismisses the dialog.
	private void downPics() {
		pd = ProgressDialog.show(act, "", "Downloading....");
		// Not cancelable, so the user cannot start another download while handler has not yet
		// dismissed this dialog.
		pd.setCancelable(false);

		Thread thread = new Thread(
				new Runnable() {
					@Override
					public void run() {

						if (selori != null) {

							downfiles(selori);
						}
						// Sent even when selori is null, so the dialog is always dismissed.
						handler.sendEmptyMessage(0);
					}
		});
		thread.start(); // 启动线程 
	}
	// Runs on the UI thread after the download. It dismisses the dialog and starts the media scan
	// only when there is a selection and downfiles produced paths.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (selori != null && SCAN_PATHS != null) {
				SCAN_PATH = makeupScanPath(selori);
				startScan();
			}
		}
	};

	// Lists the remark's download folder and picks the entry at the tapped image's 1-based index.
	// It returns "" when the folder cannot be listed and the folder path alone when the folder is
	// empty.
	private String makeupScanPath(OrderRemarksInfo ori) {
		String s="";

		String path = DgApplication.getInstance().getImageBaseDir()+"/parcels";
		String pid=pdr.getPdi().getPackageId();
		String rid=ori.getOrderRemarkId();

		path=path + "/" + pid + "/" + rid +"/";

		File folder = new File(path);
		allFiles = folder.list();

		if (allFiles!=null){
			int i=allFiles.length;

			if (i>0){
				// For a selected id of 2003, getNumFromId gives 3, so this takes the third listed
				// name, allFiles[2].
				s=path + allFiles[getNumFromId()-1];
			}else{
				s=path;
			}
		}

		return s;
	}

	// Disconnects any earlier scanner connection before opening a new one. onMediaScannerConnected
	// runs once the new connection is ready.
	public void startScan(){   
		if(conn!=null){   
			conn.disconnect();   
		}   
		conn=new MediaScannerConnection(context, this);   
		conn.connect();   
	} 

	// Called once the media scanner is connected: scans the downloaded attachments
	// and opens the selected one when its scan completes.
	@Override
	public void onMediaScannerConnected() {
		// Passes the paths to the scanner in reverse order: [a, b, c] becomes [c, b, a].
		String [] SCAN_PATHS_NEW=new String[SCAN_PATHS.length];
		for (int i=0;i<SCAN_PATHS.length;i++)
		{
			SCAN_PATHS_NEW[SCAN_PATHS.length-i-1]=SCAN_PATHS[i];
		}
		MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW,null,new OnScanCompletedListener(){   
			public void onScanCompleted(String path,Uri uri) {
					// Each scanned file reports back here, but only the file at the tapped image's
					// index, with a resolved uri, is opened in a viewer.
					if (path.equals(SCAN_PATHS[getNumFromId()-1])&&uri!=null)
					{

						Intent intent = new Intent(Intent.ACTION_VIEW); 
						intent.setData(uri); 
						act.startActivity(intent);
					}   
			}
		});
	}

	@Override
	public void onScanCompleted(String path,Uri uri) {
		//接受扫描完成后得回调，本例中不需要此回调
	}
	
    // Reloads data on a worker thread and rebuilds only the notes section on the UI thread. hmrmk
    // is cleared first so ids from the earlier notes do not linger.
    public void refreshNotes(){
    	new Thread(new Runnable(){
    		@Override
    		public void run() {
    			initData();
    			act.runOnUiThread(new Runnable(){
    				@Override
    				public void run() {
    					llNote.removeAllViews();
    					hmrmk.clear();
    					showNotes();
    				}
    			});
    		}
    	}).start();
    }

	// Body of the loading thread started in initController: loads the data off the UI thread, then
	// hands the layout work to handlerMain.
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	
	// Rebuilds the whole body on the UI thread once run has loaded the data.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain=new Handler(){
    	public void handleMessage(Message msg) {
    		refreshBody();
    	}
    };

    // Recovers the 1-based image index from selid by keeping its last three digits: 2003 becomes
    // "003" and then 3, and 1012 becomes 12. Shorter ids are parsed whole.
    private int getNumFromId(){
		String sid=String.valueOf(selid);
		if (sid.length()>3)
		{
			sid=sid.substring(sid.length()-3, sid.length());
		}
		
		int index=Integer.parseInt(sid);
		
		return index;
	}
	
}
