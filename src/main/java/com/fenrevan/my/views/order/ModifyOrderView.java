/*
 * Builds an Android screen for editing one order line: a header with a back icon and a Save
 * button, and a scrolling body with the product, its prices, quantity, shipment method, remark and
 * an out-of-stock choice. The constructor lays out the header and an empty body, then starts a
 * thread on this object. run() loads the order detail, the cached shipping methods and the fee
 * data, then posts to handlerMain so refreshBody builds the body on the handler's thread. The
 * user's edits live in shared fields (tvsmval, tvremark, stockSel, strOutStock), and hmship maps
 * the shown method name back to its id. Save reads these fields on a second worker thread, passes
 * them to bf.modifyOrderDetail, and posts the boolean result to handler, which shows a toast and,
 * on success, opens ProcessOrderDetailActivity.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.ProcessOrderDetailActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.DomesticShipRet;
import com.fenrevan.my.data.OrderDetailInfo;
import com.fenrevan.my.data.OrderDetailRemarks;
import com.fenrevan.my.data.ShippingMethodInfo;
import com.fenrevan.my.data.TopFeeInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Both Handler fields are created by field initializers during construction, so they use the
 * looper of the thread that constructs the view, and their handleMessage runs there.
 */
@SuppressLint({"ViewConstructor","HandlerLeak"})
/**
 * 修改订单明细
 */
public class ModifyOrderView extends BizBaseView implements Runnable{
	
	LinearLayout llBody;	//主总体Linearlayout
	TextView tvDship;	//	国内运费Textview
	TextView tvQty;		//qty for textview
	LinearLayout llMoney;	//钱款Linearlayout
	// Holds the chosen shipment method's display name; saveOrderDetail turns this text into an id
	// through hmship.
	TextView tvsmval;	//运送方式Textview值
	TextView tvremark;	//remark Textview值
	ImageView ivChange;	//修改列表标示
	ImageView ivHold;	//hold列表标示
	ImageView ivDrop;	//drop列表标示
	OrderDetailInfo odi;	//商品明细信息
	OrderDetailRemarks odr;	//商品明细缓存信息
	List<ShippingMethodInfo> shipLst;	//运送方式缓存信息
	// Same order as shipLst, so a dialog index picks the matching name; stays null when the cache
	// returned no list.
	String[] shipnames;			//运送方式名称集合
	ScrollView sc;		//滚动页面
	String orderid;		//order id
	DomesticShipRet dsr;		//国内运费汇率缓存信息
	ArrayList<TopFeeInfo> tfilst;	//汇率缓存信息集合
	EditText etRemark;		//remark输入框
	EditText etChange;		//change输入框
	// Set by initOptions and the radio listener: "" when the stored value was empty or "Drop" and
	// the user has not changed it, "Drop" after the user checks Drop, "Change" when the change
	// option is checked.
	String stockSel;		//哪个radio被选中了
	// Free text sent as the out-of-stock value, but only while stockSel is "Change".
	String strOutStock;		//if not in stock值
	// Keyed by display name, so if two methods share a name, the id of the later one in shipLst
	// wins, while shipnames still lists both.
	HashMap<String, String> hmship = new HashMap<String, String>();	//运送方式名称，FID集合
	/**
	 * 页面操作结果处理器
	 */
	private Handler handler = new Handler() {
		// Handles only what == 0, the save result posted by saveOrderDetail under the Bundle key
		// "rsl".
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				boolean b = msg.getData().getBoolean("rsl");
				if (b) {
					Toast.makeText(act, act.getResources().getString(R.string.optsuccess), Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(act, ProcessOrderDetailActivity.class);
					// The detail screen receives the id under "oid", while this view reads its own
					// id from the "orderid" extra.
					intent.putExtra("oid", orderid);
					act.startActivity(intent);
					// Finishing this activity leaves the newly started detail screen in its place,
					// so Back does not return to the edit form.
					act.finish();
				}else {
					Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * 多线程处理数据处理器
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Rebuilds the whole body; the message content is ignored, so any message sent here
			// triggers a refresh.
			refreshBody();
		}
	};
	
	public ModifyOrderView(Activity a) {
		super(a);
		// act must be set before initController, because every view built there is created with
		// it.
		act = a;
		initController();
	}
	/**
	 * 获取页面传递过来的数据
	 */
	private void initData() {
		// With no "orderid" extra, odr and odi stay null, so initBody builds nothing and Save
		// sends no request.
		orderid = act.getIntent().getStringExtra("orderid");
		if (orderid != null) {
			odr = bf.getOrderDetailRemarks(orderid);
			if (odr != null) {
				odi = odr.getOdi();
			}
		}
		// May be null; initMap then leaves shipnames null and hmship empty.
		shipLst = CacheFacade.getShippingMethodInfoFromCache();		
		initMap();
		if (odi != null) {
			// The product URL is passed through Util.getUrlEncoding2 before the lookup; dsr stays
			// null when odi is missing.
			dsr = bf.getDomesticShipRet(Util.getUrlEncoding2(odi.getProductUrl()));		
		}
		if (dsr != null) {
			// The cast needs getTopfees to return an ArrayList at runtime, otherwise it throws
			// ClassCastException on the loader thread.
			tfilst = (ArrayList<TopFeeInfo>) dsr.getTopfees();	
		}		
	}
	/**
	 * 页面初始化
	 */
	private void initController() {
		// The header and empty scroll body are built right away, so the screen can show before the
		// data arrives.
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llMain.addView(sc,llp);
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody,llp);
		// The data is loaded off the constructing thread; until run() finishes, odi is null and
		// tapping Save does nothing.
		Thread thread = new Thread(this);
		thread.start();
	}
	/**
	 * 左右部分初始化
	 * return void
	 */
	private void initLeftRight() {
		tvTitle.setText("Modify Order");
		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();	
			}
		});

		initBtnRight();
	}
	/**
	 * 右边按钮处理
	 * return void
	 */
	private void initBtnRight(){
		LinearLayout llBtnBack = new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		// The Save button is a horizontal layout holding an icon and a label, so the whole layout,
		// not the label, takes the clicks.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(65,0),Util.getPxSizeFromStandDp(24,0));
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		llHead.addView(llBtnBack, llp);
		
		ImageView icon = new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconsave);
		icon.setClickable(false);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15,0),Util.getPxSizeFromStandDp(15,0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
		llBtnBack.addView(icon,llp);
		
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Save");
		// Neither the icon nor the label is clickable, so taps fall through to llBtnBack and its
		// listeners.
		ivRightBtn.setClickable(false);
		llBtnBack.setClickable(true);
		llBtnBack.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the pressed background in and out; returning false lets the view go on
				// handling the touch, so its OnClickListener still fires.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 处理按下事件
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP: // 处理放开事件
					v.setBackgroundResource(R.drawable.btnnormal);				

					break;
				case MotionEvent.ACTION_MOVE: // 处理拖动事件
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		llBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save is allowed repeatedly; each tap starts a new request thread.
				saveOrderDetail();
			}
		});
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,Util.getPxSizeFromStandDp(26,1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
		llBtnBack.addView(ivRightBtn,llp);
	}
	/**
	 * body部分显示
	 * return void
	 */
	private void initBody(){
		// The order matters: initPriceInfo creates tvDship before setDsf writes into it, and
		// initStockTitle sets stockSel and strOutStock from odi.
		if (odi != null) {
			initProInfo();
			initPriceInfo();
			initSubTotal();
			initMethodInfo();
			initStockTitle();
			setDsf();
		}
	}
	private void refreshBody(){
		// Clearing first keeps repeated refreshes from stacking duplicate sections.
		llBody.removeAllViews();
		initBody();
	}
	/**
	 * 商品个人信息显示
	 * return void
	 */
	private void initProInfo() {
		LinearLayout llProInfo = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(90,0));
		llProInfo.setOrientation(LinearLayout.VERTICAL);
		llBody.addView(llProInfo, llp);
		LinearLayout llOnePro2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
		llProInfo.addView(llOnePro2, llp);
		final ImageView ivPro = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(70, 0), Util
				.getPxSizeFromStandDp(70, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llOnePro2.addView(ivPro, llp);
		// The default image shows while the product image loads.
		ivPro.setImageResource(R.drawable.defaultimg);
		// A non-null return is shown at once; otherwise the callback later sets the drawable it is
		// given on the ImageView passed in, or the default image when it receives null.
		Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(odi.getProductImage(),
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView iv) {

						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						} else {
							// 图片加载出错，使用默认的图片
							iv.setImageResource(R.drawable.defaultimg);
						}
					}
				}, ivPro);
		if (drawable != null) {
			ivPro.setImageDrawable(drawable);
		}
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llOnePro2.addView(ll01, llp);
		TextView tv02 = new TextView(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		tv02.setText(odi.getProductName());
		tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
		ll01.addView(tv02, llp);
		// A divider separates the product row from the price rows.
		showLine(llBody);
	}
	/**
	 * 价格部分显示
	 * return void
	 */
	private void initPriceInfo() {		
		LinearLayout llprice = new LinearLayout(act);
		llprice.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llprice, llp);
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll01, llp);
		TextView tvup = new TextView(act);
		tvup.setText("Unit Price");
		tvup.setTextColor(Color.GRAY);
		tvup.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util
				.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(tvup, llp);
		TextView tvuprice = new TextView(act);
		// Unit price is shown read-only with a currency prefix; saveOrderDetail sends odi's value
		// unchanged.
		tvuprice.setText("\uffe5 " + odi.getUnitPrice());		
		tvuprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvuprice.setTextColor(Color.BLACK);
		tvuprice.setBackgroundResource(R.drawable.blueunderline);
		tvuprice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll01.addView(tvuprice, llp);
		
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll02, llp);
		TextView tvds = new TextView(act);
		tvds.setText("Domestic Shipping");
		tvds.setTextColor(Color.GRAY);
		tvds.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util
				.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll02.addView(tvds, llp);
		tvDship = new TextView(act);
		// Placeholder text only: setDsf replaces it with the fee from getFeeByWhCode, while
		// saveOrderDetail still sends odi.getInternalShipmentFee().
		tvDship.setText("\uffe5  " + odi.getInternalShipmentFee());	
		tvDship.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvDship.setTextColor(Color.BLACK);
		tvDship.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tvDship.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll02.addView(tvDship, llp);
		
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llprice.addView(ll03, llp);
		TextView tvqty = new TextView(act);
		tvqty.setText("Qty");
		tvqty.setTextColor(Color.GRAY);
		tvqty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util
				.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll03.addView(tvqty, llp);
		tvQty = new TextView(act);
		tvQty.setText(odi.getQty());	
		tvQty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvQty.setTextColor(Color.BLACK);
		tvQty.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tvQty.setBackgroundResource(R.drawable.grayunderline);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0), LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(tvQty, llp);
	}
	/**
	 * 钱款部分显示
	 * return void
	 */
	private void initSubTotal() {
		LinearLayout llSub = new LinearLayout(act);
		llSub.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llBody.addView(llSub, llp);
		TextView tvsub = new TextView(act);
		tvsub.setText("Sub Total");
		tvsub.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsub.setTextColor(getResources().getColor(R.color.txtblue));
		tvsub.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsub, llp);
		TextView tvsubval = new TextView(act);
		// The total is shown with an "RM" prefix and is not recalculated from price or quantity
		// here.
		tvsubval.setText("RM" + odi.getTotalPrice());
		tvsubval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsubval.setTextColor(getResources().getColor(R.color.txtblue));
		tvsubval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llSub.addView(tvsubval, llp);
	}
	/**
	 * 商品运送方式及顾客备注部分显示
	 * return void
	 */
	private void initMethodInfo() {
		LinearLayout llMethod = new LinearLayout(act);
		llMethod.setOrientation(LinearLayout.VERTICAL);
		llMethod.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llBody.addView(llMethod, llp);
		// The shipment section, a divider and the remark section share one white container.
		initShip(llMethod);
		showLine(llMethod);
		initRemark(llMethod);
	}
	/**
	 * If out of stock 显示
	 * @param llB	父布局 linearlayout
	 * return void
	 */
	private void initOptions(LinearLayout llB){
		LinearLayout ll01  = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util
				.getPxSizeFromStandDp(40, 1));
		llB.addView(ll01, llp);
		
		RadioGroup rg = new RadioGroup(act);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		RadioButton rb01 = new RadioButton(act);
		rb01.setText("Drop");
		rb01.setTextColor(Color.BLACK);
		rb01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12,0));
		rg.addView(rb01);
		// An empty stored value or "Drop" preselects Drop and records stockSel as "", so an
		// unchanged form sends an empty out-of-stock value.
		if ("".equals(odi.getIfOutOfStock()) || "Drop".equals(odi.getIfOutOfStock())) {
			rb01.setChecked(true);
			stockSel = "";
		}
		
		RadioButton rb03 = new RadioButton(act);
		rb03.setText(act.getResources().getString(R.string.changeinfo));
		rb03.setTextColor(Color.BLACK);
		rb03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12,0));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(30, 0);	
		rg.addView(rb03, llp);
		
		// Any other stored text preselects the change option and keeps the text in strOutStock, so
		// saving without reopening the dialog resends it; e.g. a stored "swap colour" gives
		// stockSel "Change", strOutStock "swap colour".
		if (!"".equals(odi.getIfOutOfStock()) && !"Drop".equals(odi.getIfOutOfStock())) {
			rb03.setChecked(true);
			stockSel = "Change";
			strOutStock = odi.getIfOutOfStock();
		}
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(rg, llp);
		
		RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup gives generated ids to children added without one, which is what
				// makes these id comparisons work.
				if(checkedId==rb01.getId()){
					stockSel="Drop";
				}else if(checkedId==rb03.getId()){
					stockSel="Change";
					// A fresh EditText is built each time, because a view already placed in an
					// earlier dialog has a parent and cannot be added again; the field starts
					// empty, not with strOutStock.
					etChange = new EditText(act);
					etChange.setSingleLine(false);
					etChange.setTextColor(Color.GRAY);
					etChange.setSelectAllOnFocus(true);
					new AlertDialog.Builder(act).setTitle("change").setView(etChange)
					.setPositiveButton("Save", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Only Save updates strOutStock; Cancel keeps the earlier text while
							// stockSel stays "Change".
							strOutStock = etChange.getText().toString().trim();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface d, int which) {
							d.dismiss();
						}
					}).show();
				}
			}			
		};

		// Attached after the initial setChecked calls, so preselecting a button does not open the
		// change dialog; it fires only when the checked button actually changes.
		rg.setOnCheckedChangeListener(radiogpchange);
	}
	/**
	 * 运送方式部分显示
	 * @param llB	父布局 linearlayout
	 * return void
	 */
	private void initShip(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Shipment Method");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util
				.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
		LinearLayout llwhval = new LinearLayout(act);		
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(40,1));
		llB.addView(llwhval, llp);
		// Same pressed-state swap as the Save button; returning false leaves the touch to the
		// view's normal handling.
		llwhval.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 处理按下事件
					v.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				case MotionEvent.ACTION_UP: // 处理放开事件
					v.setBackgroundResource(R.layout.round_top_clear);
					
					break;
				case MotionEvent.ACTION_MOVE: // 处理拖动事件
					v.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		tvsmval = new TextView(act);
		// The stored method name is the starting text, and it is also the hmship key used at save,
		// so a name missing from the cached list sends a null id.
		tvsmval.setText(odi.getAltShipmentTypeName());
		tvsmval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvsmval.setTextColor(Color.BLACK);
		tvsmval.setBackgroundResource(R.drawable.bgselector);
		tvsmval.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util
				.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llwhval.addView(tvsmval, llp);
		tvsmval.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the names built by initMap, in shipLst order.
				final String[] ss = shipnames;
				new AlertDialog.Builder(act).setItems(ss,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichcountry) {
								// Only the shown text changes; the id is looked up from this text
								// at save time.
								tvsmval.setText(ss[whichcountry]);
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();
			}
		});
	}
	/**
	 * 顾客备注部分显示
	 * @param llB	父布局 linearlayout
	 * return void
	 */
	private void initRemark(LinearLayout llB) {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llB.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Your remark");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util
				.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
		LinearLayout llwhval = new LinearLayout(act);		
		llwhval.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(40,1));
		llB.addView(llwhval, llp);
		tvremark = new TextView(act);
		// An empty remark leaves the text view blank instead of setting "".
		if (!"".equals(odi.getRemark())) {
			tvremark.setText(odi.getRemark());
		}
		tvremark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvremark.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvremark.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llwhval.addView(tvremark, llp);
		// This EditText is replaced on every tap; saving reads tvremark, not etRemark.
		etRemark = new EditText(act);
		tvremark.setBackgroundResource(R.drawable.grayunderline);
		etRemark.setText(odi.getRemark());
		tvremark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new EditText per dialog avoids reusing a view that already has a parent; it is
				// filled from odi's stored remark.
				etRemark = new EditText(act);
				etRemark.setText(odi.getRemark());
				new AlertDialog.Builder(act).setTitle("remark").setView(etRemark)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String chageinfo = etRemark.getText().toString().trim();
						// The trimmed text becomes the remark that saveOrderDetail encodes and
						// sends; Cancel leaves tvremark as it was.
						tvremark.setText(chageinfo);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();
			}
		});
		
	}
	/**
	 * 标题部分显示
	 * return void
	 */
	private void initStockTitle(){
		LinearLayout llStock = new LinearLayout(act);
		llStock.setBackgroundColor(Color.WHITE);
		llStock.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llBody.addView(llStock, llp);		
		LinearLayout llTitle  = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);
		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llStock.addView(llTitle, llp);
		TextView tvskt = new TextView(act);
		tvskt.setText("If out of stock");
		tvskt.setTextColor(Color.WHITE);
		tvskt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util
				.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvskt, llp);
		
		// The radio options go inside the same white block, under the title.
		initOptions(llStock);
	}
	/**
	 * 显示国内运费
	 * return void
	 */
	private void setDsf(){
		// An empty result from getFeeByWhCode leaves only the currency prefix on screen.
		tvDship.setText("\uffe5 "+getFeeByWhCode());
	}
	/**
	 * 保存商品明细
	 * return void
	 */
	private void saveOrderDetail(){
		// odi is null until run() has loaded it, and also when the order was not found, and in
		// both cases no request is made.
		if (odi != null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String ifos = "";
					// Only the change option sends free text, and that text is URL-encoded; "" or
					// "Drop" is sent as is.
					if ("Change".equals(stockSel)) {
						// The existing out-of-stock text from odi, or what Save in the change
						// dialog set.
						ifos = Util.getUrlEncoding2(strOutStock);
					}else {
						ifos = stockSel;
					}
					// Runs on the worker thread, since it is a blocking call; the warehouse is
					// fixed to "Guangzhou", the same code getFeeByWhCode looks for, and hmship.get
					// yields null if the shown name is not a known method.
					boolean b = bf.modifyOrderDetail(odi.getOrderId(), odi.getUnitPrice(), odi.getInternalShipmentFee(), odi.getQty(), "Guangzhou", hmship.get(tvsmval.getText().toString()), Util.getUrlEncoding2(tvremark.getText().toString().trim()), ifos);
					Message msg = new Message();
					msg.what = 0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					// The result goes back through handler to the thread that created it, where
					// toasts and activity changes are made.
					handler.sendMessage(msg);
				}
			}).start(); 
		}
	}
	/**
	 * 初始化FID,运送方式名集合
	 * return void
	 */
	private void initMap(){
		if (shipLst != null) {
			// One slot per cached method; i fills shipnames in iterator order, so index k matches
			// the k-th list entry.
			shipnames = new String[shipLst.size()];
			int i = 0;
			
			for (Iterator<ShippingMethodInfo> ite = shipLst.iterator(); ite.hasNext();) {
				ShippingMethodInfo smi = ite.next();
				// A repeated name overwrites the earlier id in hmship but still takes its own slot
				// in shipnames.
				hmship.put(smi.getAltShipmentTypeName(), smi.getShipmentTypeId());
				shipnames[i] = smi.getAltShipmentTypeName();
				i++;
			}
		}
	}
	/**
	 * 获取国内运费对应汇率值
	 * @return	String	return 国内邮费
	 */
	private String getFeeByWhCode() {
		// The loop stops at the Guangzhou top-fee entry and returns its start fee. Entries without
		// a top fee before it set the express fee. A null tfilst returns an empty string.
		String rslt = "";

		if (tfilst != null) {
			for (int i = 0; i < tfilst.size(); i++) {
				TopFeeInfo tfi = tfilst.get(i);
				if (tfi.isExistsTopFee()) {
					// Example: entries [no top fee, top fee "Shenzhen", top fee "Guangzhou" start
					// "8"] give "8"; without the Guangzhou entry they give the express fee; if
					// every entry has a top fee and none is Guangzhou, the result stays "".
					if (tfi.getWarehouseCode().equals("Guangzhou")) {
						rslt = tfi.getStartFee();
						break;
					}
				} else {
					// dsr is non-null here, because tfilst is only ever set from dsr in initData.
					rslt = dsr.getExpressFee();
				}
			}
		}
		return rslt;
	}
	@Override
	public void run() {
		// Runs on the thread started in initController, so the lookups here stay off the
		// constructing thread.
		initData();
		// Posted even when loading found nothing; refreshBody then clears the body and builds
		// nothing, because odi is null.
		handlerMain.sendEmptyMessage(0);		
	}

}
