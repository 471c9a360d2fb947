/*
 * Shows a paged, scrollable list of the orders whose status comes from the launching intent's
 * "status" extra. The constructor shows a dialog and starts a thread that runs run(), which loads
 * the page size and orders and then messages the handler; the handler closes the dialog and builds
 * the header and list. Pages are 1-based: loadFromBottomData and loadFromTopData render a page
 * through showPage and update curindex, preindex, nextindex, canTop and canBottom. The scroll and
 * row touch listeners read those fields to decide whether a drag may load the previous or next
 * page. Tapping a row opens the detail screen for its order id.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.ReplyOrderDetailActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.data.MoreHostParam;
import com.fenrevan.my.data.OrderInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class PendingView extends BizBaseView implements Runnable 
{
	LinearLayout llProducts;    //显示所有的产品
	// Maps a row's view id, as a string, to the order id shown in that row; showData numbers rows
	// from 0 on every page, so each render overwrites the entries for the ids it reuses.
	HashMap<String, String> hmoid = new HashMap<String, String>();
	// curindex is the page on screen; preindex and nextindex are the pages a drag loads.
	// loadFromTopData keeps preindex at least 1 and loadFromBottomData keeps nextindex at most
	// iMaxPageNum.
	int curindex = 1, preindex, nextindex;

	// Page count rounded up; it stays 0 when no order list was returned.
	int iMaxPageNum;  /* 控制分页时的最大页 */
	List<OrderInfo> oilst; 
	List<OrderInfo> oiPage;
	String sTitle, odrstatus; /* odrstatus为本页查看的订单的状态 */

	// Orders per page; replaced in initData by the MoreHostParam count when one is present.
	int iCnt = 6;
	// Counts touch-downs on the scroll view; an ACTION_UP only tries a page change while it is
	// above 0, and then resets it.
	private int index = 0;
	MoreHostParam apinfo;
	// clicked gates the row click listener and is cleared by a row drag of more than 30 px; nosc
	// is set once the last page fits without scrolling; bScTouch records that the scroll view saw
	// a touch since the last render.
	boolean canTop = false, canBottom = false, clicked = true, nosc = false, bScTouch = false;
	
	private View.OnClickListener tvListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			// A row's touch listener runs on ACTION_UP before the click is delivered, so a drag
			// that changed page has already set clicked to false here.
			if (clicked) 
			{
				String oid = hmoid.get(String.valueOf(v.getId()));
				toDetailActivity(oid);
			}
		}

	};

	// Created with no looper argument, so handleMessage runs on the thread that constructed the
	// view, and the UI is built there after run() finishes on the worker thread.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			closeSuperDialog();
			initLeftRight();
			initBody();
		}
		
	};
	
	public PendingView(Activity activity) 
	{
		super(activity);
		act = activity; 
		initController();
	}

	private void initData() 
	{
		// The cached host parameters may be absent; without them the default of 6 rows per page
		// stays.
		if (DgApplication.getInstance().getMemMapByKey("MoreHostParam") != null)
			apinfo = (MoreHostParam) DgApplication.getInstance().getMemMapByKey("MoreHostParam");
		if (apinfo != null && 
				apinfo.getCountInEachPage() != null && 
				apinfo.getCountInEachPage().length() > 0)
			iCnt = Integer.parseInt(apinfo.getCountInEachPage());

		odrstatus = act.getIntent().getStringExtra("status");
		oilst = bf.getOrdersByStatus(odrstatus);
		oiPage = new ArrayList<OrderInfo>();
		// Ceiling division: with 13 orders and 6 per page, 13 / 6 = 2, plus 1 for the remainder,
		// gives 3 pages.
		if (oilst != null)
			iMaxPageNum = oilst.size() / iCnt + (oilst.size() % iCnt > 0 ? 1 : 0);
	}
		
	private void initController() 
	{
		// The dialog stays up until the handler runs and closes it before building the views.
		showSuperDialog();
		Thread thread = new Thread(this);
		thread.start();
	}
	
	private void initLeftRight() 
	{
		tvTitle.setText(sTitle);
		
		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(act, OrdersCatalogActivity.class);
				act.startActivity(intent);
				// The current activity is finished, so going back from the catalog does not return
				// to this list.
				act.finish();
			}
			
		});
	}

	private void initBody() 
	{
		initOrders();
	}
		
	@SuppressWarnings("deprecation")
	private void initOrders() 
	{
		ScrollView sc = new ScrollView(act);
		// The list sits in a scroll view of fixed standard width, centred in llMain.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		llMain.addView(sc, llp);
		
		llProducts = new LinearLayout(act);
		llProducts.setBackgroundResource(R.layout.shap_bg_list);
		llProducts.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llProducts.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llProducts, llp);

		// The listener returns false, so the scroll view still scrolls as usual.
		sc.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				/**标记滚动区域已被触摸，按下时计数*/
				bScTouch = true;
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_DOWN:
					index += 1;
					break;
				}

				/**控制最后一页的切换*/
				ScrollView scrollView = (ScrollView) v;
				View linearLayout = scrollView.getChildAt(0);
				// When the content fits in the viewport on the last page, nosc lets row drags
				// change page, and index is raised so the next ACTION_UP is acted on.
				if ( v.getHeight( ) >= linearLayout.getMeasuredHeight() )
					if ( curindex == iMaxPageNum ) {nosc = true; index += 1; }

				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) 
				{
					index = 0;
					// The next page loads only when scrolled to the bottom of content taller than
					// the viewport; the previous page loads when at the top or when the content
					// fits. Each also needs its flag.
					if (linearLayout.getMeasuredHeight() <= 
							v.getScrollY() + v.getHeight() &&
							linearLayout.getMeasuredHeight() > 
							v.getHeight() && canBottom) 
					{
						loadFromBottomData(nextindex);
					}
					if ((v.getScrollY() == 0 || v.getHeight() >= linearLayout
							.getMeasuredHeight() + v.getScrollY()) && canTop) 
					{
						loadFromTopData(preindex);
					}
				}
				return false;
			}
		});
		// The first page is rendered at once; with no orders iMaxPageNum is 0, so nextindex
		// becomes 0 and canBottom false.
		loadFromBottomData(1);
	}


	private void setTitle() 
	{
		sTitle = "Pending Reply";
	}

	// Opens the reply detail screen with the order id under the "oid" extra; this activity stays
	// open beneath it.
	private void toDetailActivity(String oid) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		intent.setClass(act, ReplyOrderDetailActivity.class);
		act.startActivity(intent);
	}
	
	// Example with 3 pages: loadFromTopData(1) shows page 1, sets preindex back to 1 with canTop
	// false, and enables canBottom since 1 < 3. canBottom is only ever set here, never cleared.
	private void loadFromTopData(int tindex) {
		showPage(tindex);
		curindex = tindex;
		preindex = curindex - 1;
		nextindex = curindex + 1;
		if (preindex > 0) {
			canTop = true;
		} else {
			preindex = 1;
			canTop = false;
		}
		if (curindex < iMaxPageNum) {
			canBottom = true;
		}
	}

	private void loadFromBottomData(int tindex) 
	{
		showPage(tindex);
		curindex = tindex;
		nextindex = curindex + 1;
		preindex = curindex - 1;
		// Example with 3 pages: loadFromBottomData(3) gives nextindex 4, which is pulled back to 3
		// with canBottom false, while canTop turns on because 3 > 1. canTop is never cleared here.
		if (nextindex <= iMaxPageNum) {
			canBottom = true;
		} else {
			nextindex = iMaxPageNum;
			canBottom = false;
		}
		if (curindex > 1) {
			canTop = true;
		}
	}

	// showData replaces the rows with the page's rows.
	private void showPage(int pageIndex) 
	{
		// With no order list, oiPage stays empty and the list is simply cleared.
		getPageDataByNoFromList(pageIndex);
		showData(oiPage);
	}
	
	// Rows of the current page, indexed by the same number used as each row's id.
	LinearLayout[] tv_ono;

	@SuppressLint({ "ClickableViewAccessibility", "NewApi", "ClickableViewAccessibility" })
	private void showData(List<OrderInfo> ois) 
	{
		if (ois != null) 
		{	
			// Rows of the previous page are dropped before the new ones are added.
			llProducts.removeAllViews();
			int iNum = 0;
			tv_ono = new LinearLayout[ois.size()];
			for (int i = 0; i < ois.size(); i++)
			{
				final OrderInfo oi = ois.get(i);
				
				final LinearLayout llOnePro2 = new LinearLayout(act);
				llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				llProducts.addView(llOnePro2, llp);
				llOnePro2.setClickable(true);
				// The row id is its position on this page, 0 for the first row, and tvListen uses
				// it as the hmoid key.
				tv_ono[iNum] = llOnePro2;
				tv_ono[iNum].setId(iNum);
				hmoid.put(String.valueOf(iNum), oi.getOrderId());
				tv_ono[iNum].setOnClickListener(tvListen);
				/** 手势检测*/
				llOnePro2.setOnTouchListener(new OnTouchListener()
				{
					// Down position of the current gesture, compared on ACTION_UP to tell a tap
					// from a vertical drag.
					float x, y;
					
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						float tx = event.getX();
						float ty = event.getY();
						switch (event.getAction()) 
						{
						case MotionEvent.ACTION_DOWN:
							x = tx;
							y = ty;
							break;
						// Acts only if the finger moved under 10 px sideways on a page marked by
						// nosc, or if the scroll view recorded no touch since this page was
						// rendered.
						case MotionEvent.ACTION_UP:
							/**控制最后一页的切换*/
							if ((Math.abs(x - tx) < 10 && nosc) || !bScTouch) 
							{
								// Dragging down more than 30 px goes back a page and suppresses
								// the click. Dragging up more than 30 px goes forward a page and
								// suppresses it. Anything smaller re-enables clicks.
								if ((ty - y) > 30) 
								{
									clicked = false;
									if (canTop) { loadFromTopData(preindex); }
								} else if ((ty - y) < -30) {
									clicked = false;
									if (canBottom) { loadFromBottomData(nextindex); }
								} else {
									clicked = true;
								}
							}
							break;
						}
						// Returning false leaves the event to the row's click handling, which
						// checks clicked.
						return false;
					}
				});
				

				
				/* 产品图片 */
				ImageView ivPro = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(60, 1));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llOnePro2.addView(ivPro, llp);
				// The default image shows first. A drawable returned by loadDrawable is shown at
				// once, and the callback sets the loaded image, or the default when none comes
				// back.
				ivPro.setImageResource(R.drawable.defaultimg);

				Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
					oi.getProductImage(), 
					new AsyncImageLoader.ImageCallback() 
					{
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv)
						{
							if (imageDrawable != null)
								iv.setImageDrawable(imageDrawable);
							else
								iv.setImageResource(R.drawable.defaultimg);
						}

					},ivPro
				);
				if (drawable != null) 
					ivPro.setImageDrawable(drawable);
				
				/* 产品 订单号 名称 */
				LinearLayout llOnePro21M = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llOnePro21M.setOrientation(LinearLayout.VERTICAL);
				llOnePro2.addView(llOnePro21M, llp);
				
				LinearLayout ll0201 = new LinearLayout(act);
				ll0201.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llOnePro21M.addView(ll0201, llp);
				
				TextView tvdes = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvdes.setText(oi.getOrderNumber());
				tvdes.setTextColor(Color.BLACK);
				tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				ll0201.addView(tvdes, llp);
				
				TextView tvship = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				tvship.setBackgroundColor(getResources().getColor(R.color.txtgreen));
				tvship.setPadding(5, 0, 5, 0);
				tvship.setText(oi.getOrderStatus());
				tvship.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tvship.setGravity(Gravity.CENTER_VERTICAL);
				tvship.setTextColor(Color.WHITE);
				ll0201.addView(tvship, llp);
				
				ImageView ivInsure = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				ll0201.addView(ivInsure, llp);
				// The insurance icon appears only for an exact "Y"; other values leave the 20 dp
				// slot empty.
				if ("Y".equals(oi.getInsured()))
					ivInsure.setBackgroundResource(R.drawable.insurance);
				
				TextView tv02 = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv02.setText(oi.getProductName());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
				llOnePro21M.addView(tv02, llp);

				iNum++;				
				showLine(llProducts);
			}
			// Clears the scroll-touch mark so row drags on the new page can change page before the
			// scroll view is touched again.
			bScTouch = false;
		}
	}
	
	private void getPageDataByNoFromList(int pageindex) 
	{
		if (oilst != null) 
		{
			if ( oiPage != null ) oiPage.clear();
			
			// Page bounds are 1-based and inclusive: with 13 orders and 6 per page, page 3 gives
			// iMin 13 and iMax 13, so only the order at index 12 is kept. A page past the end
			// yields an empty list.
			int iMin = iCnt * (pageindex-1) + 1;
			int iMax = (iCnt * pageindex) > oilst.size() ? oilst.size() : (iCnt * pageindex);
			int icount = 0;

			Iterator<OrderInfo> ite = oilst.iterator();
			while (ite.hasNext()) 
			{
				OrderInfo oi = ite.next();
				if ((iMin - 1) <= icount && icount < iMax) 
				{
					oiPage.add(oi);
				}
				icount++;
			}
		}
	}

	@Override
	public void run() {
		// Runs on the worker thread started by initController; the message is sent last so the UI
		// is built only after the orders and title are ready.
		initData();
		setTitle();
		handler.sendEmptyMessage(0);
	}
	
}
