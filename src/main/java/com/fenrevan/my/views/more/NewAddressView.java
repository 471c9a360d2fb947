/*
 * Builds a scrolling form for entering a new address, checks what the user typed and passes it to
 * BizFacade to be saved. Construction starts a worker thread that loads the state list and reads
 * the launching intent's extras, then messages handlerMain, which builds the form rows into the
 * ScrollView that initController created. The header's Save button validates with checkInput,
 * reads the fields on a second worker thread, calls saveNewAddress and sends the boolean result
 * through handler to showResult. After a successful save, and whenever the header icon is tapped,
 * toAddrBook hands editStatus and from back to the calling activity and finishes it.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.biz.BizFacade;
import com.fenrevan.my.views.BizBaseView;

import java.util.List;

/**
 * The view is built in code with only an Activity argument, so the lint check for the standard
 * View constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class NewAddressView extends BizBaseView {
	
	/**
	 * Form inputs read by the Save handler and the check methods; they stay null until initBody
	 * has run, and the three contact-number fields hold parts that are later joined with hyphens.
	 */
	private EditText etctnumval1, etctnumval2, etctnumval3, etaddrval1, etaddrval2, etrpnameval, etptcdval, etcityval;
	private Spinner spbtype;
	ArrayAdapter<?> adapter2 ;
	LinearLayout llBody;
	ScrollView sc;
	/**
	 * State names returned by bf.getStateListByMY, copied into statearray, which supplies the
	 * items of the state picker dialog; both stay null if the call returns null.
	 */
	private List<String> liststr;
	private String[] statearray = null;
	/**
	 * Filled only by picking from the state dialog; the Save handler does nothing while this is
	 * still null, that is, before the form has been built.
	 */
	private EditText tvstateval ;
	/**
	 * editStatus and from come from the launching intent and are only handed back unchanged in
	 * toAddrBook's result; btnSel chooses the initial region in showRegion.
	 */
	private boolean editStatus = false ;
	private String from = "" ;
	private String btnSel = "" ;
	
	/**
	 * Field initializers, including both handlers, run before this body, so handlerMain already
	 * exists when the worker thread in initData sends to it. initData starts before initController
	 * creates sc, but initBody only runs once the looper handles that message, which comes after
	 * this constructor returns when the view is built on that looper's thread.
	 */
	public NewAddressView(Activity a) {
		super(a);
		this.act = a;
		bf = new BizFacade();
		bf.setContext(a);
		initData();
		initController();
	}
	
	/**
	 * Runs the state lookup on a new thread and also reads the intent extras there, so from,
	 * btnSel and editStatus are set before handlerMain triggers initBody, which reads btnSel.
	 */
	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				liststr= bf.getStateListByMY() ;
        		// getStringExtra gives null when an extra is absent, so from and btnSel may be
        		// null; a null btnSel simply selects region position 1 later.
        		from = act.getIntent().getStringExtra("from") ;
        		btnSel = act.getIntent().getStringExtra("btnSel") ;
        		editStatus = act.getIntent().getBooleanExtra("editStatus", false) ;
        		
				// A null list leaves statearray null; otherwise the array is a copy in list order,
				// e.g. a list of 3 names gives statearray[0] to statearray[2].
				if (liststr != null) {
	        		statearray = new String[liststr.size()];
	        		
		            for(int i = 0 ; i < liststr.size() ; i ++){
		            	statearray[i] = liststr.get(i) ;
		            }
	        	}
				// Signals the handler's thread that loading is done, because view building happens
				// there; the message carries no data and its content is ignored.
				handlerMain.sendEmptyMessage(0) ;
			}
		}).start();
	}
	
	/**
	 * Sets up the header, then places an empty ScrollView filling llMain; the form body is added
	 * to it later by initBody.
	 */
	private void initController() {
		initLeftRight();
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(sc, llp);
	}

	/**
	 * Titles the header and makes the header icon leave the screen without saving, through the
	 * same toAddrBook path used after a successful save.
	 */
	private void initLeftRight() {
		tvTitle.setText("Address Book");
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toAddrBook() ;
			}
		});

		initBtnRight();
	}
	
	/**
	 * Builds the Save button as a clickable LinearLayout holding an icon and a text label; the
	 * children are made non-clickable so taps reach the container's listeners.
	 */
	private void initBtnRight(){
		LinearLayout llBtnBack = new LinearLayout(act) ;
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0), 
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		llHead.addView(llBtnBack, llp);
		
		ImageView icon = new ImageView(act) ;
		icon.setBackgroundResource(R.drawable.iconsave);
        icon.setClickable(false);
        llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0), 
        		Util.getPxSizeFromStandDp(15, 0));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
        llBtnBack.addView(icon, llp);
        
        ivRightBtn = new TextView(act) ;
        ivRightBtn.setGravity(Gravity.CENTER);
        ivRightBtn.setTextColor(0xffffffff);
        ivRightBtn.setText("Save");
        ivRightBtn.setClickable(false);
        
        llBtnBack.setClickable(true);
	    // Switches to the pressed background on touch down and back on up or move, so dragging
	    // drops the pressed look; returning false leaves the event unconsumed so the click
	    // listener below still fires.
	    llBtnBack.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				default:
					break;
			}
			return false;
		}
	});

	    llBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save is ignored until the form exists, and checkInput shows its own error dialog
				// when it fails, so nothing is sent while input is invalid.
				if(tvstateval != null && checkInput()){
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Field text is read on this worker thread and the result is posted to
							// handler, because showResult updates the UI and finishes the
							// activity.
							String strregion = spbtype.getSelectedItem().toString();
							String strToName = etrpnameval.getText().toString().trim();
							// Joins the three trimmed parts with hyphens, e.g. "60", "12" and
							// "3456789" become "60-12-3456789".
							String strCNumber = etctnumval1.getText().toString().trim()+"-"+etctnumval2.getText().toString().trim() +
												"-"+etctnumval3.getText().toString().trim() ;
							String strPCode = etptcdval.getText().toString().trim() ;
							String strAddr1 = etaddrval1.getText().toString().trim() ;
							String strAddr2 = etaddrval2.getText().toString().trim() ;
							String strCity = etcityval.getText().toString().trim() ;
							String strState = tvstateval.getText().toString().trim() ;
							// Each free-text value goes through Util.getUrlEncoding before the
							// call, while the region from the spinner and the state chosen from
							// statearray are passed as they are.
							boolean b = bf.saveNewAddress(Util.getUrlEncoding(strPCode), Util.getUrlEncoding(strToName), Util.getUrlEncoding(strCNumber), strregion,
									Util.getUrlEncoding(strAddr1), Util.getUrlEncoding(strAddr2), Util.getUrlEncoding(strCity), strState) ;
							// what = 0 selects the result branch in handler, and the boolean
							// travels in the bundle under the key "rsl".
							Message msg = new Message() ;
							msg.what = 0 ;
							Bundle bdl = new Bundle() ;
							bdl.putBoolean("rsl", b) ;
							msg.setData(bdl) ;
							handler.sendMessage(msg) ;
						}
					}).start();
				}
			}
		});
        
	    // The text label is added last so it sits to the right of the icon inside the button.
	    llp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);
	
	}
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates this view; it builds
	 * the body for any message it gets, and initData sends it one per construction.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initBody();
		}
	};
	
	/**
	 * Receives save results from the Save worker thread; only what == 0 is acted on, and any other
	 * code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				boolean b = msg.getData().getBoolean("rsl") ;
				showResult(b);
				break;
			}
		}
	};
	
	/**
	 * Adds one vertical container to the ScrollView, which takes a single direct child, then fills
	 * it with the form card.
	 */
	private void initBody(){
		llBody = new LinearLayout(act) ;
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		sc.addView(llBody, llp);
			showContact();
	}
	
	/**
	 * Builds the form card as a fixed-width vertical group with 1 pixel of padding, adding rows in
	 * the order region, recipient, contact number, postal code, address lines, city and state,
	 * with a showLine call between each pair of rows.
	 */
	private void showContact(){
		LinearLayout llBack = new LinearLayout(act);
		llBack.setBackgroundResource(R.layout.shap_bg_list);
		llBack.setPadding(1, 1, 1, 1) ;
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llBack, llp);
		
		showRegion(llBack) ;
		showLine(llBack) ;
		showRecipient(llBack) ;
		showLine(llBack) ;
		showNumber(llBack) ;
		showLine(llBack) ;
		showPostal(llBack);
		showLine(llBack) ;
		showAddress1(llBack) ;
		showLine(llBack) ;
		showAddress2(llBack);
		showLine(llBack) ;
		showCity(llBack);
		showLine(llBack);
		showState(llBack);
	}
	
	/**
	 * Builds the region row, whose spinner text later decides which postal check checkZip applies;
	 * the spinner items come from the R.array.region resource.
	 */
	private void showRegion(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Region");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);
		
		spbtype = new Spinner(act) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(spbtype, llp);
		
		adapter2 = ArrayAdapter.createFromResource(
	             act, R.array.region, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spbtype.setAdapter(adapter2);
		// Position 0 is chosen only when btnSel equals "East Malaysia"; any other value, including
		// null when the extra was missing, selects position 1. Calling equals on the literal keeps
		// a null btnSel from throwing.
		if("East Malaysia".equals(btnSel)){
			spbtype.setSelection(0);
		} else{
			spbtype.setSelection(1);
		}
	}
	
	/**
	 * Builds the recipient row: a bold gray label of fixed width beside the text field whose
	 * trimmed value is sent as the recipient name.
	 */
	private void showRecipient(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Recipient Name");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etrpnameval = new EditText(act);
		etrpnameval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(etrpnameval, llp);
	}
	
	/**
	 * Builds the contact-number block as a label above a horizontal row of three phone-type fields
	 * split by hyphen labels; the first is prefilled with "60" and the third is wider than the
	 * other two.
	 */
	private void showNumber(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Contact Number");
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);
		
		LinearLayout ll0102 = new LinearLayout(act) ;
		ll0102.setBackgroundResource(R.layout.bginfo);
		ll0102.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll01.addView(ll0102, llp);

		etctnumval1 = new EditText(act);
		etctnumval1.setGravity(Gravity.RIGHT);
		etctnumval1.setInputType(InputType.TYPE_CLASS_PHONE) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0) ;
		// setGravity replaces the RIGHT gravity set above, so the text ends up only vertically
		// centered.
		etctnumval1.setGravity(Gravity.CENTER_VERTICAL);
		etctnumval1.setText("60");
		ll0102.addView(etctnumval1, llp);
		
		TextView tv1 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		tv1.setText("-");
		ll0102.addView(tv1, llp);
		
		etctnumval2 = new EditText(act);
		etctnumval2.setGravity(Gravity.RIGHT);
		etctnumval2.setInputType(InputType.TYPE_CLASS_PHONE) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(60, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		// As with the first part, this overrides the earlier RIGHT gravity.
		etctnumval2.setGravity(Gravity.CENTER_VERTICAL);
		ll0102.addView(etctnumval2, llp);
		
		TextView tv2 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv2.setGravity(Gravity.CENTER_VERTICAL);
		tv2.setText("-");
		ll0102.addView(tv2, llp);
		
		etctnumval3 = new EditText(act);
		etctnumval3.setGravity(Gravity.RIGHT);
		etctnumval3.setInputType(InputType.TYPE_CLASS_PHONE) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		// Again overrides the earlier RIGHT gravity, leaving the text vertically centered.
		etctnumval3.setGravity(Gravity.CENTER_VERTICAL);
		ll0102.addView(etctnumval3, llp);
		
	}
	
	/**
	 * Builds the postal code row; the phone input type brings up a phone keypad, and checkZip
	 * later validates the value against the selected region.
	 */
	private void showPostal(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Postal Code");
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etptcdval = new EditText(act);
		etptcdval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		etptcdval.setInputType(InputType.TYPE_CLASS_PHONE) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(etptcdval, llp);
	}
	
	/**
	 * Builds the first address-line row; its trimmed text must be non-empty for Save to proceed.
	 */
	private void showAddress1(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Address1");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etaddrval1 = new EditText(act);
		etaddrval1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(etaddrval1, llp);
	}
	
	/**
	 * Builds the second address-line row; checkAllInputed requires this line too, so it cannot be
	 * left empty.
	 */
	private void showAddress2(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Address2");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etaddrval2 = new EditText(act);
		etaddrval2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(etaddrval2, llp);
	}
	
	/**
	 * Builds the city row; its trimmed value is URL-encoded before being passed to saveNewAddress.
	 */
	private void showCity(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("City");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etcityval = new EditText(act);
		etcityval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		ll01.addView(etcityval, llp);
	}
	
	/**
	 * Builds the state row, whose field is filled only through the picker dialog opened by a tap.
	 */
	private void showState(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("State");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true); // 设置字体为粗体
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(130, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		tvstateval = new EditText(act);
		// no soft keyboard; the state is picked from a dialog
		tvstateval.setInputType(InputType.TYPE_NULL) ;
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(150, 0), Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1) ;
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0) ;
		tvstateval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// With focus in touch mode turned off, a tap does not just focus the field but is
		// delivered as a click, which opens the picker straight away.
		tvstateval.setFocusableInTouchMode(false);
		ll01.addView(tvstateval, llp);
		
		tvstateval.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog lists statearray; choosing index whichcountry writes that name into
				// the field, e.g. index 2 shows statearray[2], and Cancel closes it without
				// changing the field.
				tvstateval.requestFocus();
				new AlertDialog.Builder(act)
				.setItems(statearray,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichcountry) {
								tvstateval
										.setText(statearray[whichcountry]);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d,
									int which) {
								d.dismiss();
							}
						})
				.show();
			}
		}) ;
	}
	
	/**
	 * On success, shows the success text and returns to the caller through toAddrBook; on failure,
	 * shows the failure text and keeps the form open so the user can try again. The toast appears
	 * in both cases.
	 */
	private void showResult(boolean b) {
		String s ;
		if (b) {
			s = act.getResources().getString(R.string.optsuccess) ;
			toAddrBook() ;
		} else {
			s = act.getResources().getString(R.string.optfail) ;
		}
		Toast.makeText(act, s, Toast.LENGTH_LONG).show() ;
	}
	
	/**
	 * Reports RESULT_OK with editStatus and from copied back from the launching intent, then
	 * finishes the activity; the header icon uses this too, so the caller receives RESULT_OK even
	 * when nothing was saved.
	 */
	private void toAddrBook(){
		Intent i = new Intent() ;
		i.putExtra("editStatus", editStatus) ;
		i.putExtra("from", from);
		act.setResult(Activity.RESULT_OK, i) ;
		act.finish() ;
	}
	
	/**
	 * Runs the three checks in order with short-circuit &&, so a later check runs only after the
	 * earlier ones pass and at most one error dialog appears per Save tap.
	 */
	private boolean checkInput(){
		boolean b = false;
			if(checkAllInputed() && checkNumber() && checkZip()){
				b = true ;
			}
		return b ;
	}
	
	/**
	 * Each field must be non-empty after trimming, including the second address line and all three
	 * number parts; the spinner text is checked untrimmed. Any blank field shows the
	 * R.string.checkregall message.
	 */
	private boolean checkAllInputed(){
		boolean b = false ;
		if(spbtype.getSelectedItem().toString().length() >0 && etrpnameval.getText().toString().trim().length() > 0 && 
		   etctnumval1.getText().toString().trim().length() > 0 && etctnumval2.getText().toString().trim().length() > 0 && 
		   etctnumval3.getText().toString().trim().length() > 0 && etptcdval.getText().toString().trim().length() > 0 && 
		   etaddrval1.getText().toString().trim().length() > 0 && etaddrval2.getText().toString().trim().length() > 0 && 
		   etcityval.getText().toString().trim().length() > 0 && tvstateval.getText().toString().trim().length() > 0	){
			b = true ;
		} else{
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b ;
	}
	
	/**
	 * Validates each of the three number parts separately with Util.checkPhoneNo on the untrimmed
	 * text; a single failing part shows the checkphone message and refuses the save.
	 */
	private boolean checkNumber(){
		boolean b = false;
		if(Util.checkPhoneNo(etctnumval1.getText().toString()) && Util.checkPhoneNo(etctnumval2.getText().toString()) && 
				Util.checkPhoneNo(etctnumval3.getText().toString())){
			b = true;
		}
		if(!b){
			Util.showMessageByDialog(act,  act.getResources().getString(R.string.checkphone));
		}
		return b;
	}

	/**
	 * Chooses the postal validator by the spinner text; a region text matching neither literal
	 * leaves b false, so the postal message is shown and Save is refused.
	 */
	private boolean checkZip(){
		boolean b = false;
		if("East Malaysia".equals(spbtype.getSelectedItem().toString())){
			b = Util.checkEastMyPostal(etptcdval.getText().toString()) ;
		} else if("West Malaysia".equals(spbtype.getSelectedItem().toString())){
			b = Util.checkWestMyPostal(etptcdval.getText().toString()) ;
		}
		if(!b){
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkzip));
		}	
		return b;	
	}
}
