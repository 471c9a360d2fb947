/*
 * Shows a form for editing one saved address, then saves, sets as default, or deletes it through
 * `bf` and returns to the address book. The constructor starts a background thread that loads the
 * address and the state list. It also builds an empty scroll view. `handlerMain` then turns the
 * state list into an array and builds the form and buttons inside that scroll view on the UI
 * thread. Each of the three actions runs its `bf` call on its own thread and posts a boolean
 * through `handler`. `showResult` then toasts the outcome and, on success, finishes the activity
 * with a result intent.
 */
package com.fenrevan.my.views.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.more.AddrBookActivity;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.List;

/**
 * The Class EditAddressView.
 */
@SuppressLint("ViewConstructor")
public class EditAddressView extends BizBaseView {
	
	/** The handler. */
	private Handler handler = new Handler() {
		// Receives the outcome of a background action: what 0 is update, 1 is set default, 2 is
		// delete. Every branch reads the boolean under key "rsl" and passes it to `showResult`, so
		// the UI reaction is the same whatever the action.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				showResult(b);
			} else if (1 == msg.what) {
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				showResult(b);
			} else if (2 == msg.what) {
				Bundle bdl = msg.getData();
				boolean b = bdl.getBoolean("rsl");
				showResult(b);
			}
		}
	};

	/** The ai. */
	private AddressInfo ai;
	/** The etrpnameval. */
	private EditText etrpnameval;
	/** The etctnumval1. */
	private EditText etctnumval1;
	/** The etctnumval2. */
	private EditText etctnumval2;
	/** The etctnumval3. */
	private EditText etctnumval3;
	/** The etptcdval. */
	private EditText etptcdval;
	/** The etaddrval1. */
	private EditText etaddrval1;
	/** The etaddrval2. */
	private EditText etaddrval2;
	/** The etcityval. */
	private EditText etcityval;
	/** The tvstateval. */
	private EditText tvstateval;
	/** The spbtype. */
	private Spinner spbtype;
	/** The adapter2. */
	private ArrayAdapter<?> adapter2;
	/** The sc. */
	private ScrollView sc;
	/** The ll body. */
	private LinearLayout llBody;
	/** The ll btns. */
	private LinearLayout llBtns;
	/** The sbtype. */
	private String sbtype;
	/** The btypes. */
	String btypes[] = { "HDB", "Condo", "Landed", "Office Building" };
	/** The statearray. */
	private String[] statearray = null;
	/** The liststr. */
	private List<String> liststr;
	/** The from. */
	private String from = "";	
	/**
	 * Read from the launching intent (default false) and sent back unchanged in the result intent
	 * by `toAddrBook`, together with `from`.
	 */
	private boolean editStatus=false;

	/** The handler main. */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		// Runs on the thread that built this view, after `initData`'s worker has stored `ai` and
		// `liststr`. It copies the list into `statearray` for the state picker dialog; if the list
		// is null, `statearray` keeps its previous value.
		public void handleMessage(Message msg) {
			if (liststr != null) {
				statearray = new String[liststr.size()];
				for (int i = 0; i < liststr.size(); i++)
					statearray[i] = liststr.get(i);
			}
			// Always rebuilds the form, even when `ai` is null; `initBody` then shows an empty
			// page.
			refreshBody();
		}
	};

	/**
	 * Instantiates a new edits the address view.
	 *
	 * @param activity the activity
	 */
	public EditAddressView(Activity activity) {
		// Order matters: `act` and the `bf` context are set before `initData` starts the worker
		// that calls `bf`. `initController` creates `sc`, which `refreshBody` later fills.
		super(activity);
		act = activity;
		// `bf` must have its context before the worker in `initData` calls `getAddressDetail` and
		// `getStateListByMY`.
		bf.setContext(act);
		initData();
		initController();

	}

	/**
	 * Inits the data.
	 */
	private void initData() {
		// Both extras are kept only to be handed back in the result intent.
		from=act.getIntent().getStringExtra("from");
		editStatus=act.getIntent().getBooleanExtra("editStatus", false);
		// Loading runs off the UI thread. Because `handlerMain` delivers on the thread that built
		// this view, `refreshBody` cannot run until the constructor has returned, so `sc` is
		// already set when it does.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String CustomerAddressId = act.getIntent().getStringExtra(
						"customeraddressid");
				// `ai` stays null until this returns, and stays null if the lookup yields null.
				// The form is built only when it is non-null.
				ai = bf.getAddressDetail(CustomerAddressId);
				liststr = bf.getStateListByMY();
				// The message carries no data; `handlerMain` reads the fields this worker just
				// assigned.
				handlerMain.sendEmptyMessage(0);
			}

		}).start();

	}

	/**
	 * Inits the controller.
	 */
	private void initController() {

		initLeftRight();

		// Created empty here. Its single child `llBody` is added later by `initBody` once the data
		// has loaded.
		sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// `llMain`, `llHead`, `tvTitle`, `ivIcon` and `llp` come from `BizBaseView`. `llp` is
		// reassigned before each `addView`, and each child keeps the params object it was added
		// with.
		llMain.addView(sc, llp);

	}

	/**
	 * Inits the left right.
	 */
	private void initLeftRight() {
		tvTitle.setText("Address Book");

		// Tapping the header icon returns to the address book without saving. It still reports
		// `RESULT_OK` through `toAddrBook`.
		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toAddrBook();

			}
		});
		// Adds the Save button to the right side of the header.
		initBtnRight();
	}

	/**
	 * Inits the btn right.
	 */
	private void initBtnRight() {
		// The whole container acts as the Save button: it holds the icon and the "Save" label, and
		// it owns the touch and click listeners.
		LinearLayout llBtnBack = new LinearLayout(act);
		llBtnBack.setOrientation(LinearLayout.HORIZONTAL);
		llBtnBack.setBackgroundResource(R.drawable.btnnormal);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		llHead.addView(llBtnBack, llp);

		ImageView icon = new ImageView(act);
		icon.setBackgroundResource(R.drawable.iconsave);
		// Icon and label are not clickable, so taps on them go to `llBtnBack`.
		icon.setClickable(false);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(15, 0),
				Util.getPxSizeFromStandDp(15, 0));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(icon, llp);

		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);
		ivRightBtn.setText("Save");
		ivRightBtn.setClickable(false);
		llBtnBack.setClickable(true);
		// Gives press feedback by swapping backgrounds: pushed on `ACTION_DOWN`, normal again on
		// any move or on release.
		llBtnBack.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.btnpushed);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.btnnormal);
					break;
				}

				// Returning false leaves the event unconsumed, so the click listener below still
				// fires on release.
				return false;
			}

		});
		llBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// `spbtype` is null until `showRegion` has run. That happens only after loading
				// finishes with a non-null `ai`, so Save does nothing before the form exists.
				if (spbtype == null)
					return;
				// The region text is captured on the UI thread before the worker starts, and it is
				// sent without URL encoding.
				sbtype = spbtype.getSelectedItem().toString();
				// `checkInput` shows its own error dialog on failure, so nothing more is done here
				// when it returns false.
				if (checkInput()) {
					// A save thread starts only when an address was loaded. Its outcome reaches
					// `handler` as what 0.
					if (ai != null)
						new Thread(new Runnable() {
							@Override
							public void run() {
								String strToName = etrpnameval.getText()
										.toString().trim();
								// Rejoins the three phone parts with hyphens, the same separator
								// `showNumber` splits on: "60", "12" and "3456789" become
								// "60-12-3456789".
								String strCNumber = etctnumval1.getText()
										.toString().trim()
										+ "-"
										+ etctnumval2.getText().toString()
												.trim()
										+ "-"
										+ etctnumval3.getText().toString()
												.trim();
								String strPCode = etptcdval.getText()
										.toString().trim();
								String strAddr1 = etaddrval1.getText()
										.toString().trim();
								String strAddr2 = etaddrval2.getText()
										.toString().trim();
								String strCity = etcityval.getText()
										.toString().trim();
								String strState = tvstateval.getText()
										.toString().trim();
								// Postal code, name, phone, both address lines and city are
								// URL-encoded. The region and the state, which come from fixed
								// choices, are passed as they are.
								boolean b = bf
										.updateAddress(
												ai.getCustomerAddressId(),
												Util.getUrlEncoding(strPCode), Util.getUrlEncoding(strToName),
												Util.getUrlEncoding(strCNumber), sbtype, Util.getUrlEncoding(strAddr1),
												Util.getUrlEncoding(strAddr2), Util.getUrlEncoding(strCity), strState);
								// what 0 marks this as the update result for `handler`.
								Message msg = new Message();
								msg.what = 0;
								Bundle bdl = new Bundle();
								bdl.putBoolean("rsl", b);
								msg.setData(bdl);
								handler.sendMessage(msg);
							}
						}).start();
				}
			}
		});
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llBtnBack.addView(ivRightBtn, llp);

	}

	/**
	 * Inits the body.
	 */
	private void initBody() {
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		// `llBody` is the scroll view's single child; `refreshBody` removes it before this runs
		// again.
		sc.addView(llBody, llp);
		// Without a loaded address the page stays empty: no fields, no buttons, and `spbtype`
		// stays null.
		if (ai != null) {
			showContact();
			initBtns();
		}
	}

	/**
	 * Show contact.
	 */
	private void showContact() {

		// ....back ll
		LinearLayout llBack = new LinearLayout(act);
		// The 1px padding leaves a thin border of this background around the stacked rows.
		llBack.setBackgroundResource(R.layout.shap_bg_list);
		llBack.setPadding(1, 1, 1, 1);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.topMargin=Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);

		// Rows are added top to bottom in the order below, with a separator from `showLine`
		// between each pair. Each `show*` method assigns the field that `checkInput` and the Save
		// thread read later.
		llBody.addView(llBack, llp);
		// ..ll region
		showRegion(llBack);
		// 分界线
		showLine(llBack);
		// ..ll Recipient
		showRecipient(llBack);
		// 分界线
		showLine(llBack);
		// ..ll number
		showNumber(llBack);
		// 分界线
		showLine(llBack);
		// ..ll postal
		showPostal(llBack);
		// 分界线
		showLine(llBack);
		// ..ll address 1...
		showAddress1(llBack);
		// 分界线
		showLine(llBack);
		// ..ll address2
		showAddress2(llBack);
		// 分界线
		showLine(llBack);
		// ..ll city
		showCity(llBack);
		// 分界线
		showLine(llBack);
		// ..ll state
		showState(llBack);

	}

	/**
	 * Show region.
	 *
	 * @param llBack the ll back
	 */
	private void showRegion(LinearLayout llBack) {
		// Builds the region row: a bold label and a spinner whose choices come from the
		// `R.array.region` resource.
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Region");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		// Assigning `spbtype` here is what lets the Save click handler get past its null check.
		spbtype = new Spinner(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LayoutParams.WRAP_CONTENT);

		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		ll01.addView(spbtype, llp);

		// 将可选内容与ArrayAdapter连接起来
		adapter2 = ArrayAdapter.createFromResource(act, R.array.region,
				android.R.layout.simple_spinner_item);

		// 设置下拉列表的风格
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter 添加到spinner中
		spbtype.setAdapter(adapter2);
		// Only the exact region string "East Malaysia" selects item 0. Any other value, including null,
		// selects item 1, so the order of R.array.region must match.
		if ("East Malaysia".equals(ai.getRegion()))
			spbtype.setSelection(0);
		else
			spbtype.setSelection(1);

	}

	/**
	 * Show recipient.
	 *
	 * @param llBack the ll back
	 */
	private void showRecipient(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		ll01.setBackgroundResource(R.layout.bginfo);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Recipient Name");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etrpnameval = new EditText(act);
		etrpnameval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		// Prefilled from the loaded address. The same pattern fills postal code, both address
		// lines, city and state below.
		etrpnameval.setText(ai.getAddressToName());

		ll01.addView(etrpnameval, llp);
	}

	/**
	 * Show number.
	 *
	 * @param llBack the ll back
	 */
	private void showNumber(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		// Vertical, so the "Contact Number" label sits above a horizontal row of three phone
		// fields separated by "-" labels.
		ll01.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Contact Number");
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);
		LinearLayout ll0102 = new LinearLayout(act);
		ll0102.setBackgroundResource(R.layout.bginfo);
		ll0102.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll01.addView(ll0102, llp);
		// Splits the stored phone on "-": "60-12-3456789" gives three parts, and the 2nd and 3rd
		// fill the last two fields. A value with no hyphen gives one part, leaving both fields
		// empty, and `checkAllInputed` then blocks saving until they are filled.
		String[] ctnumarr = ai.getAddressToPhone().split("-");
		etctnumval1 = new EditText(act);
		etctnumval1.setGravity(Gravity.RIGHT);
		etctnumval1.setInputType(InputType.TYPE_CLASS_PHONE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		etctnumval1.setGravity(Gravity.CENTER_VERTICAL);
		// The first field always starts as "60"; `ctnumarr[0]` is not used to fill it.
		etctnumval1.setText("60");
		ll0102.addView(etctnumval1, llp);

		TextView tv1 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		tv1.setText("-");
		ll0102.addView(tv1, llp);

		etctnumval2 = new EditText(act);
		etctnumval2.setGravity(Gravity.RIGHT);
		etctnumval2.setInputType(InputType.TYPE_CLASS_PHONE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(60, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		etctnumval2.setGravity(Gravity.CENTER_VERTICAL);
		// The length checks keep the index within the split result.
		if (ctnumarr != null && ctnumarr.length >= 2)
			etctnumval2.setText(ctnumarr[1]);
		ll0102.addView(etctnumval2, llp);
		TextView tv2 = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(5, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tv2.setGravity(Gravity.CENTER_VERTICAL);
		tv2.setText("-");
		ll0102.addView(tv2, llp);
		etctnumval3 = new EditText(act);
		etctnumval3.setGravity(Gravity.RIGHT);
		etctnumval3.setInputType(InputType.TYPE_CLASS_PHONE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etctnumval3.setGravity(Gravity.CENTER_VERTICAL);
		if (ctnumarr != null && ctnumarr.length >= 3)
			etctnumval3.setText(ctnumarr[2]);
		ll0102.addView(etctnumval3, llp);

	}

	/**
	 * Show postal.
	 *
	 * @param llBack the ll back
	 */
	private void showPostal(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Postal Code");
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etptcdval = new EditText(act);
		etptcdval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The phone input type brings up a numeric keypad for the postal code.
		etptcdval.setInputType(InputType.TYPE_CLASS_PHONE);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etptcdval.setText(ai.getZipCode());
		ll01.addView(etptcdval, llp);

	}

	/**
	 * Show address1.
	 *
	 * @param llBack the ll back
	 */
	private void showAddress1(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Address1");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etaddrval1 = new EditText(act);
		etaddrval1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.bottomMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etaddrval1.setText(ai.getShipToAddress1());
		ll01.addView(etaddrval1, llp);

	}

	/**
	 * Show address2.
	 *
	 * @param llBack the ll back
	 */
	private void showAddress2(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("Address2");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etaddrval2 = new EditText(act);
		etaddrval2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etaddrval2.setText(ai.getShipToAddress2());
		ll01.addView(etaddrval2, llp);

	}

	/**
	 * Show city.
	 *
	 * @param llBack the ll back
	 */
	private void showCity(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("City");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		etcityval = new EditText(act);
		etcityval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		etcityval.setText(ai.getShipToCity());
		ll01.addView(etcityval, llp);

	}

	/**
	 * Show state.
	 *
	 * @param llBack the ll back
	 */
	private void showState(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setBackgroundResource(R.layout.bginfo);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(40, 1));
		llBack.addView(ll01, llp);

		TextView tv01 = new TextView(act);
		tv01.setText("State");
		tv01.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		TextPaint tp = tv01.getPaint();
		tp.setFakeBoldText(true);
		tv01.setGravity(Gravity.LEFT);
		tv01.setTextColor(act.getResources().getColor(R.drawable.gray));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tv01, llp);

		tvstateval = new EditText(act);
		// `TYPE_NULL` plus turning off focus in touch mode keeps the keyboard away. A tap then
		// gives a click, so the state can only be chosen from the dialog below.
		tvstateval.setInputType(InputType.TYPE_NULL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(150, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = Util.getPxSizeFromStandDp(3, 1);
		llp.rightMargin = Util.getPxSizeFromStandDp(16, 0);
		tvstateval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvstateval.setText(ai.getShipToState());
		tvstateval.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvstateval.setFocusableInTouchMode(false);
		ll01.addView(tvstateval, llp);

		// Opens a list built from `statearray`, which `handlerMain` filled. Picking an entry
		// writes that text into the field; Cancel just closes the dialog.
		tvstateval.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(act)
						.setItems(statearray,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichcountry) {

										// `whichcountry` is the tapped index in `statearray`, so
										// the text shown is exactly the list entry.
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
								}).show();

			}
		});

	}

	/**
	 * Inits the btns.
	 */
	private void initBtns() {
		llBtns = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getPxSizeFromStandDp(50, 1));
		llBtns.setOrientation(LinearLayout.HORIZONTAL);
		// The button row sits under the form, inside the same scroll view, so it scrolls with the
		// fields.
		llBody.addView(llBtns, llp);
		initBtnSet();
		initBtnDelte();
	}

	/**
	 * Inits the btn set.
	 */
	private void initBtnSet() {
		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bgbluebtn);
		tvsel.setText("Set as Default");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setShadowLayer(1f, -2f, 0f, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		TextPaint tp = tvsel.getPaint();
		tp.setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llBtns.addView(tvsel, llp);

		tvsel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network work runs on a new thread; the result comes back through `handler` as
				// what 1.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Only the id of the loaded address is sent; unsaved edits in the form are
						// not submitted by this button.
						boolean b = bf.setDefaultAddress(ai
								.getCustomerAddressId());
						Message msg = new Message();
						msg.what = 1;
						Bundle bdl = new Bundle();
						bdl.putBoolean("rsl", b);
						msg.setData(bdl);
						handler.sendMessage(msg);

					}
				}).start();

			}
		});

	}

	/**
	 * Inits the btn delte.
	 */
	private void initBtnDelte() {

		TextView tvsel = new TextView(act);
		tvsel.setBackgroundResource(R.drawable.bggreenbtn);
		tvsel.setText("Delete");
		tvsel.setTextColor(Color.WHITE);
		tvsel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
		tvsel.setShadowLayer(1f, -2f, 0f, Color.BLACK);
		tvsel.setGravity(Gravity.CENTER);
		TextPaint tp = tvsel.getPaint();
		tp.setFakeBoldText(true);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(130, 0),
				Util.getPxSizeFromStandDp(30, 1));
		llp.gravity = Gravity.CENTER;
		llp.leftMargin = Util.getPxSizeFromStandDp(20, 0);
		llBtns.addView(tvsel, llp);

		tvsel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						// Deletes by the loaded address id; the result comes back through
						// `handler` as what 2, so success closes the screen like a save.
						boolean b = bf.deleteAddress(ai.getCustomerAddressId());
						Message msg = new Message();
						msg.what = 2;
						Bundle bdl = new Bundle();
						bdl.putBoolean("rsl", b);
						msg.setData(bdl);
						handler.sendMessage(msg);

					}
				}).start();

			}

		});

	}

	/**
	 * Show result.
	 *
	 * @param b the b
	 */
	private void showResult(boolean b) {
		// On success the screen closes with a result before the toast is shown. Because the toast
		// uses the activity context, the message still appears over the address book.
		String s;
		if (b) {
			s = act.getResources().getString(R.string.optsuccess);
			// Failure keeps the user on the form with their edits intact.
			toAddrBook();
		} else
			s = act.getResources().getString(R.string.optfail);
		Toast.makeText(act, s, Toast.LENGTH_LONG).show();
	}	

	/**
	 * To addr book.
	 */
	private void toAddrBook() {
		// Returns to the caller by setting `RESULT_OK` and finishing, instead of starting
		// `AddrBookActivity`. The class set on the intent does not start anything here.
		Intent i = new Intent();
		i.setClass(act, AddrBookActivity.class);
		i.putExtra("from", from);
		i.putExtra("editStatus", editStatus);
		// The result intent carries back the `from` and `editStatus` values this screen was opened
		// with.
		act.setResult(Activity.RESULT_OK, i);
		act.finish();

	}

	/**
	 * Check input.
	 *
	 * @return true, if successful
	 */
	// ...............private function...........................
	private boolean checkInput() {
		boolean b = false;
		// The `&&` chain stops at the first failing check, so at most one error dialog appears per
		// Save tap: empty fields first, then phone, then postal code.
		if (checkAllInputed() && checkNumber() && checkZip())
			b = true;
		return b;
	}

	/**
	 * Check all inputed.
	 *
	 * @return true, if successful
	 */
	private boolean checkAllInputed() {
		boolean b = false;
		// All fields must be non-empty. Every field except the spinner text is trimmed first, so
		// whitespace alone counts as empty. One generic dialog covers every missing field.
		if (spbtype.getSelectedItem().toString().length() > 0
				&& etrpnameval.getText().toString().trim().length() > 0
				&& etctnumval1.getText().toString().trim().length() > 0
				&& etctnumval2.getText().toString().trim().length() > 0
				&& etctnumval3.getText().toString().trim().length() > 0
				&& etptcdval.getText().toString().trim().length() > 0
				&& etaddrval1.getText().toString().trim().length() > 0
				&& etaddrval2.getText().toString().trim().length() > 0
				&& etcityval.getText().toString().trim().length() > 0
				&& tvstateval.getText().toString().trim().length() > 0)
			b = true;
		else{
			Util.showMessageByDialog(act, act.getResources().getString(
					R.string.checkregall));
		}
		return b;
	}

	/**
	 * Check number.
	 *
	 * @return true, if successful
	 */
	private boolean checkNumber() {
		boolean b = false;
		// Each of the three phone parts is checked separately, untrimmed, with
		// `Util.checkPhoneNo`. One shared dialog reports any failure.
		if ( (Util.checkPhoneNo(etctnumval1.getText().toString())
				&& Util.checkPhoneNo(etctnumval2.getText().toString())
				&& Util.checkPhoneNo(etctnumval3.getText().toString()))  )
			b = true;
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(
					R.string.checkphone));
		}
		return b;
	}

	/**
	 * Check zip.
	 *
	 * @return true, if successful
	 */
	private boolean checkZip() {
		boolean b = false;
		// The postal rule depends on the chosen region. A region that is neither "East Malaysia"
		// nor "West Malaysia" leaves `b` false, so the postal code is reported as invalid.
		if ("East Malaysia".equals(spbtype.getSelectedItem().toString()))
			b = Util.checkEastMyPostal(etptcdval.getText().toString());
		else if ("West Malaysia".equals(spbtype.getSelectedItem().toString()))
			b = Util.checkWestMyPostal(etptcdval.getText().toString());
		// Runs for any false result, whether the rule rejected the code or no rule matched the
		// region.
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(
					R.string.checkzip));
		}
		return b;
	}

	/**
	 * Gets the position by name.
	 *
	 * @param name the name
	 * @return the position by name
	 */
	@SuppressWarnings("unused")
	private int getPositionByName(String name) {
		int i = 0;
		for (int j = 0; j < btypes.length; j++)
			if (btypes[j].equals(name)) {
				i = j;
				break;
			}
		return i;
	}

	/**
	 * Refresh body.
	 */
	private void refreshBody() {
		// A `ScrollView` holds only one direct child, so the old body is removed before `initBody`
		// adds a new one. Without this, a second rebuild would throw.
		sc.removeAllViews();
		initBody();
	}
}
