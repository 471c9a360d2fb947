/*
 * Shows a paged list of enquiries in a ScrollView and pages through it with pull gestures on the
 * scroll area or on each row. Every page load clears ediLst, shows a progress dialog, stores the
 * page number in iForThread and starts a thread on this Runnable. run fetches that page through
 * bf.getEnquiriesList and signals handler, whose showAfterRun rebuilds the rows and updates
 * curindex, nextindex, preindex, canTop and canBottom. canBottom becomes true only when a probe
 * started by showEnquiries finds items on page dbindex+1. Tapping a row opens ReplyEnquiryActivity
 * with that row's id, and Add opens AddEnquiryActivity.
 */
package com.fenrevan.my.views.enquiries;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.enquiries.AddEnquiryActivity;
import com.fenrevan.my.activity.enquiries.ReplyEnquiryActivity;
import com.fenrevan.my.data.EnquiriesDetailInfo;
import com.fenrevan.my.data.EnquiriesInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 询价主页
@SuppressLint({"ViewConstructor","HandlerLeak"})
public class EnquiriesView extends BizBaseView implements Runnable{
	
	LinearLayout llBody;
	LinearLayout llInfo;
	ScrollView sc;
	
	// Filled in run with the list the server returns, and cleared before each load.
	List<EnquiriesDetailInfo> ediLst;
	EnquiriesInfo ei;
	// Page number handed from the load methods to run; it becomes curindex when that page has
	// items.
	int iForThread;
	
	int dbindex=0;
	// Counts move events, plus touches on a short page, since the last ACTION_UP; the ScrollView
	// listener only checks for page loads on an UP when it is above 0.
	private int index = 0;
	boolean canTop = false;
	boolean canBottom = false;
	// curindex is the page shown, with nextindex = curindex + 1 and preindex = curindex - 1, all
	// set in showAfterRun.
	int curindex, nextindex, preindex;
	private LinearLayout[] tv_eqid;

	// Maps a row's view id, as a string, to its customer-service id. It is cleared on each rebuild
	// because row ids restart at 0 on every page.
	HashMap<String, String> hmeqid=new HashMap<String, String>();
	
	public EnquiriesView(Activity act){
		super(act);
		this.act=act;
		
		initData();
		
		initController();
	}
	
	private void initData(){
		ediLst=new ArrayList<EnquiriesDetailInfo>();
	}
	
	private void initController(){
		initLeftRight();
		
		initBody();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Enquiries");
		
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(act,MainActivity.class);
				act.startActivity(i);
				act.finish();
			}
		});
		
		initBtnRight();
	}
	
	private void initBtnRight(){
		ivRightBtn=new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Add");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		ivRightBtn.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
					
				case MotionEvent.ACTION_MOVE:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(act,AddEnquiryActivity.class);
				act.startActivity(i);
				act.finish();
			}
		});
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	private void initBody(){
		sc = new ScrollView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(sc,llp);
		
		llBody=new LinearLayout(act);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		sc.addView(llBody,llp);
		
		llInfo=new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llInfo,llp);
		
		showEnquiries();
	}
	
	// clicked is set by the row touch listener on ACTION_UP and is false after a vertical swipe,
	// so tvListen ignores that click. bScTouch is set by any ScrollView touch and reset after each
	// rebuild.
	boolean clicked=true;
	boolean nosc=false;
	boolean bScTouch=false;
	
	private void showEnquiries() {
		sc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bScTouch=true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}

				ScrollView scView = (ScrollView) v;
				View child = scView.getChildAt(0);

				// The view being taller than its content means it cannot scroll. On pages after
				// the first, every touch event then counts as movement, so a pull can still page.
				if (v.getHeight() > child.getMeasuredHeight() && curindex > 0) {
					nosc = true;
					index++;
				}

				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;

					// 从底部拉加载
					if (child.getMeasuredHeight() <= v.getScrollY()
							+ v.getHeight()
							&& child.getMeasuredHeight() > v.getHeight()) {
						
						if (canBottom) {
							loadShowFromBottomData(nextindex);
						}
					}

					// Top case: scrolled to the top, or the content fits inside the view.
					if (v.getScrollY() == 0
							|| v.getHeight() >= child.getMeasuredHeight() + v.getScrollY()) {	
						// 从顶部拉能加载
						if (canTop) {
							loadShowFromTopData(preindex);
						}
					}
				}
				// Returning false lets the ScrollView scroll normally.
				return false;
			}			
		});

		// The first page loads while a second thread checks whether page dbindex+1 has items; the
		// two run at the same time.
		loadShowFromBottomData(dbindex);
		// 判断下一页 是否能点
		new Thread(new Runnable(){
			@Override
			public void run() {
				boolean b=false;
				// This local ei shadows the field, so the probe does not change what run stores.
				EnquiriesInfo ei=bf.getEnquiriesList(String.valueOf(dbindex+1));
				if(ei!=null && ei.getEqLst()!=null && ei.getEqLst().size()>0){
					b=true;
				}
				
				Message msg=new Message();
				msg.what=0;
				Bundle bdl=new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler_sub.sendMessage(msg);
			}
		}).start();
	}
	
	// Both load methods work the same way; the direction comes only from the page number the
	// caller passes.
	private void loadShowFromBottomData(int tindex) {
		if(ediLst!=null){
			ediLst.clear();
		}
		showSuperDialog();
		
		iForThread=tindex; 
		Thread thread = new Thread(this);
		thread.start();
	}
	
	private void loadShowFromTopData(int tindex){
		if(ediLst!=null){
			ediLst.clear();
		}
		showSuperDialog();
		
		iForThread=tindex; 
		Thread thread = new Thread(this);
		thread.start();
	}

	// Looks up the tapped row's id by its view id. The list is not finished, so Back returns to
	// it.
	private View.OnClickListener tvListen = new View.OnClickListener() {
		public void onClick(View v) {
			if(clicked){
				Intent i=new Intent();
				Bundle bdl=new Bundle();
				bdl.putString("eqid", hmeqid.get(String.valueOf(v.getId())));
				i.putExtras(bdl);
				i.setClass(act,ReplyEnquiryActivity.class);
				act.startActivity(i);
			}
		}
	};	
	
	private void showData(List<EnquiriesDetailInfo> edis){
		int iNum=0;
		// Row ids run from 0 to size-1, so v.getId() in tvListen indexes hmeqid directly.
		tv_eqid = new LinearLayout[edis.size()];
		
		for(int i=0;i<edis.size();i++){
			final EnquiriesDetailInfo edi=edis.get(i);
			
			LinearLayout llOnePro2=new LinearLayout (act);
			llOnePro2.setBackgroundResource(R.layout.shap_bg_list);
			llOnePro2.setPadding(1, 1, 1, 1);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(50, 1));
			llp.topMargin =Util.getPxSizeFromStandDp(10, 1);
			llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
			llInfo.addView(llOnePro2,llp);
			
			tv_eqid[iNum] = llOnePro2;
			tv_eqid[iNum].setId(iNum);
			hmeqid.put(String.valueOf(iNum), edi.getCustomerServiceId());
			tv_eqid[iNum].setOnClickListener(tvListen);
			llOnePro2.setClickable(true);
			
			// 获得上下滑动事件
			llOnePro2.setOnTouchListener( new View.OnTouchListener() {
				// Per-row start point, recorded on ACTION_DOWN and compared on ACTION_UP.
				float x;
				float y;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float curX = event.getX();
					float curY = event.getY();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = curX;
						y = curY;
						break;
					case MotionEvent.ACTION_UP:
						// Example: DOWN at y 100 and UP at y 150 give y1 = 50, which is over 30,
						// so the previous page loads if canTop.
						float x1 = curX - x;
						float y1 = curY - y;
						// Read as (|dx| < 10 && nosc) || !bScTouch. A swipe down of more than 30px
						// loads the previous page; a swipe up loads the next one. Touch
						// listeners run before the click is dispatched, so clicked is already set
						// when tvListen reads it.
						if ((Math.abs(x1)) < 10 && nosc || !bScTouch) {
							
							if (y1 > 30) {
								clicked=false;
								if (canTop) {
									loadShowFromTopData(preindex);
								}
							} else{
								if (y1 < -30){
									clicked=false;
									if (canBottom) {
										loadShowFromBottomData(nextindex);
									}
								}
								else{
									clicked=true;
								}
							}
						}
						break;
					}
					// Not consuming the event lets the row's click listener run after this.
					return false;
				}
			});
		
			
			LinearLayout ll01=new LinearLayout(act);
			ll01.setOrientation(LinearLayout.VERTICAL);
			llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
			llOnePro2.addView(ll01,llp);

			LinearLayout ll0101=new LinearLayout(act);
			ll0101.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.getPxSizeFromStandDp(30, 1));
			ll01.addView(ll0101,llp);
			
			TextView tvdes = new TextView(act);
			tvdes.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			tvdes.setText(edi.getCaption());
			tvdes.setTextColor(Color.BLACK);
			tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
			ll0101.addView(tvdes,llp);
			
			LinearLayout ll0103=new LinearLayout(act);
			ll0103.setOrientation(LinearLayout.HORIZONTAL);
			llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(260, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			ll01.addView(ll0103,llp);
			
			TextView tvdate = new TextView(act);
			tvdate.setTextColor(Color.GRAY);
			tvdate.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
			llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			tvdate.setText(Util.getShowTimeNoSec(edi.getCreateDate()));
			ll0103.addView(tvdate,llp);
			
			ImageButton ibarrow = new ImageButton(act);
			ibarrow.setBackgroundResource(R.drawable.arrow3);
			llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
			llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
			llp.gravity=Gravity.CENTER;
			llOnePro2.addView(ibarrow,llp);
			
			iNum++;
		}
		
		// Reset so that, until the ScrollView is touched again, row swipes page without the
		// horizontal check.
		bScTouch = false;
	}
	
	private Handler handler_sub = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Bundle bdl=msg.getData();
				canBottom=bdl.getBoolean("rsl");
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Runs after every load, empty or not, so the progress dialog always closes.
			closeSuperDialog();
			showAfterRun();
		};
	};

	@Override
	public void run() {
		// If the result is null, ediLst stays as the cleared empty list, and showAfterRun takes
		// the empty branch.
		ei = bf.getEnquiriesList(String.valueOf(iForThread));
		if(ei!=null){
			ediLst=ei.getEqLst();
		}
		handler.sendEmptyMessage(0);
	}
	
	private void showAfterRun() {
		if (ediLst != null && ediLst.size() > 0) 
		{
			// Example: page 2 loads with items, so curindex is 2, nextindex 3 and preindex 1.
			llInfo.removeAllViews();
			hmeqid.clear();
			showData(ediLst);
			curindex = iForThread;
			nextindex = curindex + 1;
			preindex = curindex - 1;
			canTop = true;
		} else {		
			// An empty page keeps the old rows and indices, and only disables pulling up.
			canBottom = false;
		}

		// Showing page 0 gives preindex -1, which disables pulling down; any preindex of 0 or more
		// enables it.
		if (preindex > -1) {
			canTop = true;
		} else {
			preindex = -1;
			canTop = false;
		}
	}
	
	
}
