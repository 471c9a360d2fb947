/*
 * Builds the form for an MRT station pickup: a fee note, then station, date-time, recipient and
 * contact rows, and a header button that submits them. initData reads the intent first, and its
 * "from" extra decides the flow. "arrange" prefills from the station list and caches, then hands
 * the values on to SubDeliveryActivity. "rearrange" prefills from the passed Shipment and saves
 * through bf.reArrangeParcels. The date-time row is filled by MtrDatesActivity, started for a
 * result; seldate and seltime arrive through the public setters and are shown by refreshSubDate,
 * and choosing another station blanks that row so an old slot cannot be submitted.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.MtrDatesActivity;
import com.fenrevan.my.activity.parcel.SubDeliveryActivity;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.DeliveryMethodInfo;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.views.BizBaseView;

import java.util.List;

/**
 * mtr收件方式选择界面
 */
@SuppressLint("ViewConstructor")
public class MtrCollectView extends BizBaseView {
	/**
	 * Station names from bf; the station, date, recipient and contact rows are built only when
	 * this list is non-empty.
	 */
	List<String> sslst;// 地铁站名
	ScrollView sc;// 滚动
	LinearLayout llBody;// 主体容器
	TextView tvmtr;// 地铁站
	EditText et03;// 收件人
	EditText et04;// 联系电话
	TextView tvdate;// 配送时间
	/**
	 * Slot values sent on submit; they are filled from the Shipment when rearranging, and
	 * otherwise only through the setters.
	 */
	String seltime;// 送货时间
	String seldate;// 送货日期
	String selday;// 送货日

	/**
	 * "arrange" or "rearrange"; the constructor's default is replaced in initData by the intent's
	 * "from" extra.
	 */
	String from;// Activity的来源
	// 以下是根据来源分别设置的值的变量
	Shipment s;// 包裹
	/**
	 * Can be null; the arrange submit then leaves out the method and mcode keys.
	 */
	DeliveryMethodInfo submi;// 配送
	// 以下是控制变量
	boolean checkedall = false;// 是否所有选择框都被选到
	LinearLayout llBtns;// 底部按钮容器

	public String getSeltime() {
		return seltime;
	}

	public void setSeltime(String seltime) {
		this.seltime = seltime;
	}

	public String getSeldate() {
		return seldate;
	}

	public void setSeldate(String seldate) {
		this.seldate = seldate;
	}

	public String getSelday() {
		return selday;
	}

	public void setSelday(String selday) {
		this.selday = selday;
	}

	public MtrCollectView(Activity ma) {
		super(ma);
		from = "arrange";
		act = ma;
		// Must run before initController, because the button label, the prefills and the station
		// row all read from, s and sslst.
		initData();
		initController();
	}

	private void initData() {
		sslst = bf.getSubwayStations();// 地铁站
		Intent i = act.getIntent();// 获取传值
		from = i.getStringExtra("from");// 具体来原
		submi = (DeliveryMethodInfo) i.getSerializableExtra("submi");// 配送方式
		if ("rearrange".equals(from)) {
			s = (Shipment) i.getSerializableExtra("Shipment");
		}
	}

	private void initController() {
		initLeftRight();// 上
		initBody();// 主
	}

	/**
	 * 左,右按钮初始化
	 */
	private void initLeftRight() {
		tvTitle.setText("MRT Delivery");// 标题
		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		});// 图标
		initBtnRight();// 右侧按钮
	}

	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(Color.WHITE);

		// Sets the label only; the click handler below branches on the same value again.
		if (from.equals("arrange")) {
			ivRightBtn.setText("Next");
		} else {
			ivRightBtn.setText("Save");
		}

		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Swaps the pressed and normal backgrounds for press feedback; returning false passes the
		// event on, so the click listener below still fires.
		ivRightBtn.setOnTouchListener(new OnTouchListener() {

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
		ivRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens after a failed check, because checkInput has already shown the
				// reason in a dialog.
				if (checkInput()) {
					if (from.equals("arrange")) {
						Intent i = new Intent();
						i.setClass(act, SubDeliveryActivity.class);
						Bundle bdl = new Bundle();
						// Extras read by SubDeliveryActivity; time and date come from the seltime
						// and seldate fields, not from the text shown in the date row.
						bdl.putString("station", tvmtr.getText().toString());
						bdl.putString("time", seltime);
						bdl.putString("date", seldate);
						if (submi != null) {
							bdl.putString("method", submi.getDeliveryMethodName());
							bdl.putString("mcode", submi.getDeliveryMethodCode());
						}
						bdl.putString("recipient", et03.getText().toString());
						bdl.putString("contactno", et04.getText().toString());
						i.putExtras(bdl);
						act.startActivity(i);
					} else {
						// Sends the shipment's own delivery method and id with the new station,
						// date and time; phone then name are URL-encoded and passed in that order,
						// and every other slot gets an empty string.
						String rslt = bf.reArrangeParcels(s.getLocalDeliveryMethod(), tvmtr.getText().toString(),
								seldate, seltime, "", Util.getUrlEncoding(et04.getText().toString()), Util.getUrlEncoding(et03.getText().toString()), "", "", "", "",
								"", "", "", "", "", "", "", "", s.getShipmentId());
						// An empty reply or the literal "error" counts as failure and leaves the
						// form open for another try; any other reply counts as success.
						if ("".equals(rslt) || "error".equals(rslt)) {
							Toast.makeText(act, act.getResources().getString(R.string.optfail),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(act, act.getResources().getString(R.string.optsuccess),
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							// RESULT_OK tells the launching activity the parcel was rescheduled
							// before this screen closes.
							act.setResult(android.app.Activity.RESULT_OK, intent);
							act.finish();
						}
					}

				}
			}

		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		// Appended to llHead with a 50 by 26 standard-dp size and a 10 dp left margin.
		llHead.addView(ivRightBtn, llp);
	}

	/**
	 * 主体初始化
	 */
	private void initBody() {
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);
		showInfo();
		// With no stations the screen shows only the fee note, and tvmtr, tvdate, et03 and et04
		// are never created.
		if (sslst != null && sslst.size() > 0) {
			showAddress();// 地址
		}
	}

	private void showAddress() {
		LinearLayout llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		// The rows go into llBack in this order: station, date time, recipient, contact.
		llBody.addView(llBack, llp);
		// 地铁站
		showStation(llBack);
		// 日期时间
		showDateTime(llBack);
		// 收件人
		showRecip(llBack);
		// 联系电话
		showContact(llBack);
	}

	// 说明
	private void showInfo() {
		LinearLayout llInfo = new LinearLayout(act);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		llInfo.setBackgroundColor(Color.WHITE);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llBody.addView(llInfo, llp);
		// tv02
		TextView tv02 = new TextView(act);
		tv02.setText("Delivery Fee:Fee");
		tv02.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tv02.setTextColor(getResources().getColor(R.color.txtblue));
		tv02.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llInfo.addView(tv02, llp);
		// 说明tv03
		TextView tv03 = new TextView(act);
		tv03.setText("(For parcel less than 8kg only)");
		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(12, 0));
		tv03.setTextColor(getResources().getColor(R.color.txtgray));
		tv03.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
		llInfo.addView(tv03, llp);
		showLine(llBody);
	}

	// 地铁站
	private void showStation(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll01, llp);
		// 地铁站字样
		TextView tvMrt = new TextView(act);
		tvMrt.setText("MRT Station");
		tvMrt.setTextColor(getResources().getColor(R.color.txtgray));
		tvMrt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvMrt, llp);
		// 地铁站名
		tvmtr = new TextView(act);
		// Arrange starts on the first station, which the non-empty check in initBody guarantees
		// exists; rearrange shows the shipment's current station.
		if ("arrange".equals(from)) {
			tvmtr.setText(sslst.get(0));
		} else if (s != null) {
			tvmtr.setText(s.getStationName());
		}
		tvmtr.setGravity(Gravity.LEFT);
		tvmtr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvmtr.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvmtr, llp);
		tvmtr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilt from sslst on each tap; the index the dialog returns points back into
				// this same array.
				final String[] ss = new String[sslst.size()];
				sslst.toArray(ss);
				new AlertDialog.Builder(act).setItems(ss, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichcountry) {
						tvmtr.setText(ss[whichcountry]);
						// A slot belongs to a station, so the old one is cleared from view. Only
						// the label is blanked, but checkAllInputed reads that label, so submit
						// stays blocked until a new slot is picked.
						changeSubDate();// 换站后清空已选的日期时间
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();

			}
		});

		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrdefault);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(ibarrow, llp);
	}

	// 日期时间
	private void showDateTime(LinearLayout llBack) {
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBack.addView(ll02, llp);
		// 日期时间txt
		TextView tvdatetime = new TextView(act);
		tvdatetime.setText("Date Time");
		tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
		tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdatetime, llp);
		// 日期时间
		tvdate = new TextView(act);
		// Only rearrange prefills; in the arrange flow the row starts empty and seldate and
		// seltime stay null until a slot is chosen.
		if ("rearrange".equals(from)) {
			if (s != null) {
				if (s != null) {
					String date_str = s.getDeliveryDate();
					String date = "";
					if (date_str != null && !"".equals(date_str)) {
						// Keeps the first ten characters, the date part of a longer stamp such as
						// "yyyy-MM-dd HH:mm:ss"; a non-empty value must therefore have at least
						// ten characters.
						date = date_str.substring(0, 10);
					}
					String time = s.getPeriodName();
					// Stored in the fields as well as shown, so Save works without reopening the
					// picker.
					setSeldate(date);
					setSeltime(time);
					tvdate.setText(date + " " + time);
				}
			}

		}
		tvdate.setGravity(Gravity.LEFT);
		tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvdate.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdate, llp);
		tvdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				// MtrDatesActivity loads slots for the station name now shown, so changing the
				// station first gives that station's slots.
				bdl.putString("mtrname", tvmtr.getText().toString());
				intent.putExtras(bdl);
				intent.setClass(act, MtrDatesActivity.class);
				// Request code 0; the result is not read in this class.
				act.startActivityForResult(intent, 0);
			}
		});

		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrdefault);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(ibarrow, llp);
	}

	// 收件人
	private void showRecip(LinearLayout llBack) {
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll03, llp);
		// 收件人字样
		TextView tv03 = new TextView(act);
		tv03.setText("Recipient");
		tv03.setTextColor(getResources().getColor(R.color.txtgray));
		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tv03, llp);
		// 收件人
		et03 = new EditText(act);
		// Arrange prefills the cached nickname and rearrange the shipment's recipient; either way
		// the field stays editable.
		if ("arrange".equals(from)) {
			et03.setText(CacheFacade.getNickNameFromCache());
		} else if (s != null) {
			et03.setText(s.getShipToName());
		}
		et03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et03.setGravity(Gravity.LEFT);
		et03.setTextColor(Color.BLACK);
		et03.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(30, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(et03, llp);
	}

	// 联系电话
	private void showContact(LinearLayout llBack) {
		LinearLayout ll04 = new LinearLayout(act);
		ll04.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll04, llp);
		// 联系电话文字
		TextView tv04 = new TextView(act);
		tv04.setText("Contact Number");
		tv04.setTextColor(getResources().getColor(R.color.txtgray));
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll04.addView(tv04, llp);
		// 联系电话
		et04 = new EditText(act);
		// Rearrange uses the shipment's phone; every other case falls back to the cached frequent
		// telephone and stays blank when there are no cached defaults.
		if ("rearrange".equals(from) && s != null) {
			et04.setText(s.getShipToPhone());
		} else {
			if (CacheFacade.getUserDefaultValFromCache() != null)
				et04.setText(CacheFacade.getUserDefaultValFromCache().getFrequentTelephone());
		}
		et04.setInputType(InputType.TYPE_CLASS_PHONE);
		et04.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et04.setGravity(Gravity.LEFT);
		et04.setTextColor(Color.BLACK);
		et04.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.getPxSizeFromStandDp(40, 0));
		llp.rightMargin = Util.getPxSizeFromStandDp(30, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll04.addView(et04, llp);
	}

	private void changeSubDate() {
		// Clears only the label; seldate and seltime keep their old values until the setters
		// replace them.
		tvdate.setText("");// 清空日期时间显示
	}

	public void refreshSubDate() {
		// Call after the setters have run; a null field appears as the text "null".
		tvdate.setText(seldate + " " + seltime);// 全局变量赋值显示
	}

	private boolean checkInput() {
		boolean b = false;
		// && short-circuits, so when a field is empty only that message appears and the phone
		// format is not checked.
		if (checkAllInputed() && checkNumber()) {
			b = true;
		}
		return b;
	}

	private boolean checkAllInputed() {
		boolean b = false;
		// Each value is trimmed, so whitespace-only entries count as empty; the date test reads
		// the label that changeSubDate blanks.
		if (tvdate != null && tvdate.getText().toString().trim().length() > 0 && et03.getText().toString().trim().length() > 0
				&& et04.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}
		return b;
	}

	private boolean checkNumber() {
		// The format rule is Util.checkPhoneNo's; a failure shows the checkphone message and stops
		// the submit.
		boolean b = Util.checkPhoneNo(et04.getText().toString());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkphone));
		}
		return b;
	}
}
