/*
 * Builds the "More" screen. The title bar has a back icon and a Login/Logout button. The body
 * shows a greeting line, then level, voucher and address-book rows (only when logged in), a
 * three-row list and an About row. The constructor sets up the title bar at once, then a worker
 * thread loads the default user values and posts message 0, so the body is built on the handler's
 * thread. Logout runs on another worker and posts message 1 with its result. The inherited scratch
 * field llp is reassigned before each addView, so each block must set it before attaching its
 * view.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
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
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.LoginActivity;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.more.AboutActivity;
import com.fenrevan.my.activity.more.AddrBookActivity;
import com.fenrevan.my.activity.more.AppIntroActivity;
import com.fenrevan.my.activity.more.ContactActivity;
import com.fenrevan.my.activity.more.QuickGuideActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.UserDefaultVal;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint("ViewConstructor")
public class MoreCatalogView extends BizBaseView {
	/**
	 * Bordered containers added to llMain; llItems holds the three list rows as children.
	 */
	private LinearLayout llTips;
	private LinearLayout llAddress;
	private LinearLayout llItems;
	private LinearLayout llAbout;
	
	/**
	 * Default user values read from the application memory map by initData; stays null if nothing
	 * was stored under "UserDefaultVal".
	 */
	UserDefaultVal udv;
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs this view; messages posted by the worker threads run there, where views may be
	 * touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// what 0 comes from initData once udv is loaded; what 1 comes from the logout worker.
			if(msg.what == 0){
				initBody();
				
			}else if(1 == msg.what){
				// getBoolean returns false when the key is absent, so a message without "rsl" is
				// treated as a failed logout and nothing happens.
				boolean b = msg.getData().getBoolean("rsl");
				if(b){
					act.getSharedPreferences("passwordFile",Context.MODE_PRIVATE);
					
					// On a successful logout the stored status becomes "logouted"; commit writes
					// synchronously before the activity switch below.
					SharedPreferences shared1 = act.getSharedPreferences("loginstatus",Context.MODE_PRIVATE);
					Editor editor2 = shared1.edit();
					editor2.putString("login_status", "logouted");
					editor2.commit();
					
					Intent intent = new Intent();
					intent.setClass(act, MainActivity.class);
					act.startActivity(intent);
					act.finish();
				}
			}
		}
	};
	
	/**
	 * Field act is also assigned here after super; initController then needs act and the inherited
	 * title-bar views to exist.
	 */
	public MoreCatalogView(Activity activity) {
		super(activity);
		act = activity;
		initController();
	}
	
	/**
	 * The title bar is built synchronously; the body waits for initData to finish on its own
	 * thread.
	 */
	private void initController() {
		initLeftRight();
		new Thread(new Runnable(){
			public void run()
			{
				// get data
				initData();
			}
		}).start();
		
	}
	
	/**
	 * Runs off the main thread. If the memory map has no "UserDefaultVal", bf.getDefaultValues is
	 * called first, then the entry is read back (possibly still null) before message 0 is posted.
	 */
	private void initData()
	{
		if (DgApplication.getInstance().getMemMapByKey("UserDefaultVal") == null) {
			bf.getDefaultValues();
		}
		udv = (UserDefaultVal)DgApplication.getInstance().getMemMapByKey("UserDefaultVal");
		
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/**
	 * The back icon returns to MainActivity and finishes this activity instead of popping the back
	 * stack.
	 */
	private void initLeftRight()
	{
		tvTitle.setText("More");
		ivIcon.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);
				act.finish();
			}
		});
		initBtnRight();		
	}

	/**
	 * The label is chosen once, from the login state at construction time, and is not refreshed
	 * later.
	 */
	private void initBtnRight()
	{
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(0xffffffff);
		if (CacheFacade.islogedin() ) {
			ivRightBtn.setText("Logout");
		} else {
			ivRightBtn.setText("Login");
		}
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the pressed and normal backgrounds. It returns false so the event keeps
		// propagating and the click listener below still fires; a move restores the normal
		// background.
		ivRightBtn.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					}
					default:
						
				}
				return false;
			}
		});
		// Three cases. Logged out goes to LoginActivity. Logged in with a network runs logout on a
		// worker and reports through message 1. Logged in offline only drops the keyloginret
		// memory-map entry and returns to MainActivity without writing the login-status
		// preference.
		ivRightBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(!CacheFacade.islogedin()){
					Intent intent = new Intent();
					intent.setClass(act, LoginActivity.class);
					act.startActivity(intent);
					act.finish();
				}else if(Util.isNetworkAvailable(act)){
					new Thread(new Runnable(){
						public void run()
						{
							// The logout call uses the cached customer name and runs on this
							// worker thread; its boolean result is carried in the "rsl" bundle
							// key.
							boolean b = bf.logout(CacheFacade.getCustomerNameFromCache());
							Message msg = new Message();
							msg.what = 1;
							Bundle bdl = new Bundle();
							bdl.putBoolean("rsl", b);
							msg.setData(bdl);
							handler.sendMessage(msg);
						}
					}).start();
				}else{
					DgApplication.getInstance().delMemMap(R.string.keyloginret);
					Intent intent = new Intent();
					intent.setClass(act, MainActivity.class);
					act.startActivity(intent);
					act.finish();
				}
			}
		});
		// Button sized 50 by 26 through Util.getPxSizeFromStandDp with a 10-unit left margin,
		// placed after the existing header children.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);		
		llHead.addView(ivRightBtn, llp);
		
	}
	
	/**
	 * Called from the handler after initData, so udv is already set or known to be null. Each call
	 * appends to llMain in this order, which fixes the vertical order on screen. The login check
	 * here is made at body-build time, separately from the button's.
	 */
	private void initBody()
	{
		initTips();
		
		if(CacheFacade.islogedin()){
		initLevelInfo();
		initAddressBook();
		}
		initItems();
		initItemAbout();
	}
	
	private void initTips()
	{
		// The same llp instance is passed to both addView calls here, so the text view gets the
		// same top and left margins as its container.
		llTips = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(4, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llTips, llp);

		TextView tvTips = new TextView(act);
		tvTips.setTextColor(Color.BLACK);
		tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(18, 0));
		
		// Logged-in users see their cached nickname; everyone else sees a login prompt.
		if(CacheFacade.islogedin()){
			tvTips.setText(CacheFacade.getNickNameFromCache());
		}else{
			tvTips.setText("Please Login");
		}
		llTips.addView(tvTips, llp);
	}
	
	/**
	 * One horizontal row holding two labels. Each label first gets its bare prefix and has the
	 * value appended only when udv is non-null, e.g. a level of 3 shows "Level: 3".
	 */
	private void initLevelInfo()
	{
		LinearLayout llLevel = new LinearLayout(act); //layout for level
		llLevel.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(4, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llMain.addView(llLevel, llp);

		TextView tvLevel = new TextView(act); //text view for level
		tvLevel.setTextColor(getResources().getColor(R.color.txtgray));
		tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		String slevel = "Level: ";
		tvLevel.setText(slevel);
		if (udv != null) {
			tvLevel.setText(slevel + udv.getCustomerLevel());
		}

		// A fresh params object for the level label; the row container keeps the one created
		// above.
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(4, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llLevel.addView(tvLevel, llp);
		
		TextView tvVoucher = new TextView(act); //text view for current voucher
		tvVoucher.setTextColor(getResources().getColor(R.color.txtgray));
		tvVoucher.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		String svouch = "Current voucher: ";
		tvVoucher.setText(svouch);
		if (null != udv) {
			tvVoucher.setText(svouch + udv.getCurrentVoucher());
		}
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(4, 1);
		// The voucher label gets a 20-unit left margin against the level label's 10, which spaces
		// the two apart in the row.
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llLevel.addView(tvVoucher, llp);

	}
	/**
	 * A bordered container holding one clickable row; it is only called for logged-in users (see
	 * initBody).
	 */
	private void initAddressBook()
	{
		llAddress = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llAddress.setOrientation(LinearLayout.HORIZONTAL);
		llAddress.setBackgroundResource(R.layout.shap_bg_list);

		llMain.addView(llAddress, llp);
		// The one-pixel padding insets the row's own pressed background from the container's edge.
		llAddress.setPadding(1, 1, 1, 1);
		
		LinearLayout llQG = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llQG.setOrientation(LinearLayout.HORIZONTAL);
		llp.gravity = Gravity.CENTER_VERTICAL;
			
		llAddress.addView(llQG, llp);
		
		llQG.setClickable(true);
		// Down sets a top-rounded pressed background and up resets it. Returning false lets the
		// click listener run.
		llQG.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setBackgroundResource(R.layout.app_list_corner_round_top);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setBackgroundResource(R.layout.round_top_clear);
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
		
		llQG.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// Unlike the other rows, this intent carries a "from" extra naming this view. The
				// activity is started without finishing this one.
				intent.putExtra("from", "MoreCatalogView");
				intent.setClass(act, AddrBookActivity.class);
				act.startActivity(intent);
			}
		});
		
		ImageView ivAddress = new ImageView(act);
		ivAddress.setBackgroundResource(R.drawable.iconaddress);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llQG.addView(ivAddress, llp);
		// showVLine is inherited and draws a divider between the icon and the label.
		showVLine(llQG);
		
		TextView tvAddress = new TextView(act);
		tvAddress.setText("Address Book");
		tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				Util.getPxSizeFromStandDp(18, 0));
		tvAddress.setGravity(Gravity.LEFT);
		// The text colour comes from a resource looked up as R.drawable.gray through getColor.
		tvAddress.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llQG.addView(tvAddress, llp);
	}
	
	/**
	 * Container height is 150 units, i.e. three 50-unit rows, with dividers between them from the
	 * inherited showLine.
	 */
	private void initItems()
	{
		llItems = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(150, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llItems.setOrientation(LinearLayout.VERTICAL);
		llItems.setBackgroundResource(R.layout.shap_bg_list);

		llMain.addView(llItems, llp);
		llItems.setPadding(1, 1, 1, 1);
		
		initQuickGuide();
		showLine(llItems);
		
		initAppIntro();
		showLine(llItems);
		
		initContact();
	}
	
	/**
	 * Row order inside llItems follows the call order in initItems: this row first, then app
	 * intro, then contact.
	 */
	private void initQuickGuide()
	{
		LinearLayout llQG = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llQG.setOrientation(LinearLayout.HORIZONTAL);
		
		// The row is attached before its children, and llp is reassigned right after, so the row
		// keeps its own 300 by 50 params.
		llItems.addView(llQG, llp);
		llQG.setClickable(true);
		llQG.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setBackgroundResource(R.layout.app_list_corner_round_top);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setBackgroundResource(R.layout.round_top_clear);
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
		
		llQG.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, QuickGuideActivity.class);
				act.startActivity(intent);
			}
		});
		
		ImageView ivQG = new ImageView(act);
		ivQG.setBackgroundResource(R.drawable.iconqg);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llQG.addView(ivQG, llp);
		showVLine(llQG);
		
		TextView tvQG = new TextView(act);
		tvQG.setText("Quick Guide");
		tvQG.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				Util.getPxSizeFromStandDp(18, 0));
		tvQG.setGravity(Gravity.LEFT);
		tvQG.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llQG.addView(tvQG, llp);
	}
	
	/**
	 * Same row pattern as the quick-guide row, except the touch and click listeners are attached
	 * after the icon and divider are added, which makes no difference to behaviour.
	 */
	private void initAppIntro()
	{
		LinearLayout llAI = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llAI.setOrientation(LinearLayout.HORIZONTAL);

		llItems.addView(llAI, llp);
		
		ImageView ivAI = new ImageView(act);
		ivAI.setBackgroundResource(R.drawable.iconappint);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		// This gravity is overwritten two lines below; the icon ends up with CENTER.
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llAI.addView(ivAI, llp);
		showVLine(llAI);
		llAI.setClickable(true);
		llAI.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setBackgroundResource(R.layout.app_list_corner_round_top);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setBackgroundResource(R.layout.round_top_clear);
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
		llAI.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, AppIntroActivity.class);
				act.startActivity(intent);
			}
		});
		
		TextView tvAI = new TextView(act);
		tvAI.setText("App Introduction");
		
		tvAI.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				Util.getPxSizeFromStandDp(18, 0));
		tvAI.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llAI.addView(tvAI, llp);
	}
	
	
	/**
	 * Same row pattern again; this icon uses CENTER_VERTICAL gravity while the other rows use
	 * CENTER.
	 */
	private void initContact()
	{
		LinearLayout llCU = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llCU.setOrientation(LinearLayout.HORIZONTAL);

		llItems.addView(llCU, llp);
		
		ImageView ivCU = new ImageView(act);
		ivCU.setBackgroundResource(R.drawable.iconcont);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llCU.addView(ivCU, llp);
		showVLine(llCU);
		
		llCU.setClickable(true);
		// Down and up swap the row background as in the other rows; returning false lets the click
		// listener open ContactActivity.
		llCU.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setBackgroundResource(R.layout.app_list_corner_round_top);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setBackgroundResource(R.layout.round_top_clear);
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
		llCU.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(act, ContactActivity.class);
				act.startActivity(intent);
			}
		});
		
		TextView tvCU = new TextView(act);
		tvCU.setText("Contact Us");
		tvCU.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				Util.getPxSizeFromStandDp(18, 0));
		tvCU.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llCU.addView(tvCU, llp);
	}
	
	
	/**
	 * A separate bordered container with a single row, added last so it sits below the three-item
	 * list; shown whether or not the user is logged in.
	 */
	private void initItemAbout()
	{
		llAbout = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llAbout.setOrientation(LinearLayout.HORIZONTAL);
		llAbout.setBackgroundResource(R.layout.shap_bg_list);

		llMain.addView(llAbout, llp);
		llAbout.setPadding(1, 1, 1, 1);
		
		LinearLayout llQG = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llQG.setOrientation(LinearLayout.HORIZONTAL);
			
		llAbout.addView(llQG, llp);
		
		llQG.setClickable(true);
		// Same pressed-background handling as the other rows; any action other than down or up
		// leaves the background unchanged.
		llQG.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setBackgroundResource(R.layout.app_list_corner_round_top);
						break;
					}
					case MotionEvent.ACTION_UP: {
						v.setBackgroundResource(R.layout.round_top_clear);
						break;
					}
					default:
						break;
				}
				return false;
			}
		});
		
		llQG.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// Opens AboutActivity without finishing this activity, so back returns here.
				intent.setClass(act, AboutActivity.class);
				act.startActivity(intent);
			}
		});
		
		ImageView ivAbout = new ImageView(act);
		ivAbout.setBackgroundResource(R.drawable.iconabout);
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		llQG.addView(ivAbout, llp);
		showVLine(llQG);
		
		TextView tvAbout = new TextView(act);
		tvAbout.setText("About");
		tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				Util.getPxSizeFromStandDp(18, 0));
		tvAbout.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(230, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llQG.addView(tvAbout, llp);
	}

}
