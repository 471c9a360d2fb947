package com.fenrevan.my.views.order;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Lists the coupons passed in the "ciList" intent extra under a fixed "Not Choose" row. The pick
 * goes back to the caller through setResult, with "con" set to "no" or "yes".
 */
public class SelectVoucherView extends BizBaseView
{
	private LinearLayout llVoucher;

	private ScrollView scrollView;

	private List<CouponInfo> ciList = null;

	public SelectVoucherView(Activity activity)
	{
		super(activity);
		act = activity;
		// The extra may be absent. Then ciList stays null and only the "Not Choose" row is built.
		ciList = (List<CouponInfo>) act.getIntent().getSerializableExtra("ciList");
		initController();
	}

	private void initController()
	{
		initLeftRight();

		scrollView = new ScrollView(act);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Orientation 1 is vertical and 0 is
		// horizontal.
		llp = new LinearLayout.LayoutParams(-1, -2);
		llMain.addView(scrollView, llp);

		llVoucher = new LinearLayout(act);
		llVoucher.setOrientation(1);
		llp = new LinearLayout.LayoutParams(-1, -2);
		llVoucher.setOrientation(1);
		scrollView.addView(llVoucher, llp);

		initBody();
	}

	private void initBody()
	{

		LinearLayout llnc = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(-1, Util.getPxSizeFromStandDp(40, 1));
		llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
		llnc.setOrientation(0);
		llnc.setBackgroundResource(R.layout.shap_bg_list);
		llVoucher.addView(llnc, llp);
		llnc.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// Choosing no voucher still returns RESULT_OK. The caller must read "con" to tell
				// the two cases apart.
				intent.putExtra("con", "no");
				act.setResult(Activity.RESULT_OK, intent);
				act.finish();

			}
		});

		TextView tvnc = new TextView(act);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(270, 0), -2);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		// Gravity 16 is CENTER_VERTICAL, 3 is LEFT and 5 is RIGHT. The colour -16777216 is opaque
		// black (0xFF000000).
		llp.gravity = 16;
		tvnc.setGravity(3);
		tvnc.setText("Not Choose");
		// Unit 0 is COMPLEX_UNIT_PX, so the size is taken as already-converted pixels.
		tvnc.setTextSize(0, Util.getPxSizeFromStandDp(14, 0));
		tvnc.setTextColor(-16777216);
		llnc.addView(tvnc, llp);

		LinearLayout llOnePro13 = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(-2, -1);
		llOnePro13.setOrientation(0);
		llOnePro13.setGravity(5);
		llnc.addView(llOnePro13, llp);

		ImageButton ibarrow = new ImageButton(act);
		ibarrow.setBackgroundResource(R.drawable.arrow3);
		llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = 16;
		llOnePro13.addView(ibarrow, llp);

		showLine(llnc);

		if (ciList != null)
		{
			for (int i = 0; i < ciList.size(); i++)
			{
				LinearLayout llvc = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(-1, Util.getPxSizeFromStandDp(40, 1));
				llp.leftMargin = Util.getPxSizeFromStandDp(5, 0);
				llp.rightMargin = Util.getPxSizeFromStandDp(5, 0);
				llvc.setOrientation(0);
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
						// The row's view id selects the coupon. Reusing or changing ids would
						// return the wrong coupon.
						intent.putExtra("CouponInfo", (Serializable) ciList.get(arg0.getId()));
						act.setResult(Activity.RESULT_OK, intent);
						act.finish();

					}
				});

				TextView tvcpnum = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(135, 0), -2);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.gravity = 16;
				tvcpnum.setGravity(3);
				tvcpnum.setText(ciList.get(i).getCouponNumber());
				tvcpnum.setTextSize(0, Util.getPxSizeFromStandDp(14, 0));
				tvcpnum.setTextColor(-16777216);
				llvc.addView(tvcpnum, llp);

				TextView tvacpname = new TextView(act);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(135, 0), -2);
				// 19 is CENTER_VERTICAL|LEFT (16 + 3). The colour -16776961 is opaque blue
				// (0xFF0000FF).
				llp.gravity = 19;
				tvacpname.setGravity(19);
				tvacpname.setText(ciList.get(i).getAltCouponName());
				tvacpname.setTextSize(0, Util.getPxSizeFromStandDp(14, 0));
				tvacpname.setTextColor(-16776961);
				llvc.addView(tvacpname, llp);

				LinearLayout llOnePro3 = new LinearLayout(act);
				llp = new LinearLayout.LayoutParams(-2, -1);
				llOnePro3.setOrientation(0);
				llOnePro3.setGravity(5);
				llvc.addView(llOnePro3, llp);

				ImageButton ibarrow1 = new ImageButton(act);
				ibarrow1.setBackgroundResource(R.drawable.arrow3);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(10, 0), Util.getPxSizeFromStandDp(10, 1));
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llp.gravity = 16;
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
				// Finishing without setResult gives the caller RESULT_CANCELED and no "con" extra.
				act.finish();
			}
		});
	}

}
