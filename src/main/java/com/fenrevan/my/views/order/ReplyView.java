/*
 * Lets the user type a reply to an order and send it. Intent extras give the order id, a reply id
 * and a source. reply() checks the text, disables the Reply button and sends on a new thread:
 * replayOffsetOrder when the source is "offset", saveOrderRemark otherwise. The handler gets the
 * result and re-enables the button; on success it sets RESULT_OK and finishes so the caller can
 * react.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint("ViewConstructor")
public class ReplyView extends BizBaseView 
{
	EditText etReply; /* 回复输入框 */

	/**
	 * src selects the backend call in reply(); only the exact value "offset" picks
	 * replayOffsetOrder.
	 */
	String oid, rid, src;
	
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			if ( msg.what == 0 )
			{
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				if ( b )
				{
					Toast.makeText(act, act.getResources().getString(R.string.optsuccess), Toast.LENGTH_LONG).show(); 
					Intent intent = new Intent();
					// The result intent carries no data; RESULT_OK alone tells the calling
					// activity the reply was stored.
					act.setResult(Activity.RESULT_OK, intent);
					act.finish();	
				}
				else
					Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show(); 
				// Runs for both outcomes, undoing the disable done in reply().
				ivRightBtn.setEnabled(true);
			}
		}
		
	};
	
	public ReplyView(Activity activity)
	{
		super(activity);
		act = activity;
		initData();
		initController();
	}

	private void initData()
	{
		Intent i = act.getIntent();
		oid = i.getStringExtra("oid");
		rid = i.getStringExtra("rid");
		src = i.getStringExtra("src");
	}
	
	private void initController()
	{
		initLeftRight();
		initBody();
	}
		
	private void initLeftRight()
	{
		tvTitle.setText("Reply");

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
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Reply");
		
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the button background between pressed and normal; returning false keeps the click
		// listener working.
		ivRightBtn.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) 
				{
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
			public void onClick(View v) 
			{
				reply();
			}
			
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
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
		if ( checkAllInputed() )
		{
			// Disabled while the request runs so another tap cannot send the same reply again; the
			// handler turns it back on.
			ivRightBtn.setEnabled(false);
			Thread thread = new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					String s = etReply.getText().toString().trim();
					if (s != null && s.length() > 0)
					{
						boolean b;
						// Both calls receive the text after Util.getUrlEncoding2, not the raw
						// input.
						if ( "offset".equals(src) ) 
							b = bf.replayOffsetOrder(oid, Util.getUrlEncoding2(s)); 
						else
							b = bf.saveOrderRemark(oid, rid, Util.getUrlEncoding2(s));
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
	
	private boolean checkAllInputed()
	{
		boolean b = false;
		
		// Whitespace-only input counts as empty and shows the checkregall toast instead of
		// sending.
		if ( etReply.getText().toString().trim().length() > 0 )
		{
			b = true;
		}
		else
		{
			Toast.makeText(act, act.getResources().getString(R.string.checkregall), Toast.LENGTH_LONG).show(); 
		}
		return b;
	}
}
