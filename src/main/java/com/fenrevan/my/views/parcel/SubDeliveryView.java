/*
 * Builds a confirmation screen for delivering a set of arranged parcels, then creates and pays for
 * that delivery. The constructor lays out an empty scrolling body and starts a background thread.
 * That thread reads user info, intent extras, the parcels cached under "arrangepcls" in the
 * application memory map, and the customer's vouchers, then signals handlerMain. handlerMain
 * rebuilds the body with a fee summary, an optional voucher picker, the parcel rows and the
 * delivery details. initFees fixes the fee totals once; picking a voucher only changes the
 * displayed total, through computeOff and refreshAmount. The PayNow header button leads through a
 * password check and a prepaid-balance comparison to payNow or justConfirmPay, and both call
 * arrangeParcels and then confirmPayment.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.ArrangeDvyActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.ArrangeParcelInfo;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class SubDeliveryView extends BizBaseView implements Runnable {
	
	/**
	 * Vertical container inside the ScrollView; refreshBody clears and refills it each time the
	 * body is rebuilt.
	 */
	LinearLayout llBody;
	ScrollView sc;
	/**
	 * Parcels taken from the memory map; fee totals and the comma-joined id list pids are derived
	 * from them.
	 */
	ArrayList<ArrangeParcelInfo> alPcl;
	/**
	 * Vouchers for the current customer; the voucher row is only drawn when this list is
	 * non-empty.
	 */
	ArrayList<CouponInfo> ciLst;
	/**
	 * tvtaval shows the total and is created in showAmount, so refreshAmount can only run after
	 * showAmount has built the body.
	 */
	TextView tv01,tvcval,tvtaval;
	/**
	 * coupid is the chosen voucher's id, with "" meaning none; scoupfee is its face value as text
	 * and stays null until a choice is made.
	 */
	String coupid = "",scoupfee;
	/**
	 * doff is the signed voucher deduction, zero or negative, that refreshAmount adds to dtamt.
	 */
	double weight,doff = 0.00d;
	/**
	 * pids is built by appending each parcel's id and a comma, and initFees then drops the last
	 * comma, giving for example "11,12".
	 */
	String smethodcode,smethod,pids="";
	/**
	 * dagent is the summed agent fee and caps the voucher deduction; dtamt is the pre-voucher
	 * total including delivery; dtamtchg is dtamt plus doff and is compared with the prepaid
	 * balance.
	 */
	double dagent,dtamt,dtamtchg;
	/**
	 * Formatted totals for display plus the address-part fields that are sent to arrangeParcels.
	 */
	String scw,sqty,sta,spno,sdeliveryfee,sbtype,sblock,sstreet,sunit1,sunit2,sbname;
	String smcode, sstation, sdate, stime, saddr, scontactno, srecp, snbhid,ssid,szip;
	String sshippingfee,sagentfee,sdiscount,sinsure;
	/**
	 * Address object passed in the intent; it only decides when the six address-part fields are
	 * blanked.
	 */
	AddressInfo curai;
	/**
	 * Set by the password listener when the balance is below the total; it steers
	 * ConfirmPayListener to the top-up branch.
	 */
	boolean bTop;
	/**
	 * Replaced with a new field each time a password dialog opens, so ConfirmPayPwdListener reads
	 * whichever dialog was opened last.
	 */
	EditText etPwd;
	LinearLayout llBtns;
	
	/**
	 * The body stays empty until the background load finishes and handlerMain calls refreshBody.
	 */
	public SubDeliveryView(Activity a) {
		super(a);
		this.act = a;
		initController();
	}
	/**
	 * Runs on the background thread started by initController; the cast trusts that bf returns a
	 * list of CouponInfo.
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		bf.getUserInfo();
		// Must run before the coupon fetch only for ordering; it also computes all fee totals when
		// parcels are cached.
		initParamFromPrepage();
		ciLst = (ArrayList<CouponInfo>) bf.getCouponByCustome();
	}
	/**
	 * Copies the delivery choices made on the previous screen out of the launching intent; any
	 * extra that is absent stays null until payNow or justConfirmPay substitutes "".
	 */
	private void initParamFromPrepage() {
		Intent i = act.getIntent();
		curai = (AddressInfo) i.getSerializableExtra("curaddr");
		// When an address object is present the address parts are blanked here; payNow and
		// justConfirmPay blank them when it is absent, so arrangeParcels always receives empty
		// strings for them.
		if(curai != null){
			sbtype = ""; sblock = ""; sstreet = ""; sunit1 = ""; sunit2 = "";  sbname = "";
		}
		smethod = i.getStringExtra("method");
		smcode = i.getStringExtra("mcode");
		sstation = i.getStringExtra("station");
		sdate = i.getStringExtra("date");
		stime = i.getStringExtra("time");
		srecp = i.getStringExtra("recipient");
		scontactno = i.getStringExtra("contactno");
		saddr = i.getStringExtra("address");
		szip = i.getStringExtra("postal");
		snbhid = i.getStringExtra("nbhid");
		ssid = i.getStringExtra("ssid");
		// Fees are only computed when the parcel list is in the memory map; otherwise the fee
		// strings stay null.
		if(DgApplication.getInstance().getMemMapByKey("arrangepcls") != null){
			alPcl = (ArrayList<ArrangeParcelInfo>) DgApplication.getInstance().getMemMapByKey("arrangepcls");
			initFees();
		}
	}
	/**
	 * Sums the per-parcel string amounts, parsing each with Double.parseDouble, so a non-numeric
	 * value throws NumberFormatException. It then adds the delivery fee to the total. Example: two
	 * parcels with totals "10.50" and "4.50" and weights 4.6 and 4.6, with smcode "Home", give
	 * weight 9.2, a delivery fee of 8.00 and dtamt 23.00.
	 */
	private void initFees() {
		double dchw = 0.00,dqty,dshipp=0.00,dinsure=0.00,ddisc = 0.00;
		// Default home-delivery fee of 5, raised to 8 below once the combined chargeable weight
		// reaches 8.
		double ddvy = 5d;
		dagent = 0.00d;
		dtamt = 0.00d;
		for(int i = 0;i < alPcl.size();i++){
			ArrangeParcelInfo pcl = alPcl.get(i);
			dchw = dchw + Double.parseDouble(pcl.getChargeWeight());
			dshipp = dshipp + Double.parseDouble(pcl.getShipmentFee());
			dagent = dagent + Double.parseDouble(pcl.getPurchaseFee());
			dinsure = dinsure + Double.parseDouble(pcl.getInsuranceFee());
			ddisc = ddisc + Double.parseDouble(pcl.getDiscount());
			dtamt = dtamt + Double.parseDouble(pcl.getTotal());
			pids = pids + pcl.getPackageId()+",";
		}
		// The quantity is the parcel count, but it is formatted with two decimals like the fees,
		// so 3 parcels display as "3.00".
		dqty =alPcl.size();
		scw = String.format("%.2f", dchw);
		weight = dchw;
		sshippingfee = String.format("%.2f", dshipp);
		sqty = String.format("%.2f", dqty);
		sagentfee = String.format("%.2f", dagent);
		sinsure = String.format("%.2f", dinsure);
		sdiscount = String.format("%.2f", ddisc);
		// Only the "Home" method uses the weight-based fee; other methods take a fee string cached
		// under "deliveryfee", treating "" or "Free" as zero, and fall back to zero when nothing
		// is cached.
		if("Home".equals(smcode)){
			if(weight >= 8){
				ddvy = 8d;
			}
			sdeliveryfee = String.format("%.2f", ddvy);
		}else if(DgApplication.getInstance().getMemMapByKey("deliveryfee") != null){
			sdeliveryfee = (String) DgApplication.getInstance().getMemMapByKey("deliveryfee");
			if(sdeliveryfee.length() < 1 || "Free".equals(sdeliveryfee)){
				sdeliveryfee = "0.00";
			}
		}else{
			sdeliveryfee = "0.00";
		}
		// The delivery fee is folded into dtamt, so the voucher deduction applied later is taken
		// from a total that already includes delivery.
		dtamt = dtamt + Double.parseDouble((sdeliveryfee));
		sta = String.format("%.2f", dtamt);
		// Strips the trailing comma left by the loop, for example "11,12," becomes "11,12".
		pids = pids.substring(0, pids.length()-1);
	}
	/**
	 * Builds only the empty scroll container, then loads data off the UI thread; run posts back to
	 * handlerMain to fill llBody.
	 */
	private void initController() {
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
		// load Data
		Thread thread = new Thread(this);
		thread.start();
	}
	/**
	 * The header icon closes the screen without submitting anything.
	 */
	private void initLeftRight() {
		tvTitle.setText("Submit Delivery");
		ivIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		initBtnRight();
	}
	/**
	 * Adds a text button to the header that drives the payment flow through dialogs.
	 */
	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("PayNow");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the background between pushed and normal states; returning false leaves the event
		// unconsumed, so the click listener still fires.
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
				}// end switch
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a voucher the user must first confirm going on with none; with one, the
				// password dialog opens at once. Both branches build the same password dialog.
				if(coupid == null || coupid.length() < 1){
					new AlertDialog.Builder(act).setMessage("Are you sure to conitune without voucher? ")
					.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface d, int which) {
							// A fresh password field is created per dialog and stored in etPwd,
							// where ConfirmPayPwdListener reads it.
							etPwd = new EditText(act);
							etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
							etPwd.setFocusable(true);  
							etPwd.setFocusableInTouchMode(true);  
							etPwd.requestFocus();
							InputMethodManager inputManager = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
							inputManager.showSoftInput(etPwd, 0);
							// After 300 ms, on the Timer's own thread, the soft keyboard is forced
							// up, since the immediate showSoftInput can run before the dialog
							// shows the field.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {  
							    public void run() {  
							        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);  
							        imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);  
							        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_SHOWN);  
							    }  
							}, 300);  
							new AlertDialog.Builder(act).setMessage("65daigou ID password \n ID:"+CacheFacade.getNickNameFromCache()).setView(etPwd)
								.setPositiveButton("Confirm", new ConfirmPayPwdListener())
								.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface d, int which) {
										d.dismiss();
									}
								}).show();
						}
					}).setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
						}
					}).show();
				}else{
					// Same password prompt as in the no-voucher branch, reached directly when a
					// voucher is chosen.
					etPwd = new EditText(act);
					etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etPwd.setFocusable(true);  
					etPwd.setFocusableInTouchMode(true);  
					etPwd.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputManager.showSoftInput(etPwd, 0);
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {  
					    public void run() {  
					        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);  
					        imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);  
					        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_SHOWN);  
					    }  
					}, 300);  
					new AlertDialog.Builder(act).setMessage("65daigou ID password \n ID:"+CacheFacade.getNickNameFromCache()).setView(etPwd)
						.setPositiveButton("Confirm", new ConfirmPayPwdListener())
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
							}
						}).show();
				}
			}
		});
		// The button is sized in scaled units (65 by 26) and centred vertically in the header row.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(65, 0),
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llHead.addView(ivRightBtn, llp);
	}
	/**
	 * Order matters: showAmount creates tvtaval, and computeOff, run last, writes the
	 * voucher-adjusted total into it.
	 */
	private void initBody() {
		showAmount();
		if(ciLst != null && ciLst.size()>0)
		showChoice();
		showParcels();
		showDelivery();
		computeOff();
	}
	/**
	 * Removes every child first, so each call rebuilds the whole body instead of adding duplicate
	 * sections.
	 */
	private void refreshBody() {
		llBody.removeAllViews();
		initBody();
	}
	/**
	 * Builds label-and-value rows for weight, quantity and each fee from the strings set by
	 * initFees, ending with the total, whose value view is kept in tvtaval for later updates.
	 */
	private void showAmount() {
		LinearLayout llAmnt = new LinearLayout(act);
		llAmnt.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llAmnt, llp);
		
		LinearLayout ll011 = new LinearLayout(act);
		ll011.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll011, llp);
		TextView tvtw = new TextView(act);
		tvtw.setText("Chargeable Weight");
		tvtw.setTextColor(getResources().getColor(R.color.txtgray));
		tvtw.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll011.addView(tvtw, llp);
		TextView tvtwval = new TextView(act);
		tvtwval.setText(""+scw+"KG");
		tvtwval.setTextColor(getResources().getColor(R.color.txtgray));
		tvtwval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll011.addView(tvtwval, llp);
		
		LinearLayout ll012 = new LinearLayout(act);
		ll012.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll012, llp);
		TextView tvqt = new TextView(act);
		tvqt.setText("Qty");
		tvqt.setTextColor(getResources().getColor(R.color.txtgray));
		tvqt.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll012.addView(tvqt, llp);
		TextView tvqtval = new TextView(act);
		tvqtval.setText(sqty);
		tvqtval.setTextColor(getResources().getColor(R.color.txtgray));
		tvqtval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll012.addView(tvqtval, llp);
		
		LinearLayout ll013 = new LinearLayout(act);
		ll013.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll013, llp);
		TextView tvsf = new TextView(act);
		tvsf.setText("Shipping fee");
		tvsf.setTextColor(getResources().getColor(R.color.txtgray));
		tvsf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll013.addView(tvsf, llp);
		TextView tvsfval = new TextView(act);
		tvsfval.setText("RM"+sshippingfee);
		tvsfval.setTextColor(getResources().getColor(R.color.txtgray));
		tvsfval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll013.addView(tvsfval, llp);
		
		LinearLayout ll014 = new LinearLayout(act);
		ll014.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll014, llp);
		TextView tvaf = new TextView(act);
		tvaf.setText("Agent fee");
		tvaf.setTextColor(getResources().getColor(R.color.txtgray));
		tvaf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll014.addView(tvaf, llp);
		TextView tvafval = new TextView(act);
		tvafval.setText("RM"+sagentfee);
		tvafval.setTextColor(getResources().getColor(R.color.txtgray));
		tvafval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll014.addView(tvafval, llp);
		
		LinearLayout ll0145 = new LinearLayout(act);
		// This orientation call targets ll014; ll0145 keeps LinearLayout's default horizontal
		// orientation, so its label and value still sit side by side.
		ll014.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll0145, llp);
		TextView tvins = new TextView(act);
		tvins.setText("Insurance");
		tvins.setTextColor(getResources().getColor(R.color.txtgray));
		tvins.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0145.addView(tvins, llp);
		TextView tvinsfval = new TextView(act);
		tvinsfval.setText("RM"+sinsure);
		tvinsfval.setTextColor(getResources().getColor(R.color.txtgray));
		tvinsfval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0145.addView(tvinsfval, llp);
		
		LinearLayout ll015 = new LinearLayout(act);
		ll015.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll015, llp);
		TextView tvdis = new TextView(act);
		tvdis.setText("Discount");
		tvdis.setTextColor(getResources().getColor(R.color.txtgray));
		tvdis.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll015.addView(tvdis, llp);
		TextView tvdisval = new TextView(act);
		tvdisval.setText("RM"+sdiscount);
		tvdisval.setTextColor(getResources().getColor(R.color.txtgray));
		tvdisval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll015.addView(tvdisval, llp);
		
		LinearLayout ll016 = new LinearLayout(act);
		ll016.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll016, llp);
		TextView tvdf = new TextView(act);
		tvdf.setText("Delivery fee");
		tvdf.setTextColor(getResources().getColor(R.color.txtgray));
		tvdf.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll016.addView(tvdf, llp);
		TextView tvdfval = new TextView(act);
		tvdfval.setText("RM"+sdeliveryfee);
		tvdfval.setTextColor(getResources().getColor(R.color.txtgray));
		tvdfval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll016.addView(tvdfval, llp);
		
		LinearLayout ll017 = new LinearLayout(act);
		ll017.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llAmnt.addView(ll017, llp);
		TextView tvta = new TextView(act);
		tvta.setText("Total Amount");
		tvta.setTextColor(getResources().getColor(R.color.txtblue));
		tvta.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll017.addView(tvta, llp);
		// Kept as a field so refreshAmount can rewrite the total after a voucher is picked.
		tvtaval = new TextView(act);
		tvtaval.setText("RM"+sta);
		tvtaval.setTextColor(getResources().getColor(R.color.txtblue));
		tvtaval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll017.addView(tvtaval, llp);
	}
	/**
	 * Draws the voucher row; tapping the value opens a list of "Not Choose" followed by each
	 * voucher name.
	 */
	private void showChoice() {
		LinearLayout llChoice = new LinearLayout(act);
		llChoice.setBackgroundResource(R.layout.shap_bg_list);
		llChoice.setPadding(1, 1, 1, 1); 
		llChoice.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llChoice, llp);
		
		TextView tvcname = new TextView(act);
		tvcname.setText("Voucher");
		tvcname.setTextColor(Color.BLACK);
		tvcname.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llChoice.addView(tvcname, llp);
		
		tvcval = new TextView(act);
		tvcval.setText("Not Choose");
		tvcval.setBackgroundResource(R.drawable.bgselector);
		tvcval.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvcval.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llChoice.addView(tvcval, llp);
		tvcval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] ss;
				// The dialog list needs one extra slot at index 0 for "Not Choose", which
				// makeupSelInfo fills.
				if(ciLst != null && ciLst.size() > 0){
					ss = new String[ciLst.size()+1];
					makeupSelInfo(ss);
				}else{
					ss = new String[]{"Not Choose"};
				}
				// A final copy of the array lets the anonymous listener map the tapped index back
				// to a name.
				final String[] ss1 = ss;
				new AlertDialog.Builder(act).setItems(ss, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichcountry){
						// The tapped name is resolved back to an id and face value by a linear
						// search; picking "Not Choose" gives id "" and fee "0", which removes the
						// deduction.
						coupid = getCouponIdByName(ss1[whichcountry]);
						scoupfee = getCouponFeeByName(ss1[whichcountry]);
						tvcval.setText(ss1[whichcountry]);
						computeOff();
					}
				}).setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();
			}
		});
		showLine(llChoice);
	}
	/**
	 * Adds one row per parcel showing its number, chargeable weight and total; with no cached
	 * parcel list the box is left empty.
	 */
	private void showParcels() {
		LinearLayout llpb = new LinearLayout(act);
		llpb.setBackgroundResource(R.layout.shap_bg_list);
		llpb.setPadding(1, 1, 1, 1); 
		llpb.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llpb, llp);
		
		if(alPcl != null){
			ArrangeParcelInfo api;
			for(int i = 0;i<alPcl.size();i++){
				api = alPcl.get(i);
				LinearLayout llPcl = new LinearLayout(act);
				llPcl.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						Util.getPxSizeFromStandDp(40, 1));
				llpb.addView(llPcl, llp);
				
				LinearLayout llb = new LinearLayout(act);
				llb.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llPcl.addView(llb, llp);
				
				TextView tvname = new TextView(act);
				tvname.setText(api.getPackageNumber());
				tvname.setTextColor(Color.BLACK);
				tvname.setGravity(Gravity.LEFT);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llb.addView(tvname, llp);
				
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llb.addView(ll02, llp);
				TextView tvwt = new TextView(act);
				tvwt.setText("Weight "+api.getChargeWeight()+" KG");
				tvwt.setGravity(Gravity.LEFT);
				tvwt.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(100, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				ll02.addView(tvwt, llp);
				TextView tvsp = new TextView(act);
				tvsp.setText("Service Payment RM "+api.getTotal());
				tvsp.setGravity(Gravity.RIGHT);
				tvsp.setTextColor(act.getResources().getColor(R.drawable.gray));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
				ll02.addView(tvsp, llp);
				
				// The condition holds for every index in the loop, so each row, the last one
				// included, is followed by a divider.
				if(i < alPcl.size())
				showLine(llpb);
			}
		}
	}
	/**
	 * Shows the delivery method, then the recipient and address, with dividers, using the raw
	 * intent strings.
	 */
	private void showDelivery() {
		LinearLayout lldl = new LinearLayout(act);
		lldl.setOrientation(LinearLayout.VERTICAL);
		lldl.setBackgroundResource(R.layout.shap_bg_list);
		lldl.setPadding(1, 1, 1, 1); 
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(lldl, llp);
		
		// 1
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(30, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		lldl.addView(ll01, llp);
		TextView tvdv = new TextView(act);
		tvdv.setText(smethod);
		tvdv.setTextColor(Color.BLACK);
		tvdv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvdv, llp);
		// line
		showLine(lldl);
		// 2
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		lldl.addView(ll02, llp);
		LinearLayout ll0201 = new LinearLayout(act);
		ll0201.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(ll0201, llp);
		TextView tvname = new TextView(act);
		tvname.setText(srecp);
		tvname.setTextColor(getResources().getColor(R.color.txtblack));
		tvname.setGravity(Gravity.LEFT);
		tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0201.addView(tvname, llp);
		TextView tvaddr = new TextView(act);
		tvaddr.setText(saddr);
		tvaddr.setTextColor(getResources().getColor(R.color.txtblack));
		tvaddr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0201.addView(tvaddr, llp);
		// line
		showLine(lldl);
		// The contact number goes into ll0201, the column holding the name and address, so it
		// appears under the address and above the divider added just before it.
		TextView tvwt = new TextView(act);
		tvwt.setText(scontactno);
		tvwt.setTextColor(act.getResources().getColor(R.drawable.gray));
		tvwt.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll0201.addView(tvwt, llp);
	}
	/**
	 * Fills a caller-sized array: index 0 is "Not Choose" and index i+1 is voucher i's name, so ss
	 * must have size ciLst.size()+1.
	 */
	private void makeupSelInfo(final String[] ss) {
		if(ciLst != null && ciLst.size() > 0){
			ss[0] = "Not Choose";
			CouponInfo ci;
			for(int i = 0;i < ciLst.size();i++){
				ci = ciLst.get(i);
				ss[i+1] = ci.getAltCouponName();
			}
		}
	}
	/**
	 * Matches on the displayed name, so when two vouchers share a name the first one wins; an
	 * unknown name yields "".
	 */
	private String getCouponIdByName(String name){
		String s = "";
		if("Not Choose".equals(name)){
			s = "";
		}
		else
		if(ciLst != null && ciLst.size() > 0){
			for(int i = 0;i < ciLst.size();i++){
				CouponInfo ci = ciLst.get(i);
				if(name.equals(ci.getAltCouponName())){
					s = ci.getCouponId();
					break;
				}
			}
		}
		return s;
	}
	/**
	 * Returns "0" for "Not Choose" and "" for an unknown name; computeOff treats both as no
	 * deduction.
	 */
	private String getCouponFeeByName(String name){
		String s = "";
		if("Not Choose".equals(name)){
			s = "0";
		}
		else
		if(ciLst != null && ciLst.size() > 0){
			for(int i = 0;i < ciLst.size();i++){
				CouponInfo ci = ciLst.get(i);
				if(name.equals(ci.getAltCouponName())){
					s = ci.getFaceValue();
					break;
				}
			}
		}
		return s;
	}
	
	/**
	 * Replaces null fields with "" (the delivery fee with "0.00") so arrangeParcels receives no
	 * nulls. It then pays the returned order number and, on success, offers a dialog that moves on
	 * to ArrangeDvyActivity.
	 */
	private void payNow() {
		if(curai == null){
			sbtype = ""; sblock = ""; sstreet = ""; sunit1 = ""; sunit2 = "";  sbname = "";
		}
		if(smcode == null){
			smcode = "";
		}
		if(sstation == null){
			sstation = "";
		}
		if(sdate == null){
			sdate = "";
		}
		if(stime == null){
			stime = "";
		}
		if(saddr == null){
			saddr = "";
		}
		if(scontactno == null){
			scontactno = "";
		}
		if(srecp == null){
			srecp = "";
		}
		if(szip == null){
			szip = "";
		}
		if(pids == null){
			pids = "";
		}
		if(sdeliveryfee == null){
			sdeliveryfee = "0.00";
		}
		if(coupid == null){
			coupid = "";
		}
		if(snbhid == null){
			snbhid = "";
		}
		if(ssid == null){
			ssid = "";
		}
		// The typed address, contact number, recipient and postcode are URL-encoded before sending.
		spno = bf.arrangeParcels(smcode, sstation, sdate, stime, Util.getUrlEncoding(saddr), Util.getUrlEncoding(scontactno), Util.getUrlEncoding(srecp), 
				Util.getUrlEncoding(szip), pids, sdeliveryfee, coupid, snbhid, ssid, sbtype, sblock, sstreet, sunit1, sunit2, sbname);
		boolean b;
		// Payment is attempted only when arrangeParcels returns a real order number; a result of
		// "error" or "" counts as failure without calling confirmPayment.
		if(spno.equals("error") || spno.equals("")){
			b = false;
		}
		else{
			b = bf.confirmPayment(spno, act.getResources().getString(R.string.version));
		}
		if(b){
			// The cached message is marked read only after a successful payment.
			setMessageStatus();
			new AlertDialog.Builder(act).setMessage(act.getResources().getString(R.string.paysucc))
				.setPositiveButton("OK", new OkListener()).show();
		}else{
			Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same request preparation as payNow, used on the top-up path. It calls confirmPayment for any
	 * non-null order number, toasts the outcome and returns whether payment succeeded; spno is
	 * kept for the caller.
	 */
	private boolean justConfirmPay() {
		if(curai == null){
			sbtype = ""; sblock = ""; sstreet = ""; sunit1 = ""; sunit2 = "";  sbname = "";
		}
		if(smcode == null){
			smcode = "";
		}
		if(sstation == null){
			sstation = "";
		}
		if(sdate == null){
			sdate = "";
		}
		if(stime == null){
			stime = "";
		}
		if(saddr == null){
			saddr = "";
		}
		if(scontactno == null){
			scontactno = "";
		}
		if(srecp == null){
			srecp = "";
		}
		if(szip == null){
			szip = "";
		}
		if(pids == null){
			pids = "";
		}
		if(sdeliveryfee == null){
			sdeliveryfee = "0.00";
		}
		if(coupid == null){
			coupid = "";
		}
		if(snbhid == null){
			snbhid = "";
		}
		if(ssid == null){
			ssid = "";
		}
		boolean b = false;
		spno = bf.arrangeParcels(smcode, sstation, sdate, stime, Util.getUrlEncoding(saddr), Util.getUrlEncoding(scontactno), Util.getUrlEncoding(srecp), 
				Util.getUrlEncoding(szip), pids, sdeliveryfee, coupid, snbhid, ssid, sbtype, sblock, sstreet, sunit1, sunit2, sbname);
		if(spno != null){
			b = bf.confirmPayment(spno, act.getResources().getString(R.string.version));
			String s;
			if(b){
				setMessageStatus();
				s = act.getResources().getString(R.string.optsuccess);
			}else{
				s = act.getResources().getString(R.string.optfail);
			}
			Toast.makeText(act, s, Toast.LENGTH_LONG).show();
		}
		return b;
	}
	/**
	 * Marks the message id cached under "msgid" as "r"; the cache entry is removed only when that
	 * call reports success, so a failed update leaves it for a later attempt.
	 */
	private void setMessageStatus()
	{
		if(DgApplication.getInstance().getMemMapByKey("msgid") != null){
			if(bf.setMessageStatus((String) DgApplication.getInstance().getMemMapByKey("msgid"),"r")){
				DgApplication.getInstance().delMemMap("msgid");
			}
		}
	}
	/**
	 * The voucher can cut the total by no more than the agent fee. Example: with dagent 3.00, a
	 * 5.00 voucher gives doff -3.00 because 3-5 ≤ 0, and a 2.00 voucher gives doff -2.00.
	 */
	private void computeOff() {
		double dcoup;
		// A null or empty fee string, meaning no voucher chosen or no name match, counts as zero.
		if(scoupfee != null && scoupfee.length() > 0){
			dcoup = Double.parseDouble(scoupfee);
		}else{
			dcoup = 0.00d;
		}
		if(dagent-dcoup <= 0){
			doff = -dagent;
		}else{
			doff = -dcoup;
		}
		refreshAmount();
	}
	/**
	 * Example: dtamt 23.00 with doff -3.00 gives dtamtchg 20.00 and a displayed total of "20.00".
	 */
	private void refreshAmount() {
		dtamtchg = dtamt + doff;
		sta = String.format("%.2f", dtamtchg);
		tvtaval.setText("RM"+sta);
	}
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	/**
	 * After a successful payment, opens ArrangeDvyActivity and closes this screen.
	 */
	private class OkListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int i) {
			Intent intent = new Intent();
			intent.setClass(act,ArrangeDvyActivity.class);
			act.startActivity(intent);
			act.finish();
		}
	}
	/**
	 * Chooses the path from bTop, set by the password listener: top-up goes through justConfirmPay
	 * and opens UnpaidActivity with the order number, otherwise payNow runs.
	 */
	private class ConfirmPayListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int i) {
			if(bTop){
				// This screen is finished only when justConfirmPay returns true, and spno is
				// passed on in the bundle under "spno".
				if(justConfirmPay()){
					act.finish();
					Intent intent = new Intent();
	            	Bundle bdl = new Bundle();
	        		intent.setClass(act, UnpaidActivity.class);
	            	bdl.putString("spno", spno);
	            	intent.putExtras(bdl);
					act.startActivity(intent);
				}
			}else{
				payNow();
			}
		}
	}
	/**
	 * Checks the typed password, then compares the cached prepaid balance with the
	 * voucher-adjusted total to decide between "Top Up" and "Confirm".
	 */
	private class ConfirmPayPwdListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int i) {
			String pwd = etPwd.getText().toString().trim();
			boolean b = bf.checkPassword(pwd);
			if(b){
				String prepay = (String) DgApplication.getInstance().getMemMapByKey("PrepayBalance");
				String sgoto;
				// Example: a balance of "20.00" against dtamtchg 23.00 gives -3.00, so the button
				// reads "Top Up"; Double.valueOf throws if no balance is cached.
				if(Double.valueOf(prepay)-dtamtchg < 0){
					sgoto = "Top Up";
					bTop = true;
				}else{
					sgoto = "Confirm";
					bTop = false;
				}
				// The message shows sta, which refreshAmount last set to the voucher-adjusted
				// total, next to the balance.
				String msg = act.getResources().getString(R.string.amountinfo)+"    RM"+sta+"\n"+
						act.getResources().getString(R.string.prepayinfo)+"   RM"+prepay;
				new AlertDialog.Builder(act).setMessage(msg)
					.setPositiveButton(sgoto, new ConfirmPayListener())
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
						}
					}).show();
			}else{
				Toast.makeText(act, act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
			}
		}
	}
}
