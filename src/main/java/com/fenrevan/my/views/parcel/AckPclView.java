/*
 * Lists parcels awaiting acknowledgement as checkable rows and forwards the checked ones to an
 * acknowledge screen. The constructor builds the header and an empty scrolling body, then starts a
 * thread whose run() loads the list through bf.getAckParcels() and posts to handlerMain.
 * handlerMain rebuilds the body on its own thread. showData gives each parcel a row index, which
 * serves as the view id and as the string key in three maps. Tapping a row opens its detail screen
 * by package number. The "Review" button joins the package ids of the checked rows with commas and
 * starts AcknowledgeActivity with them under "pids".
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.parcel.AcknowledgeActivity;
import com.fenrevan.my.activity.parcel.OthersPclDetailActivity;
import com.fenrevan.my.activity.parcel.ParcelsActivity;
import com.fenrevan.my.data.AckParcelInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class AckPclView extends BizBaseView implements Runnable
{
	private LinearLayout llBody;

	/**
	 * Row containers indexed by row position, reallocated to apLst.size() each time showData runs
	 * on a non-empty list.
	 */
	LinearLayout tvPkgno[];

	List<AckParcelInfo> apLst;

	/**
	 * Rebuilt by checkSelect on each Review tap. For example, checked ids 11 and 13 give "11,13,",
	 * and the click handler trims that to "11,13".
	 */
	String pids = "";

	/**
	 * Keys are row indices as strings ("0", "1", ...) and map to package numbers; hmcb and hmapif
	 * use the same keys.
	 */
	HashMap<String, String> hmpno = new HashMap<String, String>();

	/**
	 * checkSelect looks these up by keys "0" through size-1, so the keys must stay contiguous from
	 * "0", as showData's counter makes them.
	 */
	HashMap<String, CheckBox> hmcb = new HashMap<String, CheckBox>();

	HashMap<String, AckParcelInfo> hmapif = new HashMap<String, AckParcelInfo>();

	public AckPclView(Activity activity)
	{
		super(activity);
		act = activity;
		initController();
	}

	private void initData()
	{
		// Called from run() on the worker thread; showData later reads apLst on handlerMain's
		// thread after the message arrives.
		apLst = bf.getAckParcels();
	}

	private void initController()
	{

		initLeftRight();

		ScrollView lsc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.addView(lsc, llp);

		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		lsc.addView(llBody, llp);

		// load the parcels off the UI thread; handlerMain redraws the body afterwards
		Thread thread = new Thread(this);
		thread.start();
	}

	private void initLeftRight()
	{
		tvTitle.setText("Acknowledge");

		ivIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Explicitly starts ParcelsActivity before finishing, rather than only finishing.
				Intent intent = new Intent();
				intent.setClass(act, ParcelsActivity.class);
				act.startActivity(intent);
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
		ivRightBtn.setText("Review");
		ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
		// Only swaps the pressed and normal backgrounds. Returning false leaves the event
		// unconsumed, so the click listener below still fires on release.
		ivRightBtn.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				switch (arg1.getAction())
				{
					case MotionEvent.ACTION_MOVE:
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					case MotionEvent.ACTION_UP:
						ivRightBtn.setBackgroundResource(R.drawable.btnnormal);
						break;
					case MotionEvent.ACTION_DOWN:
						ivRightBtn.setBackgroundResource(R.drawable.btnpushed);
						break;
					default:
						break;
				}
				return false;
			}
		});
		ivRightBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// When nothing is checked, checkSelect returns false and the tap does nothing.
				// When it returns true, pids is sure to be non-empty and to end with a comma,
				// which makes the trim below valid.
				if (checkSelect())
				{
					// drop the trailing comma
					pids = pids.substring(0, pids.length() - 1);
					Intent intent = new Intent();
					Bundle bdl = new Bundle();
					bdl.putString("pids", pids);
					intent.putExtras(bdl);
					intent.setClass(act, AcknowledgeActivity.class);
					act.startActivity(intent);
				}

			}
		});
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(50, 0), Util.getPxSizeFromStandDp(26, 1));
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llHead.addView(ivRightBtn, llp);
	}

	private void initBody()
	{
		showData();
	}

	/**
	 * removeAllViews comes first so that a second refresh replaces the rows instead of appending a
	 * duplicate set beneath them.
	 */
	private void refreshBody()
	{
		llBody.removeAllViews();
		initBody();
	}

	private void showData()
	{

		// A null or empty list leaves the body blank and the maps untouched.
		if (apLst != null && apLst.size() > 0)
		{
			int iNum = 0;
			tvPkgno = new LinearLayout[apLst.size()];
			for (Iterator<AckParcelInfo> ite = apLst.iterator(); ite.hasNext();)
			{
				AckParcelInfo api = ite.next();
				// iNum counts rows from 0 in iteration order and ties this parcel, its row view,
				// its CheckBox and its map entries together.
				hmapif.put(String.valueOf(iNum), api);
				LinearLayout llOnePcl = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				llOnePcl.setOrientation(LinearLayout.HORIZONTAL);
				llBody.addView(llOnePcl, llp);

				tvPkgno[iNum] = llOnePcl;
				// tvListen turns this id back into a key for hmpno. The CheckBox gets the same id
				// below.
				tvPkgno[iNum].setId(iNum);
				hmpno.put(String.valueOf(iNum), api.getPackageNumber());
				// One shared listener serves every row, so the row's id alone decides which parcel
				// opens.
				tvPkgno[iNum].setOnClickListener(tvListen);

				CheckBox cb = new CheckBox(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				llOnePcl.addView(cb, llp);
				cb.setId(iNum);
				hmcb.put(String.valueOf(iNum), cb);

				LinearLayout ll02 = new LinearLayout(act);
				ll02.setOrientation(LinearLayout.VERTICAL);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.bottomMargin = Util.getPxSizeFromStandDp(5, 1);
				llOnePcl.addView(ll02, llp);

				LinearLayout ll011 = new LinearLayout(act);
				ll011.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll02.addView(ll011, llp);

				TextView tvname = new TextView(act);
				tvname.setText(api.getPackageNumber());
				tvname.setGravity(Gravity.LEFT);
				tvname.setTextColor(Color.BLACK);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(180, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll011.addView(tvname, llp);

				LinearLayout ll012 = new LinearLayout(act);
				ll012.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				ll02.addView(ll012, llp);

				TextView tvcr = new TextView(act);
				tvcr.setText("Shipment Method");
				tvcr.setGravity(Gravity.LEFT);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcr, llp);

				TextView tvcrval = new TextView(act);
				tvcrval.setText(api.getLocalDeliveryMethod());
				tvcrval.setGravity(Gravity.RIGHT);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll012.addView(tvcrval, llp);

				LinearLayout ll013 = new LinearLayout(act);
				ll013.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				ll02.addView(ll013, llp);

				TextView tvsho = new TextView(act);
				tvsho.setText("Ship Time");
				tvsho.setGravity(Gravity.LEFT);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(120, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvsho, llp);

				TextView tvshoval = new TextView(act);
				// The shipped date is shown through Util.getShowTimeNoSec.
				tvshoval.setText(Util.getShowTimeNoSec(api.getShippedDate()));
				tvshoval.setGravity(Gravity.RIGHT);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll013.addView(tvshoval, llp);

				// A separator is added to llBody after each parcel row, not inside the row.
				showLine(llBody);
				iNum++;
			}
		}

	}

	/**
	 * Resets pids, then visits the checkboxes in row order, so ids appear in display order. For
	 * example, with rows 0 and 2 checked and package ids 11 and 13, the result is "11,13," and the
	 * method returns true. Returns false with pids empty when no box is checked.
	 */
	private boolean checkSelect()
	{
		boolean flag = false;
		pids = "";

		for (int i = 0; i < hmcb.size(); i++)
		{
			if (hmcb.get(String.valueOf(i)).isChecked())
			{
				flag = true;
				AckParcelInfo apifif = hmapif.get(String.valueOf(i));
				pids += apifif.getPackageId() + ",";
			}
		}
		return flag;
	}

	/**
	 * oid is the package number taken from hmpno, passed as "pkgno", with "from" set to
	 * "Acknowledge" for OthersPclDetailActivity.
	 */
	private void toDetailActivity(String oid)
	{
		Intent intent = new Intent();
		Bundle bdl = new Bundle();
		bdl.putString("pkgno", oid);
		intent.putExtras(bdl);
		intent.putExtra("from", "Acknowledge");
		intent.setClass(act, OthersPclDetailActivity.class);
		act.startActivity(intent);
	}

	private View.OnClickListener tvListen = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			String pno = hmpno.get(String.valueOf(arg0.getId()));
			toDetailActivity(pno);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			refreshBody();
		}
	};

	@Override
	public void run()
	{
		initData();
		handlerMain.sendEmptyMessage(0);
	}
}
