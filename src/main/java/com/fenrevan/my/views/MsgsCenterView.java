/*
 * Builds a message-center screen that shows one page of messages at a time inside a scroll view
 * and moves between pages by gesture. Each load has two halves: a load method shows a progress
 * dialog, stores the page number in iForThread and starts a thread whose run() calls
 * bf.getMessageList. The handler then dismisses the dialog, and showAfterRun rebuilds the rows and
 * the current, previous and next page indexes. Row view ids are keys into four maps, which the
 * click and swipe listeners use to find a row's message id, type, order id and package number. The
 * clicked flag is shared between each row's touch listener and the click listener, and is set on
 * touch-up before the click fires.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.MsgsCenterActivity;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.activity.order.ReplyOrderDetailActivity;
import com.fenrevan.my.activity.parcel.ArrangeDvyActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.MessageRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class MsgsCenterView extends BizBaseView implements Runnable{
	private LinearLayout llBody;
	ArrayList < HashMap < String, Object >> msgLst = new ArrayList < HashMap < String, Object >> ();
	boolean canReload=false;
	CornerListView clvMsgCenter;
	int pageindex=0;
	// Each of these four maps is keyed by a row's view id as a string ("0", "1", ...). The ids
	// restart at 0 for every page because showAfterRun clears the maps before showData refills
	// them.
	HashMap<String,String> hmmsgid=new HashMap<String, String>();
	HashMap<String,String> hmtype=new HashMap<String, String>();
	HashMap<String,String> hmoid=new HashMap<String, String>();
	HashMap<String,String> hmpno=new HashMap<String, String>();
	List<MessageRet> msgs;
	// Written by a row's touch listener on touch-up and read by tvListen. A swipe sets it false,
	// so the click that follows the same touch-up opens nothing.
	boolean clicked=true;
	// Set by the scroll view's listener when the content is no taller than the viewport on a page
	// after the first. It then lets vertical swipes on rows page backward even while bScTouch is
	// true.
	boolean nosc=false;
	// Set by any touch the scroll view's listener sees, and cleared at the end of showData.
	boolean bScTouch=false;
	// Page index loaded whenever the body is built, both at construction and on refresh.
	int dbindex=0;
	ProgressDialog pd;
	LinearLayout[] tv_ono;
	// Page index read by run() on the worker thread; after a non-empty result showAfterRun copies
	// it into curindex.
	int iForThread;
	// curindex is the page shown, and the other two are its neighbours; preindex is held at -1 on
	// the first page.
	int curindex,preindex,nextindex; 
	public MsgsCenterView(Activity activity){
		super(activity);
		act=activity;
		initData();
		initController();
	}
	private void initData(){
		msgs=new ArrayList<MessageRet>();
	}
	private void initController(){
		initLeftRight();
		initBody();
	}
	private void initLeftRight(){
		tvTitle.setText("Msgs Center");
		// The header icon opens MainActivity and finishes this activity.
		ivIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();
	}
	private void initBtnRight(){
		ivRightBtn= new TextView(act);
		ivRightBtn.setBackgroundResource(R.drawable.btnrefresh);
		ivRightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(40, 0);
		llHead.addView(ivRightBtn, llp);
	}
	private void initBody(){
		ScrollView lsc=new ScrollView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(lsc ,llp);
		// MOVE events raise index, and on touch-up the listener pages only if index is above zero,
		// so a plain tap on scrollable content pages nothing. Returning false leaves the scrolling
		// itself to the ScrollView.
		lsc.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bScTouch=true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index ++;
					break;
				default:
					break;
				}
				ScrollView scrollView=(ScrollView)v;
				View child = scrollView.getChildAt(0);
				// Content no taller than the viewport cannot scroll, so on any page after the
				// first every touch counts as movement and sets nosc. With scrollY at 0, the next
				// touch-up then loads the previous page if canTop is set.
				if(v.getHeight()>=child.getMeasuredHeight()){
					if(curindex>0){
						index ++;
						nosc=true;
					}
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					if((index>0)){
						index=0;
						// scrolled to the bottom: load the next page
						if(child.getMeasuredHeight() <= v.getScrollY() + v.getHeight()){
							// A short page is at the top and the bottom at once; requiring taller
							// content keeps it from paging forward.
							if(child.getMeasuredHeight()>v.getHeight()){
								if(canBottom){
									loadShowFromBottomData(nextindex);
								}
							}
						}
						// scrolled to the top: load the previous page
						if(v.getScrollY()==0){
							if(canTop){
								loadShowFromTopData(preindex);
							}
						}
					}
				}
				return false;
			}
		});
		llBody=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		lsc.addView(llBody ,llp);
		// The load above is asynchronous. canBottom is set here from a separate synchronous check
		// of page dbindex+1, and showAfterRun later sets it true if the page comes back non-empty.
		loadShowFromBottomData(dbindex);
		canBottom=hasMoreData(dbindex+1);
	}
	private void loadShowFromBottomData(int tindex){
		// Clearing the old list is all that happens before the thread replaces msgs with the
		// fetched page.
		if(msgs!=null){
			msgs.clear();
		}
		pd=ProgressDialog.show(act, "", "Loading....");
		pd.setCancelable(false);
		iForThread=tindex;
		Thread thread=new Thread(this);
		thread.start();
	}
	private void loadShowFromTopData(int tindex){
		msgs=bf.getMessageList(String.valueOf(tindex));
		pd=ProgressDialog.show(act, "", "Loading....");
		pd.setCancelable(false);
		iForThread=tindex;
		Thread thread=new Thread(this);
		thread.start();
	}
	// Appends one horizontal row per message to llBody. The caller clears llBody and the four maps
	// first, because row ids restart at 0 and map entries are written by id.
	private void showData(List<MessageRet> msgLst){
		int iNum=0;
		tv_ono=new LinearLayout[msgLst.size()];
		Iterator<MessageRet> ite = msgLst.iterator();
		while (ite.hasNext())
		{
			MessageRet mr = ite.next();
			LinearLayout llOnePcl=new LinearLayout(act);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llOnePcl.setOrientation(LinearLayout.HORIZONTAL);
			llBody.addView(llOnePcl, llp);
			tv_ono[iNum]=llOnePcl;
			// The view id is also the key into the four maps, so tvListen and the swipe handler
			// can find this row's data from v.getId().
			tv_ono[iNum].setId(iNum);
			tv_ono[iNum].setOnClickListener(tvListen);
			hmmsgid.put(String.valueOf(iNum),mr.getCustomerMessageId());
			hmtype.put(String.valueOf(iNum),mr.getMessageType());
			hmoid.put(String.valueOf(iNum), mr.getOrderId());
			hmpno.put(String.valueOf(iNum), mr.getPackageNumber());
			llOnePcl.setClickable(true);
			// x and y hold the touch-down point, and on touch-up the offsets decide whether the
			// gesture was a swipe. Returning false lets the click listener still run after clicked
			// has been set.
			llOnePcl.setOnTouchListener(new View.OnTouchListener(){
				float x,y;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float x1=event.getX();
					float y1=event.getY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x=x1;
						y=y1;
						break;
					case MotionEvent.ACTION_UP:
						// horizontal swipe: swiping left asks to delete the message
						if(Math.abs(y-y1)<20){
							// Example: down at (100,50), up at (60,55). dy is 5, under 20, and dx
							// is -40, below -25, so the delete dialog opens for this row and
							// clicked becomes false. A right swipe of more than 25 only suppresses
							// the click.
							if(x1-x>25){
								clicked=false;
							}else if(x1-x<-25){
								alertDelete(hmmsgid.get(String.valueOf(v.getId())));
								clicked=false;
							}else{
								clicked=true;
							}
						}
						// vertical swipe: swiping down loads the previous page
						if(Math.abs(x-x1)<20){
							// This runs only when the scroll view has not been touched since the
							// rows were built, or when its content could not scroll. An offset
							// within 25 counts as a tap, and for small moves this result overrides
							// the horizontal one above.
							if(nosc||!bScTouch){
								if(y1-y>25){
									clicked=false;
									if(canTop)
										loadShowFromTopData(preindex);
								}else if(y1-y<-25){
									clicked=false;
								}else{
									clicked=true;
								}
							}
						}
						break;
					}
					return false;
				}
			});
			ImageView ivIcon=new ImageView(act);
			String msgtype=mr.getMessageType();
			// Unknown or null types fall through to the generic info icon; the constant-first
			// equals calls do not throw on null.
			if("ParcelArrived".equals(msgtype)){
				ivIcon.setBackgroundResource(R.drawable.msgpcl);
			}else if("OrderPending".equals(msgtype)){
				ivIcon.setBackgroundResource(R.drawable.msgodrrp);
			}else if("Enquiries".equals(msgtype)){
				ivIcon.setBackgroundResource(R.drawable.msgenq);
			}else if("TopUp".equals(msgtype)){
				ivIcon.setBackgroundResource(R.drawable.msgpay);
			}else if("ParcelPending".equals(msgtype)){
				ivIcon.setBackgroundResource(R.drawable.msgpclrp);
			}else{
				ivIcon.setBackgroundResource(R.drawable.msginfo);
			}
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0), Util.getPxSizeFromStandDp(24, 0));
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.gravity=Gravity.CENTER;
			llOnePcl.addView(ivIcon, llp);
			
			LinearLayout ll01=new LinearLayout(act);
			ll01.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin=Util.getPxSizeFromStandDp(5,1);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llOnePcl.addView(ll01, llp);
			LinearLayout ll011=new LinearLayout(act);
			ll011.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll01.addView(ll011, llp);
			TextView tvname=new TextView(act);
			tvname.setText(mr.getMessage());
			tvname.setGravity(Gravity.LEFT);
			// Only an isRead of exactly "Y" is shown in gray as read; any other value, null
			// included, is shown in black.
			if("Y".equals(mr.getIsRead())){
				tvname.setTextColor(act.getResources().getColor(R.drawable.gray));
			}else{
				tvname.setTextColor(android.graphics.Color.BLACK);
			}
			tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll011.addView(tvname, llp);
			LinearLayout ll012=new LinearLayout(act);
			ll012.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin=Util.getPxSizeFromStandDp(5,1);
			ll01.addView(ll012, llp);
			TextView tvcr=new TextView(act);
			tvcr.setText(Util.getShowTimeNoSec(mr.getCreateDate()));
			tvcr.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
			tvcr.setGravity(Gravity.LEFT);
			tvcr.setTextColor(act.getResources().getColor(R.drawable.gray));
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll012.addView(tvcr, llp);
			iNum++;
			showLine(llBody);
		}
		// Once this is cleared, row swipes can page backward again until the scroll view next sees
		// a touch.
		bScTouch=false;
	}
	private View.OnClickListener tvListen = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// clicked was set by the row's touch listener on the same touch-up; false means that
			// touch was a swipe.
			if(clicked){
				String msgid=hmmsgid.get(String.valueOf(v.getId()));
				String type=hmtype.get(String.valueOf(v.getId()));
				String oid=hmoid.get(String.valueOf(v.getId()));
				String pkgno=hmpno.get(String.valueOf(v.getId()));
				toDetailActivity(msgid, type, oid, pkgno,v);
			}
		}
	};
	private void toDetailActivity(String msgid,String type,String oid,String pkgno,View v){
		// ParcelArrived passes the message id through the application's shared map rather than
		// through the intent. This method does not mark ParcelArrived or OrderPending messages
		// read, while it does mark Enquiries and all other types.
		if("ParcelArrived".equals(type)){
			DgApplication.getInstance().setMemMap("msgid", msgid);
			Intent intent = new Intent();
			Bundle bdl = new Bundle();
			bdl.putString("src","MsgsCenter");
			intent.putExtras(bdl);
			intent.setClass(act, ArrangeDvyActivity.class);
			act.startActivity(intent);
		}else if("OrderPending".equals(type)){
			Intent intent = new Intent();
			Bundle bdl = new Bundle();
			bdl.putString("oid",oid);
			bdl.putString("src","MsgsCenter");
			bdl.putString("msgid",msgid);
			intent.putExtras(bdl);
			intent.setClass(act, ReplyOrderDetailActivity.class);
			act.startActivity(intent);
		}else if("Enquiries".equals(type)){
			Intent intent = new Intent();
			setMessageStatus(msgid);
			Bundle bdl = new Bundle();
			bdl.putString("src","MsgsCenter");
			intent.putExtras(bdl);
			intent.setClass(act, EnquiriesActivity.class);
			act.startActivity(intent);
		}else{
			// Types with no detail screen are only marked read; on success the row's text turns
			// gray in place, without a reload.
			boolean b=setMessageStatus(msgid);
			if(b){
				Util.setTextViewColor(v, act.getResources().getColor(R.drawable.gray));
			}
		}
	}
	private boolean setMessageStatus(String id){
		// "r" and "d" are the two status codes this view sends: read here, and deleted in
		// delMessage.
		boolean b=bf.setMessageStatus(id, "r");
		return b;
	}
	private void delMessage(String id){
		boolean b=bf.setMessageStatus(id, "d");
		// On success the whole activity is restarted and this one finished, so the list is rebuilt
		// from page dbindex rather than edited in place.
		if(b){
			Intent i=new Intent();
			i.setClass(act,MsgsCenterActivity.class);
			act.startActivity(i);
			act.finish();
		}else{
			Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
		}
	}
	// True only for a non-null, non-empty result for page i; it fetches the whole page to find
	// out.
	private boolean hasMoreData(int i){
		boolean b=false;
		List<MessageRet> tmp=bf.getMessageList(String.valueOf(i));
		if(tmp!=null && tmp.size()>0){
			b=true;
		}
		return b;
	}
	private void alertDelete(String smid){
		// Copied to a final local so the anonymous dialog listener can capture it. The dialog
		// cannot be dismissed without choosing, and Cancel does nothing.
		final String sid=smid;
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage("Delete the message? ")
		       .setCancelable(false)
		       .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   delMessage(sid);
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	// Runs on the worker thread. It only stores the result in msgs and posts message 0; all view
	// work waits for the handler.
	@Override
	public void run() {
		msgs=bf.getMessageList(String.valueOf(iForThread));
		handler.sendEmptyMessage(0);
	}
	// Created with no Looper argument during construction, so it delivers on the constructing
	// thread's looper. It closes the progress dialog before rebuilding the rows.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			showAfterRun();
		}
	};
	// On an empty or null page, the rows and page indexes stay as they were. canTop ends up
	// decided by curindex alone, because the last if overrides the preindex check. Example:
	// loading page 2 gives curindex 2, preindex 1, nextindex 3 and canTop true; page 0 gives
	// preindex -1 and canTop false.
	private void showAfterRun(){
		if(msgs!=null && msgs.size()>0){
			llBody.removeAllViews();
			hmmsgid.clear();
			hmtype.clear();
			hmoid.clear();
			hmpno.clear();
			showData(msgs);
			curindex=iForThread;
			preindex=curindex-1;
			nextindex=curindex+1;
			canBottom=true;
		}else{
			canTop=false;
		}
		if(preindex>-1){
			canTop=true;
		}else{
			preindex=-1;
			canTop=false;
		}
		if(curindex>0){
			canTop=true;
		}else{
			canTop=false;
		}
	}
	// Counts moves seen by the scroll listener since the last touch-up, which resets it to 0.
	private int index=0;
	boolean canTop=false;
	boolean canBottom=false;
	private void refresh(){
		// Puts a new scroll view in place of the old one and reloads page dbindex.
		llMain.removeView((View) llBody.getParent());
		// curindex and its neighbours keep their old values until the reloaded page comes back
		// non-empty.
		initBody();
	}
}
