/*
 * Builds a screen where the user types a reply and saves it as a remark for the parcel whose id
 * arrives in the launching intent's "pid" extra. A header Reply button starts a background thread
 * that calls bf.saveParcelRemark. The boolean result comes back through a Handler message, which
 * shows a toast. On success it also returns RESULT_OK and closes the activity.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
public class ReplyPclView extends BizBaseView{
	
	EditText etReply;
	
	String pid;

	/**
	 * initData runs before initController, so pid is already read from the intent by the time the
	 * Reply button exists and can be tapped.
	 */
	public ReplyPclView(Activity a) {
		super(a);
		act = a;
		initData();
		initController();
	}
	
	private void initData(){
		pid = act.getIntent().getStringExtra("pid");
	}
	
	private void initController(){
		initLeftRight();
		initBody();
	}
	
	/**
	 * The header icon only finishes the activity, so backing out sets no result.
	 */
	private void initLeftRight(){
		tvTitle.setText("Pending Reply");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				act.finish();
				
			}
		});
		initBtnRight();
	}
	
	private void initBtnRight(){
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(0xffffffff);
		ivRightBtn.setText("Reply");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Returning false leaves the touch unconsumed, so the click listener below still fires;
		// this listener only swaps the pressed and normal backgrounds.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				// A move restores the normal background at once, so the pressed look lasts only
				// while the finger stays still.
				case MotionEvent.ACTION_MOVE:
					ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
					break;
				}
				return false;
			}
		});
		
		ivRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reply();
				
			}
		});
		
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	private void initBody(){
		initEdit();
	}
	
	private void initEdit(){
		LinearLayout llReply = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llReply.setBackgroundColor(0xffffffff);
		llMain.addView(llReply, llp);
		
		// Top gravity makes the text start at the top of the fixed-height box instead of being
		// centred vertically.
		etReply = new EditText(act);
		etReply.setGravity(Gravity.TOP);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,Util.getPxSizeFromStandDp(120, 1));
		llReply.addView(etReply, llp);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so
	 * handleMessage runs there and not on the worker thread started in reply().
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// reply() sends only what == 0, with the save result under the key "rsl".
			if(msg.what == 0){
				boolean b = msg.getData().getBoolean("rsl");
				if(b){
					Toast.makeText(act, act.getResources().getString(R.string.optsuccess), Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					// RESULT_OK tells the caller the remark was saved. On
					// failure the screen stays open so the user can try again.
					act.setResult(Activity.RESULT_OK, intent);
					act.finish();
				}else{
					Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
				}
			}
		};
	};
	
	/**
	 * Each tap starts a new thread, so repeated taps can send the same remark more than once.
	 */
	public void reply(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Text is trimmed first. Blank or whitespace-only input sends no message, so
				// nothing visible happens.
				String s = etReply.getText().toString().trim();
				if(s != null && s.length() > 0){
					// The remark is URL-encoded with Util.getUrlEncoding2 before saving. The
					// returned boolean is the only thing passed back to the handler.
					boolean b = bf.saveParcelRemark(pid,Util.getUrlEncoding2(s));
					Message msg = new Message();
					msg.what = 0;
					Bundle bdl = new Bundle();
					bdl.putBoolean("rsl", b);
					msg.setData(bdl);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

}
