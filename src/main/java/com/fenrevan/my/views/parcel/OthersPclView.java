/*
 * Shows a paged list of parcels for one status code, with vertical swipes moving between pages and
 * a tap opening a parcel's detail screen. Construction builds a scroll view and starts a
 * background thread; that thread reads the page size, the status code from the launching intent
 * and the matching parcels, then messages a handler, which sets the title and back icon and
 * renders page 1. Each page is an in-memory slice of the full list, rebuilt by showPage and then
 * redrawn row by row. The scroll view's and rows' touch listeners share the paging fields, and a
 * row swipe clears a flag that keeps the following click from opening the detail screen.
 */
package com.fenrevan.my.views.parcel;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.OthersPclDetailActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.ParcelInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 其它状态的包裹列表页面的视图类
 */
@SuppressLint("ViewConstructor")
public class OthersPclView extends BizBaseView implements Runnable {

	/**
	 * Holds only the rows of the page on screen; showData empties it before drawing a new page.
	 */
	private LinearLayout llBody;
	/**
	 * Taken from the application's memory map when present; only its per-page count is read here.
	 */
	MoreHostParam apinfo;
	
	/**
	 * Full parcel list for the status; paging slices it in memory and never reloads it.
	 */
	List<ParcelInfo> piLst;
	
	/**
	 * Read from the "statuscode" intent extra; it picks the parcels and the title and is passed on
	 * to the detail screen.
	 */
	String pclstatus;
	
	ScrollView sc;
	
	/**
	 * Page count rounded up, for example 13 parcels at 6 per page gives 3; stays 0 when the list
	 * is null.
	 */
	int iMaxPageNum;
	/**
	 * One-based page now shown; preindex and nextindex are the pages a swipe up or down would
	 * load.
	 */
	int curindex =1;
	int preindex;
	int nextindex;
	/**
	 * Rows per page, replaced by the configured count when one is set.
	 */
	int iCnt=6;
	/**
	 * Counts move events since the last scroll-view release, so a plain tap (count 0) does not
	 * trigger paging there.
	 */
	private int ind =0;
	
	/**
	 * Whether a previous or next page may be loaded; the load methods keep them in step with
	 * curindex.
	 */
	boolean canTop=false;
	boolean canBottom=false;
	/**
	 * Maps a row's view id (its position on the page) to its package number; later pages overwrite
	 * the same keys.
	 */
	HashMap<String, String> hmpno =new HashMap<String, String>();
	
	/**
	 * Gates the row click listener: a row swipe sets it false so the click that follows is
	 * ignored.
	 */
	boolean clicked =true;
	/**
	 * Set when the content fits the view on the last page, which lets row swipes page even without
	 * a scroll-view touch.
	 */
	boolean nosc = false;
	/**
	 * Set by any scroll-view touch and cleared after each page is drawn; while false, row swipes
	 * page regardless of nosc.
	 */
	boolean bScTouch= false;

	/**
	 * 构造函数
	 * @param ac
	 */
	public OthersPclView(Activity ac) {
		super(ac);
		act = ac;
		// Field initializers, including handlerMain, have run by this point, so the thread started
		// here can post to the handler.
		initController();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		if(DgApplication.getInstance().getMemMapByKey("MoreHostParam") != null){
			apinfo = (MoreHostParam) DgApplication.getInstance().getMemMapByKey("MoreHostParam");
		}
		if(apinfo!=null
				&&apinfo.getCountInEachPage()!=null
				&&apinfo.getCountInEachPage().length()>0){
			// Parses the configured count; this runs on the background thread before any page is
			// sliced.
			iCnt = Integer.parseInt(apinfo.getCountInEachPage());
		}
		pclstatus = act.getIntent().getStringExtra("statuscode");
		setTitle();
		
		// The list is fetched by status on the background thread; rendering waits for the handler
		// message.
		piLst=bf.getParclesByStatusCode(pclstatus);
		oiPage = new ArrayList<ParcelInfo>();
		
		if(piLst!=null){
			// A remainder adds one page: 12 parcels at 6 give 2 pages, 13 give 3.
			if(piLst.size()%iCnt>0)
				iMaxPageNum =piLst.size()/iCnt+1;
			else
				iMaxPageNum =piLst.size()/iCnt;
		}
	}
	
	/**
	 * 初始化视图内的控件
	 */
	private void initController() {
		
		// The scroll view fills llMain and wraps llBody, so a page taller than the screen can
		// scroll.
		sc = new ScrollView(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc,llp);
		llBody = new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);
		
		// Loads the next page when a drag ends at the bottom and the previous one when it ends at
		// the top; returns false so normal scrolling still runs.
		sc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				bScTouch=true;
				switch(me.getAction()){
				case MotionEvent.ACTION_MOVE:
					ind++;
					break;
				}
				
				View view = ((ScrollView) arg0).getChildAt(0);
				
				// On the last page with content no taller than the view, ind is raised so even a
				// tap reaches the release checks below.
				if(arg0.getHeight()>=view.getMeasuredHeight()&&curindex==iMaxPageNum){
					nosc= true;
					ind++;
				}
				if (me.getAction() == MotionEvent.ACTION_UP&&ind>0) {
					ind =0;
					// 到达底部加载下一页，到达顶部加载上一页
					if (view.getMeasuredHeight() <= arg0.getScrollY()+ arg0.getHeight()&&view.getMeasuredHeight() > arg0.getHeight()&&canBottom) {
						loadFromBottomData(nextindex);
					}
					if (arg0.getScrollY() == 0&&canTop) {
						loadFromTopData(preindex);
					}
				}
				return false;
			}
		});
		
		// Runs run(): data loading happens off the constructing thread and the UI is built from
		// the handler.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * 初始化左侧图标的点击事件以及title
	 */
	private void initLeftRight() {
		// Titles over 19 characters get a rebuilt, fixed-width title view before the text is set.
		if(sTitle!=null&&sTitle.length()>19)
			reinitTitle();
		tvTitle.setText(sTitle);
		
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The back icon opens the parcels screen and finishes this one rather than just
				// returning.
				Intent intent = new Intent();
				intent.setClass(act,ParcelsActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
	}
	
	/**
	 * 设置title的view
	 */
	private void reinitTitle() {
		// Drops the old title and the right-hand view from the header and adds a 200dp-wide
		// centred bold title in their place.
		llHead.removeView(tvTitle);
		llHead.removeView(tvRight);
		tvTitle = new TextView(act);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.getPaint().setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin =Util.getPxSizeFromStandDp(2, 0);
		llp.gravity =Gravity.CENTER;
		llHead.addView(tvTitle,llp);
	}
	
	/**
	 * 初始化body里面区域的显示
	 */
	private void initBody() {
		// Always starts from page 1, which also sets the paging flags for that page.
		loadFromBottomData(1);
	}
	
	/**
	 * 展现body的数据
	 */
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}

	/**
	 * 展现具体数据
	 * @param ois
	 */
	LinearLayout[] tvPkgno;
	/**
	 * A null or empty page leaves the old rows in place; otherwise every row is rebuilt from
	 * scratch.
	 */
	private void showData(List<ParcelInfo> ois) {
		if (ois != null&& ois.size() > 0) {
			
			llBody.removeAllViews();
			
			int iNum = 0;
			tvPkgno = new LinearLayout[ois.size()];
			Iterator<ParcelInfo> ite = ois.iterator();
			while (ite.hasNext()) {
				final ParcelInfo pi = ite.next();
				
				final LinearLayout llOnePcl = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				llOnePcl.setOrientation(LinearLayout.HORIZONTAL);
				llBody.addView(llOnePcl,llp);
				llOnePcl.setClickable(true);
				
				tvPkgno[iNum] = llOnePcl;
				// Ids restart at 0 on each page, so the id only means something together with
				// hmpno.
				tvPkgno[iNum].setId(iNum);
				hmpno.put(String.valueOf(iNum), pi.getPackageNumber());
				tvPkgno[iNum].setOnClickListener(tvListen);
				
				// Tracks each row's press position to detect a vertical swipe, because the scroll
				// view may not see a swipe when there is nothing to scroll.
				llOnePcl.setOnTouchListener(new View.OnTouchListener() {
					float x;
					float y;
					@Override
					public boolean onTouch(View v, MotionEvent me) {
						float xTemp = me.getX();
						float yTemp = me.getY();
						switch (me.getAction()) {
						case MotionEvent.ACTION_DOWN:
							x = xTemp;
							y = yTemp;
							break;
						case MotionEvent.ACTION_UP:
							// The && binds tighter than ||, so the test reads (small horizontal
							// move && nosc) || !bScTouch. A downward drag over 30px loads the
							// previous page. An upward drag over 30px loads the next one.
							if (Math.abs(x - xTemp) < 10f&&nosc||!bScTouch) {
								// Y grows downward: press at 100 and release at 150 gives 50, over
								// 30, so the previous page loads; release at 60 gives -40 and the
								// next page loads.
								if(yTemp-y>30){
									clicked=false;
									if(canTop)
										loadFromTopData(preindex);
								}else if(yTemp-y<-30){
									clicked=false;
									if(canBottom)
										loadFromBottomData(nextindex);
								}else
									clicked =true;
							}
							break;
						}

						// Returning false lets the row's click listener still run after this
						// handler has set clicked.
						return false;
					}
				});
				
				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(290, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5,1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePcl.addView(ll01,llp);
				
				LinearLayout ll011 = new LinearLayout(act);
				ll011.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(ll011,llp);
				
				TextView tvname = new TextView(act);
				tvname.setText(pi.getPackageNumber());
				tvname.setGravity(Gravity.LEFT);
				tvname.setTextColor(Color.BLACK);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll011.addView(tvname,llp);
				
				LinearLayout llship = new LinearLayout(act);
				llship.setOrientation(LinearLayout.HORIZONTAL);
				llship.setBackgroundResource(R.drawable.bggraybtn);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0), Util.getPxSizeFromStandDp(24, 0));
				llp.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(50, 0);
				ll011.addView(llship,llp);

				ImageView ivship = new ImageView(act);
				// Exact matches pick the icon; any other name, null included, gets the express-air
				// icon.
				if ("Sea".equals(pi.getAltShipmentTypeName())) {
					ivship.setBackgroundResource(R.drawable.iconsea);
				} else if ("Economy Air".equals(pi.getAltShipmentTypeName())) {
					ivship.setBackgroundResource(R.drawable.iconecnmair);
				} else if ("Special Air".equals(pi.getAltShipmentTypeName())) {
					ivship.setBackgroundResource(R.drawable.iconspecair);
				} else {
					ivship.setBackgroundResource(R.drawable.iconexpair);
				}
				
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(16, 0), Util.getPxSizeFromStandDp(16, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(8, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llship.addView(ivship,llp);
				showVLine(llship);
				
				TextView tvnameval = new TextView(act);
				tvnameval.setText(pi.getAltShipmentTypeName());
				tvnameval.setTextColor(Color.GRAY);
				tvnameval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(10, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llship.addView(tvnameval,llp);
				
				LinearLayout ll012 = new LinearLayout(act);
				ll012.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(2, 1);
				ll01.addView(ll012,llp);
				
				TextView tvcr = new TextView(act);
				tvcr.setText("Created");
				tvcr.setGravity(Gravity.LEFT);
				tvcr.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcr,llp);
				
				TextView tvcrval = new TextView(act);
				tvcrval.setText(Util.getShowTimeNoSec(pi.getCreateDate()));
				tvcrval.setGravity(Gravity.RIGHT);
				tvcrval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcrval,llp);
				
				LinearLayout ll013 = new LinearLayout(act);
				ll013.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(ll013,llp);
				
				TextView tvsho = new TextView(act);
				tvsho.setText("Ship Out");
				tvsho.setGravity(Gravity.LEFT);
				tvsho.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvsho,llp);
				
				TextView tvshoval = new TextView(act);
				tvshoval.setText(Util.getShowTimeNoSec(pi.getShippedDate()));
				tvshoval.setGravity(Gravity.RIGHT);
				tvshoval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvshoval,llp);
				
				LinearLayout ll014 = new LinearLayout(act);
				ll014.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				ll01.addView(ll014,llp);
				
				TextView tveta = new TextView(act);
				tveta.setText("ETA");
				tveta.setGravity(Gravity.LEFT);
				tveta.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll014.addView(tveta,llp);
				
				TextView tvetaval = new TextView(act);
				tvetaval.setText(Util.getShowTimeNoSec(pi.getPackageEtaDate()));
				tvetaval.setGravity(Gravity.RIGHT);
				tvetaval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll014.addView(tvetaval,llp);
				
				LinearLayout ll015 = new LinearLayout(act);
				ll015.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(ll015,llp);
				
				TextView tvcw = new TextView(act);
				tvcw.setText("Chargeable Weight");
				tvcw.setGravity(Gravity.LEFT);
				tvcw.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll015.addView(tvcw,llp);
				
				TextView tvcwval = new TextView(act);
				// The weight is shown as given with "KG" appended.
				tvcwval.setText(pi.getChargeWeight()+"KG");
				tvcwval.setGravity(Gravity.RIGHT);
				tvcwval.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				ll015.addView(tvcwval,llp);
				
				iNum++;
				// A separator follows every row, the last one included.
				showLine(llBody);
			}
			
			// Cleared after drawing so row swipes work until the scroll view is touched again.
			bScTouch =false;
		}
	}
	
	/**
	 * 上一页
	 * @param tindex
	 */
	private void loadFromTopData(int tindex) {
		// Going back from page 2 to 1: preindex becomes 0, so it is held at 1 and canTop turns
		// off; nextindex is 2.
		showPage(tindex);
		
		curindex = tindex;
		preindex = curindex-1;
		nextindex = curindex +1;
		
		if(preindex>0){
			canTop=true;
		}else{
			preindex=1;
			canTop=false;
		}
		// canBottom is only ever switched on here; loadFromBottomData is what turns it off.
		if(curindex<iMaxPageNum)
			canBottom=true;
	}
	
	/**
	 * 下一页
	 * @param tindex
	 */
	private void loadFromBottomData(int tindex) {
		// With 3 pages, loading page 3 makes nextindex 4, which is capped at 3 with canBottom off,
		// while preindex is 2 and canTop is on.
		showPage(tindex);
		
		curindex = tindex;
		nextindex = curindex +1;
		preindex = curindex-1;
		
		if(nextindex<=iMaxPageNum){
			canBottom= true;
		}else{
			nextindex=iMaxPageNum;
			canBottom= false;
		}
		if(curindex>1)
			canTop=true;
	}
	
	/**
	 * Slices the page into oiPage and then redraws it; both load methods go through here before
	 * changing curindex.
	 */
	private void showPage(int ip) {
		getPageDataByNoFromList(ip);
		showData(oiPage);
	}
	
	/**
	 * 设置title
	 */
	String sTitle;
	/**
	 * Only four status codes set a title; for any other code sTitle stays null.
	 */
	private void setTitle(){
		if ("PendingReply".equals(pclstatus)) {
			sTitle = "Pending Reply";
		} else if ("Packing".equals(pclstatus)) {
			sTitle = "Packing";
		} else if ("Pending2ndPayment".equals(pclstatus)) {
			sTitle = "Pending Payment";
		} else if ("Acknowledge".equals(pclstatus)) {
			sTitle = "Acknowledge";
		}
	}
	
	List<ParcelInfo> oiPage;
	/**
	 * Page 2 at 6 per page with 13 parcels gives iMin 7 and iMax 12, so indices 6 to 11 are
	 * copied; page 3 copies only index 12.
	 */
	private void getPageDataByNoFromList(int pageindex) {
		if (piLst != null) {
			if (oiPage != null)
				oiPage.clear();
			
			int iMin = (pageindex - 1) * iCnt + 1;
			int iMax ;
			if(iCnt*pageindex>piLst.size())
				 iMax=piLst.size();
			else
				 iMax=pageindex*iCnt;
			int icount =0;
			
			Iterator<ParcelInfo> ite = piLst.iterator();
			while (ite.hasNext()) {
				ParcelInfo oi =ite.next();
				// Compares the 0-based position with the 1-based bounds, hence iMin-1.
				if(iMin-1<=icount&&icount<iMax)
					oiPage.add(oi);
				icount++;
			}
		}
	}
	
	private View.OnClickListener tvListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(clicked){
				// Looks up the package number by the row's id within the current page.
				String pno = hmpno.get(String.valueOf(v.getId()));
				toDetailActivity(pno);
			}
		}
	};
	
	/**
	 * 点击某一个包裹，进入该包裹详情页面
	 * @param oid
	 */
	private void toDetailActivity(String oid) {
		// The package number goes in a bundle under "pkgno" and the status code as a separate
		// extra; this screen stays open underneath.
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("pkgno", oid);
		intent.putExtras(bdl);
		intent.putExtra("statuscode", pclstatus);
		intent.setClass(act,OthersPclDetailActivity.class);
		act.startActivity(intent);
	}
	
	/**
	 * 处理来自发送消息处的信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The title is set before the body is drawn, and both rely on initData having
			// finished.
			initLeftRight();
			refreshBody();
		}
	};
	
	@Override
	public void run() {
		// initData must complete before the message is sent, since page building reads piLst, iCnt
		// and iMaxPageNum.
		initData();
		handlerMain.sendEmptyMessage(0);
	}

}
