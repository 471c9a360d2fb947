/*
 * Builds a form screen for submitting a new enquiry inside the header and main layout inherited
 * from BizBaseView: a title field, a type picker and a content box, with a Submit button in the
 * header. Submit runs checkInput, and only when all three values are non-blank does doEnqSubmit
 * call bf.saveEnquiry on a background thread. The boolean result goes back through a Handler to
 * showResult, which shows a toast and closes the screen on success. The picker keeps the English
 * label in tvcval, and getTypeChsByEng turns it into the Chinese category string that is sent.
 */
package com.fenrevan.my.views.enquiries;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.enquiries.EnquiriesActivity;
import com.fenrevan.my.views.BizBaseView;

// 添加询价
@SuppressLint("ViewConstructor")
public class AddEnquiryView extends BizBaseView {
	
	/**
	 * Vertical container for the form rows; the order of the calls in initBody decides their
	 * top-to-bottom order.
	 */
	LinearLayout llBody;
	
	EditText etSubj;	//主题
	EditText etCont;	//内容
	/**
	 * Holds the chosen type's English label. It starts as "Pre-sale consulting", so the type check
	 * in checkAllInputed passes even if the picker is never opened.
	 */
	TextView tvcval;

	public AddEnquiryView(Activity act) {
		super(act);
		this.act=act;
		
		// Runs after super(act) because initLeftRight and initBody fill the inherited tvTitle,
		// ivIcon, llHead and llMain.
		initController();
	}
	
	private void initController(){
		initLeftRight();
		
		initBody();
	}
	
	private void initLeftRight(){
		tvTitle.setText("Enquiries");
		
		// The back icon opens a new EnquiriesActivity and finishes this screen, so any typed input
		// is dropped.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(act,EnquiriesActivity.class);
				act.startActivity(i);
				act.finish();
			}
		});
		
		initBtnRight();
	}
	
	private void initBtnRight(){
		ivRightBtn=new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Submit");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Only swaps the background to show a pressed look; ACTION_MOVE restores it at once.
		// Returning false leaves the event unconsumed, so the click listener below still fires.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener(){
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
				}
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A failed check shows a dialog inside checkAllInputed and sends nothing.
				if(checkInput()){
					doEnqSubmit();
				}
			}
		});
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity=Gravity.CENTER_VERTICAL;
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}
	
	private void initBody(){
		llBody=new LinearLayout(act);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);
		
		// 主题
		showInfoOne();
		showEditSub();
		
		showChoice();
		
		// 咨询内容
		showInfoSec();
		showEdit();
	}
	
	private void showInfoOne() {
		LinearLayout llInfo=new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin =Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llInfo,llp);
		
		TextView tv02 = new TextView(act);
		tv02.setText("Title");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(18, 0));
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
		llInfo.addView(tv02,llp);
	}
	private void showEditSub(){
		etSubj=new EditText(act);
		etSubj.setBackgroundResource(R.drawable.border);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(40, 0));
		llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		// Focusing the field selects its current text, so typing replaces it.
		etSubj.setSelectAllOnFocus(true);
		llBody.addView(etSubj,llp);
	}
	
	private void showInfoSec() {
		LinearLayout llInfo=new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin =Util.getPxSizeFromStandDp(30, 0);
		llBody.addView(llInfo,llp);
		
		TextView tv02 = new TextView(act);
		tv02.setText("Content");
		tv02.setGravity(Gravity.LEFT);
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(18, 0));
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin=Util.getPxSizeFromStandDp(20, 0);
		llInfo.addView(tv02,llp);
	}
	
	private void showEdit() {
		LinearLayout llCont =new LinearLayout(act);
		llCont.setBackgroundResource(R.drawable.border);
		// The 1px padding keeps the border drawable visible around etCont.
		llCont.setPadding(1,1,1,1);
		llCont.setOrientation(LinearLayout.HORIZONTAL);
		llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin =Util.getPxSizeFromStandDp(10, 0);
		llp.leftMargin =Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin =Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llCont,llp);
		
		etCont=new EditText(act);
		etCont.setBackgroundResource(R.drawable.border);
		etCont.setHintTextColor(R.drawable.darkgray);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(160, 1));
		etCont.setSelectAllOnFocus(true);
		// TOP gravity makes multi-line content start at the top of the fixed 160-high box.
		etCont.setGravity(Gravity.TOP);
		llCont.addView(etCont,llp);
	}
	
	private void showChoice() {
		LinearLayout llChoice =new LinearLayout(act);
		llChoice.setBackgroundResource(R.drawable.border);
		llChoice.setPadding(1,1,1,1);
		llChoice.setOrientation(LinearLayout.HORIZONTAL);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(40, 0));
		llp.topMargin =Util.getPxSizeFromStandDp(20, 0);
		llp.leftMargin =Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin =Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llChoice,llp);
		
		// Final so the dialog listener can clear this prompt once a type is chosen.
		final TextView tvcname = new TextView(act);
		tvcname.setText("Please select a type");
		tvcname.setTextColor(Color.BLACK);
		tvcname.setGravity(Gravity.LEFT);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llChoice.addView(tvcname,llp);
		
		tvcval = new TextView(act);
		tvcval.setText("Pre-sale consulting");
		tvcval.setGravity(Gravity.RIGHT);
		llp=new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(10, 0);
		llChoice.addView(tvcval,llp);
		tvcval.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// whichItem indexes this array; tapping the third row, for example, sets
				// "After-sale consulting". Each label must match a branch in getTypeChsByEng
				// exactly, or an empty category is sent.
				final String[] ss=new String[]{"Pre-sale consulting","In-sale consulting","After-sale consulting","Taiwan consulting"};
				new AlertDialog.Builder(act)
				.setItems(ss,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichItem) {
								tvcval.setText(ss[whichItem]);
								tvcname.setText("");
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel only closes the dialog; tvcval keeps its previous label.
								dialog.dismiss();
							}
						}).show();
			}
		});
	}
	
	
	/**
	 * The save call runs off the UI thread, and its result comes back as message what 0 carrying
	 * the boolean under key "rsl".
	 */
	private void doEnqSubmit(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Title and content are trimmed and URL-encoded, and the type is sent as its
				// Chinese name.
				boolean b=bf.saveEnquiry("MY", 
						"",
						Util.getUrlEncoding2(etSubj.getText().toString().trim()),
						Util.getUrlEncoding2(etCont.getText().toString().trim()), 
						getTypeChsByEng(tvcval.getText().toString().trim()), 
						"0");
				
				// Toast and finish run on the handler's thread rather than on this worker thread.
				Message msg=new Message();
				msg.what=0;
				Bundle bdl=new Bundle();
				bdl.putBoolean("rsl", b);
				msg.setData(bdl);
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created while the view is constructed, so it uses that thread's Looper.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				Bundle bdl=msg.getData();
				boolean b=bdl.getBoolean("rsl");
				showResult(b);
			}
		};
	};
	/**
	 * On failure the screen stays open with its input, so the user can submit again.
	 */
	private void showResult(boolean b){
		String s="";
		if(b){
			s=act.getResources().getString(R.string.optsuccess);
			act.finish();	//关闭窗口
		}
		else{
			s=act.getResources().getString(R.string.optfail);
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}
	
	private boolean checkInput(){
		boolean b=false;
		if(checkAllInputed()){
			b=true;
		}
		return b;
	}
	private boolean checkAllInputed(){
		boolean b=false;
		// Trimming means a value of only spaces counts as empty.
		if(tvcval.getText().toString().trim().length()>0 && etSubj.getText().toString().trim().length()>0 && etCont.getText().toString().trim().length()>0){
			b=true;
		}
		else{
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b;
	}
	
	// 获得汉语分类
	private String getTypeChsByEng(String etype){
		String s="";
		if("Pre-sale consulting".equals(etype)){
			s="售前咨询";
		}
		else if("In-sale consulting".equals(etype)){
			s="售中咨询";
		}
		else if("After-sale consulting".equals(etype)){
			s="售后咨询";
		}
		else if("Taiwan consulting".equals(etype)){
			s="台湾咨询";
		}
		return s;
	}

}
