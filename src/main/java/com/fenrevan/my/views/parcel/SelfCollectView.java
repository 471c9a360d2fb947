/*
 * Builds a self-collection form with a region picker, a date-and-time row, and recipient and
 * contact-number fields. The launching intent's "from" extra selects the mode. In "arrange" mode
 * fields are prefilled from cache and the first station, and the header's Next button forwards the
 * form to SubDeliveryActivity. Any other value acts as a save mode: fields are prefilled from the
 * passed Shipment, and Save calls bf.reArrangeParcels, closing with RESULT_OK on success. Station
 * names are mapped to ids through the SelfMethodInfo collection list. That id feeds both the date
 * picker activity and the submission, and the date label is refreshed through the public setters
 * and refreshSubDate.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.SelfDatesActivity;
import com.fenrevan.my.activity.parcel.SubDeliveryActivity;
import com.fenrevan.my.app.DgApplication;
import com.fenrevan.my.biz.CacheFacade;
import com.fenrevan.my.data.AddressInfo;
import com.fenrevan.my.data.SelfMethodInfo;
import com.fenrevan.my.data.Shipment;
import com.fenrevan.my.data.StationInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class SelfCollectView extends BizBaseView {

	LinearLayout llBody;
	EditText et03;
	EditText et04;

	TextView tvdate;
	TextView tvmtr;
	String selday;
	/**
	 * The chosen date and time slot. They are taken from the Shipment in rearrange mode, or pushed
	 * in through the setters, and are sent with either submission.
	 */
	String seldate;
	String seltime;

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

	/**
	 * Station names from the "stations" extra, used as the picker's items. Arrange mode shows
	 * element 0, so the array must hold at least one name.
	 */
	String[] selfcoll;

	LinearLayout llBtns;
	ScrollView sc;
	boolean checkedall = false;

	AddressInfo adi;

	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();

	/**
	 * Stations with ids. It stays null when smi has no collection list, and then every name lookup
	 * yields "".
	 */
	ArrayList<StationInfo> silst;

	SelfMethodInfo smi;

	/**
	 * Id of the currently shown station. It is recomputed whenever the label changes.
	 */
	String ssid;

	String from = "arrange";

	Shipment s;

	public SelfCollectView(Activity a) {
		super(a);
		act = a;
		initData();
		initController();
	}

	/**
	 * smi must be present in the intent, because its collection list is read without a null check.
	 * The Shipment is read only for "rearrange".
	 */
	private void initData() {
		Intent i = act.getIntent();

		smi = (SelfMethodInfo) i.getSerializableExtra("smi");

		selfcoll = i.getStringArrayExtra("stations");
		if (DgApplication.getInstance().getMemMapByKey("defaultaddr") != null) {
			adi = (AddressInfo) DgApplication.getInstance().getMemMapByKey("defaultaddr");
		}

		if (smi.getCollectionList() != null) {
			silst = (ArrayList<StationInfo>) smi.getCollectionList();
		}

		// This overwrites the "arrange" default. A missing extra leaves from null, which later
		// takes the non-arrange branches.
		from = i.getStringExtra("from");

		if ("rearrange".equals(from)) {
			s = (Shipment) i.getSerializableExtra("Shipment");
		}
	}

	private void initController() {
		initLeftRight();
		initBody();

	}

	private void initLeftRight() {
		tvTitle.setText("Self-Collection");
		ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();

			}
		});

		initBtnRight();
	}

	private void initBtnRight() {
		ivRightBtn = new TextView(act);
		ivRightBtn.setGravity(Gravity.CENTER);
		ivRightBtn.setTextColor(0xffffffff);
		if ("arrange".equals(from)) {
			ivRightBtn.setText("Next");
		} else {
			ivRightBtn.setText("Save");
		}

		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		ivRightBtn.setOnTouchListener(new View.OnTouchListener() {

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

		ivRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Arrange mode passes both the shown station name and its id onward. This screen
				// stays open underneath.
				if ("arrange".equals(from)) {
					if (checkInput()) {
						Intent intent = new Intent();
						intent.setClass(act, SubDeliveryActivity.class);
						Bundle bdl = new Bundle();
						bdl.putString("station", tvmtr.getText().toString());
						bdl.putString("time", seltime);
						bdl.putString("date", seldate);
						// Method name and code are added only when smi exists; the receiver then
						// gets no values for those keys.
						if (smi != null) {
							bdl.putString("method", smi.getDeliveryMethodName());
							bdl.putString("mcode", smi.getDeliveryMethodCode());
						}

						bdl.putString("recipient", et03.getText().toString());
						bdl.putString("contactno", et04.getText().toString());
						bdl.putString("ssid", ssid);
						intent.putExtras(bdl);
						act.startActivity(intent);
					}
				} else if (checkInput()) {
					// Save keeps the shipment's own delivery method and id. Only station, date,
					// time, URL-encoded phone and recipient, and station id are filled; the
					// remaining positional arguments are empty strings.
					String rslt = bf.reArrangeParcels(s.getLocalDeliveryMethod(), tvmtr.getText().toString(),
							seldate, seltime, "", Util.getUrlEncoding(et04.getText().toString()), Util.getUrlEncoding(et03.getText().toString()), "", "", "",
							"", "", ssid, "", "", "", "", "", "", s.getShipmentId());
					// An empty reply and the literal "error" both count as failure. Any other
					// string is success and returns RESULT_OK to the caller.
					if (!"".equals(rslt) && !"error".equals(rslt)) {

						Toast.makeText(act, act.getResources().getString(R.string.optsuccess), Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent();
						act.setResult(Activity.RESULT_OK, intent);
						act.finish();

					} else {
						Toast.makeText(act, act.getResources().getString(R.string.optfail), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}

	private void initBody() {
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llMain.addView(llBody, llp);

		showAddress();
	}

	private void showAddress() {
		LinearLayout llBack = new LinearLayout(act);
		llBack.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llBody.addView(llBack, llp);

		showStation(llBack);
		showDateTime(llBack);
		showRecip(llBack);
		showContact(llBack);
	}

	private void showStation(LinearLayout llBack) {
		LinearLayout ll01 = new LinearLayout(act);
		ll01.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll01, llp);

		TextView tvMrt = new TextView(act);
		tvMrt.setText("Region");
		tvMrt.setTextColor(getResources().getColor(R.color.txtgray));
		tvMrt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvMrt, llp);

		tvmtr = new TextView(act);

		// Arrange mode shows the first station and looks up its id. If the name is not in silst,
		// ssid becomes "".
		if ("arrange".equals(from)) {
			tvmtr.setText(selfcoll[0]);
			ssid = "1";
			ssid = getStationIdByName(selfcoll[0]);
		} else {
			// Rearrange mode restores the shipment's station. Without a Shipment, both the label
			// and ssid stay unset.
			if (s != null) {
				tvmtr.setText(s.getStationName());
				ssid = getStationIdByName(s.getStationName());
			}
		}
		tvmtr.setTextColor(0xff000000);
		tvmtr.setGravity(Gravity.LEFT);
		tvmtr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(tvmtr, llp);

		tvmtr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking a station updates the label and ssid, then blanks the date label, since
				// the date picker is opened per station id.
				final String[] ss = selfcoll;
				new AlertDialog.Builder(act).setItems(ss, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichcountry) {
						tvmtr.setText(ss[whichcountry]);
						ssid = getStationIdByName(ss[whichcountry]);
						changeSubDate();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).show();

			}
		});

		// 重排取货时，只有 Tai Seng Service Centre 可以重新选择区域
		setRegionUnable();

		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrdefault);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(20, 0), Util.getPxSizeFromStandDp(20, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll01.addView(ibarrow, llp);
	}

	/**
	 * Acts only in rearrange mode. setClickable(false) runs after the click listener is attached,
	 * so taps no longer open the picker unless the label equals the one station name compared
	 * here. It is checked once, against the initial label.
	 */
	public void setRegionUnable() {
		if ("rearrange".equals(from)) {
			if (!tvmtr.getText().toString().equals("Tai Seng Service Centre")) {
				tvmtr.setClickable(false);
			}
		}
	}

	private void showDateTime(LinearLayout llBack) {
		LinearLayout ll02 = new LinearLayout(act);
		ll02.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llBack.addView(ll02, llp);

		TextView tvdatetime = new TextView(act);
		tvdatetime.setText("Date Time");
		tvdatetime.setTextColor(getResources().getColor(R.color.txtgray));
		tvdatetime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdatetime, llp);

		tvdate = new TextView(act);
		if ("rearrange".equals(from)) {
			if (s != null) {
				// Only the first ten characters of the delivery date are kept, so a non-empty
				// value must be at least that long. A null or empty value leaves the date as "".
				String date_str = s.getDeliveryDate();
				String date = "";
				if (date_str != null && !"".equals(date_str)) {
					date = date_str.substring(0, 10);
				}

				String time = s.getPeriodName();
				// The shipment's date and period are stored as well as shown, so Save works
				// without reopening the date picker.
				setSeldate(date);
				setSeltime(time);
				tvdate.setText(date + " " + time);
			}
		}
		tvdate.setGravity(Gravity.LEFT);
		tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvdate.setTextColor(0xff000000);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll02.addView(tvdate, llp);

		// Opens the date picker for the current station id with request code 0. Its result is not
		// handled in this class.
		tvdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				bdl.putString("ssid", ssid);
				intent.putExtras(bdl);
				intent.setClass(act, SelfDatesActivity.class);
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

	private void showRecip(LinearLayout llBack) {
		LinearLayout ll03 = new LinearLayout(act);
		ll03.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll03, llp);

		TextView tv03 = new TextView(act);
		tv03.setText("Recipient");
		tv03.setTextColor(getResources().getColor(R.color.txtgray));
		tv03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(tv03, llp);

		et03 = new EditText(act);
		// Arrange mode prefills the recipient with the cached nickname. Rearrange mode uses the
		// shipment's recipient name.
		if ("arrange".equals(from)) {
			et03.setText(CacheFacade.getNickNameFromCache());
		} else {
			if (s != null) {
				et03.setText(s.getShipToName());
			}
		}

		et03.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et03.setGravity(Gravity.LEFT);
		et03.setTextColor(0xff000000);
		et03.setBackgroundResource(R.drawable.grayunderline3);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(30, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll03.addView(et03, llp);
	}

	private void showContact(LinearLayout llBack) {
		LinearLayout ll04 = new LinearLayout(act);
		ll04.setOrientation(LinearLayout.HORIZONTAL);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(50, 1));
		llBack.addView(ll04, llp);
		TextView tv04 = new TextView(act);
		tv04.setText("Contact Number");
		tv04.setTextColor(getResources().getColor(R.color.txtgray));
		tv04.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(140, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll04.addView(tv04, llp);
		et04 = new EditText(act);
		// The phone field falls back to "" when no cached user defaults exist.
		if ("arrange".equals(from)) {
			String sphone = "";
			if (CacheFacade.getUserDefaultValFromCache() != null) {
				sphone = CacheFacade.getUserDefaultValFromCache().getFrequentTelephone();
			}
			et04.setText(sphone);
		} else {
			if (s != null) {
				et04.setText(s.getShipToPhone());
			}
		}

		et04.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		et04.setGravity(Gravity.LEFT);
		et04.setTextColor(0xff000000);
		et04.setBackgroundResource(R.drawable.grayunderline3);
		et04.setInputType(InputType.TYPE_CLASS_PHONE);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = Util.getPxSizeFromStandDp(30, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		ll04.addView(et04, llp);
	}

	/**
	 * Only the label is cleared; seldate and seltime keep their old values. checkAllInputed fails
	 * on the empty label until refreshSubDate rewrites it.
	 */
	private void changeSubDate() {
		tvdate.setText("");
	}

	/**
	 * Joins date and time with one space, so date "D" and time "T" show "D T". The setters must be
	 * called first for the new values to appear.
	 */
	public void refreshSubDate() {
		tvdate.setText(seldate + " " + seltime);
	}

	/**
	 * The && short-circuits, so the phone check and its dialog run only when every field is
	 * filled. At most one dialog appears per tap.
	 */
	private boolean checkInput() {

		boolean b = false;
		if (checkAllInputed() && checkNumber()) {
			b = true;
		}
		return b;
	}

	private boolean checkAllInputed() {
		boolean b = false;

		// Values are trimmed, so whitespace-only entries count as missing. Any missing field shows
		// the same single message.
		if (tvdate.getText().toString().trim().length() > 0 && et03.getText().toString().trim().length() > 0
				&& et04.getText().toString().trim().length() > 0) {
			b = true;
		} else {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkregall));
		}

		return b;
	}

	private boolean checkNumber() {
		// The accepted phone format is whatever Util.checkPhoneNo allows. A failure shows its own
		// message.
		boolean b = Util.checkPhoneNo(et04.getText().toString());
		if (!b) {
			Util.showMessageByDialog(act, act.getResources().getString(R.string.checkphone));
		}

		return b;
	}

	/**
	 * Scans every station without stopping, so with duplicate names the last match's id wins.
	 * Returns "" when nothing matches or silst is null. name must not be null.
	 */
	private String getStationIdByName(String name) {
		String rslt = "";
		if (silst != null) {
			for (int i = 0; i < silst.size(); i++) {
				StationInfo si = silst.get(i);
				if (name.equals(si.getStationName())) {
					rslt = si.getStationId();
				}
			}
		}
		return rslt;
	}
}
