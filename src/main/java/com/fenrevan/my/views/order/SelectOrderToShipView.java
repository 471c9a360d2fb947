/*
 * Builds a screen where the customer picks arrived orders, a delivery address and an optional
 * coupon before arranging shipment. The constructor reads the ship type, title, status and
 * warehouse code from the launching intent. It builds the header and an empty body container, then
 * starts a worker thread whose run() loads the orders, saved address and coupons and posts to
 * handlerMain. handlerMain then builds the body, in order: address section, voucher section, and a
 * scrollable order list with one pre-checked checkbox per order. refreshAddress and refreshVoucher
 * later rebuild single sections, and the next button collects the checked order ids and opens the
 * arrange-ship screen.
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
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.AddrBookActivity;
import com.fenrevan.my.activity.order.ArrangeShipActivity;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.order.SelectVoucherActivity;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ArrivedOrderInfo;
import com.fenrevan.my.data.ArrivedOrderListRet;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Runnable so the data loading in run() can be handed to a plain Thread, keeping it off
 * the thread that builds the views.
 */
public class SelectOrderToShipView extends BizBaseView implements Runnable{
	
	private LinearLayout llBack,llProducts;
	private LinearLayout llAddress;
	private LinearLayout llVoucher;
	private TextView tvsn,tva,tvsp;
	private TextView tvcpnum,tvacpname;
	private ScrollView sc;
	/**
	 * One clickable row per order, indexed by the order's position in laoif; each row's view id is
	 * set to that same index.
	 */
	private LinearLayout[] tv_pn;
	private String stitle = "";
	/**
	 * shiptypecode, stitle and curhstatus come from the launching intent and are forwarded both to
	 * the address book and to the arrange-ship screen; whcode is forwarded only to the address
	 * book.
	 */
	private String shiptypecode = "";
	private String whcode = "";
	private String curhstatus = "";
	
	/**
	 * Orders loaded by initData on the worker thread; stays null when the load returns nothing,
	 * which leaves the order list empty.
	 */
	private List<ArrivedOrderInfo> laoif = null;
	/**
	 * Currently chosen coupon; initData defaults it to the first coupon, and it is passed on as
	 * "cpif" even when null.
	 */
	private CouponInfo cpif;
	
	/**
	 * Id of the address currently shown, set by initData and refreshAddress and passed on as
	 * "customeraddressid".
	 */
	private String customeraddressid = "";
	/**
	 * Comma-joined ids of the checked orders, rebuilt from scratch by checkSelect on every next
	 * tap.
	 */
	private String oifs = "";
	
	private AddressInfo aif = null;
	
	/**
	 * Request codes passed to startActivityForResult by the address row and the voucher row.
	 */
	public final int ADDRBOOKACTIVITY = 0;
	public final int SELECTVOUCHERACTIVITY = 1;
	
	/**
	 * Shared by every order row: the row touch listener updates it on each finger lift, and
	 * tvListen opens the detail screen only while it is true, so a vertical swipe over a row does
	 * not count as a tap.
	 */
	boolean clicked=true;
	
	/**
	 * Both maps are keyed by the order's list index as a string ("0", "1", ...), the same number
	 * used as the row and checkbox view ids, so a view id can be turned back into its order or
	 * checkbox.
	 */
	HashMap<String, ArrivedOrderInfo> hmwoi = new HashMap<String, ArrivedOrderInfo>();
	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();
	
	private List<CouponInfo> ciList = null;

	/**
	 * hasAddress mirrors whether initAddress last drew a real address; canNext stays false until
	 * initBody has finished, so taps on next before the data has loaded do nothing.
	 */
	private boolean hasAddress = false;
	private boolean canNext = false;
	
	public SelectOrderToShipView(Activity a) {
		super(a);
		act = a;
		Intent i = act.getIntent();
		this.shiptypecode = i.getStringExtra("shiptypecode");
		this.stitle = i.getStringExtra("title");
		this.curhstatus = i.getStringExtra("curhstatus");
		this.whcode = i.getStringExtra("whcode");
        // Runs after the fields are set, because initController starts the loader thread, which
        // reads shiptypecode.
        initController();
	}
	
	private void initController() {
		initLeftRight();
		llBack = new LinearLayout(act);
        llBack.setOrientation(LinearLayout.VERTICAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llMain.addView(llBack, llp);
        // The worker thread only loads data; it must not touch views, so it hands off through
        // handlerMain.
        Thread thread = new Thread(this); 
        thread .start(); 
	}
	
	/**
	 * Builds the whole body from the loaded data; callers must clear llBack first, as refreshBody
	 * does, or the sections are added twice.
	 */
	private void initBody() {
		/**
		 * 初始化收货地址
		 */
        llAddress = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llAddress.setOrientation(LinearLayout.VERTICAL);
        llBack.addView(llAddress, llp);
        initAddress();
        showLine(llAddress);
        /**
         * 初始化优惠券
         */
        llVoucher = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llVoucher.setOrientation(LinearLayout.VERTICAL);
        llBack.addView(llVoucher, llp);
        initVoucher();
         /**
          * 初始化订单
          */
        initOrders();
        // Set last so the next button only acts once every section and every checkbox exists.
        canNext = true;
	}
	
	/**
	 * 初始化收货地址
	 */
	private void initAddress() {
		initTitle(llAddress, "Address");
		LinearLayout llAddress0 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llAddress0.setOrientation(LinearLayout.HORIZONTAL);
        llAddress.addView(llAddress0,llp);
        // The whole address row is the tap target; it opens the address book for a result and
        // passes along this screen's intent values.
        llAddress0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        intent.putExtra("from", "SelectOrderToShipView");
		        intent.putExtra("shiptypecode", shiptypecode);
		        intent.putExtra("title", stitle);
		        intent.putExtra("curhstatus", curhstatus);
		        intent.putExtra("whcode", whcode);
				intent.setClass(act, AddrBookActivity.class);
				act.startActivityForResult(intent, ADDRBOOKACTIVITY);
			}
		});
        // With an address, shows name, address and phone; without one, shows a prompt, and
        // hasAddress stays false so next shows a dialog instead of continuing.
        if(aif != null) {
        	hasAddress = true;
        	LinearLayout llAddress01 = new LinearLayout(act);
    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(292, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            llAddress01.setOrientation(LinearLayout.VERTICAL);
            llAddress0.addView(llAddress01,llp);
        	tvsn = new TextView(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		tvsn.setText(aif.getAddressToName());
    		tvsn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
    		tvsn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    		tvsn.setTextColor(Color.BLACK);
    		llAddress01.addView(tvsn,llp);
    		
    		tva = new TextView(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		tva.setText(aif.getAddress());
    		tva.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
    		tva.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    		tva.setTextColor(Color.BLACK);
    		llAddress01.addView(tva,llp);
    		
    		tvsp = new TextView(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		tvsp.setText(aif.getAddressToPhone());
    		tvsp.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
    		tvsp.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    		tvsp.setTextColor(Color.BLACK);
    		llAddress01.addView(tvsp,llp);
    		
    		LinearLayout llOnePro13 = new LinearLayout(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    		llOnePro13.setOrientation(LinearLayout.HORIZONTAL);
    		llOnePro13.setGravity(Gravity.RIGHT);
    		llAddress0.addView(llOnePro13,llp);
    		
    		ImageButton ibarrow = new ImageButton(act);
    		ibarrow.setBackgroundResource(R.drawable.arrow3);
    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10,0), Util.getPxSizeFromStandDp(10,1));
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llOnePro13.addView(ibarrow,llp);
        } else {
        	hasAddress = false;
        	LinearLayout llAddress01 = new LinearLayout(act);
    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(292, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            llAddress01.setOrientation(LinearLayout.VERTICAL);
            llAddress0.addView(llAddress01,llp);
            TextView tvtip = new TextView(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(36, 1));
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		tvtip.setText("Please select an address.");
    		tvtip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
    		tvtip.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    		tvtip.setTextColor(Color.BLACK);
    		llAddress01.addView(tvtip,llp);
    		
    		LinearLayout llOnePro13 = new LinearLayout(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    		llOnePro13.setOrientation(LinearLayout.HORIZONTAL);
    		llOnePro13.setGravity(Gravity.RIGHT);
    		llAddress0.addView(llOnePro13,llp);
    		
    		ImageButton ibarrow = new ImageButton(act);
    		ibarrow.setBackgroundResource(R.drawable.arrow3);
    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10,0), Util.getPxSizeFromStandDp(10,1));
    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llOnePro13.addView(ibarrow,llp);
        }
	}
	
	/**
	 * 初始化优惠券
	 */
	private void initVoucher() {
		
		// The voucher section appears when the customer has coupons. initData() defaults to the
		// first coupon in ciList, and refreshVoucher(null) shows "Not Choose".
		if(ciList != null && ciList.size() > 0) {
			// The header and the row are only built when coupons exist; with no coupons the
			// section stays empty, and tvcpnum and tvacpname are never created.
			initTitle(llVoucher, "Voucher");
			LinearLayout llVoucher01 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(40, 1));
			llVoucher.addView(llVoucher01,llp);
			llVoucher01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
			        // The coupon list is sent to the picker as a Serializable extra, which
			        // requires the list object and its CouponInfo items to be serializable.
			        intent.putExtra("ciList", (Serializable)ciList);
			        intent.setClass(act, SelectVoucherActivity.class);
					act.startActivityForResult(intent, SELECTVOUCHERACTIVITY);
				}
			});
			tvcpnum = new TextView(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			// With no coupon chosen, the number reads "Not Choose" and the alternate name is left
			// blank.
			tvcpnum.setText(cpif != null ? cpif.getCouponNumber() : "Not Choose");
			tvcpnum.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			tvcpnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
			tvcpnum.setTextColor(Color.BLACK);
			llVoucher01.addView(tvcpnum,llp);
				
			tvacpname = new TextView(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
			tvacpname.setText(cpif != null ? cpif.getAltCouponName() : "");
			tvacpname.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			tvacpname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12,0));
			tvacpname.setTextColor(Color.BLACK);
			llVoucher01.addView(tvacpname,llp);
			
			LinearLayout llOnePro13 = new LinearLayout(act);
    		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    		llOnePro13.setOrientation(LinearLayout.HORIZONTAL);
    		llOnePro13.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    		llVoucher01.addView(llOnePro13,llp);
    		
    		ImageButton ibarrow = new ImageButton(act);
    		ibarrow.setBackgroundResource(R.drawable.arrow3);
    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10,0), Util.getPxSizeFromStandDp(10,1));
    		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
    		llp.gravity = Gravity.CENTER_VERTICAL;
    		llOnePro13.addView(ibarrow,llp);
    		
    		showLine(llVoucher);
		}
	}
	
	/**
	 * 初始化订单
	 */
	private void initOrders() {
		// The "Orders" header is always added, so an empty or missing order list shows only this
		// header, and checkSelect then finds nothing checked.
		initTitle(llBack, "Orders");
		if(laoif != null && laoif.size() > 0) {
			// tv_pn is sized to the list and showProduct fills slot iNum, which runs alongside i
			// from 0, so every slot is filled.
			tv_pn = new LinearLayout[laoif.size()];
			int iNum = 0;
			sc = new ScrollView(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llBack.addView(sc, llp);
	        llProducts = new LinearLayout(act);
	        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        llProducts.setOrientation(LinearLayout.VERTICAL);
	        sc.addView(llProducts, llp);
	        for(int i =0; i<laoif.size();i++) {
	        	ArrivedOrderInfo aoif = laoif.get(i);
	        	showProduct(llProducts,aoif,iNum);
	        	iNum++;
	        }
		}
	}
	
	/**
	 * Maps the tapped row's view id back to its order through hmwoi, for example a tap on row id 2
	 * opens the detail screen for the third order.
	 */
	private OnClickListener tvListen = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(clicked) {
				toDetailActivity(hmwoi.get(String.valueOf(v.getId())).getOrderId());
			}
		}
	};
	
	/**
	 * Opens the order detail screen with the order id under "oid"; it is not a result request, so
	 * nothing comes back.
	 */
	private void toDetailActivity(String oid) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		intent.setClass(act, OtherOrderDetailActivity.class);
		act.startActivity(intent);
	}
	
	private void showProduct(LinearLayout llProducts,ArrivedOrderInfo aoif,int i) {
        LinearLayout llOnePro = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        llOnePro.setOrientation(LinearLayout.VERTICAL);
        llProducts.addView(llOnePro, llp);
        
        LinearLayout llOnePro2 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			llOnePro2.setBackgroundColor(Color.WHITE);
	        llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
	        llOnePro.addView(llOnePro2, llp);
	        // The view id, the hmwoi key and the hmcb key all use the same index i; checkSelect
	        // and tvListen depend on these matching.
	        tv_pn[i] = llOnePro2;
	        tv_pn[i].setId(i);
	        tv_pn[i].setOnClickListener(tvListen);
	        hmwoi.put(String.valueOf(i), aoif);
	        llOnePro2.setClickable(true);
	        // Records where the finger went down; on lift, a mostly vertical move is judged to be
	        // a scroll rather than a tap.
	        llOnePro2.setOnTouchListener(new View.OnTouchListener() {
	        	float x;//X轴距离
	    		float y;//Y轴距离
	    		//重写触屏事件
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float moveX = event.getX();
					float moveY = event.getY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: //捕获手指触摸按下动作
						x = moveX;
						y = moveY;
						break;
					case MotionEvent.ACTION_UP:
						// Only a lift within 10 px horizontally of the press is judged. For
						// example, down at y=100 and up at y=140 moves 40 > 30, so clicked becomes
						// false and the row does not open; a lift at y=120 sets clicked true. A
						// lift 10 px or more to the side leaves clicked unchanged.
						if(Math.abs(x-moveX)<10) {
							if(moveY - y>30) {//如果滑动的距离超过一定范围，不触发效果事件
							     clicked = false;
							 }
							 else if(moveY - y<-30) {//如果滑动的距离超过一定范围，不触发效果事件
							     clicked = false;
							 }
							 else {
								 clicked = true;
							 }
						}
						break;
					}
					// Returning false lets the row's own touch handling continue, so the click
					// listener still fires after this listener has updated clicked.
					return false;
				}
			});
	        CheckBox cb = new CheckBox(act);
	        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        llp.gravity = Gravity.TOP;
	        llOnePro2.addView(cb,llp);
            cb.setId(i);
            hmcb.put(String.valueOf(i), cb);
	        // Every order starts checked, so tapping next without touching the checkboxes ships
	        // all listed orders.
	        cb.setChecked(true);
	        
	        ImageView ivPro = new ImageView(act);
	        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(60, 0));
	        llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
	        llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
	        llOnePro2.addView(ivPro,llp);
	        // The default image shows first; if loadDrawable returns a drawable right away it
	        // replaces the default here, otherwise the callback sets the image later, falling back
	        // to the default when loading yields null.
	        ivPro.setImageResource(R.drawable.defaultimg);
	        Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(aoif.getProductImage(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl,ImageView iv) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						} else {
							iv.setImageResource(R.drawable.defaultimg);
						}
					}
				},ivPro);
        	if (drawable != null) {
        		ivPro.setImageDrawable(drawable);
			} 
            
            LinearLayout llOnePro21M = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
	        llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
	        llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
	        llOnePro21M.setOrientation(LinearLayout.VERTICAL);
	        llOnePro2.addView(llOnePro21M, llp);
	        
	        LinearLayout llOnePro21 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        llOnePro21.setOrientation(LinearLayout.HORIZONTAL);
	        llOnePro21M.addView(llOnePro21, llp);
				TextView tvpdnum = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvpdnum.setText(Util.getSubStringByLen(aoif.getOrderNumber(), 48));
				tvpdnum.setTextColor(Color.BLACK);
		        tvpdnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		        llOnePro21.addView(tvpdnum,llp);
	        
	        LinearLayout llOnePro22 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        llOnePro22.setOrientation(LinearLayout.HORIZONTAL);
	        llOnePro21M.addView(llOnePro22, llp);
				TextView tvpdname = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				tvpdname.setText(Util.getSubStringByLen(aoif.getProductName(), 48));
				tvpdname.setTextColor(Color.BLACK);
				tvpdname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		        llOnePro22.addView(tvpdname,llp);
				
		        TextView tvpdcount = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(30,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				// Quantity is shown with an "X" prefix, e.g. a qty of 3 reads "X3".
				tvpdcount.setText(Util.getSubStringByLen("X"+aoif.getQty(), 48));
				tvpdcount.setTextColor(Color.RED);
				tvpdcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
		        llOnePro22.addView(tvpdcount,llp);
	        
			LinearLayout llOnePro23 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        llOnePro23.setOrientation(LinearLayout.HORIZONTAL);
	        llOnePro21M.addView(llOnePro23, llp);
				TextView tvpdwh = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(90,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				// Weight is shown with a "KG" suffix, e.g. 2.5 reads "2.5KG"; price is the price
				// type text followed directly by the unit price.
				tvpdwh.setText(Util.getSubStringByLen(aoif.getWeight() + "KG", 48));
				tvpdwh.setTextColor(Color.BLACK);
		        tvpdwh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		        llOnePro23.addView(tvpdwh,llp);
		        
		        TextView tvpdp = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(90,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				tvpdp.setText(Util.getSubStringByLen(aoif.getPriceType() + aoif.getUnitPrice(), 48));
				tvpdp.setTextColor(Color.BLACK);
				tvpdp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		        llOnePro23.addView(tvpdp,llp);
		        
		    LinearLayout llOnePro24 = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	        llOnePro24.setOrientation(LinearLayout.HORIZONTAL);
	        llOnePro2.addView(llOnePro24, llp);
		        ImageButton ibarrow = new ImageButton(act);
	    		ibarrow.setBackgroundResource(R.drawable.arrow3);
	    		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10,0), Util.getPxSizeFromStandDp(10,1));
	    		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
	    		llp.gravity = Gravity.CENTER_VERTICAL;
	    		llOnePro24.addView(ibarrow,llp);
	    		
		// A separator line follows each order row inside the scrolled list.
		showLine(llProducts);
		
        }
	
	/**
	 * Title信息
	 * @param ll
	 * @param title
	 */
	private void initTitle(LinearLayout ll,String title) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(llTitle,llp);
		
		TextView tvsm = new TextView(act);
		tvsm.setText(title);
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14,0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.getPxSizeFromStandDp(20,1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0); 
		llTitle.addView(tvsm,llp);
	}
	
	private void initLeftRight() {
		this.tvTitle.setText(stitle);
		// Tapping the head icon closes the activity.
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				Bundle bdl = new Bundle();
				bdl.putString("whcode","Guangzhou");
				act.finish();
				Intent intent = new Intent(act,ArrivedActivity.class);
				intent.putExtras(bdl);
				act.finish();
			}
		});
		initBtnRight();
	}
	
	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
        ivRightBtn.setTextColor(Color.WHITE);
        ivRightBtn.setText("next");
        ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
        // Swaps the button background between pushed and normal while pressed; returning false
        // lets the click listener below still run.
        ivRightBtn.setOnTouchListener(new View.OnTouchListener() {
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
        ivRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: data loaded, at least one order checked, then an address
				// chosen. When no order is checked, the tap does nothing and shows no message.
				if(canNext) {
		        	if(checkSelect()) {
		        		if(!hasAddress) {
		        			Util.showMessageByDialog(act, "Please select an address.");
		        		} else {
				        	Intent intent = new Intent();
				        	Bundle bdl = new Bundle();
				        	bdl.putString("shiptypecode", shiptypecode);
				        	bdl.putString("curhstatus", curhstatus);
				        	bdl.putString("title", stitle);
				        	bdl.putString("customeraddressid", customeraddressid);
				        	bdl.putString("oifs", oifs);
				        	bdl.putSerializable("cpif", cpif);
				        	// All values travel inside one Bundle stored under the single extra
				        	// "bdl", so the receiving screen has to read that bundle first.
				        	intent.putExtra("bdl", bdl);
				    		intent.setClass(act, ArrangeShipActivity.class);
				    		act.startActivity(intent);
		        		}
			    	}
				}
			}
		});
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
        llp.gravity = Gravity.CENTER_VERTICAL;
    	llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
        llHead.addView(ivRightBtn,llp);
	}
	
	/**
	 * Walks the checkboxes by index from 0 to the map size minus one, so keys must run without
	 * gaps. For example, with three orders A, B, C and only the first and third checked, oifs
	 * becomes "A,C" and the result is true.
	 */
	private boolean checkSelect() {
		boolean flag = false;
		oifs = "";
		for(int i = 0;i<hmcb.size();i++) {
			if(hmcb.get(String.valueOf(i)).isChecked()) {
				flag = true;
				ArrivedOrderInfo aoif = hmwoi.get(String.valueOf(i));
				// The first id is added without a comma and later ones with a leading comma, so
				// the string never starts or ends with a separator.
				if("".equals(oifs)) {
					oifs += aoif.getOrderId();
				} else {
					oifs += ","+aoif.getOrderId();
				}
			}
		}
		return flag;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() { 
		@Override
		public void handleMessage(Message msg) {       
			refreshBody();
	   }
	};
	
	private void refreshBody() {
		// Clearing first keeps a rebuild from duplicating sections; the index-keyed maps are
		// overwritten with the same keys.
		llBack.removeAllViews();
		initBody();
	}
	
	private void initData() {
		// A null result leaves laoif and aif null, so the screen shows an empty order list and the
		// address prompt.
		ArrivedOrderListRet aol = bf.getArrivedOrdersByShip(shiptypecode);
		if(aol != null) {
			laoif = aol.getAoiLst();
			aif = aol.getAddress();
			if(aif != null)
				customeraddressid = aif.getCustomerAddressId();
		}
		// Coupons load independently of the orders; when any exist, the first one is preselected.
		ciList = bf.getCouponByCustome();
		if(ciList != null && ciList.size() > 0) {
			cpif =  ciList.get(0);
		}
	}
	
	/**
	 * Rebuilds only the address section for a newly chosen address. It needs a non-null address
	 * and a body already built by initBody, since it reads the address id and clears llAddress.
	 */
	public void refreshAddress(AddressInfo ai) {
		this.aif = ai;
		llAddress.removeAllViews();
		customeraddressid = ai.getCustomerAddressId();
		initAddress();
	}
	
	/**
	 * Rebuilds only the voucher section. A null coupon shows "Not Choose", and null is then
	 * passed on as "cpif".
	 */
	public void refreshVoucher(CouponInfo cpif) {
		this.cpif = cpif;
		// llVoucher must already exist, which is true only after initBody has run.
		llVoucher.removeAllViews();
		initVoucher();
	}
	
	@Override
	public void run() {
		// Loads the data on the worker thread, then posts an empty message so the views are built
		// on the handler's thread.
		initData();
		handlerMain.sendEmptyMessage(0);
	}
}
