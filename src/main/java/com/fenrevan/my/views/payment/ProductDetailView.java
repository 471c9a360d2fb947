/*
 * Shows one payment's detail screen and drives paying it from the prepaid balance. Construction
 * builds an empty body and starts a background thread that loads the payment named by the
 * activity's pid extra. handlerMain then rebuilds the body on the UI thread with a summary block
 * and one card per order. When the payment is unpaid, a Pay button opens a password dialog, and
 * the password check and the payment confirmation each run on their own thread, reporting back
 * through handler as message what 0 and what 1. Between those two steps, the prepaid balance
 * decides whether the next button pays or opens the top-up screen.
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
 * The view takes its Activity in the constructor and keeps anonymous Handlers as fields; the two
 * suppressed lint checks cover exactly these.
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class ProductDetailView extends BizBaseView implements Runnable{
    
    // Root of the screen body under llMain; refreshBody empties and refills it, so anything placed
    // here must be rebuilt by initBody.
    LinearLayout llBody;
    ImageButton ibunpaid;
    ImageButton ibservice;
    ImageButton ibproduct;
    // Set by initData on the loader thread and read on the UI thread only after handlerMain's
    // message arrives. It stays null when there is no pid or the lookup returns nothing, and then
    // the body is left empty.
    PaymentDetail pd;
    // Payment id from the launching intent; it is also forwarded to the top-up screen under the
    // key pids.
    String pid;
    ScrollView sc;
    LinearLayout llEdit;
    // Replaced on each Pay click and read later from the password-check thread, so it refers to
    // the field in the most recent dialog.
    EditText etPwd;
    String bankSel;
    // Set by handler when the password is accepted and read by ConfirmPayListener to choose
    // between top-up and paying.
    boolean bTop;
    
    // True only when the loaded payment's isPayed flag is exactly N; it decides whether
    // initSummary adds the Pay button.
    boolean needPay = false;

    // Field initializers, including both Handlers, run after super(a) and before initController.
    // The loader thread started there therefore always finds handlerMain set.
    public ProductDetailView(Activity a){
        super(a);
        act = a;
        initController();
    }

    // Runs on the loader thread. It reads the pid extra and fetches the detail through bf; a
    // missing pid leaves pd null and needPay false.
    private void initData(){
        Intent intent = act.getIntent();
        bf.getUserInfo();
        pid = intent.getStringExtra("pid");
        if(pid != null){
            pd = bf.getPaymentDetail(pid);
            // Any isPayed value other than N, including null, is treated as paid here and in
            // initSummary.
            if(pd != null && "N".equals(pd.getPaymentdetailinfo().getIsPayed())){
                needPay = true;
            }
        }
    }
    
    // Builds the empty frame synchronously, then starts the loader; the body stays blank until
    // handlerMain delivers its message.
    private void initController(){
        initLeftRight();
        llBody = new LinearLayout(act);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        llBody.setOrientation(LinearLayout.VERTICAL);
        llMain.addView(llBody, llp);
        
        // Runs run() on a new thread so the lookup in initData stays off the UI thread.
        Thread thread = new Thread(this);
        thread.start();
    }

    // Sets the title and makes the header icon close the activity.
    private void initLeftRight() {
        tvTitle.setText("Payment Detail");
        ivIcon.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                act.finish();
            }
        });
        if(needPay){
        }
    }

    // Adds a Pay button to the given row; initSummary calls it only for unpaid payments.
    private void initPayBtn(LinearLayout llB){
        final TextView ivpayBtn = new TextView(act);
        ivpayBtn.setGravity(Gravity.CENTER);
        ivpayBtn.setTextColor(Color.WHITE);
        ivpayBtn.setText("Pay");
        ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
        // Swaps the background on press and release. Returning false leaves the event unconsumed,
        // so the click listener below still fires.
        ivpayBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                switch (event.getAction()) 
                {
                    case MotionEvent.ACTION_DOWN:
                        ivpayBtn.setBackgroundResource(R.drawable.btnpushed);
                        break;
                    // A move restores the normal background, so sliding a finger makes the button
                    // look released.
                    case MotionEvent.ACTION_MOVE:
                        ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                         break;
                    case MotionEvent.ACTION_UP:
                        ivpayBtn.setBackgroundResource(R.drawable.btnnormal);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        
        ivpayBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Builds a fresh masked password field for each dialog; ConfirmPayPwdListener
                // later reads this same field.
                etPwd = new EditText(act);
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.setFocusable(true); 
                etPwd.setFocusableInTouchMode(true); 
                etPwd.requestFocus(); 
                InputMethodManager inputManager =   
                        (InputMethodManager)etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                        inputManager.showSoftInput(etPwd, 0); 
                        
                // show the keyboard once the password dialog is up
                Timer timer = new Timer(); 
                // The task runs on the Timer's own thread, not the UI thread, 300 ms after
                // scheduling; show() below runs first within this same click.
                timer.schedule(new TimerTask() 
                { public void run() 
                    {  
                      InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);   
                      imm.showSoftInput(etPwd, InputMethodManager.SHOW_FORCED);   
                      imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);   
                     } 
                }, 
                
                300L); 
                
                // Confirm hands off to ConfirmPayPwdListener, which checks the typed password in
                // the background; Cancel only dismisses the dialog.
                new AlertDialog.Builder(act).setMessage("65daigou ID password \n ID:"+CacheFacade.getNickNameFromCache()).setView(etPwd).setPositiveButton("Confirm",new ConfirmPayPwdListener()).
                setNegativeButton("Cancel", new DialogInterface.OnClickListener()  
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        dialog.dismiss();   
                    }    
                }).show();  
            }
            
        });
        
        // Fixed-size button placed after the total amount text in the same horizontal row.
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50,0),Util.getPxSizeFromStandDp(26,1));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
        llB.addView(ivpayBtn,llp);
        
    }
    
    // Does nothing when pd is null, leaving an empty body.
    private void initBody(){
    	if(pd != null){
    		initSummary();
        initDetail();
    	}
    }
    
    // Reached only through handlerMain on the UI thread; clearing first keeps a repeated refresh
    // from stacking duplicate blocks.
    private void refreshBody(){
        llBody.removeAllViews();
        initBody();
    }
    // Builds the header block: payment number with a paid or unpaid icon, then type and creation
    // time, then the total row between two separator lines.
    private void initSummary(){
    	LinearLayout llSum = new LinearLayout(act);
    	llSum.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5,0);
		llBody.addView(llSum, llp);
		
    	LinearLayout ll01 = new LinearLayout(act);
    	ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5,1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llSum.addView(ll01, llp);
		
		TextView tv01 = new TextView(act);
		tv01.setText(pd.getPaymentdetailinfo().getPaymentNumber());
		tv01.setTextColor(Color.BLACK);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(10, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(250,0),Util.getPxSizeFromStandDp(20,1));
		ll01.addView(tv01,llp);
		
		ImageView iv01 = new ImageView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50,0),LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// Only the exact value N selects the unpaid icon.
		if("N".equals(pd.getPaymentdetailinfo().getIsPayed()))
			iv01.setBackgroundResource(R.drawable.icnunpaid);
		else
			iv01.setBackgroundResource(R.drawable.icnpaid);
		ll01.addView(iv01);
		
		
		LinearLayout ll02 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		llp.topMargin = Util.getPxSizeFromStandDp(5,0);
		llSum.addView(ll02, llp);
		
		TextView tv02 = new TextView(act);
		tv02.setText(Util.changeTypeName(pd.getPaymentdetailinfo().getPaymentType()));
		tv02.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(160,0),Util.getPxSizeFromStandDp(20,1));
		ll02.addView(tv02,llp);
		
		TextView tv03 = new TextView(act);
		tv03.setText(Util.getShowTimeNoSec(pd.getPaymentdetailinfo().getCreateDate()));
		tv03.setTextColor(act.getResources().getColor(R.drawable.gray));
		tv03.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,Util.getPxSizeFromStandDp(20,1));
		llp.rightMargin = Util.getPxSizeFromStandDp(10,0);
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		ll02.addView(tv03,llp);
		
//		sep
		showLine(llSum);
//		total
		LinearLayout ll03 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,Util.getPxSizeFromStandDp(40,1));
		ll03.setBackgroundColor(Color.WHITE);
		llSum.addView(ll03, llp);
		
		TextView tv04 = new TextView(act);
		tv04.setText("Total amount:");
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
		// The three hex strings parse to 0, 153 and 204, giving the blue used for both total
		// texts.
		tv04.setTextColor(Color.rgb(Integer.parseInt("00",16), Integer.parseInt("99",16),Integer.parseInt("CC",16)));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110,0),LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
		ll03.addView(tv04,llp);
		
		TextView tv05 = new TextView(act);
		// The total is formatted by Util and shown with an RM prefix, while the order cards below
		// show raw values with a yen prefix.
		tv05.setText("RM"+Util.getFormateAmount(pd.getPaymentdetailinfo().getTotal()));
		tv05.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16,0));
		tv05.setTextColor(Color.rgb(Integer.parseInt("00",16), Integer.parseInt("99",16),Integer.parseInt("CC",16)));
		tv05.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(110,0),LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(2,0);
		ll03.addView(tv05,llp);
		// The Pay button sits in the total row, so it appears only for payments loaded as unpaid.
		if(needPay){
            initPayBtn(ll03);
        }
//		sep
		showLine(llSum);
    }
    
    // Adds a scroll view holding one card per order in the payment; a null order list leaves the
    // scroll view empty.
    private void initDetail(){
    	
    	sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		llBody.addView(sc, llp);
		
    	LinearLayout llPros = new LinearLayout(act);
    	llPros.setOrientation(LinearLayout.VERTICAL);
    	
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		sc.addView(llPros, llp);
		
		ArrayList<OrdersInPaymentInfo> oiplst = (ArrayList<OrdersInPaymentInfo>) pd.getOrdersinpayment();
		if(oiplst != null){
			Iterator<OrdersInPaymentInfo> ite = oiplst.iterator();
			// Each pass builds one card: image and order info on top, a separator, then domestic
			// shipping and subtotal side by side.
			while(ite.hasNext()){
				final OrdersInPaymentInfo oipi = ite.next();
				LinearLayout llPro = new LinearLayout(act);
		    	llPro.setOrientation(LinearLayout.VERTICAL);
		    	llPro.setBackgroundResource(R.layout.shap_bg_list);
				// Cards have a fixed width and vertical margins and are stacked in llPros inside
				// the scroll view.
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5,1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5,1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
				llPros.addView(llPro, llp);
				
				LinearLayout llInfo = new LinearLayout(act);
				llInfo.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = llp.bottomMargin = Util.getPxSizeFromStandDp(5,0);
				llPro.addView(llInfo,llp);
				
				final ImageView ivPro = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60,0), Util.getPxSizeFromStandDp(60,0));
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llInfo.addView(ivPro,llp);
				// The placeholder shows until an image is available. A non-null return from
				// loadDrawable is applied at once; otherwise the callback sets the image later, or
				// sets the placeholder again when loading yields null.
				ivPro.setImageResource(R.drawable.defaultimg);
                Drawable drawable = NetUtil.asyncImageLoader.loadDrawable(oipi
                        .getProductImage(), new AsyncImageLoader.ImageCallback() {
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
				
				LinearLayout llInfo02 = new LinearLayout(act);
				llInfo02.setOrientation(LinearLayout.VERTICAL);
				llp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llInfo.addView(llInfo02,llp);
				
				LinearLayout ll01 = new LinearLayout(act);
				ll01.setOrientation(LinearLayout.HORIZONTAL);
				llp  = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llInfo02.addView(ll01,llp);
				
				TextView tv01 = new TextView(act);
				tv01.setText(oipi.getOrderNumber());
				tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				tv01.setTextColor(Color.BLACK);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv01,llp);
				
				ImageView iv01 = new ImageView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(18,0), Util.getPxSizeFromStandDp(18,0));
				llp.leftMargin = Util.getPxSizeFromStandDp(10,0);
				ll01.addView(iv01,llp);
				// The icon view is always added, which keeps the row spacing; it gets the
				// insurance image only when the order's insured flag is Y.
				if("Y".equals(oipi.getInsured()))
					iv01.setImageResource(R.drawable.insurance);
				
				TextView tv02 = new TextView(act);
				tv02.setGravity(Gravity.RIGHT);
				tv02.setText("￥"+oipi.getUnitPrice());
				tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				tv02.setTextColor(Color.BLACK);
				tv02.setGravity(Gravity.RIGHT);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				ll01.addView(tv02,llp);
				
				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(220,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llInfo02.addView(ll02,llp);
				
				TextView tv03 = new TextView(act);
				tv03.setText(oipi.getProductName());
				tv03.setTextColor(act.getResources().getColor(R.drawable.gray));
				tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(tv03,llp);
				

				TextView tv09 = new TextView(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv09.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				// A quantity of 3 shows as × 3, right-aligned after the product name.
				tv09.setText("× "+oipi.getQty());
				tv09.setTextColor(act.getResources().getColor(R.drawable.black));
				tv09.setGravity(Gravity.RIGHT);
				ll02.addView(tv09,llp);

				showLine(llPro);
				
				LinearLayout llSummary = new LinearLayout(act);
				llSummary.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llPro.addView(llSummary,llp);
				
				LinearLayout llSummary01 = new LinearLayout(act);
				llSummary01.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llSummary.addView(llSummary01,llp);
				
				TextView tv05 = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				tv05.setText("Domenstic Shipping");
				 tv05.setTextColor(act.getResources().getColor(R.drawable.gray));
				tv05.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				llSummary01.addView(tv05,llp);
				
				TextView tv08 = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tv08.setText("￥"+oipi.getInternalShipmentFee());
				tv08.setTextColor(Color.BLACK);
				tv08.setGravity(Gravity.RIGHT);
				tv08.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				llSummary01.addView(tv08,llp);
				
				// Vertical divider between the shipping column and the subtotal column.
				showVLine(llSummary);
				
				
				
				LinearLayout llSummary02 = new LinearLayout(act);
				llSummary02.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llSummary.addView(llSummary02,llp);

				
				TextView tvsubtotal = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				tvsubtotal.setText("Subtotal");
				 tvsubtotal.setTextColor(act.getResources().getColor(R.drawable.gray));
				tvsubtotal.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				llSummary02.addView(tvsubtotal,llp);
				
				
				TextView tvstval = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140,0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(5,0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5,0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tvstval.setText("￥"+oipi.getSubTotal());
				tvstval.setTextColor(Color.BLACK);
				tvstval.setGravity(Gravity.RIGHT);
				tvstval.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(12, 0));
				llSummary02.addView(tvstval,llp);
				// This separator goes into the list container between cards, not inside the card.
				showLine(llPros);
			}
		}
    }
    
    // Confirms the payment by number on a new thread, passing the version string from resources.
    // The boolean result returns to the UI thread as message what 1 under key rsl.
    private void pay(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                    String pno = pd.getPaymentdetailinfo()
                            .getPaymentNumber();
                    boolean b = bf.confirmPayment(pno,
                            act.getResources().getString(R.string.version));
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bdl = new Bundle();
                    bdl.putBoolean("rsl", b);
                    msg.setData(bdl);
                    handler.sendMessage(msg);
            }
        }).start();
    }
    
    // what 0: password check result, what 1: payment confirmation result
    private Handler handler = new Handler(){
        // Runs on the looper of the thread that constructed this view, so the dialogs, toasts and
        // navigation here happen on that thread.
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what == 0) {
                boolean b = msg.getData().getBoolean("rsl");
                if (b) {
                    String sgoto = "Confirm";
                    String amnt = pd.getPaymentdetailinfo().getTotal();
                    String prepay = (String)DgApplication.getInstance().getMemMapByKey("PrepayBalance");

                    // A negative balance minus total means the prepaid balance can't cover the
                    // payment. For balance 50.00 and total 80.00 the result is -30, so the button
                    // reads Top Up; an equal balance gives 0 and still allows Confirm. A null or
                    // non-numeric value makes Double.valueOf throw.
                    if(Double.valueOf(prepay)-Double.valueOf(amnt) < 0){
                        sgoto = "Top Up";
                        bTop = true;
                    }
                    else{
                        sgoto = "Confirm";
                        bTop = false;
                    }
                    // The message lists the amount due and the current prepaid balance, both with
                    // RM.
                    String message = act.getResources().getString(R.string.amountinfo)+"    RM"+amnt+"\n"+act.getResources().getString(R.string.prepayinfo)+"   RM"+prepay;
                    new AlertDialog.Builder(act)
                    .setMessage(message)
                    .setPositiveButton(sgoto,new ConfirmPayListener())
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()  
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();  
                        }  
                    }).show();
                    
                } else {
                    // A rejected password only shows a toast; the user must tap Pay again to get a
                    // fresh dialog.
                    Toast.makeText(act, act.getResources().getString(R.string.verifypassword),Toast.LENGTH_LONG).show();
                }
            }else if(1 == msg.what){
                boolean b = msg.getData().getBoolean("rsl");
                // On success the payments list opens and this screen finishes; on failure the
                // screen stays so the user can retry.
                if(b){
                    Toast.makeText(act, act.getResources().getString(R.string.paysucc),Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(act, ViewPaymentsActivity.class);
                    act.startActivity(intent);
                    act.finish();
                }
                else{
                    Toast.makeText(act, act.getResources().getString(R.string.optfail),Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    
    // Positive button of the balance dialog; it acts on bTop as handler set it just before showing
    // the dialog.
    private class ConfirmPayListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(bTop){
                // finish() only schedules the activity to close, so starting TopupActivity
                // afterwards from this context still works.
                act.finish();

                final Intent intent = new Intent();
                intent.setClass(act, TopupActivity.class);
                Bundle bdl = new Bundle();
                // The total string is parsed to a double, so 80.00 becomes 80.0. It is sent with
                // flag Y and this payment's pid.
                bdl.putDouble("unpaidamnt", Double.parseDouble(pd.getPaymentdetailinfo().getTotal()));
                bdl.putString("unpaidflag", "Y");
                bdl.putString("pids", pid);
                intent.putExtras(bdl);
                act.startActivity(intent);
                
            }else{
                pay();
            }
        }
        
    }
    
    // Rebuilds the body for any message; the loader sends a single empty message once pd is set.
    @SuppressLint("HandlerLeak")
    private Handler handlerMain = new Handler(){
        public void handleMessage(Message msg){
            refreshBody();
        }
    };

    // Loader entry point. initData must finish before the message is sent, because refreshBody
    // reads pd and needPay.
    @Override
    public void run() {
        initData();
         handlerMain.sendEmptyMessage(0);
    }
    
    // Positive button of the password dialog; checkPassword runs on a new thread and its result
    // goes to handler as message what 0.
    private class ConfirmPayPwdListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field off the UI thread after the dialog has closed; surrounding
                    // spaces are trimmed before the check.
                    String pwd = etPwd.getText().toString().trim();
                    boolean b = bf.checkPassword(pwd);
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bdl = new Bundle();
                    bdl.putBoolean("rsl", b);
                    msg.setData(bdl);
                    handler.sendMessage(msg);
                }
            });
            th.start();
        }
        
    }
}
