/*
 * Builds an orders overview screen: a header with a title, a home icon and a refresh button, above
 * a scrollable body of three cards that show order counts by status. The constructor lays out the
 * header and an empty scroll container first. A worker thread then fetches the order summary and
 * sends a message to a handler bound to the constructing thread, which rebuilds the body from that
 * summary. Tapping a row opens another activity. Most rows pass their status code as the "status"
 * extra and finish this screen; the arrived row passes a "whcode" extra and keeps this screen
 * alive.
 */
package com.fenrevan.my.views.order;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Util;
import com.fenrevan.my.R;
import com.fenrevan.my.activity.MainActivity;
import com.fenrevan.my.activity.order.ArrivedActivity;
import com.fenrevan.my.activity.order.OrdersCatalogActivity;
import com.fenrevan.my.activity.order.OrdersListActivity;
import com.fenrevan.my.activity.order.PendingActivity;
import com.fenrevan.my.data.OrderSummary;
import com.fenrevan.my.views.BizBaseView;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class OrdersCatalogView extends BizBaseView {

	// Vertical container inside the ScrollView that holds the three cards; refreshBody empties and
	// refills it.
	private LinearLayout llOrder;
	// Stays null until the worker thread runs initData; it is read in refreshBody only after the
	// handler message arrives.
	OrderSummary os;

	public OrdersCatalogView(Activity a) {
		super(a);
		// Every builder below creates its views with act and uses it for navigation, so it must be
		// set before initController runs.
		act = a;
		initController();
	}

	// Runs on the worker thread. If bf.getOrderSummary() returns null, os stays null and initBody
	// leaves the body empty.
	private void initData() {
		os = bf.getOrderSummary();
	}

	// The header is finished and the empty scroll container is attached to llMain before the
	// loader starts, so the screen shows the title and buttons while the data is still loading.
	private void initController() {

		initLeftRight();

		llOrder = new LinearLayout(act);
		llOrder.setOrientation(LinearLayout.VERTICAL);
		// Full width with wrapping height, so the ScrollView can scroll once the cards grow taller
		// than the screen.
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		ScrollView sv = new ScrollView(act);
		sv.addView(llOrder, llp);

		llMain.addView(sv);

		// load the summary off the UI thread, then rebuild the body on the UI thread
		Thread thread = new Thread(new Runnable() {
			// The Handler is built as a field initializer, which runs when the anonymous Runnable
			// is constructed on the thread calling the constructor. Its no-argument constructor
			// therefore binds to that thread's Looper. Creating it inside run() would fail,
			// because the new thread has no Looper.
			@SuppressLint("HandlerLeak")
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The message's what value and contents are ignored; any message causes a full
					// rebuild.
					refreshBody();
				}
			};

			@Override
			public void run() {
				// initData must finish before the message is sent, so os is assigned by the time
				// refreshBody reads it.
				initData();
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();

	}

	private void initLeftRight() {
		tvTitle.setText("Orders");
		
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the main activity and finishes this one, so Back does not return to the
				// orders screen.
				Intent intent = new Intent();
				intent.setClass(act, MainActivity.class);
				act.startActivity(intent);		
				act.finish();
			}
		});

		// The refresh button is added to llHead after the title and icon set up in the base view.
		initBtnRight();
	}

	private void initBtnRight() {
		// A TextView is used only as a clickable surface; it has no text, and the drawable
		// supplies its look.
		ivRightBtn = new TextView(act);
		ivRightBtn.setBackgroundResource(R.drawable.btnrefresh);
		ivRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refresh();
			}
		});
		// A fixed square of 20 standard dp, vertically centred and pushed right by a 40 dp left
		// margin.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(20, 0),
				Util.getPxSizeFromStandDp(20, 1));
		llp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		llp.leftMargin = Util.getPxSizeFromStandDp(40, 0);
		llHead.addView(ivRightBtn, llp);
	}

	// When the summary is missing, nothing is drawn and no message is shown; every card builder
	// below dereferences os, so they must not run without this check.
	private void initBody() {
		if (os != null)
			initOrder();
	}

	private void refreshBody() {
		// Clearing first keeps repeated calls from stacking duplicate cards under the old ones.
		llOrder.removeAllViews();
		initBody();
	}

	// The call order sets the vertical order of the cards: pending reply on top, then the
	// in-progress statuses, then the history.
	private void initOrder() {
		initPending();

		initPpo2();

		initHis();
	}

	// A single-row card. Its row is built inline rather than through showOrdersCntByType because
	// it opens PendingActivity and uses red for the count.
	private void initPending() {
		LinearLayout llPend = new LinearLayout(act);
		llPend.setBackgroundResource(R.layout.shap_bg_list);
		llPend.setPadding(1, 1, 1, 1);
		llPend.setOrientation(LinearLayout.HORIZONTAL);
		// llp is a shared field that is reassigned before each addView. Every child needs its own
		// new params object, because mutating one after it has been added would change the layout
		// of the view already holding it.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llOrder.addView(llPend, llp);

		LinearLayout llPur = new LinearLayout(act);
		llPur.setOrientation(LinearLayout.HORIZONTAL);
		llPur.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llPend.addView(llPur, llp);
		llPur.setClickable(true);
		// The listener returns false, so the event still reaches the view's default handling and
		// the click listener below fires. A press shows the rounded highlight, and a release or
		// any movement clears it.
		llPur.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				// 放开
				case MotionEvent.ACTION_UP:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llPur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through toActivityWithPara, which maps "PendingReply" to PendingActivity
				// and finishes this screen.
				toActivityWithPara("PendingReply");
			}
		});

		ImageView ivreply = new ImageView(act);
		ivreply.setBackgroundResource(R.drawable.iconreplyorder);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(ivreply, llp);

		// add divider
		showVLine(llPur);

		TextView tvreply = new TextView(act);
		tvreply.setText("Pending Reply");
		tvreply.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvreply.setGravity(Gravity.LEFT);
		tvreply.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(190, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(tvreply, llp);

		TextView tvpendcnt = new TextView(act);
		// Shows the pending-reply value from the summary exactly as returned, right aligned in a
		// 30 dp slot.
		tvpendcnt.setText(os.getPendingReply());
		tvpendcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvpendcnt.setTextColor(getResources().getColor(R.color.txtred));
		tvpendcnt.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(30, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(tvpendcnt, llp);
	}

	// The middle card stacks five status rows, with a horizontal line after each one, including
	// the last.
	private void initPpo2() {
		LinearLayout llCenter = new LinearLayout(act);
		llCenter.setBackgroundResource(R.layout.shap_bg_list);
		llCenter.setPadding(1, 1, 1, 1);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llOrder.addView(llCenter, llp);

		// processing
		showOrdersCntByType(llCenter, "Processing", "Processing",
				os.getProcessing(), R.drawable.iconprocess);
		showLine(llCenter);

		// Purchase
		showOrdersCntByType(llCenter, "Purchasing", "Purchasing",
				os.getPurchasing(), R.drawable.iconpurchase);

		showLine(llCenter);

		// Order Placed
		showOrdersCntByType(llCenter, "OrderPlaced", "Order Placed",
				os.getOrderPlaced(), R.drawable.iconplaced);

		showLine(llCenter);

		// Arrived in China warehouse
		showArrivedCntByCode(llCenter, "China Warehouse", os.getArrivedInShanghai(),
				R.drawable.iconarrsh);

		showLine(llCenter);

		// Orders in parcel
		showOrdersCntByType(llCenter, "OrderInParcel", "Orders in Parcel",
				os.getOrderInParcel(), R.drawable.iconinpacel);

		showLine(llCenter);
	}

	private void initHis() {
		LinearLayout llHis = new LinearLayout(act);
		llHis.setBackgroundResource(R.layout.shap_bg_list);
		llHis.setPadding(1, 1, 1, 1);
		llHis.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = Util.getPxSizeFromStandDp(10, 1);
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llOrder.addView(llHis, llp);

		// Cancelled
		showOrdersCntByType(llHis, "Cancelled", "Cancelled",
				os.getCancelled(), R.drawable.iconcancel);
		// The history card draws one divider between its two rows and no trailing line.
		showLine(llHis);

		// Completed
		showOrdersCntByType(llHis, "Completed", "Completed",
				os.getCompleted(), R.drawable.iconcomplete);
	}

	// Builds one clickable row. typecode drives navigation and styling, and title is only the
	// shown label. For example, ("Cancelled", "Cancelled", cnt, icon) gives a red count, and a tap
	// starts OrdersListActivity with status "Cancelled" and finishes this screen.
	private void showOrdersCntByType(LinearLayout llCenter,
			final String typecode, String title, String cnt, int img) {
		LinearLayout llPur = new LinearLayout(act);
		llPur.setOrientation(LinearLayout.HORIZONTAL);
		llPur.setPadding(1, 1, 1, 1);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(40, 1));
		llCenter.addView(llPur, llp);
		llPur.setClickable(true);
		llPur.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				// 放开
				case MotionEvent.ACTION_UP:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llPur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toActivityWithPara(typecode);
			}
		});

		ImageView ivpurchase = new ImageView(act);
		ivpurchase.setBackgroundResource(img);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(ivpurchase, llp);

		// add divider
		showVLine(llPur);

		// Only the in-parcel row gets a two-line text block: a 14 dp title with the "Arrange
		// Shipping to Malaysia" line under it. Every other row gets a single 16 dp title.
		if ("OrderInParcel".equals(typecode)) {
			LinearLayout llpurchaseTxt = new LinearLayout(act);
			llpurchaseTxt.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llPur.addView(llpurchaseTxt, llp);

			TextView tvpurchase = new TextView(act);
			tvpurchase.setText(title);
			tvpurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Util.getPxSizeFromStandDp(14, 0));
			tvpurchase.setGravity(Gravity.LEFT);
			tvpurchase.setTextColor(Color.BLACK);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(190, 0),
					LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llpurchaseTxt.addView(tvpurchase, llp);

			TextView tvarr = new TextView(act);
			tvarr.setText("Arrange Shipping to Malaysia");
			tvarr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Util.getPxSizeFromStandDp(12, 0));
			tvarr.setTextColor(Color.GREEN);
			tvarr.setTextColor(getResources().getColor(R.color.txtblue));
			tvarr.setGravity(Gravity.LEFT);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(180, 0),
					LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llpurchaseTxt.addView(tvarr, llp);
		} else {
			TextView tvpurchase = new TextView(act);
			tvpurchase.setText(title);
			tvpurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Util.getPxSizeFromStandDp(16, 0));
			tvpurchase.setGravity(Gravity.LEFT);
			tvpurchase.setTextColor(Color.BLACK);
			llp = new LinearLayout.LayoutParams(
					Util.getPxSizeFromStandDp(190, 0),
					LayoutParams.WRAP_CONTENT);
			llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llPur.addView(tvpurchase, llp);
		}

		TextView tvpurcnt = new TextView(act);
		tvpurcnt.setText(cnt);
		tvpurcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		// The count colour comes from typecode: red for Cancelled, green for Completed, blue for
		// every other code.
		if ("Cancelled".equals(typecode)) {
			tvpurcnt.setTextColor(getResources().getColor(R.color.txtred));
		} else if ("Completed".equals(typecode)) {
			tvpurcnt.setTextColor(getResources().getColor(R.color.txtgreen));
		} else {
			tvpurcnt.setTextColor(getResources().getColor(R.color.txtblue));
		}
		tvpurcnt.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(30, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llPur.addView(tvpurcnt, llp);
	}

	// Builds the two-line arrived row. Here typecode only completes the "Arrived in …" label and
	// plays no part in navigation.
	private void showArrivedCntByCode(LinearLayout llCenter,
			final String typecode, String cnt, int img) {
		LinearLayout llArrive = new LinearLayout(act);
		llArrive.setOrientation(LinearLayout.HORIZONTAL);
		// At 50 dp this row is taller than the 40 dp status rows so it can fit its two text lines;
		// unlike those rows, it sets no padding.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(300, 0),
				Util.getPxSizeFromStandDp(50, 1));
		llCenter.addView(llArrive, llp);
		llArrive.setClickable(true);
		llArrive.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.layout.app_list_corner_round_top);
					break;
				// 放开
				case MotionEvent.ACTION_UP:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					view.setBackgroundResource(R.layout.round_top_clear);
					break;
				}
				return false;
			}
		});
		llArrive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bdl = new Bundle();
				// The click always sends the fixed whcode value, whatever typecode was passed in.
				bdl.putString("whcode", "Guangzhou");
				intent.putExtras(bdl);
				intent.setClass(act, ArrivedActivity.class);
				// Unlike toActivityWithPara, this does not finish the current activity, so Back
				// returns to this screen.
				act.startActivity(intent);
			}
		});

		ImageView ivplace = new ImageView(act);
		ivplace.setBackgroundResource(img);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(24, 0),
				Util.getPxSizeFromStandDp(24, 0));
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.rightMargin = Util.getPxSizeFromStandDp(10, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llArrive.addView(ivplace, llp);

		// add divider
		showVLine(llArrive);

		LinearLayout llArrTxt = new LinearLayout(act);
		llArrTxt.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = Util.getPxSizeFromStandDp(10, 0);
		llArrive.addView(llArrTxt, llp);

		TextView tvarrsh = new TextView(act);
		tvarrsh.setText("Arrived in " + typecode);
		tvarrsh.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(14, 0));
		tvarrsh.setGravity(Gravity.LEFT);
		tvarrsh.setTextColor(Color.BLACK);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(200, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llArrTxt.addView(tvarrsh, llp);

		TextView tvarr = new TextView(act);
		tvarr.setText("Arrange Shipping to Malaysia");
		tvarr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(12, 0));
		tvarr.setTextColor(Color.GREEN);
		tvarr.setTextColor(getResources().getColor(R.color.txtblue));
		tvarr.setGravity(Gravity.LEFT);
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(180, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llArrTxt.addView(tvarr, llp);

		TextView tvarvcnt = new TextView(act);
		tvarvcnt.setText(cnt);
		tvarvcnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getPxSizeFromStandDp(16, 0));
		tvarvcnt.setTextColor(getResources().getColor(R.color.txtblue));
		tvarvcnt.setGravity(Gravity.RIGHT);
		// The count slot here is 20 dp wide, narrower than the 30 dp used in the other rows, to
		// leave room for the 200 dp label.
		llp = new LinearLayout.LayoutParams(
				Util.getPxSizeFromStandDp(20, 0),
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llArrive.addView(tvarvcnt, llp);

	}

	// Refresh finishes the hosting activity and starts a new OrdersCatalogActivity. The new
	// instance builds a fresh view whose worker thread fetches the summary again, rather than
	// reloading in place.
	private void refresh() {
		act.finish();
		Intent intent = new Intent(act, OrdersCatalogActivity.class);

		act.startActivity(intent);
	}

	// cid selects the target: "PendingReply" opens PendingActivity and any other code opens
	// OrdersListActivity. Both receive cid as the "status" extra.
	private void toActivityWithPara(String cid) {
		Intent intent = new Intent();
		if ("PendingReply".equals(cid)) {
			intent.setClass(act, PendingActivity.class);
		} else {
			intent.setClass(act, OrdersListActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("status", cid);
		intent.putExtras(bundle);
		act.startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack, so leaving the
		// target does not return here.
		act.finish();
	}

}
