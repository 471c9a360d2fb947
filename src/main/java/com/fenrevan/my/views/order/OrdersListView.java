/*
 * Shows one page of the orders whose status arrives in the activity's "status" extra, and lets the
 * user move between pages by swiping rows or scrolling past an end. The constructor shows a dialog
 * and starts a thread that runs run(). There, initData reads the page size and the order list and
 * counts the pages, and setTitle picks the heading. A message to handler then builds the views on
 * the handler's thread. loadFromBottomData and loadFromTopData draw a page through showPage and
 * update curindex, preindex, nextindex, canTop and canBottom, which the touch listeners read to
 * choose the next page. Tapping a row looks up its order id in hmoid and opens a detail activity.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.order.ProcessOrderDetailActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class OrdersListView extends BizBaseView implements Runnable {
	MoreHostParam apinfo;

	List<OrderInfo> oilst;
	String odrstatus;
	LinearLayout llProducts;
	ScrollView sc;
	// Maps a row's view id, as a string, to that row's order id. It is cleared for each page and
	// refilled by showData, so the keys 0, 1, 2… repeat from page to page.
	HashMap<String, String> hmoid = new HashMap<String, String>();
	// Set by each row's touch listener on ACTION_UP, which runs before the row's click listener,
	// so a vertical swipe of more than 30 px stops the detail click.
	boolean clicked=true;
	// Becomes true once the last page fits entirely inside the scroll view; nothing here resets
	// it.
	boolean nosc=false;
	// Set by any touch on the scroll view and reset after each page is drawn; while it is false,
	// row swipes change page without the horizontal drift check.
	boolean bScTouch=false;
	String sTitle;
	LinearLayout[] tv_ono;
	private OnClickListener tvListen = new OnClickListener() {
		public void onClick(View v) {
			if (clicked) {
				String oid = hmoid.get(String.valueOf(v.getId()));
				toDetailActivity(oid);
			}

		}
	};
	ProgressDialog pd;
	int iForThread;
	public OrdersListView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}
	
	List<OrderInfo> oiPage;
	int curindex=1;
	int preindex;
	int nextindex;
	// Orders per page: 6 unless MoreHostParam supplies a count.
	int iCnt =6;
	private int ind = 0;
	// Whether a previous or next page may be loaded; the paging methods set them and the touch
	// listeners read them.
	boolean canTop = false, canBottom = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeSuperDialog();
			initLeftRight();
			initBody();
		}
	};
	
	

	int iMaxPageNum;
	private void initData() {
		if(DgApplication.getInstance().getMemMapByKey("MoreHostParam")!=null)
		apinfo = (MoreHostParam) DgApplication.getInstance().getMemMapByKey(
				"MoreHostParam");
		// A non-numeric count makes parseInt throw on the worker thread.
		if(apinfo !=null&&apinfo.getCountInEachPage()!=null&&apinfo.getCountInEachPage().length()>0)
		iCnt=Integer.parseInt(apinfo.getCountInEachPage());

		odrstatus = act.getIntent().getStringExtra("status");
		oilst = bf.getOrdersByStatus(odrstatus);
		oiPage=new ArrayList<OrderInfo>();
		if(oilst!=null){
			// Ceiling of size / iCnt: 13 orders at 6 per page gives 13/6+1 = 3 pages. An empty
			// list gives 0, and a null list leaves iMaxPageNum at 0.
			if(oilst.size()%iCnt>0){
				iMaxPageNum=oilst.size()/iCnt+1;
			}else{
				iMaxPageNum=oilst.size()/iCnt;
			}
		}
	}

	private void initController() {
		showSuperDialog();
		// Loading runs off the constructing thread; the dialog stays up until handleMessage closes
		// it.
		Thread thread = new Thread(this);
		thread.start();

	}
	
	private void initLeftRight() {
		tvTitle.setText(sTitle);
		ivIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, OrdersCatalogActivity.class);
				act.startActivity(intent);
				// Finishing means this screen is not left underneath the catalog.
				act.finish();
			}
		});
	}

	private void initBody() {
		initOrders();
	}

	private void initOrders() {
		sc = new ScrollView(act);
		llp = new LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		llMain.addView(sc, llp);

		llProducts = new LinearLayout(act);
		llProducts.setBackgroundResource(R.layout.shap_bg_list);
		llProducts.setPadding(1, 1, 1, 1);
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llProducts.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llProducts, llp);
		
		
		
		// Pages on a scroll gesture that ends at the top or bottom edge. ind counts move events,
		// so a plain tap does not change page.
		sc.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				bScTouch=true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:// 移动
					ind++;
					break;
				default:
					break;
				}

				View view = ((ScrollView) v).getChildAt(0); 
				
				// When the last page fits without scrolling, no move events arrive, so ind is
				// raised here to let the next ACTION_UP be handled.
				if (v.getHeight() >= view.getMeasuredHeight()&&curindex==iMaxPageNum) { 
					nosc=true;
					ind++;
					
				}
				if (event.getAction() == MotionEvent.ACTION_UP&&ind>0) { 
					ind=0;
					// scrolled to the bottom: load the next page
					if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()&&view.getMeasuredHeight()>v.getHeight()&&canBottom) { 
						loadFromBottomData(nextindex);
					}
					// scrolled to the top: load the previous page
					if ((v.getScrollY() ==0|| v.getHeight() >= sc.getMeasuredHeight() + v.getScrollY())&&canTop) { 
						loadFromTopData(preindex);
					}
				}
				// Returning false leaves the scrolling itself to the ScrollView.
				return false;
			}
		});
		
		
		// The first page is drawn through the bottom path so that nextindex and canBottom are set
		// up for page 1.
		loadFromBottomData(1);

	}

	
	
	// Draws page tindex and updates the indices after a move to an earlier page.
	private void loadFromTopData(int tindex){
			
			showPage(tindex);
			curindex=tindex;
			preindex=curindex-1;
			nextindex=curindex+1;
			
			if(preindex>0){
				canTop=true;	
			}else{
				// Page 1 has no earlier page, so preindex is held at 1 and canTop is cleared.
				preindex=1;
				canTop=false;
			}
			
			// canBottom is only ever set here, never cleared.
			if(curindex<iMaxPageNum){
				canBottom=true;
			}
	}
	
	private void loadFromBottomData(int tindex){
		showPage(tindex);
		curindex=tindex;
		
		nextindex=curindex+1;
		preindex=curindex-1;
		
		// With 3 pages, showing page 3 gives nextindex 4 > 3, so nextindex is clamped to 3 and
		// canBottom is cleared; showing page 1 gives nextindex 2 and canBottom true. With 0 pages,
		// nextindex becomes 0.
		if(nextindex<=iMaxPageNum){
			canBottom=true;
		}else{
			nextindex=iMaxPageNum;
			canBottom=false;
		}
		
		// canTop is only set here; on page 1 it keeps its earlier value.
		if(curindex>1){
			canTop=true;
		}
	}
	
	private void showPage(int pageIndex){
		getPageDataByNoFromList(pageIndex);
		showData(oiPage);
	}
	
	private void showData(List<OrderInfo> ois){
		if(ois!=null){
			// Rows of the previous page are removed before this page's rows are added.
			llProducts.removeAllViews();
		
			int iNum = 0;
			tv_ono = new LinearLayout[ois.size()];
			// getting orderInfo
			for (int i=0;i<ois.size();i++) {
				OrderInfo oi = ois.get(i);
				LinearLayout llOnePro2 = new LinearLayout(act);
				llp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
				llProducts.addView(llOnePro2, llp);
				llOnePro2.setClickable(true);

				tv_ono[iNum] = llOnePro2;
				// the row's view id is the key of its order id in hmoid
				tv_ono[iNum].setId(iNum);
				hmoid.put(String.valueOf(iNum), oi.getOrderId());
				tv_ono[iNum].setOnClickListener(tvListen);
				
				llOnePro2.setOnTouchListener(new OnTouchListener() {
					float x;
					float y;
					public boolean onTouch(View v, MotionEvent event) {
						float x_, y_;
						x_ = event.getX();
						y_ = event.getY();
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							x = x_;
							y = y_;
							break;
						case MotionEvent.ACTION_MOVE:
							break;
						case MotionEvent.ACTION_UP:
							// && binds before ||, so this reads: drift under 20 px and nosc, or no
							// scroll-view touch since the last draw.
							if (Math.abs(x - x_) < 20&&nosc||!bScTouch) {
								// Screen y grows downward. A finger that moves down more than 30
								// px loads the previous page, one that moves up more than 30 px
								// loads the next page, and anything shorter counts as a tap.
								if (y_ - y > 30) {
									clicked=false;
									if(canTop)
									loadFromTopData(preindex);
								} else if (y_ - y < -30){
									clicked=false;
									if(canBottom)
									loadFromBottomData(nextindex);
								} else {
									clicked=true;
								}
							}
							break;
						}

						// Returning false lets the click listener still run after this handler.
						return false;
					}
				});
				
				ImageView ivPro = new ImageView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(60, 0),
						Util.getPxSizeFromStandDp(60, 0));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llOnePro2.addView(ivPro, llp);
				ivPro.setImageResource(R.drawable.defaultimg);
				// The default image shows until the loader calls back; a drawable returned at once
				// is used straight away.
				Drawable drawable = NetUtil.asyncImageLoader
						.loadDrawable(oi.getProductImage(),
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl, ImageView iv) {
										if (imageDrawable != null) {
											iv.setImageDrawable(imageDrawable);
										} else {
											iv.setImageResource(R.drawable.defaultimg);
										}
									}
								}, ivPro);

				if (drawable != null)
					ivPro.setImageDrawable(drawable);

				LinearLayout llOnePro21M = new LinearLayout(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity=Gravity.CENTER_VERTICAL;
				llOnePro21M.setOrientation(LinearLayout.VERTICAL);
				llOnePro2.addView(llOnePro21M, llp);
				
				LinearLayout ll0201 = new LinearLayout(act);
				ll0201.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llOnePro21M.addView(ll0201, llp);

				TextView tvdes = new TextView(act);
				llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tvdes.setText(oi.getOrderNumber());
				tvdes.setTextColor(Color.BLACK);
				tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				ll0201.addView(tvdes, llp);
				
				
				// Only Processing rows get a red badge with the order's own status; only
				// OrderInParcel rows get the shipment box.
				if("Processing".equals(odrstatus)){
					TextView tvship=new TextView(act);
					llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					llp.gravity=Gravity.CENTER_VERTICAL;
					llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
					tvship.setBackgroundColor(getResources().getColor(R.color.txtred));
					tvship.setPadding(5, 0, 5, 0);
					
					tvship.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
					tvship.setGravity(Gravity.CENTER_VERTICAL);
					tvship.setTextColor(Color.WHITE);
					tvship.setText(oi.getOrderStatus());
					ll0201.addView(tvship, llp);
					
				}else
				if("OrderInParcel".equals(odrstatus)){
					
					LinearLayout llship = new LinearLayout(act);
					llship.setOrientation(LinearLayout.HORIZONTAL);
					llship.setBackgroundResource(R.drawable.bggraybtn);
					llp = new LayoutParams(Util.getPxSizeFromStandDp(110, 0),
							Util.getPxSizeFromStandDp(24, 0));
					llp.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
					llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
					ll0201.addView(llship, llp);
					
					ImageView ivship = new ImageView(act);
					String shiptxt=oi.getAltShipmentTypeName();
					// Sea, Economy Air and Special Air have their own icons; any other value, null
					// included, gets iconexpair.
					if("Sea".equals(shiptxt)){
					ivship.setBackgroundResource(R.drawable.iconsea);
					}else
					if("Economy Air".equals(shiptxt)){
					ivship.setBackgroundResource(R.drawable.iconecnmair);
					}else
					if("Special Air".equals(shiptxt)){
					ivship.setBackgroundResource(R.drawable.iconspecair);
					}else {
					ivship.setBackgroundResource(R.drawable.iconexpair);
					}
					
					llp = new LayoutParams(Util.getPxSizeFromStandDp(15, 0),
							Util.getPxSizeFromStandDp(15, 0));
					//可以设置横向、纵向的margin。  
					llp.gravity = Gravity.CENTER_VERTICAL;
					llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
					llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
					llship.addView(ivship, llp);
					
					
					
					showVLine(llship);
					TextView tvnameval=new TextView(act);
					tvnameval.setText(shiptxt);
					tvnameval.setTextColor(Color.GRAY);
					tvnameval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					tvnameval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(8, 0));
					llp = new LayoutParams(LayoutParams.MATCH_PARENT,
							Util.getPxSizeFromStandDp(20, 0));
					llp.gravity = Gravity.CENTER_VERTICAL;
					llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
					llship.addView(tvnameval, llp);
				}
					
				// The icon view is always added so the layout stays the same; it gets the
				// insurance image only when getInsured() is "Y".
				ImageView ivInsure = new ImageView(act);
				llp = new LayoutParams(Util.getPxSizeFromStandDp(15, 0),
						Util.getPxSizeFromStandDp(15, 0));
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				ll0201.addView(ivInsure, llp);
				if("Y".equals(oi.getInsured())){
					ivInsure.setBackgroundResource(R.drawable.insurance);
				}

				TextView tv02 = new TextView(act);
				llp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				tv02.setText(oi.getProductName());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
				llOnePro21M.addView(tv02, llp);
				
				iNum++;
				// A separator line follows each row.
				showLine(llProducts);
			}
			// Clearing this lets row swipes on the new page act before the scroll view is touched
			// again.
			bScTouch=false;
		}

	}

	// Maps the status code to the heading text; a status with no match leaves sTitle null.
	private void setTitle(){
		if("PendingReply".equals(odrstatus)){
			sTitle ="Pending Reply";
		}else
		if("Processing".equals(odrstatus)){
			sTitle ="Processing";
		}else
		if("Purchasing".equals(odrstatus)){
			sTitle ="Purchasing";
		}else
		if("OrderPlaced".equals(odrstatus)){
			sTitle ="Order Placed";
		}else
		if("OrderInParcel".equals(odrstatus)){
			sTitle ="Order In Parcel";
		}else
		if("Cancelled".equals(odrstatus)){
			sTitle ="Cancelled";
		}else
		if("Completed".equals(odrstatus)){
			sTitle ="Completed";
		}
	}
	
	
	private void toDetailActivity(String oid){
		Intent intent = new Intent();
		Bundle bdl=new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		// sTitle is "Processing" only for that status, so only those orders open
		// ProcessOrderDetailActivity.
		if("Processing".equals(sTitle)){
			intent.setClass(act, ProcessOrderDetailActivity.class);
		}else{
			intent.setClass(act, OtherOrderDetailActivity.class);
		}
		act.startActivity(intent);
	}
	
	// fills oiPage with the orders of the given 1-based page
	private void getPageDataByNoFromList(int pageindex){
		// With no list, oiPage keeps its contents and hmoid is not cleared.
		if(oilst==null)
			return;
		if(oiPage!=null)oiPage.clear();
		hmoid.clear();
		int iMin,iMax,icount=0;
			// For page 3 at 6 per page with 13 orders: iMin = 13 and iMax = 13, since 18 exceeds
			// 13, so only index 12 is copied. A page past the end gives iMax below iMin and an
			// empty page.
			iMin=(pageindex-1)*iCnt+1;
			if(iCnt*pageindex>oilst.size()){
				iMax=oilst.size();
			}else
				iMax=pageindex*iCnt;
		for(int i=0;i<oilst.size();i++){
			OrderInfo oi=oilst.get(i);
			if(iMin-1<=icount&&icount<iMax){
				oiPage.add(oi);	
			}
			icount++;
		}
	}
	
	// Runs on the worker thread and does no view work itself; the empty message passes control to
	// handler.
	public void run() {
		initData();
		setTitle();
		handler.sendEmptyMessage(0);

	}

}
