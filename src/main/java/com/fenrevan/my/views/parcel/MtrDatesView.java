/*
 * Shows the delivery dates and time periods for one MRT station and returns the tapped period to
 * the caller. The constructor builds the header and an empty scrolling body, then starts a thread
 * that fetches the station's dates through bf and posts to handlerMain, which clears and redraws
 * the body. Each period row gets a running numeric id, and three maps keyed by that id as a string
 * hold its time, day and date. The click handler copies those into the result intent before
 * finishing.
 */
package com.fenrevan.my.views.parcel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.data.SubwayDlvDate;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MtrDatesView extends BizBaseView implements Runnable {
	/**
	 * Null until the background fetch runs, so the first draw inside the constructor shows
	 * nothing.
	 */
	List<SubwayDlvDate> sddLst;// 配送时间
	LinearLayout llBody;// 主体容器
	ScrollView sc;// 滚动

	TextView[] tvTimes;// 时间段txt

	// 传值用
	HashMap<String, String> hmDates = new HashMap<String, String>();
	HashMap<String, String> hmDays = new HashMap<String, String>();
	HashMap<String, String> hmTimes = new HashMap<String, String>();

	public MtrDatesView(Activity ma) {
		super(ma);
		act = ma;
		initController();
	}

	private void initData() {
		String mtrname = this.act.getIntent().getStringExtra("mtrname");
		if (mtrname != null) {
			// Stays null when no "mtrname" extra is passed, so no rows are drawn.
			sddLst = bf.getSubDvyDateByName(mtrname);
		}
	}

	private void initController() {
		initLeftRight();// 上
		ScrollView sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llMain.addView(sc, llp);
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		llBody.setOrientation(LinearLayout.VERTICAL);
		llp.topMargin = Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		sc.addView(llBody, llp);
		initBody();// 主
		// The fetch runs on its own thread; run posts back to handlerMain when it is done.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * 左,右按钮初始化
	 */
	private void initLeftRight() {
		tvTitle.setText("");// 标题
		ivIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		});// 图标
	}

	/**
	 * 主体初始化
	 */
	private void initBody() {
		// 日期时间
		showDateTime();
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			refreshBody();
		}

	};

	private void refreshBody() {
		// Removes the earlier content before rebuilding, so rows are not added twice.
		llBody.removeAllViews();
		initBody();
	}

	// 日期时间
	private void showDateTime() {
		if (sddLst != null && sddLst.size() > 0) {
			// Counts across all dates, not per date: with two periods on the first date and three
			// on the second, the ids are 0 and 1, then 2, 3 and 4, so each id is unique on the
			// screen.
			int iNum = 0;
			Iterator<SubwayDlvDate> ite = sddLst.iterator();
			while (ite.hasNext()) {
				SubwayDlvDate sdd = ite.next();
				// 日期字符串
				LinearLayout llDate = new LinearLayout(act);
				llDate.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llBody.addView(llDate, llp);
				// 日期
				TextView tvdate = new TextView(act);
				tvdate.setText(sdd.getDate());
				tvdate.setTextColor(Color.GRAY);
				tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llDate.addView(tvdate, llp);
				// 日子
				TextView tvday = new TextView(act);
				tvday.setText(sdd.getDayOfWeek());
				tvday.setTextColor(act.getResources().getColor(R.drawable.gray));
				tvday.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = Util.getPxSizeFromStandDp(30, 0);
				llDate.addView(tvday, llp);
				// 容器
				LinearLayout llTimes = new LinearLayout(act);
				llTimes.setOrientation(LinearLayout.VERTICAL);
				llTimes.setBackgroundResource(R.layout.shap_bg_list);
				llTimes.setPadding(1, 1, 1, 1);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llBody.addView(llTimes, llp);
				// 时间段
				List<String> timeLst = sdd.getPeriodList();
				Iterator<String> ite2 = timeLst.iterator();
				while (ite2.hasNext()) {
					String sTime = ite2.next();
					// 时间
					LinearLayout llTime = new LinearLayout(act);
					llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0),
							Util.getPxSizeFromStandDp(30, 1));
					llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
					llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
					llTimes.addView(llTime, llp);
					// 时间字符串
					TextView tvtime = new TextView(act);
					tvtime.setText(sTime);
					tvtime.setTextColor(Color.BLACK);
					tvtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getPxSizeFromStandDp(16, 0));
					// The view id is the only link between a tapped row and its map entries.
					tvtime.setId(iNum);
					llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
					llp.gravity = Gravity.CENTER_VERTICAL;
					llTime.addView(tvtime, llp);
					tvtime.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// Looks up all three values by the tapped view's id; the "time",
							// "date" and "day" extras are the result the caller receives.
							intent.putExtra("time", hmTimes.get(String.valueOf(v.getId())));
							intent.putExtra("date", hmDates.get(String.valueOf(v.getId())));
							intent.putExtra("day", hmDays.get(String.valueOf(v.getId())));
							act.setResult(android.app.Activity.RESULT_OK, intent);
							act.finish();
						}
					});
					// Stored under the same id given to setId, before any tap can happen.
					hmTimes.put(String.valueOf(iNum), tvtime.getText().toString());
					hmDays.put(String.valueOf(iNum), tvday.getText().toString());
					hmDates.put(String.valueOf(iNum), tvdate.getText().toString());
					iNum++;
					showLine(llTimes);
				}
			}

		}

	}

	@Override
	public void run() {
		initData();
		// The message carries nothing; any message triggers refreshBody.
		handlerMain.sendEmptyMessage(0);
	}

}
