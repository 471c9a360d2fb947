/*
 * Shows one enquiry thread and lets the user reply to it or open its attached images. A background
 * thread started by the constructor loads and sorts the thread, then asks the UI thread to rebuild
 * the body. The body is a scrolling list of question and answer bubbles with a reply bar pinned
 * underneath. Tapping a thumbnail downloads every attachment of that message on a worker thread,
 * has the media scanner index the saved files, and opens the tapped one in a viewer. Handlers
 * carry each worker result back to the UI thread, and the fields seledi, selid, SCAN_PATHS and
 * bDownImg carry state between the steps.
 */
package com.fenrevan.my.views.enquiries;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.FileOperate;
import com.common.MD532;
import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.EnquiryReplyDetailInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Builds its whole layout in code inside the base view's llMain. It is both the media scanner
 * client and the Runnable that loads the data.
 */
@SuppressLint("ViewConstructor")
public class ReplyEnquiryView extends BizBaseView implements MediaScannerConnection.MediaScannerConnectionClient, Runnable {
	
	RelativeLayout rlBody;
	ScrollView sc;
	/**
	 * Thread entries sorted by creation date and then by creator. It stays null when the intent
	 * has no "eqid", and then nothing is drawn.
	 */
	List<EnquiryReplyDetailInfo> eqLst;
	
	EditText etReply;
	/**
	 * parentid is the id the reply is saved under. sub and type are overwritten for each entry in
	 * initEnqu, so they end up holding the last entry's caption and type.
	 */
	String eqid,parentid,sub,type;
	

	boolean bscandirend = false;
	/**
	 * Entry whose thumbnail was tapped last; downPics and the handler read it.
	 */
	EnquiryReplyDetailInfo seledi;
	/**
	 * View id of the tapped thumbnail; getNumFromId turns it into a 1-based attachment index.
	 */
	int selid;
	Context context;
    private MediaScannerConnection conn;
    private String SCAN_PATH;
    /**
     * Local file paths of the selected entry's attachments, in attachment order, filled by
     * downfiles. A slot stays null when its folder could not be created.
     */
    private String[] SCAN_PATHS;
	
	/**
	 * Keys are either the entry position as text or a thumbnail view id as text, so a click can
	 * look up the entry that owns the image.
	 */
	HashMap<String,EnquiryReplyDetailInfo> hmedi = new HashMap<String,EnquiryReplyDetailInfo>();

	ProgressDialog pd;
	/**
	 * Result of the last downfiles call; the scan only starts when it is true.
	 */
	private boolean bDownImg;

	/**
	 * Receives the reply-save result (what 0, boolean "rsl") from doEnqSubmit's worker and shows
	 * it on the UI thread.
	 */
	private Handler handler_submit = new Handler() {
	    @Override  
	    public void handleMessage(Message msg) {  
	        super.handleMessage(msg);				
	        if(msg.what == 0)
	        {
	    		boolean b = msg.getData().getBoolean("rsl");
	    		showResult(b);
	        }
	    }  
	};
	
	
	// dismiss progress bar
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	    @Override  
	    public void handleMessage(Message msg) {  
	    	// Runs after every download attempt, successful or not, so the non-cancelable dialog
	    	// is always closed.
	    	pd.dismiss();
	    	if(seledi != null)
	    	{
	    		// On success, the scan path is worked out and the media scanner is connected;
	    		// onMediaScannerConnected does the rest.
	    		if(bDownImg)
	    		{
	    			SCAN_PATH = makeupScanPath(seledi);
	    			startScan();
	    		}
	    	}
	    }  
	};
	
	// refresh page
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
	    @Override  
	    public void handleMessage(Message msg) {
	    		    	
	    	// Runs on the UI thread once run() has loaded eqLst.
	    	refreshBody();
	    }
	};


	/**
	 * Keeps the activity as a Context for the media scanner connection and starts the asynchronous
	 * load.
	 */
	public ReplyEnquiryView(Activity act) {
		super(act);
		context = act;
		this.act = act;
		initController();
	}
	
	/**
	 * Runs on the worker thread from run(). The enquiry id doubles as the parent id for any reply.
	 */
	private void initData() {
		eqid = act.getIntent().getStringExtra("eqid");
		if(eqid != null)
		{
			parentid = eqid;
		    eqLst	= bf.getEnquiries(eqid);
		    
		    if(eqLst != null)
		    {

				// Equal dates fall back to creator order, so entries with the same timestamp keep
				// a fixed order.
				Collections.sort(eqLst, new Comparator<EnquiryReplyDetailInfo>()  
				{  
				    public int compare(EnquiryReplyDetailInfo arg0, EnquiryReplyDetailInfo arg1)  
				    {  
				    	int flag = arg0.getCreateDate().compareTo(arg1.getCreateDate());  
				        if(flag == 0)  { 
				        	flag = arg0.getCreateBy().compareTo(arg1.getCreateBy());  
				        }
						return flag;  
				        
				    }  
				});  
				

		    }
		}
	}

	/**
	 * Only the empty body container is made here; its content waits for the loaded data.
	 */
	private void initController() {
		initLeftRight();
		
		rlBody = new RelativeLayout(act);
		rlBody.setBackgroundResource(R.drawable.bgenqu);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llMain.addView(rlBody,rlp);

		// Loading happens off the UI thread; run() posts to handlerMain when it is done.
		Thread thread = new Thread(this);
		thread.start();

	}

	
	
	
	
	/**
	 * The header icon goes back to the enquiries list and finishes this screen rather than
	 * stacking another one.
	 */
	private void initLeftRight() {
		tvTitle.setText("Enquiries");
		ivIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, EnquiriesActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	/**
	 * The list must be built before the reply bar so the bar sits on top of the scroll view in
	 * rlBody.
	 */
	private void initBody()
	{
		if(eqLst != null)
		{
			initEnqu();
			initReply();
		}
	}

	/**
	 * Clearing first keeps a repeated refresh from stacking a second copy of the list.
	 */
	private void refreshBody() {
		rlBody.removeAllViews();
		initBody();
	}
	
	/**
	 * Each entry becomes either a question bubble (user id "0") or an answer bubble (any other
	 * id), followed by its date label.
	 */
	private void initEnqu() {
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		rlBody.addView(sc,llp);

		LinearLayout llEnqu = new LinearLayout(act);
		llEnqu.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 0);
		sc.addView(llEnqu, llp);
		
		// Position of the entry in eqLst; it goes into the hmedi keys and the thumbnail ids.
		int iNum = 0;
		for(int i=0;i<eqLst.size();i++){
			

			final EnquiryReplyDetailInfo edi = eqLst.get(i);

			LinearLayout llEdi = new LinearLayout(act);
			llEdi.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(12, 0);
			llEnqu.addView(llEdi, llp);
			
			// Registered under the plain position as well as, further down, under each thumbnail
			// id.
			hmedi.put(String.valueOf(iNum), edi);

			// User id "0" marks a question: query icon, dark text, and a date formatted without
			// seconds.
			if("0".equals(edi.getUserId())){
				

				ImageView ivquery = new ImageView(act);
				ivquery.setBackgroundResource(R.drawable.iconquery);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),Util.getPxSizeFromStandDp(30, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llEdi.addView(ivquery, llp);
				

				LinearLayout llques = new LinearLayout(act);
				llques.setOrientation(LinearLayout.VERTICAL);
				llques.setBackgroundResource(R.drawable.bgenqur);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(240, 0),LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER;
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llEdi.addView(llques, llp);

				TextView tvq = new TextView(act);
				tvq.setText(edi.getContent());
				// Each hex pair parses to 0, so the question text is black.
				tvq.setTextColor(Color.rgb(Integer.parseInt("00",16),Integer.parseInt("00",16),Integer.parseInt("00",16)));
				llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llques.addView(tvq, llp);
				

				// Attachments are one string of URLs separated by "|"; a null or empty string
				// shows no images.
				if((edi.getAskAttachment() != null) && !"".equals(edi.getAskAttachment()))
				{
					String[] askattaches = edi.getAskAttachment().split("\\|");
				
					// imgcnt sets how many thumbnails go in one row.
					int showNum = Integer.parseInt(act.getResources().getString(R.string.imgcnt));
					
					int iRows,iCols;
					// Example: 5 attachments with imgcnt 3 give 5 % 3 = 2, so 2 rows of 3 columns;
					// 2 attachments with imgcnt 3 give one row of 2.
					if(showNum >= askattaches.length){
						iRows = 1;
						iCols = askattaches.length;
						showNum = askattaches.length;
					}else{
						if(askattaches.length % showNum > 0)
						{
							iRows = (askattaches.length / showNum)+1;
						}else{
							iRows = askattaches.length / showNum;
						}
						iCols = showNum;
					}
					
					LinearLayout llAtt = new LinearLayout(act);
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					llques.addView(llAtt, llp);
					
					for(int ir=1;ir<iRows+1;ir++){
						
						LinearLayout llImgs = new LinearLayout(act);
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs, llp);
						
						for(int j=1;j<iCols+1;j++){
							// 1-based attachment index across the grid; in the example, row 2
							// column 3 gives 6, which passes 5 and breaks out of the row.
							int iindex = ((ir-1)*iCols)+j;
							if(iindex <= askattaches.length)
							{
								ImageView ivQuery = new ImageView(act);
								llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),Util.getPxSizeFromStandDp(60, 1));
								llp.gravity = Gravity.CENTER_VERTICAL;
								llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
								llImgs.addView(ivQuery,llp);
								ivQuery.setImageResource(R.drawable.defaultimg);
								// The placeholder shows first. If loadDrawable returns a drawable
								// at once it is used now; otherwise the callback sets the image
								// later, or the placeholder when it gets null.
								Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(askattaches[iindex-1],
										new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable,
											String imageUrl,ImageView iv) {
										if (imageDrawable != null) {
											iv.setImageDrawable(imageDrawable);
										} else {
											iv.setImageResource(R.drawable.defaultimg);
										}

									}
								},ivQuery);
								
								if (drawable != null) {
									ivQuery.setImageDrawable(drawable);
								}
								// Question ids are 200000 + position*1000 + index, e.g. entry 2,
								// attachment 3 gives 202003, whose last three digits give the
								// index back.
								ivQuery.setId(200000+(iNum*1000)+iindex);
								
								hmedi.put(String.valueOf((200000+(iNum*1000)+iindex)) , edi);
								ivQuery.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										// The entry and the id are stored before downPics, because
										// its worker and the later scan callbacks read these
										// fields.
										seledi = hmedi.get(String.valueOf(v.getId()));
										selid = v.getId();
										downPics();
									}
									
								});
							}else{
								break;
							}
						}
					}
				}
				

				TextView qdate = new TextView(act);
				qdate.setBackgroundResource(R.drawable.bgendate);
				// Questions show their date through Util.getShowTimeNoSec; answers show the raw
				// date.
				qdate.setText(Util.getShowTimeNoSec(edi.getCreateDate()));
				qdate.setTextColor(Color.WHITE);
				qdate.setGravity(Gravity.CENTER);
				llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_HORIZONTAL;
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				llEnqu.addView(qdate, llp);
			}

			// Runs for every entry, so after the loop these hold the last entry's caption and type
			// for doEnqSubmit.
			sub = edi.getCaption();
			type = edi.getType();
			
			// Answers mirror the question layout with the answer icon, the answer background and
			// white text.
			if(!"0".equals(edi.getUserId()))
			{
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(12, 0);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llEnqu.addView(ll02, llp);
				

				ImageView ivanswer = new ImageView(act);
				ivanswer.setBackgroundResource(R.drawable.iconanswer);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30, 0),Util.getPxSizeFromStandDp(30, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				ll02.addView(ivanswer, llp);
				

				LinearLayout llans = new LinearLayout(act);
				llans.setOrientation(LinearLayout.VERTICAL);
				llans.setBackgroundResource(R.drawable.bgenasw);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(240, 0),LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER;
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				ll02.addView(llans, llp);
				

				TextView tvans = new TextView(act);
				tvans.setText(edi.getContent());
				// Each hex pair parses to 255, giving white text on the answer bubble.
				tvans.setTextColor(Color.rgb(Integer.parseInt("FF",16),Integer.parseInt("FF",16),Integer.parseInt("FF",16)));
				llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llans.addView(tvans, llp);
				

				if((edi.getAskAttachment() != null) && (!"".equals(edi.getAskAttachment()))){
					String[] askattaches = edi.getAskAttachment().split("\\|");
					int showNum = Integer.parseInt(act.getResources().getString(R.string.imgcnt));

					int iRows,iCols;
					if(showNum >= askattaches.length){
						iRows = 1;
						iCols = askattaches.length;
						showNum = askattaches.length;
					}else{
						if(askattaches.length % showNum > 0)
						{
							iRows = (askattaches.length / showNum)+1;
						}else{
							iRows = askattaches.length / showNum;
						}
						iCols = showNum;
					}
					
					LinearLayout llAtt = new LinearLayout(act);
					llAtt.setOrientation(LinearLayout.VERTICAL);
					llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					llans.addView(llAtt, llp);
					
					for(int ir=1;ir<iRows+1;ir++){
						LinearLayout llImgs = new LinearLayout(act);
						llImgs.setOrientation(LinearLayout.HORIZONTAL);
						llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
						llAtt.addView(llImgs, llp);
						for(int j=1;j<iCols+1;j++){
							int iindex = ((ir-1)*iCols)+j;
							if(iindex <= askattaches.length){
								ImageView ivNote = new ImageView(act);
								llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),Util.getPxSizeFromStandDp(60, 1));
								llp.gravity = Gravity.CENTER_VERTICAL;
								llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
								llImgs.addView(ivNote,llp);

								ivNote.setImageResource(R.drawable.defaultimg);
								Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(askattaches[iindex-1],
										new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable,
											String imageUrl,ImageView iv) {
										if (imageDrawable != null) {
											iv.setImageDrawable(imageDrawable);
										} else {
											iv.setImageResource(R.drawable.defaultimg);
										}
									}
								},ivNote);
								
								if (drawable != null) {
									ivNote.setImageDrawable(drawable);
								}
								// Answer ids are (position + 2)*1000 + index, e.g. entry 2,
								// attachment 3 gives 4003; getNumFromId again reads 3 from the
								// last three digits.
								ivNote.setId((iNum+1+1)*1000+(iindex));
								hmedi.put(String.valueOf((iNum+1+1)*1000+(iindex)) , edi);

								ivNote.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										seledi = hmedi.get(String.valueOf(v.getId()));
										selid = v.getId();
										downPics();
									}
									
								});
								
							}else{
								break;
							}
						}
					}
				}
				

				TextView ansdate = new TextView(act);
				ansdate.setBackgroundResource(R.drawable.bgendate);
				// Answer dates are shown as stored, unlike the formatted question dates.
				ansdate.setText(edi.getCreateDate());
				ansdate.setTextColor(Color.WHITE);
				ansdate.setGravity(Gravity.CENTER);
				llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.gravity = Gravity.CENTER_HORIZONTAL;
				llEnqu.addView(ansdate, llp);

			}
			
			iNum++;
		}
		
		// The reply bar is pinned over the bottom of rlBody and is 40 high; this 30-high spacer
		// with a 10 top margin gives the same 40, so the last bubble can scroll out from under it.
		LinearLayout lltail = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(30, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llEnqu.addView(lltail, llp);
	}
	
	

	/**
	 * Reply bar with an input field and a Reply button, pinned to the bottom of the body.
	 */
	private void initReply() {
		

		LinearLayout llReply = new LinearLayout(act);
		llReply.setOrientation(LinearLayout.HORIZONTAL);
		llReply.setBackgroundResource(R.drawable.bgproname);
		llReply.setFocusable(true);
		llReply.setFocusableInTouchMode(true);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.getPxSizeFromStandDp(40, 1));
		// Bottom alignment inside the RelativeLayout makes the bar overlay the full-height scroll
		// view.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBody.addView(llReply, rlp);
		

		etReply = new EditText(act);
		etReply.setBackgroundResource(R.drawable.bgsearch);
		etReply.setGravity(Gravity.CENTER_VERTICAL);
		etReply.setPadding(10, 5, 1, 1);
		etReply.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(240, 0),Util.getPxSizeFromStandDp(30, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llReply.addView(etReply, llp);
		

		TextView   tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.btnreply);
		tvsel.setText("Reply");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		
		tvsel.setShadowLayer(1, -2, 0, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		tvsel.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llReply.addView(tvsel, llp);
		tvsel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Submission only starts when the trimmed reply is non-empty.
				if(checkInput()){
					doEnqSubmit();
				}
			}

		});

	}
	
	/**
	 * The save runs on a worker thread, and its boolean result goes back through handler_submit as
	 * message 0.
	 */
	private void doEnqSubmit(){
		new Thread(new Runnable() {
			public void run() {
				// The caption and the reply text are URL-encoded, and the type is converted to its
				// Chinese label before saving under parentid.
				boolean b = bf.saveEnquiry("MY","",Util.getUrlEncoding2(sub), Util.getUrlEncoding2(etReply.getText().toString().trim()), getChsType(type), parentid);
				Message msg = new Message();
				msg.what = 0;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler_submit.sendMessage(msg);
			}
		}).start();
		
    }
	
	/**
	 * Maps the four English consultation type labels to their Chinese equivalents; any other value
	 * passes through unchanged.
	 */
	private String getChsType(String s)
    {
    	String sChs = s;
    	if("In-sale consulting".equals(s))
    		sChs = "售中咨询";
    	else if("Pre-sale consulting".equals(s))
    		sChs = "售前咨询";
    	else if("After-sale consulting".equals(s))
    		sChs = "售后咨询";
    	else if("Taiwan consulting".equals(s))
    		sChs =  "台湾咨询";
    	else 
    		sChs = s;
    	return sChs;
    }
	
	/**
	 * On success, the activity finishes and then the success toast is shown; on failure, only the
	 * failure toast appears.
	 */
	private void showResult(boolean b) {
		String s = "";
		if(b)
		{
			s = act.getResources().getString(R.string.optsuccess);
			act.finish();
		}else{
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Single gate for the Reply button; all checks live in checkAllInputed.
	 */
	private boolean checkInput() {
		boolean b = false;
		if(checkAllInputed()){
			b = true;
		}
		return b;
	}

	/**
	 * An input of only spaces counts as empty and triggers the "fill in all" toast.
	 */
	private boolean checkAllInputed() {
		boolean b = false;
		if(etReply.getText().toString().trim().length() > 0)
		{
			b = true;
		}else{
			Toast.makeText(act, act.getResources().getString(R.string.checkregall), Toast.LENGTH_LONG).show();
		}
		return b;
	}
	
	/**
	 * Hands FileOperate the image base directory plus "enquiries|" and the service item id, and
	 * reports its getRslt outcome.
	 */
	private boolean createDirs(EnquiryReplyDetailInfo ori) {
		String path = "enquiries|";
		String pid = ori.getCustomerServiceItemId();
		path += pid;

		FileOperate fo = new FileOperate();
		fo.createFolders(DgApplication.getInstance().getImageBaseDir()+ "/", path);
		return fo.getRslt();
	}
	
	/**
	 * The dialog is modal and non-cancelable until handler gets the empty message.
	 */
	private void downPics()
	{
		pd = ProgressDialog.show(act, "", "Downloading....");
		pd.setCancelable(false);
		Thread thread = new Thread(new Runnable(){
			public void run() {
				if(seledi != null)
				{
					bDownImg = downfiles(seledi);
				}
				// Sent even when seledi is null, so the progress dialog always closes.
				handler.sendEmptyMessage(0);
				
			}
			
		});
		thread.start();
	}
	/*
	 * download the enquiry's attachment images
	 */
	private boolean downfiles(EnquiryReplyDetailInfo ori) {
		
		// Each pass overwrites this, and the loop counts down, so the value returned is the result
		// for the first attachment.
		boolean b = false;
		
		String[] askattaches = ori.getAskAttachment().split("\\|");
		SCAN_PATHS = new String[askattaches.length];
		// Walks attachments from last to first; each is saved under its own slot j in SCAN_PATHS.
		for(int j=(askattaches.length-1);j>=0;j--){
			
			String attname = askattaches[j];

			if(createDirs(ori))
			{
				String path = DgApplication.getInstance().getImageBaseDir()+ "/enquiries";					
				String pid = ori.getCustomerServiceItemId();
		        // The file name is the MD5 of the URL joined with its index, so the same URL at
		        // two positions gets two files.
		        String filename =  path+"/"+pid+"/"+MD532.getMD5(attname+String.valueOf(j))+ ".jpg";

		    	FileOperate fo = new FileOperate(act);

				fo.saveUrlImag2File(attname,filename);
				b = fo.getRslt();
				

				// When the download fails, a default image is written into the same folder, and
				// its path takes the slot instead.
				if(!b)
				{
					String path_Temp = path+"/"+pid;
					SCAN_PATHS[j] = fo.saveDefalutImgToLocal(path_Temp);
				}else{
					SCAN_PATHS[j] = filename;
				}
			}
		}
		// True only if the attachment at index 0 was saved from its URL.
		return b;
	}
	
	/**
	 * Lists the entry's attachment folder and picks the file whose 1-based position matches the
	 * tapped index. It returns the folder itself when the folder is empty, and "" when it cannot
	 * be listed.
	 */
	private String makeupScanPath(EnquiryReplyDetailInfo ori)
	{
		String s = "";
		
		String path = DgApplication.getInstance().getImageBaseDir()+ "/enquiries";					
		String pid = ori.getCustomerServiceItemId();
		path+= "/"+pid+"/";
		File folder = new File(path);
		// Keeps the listing in the public allFiles field.
		allFiles = folder.list();

		if(allFiles != null)
		{
			int i = allFiles.length;
			if(i > 0)
			{
				// Example: selid 202003 gives index 3, so allFiles[2] is chosen.
				s = path + allFiles[getNumFromId()-1];
			}else{
				s = path;
			}
		}
		
		return s;
	}
	public String[] allFiles;
    /**
     * Replaces any earlier connection so that only one scanner client is active.
     */
    public void startScan() {
        if (conn != null) {
            conn.disconnect();
        }
        conn = new MediaScannerConnection(context, this);
        conn.connect();
    }

	/**
	 * Called once the scanner is bound; it scans all saved attachment paths in one call.
	 */
	@Override
	public void onMediaScannerConnected() {
		// The copy lists paths in reverse order for the scan request only; the listener below
		// indexes the original array.
		String[] SCAN_PATHS_NEW = new String[SCAN_PATHS.length];
		for(int i= 0;i<SCAN_PATHS.length;i++)
		{
			SCAN_PATHS_NEW[SCAN_PATHS.length-i-1] = SCAN_PATHS[i];
		}
        MediaScannerConnection.scanFile(context, SCAN_PATHS_NEW, null,   
        		new MediaScannerConnection.OnScanCompletedListener() {                
            public void onScanCompleted(String path, Uri uri) {  
            	// Only the callback for the tapped attachment's file, with a media Uri, opens the
            	// viewer.
            	if(path.equals(SCAN_PATHS[getNumFromId()-1]) && (uri != null)) {
		            Intent intent = new Intent(Intent.ACTION_VIEW);            	              
		            intent.setData(uri);  
		            act.startActivity(intent);  
            	}
            }

			
        });

	
		
	}

	/**
	 * Scan results are handled by the listener passed to scanFile instead.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// nothing to do
		
	}

	/**
	 * Thread body started by initController: loads the data off the UI thread and then posts a
	 * refresh.
	 */
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	
	/**
	 * Both thumbnail id schemes keep the attachment index in the last three digits, so this
	 * returns it as a number.
	 */
	private int getNumFromId(){
		String sid = String.valueOf(selid);
		String s = "";
		if(sid.length() > 3)
		{
			// Example: "4003" gives "003", which parses to 3; ids of three digits or fewer are
			// parsed whole.
			s = sid.substring(sid.length()-3,sid.length());
		}else{
			s = sid;
		}
		return Integer.parseInt(s);
	}


}
