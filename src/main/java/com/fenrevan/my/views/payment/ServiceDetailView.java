/*
 * Shows one payment's details and lets the user pay it from a prepaid balance. The constructor
 * starts a thread whose run loads the payment named by the intent's "pid" extra, then signals
 * handlerMain, which builds a summary block and a scrolling list of orders. For an unpaid payment
 * a Pay button opens a password dialog; the password is checked on a worker thread, and handler
 * compares the balance with the total to offer Confirm or Top Up. Worker threads report back only
 * through handler messages: what 0 carries the password result, what 1 the payment result, each as
 * a boolean under "rsl".
 */
package com.fenrevan.my.views.payment;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.fenrevan.my.activity.payment.TopupActivity;
import com.fenrevan.my.activity.payment.ViewPaymentsActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.OrdersInPaymentInfo;
import com.fenrevan.my.data.PaymentDetail;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint warnings are suppressed for the one-argument constructor and for the Handler subclasses
 * held as fields; the class also implements Runnable so that its own run can serve as the loading
 * thread's body.
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class ServiceDetailView  extends BizBaseView implements Runnable {

	LinearLayout llEdit;
	EditText etPwd;
	ImageButton ibproduct;
	ImageButton ibservice;
	ImageButton ibunpaid;
	
	ScrollView sc;
	
	// Payment detail loaded by initData on the background thread; it stays null when the intent
	// has no "pid" extra, and initBody then builds nothing.
	PaymentDetail pd;
	
	LinearLayout llBody;
	
	// Payment id from the intent; it is also passed on as the "pids" extra when the user is sent
	// to top up.
	String pid;
	// Set by handler just before the balance dialog is shown, and read by ConfirmPayListener to
	// choose between paying and topping up, so the two must stay in that order.
	boolean bTop;
	String bankSel;
	boolean checkedall = false;
	// True only when the loaded payment's paid flag is exactly "N"; initSummary adds the Pay
	// button only when this is set.
	boolean needPay = false;
	
	// The Handler fields are created by instance initializers, which run after super(a) and before
	// the rest of this body, so both handlers exist before initController starts the loading
	// thread.
	public ServiceDetailView(Activity a) {
		super(a);
		act=a;
		initController();
		
	}
	
	// Runs on the loading thread, not the handler's thread. A null paid flag or a null detail
	// leaves needPay false, so no Pay button is shown.
	private void initData(){
		bf.getUserInfo();
		pid = act.getIntent().getStringExtra("pid");
		 if(pid != null)
		 {
			pd = bf.getPaymentDetail(pid);
			if(pd != null && ("N").equals(pd.getPaymentdetailinfo().getIsPayed())) {
				needPay=true;
			}
		 }
	}
	
	
	// Only the empty body container is added here; its content waits for the loaded data, which
	// arrives through run and handlerMain.
	private void initController(){
		
		initLeftRight();
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody,llp);
		Thread t = new Thread(this);
		t.start();
	}

	private void initLeftRight(){
		tvTitle.setText("Payment Detail");
		// Tapping the header icon simply closes the activity, with no confirmation.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}
	
	// The null check is what lets initSummary and initDetail read pd without checks of their own.
	private void initBody(){
		if(pd != null){
			initSummary();
			initDetail();
		}
	}
	
	// Builds the Pay button inside the given row; the row is the total-amount line, so the button
	// sits to the right of the total.
	private void initPayBtn(LinearLayout llB){
		
		final TextView ivpayBtn = new TextView(act);
		ivpayBtn.setGravity(Gravity.CENTER);
		ivpayBtn.setTextColor(Color.WHITE);
		ivpayBtn.setText("Pay");
		ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the pressed and normal backgrounds by hand, and a move resets to normal even while
		// the finger is still down. Returning false leaves the event unconsumed, so the view's own
		// handling still fires the click listener below.
		ivpayBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivpayBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				default:
					break;
				}
				return false;
			}
		});
		ivpayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new password field is made on every tap and stored in the shared etPwd field,
				// so ConfirmPayPwdListener always reads the field from the most recent dialog.
				ServiceDetailView.this.etPwd = new EditText(ServiceDetailView.this.act);
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

				etPwd.setFocusable(true);
				etPwd.setFocusableInTouchMode(true);
				etPwd.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) etPwd
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// This first request can come before the dialog is on screen; the timed task below
				// repeats it after a 300 ms delay.
				inputManager.showSoftInput(etPwd, 0);
				
				// show the keyboard once the dialog is up
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) ServiceDetailView.this.act
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(etPwd, 2);
						inputManager.toggleSoftInput(2, 1);
					};

				}, 300);
				AlertDialog.Builder ad = new AlertDialog.Builder(ServiceDetailView.this.act);
				// The prompt shows the cached nickname as the ID whose password is wanted; Confirm
				// hands over to ConfirmPayPwdListener and Cancel only closes the dialog.
				ad.setMessage("Shopmate ID password \n ID:"+CacheFacade.getNickNameFromCache())
				.setView(etPwd)
				.setPositiveButton("Confirm",new ConfirmPayPwdListener())
				.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				})
				.show();
			
			}
		});
		
		// Fixed-size button with a left margin, vertically centred in the row it is added to.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),Util.getPxSizeFromStandDp(26, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llB.addView(ivpayBtn,llp);
	}
	
	// Receives the worker threads' results on the thread this view was constructed on, which is
	// where the dialogs and toasts here are shown. Messages with a what other than 0 or 1 are
	// ignored.
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				// A password check that failed, or a message without "rsl", reads as false and
				// ends in the toast below.
				boolean b = msg.getData().getBoolean("rsl");
				if(b){
					
					String amnt = pd.getPaymentdetailinfo().getTotal();
					// The balance is read from the application's in-memory map, not fetched here.
					// A null or non-numeric value, or a non-numeric total, makes Double.valueOf
					// throw, so both strings must hold numbers.
					String prepay = (String) DgApplication.getInstance().getMemMapByKey("PrepayBalance");
                     String sgoto;
					// Example: balance "50.00" and total "80.00" give -30, below zero, so the
					// button reads Top Up and bTop is true; a balance equal to the total gives 0,
					// which is not below zero, so Confirm is offered.
					if(Double.valueOf(prepay)-Double.valueOf(amnt)<0){
						sgoto="Top Up";
						bTop=true;
					}else{
						sgoto = "Confirm";
						bTop = false;
					}
					// The message shows the total and the balance as the raw strings, each
					// prefixed with RM, with no formatting applied.
					String message = act.getResources().getString(R.string.amountinfo)+
							"    RM"+amnt+"\n"
							+act.getResources().getString(R.string.prepayinfo)+"   RM"
							+prepay;
					(new AlertDialog.Builder(act))
					.setMessage(message)
					.setPositiveButton(sgoto,new ConfirmPayListener())
					.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
						}
					})
					.show();
					
				}else{
					Toast.makeText(act, act.getResources().getString(R.string.verifypassword), Toast.LENGTH_LONG).show();
				}
			}else if(1==msg.what){
				boolean b = msg.getData().getBoolean("rsl");
				if(b){
					(new AlertDialog.Builder(act))
					.setMessage(act.getResources().getString(R.string.paysucc))
					.setPositiveButton("OK", new OkListener())
					.show();
				}else{
					Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler(){
		public void handleMessage(android.os.Message msg) {
			ServiceDetailView.this.refreshBody();
		};
	};
	
	// Positive button of the password dialog. The password check runs on a new thread and its
	// result returns to handler as what 0.
	private class ConfirmPayPwdListener  implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int i) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Surrounding spaces are trimmed before the check, so a password made only of
					// spaces is sent as an empty string.
					String pwd=  etPwd.getText().toString().trim();
					boolean b = bf.checkPassword(pwd);
					Message msg = new Message();
					msg.what=0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	// Positive button of the balance dialog; its behaviour depends on bTop as set by handler just
	// before that dialog was shown.
	private class ConfirmPayListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int i) {

			// The payment request starts only when the balance covers the total. In the top-up
			// branch, the screen leaves for TopupActivity without paying.
			if(!bTop){
				pay();
			}else{
				// finish only marks the activity to close, so the startActivity call below still
				// runs and opens the top-up screen on top.
				act.finish();
				Intent intent = new Intent();
				intent.setClass(act, TopupActivity.class);
				Bundle bdl = new Bundle();
				// The total is parsed again here and passed as a double, with flag "Y" and the
				// payment id, so the top-up screen receives the unpaid amount.
				bdl.putDouble("unpaidamnt", Double.parseDouble(pd.getPaymentdetailinfo().getTotal()));
				bdl.putString("unpaidflag", "Y");
				bdl.putString("pids", pid);
				intent.putExtras(bdl);
				act.startActivity(intent);
			}
		}
	}
	
	// Sends the payment request with the payment number and the version string resource on a new
	// thread, and returns the outcome to handler as what 1.
	private void pay(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String pno = pd.getPaymentdetailinfo().getPaymentNumber();
				boolean b = bf.confirmPayment(pno,act.getResources().getString(R.string.version));
				Message msg = new Message();
				msg.what=1;
				Bundle bdl = new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	// OK button of the success dialog: opens the payments list and then closes this screen, so
	// Back does not return to the paid item.
	private class OkListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int i) {
			Intent intent = new Intent();
			intent.setClass(act, ViewPaymentsActivity.class);
			act.startActivity(intent);
			act.finish();
	         
		}
		
	}
	

	
	// Builds the top part of the body: payment number with a paid or unpaid badge, type and
	// creation time, then a fee block and the charged weight. It is only reached through initBody,
	// so pd is non-null throughout.
	private void initSummary(){
		
		LinearLayout llSum01 = new LinearLayout(act);
		llSum01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 0);
		llBody.addView(llSum01,llp);
		
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 0);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llSum01.addView(ll01,llp);
		
		TextView tv01 = new TextView(act);
		if(pd != null){
			tv01.setText(pd.getPaymentdetailinfo().getPaymentNumber());
		}
		tv01.setTextColor(Color.BLACK);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(250, 0), Util.getPxSizeFromStandDp(20, 1));
		ll01.addView(tv01,llp);
		
		ImageView iv01 = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		// Only an exact "N" shows the unpaid badge; any other value, null included, shows the paid
		// badge.
		if(pd != null && ("N").equals(pd.getPaymentdetailinfo().getIsPayed())){
			iv01.setBackgroundResource(R.drawable.icnunpaid);
		}else{
			iv01.setBackgroundResource(R.drawable.icnpaid);
		}
		ll01.addView(iv01,llp);
		
		LinearLayout ll02 = new LinearLayout(act);
		llp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin=Util.getPxSizeFromStandDp(5, 0);
		llSum01.addView(ll02,llp);
		
		TextView tv02 = new TextView(act);
		tv02.setText(pd.getPaymentdetailinfo().getPaymentType());
		tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160, 0), Util.getPxSizeFromStandDp(20, 1));
		ll02.addView(tv02,llp);
		
		TextView tv03 = new TextView(act);
		// The creation date is passed to Util.getShowTimeNoSec before display rather than shown as
		// stored.
		tv03.setText(Util.getShowTimeNoSec(pd.getPaymentdetailinfo().getCreateDate()));
		tv03.setTextColor(act.getResources().getColor(R.drawable.gray));
		tv03.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(20, 1));
		llp.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll02.addView(tv03,llp);
		
		showLine(llSum01);
		
		LinearLayout llSum02 = new LinearLayout(act);
		llSum02.setOrientation(LinearLayout.VERTICAL);
		llSum02.setBackgroundResource(R.drawable.bgtext);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llSum01.addView(llSum02,llp);
		
		//Total Amount
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.getPxSizeFromStandDp(40, 1));
		llSum02.addView(ll03,llp);
		
		TextView tvta = new TextView(act);
		tvta.setText("Total Amount:");
		tvta.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		// The label colour is built from three two-digit hex strings parsed in base 16; the value
		// beside it uses the same colour.
		tvta.setTextColor(Color.rgb( Integer.parseInt("00", 16), Integer.parseInt("99",16), Integer.parseInt("CC",16)));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		ll03.addView(tvta,llp);
		
		TextView tvtaval = new TextView(act);
		// Only the total goes through Util.getFormateAmount; the fee rows below print their
		// strings unchanged after the RM prefix.
		tvtaval.setText("RM"+Util.getFormateAmount(pd.getPaymentdetailinfo().getTotal()));
		tvtaval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvtaval.setTextColor(Color.rgb( Integer.parseInt("00", 16), Integer.parseInt("99",16), Integer.parseInt("CC",16)));
		tvtaval.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		llp.leftMargin = Util.getPxSizeFromStandDp(2, 0);
		ll03.addView(tvtaval,llp);
		
		// The Pay button joins this row, after the total, only when initData found the payment
		// unpaid.
		if(needPay){
			initPayBtn(ll03);
		}
	
		
		LinearLayout ll04 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llSum02.addView(ll04,llp);
		
		TextView tvsf = new TextView(act);
		tvsf.setText("Shipping Fee");
		tvsf.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		ll04.addView(tvsf,llp);
		
		TextView tvsfval = new TextView(act);
		tvsfval.setGravity(Gravity.RIGHT);
		tvsfval.setText("RM"+pd.getPaymentdetailinfo().getShipmentFee());
		tvsfval.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll04.addView(tvsfval,llp);
		
		LinearLayout ll05 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llSum02.addView(ll05,llp);
		
		TextView tvaf = new TextView(act);
		tvaf.setText("Agent Fee");
		tvaf.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		ll05.addView(tvaf,llp);
		
		TextView tvafval = new TextView(act);
		tvafval.setText("RM"+pd.getPaymentdetailinfo().getAgentFee());
		tvafval.setTextColor(Color.BLACK);
		tvafval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll05.addView(tvafval,llp);
		
		
		// The insurance row is skipped for both an empty and a null fee. For null, the first test
		// passes, since "".equals(null) is false, but the null test then fails, so the row is
		// never built with a null value.
		if(!("").equals(pd.getPaymentdetailinfo().getInsuranceFee())&&pd.getPaymentdetailinfo().getInsuranceFee()!= null){
		
			LinearLayout llinsu = new LinearLayout(act);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
			llSum02.addView(llinsu, llp);
			
			TextView tvins = new TextView(act);
			tvins.setText("Insurance");
			tvins.setTextColor(Color.BLACK);
			llp =new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
			llinsu.addView(tvins, llp);
			
			TextView tvinsfval = new TextView(act);
			tvinsfval.setTextColor(Color.BLACK);
			tvinsfval.setGravity(Gravity.RIGHT);
			tvinsfval.setText("RM"+pd.getPaymentdetailinfo().getInsuranceFee());
			llp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
			llinsu.addView(tvinsfval, llp);
		}
		
		LinearLayout ll06 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llSum02.addView(ll06,llp);
		
		TextView tvsd = new TextView(act);
		tvsd.setText("Special Discount");
		tvsd.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		ll06.addView(tvsd,llp);
		
		TextView tvsdval = new TextView(act);
		tvsdval.setGravity(Gravity.RIGHT);
		tvsdval.setText("RM"+pd.getPaymentdetailinfo().getSpecialDiscount());
		tvsdval.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll06.addView(tvsdval,llp);
		
		LinearLayout ll07 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llSum02.addView(ll07,llp);
		
		TextView tvdf = new TextView(act);
		tvdf.setText("Delivery Fee");
		tvdf.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		ll07.addView(tvdf,llp);
		
		TextView tvdfval = new TextView(act);
		tvdfval.setText("RM"+pd.getPaymentdetailinfo().getDeliveryFee());
		tvdfval.setTextColor(Color.BLACK);
		tvdfval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll07.addView(tvdfval,llp);
		
		//logistic weight
		showLine(llSum02);
		
		// Weight row framed by separator lines above and below; the value is shown with a KG
		// suffix appended.
		LinearLayout ll08 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llSum02.addView(ll08,llp);
		
		TextView tvtw = new TextView(act);
		tvtw.setText("Total Weight");
		tvtw.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvtw.setTextColor(Color.rgb( Integer.parseInt("FF", 16), Integer.parseInt("6C",16), Integer.parseInt("00",16)));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		ll08.addView(tvtw,llp);
		
		TextView tvtwval = new TextView(act);
		tvtwval.setText(pd.getPaymentdetailinfo().getChargeWeight()+"KG");
		tvtwval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvtwval.setTextColor(Color.rgb( Integer.parseInt("FF", 16), Integer.parseInt("6C",16), Integer.parseInt("00",16)));
		tvtwval.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		ll08.addView(tvtwval,llp);
		
		showLine(llSum02);
		
	}
	
	// Builds a scrolling list with one card per order in the payment. A null order list leaves the
	// scroll area empty, and each card is followed by a separator line in the list.
	private void initDetail(){

		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.addView(sc,llp);
		
		LinearLayout llPros = new LinearLayout(act);
		llPros.setOrientation(LinearLayout.VERTICAL);
		llPros.setBackgroundResource(R.drawable.bginfo);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		sc.addView(llPros,llp);
		
		// The result is cast to ArrayList before being iterated, not copied.
		ArrayList<OrdersInPaymentInfo> oiplst = (ArrayList<OrdersInPaymentInfo>) pd.getOrdersinpayment();
		
		if(oiplst != null)
		{
			Iterator<OrdersInPaymentInfo> ite = oiplst.iterator();
			while (ite.hasNext()) {
				OrdersInPaymentInfo oipi = ite.next();
			
				LinearLayout llPro = new LinearLayout(act);
				llPro.setOrientation(LinearLayout.VERTICAL);
				llPro.setBackgroundResource(R.layout.shap_bg_list);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin=Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
				llPros.addView(llPro,llp);
				
				LinearLayout llInfo = new LinearLayout(act);
				llInfo.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.bottomMargin=Util.getPxSizeFromStandDp(5, 0);
				llp.topMargin=Util.getPxSizeFromStandDp(5, 0);
				llPro.addView(llInfo,llp);
				
				ImageView ivPro = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(60, 0));
				llp.leftMargin=Util.getPxSizeFromStandDp(5, 0);
				llp.gravity=Gravity.CENTER_VERTICAL;
				llInfo.addView(ivPro,llp);
				// The default image is set first so the slot is never empty. A drawable that the
				// loader returns at once is shown right away; otherwise the callback sets the
				// loaded image later, or keeps the default when none arrives.
				ivPro.setImageResource(R.drawable.defaultimg);
				Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(oipi.getProductImage(),new AsyncImageLoader.ImageCallback(){

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, ImageView iv) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						} else {
							iv.setImageResource(R.drawable.defaultimg);
						}
					}
				},ivPro);
				if(drawable != null)
				{
					ivPro.setImageDrawable(drawable);
				}
				
				LinearLayout llInfo02 = new LinearLayout(act);
				llInfo02.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llInfo.addView(llInfo02,llp);
				
				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llInfo02.addView(ll01,llp);

				TextView tv01 = new TextView(act);
				tv01.setText(oipi.getOrderNumber());
				tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				tv01.setTextColor(Color.BLACK);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv01,llp);
				
				ImageView iv01 = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(18, 0), Util.getPxSizeFromStandDp(18, 0));
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				ll01.addView(iv01,llp);
				// The insurance icon appears only for an exact "Y"; otherwise the fixed-size image
				// view is still added, but empty, so the price column stays aligned.
				if("Y".equals(oipi.getInsured())){
					iv01.setImageResource(R.drawable.insurance);
				}
				
				TextView tv02 = new TextView(act);
				tv02.setGravity(Gravity.RIGHT);
				// Per-order prices, domestic shipping and subtotal are shown with the ￥ sign,
				// while the payment totals above use RM.
				tv02.setText("￥"+oipi.getUnitPrice());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				tv02.setTextColor(Color.BLACK);
				tv02.setGravity(Gravity.RIGHT);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv02,llp);
				
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llInfo02.addView(ll02,llp);
				
				TextView tv03 = new TextView(act);
				tv03.setText(oipi.getProductName());
				tv03.setTextColor(act.getResources().getColor(R.drawable.gray));
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(tv03,llp);
				
				TextView tv09 = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv09.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				tv09.setText("× "+oipi.getQty());
				tv09.setTextColor(act.getResources().getColor(R.drawable.black));
				tv09.setGravity(Gravity.RIGHT);
				ll02.addView(tv09,llp);
				
				showLine(llPro);
				
				LinearLayout llSummary = new LinearLayout(act);
				llSummary.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llPro.addView(llSummary,llp);
				
				LinearLayout llSummary01 = new LinearLayout(act);
				llSummary01.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llSummary.addView(llSummary01,llp);
				
				TextView tv05 = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
				tv05.setText("Domenstic Shipping");
				tv05.setTextColor(act.getResources().getColor(R.drawable.gray));
			    tv05.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				llSummary01.addView(tv05,llp);
				
				TextView tv08 = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tv08.setText("￥"+oipi.getInternalShipmentFee());
				tv08.setTextColor(Color.BLACK);
				tv08.setGravity(Gravity.RIGHT);
				tv08.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				llSummary01.addView(tv08,llp);
				
				// A vertical separator splits the card's footer into the domestic-shipping column
				// and the subtotal column.
				showVLine(llSummary);
				
				LinearLayout llSummary02 = new LinearLayout(act);
				llSummary02.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llSummary.addView(llSummary02,llp);
				
				TextView tvsubtotal = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
				tvsubtotal.setText("Subtotal");
				tvsubtotal.setTextColor(act.getResources().getColor(R.drawable.gray));
				tvsubtotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				llSummary02.addView(tvsubtotal,llp);
				
				TextView tvstval = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tvstval.setText("￥"+oipi.getSubTotal());
				tvstval.setTextColor(Color.BLACK);
				tvstval.setGravity(Gravity.RIGHT);
				tvstval.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
				llSummary02.addView(tvstval,llp);
				
				showLine(llPros);
			}
		}
		
	}

	// Clearing every child first means that calling this again rebuilds the body instead of adding
	// a second copy of the summary and the list.
	private void refreshBody(){
		llBody.removeAllViews();
		initBody();
	}
	
	@Override
	public void run() {
		initData();
		handlerMain.sendEmptyMessage(0);
	}

}
