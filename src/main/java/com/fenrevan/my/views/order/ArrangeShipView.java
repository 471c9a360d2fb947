/*
 * Builds a scrolling screen that summarises the arrived orders for one shipment type, lets the
 * user apply a coupon code, and submits the whole shipment behind a password check. The
 * constructor reads its parameters from the launching intent and builds the empty frame. A thread
 * running this object's run loads aor, then posts to handlerMain, which draws the body through
 * refreshBody and initBody. Every bf call is made on a worker thread, and most results come back
 * through handler as one of four message codes. Coupon validation fills pcpif, coupondiscount and
 * agentfeefordiscount, which initAmnt reads to redraw the amount block. doSubmitShip reads those
 * same fields, plus the weights and joined order strings captured while the body was built.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.common.async.AsyncImageLoader;
import com.common.async.NetUtil;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.order.ArrangeShipActivity;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.OtherOrderDetailActivity;
import com.fenrevan.my.activity.payment.UnpaidActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.data.PaymentInfo;
import com.fenrevan.my.data.PromoCouponInfo;
import com.fenrevan.my.data.WrapOrderInfo;
import com.fenrevan.my.data.WrapOrderRet;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable only for the first load: initController starts a Thread on this object, and
 * run loads aor and then signals handlerMain.
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class ArrangeShipView extends BizBaseView implements Runnable {
	
	// Loaded summary for the current shipment type, address and oifs. It stays null until run
	// finishes, and initBody draws nothing while it is null.
	WrapOrderRet aor;
	// Orders inside aor, one row each in initOrders; left null when aor is null.
	List<WrapOrderInfo> aoiLst;

	// Shipment type from the intent; passed to bf on load and on submit, and compared with the
	// coupon's shipment type in validateCouponCode.
	String shiptypecode;
	String stitle;
	String curhstatus;
	String customeraddressid = "";

	// Chargeable and total weight strings, copied from aor by initWeight and sent unchanged by
	// doSubmitShip, so a submit depends on the body having been built first.
	String schgwt;
	String strtw;

	// Read from the intent and passed unchanged to bf.getWrapOrderRet and to refresh.
	String oifs;
	// Maps a row index written as a string ("0", "1", ...) to its order, so a row click can find
	// its order from the view id that initOrders sets.
	HashMap<String, WrapOrderInfo> hmwoi = new HashMap<String, WrapOrderInfo>();

	// Comma-joined order ids and order numbers of every row, in list order, built by initOrders
	// and sent by doSubmitShip; for example, ids 101 and 102 give "101,102".
	String orderids = "";
	String packagenumbers = "";
	ScrollView sc;

	EditText etReply;
	
	// Coupon discount as a float string, set by the worker in validateCouponCode; initAmnt and
	// doSubmitShip read it only while a coupon applies.
	String coupondiscount = "";
	// Agent fee from aor.getActualAgentFee, re-read on each initAmnt pass and used as the voucher
	// cap.
	String agentfee = "";
	// Empty until a coupon passes validation, and reset to empty by every rejection dialog; an
	// empty value makes initAmnt show the plain agent fee and the plain voucher cap.
	String agentfeefordiscount = "";// agentfee for discount
	
	// hasvoucher is set true by initAmnt when cpif is present and is never set back. Together with
	// hascouponcode it selects one of the four submit calls in doSubmitShip.
	boolean hasvoucher = false;
	// Mirrors whether pcpif was set the last time initAmnt ran.
	boolean hascouponcode = false;
	
	// Text of the coupon field taken when the calculate button was pressed; sent on submit when a
	// coupon applies.
	private String couponcode = "";
	// Voucher deduction shown by initAmnt: the face value, capped at the agent fee left after any
	// coupon share.
	private String vouchervalue = "";
	
	// Voucher from the intent, assigned only in the constructor, so whether a voucher applies is
	// fixed for the life of the view.
	private CouponInfo cpif = null;// for cal & transmit
	// Result of bf.validateCouponCode, written on a worker thread and set back to null by each
	// rejection dialog.
	private PromoCouponInfo pcpif = null;// for cal & transmit
	
	// Holds only the amount rows, so they can be cleared and rebuilt by initAmnt without touching
	// the rest of the body.
	private LinearLayout llamnt;// add coupon code
	private EditText etcpcd;// add coupon code
	
	// One clickable row per order; each row's view id is its list index.
	private LinearLayout[] tv_pn;
	// The weight and total value views, kept as fields after initWeight and initAmnt create them.
	TextView tvtwval;
	TextView tvtaval;
	
	// Message codes for handler. Worker threads send them so that the matching UI step runs on the
	// handler's thread.
	private final int VALIDATECOUPONCODE_SUCCESS = 0;
	private final int GETAGENTFEE_SUCCESS = 1;
	private final int CHECKPASSWORDFAIL = 2;
	private final int SUBMITSUCCESS = 3;
	// Password field created anew by ConfirmSubmitListener each time a submit is confirmed, then
	// read by the worker in ConfirmPayPwdListener.
	private EditText etPwd;
	// Vertical container inside the scroll view that holds the whole body; refreshBody clears it
	// before a rebuild.
	private LinearLayout llBack;
	// Receives the single empty message that run posts once aor is loaded, and builds the body on
	// its own thread; the message contents are ignored.
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		public void handleMessage(Message msg) {
			refreshBody();
		}
	};
	
	// Dispatches worker results: a validated coupon gets checked, a new agent fee share redraws
	// only the amounts, a wrong password shows a toast, and a submit outcome shows a toast and, on
	// success, opens the arrived screen.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent i;
			Bundle bdl;
			switch (msg.what) {
			// This code arrives whatever bf.validateCouponCode returned, including null;
			// validateCouponCode sorts out valid from invalid.
			case VALIDATECOUPONCODE_SUCCESS:
				validateCouponCode();
				break;
			case GETAGENTFEE_SUCCESS:
				// Clearing first keeps the rebuilt rows from being appended after the old ones.
				llamnt.removeAllViews();
				initAmnt();
				break;
			case CHECKPASSWORDFAIL: 
				Toast.makeText(act, act.getResources().getString(R.string.verifypassword),Toast.LENGTH_LONG).show();
				break;
			case SUBMITSUCCESS:
				// rsl is false when bf.submitPayToShip returned null. The unpaid case never
				// arrives here, because doSubmitShip opens UnpaidActivity itself.
				boolean b = msg.getData().getBoolean("rsl");
				showResult(b);
				if (b) {
					i = new Intent();
					bdl = new Bundle();
					// Fixed value passed to ArrivedActivity under the key whcode, and this screen
					// is then closed.
					bdl.putString("whcode", "Guangzhou");
					i.putExtras(bdl);
					i.setClass(act, ArrivedActivity.class);
					act.startActivity(i);
					act.finish();
				}				
				break;
			default:
				break;
			}
		}
	};
	
	// Requires the intent to carry a bundle under "bdl", since its fields are read without a null
	// check. cpif may be absent, which leaves the voucher rows off.
	public ArrangeShipView(Activity activity) {
		super(activity);
		act = activity;
		
		Intent i = act.getIntent();
		Bundle bdl = new Bundle();
		bdl = i.getBundleExtra("bdl");
		shiptypecode = bdl.getString("shiptypecode");
		stitle = bdl.getString("title");
		curhstatus = bdl.getString("curhstatus");
		cpif = (CouponInfo) bdl.getSerializable("cpif");
		customeraddressid = bdl.getString("customeraddressid");
		oifs = bdl.getString("oifs");
		
		// The body is not built here. initController starts the load thread, and the body appears
		// once handlerMain runs.
		initController();
	}
	
	// Runs on the load thread; when bf returns null, aoiLst stays as it was.
	private void initData() {
		aor = bf.getWrapOrderRet(shiptypecode, customeraddressid, oifs);
		if (aor != null) {
			aoiLst = aor.getWoiLst();
		}
	}

	// Builds the title, the scroll view and llBack synchronously, then starts the load, so llBack
	// exists before handlerMain fills it.
	private void initController() {
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// llp is reassigned before each addView because every child gets its own layout params.
		llMain.addView(sc, llp);

		llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sc.addView(llBack, llp);
		
		Thread thread = new Thread(this);
	    thread.start();
	}

	// Title text comes from the intent; tapping the icon just finishes the activity.
	private void initLeftRight() {
		tvTitle.setText(stitle);
		ivIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				act.finish();
			}
		});
	}

	// Sections are added in their on-screen order. llamnt must exist before initAmnt writes into
	// it, and initWeight fills schgwt and strtw, which the submit call needs.
	private void initBody() {
		Log.e("aaaa", "initBody");
		if (aor != null) {
			Log.e("aaaa", "initBody 111");
			initArrive();
			showLine(llBack);
			initWeight();
			showLine(llBack);

			llamnt = new LinearLayout(act);
			llamnt.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llBack.addView(llamnt, llp);
			
			initAmnt();
			showLine(llBack);
			
			initBtn();
			showLine(llBack);
			
			initOrders();
		}
		
	}
	
	// Clearing llBack first prevents a second copy of every section.
	private void refreshBody() {
		llBack.removeAllViews();
		initBody();
	}


	// One horizontal row with two label/value pairs; the values are shown exactly as
	// aor.getArrived and aor.getNotArrived return them.
	private void initArrive() {
		LinearLayout ll01 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llBack.addView(ll01, llp);
		TextView tvarr = new TextView(act);
		tvarr.setText("Arrived:");
		tvarr.setTextColor(act.getResources().getColor(R.drawable.black));
		tvarr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvarr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		ll01.addView(tvarr, llp);
		TextView tvarrval = new TextView(act);
		tvarrval.setText(aor.getArrived());
		tvarrval.setTextColor(getResources().getColor(R.color.txtblue));
		tvarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tvarrval, llp);

		TextView tvnotarr = new TextView(act);
		tvnotarr.setText("Not Arrived:");
		tvnotarr.setTextColor(act.getResources().getColor(R.drawable.black));
		tvnotarr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvnotarr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(50, 0);
		ll01.addView(tvnotarr, llp);

		TextView tvnotarrval = new TextView(act);
		tvnotarrval.setText(aor.getNotArrived());
		tvnotarrval.setTextColor(getResources().getColor(R.color.txtblue));
		tvnotarrval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(tvnotarrval, llp);
	}

	// Two rows: total weight in gray, and chargeable weight in blue with an info icon. Both values
	// get a KG suffix and are also stored in strtw and schgwt for the submit call.
	private void initWeight() {
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll02, llp);

		// total weight
		LinearLayout ll021 = new LinearLayout(act);
		ll021.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		ll02.addView(ll021, llp);
		TextView tvtw = new TextView(act);
		tvtw.setText("Total Weight");
		tvtw.setTextColor(Color.GRAY);
		tvtw.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll021.addView(tvtw, llp);
		tvtwval = new TextView(act);
        strtw = aor.getTotalWeight();
		tvtwval.setText(aor.getTotalWeight() + "KG");
		tvtwval.setGravity(Gravity.RIGHT);
		tvtwval.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll021.addView(tvtwval, llp);

		// Chargeable weight
		LinearLayout ll023 = new LinearLayout(act);
		ll023.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		ll02.addView(ll023, llp);
		TextView tvcw = new TextView(act);
		tvcw.setText("Chargeable Weight");
		tvcw.setGravity(Gravity.LEFT);
		tvcw.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvcw.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(170, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll023.addView(tvcw, llp);

		ImageView ivInfo = new ImageView(act);
		ivInfo.setBackgroundResource(R.drawable.bgcharg);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll023.addView(ivInfo, llp);
		// The info icon only opens a dialog with a fixed explanation; it changes no state.
		ivInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String s = "Due to parcel packaging weight and spaces between items, whole parcel's chargeable weight is around 1.1 times the sum of each item's actual weight"
						+ "or volumetric weight, whichever is larger.";
				new AlertDialog.Builder(act).setMessage(s).setPositiveButton(
						"Continue", null).show();
			}
		});

		TextView tvcwval = new TextView(act);
		schgwt = aor.getEstimatedTotalWeight();
		tvcwval.setText(aor.getEstimatedTotalWeight() + "KG");
		tvcwval.setGravity(Gravity.RIGHT);
		tvcwval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvcwval.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll023.addView(tvcwval, llp);

	}

	// Rebuilds the amount rows inside llamnt from aor and the current coupon state, and sets
	// hasvoucher and hascouponcode as a side effect. Callers clear llamnt first, or the rows would
	// be duplicated. Each amount passes through Util.getFormateAmount and gets an RM prefix.
	private void initAmnt() {
		// Shipping Fee
		LinearLayout ll031 = new LinearLayout(act);
		ll031.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll031, llp);
		TextView tvsf = new TextView(act);
		tvsf.setText("Shipping Fee");
		tvsf.setGravity(Gravity.LEFT);
		tvsf.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll031.addView(tvsf, llp);
		TextView tvsfval = new TextView(act);
		tvsfval.setText("RM" + Util.getFormateAmount(aor.getShippingFee()));
		tvsfval.setGravity(Gravity.RIGHT);
		tvsfval.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll031.addView(tvsfval, llp);

		// Discount
		LinearLayout ll032 = new LinearLayout(act);
		ll032.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll032, llp);
		TextView tvsdf = new TextView(act);
		tvsdf.setText("Discount");
		tvsdf.setGravity(Gravity.LEFT);
		tvsdf.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll032.addView(tvsdf, llp);
		TextView tvsdfval = new TextView(act);
		tvsdfval.setText("RM" + Util.getFormateAmount(aor.getDiscount()));
		tvsdfval.setGravity(Gravity.RIGHT);
		tvsdfval.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll032.addView(tvsdfval, llp);

		// Agent Fee
		LinearLayout ll033 = new LinearLayout(act);
		ll033.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll033, llp);
		TextView tvaf = new TextView(act);
		tvaf.setText("Agent Fee");
		tvaf.setGravity(Gravity.LEFT);
		tvaf.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll033.addView(tvaf, llp);
		TextView tvafval = new TextView(act);
		// Only the displayed agent fee is reduced by the coupon share; agentfee keeps the actual
		// fee for the voucher cap. With aor.getAgentFee() at 8 and agentfeefordiscount at 2, the
		// row shows 8 - 2 = 6.
		agentfee = aor.getActualAgentFee();
		if (agentfeefordiscount!=null && !"".equals(agentfeefordiscount)) {
			tvafval.setText("RM"
					+ Util.getFormateAmount(String.valueOf((Float
							.parseFloat(aor.getAgentFee()) - Float
							.parseFloat(agentfeefordiscount)))));
		}else {
			tvafval.setText("RM"
					+ Util.getFormateAmount(aor.getAgentFee()));
		}
		tvafval.setGravity(Gravity.RIGHT);
		tvafval.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll033.addView(tvafval, llp);
		
		// Voucher
		if (cpif != null) {
			this.hasvoucher = true;

			LinearLayout ll034 = new LinearLayout(act);
			ll034.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
			llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
			llamnt.addView(ll034, llp);
			TextView tvvc = new TextView(act);
			tvvc.setText("Voucher");
			tvvc.setGravity(Gravity.LEFT);
			tvvc.setTextColor(Color.GRAY);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(200, 0),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll034.addView(tvvc, llp);

			TextView tvvcval = new TextView(act);
			// With a coupon share, the cap is agentfee minus that share: face value 10, agentfee 8
			// and share 2 give min(10, 6) = 6. Without a share, face value 10 and agentfee 8 give
			// 8.
			if (!"".equals(agentfeefordiscount)) {
				vouchervalue = Util
						.getFormateAmount(String
								.valueOf((Float.parseFloat(cpif.getFaceValue()) >= (Float
										.parseFloat(agentfee) - Float
										.parseFloat(agentfeefordiscount))) ? (Float
										.parseFloat(agentfee) - Float
										.parseFloat(agentfeefordiscount))
										: Float.parseFloat(cpif.getFaceValue())));
			} else {
				vouchervalue = String.valueOf((Float
						.parseFloat(cpif.getFaceValue()) >= Float
						.parseFloat(agentfee)) ? Float.parseFloat(agentfee)
						: Float.parseFloat(cpif.getFaceValue()));
			}

			// vouchervalue only feeds this display; the total below works out the same deduction
			// again.
			tvvcval.setText("RM-"
					+ Util.getFormateAmount(vouchervalue));
			tvvcval.setGravity(Gravity.RIGHT);
			tvvcval.setTextColor(Color.GRAY);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll034.addView(tvvcval, llp);
		}
		
		// Coupon Discount
		if (pcpif != null) {
			this.hascouponcode = true;

			LinearLayout ll035 = new LinearLayout(act);
			ll035.setOrientation(LinearLayout.HORIZONTAL);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
			llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
			llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
			llamnt.addView(ll035, llp);
			TextView tvcpdc = new TextView(act);
			tvcpdc.setText("Coupon discount");
			tvcpdc.setGravity(Gravity.LEFT);
			tvcpdc.setTextColor(Color.GRAY);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(200, 0),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll035.addView(tvcpdc, llp);

			TextView tvcpdcval = new TextView(act);

			tvcpdcval.setText("RM-"
					+ Util.getFormateAmount(coupondiscount));
			tvcpdcval.setGravity(Gravity.RIGHT);
			tvcpdcval.setTextColor(Color.GRAY);
			llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll035.addView(tvcpdcval, llp);
		}else {
			this.hascouponcode = false;
		}
		// Insurance
		LinearLayout ll036 = new LinearLayout(act);
		ll036.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll036, llp);
		TextView tvinsu = new TextView(act);
		tvinsu.setText("Insurance");
		tvinsu.setGravity(Gravity.LEFT);
		tvinsu.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll036.addView(tvinsu, llp);
		TextView tvinsuval = new TextView(act);
		tvinsuval.setText("RM" + Util.getFormateAmount(aor.getInsurance()));
		tvinsuval.setGravity(Gravity.RIGHT);
		tvinsuval.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll036.addView(tvinsuval, llp);

		// DeliveryFee
		LinearLayout ll037 = new LinearLayout(act);
		ll037.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll037, llp);
		TextView tvDeliverFee = new TextView(act);
		tvDeliverFee.setText("Delivery Fee");
		tvDeliverFee.setGravity(Gravity.LEFT);
		tvDeliverFee.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll037.addView(tvDeliverFee, llp);

		TextView tvDeliverFeeVal = new TextView(act);
		tvDeliverFeeVal.setText("RM"
				+ Util.getFormateAmount(aor.getDeliveryFee()));
		tvDeliverFeeVal.setGravity(Gravity.RIGHT);
		tvDeliverFeeVal.setTextColor(Color.GRAY);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll037.addView(tvDeliverFeeVal, llp);

		// Total Amount
		LinearLayout ll038 = new LinearLayout(act);
		ll038.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(20, 0);
		llamnt.addView(ll038, llp);
		TextView tvta = new TextView(act);
		tvta.setText("Total Amount");
		tvta.setGravity(Gravity.LEFT);
		tvta.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvta.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll038.addView(tvta, llp);

		tvtaval = new TextView(act);
		// Starts from aor's estimated total and subtracts the voucher deduction and, when a coupon
		// applies, both the agent fee share and the coupon discount.
		float sum = Float.parseFloat(aor.getEstimatedTotalAmount());
		if (cpif != null || pcpif != null) {
			// For example, an estimated total of 50, agentfee 8 and face value 10 give sum = 50 -
			// 8 = 42.
			if (cpif != null && pcpif == null) {//只有代金券的情况
				float des = (Float.parseFloat(cpif
						.getFaceValue()) >= Float.parseFloat(agentfee) ? Float
						.parseFloat(agentfee) : Float.parseFloat(cpif
						.getFaceValue()));

				sum-=des;
			} else if (cpif == null && pcpif != null) {//只有优惠码的时候
				// For example, a total of 50, share 2 and coupon discount 5 give 50 - 2 - 5 = 43.
				sum -= Float.parseFloat(agentfeefordiscount);
				sum -= Float.parseFloat(coupondiscount);
			} else {//同时存在时
				// The voucher cap uses the fee left after the share: total 50, agentfee 8, share
				// 2, face value 10 and discount 5 give 50 - min(10, 6) - 2 - 5 = 37.
				float des = (Float.parseFloat(cpif
						.getFaceValue()) >= (Float.parseFloat(agentfee) - Float
						.parseFloat(agentfeefordiscount)) ? (Float
						.parseFloat(agentfee) - Float
						.parseFloat(agentfeefordiscount)) : Float.parseFloat(cpif
						.getFaceValue()));
				
				sum-=des;
				sum -= Float.parseFloat(agentfeefordiscount);
				sum -= Float.parseFloat(coupondiscount);
			}
		}

		tvtaval.setText("RM"
				+ Util.getFormateAmount(String.valueOf(sum)));
		tvtaval.setGravity(Gravity.RIGHT);
		tvtaval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvtaval.setTextColor(getResources().getColor(R.color.txtblue));
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll038.addView(tvtaval, llp);

	}

	// ////Buttons
	private void initBtn() {	

		// Fixed-height block: the coupon row (label, code field, calculate button, help button)
		// sits above the submit button.
		LinearLayout ll04 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(110, 1));
		ll04.setOrientation(LinearLayout.VERTICAL);
		ll04.setBackgroundResource(R.drawable.bginfo);
		llBack.addView(ll04, llp);

		LinearLayout ll041 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll041.setOrientation(LinearLayout.HORIZONTAL);
		ll041.setBackgroundColor(Color.WHITE);
		ll04.addView(ll041, llp);

		TextView tvcp = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.gravity = Gravity.CENTER;
		tvcp.setText("Coupon");
		tvcp.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvcp.setTextColor(Color.BLACK);
		tvcp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(13, 0));
		ll041.addView(tvcp, llp);

		etcpcd = new EditText(act);
		etcpcd.setBackgroundResource(R.layout.shap_bg_list);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0),
				Util.getPxSizeFromStandDp(35, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		etcpcd.setHint("Coupon code");
		etcpcd.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		ll041.addView(etcpcd, llp);

		LinearLayout llicon1 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.gravity = Gravity.CENTER;
		llicon1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llicon1.setOrientation(LinearLayout.HORIZONTAL);
		ll041.addView(llicon1, llp);
		ImageButton ibc = new ImageButton(act);
		ibc.setBackgroundResource(R.drawable.iconcalculate);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(35, 0),
				Util.getPxSizeFromStandDp(35, 1));
		llicon1.addView(ibc, llp);
		ibc.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The field is read on the UI thread before the worker starts, because the worker
				// only sees couponcode. An empty field is still sent.
				couponcode = etcpcd.getText().toString();
				
				Thread t = new Thread(new Runnable() {
					public void run() {
						// The worker posts VALIDATECOUPONCODE_SUCCESS whatever pcpif turns out to
						// be, and validateCouponCode handles a null result.
						pcpif = bf.validateCouponCode(couponcode);
						Message msg = new Message();
						msg.what = VALIDATECOUPONCODE_SUCCESS;
						handler.sendMessage(msg);
					}
				});
				t.start();
			}
		});
		
		LinearLayout llicon2 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.gravity = Gravity.CENTER;
		llicon2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		llicon2.setOrientation(LinearLayout.HORIZONTAL);
		ll041.addView(llicon2, llp);
		ImageButton ibqm = new ImageButton(act);
		ibqm.setBackgroundResource(R.drawable.iconqg);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llicon2.addView(ibqm, llp);
		// The help button only shows a fixed hint dialog.
		ibqm.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				String msg = "If you have a coupon code,please enter it to calculate discount.";
				new AlertDialog.Builder(act)
						.setMessage(msg)
						.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d,
											int which) {
										d
												.dismiss();
									}
								}).show();
			}
		});
		
		
		
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn2);
		tvsel.setText("Submit to ship all");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll04.addView(tvsel, llp);
		tvsel.setOnClickListener(new OnClickListener() {

			// Asks for confirmation first. OK leads to ConfirmSubmitListener and the password
			// prompt; Cancel only dismisses the dialog.
			public void onClick(View v) {
				String msg = "All orders with this shipment type will be shipped. Are you sure to submit ship request. ";
				new AlertDialog.Builder(act)
						.setMessage(msg)
						.setPositiveButton("OK", new ConfirmSubmitListener())
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d,
											int which) {
										d.dismiss();
									}
								}).show();
			}
		});


	}

	
	// Header strip labelled Orders, placed above the order rows.
	private void initOrdersTitle() {
		LinearLayout llTitle = new LinearLayout(act);
		llTitle.setBackgroundResource(R.drawable.bgtitle);

		llTitle.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(llTitle, llp);
		TextView tvsm = new TextView(act);
		tvsm.setText("Orders");
		tvsm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tvsm.setTextColor(Color.WHITE);
		tvsm.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llTitle.addView(tvsm, llp);
	}

	// Adds one tappable row per order, showing its image, order number, an insurance icon, product
	// name and an arrow. Each order is recorded in hmwoi and in the joined id and number strings.
	private void initOrders() {
		initOrdersTitle();
		if (aoiLst != null && aoiLst.size() > 0) {
			tv_pn = new LinearLayout[aoiLst.size()];
			int iNum = 0;
			for (int i = 0; i < aoiLst.size(); i++) {
				WrapOrderInfo aoi = aoiLst.get(i);
				LinearLayout llOnePro2 = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				llOnePro2.setBackgroundResource(R.drawable.bginfo);
				llOnePro2.setOrientation(LinearLayout.HORIZONTAL);
				llBack.addView(llOnePro2, llp);

				tv_pn[i] = llOnePro2;
				// The view id is the list index, which is also the hmwoi key, because iNum
				// advances in step with i.
				tv_pn[i].setId(i);
				tv_pn[i].setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Looks the order up by the clicked row's id; for example, the third row
						// has id 2 and key "2".
						toDetailActivity(hmwoi
								.get(String.valueOf(v.getId())).getOrderId());

					}

				});

				ImageView ivPro = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(80, 0),
						Util.getPxSizeFromStandDp(80, 1));
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePro2.addView(ivPro, llp);
				// The default image is set first so the row is not blank while the real image
				// loads.
				ivPro.setImageResource(R.drawable.defaultimg);

				Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(
						aoi.getProductImage(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl, ImageView iv) {
								if (imageDrawable != null) {
									iv.setImageDrawable(imageDrawable);
								} else {
									iv.setImageResource(R.drawable.defaultimg);
								}
							}
						}, ivPro);

				// A non-null return is shown at once. Otherwise the callback later sets the loaded
				// image, or the default image when none came back.
				if (drawable != null) {
					ivPro.setImageDrawable(drawable);
				}

				LinearLayout llOnePro21M = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llOnePro21M.setOrientation(LinearLayout.VERTICAL);
				llOnePro2.addView(llOnePro21M, llp);

				LinearLayout ll0201 = new LinearLayout(act);
				ll0201.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llOnePro21M.addView(ll0201, llp);

				TextView tvdes = new TextView(act);
				llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				tvdes.setText(aoi.getOrderNumber());
				tvdes.setTextColor(Color.BLACK);
				tvdes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				ll0201.addView(tvdes, llp);
				hmwoi.put(String.valueOf(iNum), aoi);
				
				ImageView ivInsure = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0),
						Util.getPxSizeFromStandDp(20, 0));
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				ll0201.addView(ivInsure, llp);
				// The icon view is added for every row so the rows line up; it gets a picture only
				// when insured is "Y".
				if ("Y".equals(aoi.getInsured())) {
					ivInsure.setBackgroundResource(R.drawable.insurance);
				}
				
				TextView tv02 = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL;

				tv02.setText(aoi.getProductName());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(10, 0));
				tv02.setTextColor(act.getResources()
						.getColor(R.drawable.gray));
				llOnePro21M.addView(tv02, llp);

				ImageButton ibarrow = new ImageButton(act);
				ibarrow.setBackgroundResource(R.drawable.arrow3);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0),
						Util.getPxSizeFromStandDp(10, 1));
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.gravity = Gravity.CENTER;
				llOnePro2.addView(ibarrow, llp);

				// The first order starts each string, and later orders are appended after a comma.
				if (orderids != null && orderids.length() > 0) {
					orderids = orderids + "," + aoi.getOrderId();
					packagenumbers = packagenumbers + ","
							+ aoi.getOrderNumber();
				} else {
					orderids = aoi.getOrderId();
					packagenumbers = aoi.getOrderNumber();
				}
				iNum++;
				showLine(llBack);
			}
		}
	}

	// Builds a masked password field, asks for the soft keyboard, and shows the password dialog
	// with the cached nickname as the ID. Confirm then hands over to ConfirmPayPwdListener.
	private class ConfirmSubmitListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int i) {
			etPwd = new EditText(act);
			etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			etPwd.setFocusable(true);
			etPwd.setFocusableInTouchMode(true);
	        etPwd.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			  inputManager.showSoftInput(etPwd, 0);
			  // The first showSoftInput runs before the dialog below is shown. This Timer makes a
			  // forced request 300 ms later, from the timer's own thread.
			  Timer timer = new Timer();
			  timer.schedule(new TimerTask() {
			      public void run() {
			          InputMethodManager imm = (InputMethodManager) act
			          .getSystemService(Context.INPUT_METHOD_SERVICE);
			          imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);
			          imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
			      }
			  }, 300);
	        new AlertDialog.Builder(act)
			.setMessage("Shopexample ID password"+" \n ID:"+CacheFacade.getNickNameFromCache())
					.setView(etPwd).setPositiveButton(
							"Confirm", new ConfirmPayPwdListener())
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface d,
										int which) {
									d.dismiss();
								}
							}).show();
		}
	}
	// Checks the entered password on a worker thread. A match goes straight to doSubmitShip on
	// that same thread; a mismatch posts CHECKPASSWORDFAIL, which shows a toast.
	private class ConfirmPayPwdListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int i) {

			new Thread(new Runnable() {
				public void run() {
					// Trimmed, so leading and trailing spaces are not sent to checkPassword.
					String pwd = etPwd.getText().toString().trim();
					boolean b = bf.checkPassword(pwd);
					if (b) {
						doSubmitShip();
					} else {
						Message msg = new Message();
						msg.what = CHECKPASSWORDFAIL;
						Bundle bdl = new Bundle();
						bdl.putBoolean("rsl", b);
						msg.setData(bdl);
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	// Runs on the password worker thread. The two flags choose which discount arguments are
	// filled: the voucher id, or the coupon code with its discount and agent fee share, or both,
	// with empty strings in the unused places.
	private void doSubmitShip() {
		PaymentInfo pmif;// for judge is payed
		if (!hasvoucher && !hascouponcode) {
			pmif = bf.submitPayToShip(orderids, shiptypecode,
					schgwt, strtw, customeraddressid, "", "", packagenumbers, "", "");
		} else if (hasvoucher && !hascouponcode) {
			pmif = bf.submitPayToShip(orderids, shiptypecode,
					schgwt, strtw, customeraddressid, cpif
							.getCouponId(), "", packagenumbers, "", "");
		} else if (!hasvoucher && hascouponcode) {
			pmif = bf.submitPayToShip(orderids, shiptypecode,
					schgwt, strtw, customeraddressid, "", couponcode, packagenumbers, coupondiscount, agentfeefordiscount);
		} else {
			pmif = bf.submitPayToShip(orderids, shiptypecode,
					schgwt, strtw, customeraddressid, cpif
							.getCouponId(), couponcode, packagenumbers, coupondiscount, agentfeefordiscount);
		}
		boolean b;
		// A null result counts as failure. IsPayed "N" means payment is still due, so the unpaid
		// screen opens with the payment number under spno and this screen closes. Any other value
		// is treated as already paid.
		if (pmif != null) {
			if ("N".equals(pmif.getIsPayed())) {
				// toPayMent
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				intent.setClass(act, UnpaidActivity.class);
				bdl.putString("spno", pmif.getPaymentNumber());
				intent.putExtras(bdl);
				act.startActivity(intent);
				act.finish();
			} else {// payed
				b = true;
				Message msg = new Message();
				msg.what = SUBMITSUCCESS;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		} else {
			b = false;
			Message msg = new Message();
			msg.what = SUBMITSUCCESS;
			Bundle bdl = new Bundle();
			bdl.putBoolean("rsl", b);
			msg.setData(bdl);
			handler.sendMessage(msg);
		}
	}
	// Finishes this activity and starts ArrangeShipActivity again with the current parameters as
	// top-level extras; cpif is not among them.
	private void refresh() {
		act.finish();
		Intent i = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("shiptypecode", shiptypecode);
		bdl.putString("title", stitle);
		bdl.putString("curhstatus", curhstatus);
		bdl.putString("customeraddressid", customeraddressid);
		bdl.putString("oifs", oifs);
		i.putExtras(bdl);
		i.setClass(act, ArrangeShipActivity.class);
		act.startActivity(i);
	}
	
	// checks origin, shipment type and exclusiveness of the coupon code, then computes its discount
	private void validateCouponCode() {
		// The coupon must first be usable ("true"). After that, the origin must be CN or empty,
		// the shipment type must match or be empty, and an exclusive coupon is refused when aor's
		// discount is anything other than "0.0".
		if (pcpif != null && "true".equals(pcpif.getIsCanUse())) {
			if (!"CN".equals(pcpif.getOriginCode()) && !"".equals(pcpif.getOriginCode())) {
				String msg = "The coupon code cannot be used here.";
				new AlertDialog.Builder(act).setMessage(
						msg).setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface d,
									int which) {
								// Every rejection dialog clears the coupon state and redraws the
								// amounts once OK is pressed, so the total returns to the figure
								// without a coupon.
								pcpif = null;
								agentfeefordiscount = "";
								llamnt.removeAllViews();
								initAmnt();
								
								d.dismiss();
							}
						}).show();
			}  else if (!shiptypecode.equals(pcpif.getShipmentType()) && !"".equals(pcpif.getShipmentType())) {
				String msg = "The coupon code cannot be used here.";
				new AlertDialog.Builder(act).setMessage(
						msg).setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface d,
									int which) {
								pcpif = null;
								agentfeefordiscount = "";
								llamnt.removeAllViews();
								initAmnt();
								
								d.dismiss();
							}
						}).show();
			} else if (!"0.0".equals(aor.getDiscount()) && "true".equals(pcpif.getIsExclusiveness())) {
				String msg = "The coupon code cannot be used here.";
				new AlertDialog.Builder(act).setMessage(
						msg).setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface d,
									int which) {
								pcpif = null;
								agentfeefordiscount = "";
								llamnt.removeAllViews();
								initAmnt();
								
								d.dismiss();
							}
						}).show();
			} else {
				// This is the only branch that accepts a coupon. The amounts are worked out on a
				// worker thread because bf.getAgentFee is called.
				new Thread(new Runnable() {
					public void run() {
					// The discount is the percent times the shipping fee less the absolute value
					// of its own discount: percent 0.1, fee 120 and fee discount -20 give 0.1 ×
					// 100 = 10.
					float coupondiscount_temp = Float.parseFloat(pcpif.getPercent())*(Float.parseFloat(aor.getShippingFee())-Math.abs(Float.parseFloat(aor.getShippingFeeDiscount())));
					// An upper limit of "0.0" means no cap; otherwise a limit of 8 turns 10 into
					// 8.0.
					if (!"0.0".equals(pcpif.getUpperLimit())) {
						coupondiscount = String.valueOf((coupondiscount_temp>=Float.parseFloat(pcpif.getUpperLimit())) ? Float.parseFloat(pcpif.getUpperLimit()) : coupondiscount_temp);
					}else {
						coupondiscount = String.valueOf(coupondiscount_temp);
					}
						
					// Both coupondiscount and the share are written before GETAGENTFEE_SUCCESS is
					// posted, so the redraw in initAmnt sees both values.
					agentfeefordiscount = bf.getAgentFee(coupondiscount);
					Message msg = new Message();
					msg.what = GETAGENTFEE_SUCCESS;
					handler.sendMessage(msg);
				}
			}).start();
			}
		} else {
			String msg = "";
			// pcpif's own message is shown when it has one; a null result or an empty message gets
			// the generic text.
			if ((pcpif == null || "".equals(pcpif.getMsg()))) {
				msg = "Coupon code is invalid.";
			} else {
				msg = pcpif.getMsg();
			}
			new AlertDialog.Builder(act).setMessage(
					msg).setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface d,
								int which) {
							pcpif = null;
							agentfeefordiscount = "";
							llamnt.removeAllViews();
							initAmnt();
							
							d.dismiss();
						}
					}).show();
		}
	}

	

	// Shows a long toast with the success or failure string from resources.
	private void showResult(boolean b) {
		String s;
		if (b) {
			s = act.getResources().getString(R.string.optsuccess);
		} else {
			s = act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}

	// Opens the order detail screen with the order id under oid; this screen stays open beneath
	// it.
	private void toDetailActivity(String oid) {
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("oid", oid);
		intent.putExtras(bdl);
		intent.setClass(act, OtherOrderDetailActivity.class);
		act.startActivity(intent);
	}

	// Body of the load thread: initData runs off the UI thread, and the empty message moves the
	// drawing onto handlerMain.
	public void run() {
		initData();
		
		handlerMain.sendEmptyMessage(0);
	}
}
