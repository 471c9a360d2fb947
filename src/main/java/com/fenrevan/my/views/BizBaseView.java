/*
 * Provides a LinearLayout base for screens built entirely in code. The constructor stores the
 * activity, creates a BizFacade bound to it, builds a vertical llMain with a header bar and a
 * shadow strip, registers the activity with AppControl and locks the screen to portrait.
 * Subclasses add their own rows to llMain below the header, reusing the shared llp field as
 * scratch layout params that are reassigned before every addView. Helper methods add one-pixel
 * dividers, show or dismiss a loading dialog, and check connectivity.
 */
package com.fenrevan.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.app.AppControl;
import com.fenrevan.my.biz.BizFacade;

@SuppressLint("ViewConstructor")
public class BizBaseView extends LinearLayout  { 
	/**
	 * These public fields are set during construction and read directly by subclasses; llp only
	 * ever holds the most recently built layout params.
	 */
	public Activity act;
	public BizFacade bf;
	public LinearLayout llHead, llMain;
	public ProgressDialog pdialog;
	public LayoutParams llp;
	public TextView tvTitle, tvLeft, tvRight, ivRightBtn;
	public ImageView  ivArrow, ivIcon; 
	public Typeface face;
	
	public BizBaseView(Activity activity) {
		// initBases finishes before any subclass constructor body runs, so llMain, llHead, tvTitle
		// and ivIcon are ready when that body starts.
		super(activity);
		act=activity; 
		bf = new BizFacade(); 
		bf.setContext(activity); 
		initBases();
		AppControl.getInstance().setActivity(act);
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Adds a horizontal divider one pixel tall, as wide as the parent and coloured R.color.bgline.
	 */
	public void showLine(LinearLayout llB) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundColor(act.getResources().getColor(R.color.bgline));
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		llB.addView(ll01, llp);
	}

	/**
	 * Adds a vertical divider one pixel wide, as tall as the parent and coloured R.color.bgline.
	 */
	public void showVLine(LinearLayout llB) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundColor(act.getResources().getColor(R.color.bgline));
		llp = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
		llB.addView(ll01, llp);
	}
	
	private void initBases() {
		llMain = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		llMain.setOrientation(VERTICAL);
		llMain.setBackgroundResource(R.color.bg65body);
		// llMain fills this view, and every header and subclass row is added inside it rather than
		// to this view directly.
		addView(llMain, llp);
		initHead();
	}

	private void initHead() {
		llHead = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40,1));
		llHead.setOrientation(HORIZONTAL);
		llHead.setBackgroundResource(R.drawable.headbg3);
		llMain.addView(llHead, llp);
		
		// This 3-dp shadow strip sits right under the header inside llMain, so subclass content
		// always begins below it.
		LinearLayout llshadow = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(3,1));
		llshadow.setBackgroundResource(R.drawable.headershadow);
		llMain.addView(llshadow, llp);

		// Children appear in the header left to right in the order they are added: arrow, icon,
		// tvLeft, tvTitle, tvRight.
		initLeftImages();
		initTitle();
	}

	private void initLeftImages() {
		ivArrow = new ImageView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(4, 0), 
				Util.getPxSizeFromStandDp(12,1));
		llp.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llHead.addView(ivArrow, llp);
		ivArrow.setBackgroundResource(R.drawable.headerarr);
		
		ivIcon = new ImageView(act);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(30, 0), 
				Util.getPxSizeFromStandDp(30,1));
		llp.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(2, 0);
		llHead.addView(ivIcon, llp);
		ivIcon.setBackgroundResource(R.drawable.headericon);
	}

	private void initTitle() {
		// tvLeft (before the title) and tvRight (after it, at the right end) take no room until a screen sets their text
		tvLeft = new TextView(act);
		tvLeft.setTextColor(android.graphics.Color.WHITE);
		tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llHead.addView(tvLeft, llp);

		tvTitle = new TextView(act);
		tvTitle.setTextColor(android.graphics.Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
		tvTitle.setGravity(Gravity.LEFT);
		tvTitle.getPaint().setFakeBoldText(true);
		
		// The title has a fixed width of 200 standard dp, so longer text wraps within it.
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(200, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(2, 0);
		llp.gravity = Gravity.CENTER;
		llHead.addView(tvTitle, llp);

		tvRight = new TextView(act);
		tvRight.setTextColor(android.graphics.Color.WHITE);
		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llHead.addView(tvRight, llp);
	}

	public void showSuperDialog() {
		// The dialog is kept in pdialog so closeSuperDialog can dismiss it; setCancelable(true)
		// also lets the user close it with back.
		pdialog = ProgressDialog.show(act,"","Loading....");
		pdialog.setCancelable(true);
	}
	
	public void closeSuperDialog() {
		// Does nothing if showSuperDialog was never called.
		if (pdialog != null)
			pdialog.dismiss();
	}
	
	public boolean checkNetwork() {
		boolean bRslt = false;
		// Returns the result of Util.isNetworkAvailable for the stored activity.
		if (Util.isNetworkAvailable(act)) {
			bRslt = true;
		} 
		return bRslt;
	}
	
}
