/*
 * Builds an order detail screen for the order id carried by the launching Intent: a product
 * header, a price breakdown, the order remark and a scrolling list of notes with optional image
 * thumbnails. The constructor loads the order into odr first and only then builds the views,
 * because every build method reads odr. Tapping a note's thumbnail stores that note in selori and
 * starts a background thread that calls downfiles for every note in the list. When the thread
 * finishes, the handler picks a file from the selected note's folder, has the media scanner scan
 * it, and opens the resulting Uri with an ACTION_VIEW intent. The view is its own scanner client,
 * so startScan and the two scanner callbacks share conn and SCAN_PATH.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.ImageLoaderUtil;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.OrderRemarksInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint({"ViewConstructor", "HandlerLeak"})
public class FromPclOrderDetailView extends BizBaseView implements MediaScannerConnection.MediaScannerConnectionClient{
	
	LinearLayout llBody;
	ScrollView sc;
	// Order details loaded once in initData; the layout methods read it with no null check, so the
	// screen expects the Intent to carry an "oid" extra.
	OrderDetailRemarks odr;
	// Note whose thumbnail was tapped most recently; the handler reads it once the download thread
	// is done.
	OrderRemarksInfo selori;
	// Remark text views indexed by note position; showNotes allocates it to the list size, and it
	// stays null when there are no notes.
	TextView[] tvrid;
	LinearLayout llNote;
	// Becomes true when the server flag is "Y", or otherwise when the status is
	// ProductPayConfirmed or PendingProductPay; it defaults to false.
	boolean canEdit;
	String oid;
	int SelNoteNo;
	// Maps a note's position, as a decimal string, to the note; the same position is the view id
	// of that note's thumbnail, which lets the click listener find its note.
	HashMap<String,OrderRemarksInfo > hmrmk=new HashMap<String,OrderRemarksInfo>();

	// Shown by downPics and dismissed by the handler, so the user cannot act while files download.
	ProgressDialog pd;
	// Called once all attachments are downloaded; opens the selected note's image
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The Handler is bound to the looper of the thread that built the view, so the dialog
			// is dismissed there and not on the download thread; it is dismissed before the null
			// check so it closes in every case.
			pd.dismiss();
			// With no selected note there is no folder to scan, so the handler only dismisses the
			// dialog.
			if(selori!=null){
				SCAN_PATH=makeupScanPath(selori);
				startScan();
			}
		}
	};
	public FromPclOrderDetailView(Activity activity) {
		super(activity);
		// context is kept because startScan later uses it to create the scanner connection.
		act=activity;
		context=activity;
		// initData must run before initController, because the layout methods dereference odr.
		initData();
		initController();
	}
	private void initData(){
		Intent intent = act.getIntent();
		
		oid=intent.getStringExtra("oid");
		if(oid!=null){
			odr=bf.getOrderDetailRemarks(intent.getStringExtra("oid"));
			// Example: canEdit "N" with status "PendingProductPay" still sets canEdit to true; "N"
			// with any other status leaves it false.
			if("Y".equals(odr.getOdi().getCanEdit())){
				canEdit=true;
			}else{
				if("ProductPayConfirmed".equals(odr.getOdi().getOrderStatusCode())||"PendingProductPay".equals(odr.getOdi().getOrderStatusCode())){
					canEdit=true;
				}
			}
		}
	}
	private void initController(){
		initLeftRight();
		initBody();
	}
	// Sets up the title bar from the base view: the right button is hidden, and the left button
	// finishes the activity.
	private void initLeftRight(){
		tvTitle.setText("Order Detail");
		tvRight.setVisibility(View.INVISIBLE);
		tvLeft.setText("Back  ");
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		
	}
	// Adds the sections in display order (product, totals, remark, notes) inside one outer
	// ScrollView; showLine adds separators between the first three.
	private void initBody(){
		sc=new ScrollView(act);
		// llp is a shared field that each step overwrites just before its addView, so every params
		// object is built right before the view that uses it.
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		
		llBody=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		
		initProInfo();
		showLine(llBody);
		initTotalInfo();
		showLine(llBody);
		initRemark();
		initNote();
	}
	
	
	private void initProInfo(){
		LinearLayout llProInfo=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);
		
		LinearLayout llOnePro2=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llOnePro2.setBackgroundColor(act.getResources().getColor(R.color.bgproducts));
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);
		
		ImageView ivPro=new ImageView(act);
		// Throughout this file the second argument of getPxSizeFromStandDp is 0 for widths, left
		// margins and text sizes, and 1 for heights and top or bottom margins.
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0), Util.getPxSizeFromStandDp(80, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.addView(ivPro, llp);
		
		// The default image is set first so the view is never blank while the product image loads.
		ivPro.setImageResource(R.drawable.defaultimg);
		// If the loader returns a drawable at once, it is applied right after the call; otherwise
		// the callback sets the image later, or the default image when loading gives null.
		Drawable drawable =NetUtil.asyncImageLoader.loadDrawable(odr.getOdi().getProductImage(),new AsyncImageLoader.ImageCallback() {
		
			@Override
			public void imageLoaded(Drawable imageDrawable,String imageUrl,ImageView iv) {
				if(imageDrawable!=null){
					iv.setImageDrawable(imageDrawable);
				}else{
					iv.setImageResource(R.drawable.defaultimg);
				}
				
			}
		}, ivPro);
		if(drawable!=null){
			ivPro.setImageDrawable(drawable);
		}
		
		LinearLayout llOnePro21M=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llOnePro21M.setOrientation(LinearLayout.VERTICAL);
		llOnePro2.addView(llOnePro21M, llp);
		
		LinearLayout llOnePro21=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(2, 1);
		llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro21, llp);
		
		TextView tvdes=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tvdes.setText(odr.getOdi().getOrderNumber());
		tvdes.setTextColor(Color.BLACK);
		tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llOnePro21.addView(tvdes, llp);
		
		TextView tvship=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		tvship.setText(odr.getOdi().getAltShipmentTypeName());
		tvship.setGravity(Gravity.CENTER);
		tvship.setTextColor(Color.WHITE);
		tvship.setBackgroundResource(R.drawable.bgshipment);
		llOnePro21.addView(tvship, llp);
		
		
		LinearLayout llOnePro22=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro22, llp);
		
		TextView tv02=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02.setText(odr.getOdi().getProductName());
		tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
		llOnePro22.addView(tv02, llp);
		
		LinearLayout llOnePro23=new LinearLayout(act);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin=Util.getPxSizeFromStandDp(3, 1);
		llOnePro23.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro21M.addView(llOnePro23, llp);
		
		TextView tvos=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(30, 1));
		tvos.setText("Order Status");
		tvos.setGravity(Gravity.LEFT);
		tvos.setTextColor(Color.BLUE);
		llOnePro23.addView(tvos, llp);
		
		
		TextView tvotype=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(20, 1));
		tvotype.setBackgroundResource(R.drawable.bgordertype);
		// Shows the raw status code string from the server, not a translated label.
		tvotype.setText(odr.getOdi().getOrderStatusCode());
		tvotype.setGravity(Gravity.CENTER_HORIZONTAL);
		tvotype.setTextColor(Color.WHITE);
		llOnePro23.addView(tvotype, llp);
		
	}
	// Builds five label/value rows with fixed widths of 180 and 100 units, each value
	// right-aligned.
	private void initTotalInfo(){
		LinearLayout llTotal=new LinearLayout(act);
		llTotal.setBackgroundResource(R.drawable.bgtext);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llTotal.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llTotal, llp);
		
		
		//1.Unit Price
		LinearLayout ll01=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llTotal.addView(ll01, llp);
		
		TextView tv01=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv01.setText("Unit price");
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(Color.BLACK);
		ll01.addView(tv01, llp);
		
		TextView tv01val=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv01val.setText("￥"+odr.getOdi().getUnitPrice());
		tv01val.setGravity(Gravity.RIGHT);
		tv01val.setTextColor(Color.BLACK);
		ll01.addView(tv01val, llp);
		
		//2.Domestic Shipping 
		LinearLayout ll02=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llTotal.addView(ll02, llp);
		
		TextView tv02=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02.setText("Domestic Shipping");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextColor(Color.BLACK);
		ll02.addView(tv02, llp);
		
		TextView tv02val=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02val.setText("￥"+odr.getOdi().getInternalShipmentFee());
		tv02val.setGravity(Gravity.RIGHT);
		tv02val.setTextColor(Color.BLACK);
		ll02.addView(tv02val, llp);
		
		//3.Qty 
		LinearLayout ll03=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llTotal.addView(ll03, llp);
		
		TextView tv03=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv03.setText("Qty");
		tv03.setGravity(Gravity.LEFT);
		tv03.setTextColor(Color.BLACK);
		ll03.addView(tv03, llp);
		
		TextView tv03val=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv03val.setText(odr.getOdi().getQty());
		tv03val.setGravity(Gravity.RIGHT);
		tv03val.setTextColor(Color.BLACK);
		ll03.addView(tv03val, llp);
		
		
			//4.Offset 
			LinearLayout ll04=new LinearLayout(act);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
			llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
			llTotal.addView(ll04, llp);
			
			TextView tv04=new TextView(act);
			llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			tv04.setText("Offset");
			tv04.setGravity(Gravity.LEFT);
			tv04.setTextColor(Color.BLACK);
			ll04.addView(tv04, llp);
			
			TextView tv04val=new TextView(act);
			llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			tv04val.setText("￥"+odr.getOdi().getOffset());
			tv04val.setGravity(Gravity.RIGHT);
			tv04val.setTextColor(Color.BLACK);
			ll04.addView(tv04val, llp);
		
		//5.Sub Total 
		LinearLayout ll05=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin=Util.getPxSizeFromStandDp(5, 1);
		llTotal.addView(ll05, llp);
		
		TextView tv05=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv05.setText("Sub Total");
		tv05.setTextColor(Color.BLUE);
		tv05.setGravity(Gravity.LEFT);
		ll05.addView(tv05, llp);
		
		TextView tv05val=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The sub total is the server's total price shown as given; it is not computed from the
		// rows above.
		tv05val.setText("RM"+odr.getOdi().getTotalPrice());
		tv05val.setTextColor(Color.BLUE);
		tv05val.setGravity(Gravity.RIGHT);
		ll05.addView(tv05val, llp);
	}
	// Shows the order-level remark text under a "Remark" heading on the remark background colour.
	private void initRemark(){
		LinearLayout llRemark=new LinearLayout(act);
		llRemark.setBackgroundColor(act.getResources().getColor(R.color.bgremark));
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llRemark.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llRemark, llp);
		
		LinearLayout ll01=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llRemark.addView(ll01, llp);
		
		TextView tv01=new TextView(act);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		tv01.setText("Remark");
		tv01.setTextColor(Color.BLACK);
		tv01.setGravity(Gravity.LEFT);
		ll01.addView(tv01, llp);
		
		LinearLayout ll02=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llRemark.addView(ll02, llp);
		
		TextView tv02=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv02.setText(odr.getOdi().getRemark());
		tv02.setGravity(Gravity.LEFT);
		ll02.addView(tv02, llp);
	}
	// Adds the "Note" header band, then an inner ScrollView holding llNote, which showNotes fills.
	private void initNote(){
		
		LinearLayout ll01=new LinearLayout(act);
		ll01.setBackgroundResource(R.drawable.bgnoteban);	
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llBody.addView(ll01, llp);
		
		TextView tv01=new TextView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.gravity=Gravity.CENTER_VERTICAL;
		tv01.setText("Note");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv01.setTextColor(Color.WHITE);
		tv01.setGravity(Gravity.CENTER);
		ll01.addView(tv01, llp);
		
		ScrollView sc2=new ScrollView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.addView(sc2, llp);
		
		llNote=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llNote.setOrientation(LinearLayout.VERTICAL);
		sc2.addView(llNote, llp);
		
		showNotes();
	}
	// For each note, adds a vertical block with the creator, the remark text, an optional
	// thumbnail and the creation date. The running index iNum is used as the remark view id, the
	// thumbnail view id and the hmrmk key. Example: the third note gets id 2 and key "2", so
	// tapping its thumbnail makes getId() return 2 and hmrmk.get("2") return that note.
	private void showNotes(){
		
		ArrayList<OrderRemarksInfo> al = (ArrayList<OrderRemarksInfo>) odr.getOriLst();
		// A null or empty list adds no rows and leaves tvrid and hmrmk empty.
		if(al!=null && al.size()>0){
			int iNum=0;
			tvrid=new TextView[al.size()];
			for(Iterator<OrderRemarksInfo> ite=al.iterator();ite.hasNext();){				
				OrderRemarksInfo ori=ite.next();
			
				LinearLayout ll02=new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
				llp.topMargin=Util.getPxSizeFromStandDp(2, 1);
				llNote.addView(ll02, llp);
				
				
				LinearLayout ll021=new LinearLayout(act);
				ll021.setOrientation(LinearLayout.VERTICAL);
				llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(ll021, llp);
				
				TextView tv02=new TextView(act);
				llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv02.setText(ori.getCreator());
				tv02.setGravity(Gravity.LEFT);
				ll021.addView(tv02, llp);
				

				
				TextView tv03=new TextView(act);
				llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				tv03.setText(ori.getRemark());
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				tv03.setTextColor(Color.BLACK);
				tv03.setGravity(Gravity.LEFT);
				ll021.addView(tv03, llp);
				
				// The remark view is kept by position so it can be looked up later by index.
				tvrid[iNum]=tv03;
				tvrid[iNum].setId(iNum);
				
				
				hmrmk.put(String.valueOf(iNum), ori);
				
				// A thumbnail is added only when the attachment URL is non-null and non-empty;
				// notes without one get no clickable view.
				if(ori.getAttachment()!=null && ori.getAttachment().length()>0){
					
					// Declared final so the load listener below can set its image.
					final ImageView ivNote=new ImageView(act);
					llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0), Util.getPxSizeFromStandDp(80, 1));
					llp.gravity=Gravity.CENTER_VERTICAL;
					llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
					ll021.addView(ivNote, llp);
					
					// The listener shows the loaded bitmap, or the default image when loading
					// gives null.
					ImageLoaderUtil.getInstance().loadImage(ori.getAttachment(), new ImageLoaderUtil.OnLoadImageListener() {
						
						@Override
						public void onLoadImage(Bitmap bm, String currUrl) {
							if(bm==null){
								ivNote.setImageResource(R.drawable.defaultimg);
							}else{
								ivNote.setImageBitmap(bm);
							}
						}
					});
					
					
					
					// The id has to equal iNum because the click listener turns it back into the
					// hmrmk key.
					ivNote.setId(iNum);
					ivNote.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							selori=hmrmk.get(String.valueOf(v.getId()));
							// Every note's attachment is downloaded before the tapped one is
							// opened.
							downPics();
						}
					});
				}
				
				
				TextView tv04=new TextView(act);
				llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv04.setText(ori.getCreateDate());
				tv04.setGravity(Gravity.LEFT);
				ll021.addView(tv04, llp);
				// Incremented last so every view added for this note shares the same index.
				iNum++;
			}
		}
		
	}
	
	// Passes the segments orders, order id and remark id, joined by '|', to createFolders under
	// the image base directory. downfiles and makeupScanPath later address orders/oid/rid under
	// the same base with '/', so the two must name the same folder. Returns whatever createFolders
	// reports through getRslt.
	private boolean createDirs(OrderRemarksInfo ori){
		String path="orders|";
		String oid=odr.getOdi().getOrderId();
		String rid=ori.getOrderRemarkId();
		
		path=path+oid+"|"+rid+"|";
		FileOperate fo=new FileOperate();

		fo.createFolders(DgApplication.getInstance().getImageBaseDir()+"/",path);
		return fo.getRslt();
	}
	
	// Returns false without downloading when the folders cannot be created; otherwise it returns
	// the result that saveUrlImag2File reports.
	private boolean downfiles(OrderRemarksInfo ori){
		boolean b=false;
		if(createDirs(ori)){
			String path=DgApplication.getInstance().getImageBaseDir()+"/orders";
			String oid=odr.getOdi().getOrderId();
			String rid=ori.getOrderRemarkId();
			// Names the file by the MD5 of the attachment URL plus ".jpg", so the same URL is
			// always saved to the same path and different URLs in one note's folder get different
			// files.
			String filename=path+"/"+oid+"/"+rid+"/"+MD532.getMD5(ori.getAttachment())+".jpg";
			FileOperate fo=new FileOperate();
			fo.saveUrlImag2File(ori.getAttachment(), filename);
			b=fo.getRslt();
		}
		return b;
	}

	
	// The dialog is made non-cancelable so it stays up until the handler dismisses it after the
	// thread ends.
	private void downPics(){
		pd=ProgressDialog.show(act,"","Downloading....");
		pd.setCancelable(false);
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the downloads go one after another in list order.
				ArrayList<OrderRemarksInfo> al = (ArrayList<OrderRemarksInfo>) odr.getOriLst();
				OrderRemarksInfo ori;
				for(Iterator<OrderRemarksInfo> ite=al.iterator();ite.hasNext();){
					ori=ite.next();
					downfiles(ori);
				}
				// Sent whether or not the downloads succeeded; the handler then scans whatever is
				// in the selected note's folder.
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	// Set by the handler just before startScan and read in onMediaScannerConnected.
	private String SCAN_PATH; 
	private static final String FILE_TYPE = "image/*"; 
	// Lists the note's folder and returns the path of the last entry in that listing. Example: a
	// folder holding two files yields path plus allFiles[1]. When the folder is missing, list()
	// returns null, so i is 0 and the folder path itself, ending in '/', is returned; the same
	// happens for an empty folder.
	private String makeupScanPath(OrderRemarksInfo ori){
		String path=DgApplication.getInstance().getImageBaseDir()+"/orders";
		String oid=odr.getOdi().getOrderId();
		String rid=ori.getOrderRemarkId();
		path=path+"/"+oid+"/"+rid+"/";
		File folder = new File(path);
		// The result is stored in the public allFiles field, not a local variable.
		allFiles = folder.list();
		int i=allFiles==null?0:allFiles.length;
		String s;
		if(i>0){
			s=path+allFiles[i-1];
		}else{
			s=path;
		}
		return s;
	}
	private MediaScannerConnection conn; 
	Context context; 
	public String[] allFiles;
	// Any earlier connection is disconnected before a new one is made, so at most one connection
	// is held in conn. connect() only starts the connection; the scan begins in
	// onMediaScannerConnected.
	public void startScan(){ 
	   if(conn!=null){ 
	    conn.disconnect();   
	   } 
	   conn = new MediaScannerConnection(context, this); 
	   conn.connect(); 
	} 
	
	@Override 
	public void onMediaScannerConnected(){ 
	   // Passing null as the MIME type lets the scanner infer it from the file extension.
	   conn.scanFile(SCAN_PATH, null); 
	} 
	
	@Override 
	public void onScanCompleted(String path, Uri uri) {     
	   try { 
	        if (uri != null) { 
	         Intent intent = new Intent(Intent.ACTION_VIEW); 
	         intent.setData(uri); 
	         // The viewer is chosen by the system from the Uri the scanner returned.
	         act.startActivity(intent); 
	        } 
	   } finally { 
	        conn.disconnect(); 
	        conn = null; 
	    } 
	} 
}
