/*
 * Builds a scrollable list where the user picks one coupon from the list passed in the launching
 * Intent under "ciList", or picks none. The constructor reads that list. initController then sets
 * the title and back action, nests a vertical LinearLayout inside a ScrollView under llMain, and
 * calls initBody. initBody fills the container with a "Not Choose" row followed by one row per
 * coupon. Tapping a row sets RESULT_OK with extra "con" set to "no", or to "yes" plus the chosen
 * CouponInfo under "CouponInfo", and finishes the activity, so the caller reads the choice in its
 * activity-result callback.
 */
package com.fenrevan.my.views.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.data.CouponInfo;
import com.fenrevan.my.views.BizBaseView;

import java.io.Serializable;
import java.util.List;

public class SelectVoucherView extends BizBaseView
{
	/**
	 * Holds every row in the order initBody adds them: the "Not Choose" row first, then coupons in
	 * list order.
	 */
	private LinearLayout llVoucher;

	private ScrollView scrollView;

	/**
	 * Stays null when the Intent carries no "ciList" extra, and then only the "Not Choose" row is
	 * built.
	 */
	private List<CouponInfo> ciList = null;

	public SelectVoucherView(Activity activity)
	{
		super(activity);
		act = activity;
		// Must run before initController, because initBody reads ciList to decide how many coupon
		// rows to build.
		ciList = (List<CouponInfo>) act.getIntent().getSerializableExtra("ciList");
		initController();
	}

	private void initController()
	{
		initLeftRight();

		// The ScrollView lets the rows extend past the screen height, since each row has a fixed
		// height and the list length is not bounded here.
		scrollView = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.addView(scrollView, llp);

		llVoucher = new LinearLayout(act);
		llVoucher.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llVoucher.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(llVoucher, llp);

		initBody();
	}

	private void initBody()
	{

		// The first row always exists, so the user can leave the screen with an explicit "no
		// coupon" answer even when ciList is null or empty.
		LinearLayout llnc = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llnc.setOrientation(LinearLayout.HORIZONTAL);
		llnc.setBackgroundResource(R.layout.shap_bg_list);
		llVoucher.addView(llnc, llp);
		llnc.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// "no" tells the caller that no coupon was chosen, and no CouponInfo extra is
				// attached in this case.
				intent.putExtra("con", "no");
				act.setResult(Activity.RESULT_OK, intent);
				act.finish();

			}
		});

		TextView tvnc = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		tvnc.setGravity(Gravity.LEFT);
		tvnc.setText("Not Choose");
		tvnc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
		tvnc.setTextColor(Color.BLACK);
		llnc.addView(tvnc, llp);

		LinearLayout llOnePro13 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llOnePro13.setOrientation(LinearLayout.HORIZONTAL);
		llOnePro13.setGravity(Gravity.RIGHT);
		llnc.addView(llOnePro13, llp);

		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrow3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llOnePro13.addView(ibarrow, llp);

		showLine(llnc);

		// A null list skips the loop entirely, while an empty list runs it zero times, so both
		// leave only the "Not Choose" row.
		if (ciList != null)
		{
			for (int i = 0; i < ciList.size(); i++)
			{
				LinearLayout llvc = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getPxSizeFromStandDp(40, 1));
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llvc.setOrientation(LinearLayout.HORIZONTAL);
				llvc.setBackgroundResource(R.layout.shap_bg_list);
				llVoucher.addView(llvc, llp);

				// the row id is the coupon's index in ciList
				llvc.setId(i);
				llvc.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent();
						intent.putExtra("con", "yes");
						// The listener reads the index back from the clicked view's id instead of
						// capturing i. For example, tapping the third coupon row gives getId() 2
						// and returns ciList.get(2). The Serializable cast selects the putExtra
						// overload that stores the object.
						intent.putExtra("CouponInfo", (Serializable) ciList.get(arg0.getId()));
						act.setResult(Activity.RESULT_OK, intent);
						act.finish();

					}
				});

				TextView tvcpnum = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(135, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tvcpnum.setGravity(Gravity.LEFT);
				// Each row shows the coupon number on the left in black and the alternate name
				// next to it in blue, each 135 units wide.
				tvcpnum.setText(ciList.get(i).getCouponNumber());
				tvcpnum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				tvcpnum.setTextColor(Color.BLACK);
				llvc.addView(tvcpnum, llp);

				TextView tvacpname = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(135, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				tvacpname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tvacpname.setText(ciList.get(i).getAltCouponName());
				tvacpname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(14, 0));
				tvacpname.setTextColor(Color.BLUE);
				llvc.addView(tvacpname, llp);

				LinearLayout llOnePro3 = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				llOnePro3.setOrientation(LinearLayout.HORIZONTAL);
				llOnePro3.setGravity(Gravity.RIGHT);
				llvc.addView(llOnePro3, llp);

				ImageButton ibarrow1 = new ImageButton(act);
				ibarrow1.setBackgroundResource(R.drawable.arrow3);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				llOnePro3.addView(ibarrow1, llp);

				showLine(llvc);
			}
		}

	}

	private void initLeftRight()
	{
		tvTitle.setText("Voucher");

		ivIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Only finishes and never calls setResult, so the caller gets
				// Activity.RESULT_CANCELED with no "con" extra.
				act.finish();
			}
		});
	}

}
