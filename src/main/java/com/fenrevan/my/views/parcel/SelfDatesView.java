/*
 * Builds a scrolling list of self-pickup dates, each with its weekday and a boxed column of time
 * periods, and returns the tapped period to the calling activity. The constructor lays out the
 * empty scroll container and starts a worker thread, with this class as its Runnable, that loads
 * the list for the intent's "ssid" extra. The worker then posts a message whose handler clears and
 * rebuilds the body. While building, each period's text view gets a running number as its id, and
 * three maps keyed by that number hold the period, weekday and date so the click listener can look
 * them up and pass them back as the activity result.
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
import com.fenrevan.my.data.PickDateInfo;
import com.fenrevan.my.views.BizBaseView;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SelfDatesView extends BizBaseView implements Runnable {
	LinearLayout						llBody;
	ScrollView							sc;		
	// 点击编号到日期/星期/时间的映射
	HashMap<String, String>				hmDates	= new HashMap<String, String>();
	HashMap<String, String>				hmDays	= new HashMap<String, String>();
	HashMap<String, String>				hmTimes	= new HashMap<String, String>();
	TextView[]							tvTimes;
	// 自提时间列表
	List<PickDateInfo>					sddLst;
	
	/**
	 * Field initializers, including handlerMain, run before this body, so the handler exists by
	 * the time initController starts the loading thread.
	 */
	public SelfDatesView(Activity _activity) {
		super(_activity);
		this.act = _activity;
		initController();
	}
	
	/********************************************************************
	 * 方法名: initData
	 * 功能: 按 ssid 获取自提日期数据
	 */
	private void initData() {
		// Runs on the worker thread; with no "ssid" extra sddLst stays null and the later rebuild
		// adds no rows.
		String ssid=act.getIntent().getStringExtra("ssid");
		if(ssid!=null)
			sddLst = bf.getSelfDatesById(ssid);
	}
	
	/********************************************************************
	 * 方法名: initController
	 * 功能: 界面初始化 
	 */
	private void initController() {
		initLeftRight();
		// 界面上增加滚动条
		ScrollView sc = new ScrollView(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);		
		llMain.addView(sc,llp);
		// 初始化界面布局
		llBody = new LinearLayout(act);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);	
		llBody.setOrientation(LinearLayout.VERTICAL);
		llp.topMargin=Util.getPxSizeFromStandDp(20, 1);
		llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
		sc.addView(llBody, llp);	
		// 子线程获取自提时间列表
		Thread t1=new Thread(this);
		t1.start();
	}
	
	/********************************************************************
	 * 方法名: initLeftRight
	 * 功能: 左侧/右侧栏初始化 
	 */
	private void initLeftRight()
	{
		// 中间标题
		tvTitle.setText("");
		// 图标点击关闭页面
		ivIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				act.finish();
			}
    	});
	}
	
	/********************************************************************
	 * 方法名: initBody
	 * 功能: 界面Body初始化
	 */
	private void initBody() {
		showDateTime();
	}
	
	/**
	 * Called from handlerMain after loading; removing all views first means a repeat call rebuilds
	 * instead of appending duplicate rows, and since numbering restarts at 0 on each build the
	 * existing map keys are overwritten.
	 */
	private void refreshBody()
	{
		llBody.removeAllViews();
		initBody();
	}

	/********************************************************************
	 * 方法名: showDateTime
	 * 功能: 该部分填充自提日期/时间信息
	 */
	private void showDateTime() { 
		// A null or empty list leaves the body blank.
		if (sddLst != null && sddLst.size() > 0) {
			int iNum = 0;  // 选择时间触发的事件编号，通过编号找到当时点击的时间/天/日期
			// iNum is not reset per date, so ids are unique across the whole list: with date D1
			// (periods A, B) and D2 (period C), A, B and C get ids 0, 1 and 2, and tapping C looks
			// up key "2" to return D2's date and weekday.
			for (PickDateInfo sdd:sddLst) {
				// 日期部分
				LinearLayout llDate = new LinearLayout(act);
				llDate.setOrientation(LinearLayout.HORIZONTAL);
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llBody.addView(llDate, llp);
				// 日期
				TextView tvdate = new TextView(act);
				tvdate.setText(sdd.getDate());
				tvdate.setTextColor(Color.GRAY);
				tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
				llDate.addView(tvdate, llp);
				// 星期
				TextView tvday = new TextView(act);
				tvday.setText(sdd.getDayOfWeek());
				tvday.setTextColor(act.getResources().getColor(R.drawable.gray));
				tvday.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
				llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin=Util.getPxSizeFromStandDp(30, 0);
				llDate.addView(tvday, llp);
				// 时间部分
				LinearLayout llTimes = new LinearLayout(act);
				llTimes.setOrientation(LinearLayout.VERTICAL);
		    	llTimes.setBackgroundResource(R.layout.shap_bg_list);
		    	llTimes.setPadding(1, 1, 1, 1);
				llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.topMargin = Util.getPxSizeFromStandDp(5, 1);
				llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
				llBody.addView(llTimes, llp);
				// 一天内各时间段
				List<String> timeLst = sdd.getPeriodList();
				// Each period adds one fixed-height row inside the llTimes box of its date.
				for (String sTime:timeLst) {
					// + 一个时间段
					LinearLayout llTime = new LinearLayout(act);
					llp = new LinearLayout.LayoutParams(Util.getPxSizeFromStandDp(300, 0), Util.getPxSizeFromStandDp(30, 1));
					llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
					llp.rightMargin=Util.getPxSizeFromStandDp(10, 0);
					llTimes.addView(llTime, llp);
					TextView tvtime = new TextView(act);
					tvtime.setText(sTime);
					tvtime.setTextColor(Color.BLACK);
					tvtime.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getPxSizeFromStandDp(16, 0));
					// The view id doubles as the map key; the listener reads it back with
					// v.getId().
					tvtime.setId(iNum);
					llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					llp.leftMargin=Util.getPxSizeFromStandDp(10, 0);
					llp.gravity = Gravity.CENTER_VERTICAL;
					llTime.addView(tvtime, llp);
					// 增加点击触发编号和该时间的映射
					tvtime.setOnClickListener(new View.OnClickListener() {
						// The listener identifies the row only through the view id, returns the
						// three looked-up values as RESULT_OK extras and closes the activity.
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("time", hmTimes.get(String.valueOf(v.getId())));
							intent.putExtra("date", hmDates.get(String.valueOf(v.getId())));
							intent.putExtra("day", hmDays.get(String.valueOf(v.getId())));
							act.setResult(Activity.RESULT_OK, intent);
							act.finish();
						}
					});
					// 保存数据
					hmTimes.put(String.valueOf(iNum), tvtime.getText().toString());
					// Weekday and date are read from the views built for the enclosing date row,
					// so every period under a date maps to that date.
					hmDays.put(String.valueOf(iNum), tvday.getText().toString());
					hmDates.put(String.valueOf(iNum), tvdate.getText().toString());
					iNum++;
					// 中间线
					showLine(llTimes);
				}
			}
		}
	}
	
	/**
	 * handleMessage runs on the Looper this Handler was bound to when the field was initialized,
	 * not on the worker thread, so the view rebuild happens there; the message content is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler(){
		@Override
		public void handleMessage(Message msg){
			refreshBody();
		}
	};

	/**
	 * Worker-thread entry started from initController: loads the list, then hands control back
	 * through handlerMain so views are not touched from this thread.
	 */
	public void run() {
		// 读取数据
		initData();
		// 刷新界面
		handlerMain.sendEmptyMessage(0);
	}
}
