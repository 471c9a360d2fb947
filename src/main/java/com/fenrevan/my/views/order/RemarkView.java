/*
 * Lets the user type a remark for one order and save it. The constructor reads the order id and
 * the "rid" extra from the launching intent, then builds a header with a back icon and a Save
 * button above a text box. Save runs reply(), which calls bf.saveOrderRemark on a new thread and
 * posts the result to the handler. The handler shows a success toast and closes the activity, or
 * shows a failure toast.
 */
package com.fenrevan.my.views.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint("ViewConstructor")
public class RemarkView extends BizBaseView 
{
	EditText etReply; /* 回复输入框 */

	/**
	 * oid comes from the "oid" extra and sremark from the "rid" extra; both go unchanged to
	 * saveOrderRemark.
	 */
	String oid, sremark;
	
	/**
	 * Built without a looper argument, so results posted from the save thread are handled on the
	 * thread that built the view, where toasts and finish can run.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			// Only messages with what 0, as sent by reply(), are handled; the save result travels
			// in the bundle under "rsl".
			if ( msg.what == 0 )
			{
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				if ( b )
				{
					Toast.makeText(
						act, 
						act.getResources().getString(R.string.optsuccess), 
						Toast.LENGTH_LONG).show(); 
					// On success the activity closes; on failure it stays open and keeps the typed
					// text.
					act.finish();	
				}
				else
					Toast.makeText(
						act, 
						act.getResources().getString(R.string.optfail), 
						Toast.LENGTH_LONG).show(); 
			}
		}
		
	};
	
	public RemarkView(Activity activity) 
	{
		super(activity);
		act = activity;
		initData();
		initController();
	}

	private void initData()
	{
		Intent i = act.getIntent();
		oid     = i.getStringExtra("oid");
		sremark = i.getStringExtra("rid");
	}
	
	private void initController()
	{
		initLeftRight();
		initBody();
	}
		
	private void initLeftRight()
	{
		tvTitle.setText("Remark");

		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				act.finish();
			}
			
		});
		initBtnRight();
	}
	
	private void initBtnRight()
	{
		// The Save button is a clickable layout holding an icon and a label; both children are
		// made non-clickable so taps on them reach the layout.
		LinearLayout llBtnBack = new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		llHead.addView(llBtnBack, llp);
		ImageView icon = new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconsave);
		icon.setClickable(false);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0), Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(icon, llp);
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Save");
		ivRightBtn.setClickable(false);
		llBtnBack.setClickable(true);
		
		llBtnBack.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps to the pressed background on down and back to normal on up or any move;
				// returning false lets the click listener still fire.
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}

		});
		llBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reply();
			}
		});
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);
	}
	
	private void initBody()
	{
		initEdit();
	}
	
	private void initEdit()
	{
		LinearLayout llReply = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin  = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin  = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llReply.setBackgroundColor(Color.WHITE);
		llMain.addView(llReply, llp);
		
		etReply = new EditText(act);
		etReply.setGravity(Gravity.TOP);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				Util.getPxSizeFromStandDp(120, 1));
		llReply.addView(etReply, llp);
	}
	
	public void reply() 
	{
		Thread thread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Empty or whitespace-only text makes the thread end without a message, so no
				// toast appears and the screen stays as it was.
				String s = etReply.getText().toString().trim();
				if (s != null && s.length() > 0)
				{
					// The remark text is passed as typed, after trimming.
					boolean b = bf.saveOrderRemark(oid, sremark, s);
					Message msg = new Message();
					msg.what = 0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	
}
